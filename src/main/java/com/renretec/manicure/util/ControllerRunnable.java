/*
 * Runnable that, when run, asks the AppFileManager it was given to delete its expired files.
 */
package com.renretec.manicure.util;

class ControllerRunnable implements Runnable {

    final AppFileManager controller;

    ControllerRunnable(AppFileManager controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        controller.deleteExpiredFiles();
    }
}
