/*
 * Click handler for a settlement row's phone icon; it places a call to the customer's mobile
 * number through the owning adapter's context.
 */
package com.renretec.manicure.ui.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.renretec.manicure.entity.SettlementNotyetEntity;

/**
 * 打电话点击事件监听
 */
class CallClickListener implements View.OnClickListener {
	private final SettlementNotyetEntity.Settlement settlement;
	final SettlementNotyetAdapter adapter;

	CallClickListener(SettlementNotyetAdapter settlementNotyetAdapter, SettlementNotyetEntity.Settlement settlement) {
		this.adapter = settlementNotyetAdapter;
		this.settlement = settlement;
	}

	@Override
	public void onClick(View v) {
		// If settlement, userInfo or mobilePhone is missing, the click does nothing instead of
		// building a tel: URI from null.
		if (settlement == null || settlement.userInfo == null || settlement.userInfo.mobilePhone == null) {
			return;
		}
        Intent intent = new Intent();
        // The CALL action dials directly instead of opening the dialer, which needs the call-phone
        // permission.
        intent.setAction("android.intent.action.CALL");
        intent.setData(Uri.parse("tel:" + settlement.userInfo.mobilePhone));
        this.adapter.context.startActivity(intent);
	}
}
