/*
 * Handles WeChat sign-in and keeps its OAuth credentials. One shared instance loads the cached
 * credentials from the "weixin" preferences file. login either refreshes them or sends a SendAuth
 * request to the WeChat app, and requestAccessToken exchanges the code from the returned
 * SendAuth.Resp. Both token calls end in parseTokenResponse, which copies the result into the
 * BaseToken fields, saves them and reports status 2; outside demo mode it also stores the raw
 * values and calls fetchUserInfo. parseUserInfo then fills userInfo, and notifyAuthSuccess
 * publishes a new BaseToken through ThirdAuthEnvent.
 */
package com.renretec.manicure.third;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.renretec.manicure.image.HttpRequest;
import com.renretec.manicure.util.Logger;
import com.tencent.mm.sdk.modelmsg.SendAuth;

import java.util.Map;

import org.json.JSONObject;

public class WeixinToken extends BaseToken {

    /**
     * Each endpoint prefix ends in "?" so the query string can be appended to it directly.
     */
    private static final String ACCESS_TOKEN_URL = "https://api.weixin.qq.com/sns/oauth2/access_token?";
    private static final String REFRESH_TOKEN_URL = "https://api.weixin.qq.com/sns/oauth2/refresh_token?";
    private static final String USER_INFO_URL = "https://api.weixin.qq.com/sns/userinfo?";

    /**
     * Profile fields parsed from the userinfo response; parseUserInfo is the only code that fills
     * them.
     */
    public class WeixinUserInfo {
        public String openId;
        public String nickname;
        public int sex;
        public String province;
        public String city;
        public String country;
        public String headImgUrl;
        public String unionId;
    }

    private Context context;
    /**
     * These keys live in the separate "weixin" preferences file and hold the raw OAuth response,
     * apart from the WEIXIN_* key names the constructor gives to BaseToken.
     */
    private static final String PREFS_NAME = "weixin";
    private static final String KEY_ACCESS_TOKEN = "access_token";
    private static final String KEY_EXPIRES_IN = "expires_in";
    private static final String KEY_REFRESH_TOKEN = "refresh_token";
    private static final String KEY_OPENID = "openid";
    private static final String KEY_SCOPE = "scope";
    /**
     * Stores the save time in seconds since the epoch; zero means no token is stored, and then
     * isTokenValid returns false.
     */
    private static final String KEY_LAST_TIME = "last_time";
    private final SharedPreferences preferences;

    /**
     * Created by the first getInstance call; the Context passed then is kept for the life of the
     * process, and contexts passed later are ignored.
     */
    private static WeixinToken instance;
    private static final String LOG_TAG = "WeixinToken";
    private static final String LOGIN_STATE = "loagin_status";

    /**
     * In-memory copies of the stored values, shared by the request builders and the parsers; every
     * token response overwrites them.
     */
    private String accessToken;
    private long expiresIn;
    private String refreshToken;
    private String openId;
    private String scope;

    private WeixinUserInfo userInfo;

    /**
     * Sets the BaseToken key names, opens the preferences in mode 0 (private) and loads the cached
     * values, so a new instance starts from whatever was last committed.
     */
    private WeixinToken(Context context) {
        super(context);
        this.context = context;
        tokenKey = "WEIXIN_TOKEN";
        tokenSecretKey = "WEIXIN_TOKEN_SECRET";

        userIdKey = "WEIXIN_USER_ID";
        expireTimeKey = "WEIXIN_EXPTIME";
        modifyTimeKey = "WEIXIN_MODIFY_TIME";
        syncKeyKey = "WEIXIN_SYNC_KEY";
        preferences = context.getSharedPreferences(PREFS_NAME, 0);
        loadFromPrefs();
    }

    public static WeixinToken getInstance(Context context) {
        if (instance == null) {
            instance = new WeixinToken(context);
        }
        return instance;
    }

    public void loadFromPrefs() {
        // Missing keys fall back to "" and 0, the same values clearToken writes.
        accessToken = preferences.getString(KEY_ACCESS_TOKEN, "");
        expiresIn = preferences.getLong(KEY_EXPIRES_IN, 0);
        refreshToken = preferences.getString(KEY_REFRESH_TOKEN, "");
        openId = preferences.getString(KEY_OPENID, "");
        scope = preferences.getString(KEY_SCOPE, "");
    }

