/*
 * Validates the shop reclaim form and submits it, uploads an identity-card image, and reports
 * results through a HandlerCallback. check runs the form through its rules and shows one toast for
 * the first rule that fails. requestShopGetback flattens the fields and the comma-joined image
 * list into POST parameters under request code 70000, and GetbackDataRequest sends either outcome
 * to doResponse. requestUploadIdCard moves an UploadLoading view through show, hide and a delete
 * button, and passes the uploaded URL or a deletion to the callback. Every toast and request uses
 * the Activity stored by the most recent getInstance call, so callers fetch the instance from
 * their current Activity first.
 */
package com.renretec.manicure.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;
import android.widget.CheckBox;

import com.renretec.manicure.db.Account;
import com.renretec.manicure.net.DataRequest;
import com.renretec.manicure.seller.R;
import com.renretec.manicure.ui.activity.LoginActivity;
import com.renretec.manicure.ui.view.UploadLoading;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Singleton that keeps the Activity from the latest getInstance call, so toasts, string lookups
 * and the login screen use the Activity that most recently asked for the instance.
 */
public class ShopGetbackTools {

	/**
	 * Shared instance, created on the first getInstance call and kept for the life of the process.
	 */
	private static ShopGetbackTools mInstance;
	private Activity mContext;

	private ShopGetbackTools(Activity context) {
		mContext = context;
	}

	public static synchronized ShopGetbackTools getInstance(Activity context) {
		if (mInstance == null) {
			mInstance = new ShopGetbackTools(context);
		}
		// Reassigned on every call, even when the instance already exists; without this line the
		// first Activity would be used for every later toast and request.
		mInstance.mContext = context;
		return mInstance;
	}

