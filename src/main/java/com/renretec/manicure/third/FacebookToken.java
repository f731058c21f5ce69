/*
 * Signs the user in to Facebook through the SDK's Session, keeps the resulting token in this
 * object's inherited fields, and posts feed stories through a web dialog. login makes a session
 * active and opens it when a cached token exists. Session then calls back into call, which on an
 * opened session records and saves the token and starts an asynchronous me request. That request
 * ends in saveUserInfo, which fills in the profile fields, saves again and notifies the registered
 * ILoginCallback. share needs the same active, opened session and reports each outcome to an
 * IFacebookShareListener.
 */
package com.renretec.manicure.third;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.LoggingBehavior;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.Settings;
import com.facebook.model.GraphUser;
import com.facebook.widget.WebDialog;
import com.renretec.manicure.seller.R;

public class FacebookToken extends BaseToken implements Session.StatusCallback {

    public static final String TAG = FacebookToken.class.getSimpleName();
    /**
     * A single listener: setLoginCallback replaces any earlier one. It is invoked from
     * saveUserInfo whether or not the profile fetch succeeded.
     */
    private ILoginCallback loginCallback;

    public interface ILoginCallback {
        public void onLogin(FacebookToken facebookToken);
    }

    public interface IFacebookShareListener{
        public void onShareSuccess();
        public void onShareFailure();
        public void onNotLoggedIn();
    }

    private static FacebookToken instance;

    public FacebookToken(Context context) {
        super(context);
        // Assigns Facebook-prefixed names to the inherited key fields; QQToken fills the same
        // fields with QQ-prefixed names.
        tokenKey = "FACEBOOK_TOKEN";
        tokenSecretKey = "FACEBOOK_TOKEN_SECRET";
        userIdKey = "FACEBOOK_USER_ID";
        expireTimeKey = "FACEBOOK_EXPTIME";
        modifyTimeKey = "FACEBOOK_MODIFY_TIME";
        syncKeyKey = "FACEBOOK_SYNC_KEY";
    }

    /**
     * Lazily creates the shared instance under the class lock. The context passed on the first
     * call is the one kept, and later contexts are ignored.
     */
    public static synchronized FacebookToken getInstance(Context context) {
        if (instance == null) {
            instance = new FacebookToken(context);
        }
        return instance;
    }

    /**
     * Does nothing when a session is already active. Otherwise it tries to restore one from the
     * saved-state bundle with this as callback, falls back to a fresh session, and makes it
     * active. Only a session in CREATED_TOKEN_LOADED, one that found a cached token, is opened
     * here; a fresh session without one is left unopened.
     */
    public void login(Activity activity, Bundle bundle) {
        // In debuggable builds only, this makes the SDK include access tokens in its log output.
        if ((activity.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            Settings.addLoggingBehavior(LoggingBehavior.INCLUDE_ACCESS_TOKENS);
        }
        Session session = Session.getActiveSession();

        if (session == null) {
            if (bundle != null) {
                session = Session.restoreSession(activity, null, this, bundle);
            }
            if (session == null) {
                session = new Session(activity);
            }

            Session.setActiveSession(session);

            if (session.getState().equals(SessionState.CREATED_TOKEN_LOADED)) {
                session.openForRead(new Session.OpenRequest(activity).setCallback(this));
            }
        }
    }

    @Override
    public void call(Session session, SessionState state, Exception exception) {
        Log.d(TAG, "session:" + session.toString() + ",SessionState:" + state + ",Exception:" + exception);
        // Tests the session's current state rather than the state argument, so transitions that do
        // not leave the session OPENED are only logged.
        if (session.getState() == SessionState.OPENED) {
            try {
                Session.setActiveSession(session);
                accessToken = session.getAccessToken();
                modifyTime = System.currentTimeMillis() / 1000;
                site = SupportSite.FACEBOOK;
                loggedIn = true;
                // The expiration is stored as epoch milliseconds, while modifyTime above is epoch
                // seconds.
                expireTime = session.getExpirationDate().getTime();
                // The token is saved before the profile request; profile fields arrive later
                // through saveUserInfo when the asynchronous call completes.
                save(context);

                Session facebookSession = Session.getActiveSession();
                if (facebookSession != null) {
                    Request.newMeRequest(facebookSession, new Request.GraphUserCallback() {

                        @Override
                        public void onCompleted(GraphUser user, Response response) {
                            saveUserInfo(user);
                        }
                    }).executeAsync();
                }
            } catch (Exception e) {
                // Any exception while storing the token shows this toast, and no login callback
                // fires.
                Toast.makeText(context, context.getString(R.string.facebook_login_fail), Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void saveUserInfo(GraphUser user) {
        try {
            userId = user.getId();
            nickName = user.getName();
            String sex = (String) user.getProperty("gender");
            // gender changes only when a gender property is present: 1 for the exact value "男",
            // otherwise 0. A missing property keeps the previous value.
            if (sex != null && !TextUtils.isEmpty("sex")) {
                if (TextUtils.equals(sex, "男")) {
                    gender = 1;
                } else {
                    gender = 0;
                }
            }
            save(context);
        } catch (Exception e) {
            // A null user makes getId throw, so the catch resets gender to 0 and skips the save.
            gender = 0;
        } finally {
            // Runs in finally so the login callback fires even when the profile could not be read
            // or saved.
            if (loginCallback != null) {
                loginCallback.onLogin(FacebookToken.this);
            }
        }
    }

    /**
     * shareListener must be non-null, since every outcome, including having no open session, is
     * reported to it.
     */
    public void share(final Activity activity, Bundle savedInstanceState, String title, String caption, String description, String link, String ImageUrl, final IFacebookShareListener shareListener) {
        Session facebookSession = Session.getActiveSession();
        if (facebookSession == null || facebookSession.isClosed() || !facebookSession.isOpened()) {
            shareListener.onNotLoggedIn();
            return;
        }
        Bundle params = new Bundle();
        params.putString("name", title);
        params.putString("caption", caption);
        params.putString("description", description);
        params.putString("link", link);
        params.putString("picture", ImageUrl);

        WebDialog.FeedDialogBuilder feedDialogBuilder = new WebDialog.FeedDialogBuilder(activity, facebookSession, params);
        feedDialogBuilder.setOnCompleteListener(new WebDialog.OnCompleteListener() {
            @Override
            public void onComplete(Bundle values, FacebookException error) {
                if (error == null) {
                    // A null error with no post_id is treated like a cancel: the same toast and
                    // onShareFailure.
                    String postId = values.getString("post_id");
                    if (postId != null) {
                        Toast.makeText(activity, activity.getString(R.string.success_to_share), Toast.LENGTH_SHORT).show();
                        shareListener.onShareSuccess();
                    } else {
                        Toast.makeText(activity, activity.getString(R.string.cancel_share), Toast.LENGTH_SHORT).show();
                        shareListener.onShareFailure();
                    }
                } else if (error instanceof FacebookOperationCanceledException) {
                    Toast.makeText(activity, activity.getString(R.string.cancel_share), Toast.LENGTH_SHORT).show();
                    shareListener.onShareFailure();
                } else {
                    Toast.makeText(activity, activity.getString(R.string.fail_to_share), Toast.LENGTH_SHORT).show();
                    shareListener.onShareFailure();
                }
            }

        });
        WebDialog feedDialog = feedDialogBuilder.build();
        feedDialog.show();
    }

    public void setLoginCallback(ILoginCallback loginCallback) {
        this.loginCallback = loginCallback;
    }
}
