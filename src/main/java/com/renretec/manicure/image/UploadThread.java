/*
 * Thread subclass that ImageUploader casts upload threads to; it adds a public running flag.
 */
package com.renretec.manicure.image;

public class UploadThread extends Thread {

    public boolean running;

    public UploadThread() {
    }

    public UploadThread(Runnable runnable) {
        super(runnable);
    }
}
