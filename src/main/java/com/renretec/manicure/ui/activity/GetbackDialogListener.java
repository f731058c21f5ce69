/*
 * Exit-confirmation listener reached through a GetbackTitleListener. Confirming dismisses the
 * dialog and finishes the activity held by that title listener; cancel does nothing here.
 */
package com.renretec.manicure.ui.activity;

import com.renretec.manicure.ui.dialog.TipsDialog;

/**
 * 返回时确认退出弹窗的按钮点击监听器
 */
class GetbackDialogListener implements TipsDialog.TipsDialogListener {

	final GetbackTitleListener       activity;

	private final TipsDialog     dialog;

	GetbackDialogListener(GetbackTitleListener activity, TipsDialog dialog) {
		super();
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onConfirm() {
		dialog.dismiss();
		activity.activity.finish();
	}

	@Override
	public void onCancel() {
	}

}
