/*
 * Polling thread that, while the downloader's running flag is set, passes processed and total size
 * to its listener about every 500 ms.
 */
package com.renretec.manicure.update;

import android.util.Log;

class ProgressReporter extends Thread {

    final FileDownloader downloader;

    ProgressReporter(FileDownloader downloader) {
        super();
        this.downloader = downloader;
    }

    @Override
    public void run() {
        // The loop exits only when running turns false; an interrupt is printed and polling
        // continues.
        while (downloader.running) {
            if (downloader.listener != null) {
                Log.d("FileDownloader", "tag:"+downloader.name+"processed:" + downloader.processedSize + " mFileSize:"
                        + downloader.fileSize);
                downloader.listener.onProgress(downloader.processedSize, downloader.fileSize);
            }
            try {
                Thread.sleep(500L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
