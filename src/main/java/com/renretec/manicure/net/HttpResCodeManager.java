/*
 * Turns a numeric server result code into a client-side reaction. Codes 1 and 9500 count as
 * success and make handlerNetResCode return true; every other code returns false after a side
 * effect. Session codes log the account out and open the login screen for a result, two codes open
 * an activation prompt, and the rest show a toast that prefers the server's message over a
 * per-code string resource. showActiveDialog builds that prompt and, on confirmation, opens the
 * activation screen. The login and prompt branches need an Activity context and do nothing for any
 * other Context.
 */
package com.renretec.manicure.net;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.renretec.manicure.db.Account;
import com.renretec.manicure.seller.R;
import com.renretec.manicure.ui.activity.ActiveActivity;
import com.renretec.manicure.ui.activity.LoginActivity;
import com.renretec.manicure.ui.dialog.ActiveTipsDialog;
import com.renretec.manicure.utils.GlobalUtil;

public class HttpResCodeManager {

	/**
	 * Returns whether the caller may treat the response as successful; for failures, the toast,
	 * login screen or dialog is the only reporting done here. Example: code 1003 with msg null
	 * shows the res_code_1003 string and returns false, while the same code with msg "Wrong code"
	 * shows "Wrong code" instead.
	 */
	public static boolean handlerNetResCode(Context context, int resCode, String msg) {
		switch (resCode) {
		// Both success codes share this early return, so no toast or screen is shown for them.
		case 1:
		case 9500:
			return true;
		case 1001:
		case 1000:
		case 1002:
			// session is no longer valid: log out and ask for a new login
			if (context instanceof Activity) {
				// The account is logged out before the login screen is launched; request code 102
				// routes the login result to the calling activity's onActivityResult.
				Account.getInstance(context).logout();
				((Activity) context).startActivityForResult(new Intent(context, LoginActivity.class), 102);
			}
			break;
		case 1003:
			// TextUtils.isEmpty is true for both null and "", so either one falls back to the
			// per-code resource; every toast case below follows the same pattern.
			GlobalUtil.showToast(context, TextUtils.isEmpty(msg) ? context.getString(R.string.res_code_1003) : msg);
			break;
		case 1004:
		case 1013:
			// Only an Activity can host the dialog; for a plain Context this case shows nothing
			// and still returns false.
			if (context instanceof Activity) {
				showActiveDialog((Activity) context);
			}
			break;
		case 1005:
			GlobalUtil.showToast(context, TextUtils.isEmpty(msg) ? context.getString(R.string.res_code_1005) : msg);
			break;
		case 1006:
			GlobalUtil.showToast(context, TextUtils.isEmpty(msg) ? context.getString(R.string.res_code_1006) : msg);
			break;
		case 1007:
			GlobalUtil.showToast(context, TextUtils.isEmpty(msg) ? context.getString(R.string.res_code_1007) : msg);
			break;
		case 1008:
			GlobalUtil.showToast(context, TextUtils.isEmpty(msg) ? context.getString(R.string.res_code_1008) : msg);
			break;
		case 1009:
			GlobalUtil.showToast(context, TextUtils.isEmpty(msg) ? context.getString(R.string.res_code_1009) : msg);
			break;
		case 1010:
			GlobalUtil.showToast(context, TextUtils.isEmpty(msg) ? context.getString(R.string.res_code_1010) : msg);
			break;
		case 2001:
			GlobalUtil.showToast(context, TextUtils.isEmpty(msg) ? context.getString(R.string.res_code_2001) : msg);
			break;
		case 2002:
			GlobalUtil.showToast(context, TextUtils.isEmpty(msg) ? context.getString(R.string.res_code_2002) : msg);
			break;
		case 2003:
			GlobalUtil.showToast(context, TextUtils.isEmpty(msg) ? context.getString(R.string.res_code_2003) : msg);
			break;
		case 2004:
			GlobalUtil.showToast(context, TextUtils.isEmpty(msg) ? context.getString(R.string.res_code_2004) : msg);
			break;
		case 2052:
			GlobalUtil.showToast(context, TextUtils.isEmpty(msg) ? context.getString(R.string.res_code_2052) : msg);
			break;
		case 2053:
			GlobalUtil.showToast(context, TextUtils.isEmpty(msg) ? context.getString(R.string.res_code_2053) : msg);
			break;
		case 3001:
			GlobalUtil.showToast(context, TextUtils.isEmpty(msg) ? context.getString(R.string.res_code_3001) : msg);
			break;
		case 5001:
			GlobalUtil.showToast(context, TextUtils.isEmpty(msg) ? context.getString(R.string.res_code_5001) : msg);
			break;
		case 5002:
			GlobalUtil.showToast(context, TextUtils.isEmpty(msg) ? context.getString(R.string.res_code_5002) : msg);
			break;
		case 5003:
			GlobalUtil.showToast(context, TextUtils.isEmpty(msg) ? context.getString(R.string.res_code_5003) : msg);
			break;
		case 5004:
			GlobalUtil.showToast(context, TextUtils.isEmpty(msg) ? context.getString(R.string.res_code_5004) : msg);
			break;
		case 5005:
			GlobalUtil.showToast(context, TextUtils.isEmpty(msg) ? context.getString(R.string.res_code_5005) : msg);
			break;
		case 5006:
			GlobalUtil.showToast(context, TextUtils.isEmpty(msg) ? context.getString(R.string.res_code_5006) : msg);
			break;
		case 6001:
			GlobalUtil.showToast(context, TextUtils.isEmpty(msg) ? context.getString(R.string.res_code_6001) : msg);
			break;
		case 6003:
			GlobalUtil.showToast(context, TextUtils.isEmpty(msg) ? context.getString(R.string.res_code_6003) : msg);
			break;
		case 6004:
			GlobalUtil.showToast(context, TextUtils.isEmpty(msg) ? context.getString(R.string.res_code_6004) : msg);
			break;
		case 6005:
			GlobalUtil.showToast(context, TextUtils.isEmpty(msg) ? context.getString(R.string.res_code_6005) : msg);
			break;
		case 6006:
			GlobalUtil.showToast(context, TextUtils.isEmpty(msg) ? context.getString(R.string.res_code_6006) : msg);
			break;
		case 6007:
			GlobalUtil.showToast(context, TextUtils.isEmpty(msg) ? context.getString(R.string.res_code_6007) : msg);
			break;
		case 7003:
			GlobalUtil.showToast(context, TextUtils.isEmpty(msg) ? context.getString(R.string.res_code_7003) : msg);
			break;
		case 7004:
			GlobalUtil.showToast(context, TextUtils.isEmpty(msg) ? context.getString(R.string.res_code_7004) : msg);
			break;
		case 7005:
			GlobalUtil.showToast(context, TextUtils.isEmpty(msg) ? context.getString(R.string.res_code_7005) : msg);
			break;
		case 7006:
			GlobalUtil.showToast(context, TextUtils.isEmpty(msg) ? context.getString(R.string.res_code_7006) : msg);
			break;
		case 7007:
			GlobalUtil.showToast(context, TextUtils.isEmpty(msg) ? context.getString(R.string.res_code_7007) : msg);
			break;
		case 7008:
			GlobalUtil.showToast(context, TextUtils.isEmpty(msg) ? context.getString(R.string.res_code_7008) : msg);
			break;
		case 7009:
			GlobalUtil.showToast(context, TextUtils.isEmpty(msg) ? context.getString(R.string.res_code_7009) : msg);
			break;
		case 7013:
			GlobalUtil.showToast(context, TextUtils.isEmpty(msg) ? context.getString(R.string.res_code_7013) : msg);
			break;
		case 7014:
			GlobalUtil.showToast(context, TextUtils.isEmpty(msg) ? context.getString(R.string.res_code_7014) : msg);
			break;
		case 8001:
			GlobalUtil.showToast(context, TextUtils.isEmpty(msg) ? context.getString(R.string.res_code_8001) : msg);
			break;
		case 8002:
			GlobalUtil.showToast(context, TextUtils.isEmpty(msg) ? context.getString(R.string.res_code_8002) : msg);
			break;
		case 8003:
			GlobalUtil.showToast(context, TextUtils.isEmpty(msg) ? context.getString(R.string.res_code_8003) : msg);
			break;
		case 200001:
			GlobalUtil.showToast(context, TextUtils.isEmpty(msg) ? context.getString(R.string.res_code_200001) : msg);
			break;
		case 200002:
			GlobalUtil.showToast(context, TextUtils.isEmpty(msg) ? context.getString(R.string.res_code_200002) : msg);
			break;
		case 200003:
			GlobalUtil.showToast(context, TextUtils.isEmpty(msg) ? context.getString(R.string.res_code_200003) : msg);
			break;
		case 200004:
			GlobalUtil.showToast(context, TextUtils.isEmpty(msg) ? context.getString(R.string.res_code_200004) : msg);
			break;
		case 200005:
			GlobalUtil.showToast(context, TextUtils.isEmpty(msg) ? context.getString(R.string.res_code_200005) : msg);
			break;
		case 200006:
			GlobalUtil.showToast(context, TextUtils.isEmpty(msg) ? context.getString(R.string.res_code_200006) : msg);
			break;
		// Any code not listed, for example 6002 or 7010, shows the server_busy string unless msg
		// is non-empty.
		default:
			GlobalUtil.showToast(context, TextUtils.isEmpty(msg) ? context
					.getString(R.string.server_busy) : msg);
			break;
		}
		// Reached by every non-success case, including the session and activation cases when
		// context is not an Activity.
		return false;
	}
	
	/**
	 * Shows the activation prompt; the dialog and activity are final so the anonymous listener can
	 * close the dialog and start the activation screen from the confirm callback.
	 */
	public static void showActiveDialog(final Activity context) {
		final ActiveTipsDialog dialog = new ActiveTipsDialog(context);
		dialog.setOnDialogTipsClickListener(new ActiveTipsDialog.OnDialogTipsClickListener() {
			
			@Override
			public void doEnter() {
				dialog.dismiss();
				dialog.dismiss();
				// The "type" extra set to "bind" is what the activation screen receives through
				// GlobalUtil.startActivityForResult.
				Bundle bundle = new Bundle();
				bundle.putString("type", "bind");
				// 219: request code of the activation screen
				GlobalUtil.startActivityForResult(context, ActiveActivity.class, 219, bundle);
			}
			
			// Cancelling adds no action here beyond whatever ActiveTipsDialog does itself.
			@Override
			public void doCancel() {
				
			}
		});
		// The listener is attached before show, so a tap on the shown dialog already reaches it.
		dialog.show();
	}

}
