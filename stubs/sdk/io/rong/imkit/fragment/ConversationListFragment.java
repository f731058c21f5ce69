// Stand-in for the RongCloud IM kit (io.rong.imkit.fragment); not the real library.
package io.rong.imkit.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** The conversation list. No chat server is reached, so it is always empty. */
public class ConversationListFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A plain text view and no list, where RongCloud's fragment lists the user's
		// conversations.
		TextView empty = new TextView(inflater.getContext());
		empty.setGravity(Gravity.CENTER);
		empty.setText("暂无会话");
		empty.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		return empty;
	}
}
