// Stand-in for the umeng push SDK (com.umeng.message); not the real library.
package com.umeng.message;

import android.app.Service;

/** Base of an app's own push service; the stand-in never starts one (messages go to PushAgent's handlers). */
public abstract class UmengBaseIntentService extends Service {
}
