/*
 * Response listener for order actions started from a BaseOrderFragment. Both success and failure
 * log the reply under the owner's logTag and dismiss the owner's actionDialog. Success parses the
 * body into a BaseEntity and, only when ErrorHandler accepts its code, refreshes the list through
 * owner.onRefresh(); failure shows the network-error string instead.
 */
package com.renretec.manicure.ui.fragment;

import android.app.Activity;

import com.renretec.manicure.entity.BaseEntity;
import com.renretec.manicure.image.ErrorHandler;
import com.renretec.manicure.image.HttpRequest;
import com.renretec.manicure.seller.R;
import com.renretec.manicure.util.ActivityLauncher;
import com.renretec.manicure.util.EntityFactory;
import com.renretec.manicure.util.Logger;

/**
 * 网络事件的回调
 *
 */
class OrderRequestCallback implements HttpRequest.ResponseListener {

    final BaseOrderFragment owner;

    /**事件*/
    private final int actionCode;

    OrderRequestCallback(BaseOrderFragment owner, int actionCode) {
        this.owner = owner;
        this.actionCode = actionCode;
    }

    @Override
    public void onSuccess(int status, int requestCode, String content, String charset, Object context) {
        Logger.info(owner.logTag, "status:" + status + ", requestCode:" + requestCode + ", result:" + content);

        // Dismissed before parsing, so the dialog closes even when the server reports an error.
        owner.actionDialog.dismiss();

        // Type 0 yields the base entity, of which only code and msg are read here.
        BaseEntity entity = EntityFactory.createEntity(content, 0);
        // The list refreshes only when handleResponseCode accepts the response. The success toast
        // appears only for actionCode 1.
        if (ErrorHandler.handleResponseCode(owner.getActivity(), entity.code, entity.msg)) {
            if (actionCode == 1) {
                ActivityLauncher.showToast((Activity) owner.getActivity(), (CharSequence) "操作成功");
            }

            owner.onRefresh();
        }
    }

    @Override
    public void onFailure(int status, int requestCode, String content) {
        Logger.info(owner.logTag, "status:" + status + ", requestCode:" + requestCode + ", result:"
                + content);
        owner.actionDialog.dismiss();
        // A failed request never triggers onRefresh, so the list keeps its old content.
        ActivityLauncher.showToast((Activity) owner.getActivity(), (CharSequence) owner.getString(R.string.net_error));
    }

}
