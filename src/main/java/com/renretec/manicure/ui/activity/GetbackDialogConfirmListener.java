/*
 * Confirming the exit tips dialog dismisses it and then finishes the getback activity. Cancelling
 * takes no action in this listener, so the user stays on the screen.
 */
package com.renretec.manicure.ui.activity;

import com.renretec.manicure.ui.dialog.TipsDialog;

/**
 * 确认退出页面的弹窗监听器
 */
class GetbackDialogConfirmListener implements TipsDialog.TipsDialogListener {

	final ShopManicuristGetbackActivity         activity;

	private final TipsDialog    dialog;

	GetbackDialogConfirmListener(ShopManicuristGetbackActivity activity, TipsDialog dialog) {
		super();
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onConfirm() {
		dialog.dismiss();
		activity.finish();
	}

	@Override
	public void onCancel() {
	}

}
