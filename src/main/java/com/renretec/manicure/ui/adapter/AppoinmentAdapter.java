/*
 * Abstract base for appointment list adapters that holds one click listener, which subclasses hand
 * to each row so that the row's buttons can report actions on an Appointment back to the screen.
 */
package com.renretec.manicure.ui.adapter;

import android.content.Context;

import com.renretec.manicure.entity.AppointmentEntity.Appointment;
import com.renretec.manicure.ui.SupBaseAdapter;

public abstract class AppoinmentAdapter extends SupBaseAdapter<Appointment>{

	protected IAppointmentClickListener mClickListener;
	
	public AppoinmentAdapter(Context context) {
		super(context);
	}
	
	/**
	 * Subclasses read this field when they bind rows, so a new listener reaches a row only when
	 * that row is next bound; null is stored as it is.
	 */
	public void setOnAppointmentClickListener(IAppointmentClickListener l){
		mClickListener = l;
	}
	
	public interface IAppointmentClickListener{
		// 立即预约
		public void onOrderConfirm(Appointment aEntity);
		// 修改预约
		public void onOrderEdit(Appointment aEntity);
		// 关闭预约
		public void onOrderClose(Appointment aEntity);
		// 联系顾客
		public void onCallPhone(Appointment aEntity);
		// 给顾客留言
		public void onOrderRemark(Appointment aEntity);
		// 催客户付款
		public void onOrderPay(Appointment aEntity);
		// 开始服务
		public void onOrderStart(Appointment aEntity);
		// 服务完成
		public void onOrderComplete(Appointment aEntity);
		// 预约退款确认
		public void onRefundConfirm(Appointment aEntity);
		// 拒绝退款
		public void onRefundRefuse(Appointment aEntity);
		// 发送短信
		public void onSendMessage(Appointment entity);
	}

}
