/*
 * Lazily builds one holder for the QQ SDK objects, all created with QQToken.APP_ID: a QQAuth, a
 * UserInfo bound to that QQAuth's token, and a Tencent instance, each returned by a getter.
 */
package com.renretec.manicure.third;

import android.content.Context;

import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQAuth;
import com.tencent.tauth.Tencent;

public class QQAuthManager {
    private static QQAuthManager instance;
    private QQAuth qqAuth;
    private Tencent tencent;
    private UserInfo userInfo;

    public static synchronized QQAuthManager getInstance(Context context) {
        if (instance == null) {
            instance = new QQAuthManager(context);
        }
        return instance;
    }

    private QQAuthManager(Context context) {
        qqAuth = QQAuth.createInstance(QQToken.APP_ID, context);
        // UserInfo takes qqAuth's token, so qqAuth must be created first.
        userInfo = new UserInfo(context, qqAuth.getQQToken());
        tencent = Tencent.createInstance(QQToken.APP_ID, context);
    }

    public QQAuth getQQAuth() {
        return qqAuth;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public Tencent getTencent() {
        return tencent;
    }
}
