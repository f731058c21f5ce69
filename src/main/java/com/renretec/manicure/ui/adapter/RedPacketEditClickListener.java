/*
 * Handles the second operation button of a packet row by calling onDelete on the adapter's
 * listener, but only when a listener is set and the captured packet's redStatus is 4.
 */
package com.renretec.manicure.ui.adapter;

import android.view.View;

import com.renretec.manicure.entity.StoreRedPacketEntity.StoreRedPacket;

class RedPacketEditClickListener implements View.OnClickListener {

    private final StoreRedPacket packet;
    final RedPacketAdapter adapter;

    RedPacketEditClickListener(RedPacketAdapter adapter, StoreRedPacket packet1) {
        this.adapter = adapter;
        this.packet = packet1;
    }

    @Override
    public void onClick(View v) {
        // redStatus is read from the captured object at click time, so a status change made to
        // that object after binding decides the outcome.
        if (adapter.listener != null && packet.redStatus == 4) {
            adapter.listener.onDelete(packet);
        }
    }

}
