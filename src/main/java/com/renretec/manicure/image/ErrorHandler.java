/*
 * Turns a server result code into a reaction for the user. Most codes show a toast with the
 * server's message, or with a string resource named after the code when the message is empty.
 * Codes 1000 to 1002 clear the stored login and open LoginActivity. Codes 1004 and 1013 show the
 * bind dialog. Codes 1 and 9500 show nothing and are the only ones reported as consumed. Any other
 * code toasts the message or the server_busy text.
 */
package com.renretec.manicure.image;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.renretec.manicure.dao.AccountPreferences;
import com.renretec.manicure.seller.R;
import com.renretec.manicure.ui.activity.LoginActivity;
import com.renretec.manicure.ui.dialog.ActiveDialog;
import com.renretec.manicure.util.ActivityLauncher;

/**
 * Holds no state; both members are static.
 */
public class ErrorHandler {

    /**
     * Returns true only for codes 1 and 9500. Example: (ctx, 1003, "") toasts res_code_1003 and
     * returns false, and (ctx, 1003, "Expired") toasts "Expired" and also returns false.
     */
    public static boolean handleResponseCode(Context context, int errorCode, String errorMessage) {
        // Stays false unless one of the two consuming cases sets it.
        boolean consumed = false;
        switch (errorCode) {
            // In each toast case, TextUtils.isEmpty treats null and "" alike, so both fall back to
            // the code's own string resource. The toast shows for any Context, unlike the login
            // and bind cases.
            case 200001:
                ActivityLauncher.showToast(context, TextUtils.isEmpty(errorMessage) ? context.getString(R.string.res_code_200001) : errorMessage);
                break;
            // Codes 200001 to 200006 follow the same toast pattern. Every case ends in break, so
            // the order of cases has no effect.
            case 200002:
                ActivityLauncher.showToast(context, TextUtils.isEmpty(errorMessage) ? context.getString(R.string.res_code_200002) : errorMessage);
                break;
            case 200003:
                ActivityLauncher.showToast(context, TextUtils.isEmpty(errorMessage) ? context.getString(R.string.res_code_200003) : errorMessage);
                break;
            case 200004:
                ActivityLauncher.showToast(context, TextUtils.isEmpty(errorMessage) ? context.getString(R.string.res_code_200004) : errorMessage);
                break;
            case 200005:
                ActivityLauncher.showToast(context, TextUtils.isEmpty(errorMessage) ? context.getString(R.string.res_code_200005) : errorMessage);
                break;
            case 200006:
                ActivityLauncher.showToast(context, TextUtils.isEmpty(errorMessage) ? context.getString(R.string.res_code_200006) : errorMessage);
                break;
            // Code 1 shows nothing and returns true, leaving any reaction to the caller.
            case 1:
                consumed = true;
                break;
            // With an Activity, the saved login is cleared and then LoginActivity starts with
            // request code 102, so the login screen opens with no stored account. With any other
            // Context nothing happens, not even a toast, and false is returned.
            case 1000:
                if (context instanceof Activity) {
                    AccountPreferences.getInstance(context).clearLogin();
                    ((Activity) context).startActivityForResult(new Intent((Activity) context, LoginActivity.class),
                            102);
                }
                break;
            // Same steps as 1000 and 1002; the three branches are identical.
            case 1001:
                if (context instanceof Activity) {
                    AccountPreferences.getInstance(context).clearLogin();
                    ((Activity) context).startActivityForResult(new Intent((Activity) context, LoginActivity.class),
                            102);
                }
                break;
            case 1002:
                if (context instanceof Activity) {
                    AccountPreferences.getInstance(context).clearLogin();
                    ((Activity) context).startActivityForResult(new Intent((Activity) context, LoginActivity.class),
                            102);
                }
                break;
            // Code 1003 is a plain toast case even though it sits among the login and bind codes.
            case 1003:
                ActivityLauncher.showToast(context, TextUtils.isEmpty(errorMessage) ? context.getString(R.string.res_code_1003) : errorMessage);
                break;
            // Codes 1004 and 1013 open the bind dialog only when the context is an Activity,
            // because showBindDialog takes an Activity. errorMessage is not shown in these cases.
            case 1004:
                if (context instanceof Activity) {
                    showBindDialog((Activity) context);
                }
                break;
            case 1005:
                ActivityLauncher.showToast(context, TextUtils.isEmpty(errorMessage) ? context.getString(R.string.res_code_1005) : errorMessage);
                break;
            case 1006:
                ActivityLauncher.showToast(context, TextUtils.isEmpty(errorMessage) ? context.getString(R.string.res_code_1006) : errorMessage);
                break;
            case 1007:
                ActivityLauncher.showToast(context, TextUtils.isEmpty(errorMessage) ? context.getString(R.string.res_code_1007) : errorMessage);
                break;
            case 1008:
                ActivityLauncher.showToast(context, TextUtils.isEmpty(errorMessage) ? context.getString(R.string.res_code_1008) : errorMessage);
                break;
            case 1009:
                ActivityLauncher.showToast(context, TextUtils.isEmpty(errorMessage) ? context.getString(R.string.res_code_1009) : errorMessage);
                break;
            case 1010:
                ActivityLauncher.showToast(context, TextUtils.isEmpty(errorMessage) ? context.getString(R.string.res_code_1010) : errorMessage);
                break;
            // Same dialog path as 1004.
            case 1013:
                if (context instanceof Activity) {
                    showBindDialog((Activity) context);
                }
                break;
            // From here through 8003, each code toasts with its own res_code_ string. A code
            // without a case here falls to default, even if a matching string resource exists.
            case 2001:
                ActivityLauncher.showToast(context, TextUtils.isEmpty(errorMessage) ? context.getString(R.string.res_code_2001) : errorMessage);
                break;
            case 2002:
                ActivityLauncher.showToast(context, TextUtils.isEmpty(errorMessage) ? context.getString(R.string.res_code_2002) : errorMessage);
                break;
            case 2003:
                ActivityLauncher.showToast(context, TextUtils.isEmpty(errorMessage) ? context.getString(R.string.res_code_2003) : errorMessage);
                break;
            case 2004:
                ActivityLauncher.showToast(context, TextUtils.isEmpty(errorMessage) ? context.getString(R.string.res_code_2004) : errorMessage);
                break;
            case 2052:
                ActivityLauncher.showToast(context, TextUtils.isEmpty(errorMessage) ? context.getString(R.string.res_code_2052) : errorMessage);
                break;
            case 2053:
                ActivityLauncher.showToast(context, TextUtils.isEmpty(errorMessage) ? context.getString(R.string.res_code_2053) : errorMessage);
                break;
            case 3001:
                ActivityLauncher.showToast(context, TextUtils.isEmpty(errorMessage) ? context.getString(R.string.res_code_3001) : errorMessage);
                break;
            case 5001:
                ActivityLauncher.showToast(context, TextUtils.isEmpty(errorMessage) ? context.getString(R.string.res_code_5001) : errorMessage);
                break;
            case 5002:
                ActivityLauncher.showToast(context, TextUtils.isEmpty(errorMessage) ? context.getString(R.string.res_code_5002) : errorMessage);
                break;
            case 5003:
                ActivityLauncher.showToast(context, TextUtils.isEmpty(errorMessage) ? context.getString(R.string.res_code_5003) : errorMessage);
                break;
            case 5004:
                ActivityLauncher.showToast(context, TextUtils.isEmpty(errorMessage) ? context.getString(R.string.res_code_5004) : errorMessage);
                break;
            case 5005:
                ActivityLauncher.showToast(context, TextUtils.isEmpty(errorMessage) ? context.getString(R.string.res_code_5005) : errorMessage);
                break;
            case 5006:
                ActivityLauncher.showToast(context, TextUtils.isEmpty(errorMessage) ? context.getString(R.string.res_code_5006) : errorMessage);
                break;
            case 6001:
                ActivityLauncher.showToast(context, TextUtils.isEmpty(errorMessage) ? context.getString(R.string.res_code_6001) : errorMessage);
                break;
            case 6003:
                ActivityLauncher.showToast(context, TextUtils.isEmpty(errorMessage) ? context.getString(R.string.res_code_6003) : errorMessage);
                break;
            case 6004:
                ActivityLauncher.showToast(context, TextUtils.isEmpty(errorMessage) ? context.getString(R.string.res_code_6004) : errorMessage);
                break;
            case 6005:
                ActivityLauncher.showToast(context, TextUtils.isEmpty(errorMessage) ? context.getString(R.string.res_code_6005) : errorMessage);
                break;
            case 6006:
                ActivityLauncher.showToast(context, TextUtils.isEmpty(errorMessage) ? context.getString(R.string.res_code_6006) : errorMessage);
                break;
            case 6007:
                ActivityLauncher.showToast(context, TextUtils.isEmpty(errorMessage) ? context.getString(R.string.res_code_6007) : errorMessage);
                break;
            case 7003:
                ActivityLauncher.showToast(context, TextUtils.isEmpty(errorMessage) ? context.getString(R.string.res_code_7003) : errorMessage);
                break;
            case 7004:
                ActivityLauncher.showToast(context, TextUtils.isEmpty(errorMessage) ? context.getString(R.string.res_code_7004) : errorMessage);
                break;
            case 7005:
                ActivityLauncher.showToast(context, TextUtils.isEmpty(errorMessage) ? context.getString(R.string.res_code_7005) : errorMessage);
                break;
            case 7006:
                ActivityLauncher.showToast(context, TextUtils.isEmpty(errorMessage) ? context.getString(R.string.res_code_7006) : errorMessage);
                break;
            case 7007:
                ActivityLauncher.showToast(context, TextUtils.isEmpty(errorMessage) ? context.getString(R.string.res_code_7007) : errorMessage);
                break;
            case 7008:
                ActivityLauncher.showToast(context, TextUtils.isEmpty(errorMessage) ? context.getString(R.string.res_code_7008) : errorMessage);
                break;
            case 7009:
                ActivityLauncher.showToast(context, TextUtils.isEmpty(errorMessage) ? context.getString(R.string.res_code_7009) : errorMessage);
                break;
            case 7013:
                ActivityLauncher.showToast(context, TextUtils.isEmpty(errorMessage) ? context.getString(R.string.res_code_7013) : errorMessage);
                break;
            case 7014:
                ActivityLauncher.showToast(context, TextUtils.isEmpty(errorMessage) ? context.getString(R.string.res_code_7014) : errorMessage);
                break;
            case 8001:
                ActivityLauncher.showToast(context, TextUtils.isEmpty(errorMessage) ? context.getString(R.string.res_code_8001) : errorMessage);
                break;
            case 8002:
                ActivityLauncher.showToast(context, TextUtils.isEmpty(errorMessage) ? context.getString(R.string.res_code_8002) : errorMessage);
                break;
            case 8003:
                ActivityLauncher.showToast(context, TextUtils.isEmpty(errorMessage) ? context.getString(R.string.res_code_8003) : errorMessage);
                break;
            // Like code 1, 9500 is silent and returns true.
            case 9500:
                consumed = true;
                break;
            // Any unlisted code, for example 1011 or 404, toasts errorMessage, or server_busy when
            // that is empty, and returns false.
            default:
                ActivityLauncher.showToast(context, TextUtils.isEmpty(errorMessage) ? context.getString(R.string.server_busy) : errorMessage);
                break;
        }
        return consumed;
    }

    /**
     * Each call builds a new dialog, so repeated 1004 responses each show their own. The listener
     * holds both the dialog and the activity, so the active choice can dismiss the dialog and
     * launch ActiveActivity from this activity. The listener is set before show().
     */
    public static void showBindDialog(Activity activity) {
        // The dialog is created from the Activity passed in and is not stored anywhere here.
        ActiveDialog dialog = new ActiveDialog(activity);
        dialog.setListener(new BindDialogListener(dialog, activity));
        dialog.show();
    }
}
