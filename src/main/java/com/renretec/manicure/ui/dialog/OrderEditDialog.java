/*
 * Collects a customer's name, phone, service time and manicurist for an order, optionally
 * prefilled from an existing appointment, and hands the validated values to an IOrderEditListener.
 * Tapping the time field opens a wheel picker in a nested AlertDialog. Tapping the manicurist
 * field launches ManicuristActivity, and that choice arrives later through onSelected because the
 * constructor registers this dialog with UserManager; dismiss unregisters it again. Views are
 * bound in onCreate, so setAppointment and the getters need the dialog to have been shown first.
 */
package com.renretec.manicure.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.renretec.manicure.entity.AppointmentEntity;
import com.renretec.manicure.entity.ManicurEntity;
import com.renretec.manicure.seller.R;
import com.renretec.manicure.ui.activity.ManicuristActivity;
import com.renretec.manicure.ui.view.timeselector.TimeSelector;
import com.renretec.manicure.util.DateUtils;
import com.renretec.manicure.utils.GlobalUtil;
import com.renretec.manicure.util.ManicurSelectListener;
import com.renretec.manicure.util.UserManager;
import com.renretec.manicure.util.CommonUtils;

import java.util.Calendar;

/**
 * Order-edit form. It registers itself with the UserManager singleton so that a manicurist picked
 * in ManicuristActivity is delivered through onSelected.
 */
public class OrderEditDialog extends Dialog implements View.OnClickListener, ManicurSelectListener{
	/**
	 * Set only by setAppointment when extinfo is non-null; lets an existing manicuristId count in
	 * place of a fresh pick.
	 */
	private AppointmentEntity.Appointment mAppointment;
	private IOrderEditListener mListener;
	/**
	 * Manicurist picked in this session; stays null if the user keeps the appointment's existing
	 * one.
	 */
	private ManicurEntity.Manicur mManicur;
	private EditText mUsernameEdit, mUserPhoneEdit, mServerTimeEdit, mManicuristNameEdit;
	
	public OrderEditDialog(Context context) {	
		super(context, R.style.MyDialog);
		UserManager.getInstance().setListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_edit_order);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 1.0f;  
		
        getWindow().setWindowAnimations(R.style.Dialog_Fade);
        getWindow().setAttributes(lp);  
		getWindow().setLayout(CommonUtils.getScreenWidth(getContext()), CommonUtils.getScreenHeight(getContext()));

