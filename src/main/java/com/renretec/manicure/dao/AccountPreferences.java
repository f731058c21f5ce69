/*
 * Keeps the signed-in account in the private "account" SharedPreferences file and mirrors the
 * session id, user id and user name in fields for quick reads. getInstance builds one shared
 * instance. Its constructor loads those fields and registers the instance as a change listener.
 * saveLogin, clearLogin and setSessionId write the file, and a change to "session_id" makes the
 * listener reload all three fields. The third-party login type is never cached and is read from
 * the file on each call, and isLoggedIn also checks the file rather than the field.
 */
package com.renretec.manicure.dao;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.renretec.manicure.entity.LoginEntity;
import com.renretec.manicure.util.StringUtils3;

public final class AccountPreferences implements
        SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Single shared instance, created lazily by getInstance and never reset.
     */
    private static AccountPreferences instance;
    private final SharedPreferences preferences;

    private final Context context;

    private String sessionId;
    private String userId;
    private String userName;

    public String getSessionId() {
        return sessionId;
    }

    /**
     * The cached field changes at once and the commit is synchronous; the commit also triggers
     * onSharedPreferenceChanged, which reloads the same three fields from the file.
     */
    public void setSessionId( String sessionId ) {
        this.sessionId = sessionId;
        final SharedPreferences.Editor editor = preferences.edit();
        editor.putString( "session_id", sessionId );
        editor.commit();
    }
    
    private String extraInfo;
    
    public void setThirdLoginType( int thirdType ) {
    	final SharedPreferences.Editor editor = preferences.edit();
        editor.putInt( "third_login_type", thirdType );
        editor.commit();
    }
    
    public String getUserId() {
		return userId;
	}
    
    public String getUserName() {

		return userName;
	}
    
    public String getExtraInfo() {
		return extraInfo;
	}
    
    /**
     * A missing key reads as 0, which is also the value clearLogin writes.
     */
    public int getThirdLoginType() {
    	return preferences.getInt("third_login_type", 0);
    }

    private AccountPreferences( final Context context ) {
        this.context = context;

        preferences = context.getSharedPreferences( "account",
                Context.MODE_PRIVATE );
        loadPreferences();
    }

    public static AccountPreferences getInstance( final Context context ) {
        synchronized ( AccountPreferences.class ) {
            if ( instance == null ) {
                // Holding the application context rather than the caller's keeps this long-lived
                // instance from pinning an Activity.
                instance = new AccountPreferences(
                        context.getApplicationContext() );
            }
        }
        return instance;
    }

    public boolean isLoggedIn() {
        // A missing or empty stored session id, as left by clearLogin, counts as logged out.
        return !TextUtils.isEmpty( preferences.getString( "session_id", null ) );
    }

    public void saveLogin( final LoginEntity user ) {
        // Only a response with code 1 is saved; any other code leaves the previous login
        // untouched. The user id is stored as text, so 42 becomes "42".
        if ( user.code == 1 ) {
            final SharedPreferences.Editor editor = preferences.edit();
            editor.putString( "session_id", user.sessionId );
            editor.putString( "user_id", String.valueOf( user.userId ) );
            editor.putString( "user_name", user.userName );
            editor.commit();
        }
    }

    /**
     * Putting null removes each string key, so later reads return their null defaults; the login
     * type goes back to 0.
     */
    public void clearLogin() {
        final SharedPreferences.Editor editor = preferences.edit();
        editor.putString( "session_id", null );
        editor.putString( "user_id", null );
        editor.putString( "user_name", null );
        editor.putInt( "third_login_type", 0);
        editor.commit();
    }

    public void loadPreferences() {
        preferences.registerOnSharedPreferenceChangeListener( this );
        sessionId = preferences.getString( "session_id", null );
        userId = preferences.getString( "user_id", null );
        userName = preferences.getString( "user_name", null );
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onSharedPreferenceChanged( final SharedPreferences sharedPreferences, final String key ) {
        if (!StringUtils3.isEmpty(key)) {
            // All three keys are reread when the session id changes, because saveLogin and
            // clearLogin commit them together and the listener runs after the commit.
            if (key.equals("session_id")) {
                sessionId = preferences.getString("session_id", null);
                userId = preferences.getString("user_id", null);
                userName = preferences.getString("user_name", null);
            }
        }
    }

}
