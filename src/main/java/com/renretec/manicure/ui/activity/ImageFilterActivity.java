/*
 * Runs a paged image editor over the list of paths passed in the intent: each page can be
 * filtered, turned in quarter steps, cropped in a separate activity or deleted, and the results
 * are then sent on to a publish screen. Paths become FileEntity objects through EffectManager, and
 * the pager adapter shows them; once a swipe settles, the new page is processed. The active tool
 * is tracked by editMode (1 filter, 2 rotate) and by Boolean tags on the toolbar buttons. Entering
 * a tool snapshots the filter index in gridCells or the rotation in gridSpans, so cancelling can
 * restore it. Effect results come back through onBitmapReady, which shows the bitmap and writes it
 * beside the source file.
 */
package com.renretec.manicure.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renretec.manicure.entity.FileEntity;
import com.renretec.manicure.seller.R;
import com.renretec.manicure.ui.BaseActivity2;
import com.renretec.manicure.ui.adapter.FilterAdapter;
import com.renretec.manicure.ui.adapter.FilterImageAdapter;
import com.renretec.manicure.ui.dialog.TipsDialog;
import com.renretec.manicure.ui.view.ControlScrollViewPager;
import com.renretec.manicure.ui.view.HorizontalListView;
import com.renretec.manicure.util.ActivityLauncher;
import com.renretec.manicure.util.AppFileManager;
import com.renretec.manicure.util.EffectManager;
import com.renretec.manicure.util.EffectManager.ResultListener;
import com.renretec.manicure.util.EventDispatcher;
import com.renretec.manicure.util.EventDispatcher.IndexListener;
import com.renretec.manicure.util.FileUtils;
import com.renretec.manicure.util.ImageUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves as its own listener for pager, click, filter-list, EffectManager result and dispatcher
 * index events, so every callback acts on the same fields.
 */
