/*
 * Opens the detail screen for a tapped settlement record. It puts the matching adapter item into a
 * Bundle under "settlement_already" and launches SettlementRecordDetailsActivity with it.
 */
package com.renretec.manicure.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.renretec.manicure.entity.SettlementAlreadyEntity;
import com.renretec.manicure.ui.activity.SettlementRecordDetailsActivity;
import com.renretec.manicure.util.ActivityLauncher;

class SettlementItemClickListener implements AdapterView.OnItemClickListener {

    final SettlementAlreadyFragment fragment;

    SettlementItemClickListener(SettlementAlreadyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position is offset by one for the list header
        SettlementAlreadyEntity.Settlement item = (SettlementAlreadyEntity.Settlement)fragment.adapter.getItem(position - 1);
        Bundle bundle = new Bundle();
        // The whole Settlement object travels in the Bundle, so the entity type has to be
        // Serializable for putSerializable to accept it.
        bundle.putSerializable("settlement_already", item);
        ActivityLauncher.startActivity(fragment.getActivity(), SettlementRecordDetailsActivity.class, bundle);
    }

}
