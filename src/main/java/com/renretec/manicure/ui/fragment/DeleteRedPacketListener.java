/*
 * Confirm-click handler for deleting a store red packet: it closes the confirmation dialog, then
 * posts the packet's redId as "red_id" to the delete endpoint. The owning
 * BaseStoreRedPacketFragment is set as the response listener, so it receives the result of this
 * request, which carries mode 1200005.
 */
package com.renretec.manicure.ui.fragment;

import android.view.View;

import com.renretec.manicure.entity.StoreRedPacketEntity;
import com.renretec.manicure.image.HttpRequest;
import com.renretec.manicure.ui.dialog.ActionDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * 删除红包的点击事件
 *
 */
class DeleteRedPacketListener implements View.OnClickListener {

    final BaseStoreRedPacketFragment owner;

    private final ActionDialog dialog;

    private final StoreRedPacketEntity.StoreRedPacket packet;

    DeleteRedPacketListener(BaseStoreRedPacketFragment owner, ActionDialog dialog, StoreRedPacketEntity.StoreRedPacket packet) {
        this.owner = owner;
        this.dialog = dialog;
        this.packet = packet;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // One parameter only; the packet is identified solely by its redId.
        Map<String, String> params = new HashMap<String, String>();
        params.put("red_id", packet.redId);
        HttpRequest.getInstance(owner.getActivity()).setUrl("http://mapp.nailapp.example/mapi/delete_one_red_packet").addParams(params)
                .setMethod("post").setMode(1200005).setListener(owner).execute();
    }
}