    public void login(boolean demo) {
        // Nothing happens if Weixin.registerWithToast returns false.
        if (!Weixin.registerWithToast(context))
            return;
        this.demo = demo;
        // Reloads first so isTokenValid reads the committed expiresIn and refreshToken() sends the
        // committed refresh token.
        loadFromPrefs();
        // A stored token goes to the refresh endpoint without asking the user again; otherwise an
        // authorization request with scope snsapi_userinfo goes to the WeChat app, and its reply
        // must later be passed to requestAccessToken.
        if (isTokenValid()) {
            refreshToken();
        } else {
            SendAuth.Req request = new SendAuth.Req();
            request.scope = "snsapi_userinfo";
            request.state = LOGIN_STATE;
            Weixin.getApi().sendReq(request);
        }
    }

    /**
     * Resets only the preferences; the in-memory fields keep their values until loadFromPrefs runs
     * again. Zeroing last_time makes isTokenValid false from then on, and commit writes
     * synchronously.
     */
    public void clearToken() {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(KEY_ACCESS_TOKEN, "");
        editor.putLong(KEY_EXPIRES_IN, 0);
        editor.putString(KEY_REFRESH_TOKEN, "");
        editor.putString(KEY_OPENID, "");
        editor.putString(KEY_SCOPE, "");
        editor.putLong(KEY_LAST_TIME, 0);
        editor.commit();
    }

    /**
     * 第一次获取accewss_token和openid
     */
    public void requestAccessToken(SendAuth.Resp response) {

        // The authorization code goes into the query string with grant_type=authorization_code;
        // the POST carries no body parameters.
        String codeJoin = "&code=" + response.code;
        HttpRequest.getInstance(context).setMethod("post").addParams((Map) null)
                .setUrl(ACCESS_TOKEN_URL + "appid=YOUR_WEIXIN_APP_ID&secret=YOUR_WEIXIN_APP_SECRET" + codeJoin + "&grant_type=authorization_code")
                .setListener(new HttpRequest.ResponseListener() {
                    @Override
                    public void onSuccess(int statusCode, int requestCode, String orginUrl, String cacheUrl, Object object) {
                        Logger.info(LOG_TAG, "requestNewestToken status=" + statusCode);
                        // The onSuccess string argument named orginUrl is parsed as the JSON
                        // response body.
                        parseTokenResponse(orginUrl);
                    }

                    @Override
                    public void onFailure(int statusCode, int requestCode, String body) {
                        // Failures are only logged and no ThirdAuthEnvent notification is sent, so
                        // listeners get no result on this path.
                        Logger.info(LOG_TAG, "requestNewestToken status=" + statusCode + ",result:" + body);
                    }
                }).execute();
    }


    public void refreshToken() {

        // Uses the refreshToken field from loadFromPrefs or from the last parse; an empty value is
        // sent as is.
        String codeJoin = "&refresh_token=" + refreshToken;
        HttpRequest.getInstance(context).setMethod("post").addParams((Map) null)
                .setUrl(REFRESH_TOKEN_URL + "appid=YOUR_WEIXIN_APP_ID&grant_type=refresh_token" + codeJoin)
                .setListener(new HttpRequest.ResponseListener() {
                    @Override
                    public void onSuccess(int statusCode, int requestCode, String orginUrl, String cacheUrl, Object object) {
                        Logger.info(LOG_TAG, "requestRefreshToken:status=" + statusCode);
                        // Uses the same parse as the first exchange, so a refreshed token is
                        // stored and published the same way.
                        parseTokenResponse(orginUrl);
                    }

                    @Override
                    public void onFailure(int statusCode, int requestCode, String body) {
                        Logger.info(LOG_TAG, "status=" + statusCode + ",result:" + body);
                    }
                }).execute();
    }

    public void fetchUserInfo() {
        // Needs the accessToken and openId set by a successful parseTokenResponse.
        String urlParams = "access_token=" + accessToken + "&openid=" + openId;
        String url = USER_INFO_URL + urlParams;
        HttpRequest.getInstance(context).setMethod("post").addParams((Map) null)
                .setUrl(url)
                .setListener(new HttpRequest.ResponseListener() {
                    @Override
                    public void onSuccess(int statusCode, int requestCode, String orginUrl, String cacheUrl, Object object) {
                        Logger.info(LOG_TAG, "requestUserInfo status=" + statusCode + ",result:" + orginUrl);
                        parseUserInfo(orginUrl);
                    }

                    @Override
                    public void onFailure(int statusCode, int requestCode, String body) {
                        Logger.info(LOG_TAG, "status=" + statusCode + ",result:" + body);
                        // A failed profile request still publishes the token, just without gender
                        // and nickname unless userInfo was filled earlier.
                        notifyAuthSuccess();
                    }
                }).execute();
    }

