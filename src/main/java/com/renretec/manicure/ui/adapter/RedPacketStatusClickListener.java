/*
 * Handles the first operation button of a packet row by mapping the captured packet's redStatus to
 * a listener call: 0 calls onPause2, 2 calls onContinue and 4 calls onEdit. Statuses 1 and 3,
 * whose button is hidden, any other value, and a missing listener all do nothing.
 */
package com.renretec.manicure.ui.adapter;

import android.view.View;

import com.renretec.manicure.entity.StoreRedPacketEntity.StoreRedPacket;

class RedPacketStatusClickListener implements View.OnClickListener {

    private final StoreRedPacket packet;
    final RedPacketAdapter adapter;

    RedPacketStatusClickListener(RedPacketAdapter adapter, StoreRedPacket packet) {
        this.adapter = adapter;
        this.packet = packet;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            if (packet.redStatus == 0) {
                adapter.listener.onPause2(packet);
            } else if (packet.redStatus == 2) {
                adapter.listener.onContinue(packet);
            } else if (packet.redStatus == 4) {
                adapter.listener.onEdit(packet);
            }
        }
    }

}
