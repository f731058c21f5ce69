/*
 * Passes the item position fixed at construction to the level view's onItemClick, whichever view
 * received the click.
 */
package com.renretec.manicure.ui.view;

import android.view.View;

class LevelClickListener implements View.OnClickListener {
	final SearchTagLevelView2 levelView;
	private final int position;

	LevelClickListener(SearchTagLevelView2 levelView, int position) {
		this.levelView = levelView;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		levelView.onItemClick(position);
	}
}
