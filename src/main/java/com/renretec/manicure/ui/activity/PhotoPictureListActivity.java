/*
 * Shows the pictures of one album in a three-column grid of square cells and sends the chosen file
 * paths on when the right title is tapped. The album comes from the photo_album extra; without it
 * the activity closes at once. PhotoAlbumLoader delivers the files through
 * PhotoPictureLoadListener, and the item-click and scroll listeners work with the adapter and
 * selectedFiles. On completion the paths go to ImageFilterActivity in send-style mode, back to the
 * caller in create-store mode, or otherwise to PublishActivity. It also closes when
 * EventDispatcher sends index 17, or when PublishActivity returns OK under request code 221.
 */
package com.renretec.manicure.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renretec.manicure.entity.FileEntity;
import com.renretec.manicure.entity.PhotoAlbum;
import com.renretec.manicure.image.SessionCache;
import com.renretec.manicure.seller.R;
import com.renretec.manicure.ui.BaseActivity;
import com.renretec.manicure.ui.BaseListAdapter;
import com.renretec.manicure.ui.view.PullToRefreshView;
import com.renretec.manicure.util.ActivityLauncher;
import com.renretec.manicure.util.CommonUtils;
import com.renretec.manicure.util.EventDispatcher;
import com.renretec.manicure.util.PhotoAlbumLoader;

import java.io.File;
import java.util.ArrayList;

