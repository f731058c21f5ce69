/*
 * Holds its comment layout but does nothing on click; being set as a listener still makes the view
 * clickable.
 */
package com.renretec.manicure.ui.view;

import android.view.View;

class CommentNoopClickListener implements View.OnClickListener {
	final CommentLayout layout;

	CommentNoopClickListener(CommentLayout layout) {
		this.layout = layout;
	}

	@Override
	public void onClick(View view) {
    	//空监听 拦截事件
	}
}
