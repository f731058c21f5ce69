/*
 * Exposes methods that JavaScript in a WebView can call through @JavascriptInterface, each acting
 * on the context passed in, which is expected to be the hosting activity. Page requests become
 * toasts, activity launches, callbacks handed to specific activity types, finishing the activity,
 * or a dial screen. openAmMapActivity stores its argument in a static field before starting the
 * map screen, and getJsBaseEntity later parses that stored string, so the value is shared by all
 * instances and the last call wins.
 */
package com.renretec.manicure.entity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.JavascriptInterface;

import com.renretec.manicure.ui.BaseActivity;
import com.renretec.manicure.ui.activity.CreateStoreActivity;
import com.renretec.manicure.ui.activity.ShopChooseMapActivity;
import com.renretec.manicure.ui.activity.ShowNailWebViewActivity;
import com.renretec.manicure.util.ActivityLauncher;
import com.renretec.manicure.util.UserManager;

import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class JsInteractor {

    private Context mContext;

    public JsInteractor(Context context) {
        mContext = context;
    }

    @JavascriptInterface
    public void showToast(String content) {
        ActivityLauncher.showToast(mContext, content);
    }
    @JavascriptInterface
    public void openClientSeller(){

    }

    /**
     * Shared by every instance; holds the argument of the most recent openAmMapActivity call and
     * is null until the first one.
     */
    public static String json;
    @JavascriptInterface
    public void openAmMapActivity(String json){
        JsInteractor.json = json;
        // The context must be a BaseActivity or the cast throws ClassCastException; the result
        // returns to that activity under request code 203.
        Intent intent = new Intent(mContext, ShopChooseMapActivity.class);
        ((BaseActivity) mContext).startActivityForResult(intent, 203);
    }

    @JavascriptInterface
    public String getUserInfo() {
        return UserManager.getInstance().getUserInfoUrl();
    }

    @JavascriptInterface
    public void openFileChooser(String json) {
        // The single-argument decode uses the platform default charset, while JsBaseEntity decodes
        // with UTF-8.
        json = URLDecoder.decode(json);
        try {
            JSONObject jsonObject = new JSONObject(json);
            String callback = jsonObject.optString("callback");
            // The callback is kept only when the host is a ShowNailWebViewActivity or a
            // CreateStoreActivity; otherwise it is dropped.
            if (mContext instanceof ShowNailWebViewActivity) {
                ((ShowNailWebViewActivity) mContext).setCallbackUrl(callback);
            } else if (mContext instanceof CreateStoreActivity) {
                ((CreateStoreActivity) mContext).setJsParam(callback);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The json argument is ignored; the hosting activity is finished, so the context must be an
     * Activity.
     */
    @JavascriptInterface
    public void turnToHomePage(String json){
        ((Activity) mContext).finish();
    }

    @JavascriptInterface
    public void createSucceed(String json){
        // Only a ShowNailWebViewActivity host reacts, calling reloadPage on whatever
        // setCloseOnBack returns; any other host ignores the call.
        if (mContext instanceof ShowNailWebViewActivity) {
            ((ShowNailWebViewActivity) mContext).setCloseOnBack().reloadPage();
        }
    }

    @JavascriptInterface
    public void dial(String phone){
        // ACTION_DIAL opens the dialer with the number filled in and places no call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phone, null));
        mContext.startActivity(intent);
    }

    /**
     * Parses the string saved by the last openAmMapActivity; before any such call json is null,
     * decoding fails inside JsBaseEntity, and every field of the result is null.
     */
    public static JsBaseEntity getJsBaseEntity(){
        JsBaseEntity jsBaseEntity = new JsBaseEntity(json);
        return jsBaseEntity;
    }
}
