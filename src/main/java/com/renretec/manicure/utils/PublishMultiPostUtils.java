/*
 * Helps publish a multi-image post and share it to social networks. Image sizes and upload
 * responses become ImageInfo records, and jsonObjectPatchWork turns them into a request body with
 * a title and a slide array. The savePost methods build or store the local copy of a post. The
 * share methods send the post link and image to QQ, Sina and Facebook, or open a login screen when
 * a channel has no usable token. All methods share one instance and its Context, which the share
 * paths cast to Activity, so mContext must be an Activity before any share method runs.
 */
package com.renretec.manicure.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.renretec.manicure.db.Account;
import com.renretec.manicure.dao.LatestPostDao;
import com.renretec.manicure.db.UserInfoDao;
import com.renretec.manicure.entity.ImageInfo;
import com.renretec.manicure.entity.ImgResponseEntity;
import com.renretec.manicure.entity.MultiPostEntity;
import com.renretec.manicure.entity.PostEntity;
import com.renretec.manicure.entity.StoreInfo;
import com.renretec.manicure.entity.UserInfoEntity;
import com.renretec.manicure.image.ImageLoader;
import com.renretec.manicure.seller.R;
import com.renretec.manicure.third.FacebookToken;
import com.renretec.manicure.third.QQToken;
import com.renretec.manicure.third.SinaToken;
import com.renretec.manicure.ui.activity.FacebookLoginActivity;
import com.renretec.manicure.ui.activity.LoginActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PublishMultiPostUtils {
	private static PublishMultiPostUtils instance;
	/**
	 * Used for DAO, resource and token lookups; the share paths and the Facebook listener cast it
	 * to Activity, so holding a non-Activity Context makes them throw ClassCastException.
	 */
	private Context mContext;

	/**
	 * Keys of the JSON request body: title and slide are top-level, and the rest appear in each
	 * slide entry.
	 */
	private static final String JSON_KEY_SLIDE = "slide";
	private static final String JSON_KEY_TYPE = "type";
	private static final String JSON_KEY_FILE_ID = "file_id";
	private static final String JSON_KEY_WIDTH = "width";
	private static final String JSON_KEY_HEIGHT = "height";
	private static final String JSON_KEY_TITLE = "title";
	private static final String JSON_KEY_META_ID = "meta_id";

	private PublishMultiPostUtils(Context context) {
		mContext = context;
	}

	/**
	 * The first call sets the Context; a later call that passes an Activity replaces it, and other
	 * later arguments are ignored.
	 */
	public static PublishMultiPostUtils getInstance(Context context) {
		if (instance == null) {
			instance = new PublishMultiPostUtils(context);
		} else if (context instanceof Activity) {
			instance.mContext = context;
		}
		return instance;
	}

	/**
	 * Decodes only the image header (inJustDecodeBounds), so no pixel memory is allocated, and
	 * returns {width, height}; if the file can't be decoded, BitmapFactory sets both values to -1.
	 */
	public Integer[] measureImageSize(String imagePath) {
		Integer[] size = new Integer[2];
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imagePath, options);
		size[0] = options.outWidth;
		size[1] = options.outHeight;

		return size;
	}

	/**
	 * Turns comma-separated tags into hashtag form, e.g. "red,gel" gives "#red#gel"; an empty
	 * string still yields "#" because split returns one empty element, and null throws.
	 */
	public String converseTagFormat(String tags) {
		StringBuilder sb = new StringBuilder();
		String[] splitTags = tags.split(",");
		for (String tag : splitTags) {
			sb.append("#").append(tag);
		}
		return sb.toString();
	}

	/**
	 * Gives the same hashtag form from a list; an empty list gives an empty string.
	 */
	public String converseTagFormat(List<String> tagList) {
		StringBuilder sb = new StringBuilder();
		for (String tag : tagList) {
			sb.append("#").append(tag);
		}
		return sb.toString();
	}

	/**
	 * Copies the four upload-response fields into an ImageInfo, the type that
	 * MultiPostEntity.imageIds holds for the request body.
	 */
	public ImageInfo convertImageResponse(ImgResponseEntity imgResponseEntity) {
		ImageInfo imageInfo = new ImageInfo();
		imageInfo.imageId = imgResponseEntity.fileId;
		imageInfo.width = imgResponseEntity.width;
		imageInfo.height = imgResponseEntity.height;
		imageInfo.metaId = imgResponseEntity.metaId;
		return imageInfo;
	}

	/**
	 * Builds {"title": ..., "slide": [...]} and returns null only for a null post; a null or empty
	 * postContent is sent as an empty title.
	 */
	public JSONObject jsonObjectPatchWork(MultiPostEntity multiPost) {
		if (multiPost == null) {
			return null;
		}
		JSONObject jsonObj = new JSONObject();

		try {
			String postContent = "";
			if (TextUtils.isEmpty(multiPost.postContent) == false) {
				postContent = multiPost.postContent;
			}
			jsonObj.put(JSON_KEY_TITLE, postContent);

			JSONArray jsonArray = jsonArrayPatchWork(multiPost);
			if (jsonArray != null) {
                jsonObj.put(JSON_KEY_SLIDE, jsonArray);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		Log.d("devlog", "json:"+jsonObj.toString());
		return jsonObj;
	}

	/**
	 * Slides keep their index: a null ImageInfo is skipped, but put(i, ...) pads earlier gaps with
	 * JSON null, so [A, null, C] gives [A, null, C] while [A, B, null] gives just [A, B].
	 */
	private JSONArray jsonArrayPatchWork(MultiPostEntity multiPost) throws JSONException {
		if (multiPost == null) {
			return null;
		}
		JSONArray jsonArray = new JSONArray();
		for (int i = 0; i < multiPost.imageIds.size(); i++) {
			JSONObject jsonObj = fileInfoPatchWork(multiPost.imageIds.get(i));
			if (jsonObj != null) {
				jsonArray.put(i, jsonObj);
			}
		}
		return jsonArray;
	}

	/**
	 * Builds one slide entry; type is always "image", and the other values come straight from the
	 * ImageInfo.
	 */
	private JSONObject fileInfoPatchWork(ImageInfo imageInfo) throws JSONException {
		if (imageInfo == null) {
			return null;
		}
		JSONObject jsonObj = new JSONObject();
		jsonObj.put(JSON_KEY_TYPE, "image");
		jsonObj.put(JSON_KEY_FILE_ID, imageInfo.imageId);
		jsonObj.put(JSON_KEY_WIDTH, imageInfo.width);
		jsonObj.put(JSON_KEY_HEIGHT, imageInfo.height);
		jsonObj.put(JSON_KEY_META_ID, imageInfo.metaId);
		return jsonObj;
	}

	/**
	 * Changes the given post by setting postId, then stores it through LatestPostDao.
	 */
	public void savePost(PostEntity.Post post,String postId){
		post.postId = postId;
		LatestPostDao.getInstance(mContext).savePost(post);
	}

	/**
	 * Builds a local Post from the uploaded image and the draft and returns it without storing it;
	 * savePost(Post, String) stores it once a post id is known.
	 */
	public PostEntity.Post savePost(ImgResponseEntity imgResponseEntity,MultiPostEntity multiPost) {
		PostEntity.Post post = new PostEntity().new Post();
		post.postImage = imgResponseEntity.fileId;
		post.postContent = multiPost.postContent;

		post.imageInfo = new ImageInfo();
		post.imageInfo.originalWidth = multiPost.width;
		post.imageInfo.originalHeight = multiPost.height;

		post.userInfo = new UserInfoEntity();
		// Prefers the cached profile; when its user id is empty, only the id and nickname come
		// from Account, leaving image and signature unset.
		if (TextUtils.isEmpty(UserInfoDao.getInstance(mContext).getUserId())) {
			post.userInfo.userId = Account.getInstance(mContext).getUserId();
			post.userInfo.userNick = Account.getInstance(mContext).getNikeName();
		} else {
			post.userInfo.userId = UserInfoDao.getInstance(mContext).getUserId();
			post.userInfo.userNick = UserInfoDao.getInstance(mContext).getUserNick();
			post.userInfo.userImage = UserInfoDao.getInstance(mContext).getUserImage();
			post.userInfo.signature = UserInfoDao.getInstance(mContext).getUserSignature();
		}
		// A shopId that is null or not a number (e.g. "abc") throws here and the exception is
		// swallowed, so storeInfo is never assigned.
		try {
			StoreInfo store = new StoreInfo();
			store.id = Long.parseLong(multiPost.shopId);
			post.storeInfo = store;
		} catch (Exception e) {

		}
		return post;
	}

	
	/**
	 * Each checked channel is tried in turn (QQ, then Sina, then Facebook), with the tags string
	 * as the shared text; QQ and Facebook take the image id, Sina the local file path.
	 */
	public void share(Bundle savedInstanceState,boolean qqChecked,boolean sinaChecked,boolean facebookChecked,String postId,String imageId,String mImagePath,String tags) {
		Activity ctx = (Activity) mContext;
		String content = tags;
		if (qqChecked) {

			shareToQQZone(content, postId, imageId);
		}

		if (sinaChecked) {
			shareToSina(mImagePath, content, postId);

		}
		if (facebookChecked) {
			// Facebook gets a 300x300 image URL and a listener that finishes the calling Activity.
			FacebookToken.getInstance(mContext).share(
					(Activity) mContext,
					savedInstanceState,
					mContext.getString(R.string.sns_share_title),
					mContext.getString(R.string.share_app_to_sina),
					content,
					"http://m.nailapp.example/detail.html?from_share=1&id="
							+ postId,
					ImageLoader.getInstance(mContext).buildUrl(imageId,
							300, 300), new MyIFacebookShareListener(
							ctx));
		}
	}

	/**
	 * Loads the stored QQ token before checking it, and builds a 600x600 image URL; without a
	 * usable login it calls login2 and shares nothing.
	 */
	public void shareToQQZone(String content, String postId,
			String imageId) {
		String mImageUrl = ImageLoader.getInstance(mContext).buildUrl(
				imageId, 600, 600);
		final QQToken mQQToken = QQToken.getInstance(mContext);
		mQQToken.load(mContext);
		if (mQQToken.isLoginAvailable(mContext)) {
			// Text that is null or shorter than five characters is replaced by the default share
			// text.
			if (content == null || content.length() < 5) {
				mQQToken.share(
						(Activity) mContext,
						mContext.getString(R.string.share_title_for_weixin_qq),
						mContext.getString(R.string.share_content_for_weixin_qq),
						"http://m.nailapp.example/detail.html?from_share=1&id="
								+ postId, mImageUrl);
			} else {
				mQQToken.share(
						(Activity) mContext,
						mContext.getString(R.string.share_title_for_weixin_qq),
						content,
						"http://m.nailapp.example/detail.html?from_share=1&id="
								+ postId, mImageUrl);
			}

		} else {
			mQQToken.login2((Activity) mContext, false);
		}
	}

	public void shareToSina(String mImgPath, String content,
			String postId) {
		// Sina needs a local image, so an empty path only shows a toast.
		if (TextUtils.isEmpty(mImgPath)) {
			GlobalUtil.showToast(mContext, R.string.share_no_img);
		} else {
			if (!SinaToken.getInstance(mContext).isLoginAvailable(mContext)) {
				// Opens LoginActivity with share=true in its extras; nothing is posted on this
				// call.
				Bundle b = new Bundle();
				b.putBoolean("share", true);
				GlobalUtil.startActivity(
						(Activity) mContext,
						LoginActivity.class, b);
			} else {
				String shareContent;
				if (content == null || content.length() < 5) {
					shareContent = mContext
							.getString(R.string.share_content_for_weibo)
							+ "http://m.nailapp.example/detail.html?from_share=1&id="
							+ postId;
				} else {
					// Long text is cut before the link is added: a 150-character text keeps
					// characters 0 to 98 and then the URL, while text of 5 to 100 characters is
					// kept whole.
					if (content.length() > 100) {
						shareContent = content.substring(0, 99)
								+ "http://m.nailapp.example/detail.html?from_share=1&id="
								+ postId;
					} else {
						shareContent = content
								+ "http://m.nailapp.example/detail.html?from_share=1&id="
								+ postId;
					}
				}

				SinaToken.getInstance(mContext).share(
						(Activity) mContext, shareContent, mImgPath);
			}

		}
	}
	
	
	
	/**
	 * Finishes every Activity in the given list, in list order.
	 */
	public void monitoredActivity(ArrayList<Activity> activies) {
		for (Activity ac : activies) {
			ac.finish();
		}
	}
	
	/**
	 * Receives the result of the Facebook share started in share().
	 */
	class MyIFacebookShareListener implements FacebookToken.IFacebookShareListener {
		private Activity ctx;

		public MyIFacebookShareListener(Activity ctx) {
			this.ctx = ctx;
		}

		@Override
		public void onNotLoggedIn() {
			// Uses the outer mContext rather than ctx, with request code 100.
			GlobalUtil.startActivityForResult((Activity) mContext,
					FacebookLoginActivity.class, 100);
		}

		@Override
		public void onShareSuccess() {
			// -1 is Activity.RESULT_OK; success and failure set the same result, so the caller
			// cannot tell them apart.
			ctx.setResult(-1);
			ctx.finish();
		}

		@Override
		public void onShareFailure() {
			ctx.setResult(-1);
			ctx.finish();
		}
	}
	
}