		mUsernameEdit = (EditText) findViewById(R.id.user_name_et);
		mUserPhoneEdit = (EditText) findViewById(R.id.user_phone_et);
		mServerTimeEdit = (EditText) findViewById(R.id.service_time_et);
		mManicuristNameEdit = (EditText) findViewById(R.id.manicurist_name_et);
		findViewById(R.id.dialog_apply_btn).setOnClickListener(this);
		findViewById(R.id.dialog_cancel_btn).setOnClickListener(this);
		mServerTimeEdit.setOnClickListener(this);
		mManicuristNameEdit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.dialog_cancel_btn:
			dismiss();
			break;
		case R.id.dialog_apply_btn:
			String userName = mUsernameEdit.getText().toString().trim();
			String userPhone = mUserPhoneEdit.getText().toString().trim();
			String serverTime = mServerTimeEdit.getText().toString().trim();
			// Checks run in order and stop at the first empty field, showing one toast for it.
			if(TextUtils.isEmpty(userName)){
				GlobalUtil.showToast(getContext(), R.string.contact_cannot_empty);
			}else if(TextUtils.isEmpty(userPhone)){
				GlobalUtil.showToast(getContext(), R.string.contact_method_cannot_empty);
			}else if(TextUtils.isEmpty(serverTime)){
				GlobalUtil.showToast(getContext(), R.string.server_time_cannot_empty);
			}else if(mManicur == null && (mAppointment == null || TextUtils.isEmpty(mAppointment.manicuristId))){
				GlobalUtil.showToast(getContext(), R.string.manicur_please);
			}else{
				// Dismiss comes before the callback, and dismiss also clears the UserManager
				// listener.
				dismiss();
				if(mListener != null){
					mListener.onOrderEditResp(mManicur, userName, userPhone, serverTime);
				}
			}
			break;
		case R.id.service_time_et:
			LayoutInflater inflater1 = LayoutInflater.from(getContext());
			final View timepickerview = inflater1.inflate(R.layout.timepicker, null);
			final TimeSelector wheelMain = new TimeSelector(timepickerview,true);
			final int screenHeight = CommonUtils.getScreenHeight(getContext());
			wheelMain.height = screenHeight; //to set screen height
			String time = mServerTimeEdit.getText().toString();
			Calendar calendar = Calendar.getInstance();
			// If the field is empty or does not match the pattern, the exception is swallowed and
			// the calendar keeps the current time, so the wheel opens at now.
			try{
				calendar.setTime(DateUtils.parseWithPattern(time, "yyyy-MM-dd HH:mm:ss"));
			}catch(Exception e){
				e.printStackTrace();
			}
			int year = calendar.get(Calendar.YEAR);
			// Calendar.MONTH is zero-based and is passed on unchanged.
			int month = calendar.get(Calendar.MONTH);
			int day = calendar.get(Calendar.DAY_OF_MONTH);
			int hour = calendar.get(Calendar.HOUR_OF_DAY);
			int min = calendar.get(Calendar.MINUTE);
			wheelMain.setDateTime(year,month,day,hour,min);
			new AlertDialog.Builder(getContext()).setTitle("选择时间")
			.setView(timepickerview)
			.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Only the positive button writes back; the negative button leaves the field
					// as it was.
					mServerTimeEdit.setText(wheelMain.getSelectedTime());
				}
			}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			}).show();
			break;
		case R.id.manicurist_name_et:
			Intent intent = new Intent(getContext(), ManicuristActivity.class);
			// The choice comes back asynchronously through onSelected, not from this call.
			GlobalUtil.startActivity(getContext(), intent);
			break;
		}
	}
	
	public void setAppointment(AppointmentEntity.Appointment appoint, IOrderEditListener l){
		// The listener is stored even when the appointment is null or lacks extinfo, in which case
		// the fields stay untouched.
		mListener = l;
		if(appoint == null || appoint.extinfo == null){
			return;
		}
		mAppointment = appoint;
		mUsernameEdit.setText(appoint.extinfo.userName == null ? "" : appoint.extinfo.userName);
		if(appoint.extinfo.subscribeTime != null){
			// The subscribe time is read as UTC and rewritten in the same pattern the time picker
			// parses, so opening the picker starts from this value.
			long convertTime = DateUtils.parseUtc(appoint.extinfo.subscribeTime).getTime();
			mServerTimeEdit.setText(DateUtils.formatMillisWithPattern(convertTime, "yyyy-MM-dd HH:mm:ss"));
		}
		mManicuristNameEdit.setText(appoint.extinfo.manicuristName == null ? "" : appoint.extinfo.manicuristName);
		mUserPhoneEdit.setText(appoint.extinfo.mobilePhone == null ? "" : appoint.extinfo.mobilePhone);
	}
	
	@Override
	public void dismiss() {
		super.dismiss();
		// After this, picks from ManicuristActivity are no longer delivered here; only the
		// constructor registers, so reopening needs a new instance.
		UserManager.getInstance().setListener(null);
	}
	
	public static interface IOrderEditListener{
		void onOrderEditResp(ManicurEntity.Manicur manicur, String userName, String userPhone, String serverTime);
	}

	@Override
	public void onSelected(ManicurEntity.Manicur manicur) {
		// A null pick is ignored, keeping any earlier choice and the displayed name.
		if(manicur != null){
			mManicur = manicur;
			mManicuristNameEdit.setText(manicur.userNick == null ? "" : manicur.userNick);
		}
	}
	
	public ManicurEntity.Manicur getManicur(){
		return mManicur;
	}
	
	public String getUsername(){
		// The getters return the raw text, without the trimming applied when the apply button is
		// pressed.
		return mUsernameEdit.getText().toString();
	}
	
	public String getUserPhone(){
		return mUserPhoneEdit.getText().toString();
	}
	
	public String getServerTime(){
		return mServerTimeEdit.getText().toString();
	}
}
