/*
 * Keeps a reference to its comment layout; onClick has an empty body, so clicks do nothing.
 */
package com.renretec.manicure.ui.view;

import android.view.View;

class CommentOnClickListener implements View.OnClickListener {
	final CommentLayout layout;

	CommentOnClickListener(CommentLayout layout) {
		this.layout = layout;
	}

	@Override
	public void onClick(View view) {
	}
}
