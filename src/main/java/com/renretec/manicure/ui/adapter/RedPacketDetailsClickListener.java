/*
 * Forwards a click on a packet row's details text to the adapter's listener as onDetails, using
 * the packet captured when the row was bound; it does nothing while no listener is set.
 */
package com.renretec.manicure.ui.adapter;

import android.view.View;

import com.renretec.manicure.entity.StoreRedPacketEntity.StoreRedPacket;

class RedPacketDetailsClickListener implements View.OnClickListener {

    private final StoreRedPacket packet;
    final RedPacketAdapter adapter;

    RedPacketDetailsClickListener(RedPacketAdapter adapter, StoreRedPacket packet1) {
        this.adapter = adapter;
        this.packet = packet1;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onDetails(packet);
        }
    }

}