public class ImageFilterActivity extends BaseActivity2 implements
		ViewPager.OnPageChangeListener, View.OnClickListener,
		AdapterView.OnItemClickListener, ResultListener, IndexListener {
	/**
	 * Index of the page being edited; it indexes imagePaths, fileEntities, gridCells and gridSpans
	 * in parallel and is changed only in onPageSelected after onCreate reads it.
	 */
	int currentPosition;
	ControlScrollViewPager pager;
	private View rightTitle;
	private RelativeLayout editTitleBar;
	private View editLeftTitle;
	private View editRightTitle;
	private TextView centerTitle;
	TextView selectedNumText;
	private HorizontalListView filterList;
	private ProgressBar progressBar;
	private ImageView filterButton;
	private ImageView rotateButton;
	private ImageView cutButton;
	private ImageView leftFilterButton;
	private ImageView rightFilterButton;
	private ImageView deleteButton;
	private RelativeLayout rotateLayout;
	private ImageView resetRotateButton;
	private ImageView leftRotateButton;
	private ImageView rightRotateButton;
	ArrayList<String> imagePaths;
	ArrayList<FileEntity> fileEntities;
	FilterImageAdapter pagerAdapter;
	private FilterAdapter filterListAdapter;
	private Bitmap bitmapBeforeRotate;
	private String currentPath;
	/**
	 * Bitmap currently on screen; it is static, so it is held at class level and is what index 28
	 * re-shows.
	 */
	static Bitmap displayBitmap;
	/**
	 * Snapshot taken when the crop editor opens; index 27 puts it back on screen.
	 */
	static Bitmap bitmapBeforeCrop;
	/**
	 * Set by onPageSelected and consumed when scrolling goes idle, so processing starts only after
	 * a swipe settles.
	 */
	private boolean pageChanged;
	int editMode;
	/**
	 * True while EffectManager.processFile runs for the current page; the back key is ignored
	 * meanwhile.
	 */
	private boolean isProcessing;
	private boolean fromMain;
	private boolean fromPublish;
	private boolean sendStyle;
	private boolean editImage;
	private boolean createNewPicture;
	private Animation slideInAnimation2;
	/**
	 * Sent as the "new_intent" extra by publishImages to tell the next screen whether it is
	 * editing or publishing.
	 */
	public static int NEW_INTENT_EDIT = 1;
	public static int NEW_INTENT_PUBLISH = 2;
	/**
	 * Maps editor tools to string resource ids for centerTitle.
	 */
	static class TitleResources {
		public static int editPictureTitle() {
			return R.string.edit_picture;
		}

		public static int filterTitle() {
			return R.string.img_filter;
		}

		public static int rotateTitle() {
			return R.string.img_rorate;
		}

		public static int cropTitle() {
			return R.string.img_crop;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_filter);
		// The "list" extra is required; without it the activity closes before any view or
		// EffectManager setup.
		imagePaths = (ArrayList<String>) getIntent().getSerializableExtra(
				"list");
		currentPosition = getIntent().getIntExtra("position", 0);
		fromMain = getIntent().getBooleanExtra("from_main", false);
		fromPublish = getIntent().getBooleanExtra("from_publish", false);
		sendStyle = getIntent().getBooleanExtra("send_style", false);
		editImage = getIntent().getBooleanExtra("edit_image", false);
		createNewPicture = getIntent().getBooleanExtra(
				"style_create_new_picture", false);
		if (imagePaths == null) {
			finish();
			return;
		}
		// For a new picture, the first path is replaced by a scaled copy written under the temp
		// dir, with a prefix built from the current milliseconds, e.g. "/tmp/" plus the millis.
		if (createNewPicture) {
			String outputPathPrefix = AppFileManager.getInstance(this)
					.getTempDir().getAbsolutePath();
			// Adds a trailing slash so the timestamp lands inside the directory rather than being
			// glued onto its name.
			if (!outputPathPrefix.endsWith("/")) {
				outputPathPrefix += "/";
			}
			outputPathPrefix += System.currentTimeMillis();
			File file = FileUtils.saveScaledImage(new File(imagePaths.get(0)),
					outputPathPrefix);
			imagePaths.set(0, file.getAbsolutePath());
		}
		// One single-slot row per image: gridCells holds the filter index and gridSpans the
		// rotation saved when a tool is entered.
		gridCells = new int[imagePaths.size()][1];
		gridSpans = new int[imagePaths.size()][1];
		slideInAnimation2 = AnimationUtils.loadAnimation(this,
				R.anim.slide_from_right);
		initViews();
		// EffectManager must be initialised before setupPager calls toFileEntities.
		EffectManager.getInstance().init();
		EventDispatcher.getInstance().addIndexListener(this);
		setupPager();
	}

	@Override
	protected void onResume() {
		super.onResume();
		EffectManager.getInstance().initSdk(this);
	}

	private void initViews() {
		pager = (ControlScrollViewPager) findViewById(R.id.pager_image);
		rightTitle = findViewById(R.id.relative_right_title);
		editTitleBar = (RelativeLayout) findViewById(R.id.relative_edit_title);
		editLeftTitle = findViewById(R.id.relative_edit_left_title);

		editRightTitle = findViewById(R.id.relative_edit_right_title);
		centerTitle = (TextView) findViewById(R.id.txt_edit_center_title);
		selectedNumText = (TextView) findViewById(R.id.txt_selected_num);
		filterList = (HorizontalListView) findViewById(R.id.horizontalListView);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		filterButton = (ImageView) findViewById(R.id.img_filter);
		// A false tag means that tool is not open; the panel methods check it so a second click
		// does not reinitialise the tool.
		filterButton.setTag(false);
		rotateButton = (ImageView) findViewById(R.id.img_rorate);
		rotateButton.setTag(false);
		cutButton = (ImageView) findViewById(R.id.img_cut);
		cutButton.setTag(false);
		deleteButton = (ImageView) findViewById(R.id.img_delete);
		leftFilterButton = (ImageView) findViewById(R.id.img_filter_left);
		rightFilterButton = (ImageView) findViewById(R.id.img_filter_right);
		// Shows a one-based counter using File.separator as the slash, e.g. position 0 of 4 gives
		// "1/4".
		selectedNumText.setText(currentPosition + 1 + File.separator
				+ imagePaths.size());
		rotateLayout = (RelativeLayout) findViewById(R.id.relative_rorate);
		leftRotateButton = (ImageView) findViewById(R.id.img_left_rorate);
		rightRotateButton = (ImageView) findViewById(R.id.img_right_rorate);
		resetRotateButton = (ImageView) findViewById(R.id.img_reset_rorate);
		findViewById(R.id.relative_download_360).setOnClickListener(this);
		// The left arrow starts hidden for page 0; for another start page, onPageSelected corrects
		// it when the pager moves there.
		leftFilterButton.setVisibility(View.GONE);
		selectedNumText.setOnClickListener(this);
		rightTitle.setOnClickListener(this);
		filterButton.setOnClickListener(this);
		rotateButton.setOnClickListener(this);
		cutButton.setOnClickListener(this);
		leftFilterButton.setOnClickListener(this);
		rightFilterButton.setOnClickListener(this);
		resetRotateButton.setOnClickListener(this);
		leftRotateButton.setOnClickListener(this);
		rightRotateButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		editLeftTitle.setOnClickListener(this);
		editRightTitle.setOnClickListener(this);
	}

	private void setupPager() {
		// With a single image, the arrows are hidden and paging is switched off.
		if (imagePaths.size() == 1) {
			hideArrows();
		}
		filterListAdapter = new FilterAdapter(this);
		filterList.setAdapter(filterListAdapter);
		filterList.setVisibility(View.GONE);
		filterList.setTag(false);
		filterList.setOnItemClickListener(this);
		fileEntities = EffectManager.getInstance().toFileEntities(imagePaths);
		pagerAdapter = new FilterImageAdapter(this);
		pager.setAdapter(pagerAdapter);
		pager.setOnPageChangeListener(this);
		// Files must be set before setCurrentItem, or the requested start page would not exist
		// yet.
		pagerAdapter.setFiles(fileEntities);
		pager.setCurrentItem(currentPosition, false);
		filterListAdapter = new FilterAdapter(this);
		filterList.setAdapter(filterListAdapter);
		// A new picture skips processing: it is shown at once and opened straight in the crop
		// editor, while other cases hand off to ImageFilterRunnable after 100 ms.
		if (createNewPicture){
			if (fileEntities != null && fileEntities.size() > currentPosition) {
				isProcessing = false;
				showFilteredImage(fileEntities.get(currentPosition));
				//进入裁切模式
				openCropEditor();
			}
		}else{
			handler.postDelayed(new ImageFilterRunnable(this), 100);
		}
	}

	/**
	 * If the entity has not been moved yet, it is sent to processFile with this activity as
	 * listener; onFilesReady marks it moved and calls back here, which then takes the display
	 * branch. The size check covers lists shrunk by deletion.
	 */
	final void processCurrentImage() {
		if (fileEntities != null && fileEntities.size() > currentPosition) {
			isProcessing = false;
			FileEntity entity = fileEntities.get(currentPosition);
			if (!entity.moved) {
				isProcessing = true;
				EffectManager.getInstance().processFile(this, entity, this);
			} else {
				showFilteredImage(entity);
			}
		}
	}

	/**
	 * Prefers the saved filtered file over the original, restores the filter list selection for
	 * that image, then loads and shows the bitmap.
	 */
	private void showFilteredImage(FileEntity entity) {
		if (TextUtils.isEmpty(entity.filterFilePath)) {
			currentPath = entity.file.getAbsolutePath();
		} else {
			currentPath = entity.filterFilePath;
		}
		filterListAdapter.setSelected(entity.filterPosition, true);
		displayBitmap = ImageUtil.loadBitmap(this, currentPath);
		pagerAdapter.showLoadedBitmap(displayBitmap, currentPath,
				currentPosition);
	}

	/**
	 * Writes the bitmap next to the source file as "<position>_<name>", e.g. page 2 of /a/b/c.jpg
	 * gives /a/b/2_c.jpg, and records that path as filterFilePath so later displays pick it up;
	 * the mime type is kept.
	 */
	private void saveFilteredBitmap(Bitmap bitmap) {
		String path=fileEntities.get(currentPosition).file.getParentFile().getAbsolutePath();
		if(!path.endsWith("/")){
			path+="/";
		}
		path+=currentPosition+"_"+fileEntities.get(currentPosition).file.getName();
		fileEntities.get(currentPosition).filterFilePath =path;
		FileUtils.saveBitmap(bitmap, path, fileEntities.get(currentPosition).mimeType);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.relative_edit_left_title:
			onEditLeftClicked();
			break;
		case R.id.relative_edit_right_title:
			onEditRightClicked();
			break;
		case R.id.img_filter_left:
			goPrevious();
			break;
		case R.id.img_filter_right:
			goNext();
			break;
		case R.id.img_delete:
			confirmDelete();
			break;
		case R.id.relative_right_title:
			onDoneClicked();
			break;
		case R.id.img_filter:
			showFilterPanel();
			break;
		case R.id.img_rorate:
			showRotatePanel();
			break;
		case R.id.img_cut:
			openCropEditor();
			break;
		case R.id.img_left_rorate:
			rotateLeft();
			break;
		case R.id.img_right_rorate:
			rotateRight();
			break;
		case R.id.txt_selected_num:
			closeEditor();
			break;
		case R.id.img_reset_rorate:
			resetRotation();
			break;
		case R.id.relative_download_360:
			EffectManager.getInstance().showDownloadDialog(this);
			break;
		default:
			break;
		}
	}

	/**
	 * Closes the rotate panel and redraws the current bitmap on every click; only the first click,
	 * while the tag is false, locks the other tools, shows the filter list, stops paging and
	 * snapshots the selected filter index for cancel.
	 */
	void showFilterPanel() {
		centerTitle.setText(TitleResources.filterTitle());
		rotateLayout.setVisibility(View.GONE);
		rotateButton.setTag(false);
		cutButton.setTag(false);
		pagerAdapter.showLoadedBitmap(displayBitmap, currentPath,
				currentPosition);
		if (!(Boolean) filterButton.getTag()) {
			editMode = 1;
			rotateButton.setClickable(false);
			cutButton.setClickable(false);
			deleteButton.setClickable(false);
			cutButton.setImageResource(R.drawable.btn_cut_unclickable);
			rotateButton.setImageResource(R.drawable.btn_rorate_unclickable);
			deleteButton.setImageResource(R.drawable.btn_delete_unclickable);
			filterButton.setImageResource(R.drawable.btn_filter_selected);
			filterList.startAnimation(slideInAnimation);
			filterList.setVisibility(View.VISIBLE);
			filterButton.setTag(true);
			// Hiding the arrows also disables pager scrolling, which keeps currentPosition fixed
			// while a filter is being chosen.
			hideArrows();
			editTitleBar.startAnimation(slideInAnimation2);
			editTitleBar.setVisibility(View.VISIBLE);
			gridCells[currentPosition][0] = filterListAdapter.getSelectedIndex();
		}
	}

	/**
	 * Same pattern as the filter panel: on first entry it locks the other tools, opens the rotate
	 * controls and saves both the rotation degree and the bitmap so cancel or reset can restore
	 * them.
	 */
	void showRotatePanel() {
		filterList.setVisibility(View.GONE);
		filterButton.setTag(false);
		cutButton.setTag(false);
		pagerAdapter.showLoadedBitmap(displayBitmap, currentPath,
				currentPosition);
		if (!(Boolean) rotateButton.getTag()) {
			editMode = 2;
			filterButton.setClickable(false);
			cutButton.setClickable(false);
			deleteButton.setClickable(false);
			filterButton.setImageResource(R.drawable.btn_filter_unclickable);
			cutButton.setImageResource(R.drawable.btn_cut_unclickable);
			deleteButton.setImageResource(R.drawable.btn_delete_unclickable);
			hideArrows();
			centerTitle.setText(TitleResources.rotateTitle());
			editTitleBar.startAnimation(slideInAnimation2);
			editTitleBar.setVisibility(View.VISIBLE);
			rotateLayout.startAnimation(slideInAnimation);
			rotateLayout.setVisibility(View.VISIBLE);
			rotateButton.setTag(true);
			rotateButton.setImageResource(R.drawable.btn_rorate_selected);
			gridSpans[currentPosition][0] = fileEntities.get(currentPosition).rotateDegree;
			bitmapBeforeRotate = displayBitmap;
		}
	}

	/**
	 * Restores the rotation and bitmap saved on entry but stays in rotate mode, and rewrites the
	 * filtered file with the restored bitmap.
	 */
	void resetRotation() {
		fileEntities.get(currentPosition).rotateDegree = gridSpans[currentPosition][0];
		displayBitmap = bitmapBeforeRotate;
		pagerAdapter.showLoadedBitmap(displayBitmap, currentPath,
				currentPosition);
		saveFilteredBitmap(displayBitmap);
	}

	/**
	 * Steps the angle by -90 and wraps -270 to 0, e.g. 0, -90, -180, -270, 0; flag 0 asks
	 * EffectManager for a left turn, and the result returns through this listener.
	 */
	void rotateLeft() {
		fileEntities.get(currentPosition).rotateDegree = fileEntities
				.get(currentPosition).rotateDegree == -270 ? 0
				: fileEntities.get(currentPosition).rotateDegree - 90;
		EffectManager.getInstance().rotateBitmap(displayBitmap, 0, this);
	}

	/**
	 * Mirror of rotateLeft: +90 per click with 270 wrapping to 0, and flag 1 for a right turn.
	 */
	void rotateRight() {
		fileEntities.get(currentPosition).rotateDegree = fileEntities
				.get(currentPosition).rotateDegree == 270 ? 0
				: fileEntities.get(currentPosition).rotateDegree + 90;
		EffectManager.getInstance().rotateBitmap(displayBitmap, 1, this);
	}

	/**
	 * Closes the filter and rotate panels by tag only and launches the crop activity once per
	 * open, passing the entity, the unfiltered path and the new-picture flag; the bitmap is saved
	 * first for the cancel event.
	 */
	void openCropEditor() {
		filterList.setVisibility(View.GONE);
		filterButton.setTag(false);
		rotateLayout.setVisibility(View.GONE);
		rotateButton.setTag(false);
		if (!(Boolean) cutButton.getTag()) {
			cutButton.setTag(true);
			bitmapBeforeCrop = displayBitmap;
			Bundle bundle = new Bundle();
			bundle.putSerializable("filter_file", fileEntities.get(currentPosition));
			bundle.putString("cur_path", imagePaths.get(currentPosition));
			bundle.putBoolean("style_create_new_picture", createNewPicture);
			Intent intent = new Intent(this, ImageFilterCropActivity.class);
			intent.putExtras(bundle);
			// The request code is the one onActivityResult checks.
			startActivityForResult(intent, 216);
		}
	}

	/**
	 * Cancel button of the edit title bar. For filters it reapplies the index saved on entry (0
	 * means the unfiltered file, decoded and shown directly). For rotation it restores the saved
	 * angle and bitmap and rewrites the file.
	 */
	void onEditLeftClicked() {
		switch (editMode) {
		case 1:// 滤镜
			exitFilterMode();
			String path = EffectManager.getInstance().getDisplayPath(
					fileEntities.get(currentPosition));
			if (gridCells[currentPosition][0] == 0) {
				onBitmapReady(BitmapFactory.decodeFile(path));
				filterListAdapter.setSelected(0, true);
				fileEntities.get(currentPosition).filterPosition = 0;
			} else {
				EffectManager.getInstance().applyEffect(
						BitmapFactory.decodeFile(path),
						gridCells[currentPosition][0], this);
				filterListAdapter.setSelected(gridCells[currentPosition][0],
						true);
				fileEntities.get(currentPosition).filterPosition = gridCells[currentPosition][0];
			}
			break;
		case 2:// 转换
			exitRotateMode();
			fileEntities.get(currentPosition).rotateDegree = gridSpans[currentPosition][0];
			displayBitmap = bitmapBeforeRotate;
			pagerAdapter.showLoadedBitmap(displayBitmap, currentPath,
					currentPosition);
			saveFilteredBitmap(displayBitmap);
			break;
		default:
			break;
		}
	}

	/**
	 * Confirm button: a filter choice is already shown and saved by onBitmapReady, so only the
	 * mode is closed, while a rotation is persisted through saveRotatedFile.
	 */
	void onEditRightClicked() {
		switch (editMode) {
		case 1:// 滤镜
			exitFilterMode();
			break;
		case 2:// 转换
			exitRotateMode();
			EffectManager.getInstance().saveRotatedFile(this,
					fileEntities.get(currentPosition));
			break;
		default:
			break;
		}
	}

	void goPrevious() {
		if (currentPosition != 0) {
			pager.setCurrentItem(currentPosition - 1);
		}
	}

	void goNext() {
		// Stops at the last index, e.g. with 3 images, page 2 does not advance.
		if (currentPosition != imagePaths.size() - 1) {
			pager.setCurrentItem(currentPosition + 1);
		}
	}

	void confirmDelete() {
		final TipsDialog dialog = new TipsDialog(this);
		// The dialog is passed to the listener along with the activity so the listener can act on
		// it when the user answers.
		dialog.setListener(new ImageFilterDeleteListener(this, dialog));
		dialog.show();
		dialog.setContentText(getString(R.string.confirm_delete_photo));
	}

	void onDoneClicked() {
		// Does nothing once every image has been deleted.
		if (fileEntities.size() != 0) {
			publishImages();
		}
	}

	final void closeEditor() {
		finish();
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (state == ViewPager.SCROLL_STATE_IDLE && pageChanged) {
			pageChanged = false;
			processCurrentImage();
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	/**
	 * Always refreshes the counter and arrows, e.g. page 2 of 3 shows "3/3" with the right arrow
	 * gone, but flags a change only for a new position.
	 */
	@Override
	public void onPageSelected(int position) {
		if (position != currentPosition) {
			currentPosition = position;
			pageChanged = true;
		}
		selectedNumText.setText(currentPosition + 1 + File.separator
				+ imagePaths.size());
		leftFilterButton.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
		rightFilterButton.setVisibility(position == imagePaths.size() - 1 ? View.GONE
				: View.VISIBLE);
	}

	/**
	 * A null bitmap is ignored; otherwise it becomes the display bitmap, is written to the
	 * filtered file and the progress bar is hidden.
	 */
	@Override
	public void onBitmapReady(Bitmap bitmap) {
		if (bitmap != null) {
			displayBitmap = bitmap;
			pagerAdapter.showLoadedBitmap(displayBitmap, currentPath,
					currentPosition);
			saveFilteredBitmap(bitmap);
			progressBar.setVisibility(View.GONE);
		}
	}

	/**
	 * Takes only the first returned entity's file, marks the page as moved and re-runs
	 * processCurrentImage so it now reaches the display branch.
	 */
	@Override
	public void onFilesReady(List<FileEntity> entities) {
		if (entities != null && entities.size() != 0) {
			isProcessing = false;
			fileEntities.get(currentPosition).file = entities.get(0).file;
			fileEntities.get(currentPosition).moved = true;
			processCurrentImage();
		}
	}

	/**
	 * Ignores a click on the already selected filter, an out-of-range page, and any click while
	 * the progress bar shows an effect is still pending.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (filterListAdapter.getSelectedIndex() != position
				&& fileEntities != null && fileEntities.size() > currentPosition
				&& progressBar.getVisibility() != View.VISIBLE) {
			progressBar.setVisibility(View.VISIBLE);
			filterListAdapter.setSelected(position, true);
			// The filter index is stored before the effect finishes, so the entity reflects the
			// choice even while the bitmap is pending.
			fileEntities.get(currentPosition).filterPosition = filterListAdapter
					.getSelectedIndex();
			String path = EffectManager.getInstance().getDisplayPath(
					fileEntities.get(currentPosition));
			// Item 0 is the unfiltered image, so it is decoded and shown directly instead of going
			// through applyEffect.
			if (position == 0) {
				onBitmapReady(BitmapFactory.decodeFile(path));
			} else {
				EffectManager.getInstance().applyEffect(
						BitmapFactory.decodeFile(path), position, this);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back is ignored while a file is being processed; in an open filter or rotate panel
			// it acts like the cancel button and returns without calling super, so the activity
			// stays open.
			if (isProcessing) {
				return false;
			} else if (filterList.getVisibility() == View.VISIBLE) {
				exitFilterMode();
				String path = EffectManager.getInstance().getDisplayPath(
						fileEntities.get(currentPosition));
				if (gridCells[currentPosition][0] == 0) {
					onBitmapReady(BitmapFactory.decodeFile(path));
					filterListAdapter.setSelected(0, true);
					fileEntities.get(currentPosition).filterPosition = 0;
				} else {
					EffectManager.getInstance().applyEffect(
							BitmapFactory.decodeFile(path),
							gridCells[currentPosition][0], this);
					filterListAdapter.setSelected(gridCells[currentPosition][0],
							true);
					fileEntities.get(currentPosition).filterPosition = gridCells[currentPosition][0];
				}
				return false;
			} else if (rotateLayout.getVisibility() == View.VISIBLE) {
				exitRotateMode();
				fileEntities.get(currentPosition).rotateDegree = gridSpans[currentPosition][0];
				displayBitmap = bitmapBeforeRotate;
				pagerAdapter.showLoadedBitmap(displayBitmap, currentPath,
						currentPosition);
				saveFilteredBitmap(displayBitmap);
				return false;
			} else {
				// With no panel open, back closes the editor.
				closeEditor();
			}
			break;
		default:
			break;
		}
		return super.onKeyDown(keyCode, keyEvent);
	}

	/**
	 * Both events go through onBitmapReady, so the chosen bitmap is shown and also written to the
	 * filtered file.
	 */
	@Override
	public void onIndexChanged(int index) {
		// 27: crop cancelled, 28: crop succeeded
		if (index == 27) {
			onBitmapReady(bitmapBeforeCrop);
		}
		if (index == 28) {
			onBitmapReady(displayBitmap);
		}

	}

	@Override
	protected void onDestroy() {
		// Pairs with EffectManager.init and addIndexListener in onCreate.
		EffectManager.getInstance().shutdown();
		EventDispatcher.getInstance().removeIndexListener(this);
		super.onDestroy();
	}

	/**
	 * Collects the filtered path of each remaining image in order, labels the hand-off as edit or
	 * publish, picks the target screen by sendStyle and closes the editor.
	 */
	private void publishImages() {
		ArrayList<String> imageFilePaths = new ArrayList<String>();
		for (int i = 0; i < fileEntities.size(); i++) {
			imageFilePaths.add(EffectManager.getInstance().getFilteredPath(
					fileEntities.get(i)));
		}
		Bundle extra = new Bundle();
		extra.putSerializable("list", imageFilePaths);
		if (editImage) {
			extra.putInt("new_intent", NEW_INTENT_EDIT);
		} else {
			extra.putInt("new_intent", NEW_INTENT_PUBLISH);
		}
		if (sendStyle) {
			ActivityLauncher.startActivity(this,
					StyleEditPublishActivity.class, extra);
		} else {
			ActivityLauncher.startActivity(this, PublishActivity.class, extra);
		}
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// On OK the new-picture flag is cleared, so later crops are ordinary ones. On cancel, a
		// true "style_create_new_picture_crop" extra closes the whole editor, and any other cancel
		// just restores the toolbar.
		if (requestCode == 216) {
			if (resultCode == RESULT_OK) {
				createNewPicture = false;
				exitCropMode();
			} else if (resultCode == RESULT_CANCELED) {
				boolean cancel = data != null ? data.getBooleanExtra(
						"style_create_new_picture_crop",
						false) : false;
				if (cancel){
					finish();
				}else{
					exitCropMode();
				}

			}
		}
	}

	/**
	 * The fade-in runs on both arrows, then visibility is recomputed from the position, so at
	 * either end the outer arrow ends hidden; paging is switched back on.
	 */
	private void showArrows() {
		leftFilterButton.startAnimation(fadeInAnimation);
		leftFilterButton.setVisibility(View.VISIBLE);
		rightFilterButton.startAnimation(fadeInAnimation);
		rightFilterButton.setVisibility(View.VISIBLE);
		leftFilterButton
				.setVisibility(currentPosition == 0 ? View.GONE : View.VISIBLE);
		rightFilterButton
				.setVisibility(currentPosition == imagePaths.size() - 1 ? View.GONE
						: View.VISIBLE);
		pager.setScrollable(true);
	}

	/**
	 * Fades out and hides both arrows and stops swiping, so the page cannot change during an edit.
	 */
	private void hideArrows() {
		leftFilterButton.startAnimation(fadeOutAnimation);
		rightFilterButton.startAnimation(fadeOutAnimation);
		leftFilterButton.setVisibility(View.GONE);
		rightFilterButton.setVisibility(View.GONE);
		pager.setScrollable(false);
	}

	/**
	 * Reverses showFilterPanel: it hides the list and title bar, clears the tag, restores paging
	 * and re-enables the other tools with their normal drawables.
	 */
	private void exitFilterMode() {
		filterButton.setImageResource(R.drawable.btn_filter_selector);
		filterList.startAnimation(menuInAnimation);
		filterList.setVisibility(View.GONE);
		filterButton.setTag(false);
		editTitleBar.setVisibility(View.GONE);
		showArrows();
		rotateButton.setClickable(true);
		cutButton.setClickable(true);
		deleteButton.setClickable(true);
		rotateButton.setImageResource(R.drawable.btn_rorate_selector);
		cutButton.setImageResource(R.drawable.btn_cut_selector);
		deleteButton.setImageResource(R.drawable.btn_filter_delete_selector);
	}

	/**
	 * Reverses showRotatePanel in the same way, but leaves the angle and bitmap for the caller to
	 * keep or restore.
	 */
	private void exitRotateMode() {
		rotateLayout.startAnimation(menuInAnimation);
		rotateLayout.setVisibility(View.GONE);
		rotateButton.setTag(false);
		rotateButton.setImageResource(R.drawable.btn_rorate_selector);
		editTitleBar.setVisibility(View.GONE);
		showArrows();
		filterButton.setClickable(true);
		cutButton.setClickable(true);
		deleteButton.setClickable(true);
		filterButton.setImageResource(R.drawable.btn_filter_selector);
		cutButton.setImageResource(R.drawable.btn_cut_selector);
		deleteButton.setImageResource(R.drawable.btn_filter_delete_selector);
	}

	/**
	 * Redraws the current bitmap, clears the crop tag and restores the arrows and toolbar,
	 * whatever state the other tools were left in.
	 */
	private void exitCropMode() {
		pagerAdapter.showLoadedBitmap(displayBitmap, currentPath,
				currentPosition);
		cutButton.setTag(false);
		showArrows();
		filterButton.setClickable(true);
		rotateButton.setClickable(true);
		deleteButton.setClickable(true);
		filterButton.setImageResource(R.drawable.btn_filter_selector);
		rotateButton.setImageResource(R.drawable.btn_rorate_selector);
		deleteButton.setImageResource(R.drawable.btn_filter_delete_selector);
	}
}
