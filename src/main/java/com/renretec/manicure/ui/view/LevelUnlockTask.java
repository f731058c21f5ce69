/*
 * Clears the level view's clickLocked flag when run, letting item clicks through again.
 */
package com.renretec.manicure.ui.view;

class LevelUnlockTask implements Runnable {
	final SearchTagLevelView2 levelView;

	LevelUnlockTask(SearchTagLevelView2 levelView) {
		this.levelView = levelView;
	}

	@Override
	public void run() {
		levelView.clickLocked = false;
	}
}
