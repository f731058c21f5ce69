/*
 * A Runnable tied to the publish activity whose run does nothing, so posting it has no effect.
 */
package com.renretec.manicure.ui.activity;

class PublishEmptyTask implements Runnable {
    final PublishActivity activity;

    PublishEmptyTask(PublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
    }
}
