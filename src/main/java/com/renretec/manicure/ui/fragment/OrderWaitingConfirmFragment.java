/*
 * Tab for unconfirmed orders, shared through a lazily created static instance. From each onResume
 * until onStop it also runs a timer that ticks once a second.
 */
package com.renretec.manicure.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;

import com.renretec.manicure.ui.adapter.OrderWaitingConfirmAdapter;

public class OrderWaitingConfirmFragment extends BaseOrderFragment {

	public static final OrderWaitingConfirmFragment getInstance() {
		if (instance == null) {
			instance = new OrderWaitingConfirmFragment();
		}
		return instance;
	}

	private static OrderWaitingConfirmFragment instance;
	private static final int MSG_COUNTDOWN = 1;
	CountDownTimer countDownTimer;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		logTag = OrderWaitingConfirmFragment.class.getSimpleName();
		filterType = "unconfirmed";
		adapter = new OrderWaitingConfirmAdapter(getActivity());
	}

	@Override
	public void onResume() {
		super.onResume();
		// 启动计时器
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		// Long.MAX_VALUE as the total means the timer never finishes on its own; it ticks every
		// 1000 ms until it is cancelled.
		countDownTimer = new OrderConfirmCountDownTimer(this,
				Long.MAX_VALUE, 1000L);
		countDownTimer.start();
	}

	// 订单倒计时Handler
	@SuppressLint("HandlerLeak")
	Handler handler = new OrderCountdownHandler(this);

	@Override
	public void onStop() {
		super.onStop();
		countDownTimer.cancel();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (instance == this) {
			instance = null;
		}
	}


}
