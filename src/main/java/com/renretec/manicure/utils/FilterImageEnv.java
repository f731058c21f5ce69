/*
 * Runs image filters, rotations and cache copies for picked photos and returns results through
 * IFilterImageListener. One shared instance holds a Handler, a single-thread executor, an image
 * SDK object and one rotation Matrix. init must run before filtering or rotating, and
 * start360ImageSDK must run before any SDK effect. Filter positions index the SDK effect names
 * first and then two local effect classes, and renderAction sends each position to the SDK or to
 * the executor. Local filters and copies run on background threads and post results through the
 * Handler, while rotation and brightness call the listener on the caller's thread.
 */
package com.renretec.manicure.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import com.renretec.manicure.entity.FileEntity;
import com.renretec.manicure.filterlib.AbstractEffect;
import com.renretec.manicure.filterlib.ChristmasEveEffect;
import com.renretec.manicure.filterlib.ContrastEffect;
import com.renretec.manicure.filterlib.SunshineEffect;
import com.renretec.manicure.seller.R;
import com.renretec.manicure.ui.dialog.TipsDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import us.pinguo.androidsdk.PGColorBuffer;
import us.pinguo.androidsdk.PGImageSDK;
import us.pinguo.androidsdk.PGRendererMethod;

public class FilterImageEnv {

	/**
	 * Created lazily by getInstance, so every caller shares the same pool, SDK object and Matrix.
	 */
	private static FilterImageEnv instance;

	/**
	 * A no-argument Handler binds to the Looper of the thread that builds the instance, so posted
	 * callbacks run on that thread.
	 */
	private Handler mHandler = new Handler();
	private ExecutorService mThreadPool;
	/**
	 * Stays null if the asset read in start360ImageSDK fails, and renderAction then returns
	 * without rendering.
	 */
	private PGImageSDK m360ImageSdk;
	/**
	 * Shared by all rotation methods; each call overwrites its rotation, so it keeps whatever
	 * angle was set last.
	 */
	private Matrix mMatrix;

	/**
	 * Opened by the confirm button of the dialog in open360Downlaod.
	 */
	public static final String CAMERA360_DOWNLOAD_URL = "http://gdown.baidu.com/data/wisegame/899a09469e0b33ed/Camera360_511.apk";
	
	/**
	 * Passed with the asset bytes to the SDK constructor.
	 */
	public static final String CAMERA360_KEY = "YOUR_CAMERA360_KEY";
	
	/**
	 * 360 相机滤镜名称数组
	 */
	public static final String[] FILTER_ITEMS_CAMERA360 = {"Normal"
													, "C360_Skin_Soft" 
													, "C360_Skin_DepthClean" 
													, "C360_Skin_SoftWhitening" 
													, "C360_Skin_DepthWhitening" 
													, "C360_Skin_Sunshine" 
													, "C360_Skin_Sweet" 
													, "C360_LightColor_SweetRed" 
													, "C360_LightColor_Beauty" 
													, "C360_Enhance_Vivid" 
													, "C360_Dream_Stand"
	};

	/**
	 * 滤镜类数组
	 */
	private Class[] mFilterCls;

	/**
	 * The async methods deliver these callbacks through mHandler, but rotateBitmap,
	 * resetRotateBitmap and adjustBrightBitmap call filterBitmap directly on the caller's thread.
	 */
	public interface IFilterImageListener {
		void filterFileList(List<FileEntity> fileList);
		void filterBitmap(Bitmap bitmap);
	}

	private FilterImageEnv() {

	}

	public static FilterImageEnv getInstance() {
		if (instance == null) {
			instance = new FilterImageEnv();
		}
		return instance;
	}

	/**
	 * A single-thread executor runs local effects one at a time in submission order.
	 */
	public void init(){
		mThreadPool = Executors.newSingleThreadExecutor(new ThreadFactory() {

			@Override
			public Thread newThread(Runnable r) {
				return new Thread(r);
			}
		});

		// With 11 SDK names the array has 13 slots: indexes 0 to 10 stay null and are served by
		// the SDK, 11 is ChristmasEveEffect and 12 is SunshineEffect.
		mFilterCls = new Class[FILTER_ITEMS_CAMERA360.length + 2];
		for(int i=0;i<FILTER_ITEMS_CAMERA360.length;++i){
			mFilterCls[i] = null;
		}
		mFilterCls[FILTER_ITEMS_CAMERA360.length] = ChristmasEveEffect.class;
		mFilterCls[FILTER_ITEMS_CAMERA360.length+1] = SunshineEffect.class;
		// 用于旋转的矩阵
		mMatrix = new Matrix();
		mMatrix.setRotate(90);
	}

