package com.renretec.manicure.update;

/**
 * Shows the download progress dialog on the UI thread:
 * if the dialog is not displayed yet it is shown with progress 0,
 * otherwise its progress is updated.
 */

class DialogUpdateTask implements Runnable {
	final DownloadCallback host;
	private final int progress;

	DialogUpdateTask(DownloadCallback host, int progress) {
		this.host = host;
		this.progress = progress;
	}

	// 在UI线程中显示弹出窗口
	public void run() {
		// The first call only shows the dialog at 0; the passed progress is applied only on later
		// calls, once the dialog reports showing.
		if (this.host.manager.progressDialog.isShowing()) {
			this.host.manager.progressDialog.setProgress(this.progress);
		} else {
			this.host.manager.progressDialog.show();
			this.host.manager.progressDialog.setProgress(0);
		}
	}
}
