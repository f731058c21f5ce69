/*
 * Confirm handler for a template dialog: it closes the given dialog and asks the activity to
 * disable the given template. Both are fixed when the listener is built, so each dialog needs its
 * own listener.
 */
package com.renretec.manicure.ui.activity;

import android.view.View;

import com.renretec.manicure.entity.StyleTemplateEntity;
import com.renretec.manicure.ui.dialog.ActionDialog;

class StyleTemplateApplyListener implements View.OnClickListener {
	
	final StyleTemplateManagerActivity activity;
	
	private final ActionDialog dialog;
	private final StyleTemplateEntity.StyleTemplate template;
	
	StyleTemplateApplyListener(StyleTemplateManagerActivity activity, ActionDialog dialog, StyleTemplateEntity.StyleTemplate template){
		this.activity = activity;
		this.dialog = dialog;
		this.template = template;
	}
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();
		activity.disableTemplate(template);
	}
}