public class PhotoPictureListActivity extends BaseActivity implements
		View.OnClickListener, EventDispatcher.IndexListener {

	private View leftTitle;
	private View rightTitle;
	private TextView centerTitle;
	private TextView selectedCount;
	private GridView gridView;
	PictureAdapter adapter;
	PhotoAlbum album;
	private PullToRefreshView refreshView;
	boolean sendStyle;
	int imagesQuantity;
	boolean createStore; // 创建门店
	/**
	 * Files the user has picked; onClick reads each entry's file path, so every entry must carry a
	 * non-null file.
	 */
	ArrayList<FileEntity> selectedFiles = new ArrayList<FileEntity>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_picture_list);
		album = (PhotoAlbum) getIntent().getSerializableExtra(
				"photo_album");
		imagesQuantity = getIntent().getIntExtra(
				"style_images_quantity", 0);
		sendStyle = getIntent().getBooleanExtra("send_style", false);
		createStore = getIntent().getBooleanExtra("create_store",
				false);
		// A null album ends the screen without registering the listener or building any views.
		if (album == null) {
			finish();
		} else {
			EventDispatcher.getInstance().addIndexListener(this);
			initViews();
		}
	}

	/**
	 * 初始化界面
	 */
	@Override
	protected void initViews() {
		leftTitle = findViewById(R.id.relative_left_title);
		rightTitle = findViewById(R.id.relative_right_title);
		centerTitle = (TextView) findViewById(R.id.txt_center_title);
		selectedCount = (TextView) findViewById(R.id.txt_selected_num);
		refreshView = (PullToRefreshView) findViewById(R.id.pull_refresh_view);
		gridView = (GridView) findViewById(R.id.gridView);

		refreshView.disablePullLoad();
		refreshView.disablePullRefresh();
		adapter = new PictureAdapter(this);
		gridView.setAdapter(adapter);
		// Shows imagesQuantity as plain text, for example "0" when the extra is absent.
		selectedCount.setText(imagesQuantity + "");
		centerTitle.setText(getString(R.string.select_imgs));
		// The count stays hidden unless SessionCache.postsLoaded is true.
		if (!SessionCache.postsLoaded)
			selectedCount.setVisibility(View.INVISIBLE);
		PhotoAlbumLoader.getInstance(this).loadFiles(album.buchetId,
				new PhotoPictureLoadListener(this));

		leftTitle.setOnClickListener(this);
		rightTitle.setOnClickListener(this);
		gridView.setOnItemClickListener(new PhotoPictureItemClickListener(this));
		gridView.setOnScrollListener(new PhotoPictureScrollListener(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.relative_right_title: // 完成
			if (selectedFiles.size() == 0) {
				ActivityLauncher.showToast(this, R.string.select_img_please);
			} else {
				// Only absolute paths are passed on, in selection order, under the key list
				// together with new_intent set to 2.
				ArrayList<String> list = new ArrayList<String>();
				for (int i = 0; i < selectedFiles.size(); i++) {
					list.add(selectedFiles.get(i).file.getAbsolutePath());
				}
				Bundle bundle = new Bundle();
				bundle.putSerializable("list", list);
				bundle.putInt("new_intent", 2);
				// sendStyle is checked first, so if both sendStyle and createStore are true, only
				// the ImageFilterActivity path runs.
				if (sendStyle) {
					bundle.putBoolean("send_style", sendStyle);
					bundle.putBoolean("style_create_new_picture",
							true);
					ActivityLauncher.startActivity(this,
							ImageFilterActivity.class, bundle);
					finish();
				} else if (createStore) { // 创建门店
					// In create-store mode the paths go back in the result intent to whichever
					// screen opened this one.
					Intent intent = new Intent();
					intent.putExtras(bundle);
					setResult(RESULT_OK, intent);
					finish();
				} else {
					// PublishActivity is started for result 221, yet this activity sets OK and
					// finishes straight away, so its own caller learns of success before
					// publishing ends.
					ActivityLauncher.startActivityForResult(this,
							PublishActivity.class, 221,
							bundle);
					setResult(RESULT_OK);
					finish();
				}
			}
			break;
		case R.id.relative_left_title:
			finish();
			break;
		}
	}

	@Override
	public void onIndexChanged(int index) {
		if (index == 17) {
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 221:
			if (resultCode == RESULT_OK) {
				// Passes an OK result from request 221 on to the caller.
				setResult(RESULT_OK);
				finish();
			}
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventDispatcher.getInstance().removeIndexListener(this);
	}

	/**
	 * 图片列表适配器
	 */
	public class PictureAdapter extends BaseListAdapter<FileEntity> {
		private int itemWidth;

		public PictureAdapter(Context context) {
			super(context);
			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			// Splits the screen width, less 20dp, into three columns; on a 1080-pixel screen where
			// dpToPx returns 60, each cell is (1080 - 60) / 3 = 340 pixels.
			itemWidth = (dm.widthPixels - CommonUtils.dpToPx(context, 20.0F)) / 3;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View view, ViewGroup parent) {
			ViewHolder holder = null;
			// New cells are inflated once and given square image sizes; recycled cells reuse the
			// holder stored in their tag.
			if (view == null) {
				holder = new ViewHolder();
				view = LayoutInflater.from(context).inflate(
						R.layout.item_photo_picture, null);
				holder.logo = (ImageView) view.findViewById(R.id.img_logo);
				holder.selectedMark = view.findViewById(R.id.relative_selected);
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.logo.getLayoutParams();
				params.width = params.height = itemWidth;
				holder.logo.setLayoutParams(params);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}

			FileEntity entity = getItems().get(position);
			File file = entity.file;
			// The mark follows each entry's selected flag, so a recycled cell never keeps an
			// earlier item's state.
			if (entity.selected) {
				holder.selectedMark.setVisibility(View.VISIBLE);
			} else {
				holder.selectedMark.setVisibility(View.GONE);
			}
			// The white placeholder is set before loading so a recycled cell does not show its
			// previous picture while the new one loads.
			holder.logo.setImageDrawable(context.getResources().getDrawable(
					R.drawable.white));

			// Loading is skipped when the file is null or its path is empty, which leaves the
			// white placeholder showing.
			if (file != null && !TextUtils.isEmpty(file.getAbsolutePath())) {
				loadImageFromUrl(holder.logo, file.getAbsolutePath(),
						itemWidth, itemWidth, R.drawable.white, 0);
			}
			return view;
		}

	}

	static class ViewHolder {
		ImageView logo;
		View selectedMark;
	}

	@Override
	public String getPageName() {
		return PhotoPictureListActivity.class.getSimpleName();
	}

}
