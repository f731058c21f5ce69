/*
 * Click handler for a settlement row's message icon; it builds a target user from the settlement's
 * user id and nickname and opens a chat with that user through RongYunManager, using the adapter's
 * context.
 */
package com.renretec.manicure.ui.adapter;

import android.view.View;

import com.renretec.manicure.account.RongYunManager;
import com.renretec.manicure.entity.SettlementNotyetEntity;
import com.renretec.manicure.entity.UserInfoEntity;

/**
 * 发消息点击事件监听
 */
class ChatClickListener implements View.OnClickListener {
	private final SettlementNotyetEntity.Settlement settlement;
	final SettlementNotyetAdapter adapter;

	ChatClickListener(SettlementNotyetAdapter settlementNotyetAdapter, SettlementNotyetEntity.Settlement settlement) {
		this.adapter = settlementNotyetAdapter;
		this.settlement = settlement;
	}

	@Override
	public void onClick(View v) {
		UserInfoEntity targetUserInfo = new UserInfoEntity();
		targetUserInfo.userId = settlement.userId;
		// The nickname is copied only when present; otherwise the new entity keeps its default.
		if (settlement.userInfo.nick != null) {
			targetUserInfo.userNick = settlement.userInfo.nick;
		}
		RongYunManager.getInstance().startChat(adapter.context, targetUserInfo, false);
	}
}
