/*
 * Thread whose only work, once started, is the given downloader's download().
 */
package com.renretec.manicure.update;

class DownloadThread extends Thread {

    final FileDownloader downloader;

    DownloadThread(FileDownloader downloader) {
        super();
        this.downloader = downloader;
    }

    @Override
    public void run() {
        this.downloader.download();
    }
}
