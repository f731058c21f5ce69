/*
 * Clears the grid's clicking flag so onItemClick accepts clicks again once this runs.
 */
package com.renretec.manicure.ui.view;

class ClickUnlockTask implements Runnable {
	final TagGridView gridView;

	ClickUnlockTask(TagGridView gridView) {
		this.gridView = gridView;
	}

	@Override
	public void run() {
		gridView.clicking = false;
	}
}
