/*
 * Control runs from onCreate to FacebookToken.login and then to initViews, which opens a new read
 * session, replays an already open one, or gives up. Session changes reach call(), which hands
 * open sessions to FacebookToken, and that object reports back through onLogin. The done flag
 * makes sure exactly one of onLogin, fail or cancel publishes to ThirdAuthEnvent and sets the
 * result, however many callbacks arrive.
 */
package com.renretec.manicure.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import com.facebook.FacebookOperationCanceledException;
import com.facebook.Session;
import com.facebook.SessionState;
import com.renretec.manicure.third.FacebookToken;
import com.renretec.manicure.third.ThirdAuthEnvent;
import com.renretec.manicure.ui.BaseActivity;

/**
 * Facebook 登录：打开 Facebook 会话，取到用户后通过 ThirdAuthEnvent 把 token 交给登录页，然后关闭。
 * Started for result (request code 100) by the login screens; it has no layout of its own, only
 * the loading dialog while Facebook signs the user in. A failed sign-in is announced as a null
 * token, a cancelled one as a cancel.
 */
public class FacebookLoginActivity extends BaseActivity implements FacebookToken.ILoginCallback, Session.StatusCallback {

	private static final String TAG = FacebookLoginActivity.class.getSimpleName();

	private FacebookToken facebookToken;
	private boolean done;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		facebookToken = FacebookToken.getInstance(this);
		facebookToken.setLoginCallback(this);
		facebookToken.login(this, savedInstanceState);
		initViews();
	}

	@Override
	protected void initViews() {
		showLoading();
		Session session = Session.getActiveSession();
		// login() only reopens a cached session; a new one is opened here.
		if (session != null && !session.isOpened() && !session.isClosed()) {
			// Passing this as the callback routes every later state change of the new session to
			// call().
			session.openForRead(new Session.OpenRequest(this).setCallback(this));
		} else if (session != null && session.isOpened()) {
			facebookToken.call(session, session.getState(), null);
		} else {
			// When there is no active session at all, the sign-in ends as a cancel, not a failure.
			cancel();
		}
	}

	/**
	 * Session changes: an open session is handed to FacebookToken (which then reads the user and
	 * calls onLogin); a closed one ends the sign-in.
	 */
	@Override
	public void call(Session session, SessionState state, Exception exception) {
		if (session.isOpened()) {
			facebookToken.call(session, state, exception);
		} else if (session.isClosed()) {
			// Closing with FacebookOperationCanceledException, or with no exception, counts as the
			// user cancelling. Any other exception is a failure and is reported as a null token.
			if (exception != null && !(exception instanceof FacebookOperationCanceledException)) {
				fail();
			} else {
				cancel();
			}
		}
	}

	@Override
	public void onLogin(FacebookToken token) {
		// Any call after the first report returns here, so listeners hear only one outcome.
		if (done) {
			return;
		}
		done = true;
		hideLoading();
		ThirdAuthEnvent.getInstance().notifyToken(token);
		setResult(RESULT_OK, new Intent());
		finish();
	}

	private void fail() {
		if (done) {
			return;
		}
		done = true;
		hideLoading();
		ThirdAuthEnvent.getInstance().notifyToken(null);
		setResult(RESULT_CANCELED);
		finish();
	}

	private void cancel() {
		if (done) {
			return;
		}
		done = true;
		hideLoading();
		ThirdAuthEnvent.getInstance().notifyCancel();
		setResult(RESULT_CANCELED);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Session session = Session.getActiveSession();
		if (session != null) {
			// The session needs this result to complete a sign-in started from this screen.
			session.onActivityResult(this, requestCode, resultCode, data);
		}
	}

	@Override
	public void onBackPressed() {
		// Back reports a cancel instead of just closing, so the login screen is not left waiting
		// for an outcome.
		cancel();
	}

	@Override
	protected void onDestroy() {
		// The callback is cleared so that FacebookToken, obtained through getInstance, holds no
		// reference to this finished screen.
		facebookToken.setLoginCallback(null);
		super.onDestroy();
	}

	@Override
	public String getPageName() {
		return TAG;
	}
}