	/**
	 * Collects only the map values, each cast to String, in HashMap iteration order, which need
	 * not match insertion order. A non-String value throws ClassCastException, and an empty map
	 * gives an empty list.
	 */
	public ArrayList<String> convertMapToList(HashMap<String, Object> ids) {
		ArrayList<String> idList = new ArrayList<String>();
		Iterator<Map.Entry<String, Object>> iterator = ids.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<String, Object> entry = (Map.Entry<String, Object>) iterator
					.next();
			idList.add((String) entry.getValue());
		}
		return idList;
	}

	@SuppressLint("WorldReadableFiles")
	public boolean check(String shopName, String telephoneNumer, String call,
			String email, CheckBox cb) {
		// Stays false unless every rule passes, so callers should proceed only on true.
		boolean result = false;
		// length() is called directly, so a null argument throws NullPointerException. Empty
		// fields are reported before any format rule runs.
		if (shopName.length() == 0 || telephoneNumer.length() == 0
				|| call.length() == 0 || email.length() == 0) {
			GlobalUtil.showToast(mContext,
					mContext.getString(R.string.shop_user_info_input_complete));
			return result;
		}
		// Rules run in this order: name longer than 25 characters, phone format, email format,
		// then the agreement box. Only the first failure is shown, so a 30-character name with a
		// bad email shows only the name-length toast. The call number is checked only for
		// emptiness.
		if (shopName.length() > 25) {
			GlobalUtil.showToast(mContext,
					mContext.getString(R.string.shop_name_length_limit));
		} else if (!Utilities.isPhoneNumber(telephoneNumer)) {
			GlobalUtil.shortToast(mContext, R.string.your_phone_format_error);
		} else if (!Utilities.isEmail(email)) {
			GlobalUtil.shortToast(mContext, R.string.your_email_format_error);
		} else {
			if (cb.isChecked() == false) {
				GlobalUtil.shortToast(mContext,
						mContext.getString(R.string.shop_register_not_agree));
			} else {
				result = true;
			}
		}
		return result;
	}

	public void requestShopGetback(String tag, String shopId,
			ArrayList<String> imagelist, String shopPhone, String call,
			String license, String shopOwner, String email,
			final HandlerCallback callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("store_id", shopId);
		params.put("owner_mobilephone", shopPhone);
		params.put("store_telephone", call);
		params.put("license_image", license);
		params.put("owner_real_name", shopOwner);
		params.put("owner_email", email);
		// Appends a comma after every entry, so [a, b] becomes "a,b," before the trailing comma is
		// cut below; an empty list gives an empty string.
		StringBuffer imagesBuffer = new StringBuffer();
		for (int i = 0; i < imagelist.size(); i++) {
			imagesBuffer.append(imagelist.get(i)).append(",");
		}
		String images = imagesBuffer.toString();
		// 去掉末尾的逗号
		if (images.length() > 0) {
			images = images.substring(0, images.length() - 1);
		}
		params.put("image_list", images);

		LogUtils.info(
				tag,
				"user_id:" + Account.getInstance(mContext).getUserId()
						+ ",store_id:" + shopId + ",owner_mobilephone:"
						+ shopPhone + ",store_telephone:" + call
						+ ",license_image:" + license + ",owner_real_name:"
						+ shopOwner + ",owner_email:" + email
						+ "image_list:" + images);

		// GetbackDataRequest.responseFail switches on request code 70000 to show the network
		// toast, so the two values must stay equal.
		DataRequest.create(mContext)
				.setUrl("http://mapp.shop-api.example/mapi/create_store_audit").setParameters(params)
				.setMethod("post")
				.setRequestCode(70000)
				.setCallback(new GetbackDataRequest(tag, callback)).execute();
	}

	/**
	 * A null or empty path returns before the loader is shown, and the callback is not called at
	 * all.
	 */
	public void requestUploadIdCard(final UploadLoading uploadLoading,
			String imagePath, final HandlerCallback callback) {
		if (TextUtils.isEmpty(imagePath)) {
			return;
		}
		uploadLoading.show();
		UploadManager.uploadImage(mContext, "http://mapp.shop-api.example/mapi/postimage",
				imagePath, new UploadManager.ICallback() {

					@Override
					public void success(String url, String uploadedImageUrl) {
						uploadLoading.hide();
						// The delete button is installed only after a successful upload. Pressing
						// it restores the placeholder drawable and tells the callback to drop the
						// uploaded image.
						uploadLoading.showDelete(new UploadLoading.DeleteCallback() {

							@Override
							public void delete() {
								uploadLoading.getIcCardImage().setImageResource(
										R.drawable.ic_upload_ic_card);
								uploadLoading.hideDelete();
								callback.deleteUploadedImg();
							}

						});
						callback.uploadInvilidate(uploadedImageUrl);
					}

					@Override
					public void fail(int errorCode) {
						uploadLoading.hide();
						// doResponse runs before the error-code branches, so callers are notified
						// for every code, including codes other than 2 and 3, which show nothing.
						callback.doResponse();
						// errorCode : 2 代表登录超时，3 代表图片上传失败
						if (errorCode == 3) {
							GlobalUtil.shortToast(mContext,
									R.string.upload_ic_card_fail);
						} else if (errorCode == 2) {
							Account.getInstance(mContext).logout();
							GlobalUtil.shortToast(mContext,
									R.string.login_overtime);
							GlobalUtil.startActivityForResult(mContext,
									LoginActivity.class,
									102);
						}
					}
				});
	}

	/**
	 * Adapts DataRequest's listener to HandlerCallback. Success and failure both call doResponse,
	 * so it signals completion, not success.
	 */
	private class GetbackDataRequest implements DataRequest.DataRequestListener {

		private HandlerCallback mCallback;
		private String tag;

		public GetbackDataRequest(String tag, HandlerCallback callback) {
			mCallback = callback;
			this.tag = tag;
		}

		@Override
		public void responseSuccess(int status, int requestCode,
				String result, String cacheUrl, Object object) {
			LogUtils.info(tag, "status:" + status + ", requestCode:"
					+ requestCode + ", result:" + result);
			mCallback.doResponse();
		}

		@Override
		public void responseFail(int status, int requestCode, String result) {
			LogUtils.info(tag, "status:" + status + ", requestCode:"
					+ requestCode + ", result:" + result);
			mCallback.doResponse();
			switch (requestCode) {
			case 70000:
				// The toast appears only when the network is unavailable; any other failure of
				// this request is only logged.
				if (!NetworkUtil.isNetworkAvailable(mContext)) {
					GlobalUtil.showToast(mContext,
							mContext.getString(R.string.net_error_kawayi));
				}
				break;

			}
		}
	}

	/**
	 * doResponse marks the end of a request or a failed upload, uploadInvilidate receives the
	 * uploaded image URL, and deleteUploadedImg follows the user deleting that image.
	 */
	public static interface HandlerCallback {

		public void doResponse();

		public void uploadInvilidate(String uploadedImageUrl);

		public void deleteUploadedImg();
	}
}
