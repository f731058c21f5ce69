/*
 * Plain Thread subclass whose only addition is a public mCancel flag, which the class itself never
 * reads.
 */
package com.renretec.manicure.net;

public class UpLoadPictureThread extends Thread {

    public boolean mCancel;

    public UpLoadPictureThread() {
        super();
    }

    public UpLoadPictureThread(Runnable runnable) {
        super(runnable);
    }
}