	/**
	 * Reads the whole asset into memory in 4 KB chunks, because the SDK constructor takes the
	 * bytes as one array.
	 */
	public void start360ImageSDK(Context context) {
		try {
			// 读取 360 图片
			InputStream is = context.getAssets().open("360camera.jpg");
			ByteArrayOutputStream baos = new ByteArrayOutputStream();

			byte[] array = new byte[1024 * 4];
			int readCount;
			while ((readCount = is.read(array)) != -1) {
				baos.write(array, 0, readCount);
			}

			// 初始化 360 图片滤镜
			m360ImageSdk = new PGImageSDK(context,
					CAMERA360_KEY,
					baos.toByteArray());

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The message is set after show(); confirm dismisses the dialog and opens the URL with
	 * ACTION_VIEW, and cancel does nothing.
	 */
	public void open360Downlaod(final Context context) {
		TipsDialog dialog = new TipsDialog(context);
		dialog.setOnDialogTipsClickListener(new TipsDialog.OnDialogTipsClickListener() {
			
			@Override
			public void doEnter() {
				dialog.dismiss();
				Uri uri = Uri.parse(CAMERA360_DOWNLOAD_URL);
				Intent intent = new Intent(Intent.ACTION_VIEW,uri);
				context.startActivity(intent);
			}
			
			@Override
			public void doCancel() {
				
			}
		});
		dialog.show();
		dialog.setTipsMessage(context.getString(R.string.comfirm_download));
	}
	
	public void renderAction(final Bitmap srcBmp, final int position, final IFilterImageListener listener) {
		if (srcBmp == null || m360ImageSdk == null) {
			return;
		}
		// Position 0 is "Normal", so it returns with no callback, as does any position past the
		// last built-in effect. A caller waiting on filterBitmap gets nothing.
		if (position == 0 || srcBmp.isRecycled()|| position>= mFilterCls.length) {
			return;
		}
		// Positions 1 to 10 use an SDK effect string; for example, position 3 gives
		// "Effect=C360_Skin_SoftWhitening".
		if (position < FILTER_ITEMS_CAMERA360.length) {
			// 使用360滤镜
			final String strEffect = "Effect=" + FILTER_ITEMS_CAMERA360[position];
			m360ImageSdk.renderAction(new PGRendererMethod() {
				@Override
				public void rendererAction() {
					renderType(EM_MAKE_TYPE.RENDER_NORMAL);
					// Each step must return true before the next one runs; if any fails, or the
					// buffer is null, the listener is never called.
					if (setImageFromARGB(0, ImageUtil.getARGB(srcBmp),
							srcBmp.getWidth(), srcBmp.getHeight())
							&& setEffect(strEffect) && make()) {
						PGColorBuffer pgColorBuffer = getMakedImage2Buffer();
						if (pgColorBuffer != null) {
							// The SDK output buffer becomes a new ARGB_8888 bitmap, and it is
							// posted to the Handler thread.
							final Bitmap bitmap = Bitmap
									.createBitmap(
											pgColorBuffer.getColorBuffer(),
											pgColorBuffer.getImageWidth(),
											pgColorBuffer.getImageHeight(),
											Bitmap.Config.ARGB_8888);
							mHandler.post(new Runnable() {
								@Override
								public void run() {
									listener.filterBitmap(bitmap);
								}
							});
						}
					}
				}
			});
		} else {
			// 使用其它滤镜
			mThreadPool.execute(new Runnable() {
				@Override
				public void run() {
					int imgW = srcBmp.getWidth();
					int imgH = srcBmp.getHeight();
					int[] colors = new int[imgW * imgH];
					// The class comes from the slot at this position and is created by reflection,
					// so each local effect needs an accessible no-argument constructor.
					Class<? extends AbstractEffect> c = getInstance()
							.getFilterClass()[position]
							.asSubclass(AbstractEffect.class);
					try {
						AbstractEffect mEffect = (AbstractEffect) c
								.newInstance();
						mEffect.init(imgW, imgH);
						// Pixels are read row by row with a stride of imgW. The result bitmap is
						// then built from this same array, so process must write its output back
						// into colors.
						srcBmp.getPixels(colors, 0, imgW, 0, 0, imgW, imgH);
						mEffect.process(colors, imgW, imgH);
						final Bitmap bitmap = Bitmap.createBitmap(colors, imgW,
								imgH, Bitmap.Config.ARGB_8888);
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								listener.filterBitmap(bitmap);
							}
						});
					} catch (InstantiationException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					}
				}
			});
		}
	}

	public void initFilterImageFiles(final Context context, final List<FileEntity> fileList,
			final IFilterImageListener listener) {
		// Runs on a new thread because it copies files; the listener is called once, even with an
		// empty result list.
		new Thread(new Runnable() {

			@Override
			public void run() {
				final List<FileEntity> desFileList = new ArrayList<>();
				for (FileEntity f : fileList) {
					String newPath = FileManager.getInstance(context)
							.getCacheFolder().getAbsolutePath();
					if (!newPath.endsWith("/")) {
						newPath = newPath + "/";
					}
					// A time and index prefix keeps sources with the same name on separate cache
					// paths. Failed copies are skipped, so the result can be shorter than the
					// input.
					newPath = newPath + System.currentTimeMillis() + "_" + desFileList.size()
							+ "_" + f.file.getName();
					File newFile = FileUtil.copyImageFile(f.file, newPath);
					if (newFile != null) {
						FileEntity fe = new FileEntity(newFile, f.mimeType);
						desFileList.add(fe);
					}
				}
				mHandler.post(new Runnable() {

					@Override
					public void run() {
						listener.filterFileList(desFileList);
					}
				});
			}
		}).start();
	}

	public void copyToCacheFolder(final Context context,
			final FileEntity srcFileEntity, final IFilterImageListener listener) {
		// Copies a single file on a new thread. The callback list always holds exactly one entity.
		new Thread(new Runnable() {
			@Override
			public void run() {
				final List<FileEntity> desFileList = new ArrayList<FileEntity>();
				String newPath = FileManager.getInstance(context)
						.getCacheFolder().getAbsolutePath();
				if (!newPath.endsWith("/")) {
					newPath = newPath + "/";
				}
				String fileName = System.currentTimeMillis() + "_"
						+ srcFileEntity.file.getName();
				newPath = newPath + fileName;
				File newFile = FileUtil.copyImageFile(srcFileEntity.file,
						newPath);
				// The entity passed in is changed in place. If the copy fails, file keeps the
				// original and the entity is still handed to the listener.
				if (newFile != null) {
					srcFileEntity.file = newFile;
					srcFileEntity.moved = true;
				}
				desFileList.add(srcFileEntity);
				mHandler.post(new Runnable() {

					@Override
					public void run() {
						// The null check is only here, so a null listener is allowed for this
						// method alone.
						if (listener != null) {
							listener.filterFileList(desFileList);
						}
					}
				});
			}
		}).start();
	}

	public void rotateBitmap(Bitmap bmp, int direction, IFilterImageListener listener) {
		if (bmp == null || bmp.isRecycled() || listener == null) {
			return;
		}
		// Direction 0 rotates by -90 degrees and 1 by 90. Any other value reuses the Matrix's last
		// angle, which may have been left by saveRotateSrcBitmap or an earlier call. The source
		// bitmap is not recycled.
		if (direction == 0) {
			mMatrix.setRotate(-90);
		} else if (direction == 1) {
			mMatrix.setRotate(90);
		}
		listener.filterBitmap(Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp
				.getHeight(), mMatrix, true));
	}
	
	public void resetRotateBitmap(Bitmap bmp, int direction, IFilterImageListener listener) {
		if (bmp == null || bmp.isRecycled() || listener == null) {
			return;
		}
		// Same mapping as rotateBitmap, and the same shared Matrix.
		if (direction == 0) {
			mMatrix.setRotate(-90);
		} else if (direction == 1) {
			mMatrix.setRotate(90);
		}
		listener.filterBitmap(Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp
				.getHeight(), mMatrix, true));
	}

	/**
	 * Applies ContrastEffect synchronously to a full copy of the pixels.
	 */
	public void adjustBrightBitmap(Bitmap bmp,IFilterImageListener listener){
		if (bmp == null || bmp.isRecycled() || listener == null) {
			return;
		}
		int imgW = bmp.getWidth();
		int imgH = bmp.getHeight();
		int[] colors = new int[imgW * imgH];
		bmp.getPixels(colors, 0, imgW, 0, 0, imgW, imgH);
		ContrastEffect effect = new ContrastEffect();
		effect.init(imgW, imgH);
		effect.process(colors, imgW, imgH);
		// The input bitmap is recycled here, so callers must not draw or reuse it after this call.
		bmp.recycle();
		listener.filterBitmap(Bitmap.createBitmap(colors, imgW, imgH, Bitmap.Config.ARGB_8888));
	}
	
	/**
	 * Decodes, rotates and writes synchronously on the calling thread. Afterwards the shared
	 * Matrix is left at rotateDegree.
	 */
	public void saveRotateSrcBitmap(Context ctx, FileEntity fileEntity) {
		String srcPath = fileEntity.file.getAbsolutePath();
		Bitmap srcBmp = BitmapFactory.decodeFile(srcPath);
		mMatrix.setRotate(fileEntity.rotateDegree);
		Bitmap rotateBmp = Bitmap.createBitmap(srcBmp, 0, 0 , srcBmp.getWidth(), srcBmp.getHeight(), mMatrix, true);
		File f = new File(FileManager.getInstance(ctx).getCacheFolder(), "rotate_" + fileEntity.file.getName());
		// The path is recorded before the write, so getRotateFilePath returns it even if
		// bitmapToFile does not produce the file.
		fileEntity.rotateFilePath = f.getAbsolutePath();
		FileUtil.bitmapToFile(rotateBmp, f.getAbsolutePath(), fileEntity.mimeType);
		rotateBmp.recycle();
		srcBmp.recycle();
	}
	
	public String getRotateFilePath(FileEntity fileEntity) {
		// Falls back to the original file when no rotated copy was saved.
		return TextUtils.isEmpty(fileEntity.rotateFilePath) ? fileEntity.file.getAbsolutePath() : fileEntity.rotateFilePath;
	}
	
	public String getFilterFilePath(FileEntity fileEntity) {
		// Resolves in order: filtered file, then rotated file, then original file.
		return TextUtils.isEmpty(fileEntity.filterFilePath) ? getRotateFilePath(fileEntity) : fileEntity.filterFilePath;
	}
	
	public ArrayList<FileEntity> arrToFileEntity(ArrayList<String> imagePaths) {
		ArrayList<FileEntity> fileList = new ArrayList<FileEntity>();
		for (int i = 0; i < imagePaths.size(); i++) {
			FileEntity fileEntity = new FileEntity();
			File file = new File(imagePaths.get(i));
			fileEntity.file = file;
			// Each path is also stored as the filtered path, so getFilterFilePath returns it
			// directly. The MIME type is fixed to image/jpeg.
			fileEntity.filterFilePath = imagePaths.get(i);
			fileEntity.mimeType = "image/jpeg";
			fileEntity.moved = true;
			fileList.add(fileEntity);
		}
		return fileList;
	}
	
	public void cleanFilterImageFiles(Context context) {
		// Clears the whole cache folder, which holds the copies and rotate_ files written above.
		FileManager.getInstance(context).cleanCacheFolder();
	}

	/**
	 * Returns the live array, not a copy; renderAction's worker reads its slots through this
	 * getter.
	 */
	public Class[] getFilterClass() {
		return mFilterCls;
	}

	public void onDestory() {
		// shutdown lets queued effects finish but rejects new tasks, so init must run again before
		// later local filtering.
		if (mThreadPool != null) {
			mThreadPool.shutdown();
		}
	}

}