    /**
     * The accessToken field is overwritten before the emptiness check, so a response without a
     * token leaves it empty and listeners receive a null token.
     */
    private void parseTokenResponse(String body) {
        try {
            JSONObject json = new JSONObject(body);
            accessToken = json.optString("access_token");
            if (TextUtils.isEmpty(accessToken)) {
                ThirdAuthEnvent.getInstance().notifyToken(null);
                return;
            }
            expiresIn = json.optLong("expires_in");
            refreshToken = json.optString("refresh_token");
            openId = json.optString("openid");
            scope = json.optString("scope");
            //set base infos
            expireTime = expiresIn;
            // Copies the response into the BaseToken fields that save writes. expireTime gets the
            // raw lifetime in seconds (for example 7200), and modifyTime gets the current time in
            // seconds.
            super.accessToken = accessToken;
            userId = openId;
            modifyTime = System.currentTimeMillis() / 1000;
            site = SupportSite.WEIXIN;
            save(context);

            // Status 2 is sent before the demo check, so demo logins report it too.
            ThirdAuthEnvent.getInstance().notifyStatus(2);
            // In demo mode nothing is written to the "weixin" file and no profile is fetched, so
            // notifyAuthSuccess is never reached from here.
            if (!demo) {
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString(KEY_ACCESS_TOKEN, accessToken);
                editor.putLong(KEY_EXPIRES_IN, expiresIn);
                editor.putString(KEY_REFRESH_TOKEN, refreshToken);
                editor.putString(KEY_OPENID, openId);
                editor.putString(KEY_SCOPE, scope);
                // This last_time stamp is what lets isTokenValid see a stored token later.
                editor.putLong(KEY_LAST_TIME, System.currentTimeMillis() / 1000);
                editor.commit();
                //拉取用户信息
                fetchUserInfo();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Malformed JSON is reported as a null token, the same as a missing access_token.
            ThirdAuthEnvent.getInstance().notifyToken(null);
        }
    }

    /**
     * Valid means a token was saved and either its lifetime has not passed or the lifetime is two
     * hours or less. Example: saved at 1000 with expiresIn 86400, checked at 50000, gives 49000 <
     * 86400, so true; with expiresIn 7200 the result is true at any time after saving. It reads
     * the in-memory expiresIn, so loadFromPrefs must run first, as login does.
     */
    public boolean isTokenValid() {
        long lastTime = preferences.getLong(KEY_LAST_TIME, 0);
        long currentTime = System.currentTimeMillis() / 1000;
        return lastTime != 0 && ((currentTime - lastTime < expiresIn) || expiresIn <= (2 * 3600));
    }

    /**
     * A parse failure is only printed, so no token is published on this path.
     */
    private void parseUserInfo(String body) {
        try {
            JSONObject json = new JSONObject(body);
            userInfo = new WeixinUserInfo();
            userInfo.openId = json.optString("openid");
            userInfo.nickname = json.optString("nickname");
            userInfo.sex = json.optInt("sex");
            userInfo.province = json.optString("province");
            userInfo.city = json.optString("city");
            userInfo.country = json.optString("country");
            userInfo.headImgUrl = json.optString("headimgurl");
            userInfo.unionId = json.optString("unionid");
            notifyAuthSuccess();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Publishes a new BaseToken instead of this object, and its expireTime is absolute: modifyTime
     * 1000 plus expiresIn 7200 gives 8200.
     */
    final void notifyAuthSuccess() {
        BaseToken token = new BaseToken(context);
        token.accessToken = accessToken;
        token.userId = openId;
        token.modifyTime = System.currentTimeMillis() / 1000;
        token.expireTime = token.modifyTime + expiresIn;
        token.site = SupportSite.WEIXIN;
        if (userInfo != null) {
            token.gender = userInfo.sex;
            token.nickName = userInfo.nickname;
        }
        ThirdAuthEnvent.getInstance().notifyToken(token);
    }

    /**
     * Null until a profile response has been parsed.
     */
    public WeixinUserInfo getUserInfo() {
        return userInfo;
    }
}
