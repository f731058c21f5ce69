/*
 * Drives one page of the store's appointment list and every action on its rows. requestList posts
 * a paged query built from the logged-in user and the mStatus/mRefundStatus filters. onSuccess
 * appends or replaces adapter data and advances mCurPage. Row buttons reach this class through the
 * adapter's click-listener interface. Some actions route their replies back through onSuccess by
 * request code (40001–40008); others use their own anonymous listener. The shared mPd progress
 * dialog is shown before or after a request is sent and dismissed in every response handler.
 */
package com.renretec.manicure.ui.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.renretec.manicure.db.RefreshTimePreferences;
import com.renretec.manicure.entity.AppointmentEntity;
import com.renretec.manicure.entity.BaseEntity;
import com.renretec.manicure.entity.ManicurEntity;
import com.renretec.manicure.entity.UserInfoEntity;
import com.renretec.manicure.image.HttpRequest;
import com.renretec.manicure.net.HttpResCodeManager;
import com.renretec.manicure.account.RongYunManager;
import com.renretec.manicure.seller.R;
import com.renretec.manicure.ui.adapter.AppoinmentAdapter;
import com.renretec.manicure.ui.dialog.ActionDialog;
import com.renretec.manicure.ui.dialog.OrderEditDialog;
import com.renretec.manicure.ui.dialog.TipsDialog;
import com.renretec.manicure.ui.view.listview.RefreshListView;
import com.renretec.manicure.ui.view.listview.RefreshListViewContainer;
import com.renretec.manicure.ui.view.listview.RefreshProgressView;
import com.renretec.manicure.util.CommonUtils;
import com.renretec.manicure.util.DateUtils;
import com.renretec.manicure.util.UserManager;
import com.renretec.manicure.utils.GlobalUtil;
import com.renretec.manicure.utils.LogUtils;
import com.renretec.manicure.utils.ParserUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Base fragment for the appointment tabs; it never assigns mAdapter, mStatus or mRefundStatus, so
 * those must be set before onCreateView for the list to show and load.
 */
@SuppressLint("InflateParams")
public class BaseAppointFragment extends Fragment implements
		HttpRequest.ResponseListener, RefreshListView.RefreshListener, AppoinmentAdapter.IAppointmentClickListener {

	/**
	 * Reset to the same simple name in onCreate and also used as the key for the saved refresh
	 * time, so every instance reads and writes one shared entry.
	 */
	protected String TAG = BaseAppointFragment.class.getSimpleName();
	/**
	 * Created once in onCreate and reused by every request; each success and failure handler
	 * dismisses it, whether or not it was shown.
	 */
	protected ProgressDialog mPd;

	/** 刷新部分 **/
	protected RefreshListViewContainer mListViewContainer;
	protected RefreshProgressView mRefreshProgressView;
	protected RefreshListView mListView;
	/** 每页显示条数 **/
	protected int mPageSize = 10;
	/**
	 * Zero-based page index sent as page_index; it is reset to 0 for a refresh and incremented
	 * only after a page that returned rows.
	 */
	protected int mCurPage;
	/** 预约列表Adapter **/
	protected AppoinmentAdapter mAdapter;
	/**
	 * Order status filter; requestList sends nothing unless this or mRefundStatus is non-empty.
	 */
	protected String mStatus;
	/**
	 * Refund status filter, sent as refund_status when non-empty; it can enable the list on its
	 * own when mStatus is empty.
	 */
	protected String mRefundStatus;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TAG = BaseAppointFragment.class.getSimpleName();
		// Built here rather than per request so that any callback can dismiss the same dialog; it
		// needs getActivity(), so it cannot be a field initializer.
		mPd = new ProgressDialog(getActivity());
		mPd.setMessage(getString(R.string.loading));
		mPd.setCanceledOnTouchOutside(false);
	}

	/**
	 * Wires the container's list and progress views, then starts the first page load straight
	 * away, so the data request is tied to view creation.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_appointment, null);

		mListViewContainer = (RefreshListViewContainer) rootView.findViewById(R.id.refresh_listview_container);
		mRefreshProgressView = mListViewContainer.getRefreshProgressView();
		mListView = mListViewContainer.getListView();
		mListView.setDivider(getResources().getDrawable(R.drawable.list_divider));
		mListView.setDividerHeight(CommonUtils.dpToPx(getActivity(), 10.0F));
		// Load-more starts off and is switched on in onSuccess only once a page returns rows.
		mListView.setPullLoadEnable(false);
		mListView.setPullRefreshEnable(true);
		mListView.setAdapter(mAdapter);
		mListView.setRefreshListener(this);
		// mAdapter is dereferenced here, so a null adapter fails on this line.
		mAdapter.setOnAppointmentClickListener(this);
		// 加载列表
		mCurPage = 0;
		requestList();
		return rootView;
	}
	
	/**
	 * Sends nothing without a logged-in user or without at least one filter, so the list stays in
	 * its current state in that case.
	 */
	protected void requestList() {
	    UserInfoEntity userInfo = UserManager.getInstance().getUserInfo();
        if (userInfo != null && 
                (!TextUtils.isEmpty(mStatus) || !TextUtils.isEmpty(mRefundStatus))){
            Map<String, String> params = new HashMap<String, String>();
            params.put("store_id", userInfo.userStoreId);
            // Only a user of type 1 adds manicurist_id, which narrows the query to that user's own
            // orders; other types get the whole store.
            if(userInfo.userType == 1){
                params.put("manicurist_id", userInfo.userId);
            }
            // For example, the second page sends page_index "1" and page_size "10".
            params.put("page_index", mCurPage + "");
            params.put("page_size", mPageSize + "");
            if(!TextUtils.isEmpty(mStatus)){
                params.put("status", mStatus);
            }
            if(!TextUtils.isEmpty(mRefundStatus)){
                params.put("refund_status", mRefundStatus);
            }

            // Mode 40001 is the request code that onSuccess switches on, and the AppointmentEntity
            // response class is why that branch can cast object directly.
            HttpRequest.getInstance(getActivity()).setUrl("http://mapp.nailstudio.example/mapi/get_subscribe_order_for_store").addParams(params).setMethod("post").setMode(40001).setResponseClass(AppointmentEntity.class).setListener(this).execute();
        }
    }

	/**
	 * Handles the replies for every request that was given this fragment as its listener, and
	 * tells them apart by the mode set on the request.
	 */
	@Override
	public void onSuccess(int status, int requestCode, String result, String cacheUrl, Object object) {
		LogUtils.info(TAG, "status:" + status + ", requestCode:" + requestCode + ", result:" + result);
		mPd.dismiss();
		switch (requestCode) {
		case 40001: {
			AppointmentEntity baseEntity = (AppointmentEntity) object;
			// Only a code of 1 is treated as a list result; any other code leaves the refresh and
			// load-more indicators running.
			if (baseEntity.code == 1) {
				mListView.stopRefresh();
				mListView.stopLoadMore();
				mRefreshProgressView.hide();
				// 判断是否有数据
				if (baseEntity.appointmengList == null || baseEntity.appointmengList.size() == 0) {
					// An empty first page clears the list and shows the empty view; an empty later
					// page only stops further load-more and keeps what is already shown.
					if (mCurPage == 0) {
						mAdapter.clearAllData();
						mRefreshProgressView.showEmpty();
					} else {
						mListView.setPullLoadEnable(false);
					}
				} else {// 显示列表
					mListView.setPullLoadEnable(true);
					if (mCurPage == 0) {
					    // A first page with fewer than 5 rows also turns load-more off. For
					    // example, 3 rows enables it on the line above and disables it here,
					    // leaving mCurPage at 1.
					    if(baseEntity.appointmengList.size() < 5)
					    {
					        mListView.setPullLoadEnable(false);
					    }
						// The refresh time is only recorded for a non-empty first page;
						// onPullStart shows it in the header.
						RefreshTimePreferences.setRefreshTime(getActivity(), TAG);
						mAdapter.setDataList(baseEntity.appointmengList);
					} else {
						mAdapter.addDataList(baseEntity.appointmengList);
					}
					// For example, after pages 0 and 1 both return rows, mCurPage is 2 and the
					// next onLoadMore asks for page_index 2.
					mCurPage++;
				}
			}
			break;
		}
		case 40003: {
		    // This branch parses the raw result string instead of using object, because the remark
		    // request sets no response class.
		    BaseEntity baseEntity = ParserUtils.parserEntity(result, 0);
            if (HttpResCodeManager.handlerNetResCode(getActivity(),
                    baseEntity.code, baseEntity.msg)) {
                GlobalUtil.showToast(getActivity(), getString(R.string.set_remark_success));
                // Success on a remark refreshes every tab through its newInstance() result rather
                // than this fragment's own onRefresh.
                AppointmentAllFragment.newInstance().onRefresh();
                AppointmentNoConfirmFragment.newInstance().onRefresh();
                AppointmentConfirmFragment.newInstance().onRefresh();
                AppointmentProgressFragment.newInstance().onRefresh();
                AppointmentCompleteFragment.newInstance().onRefresh();
            }
		    break;
		}
		case 40004: {
		    // This branch casts object directly, which relies on requestOrderEdit setting
		    // BaseEntity as the response class.
		    BaseEntity needEntity = (BaseEntity) object;
            if (HttpResCodeManager.handlerNetResCode(getActivity(),
                    needEntity.code, needEntity.msg)) {
                GlobalUtil.showToast(getActivity(), getString(R.string.edit_order_success));
                // An order edit or an add-price reply reloads only this tab from page 0.
                onRefresh();
            }
		    break;
		}
		case 40005: {
		    BaseEntity baseEntity = ParserUtils.parserEntity(result, 0);
            if (HttpResCodeManager.handlerNetResCode(getActivity(),
                    baseEntity.code, baseEntity.msg)) {
                GlobalUtil.showToast(getActivity(), "操作成功");
                onRefresh();
            }
		    break;
		}
		case 40007: {
		    BaseEntity baseEntity = ParserUtils.parserEntity(result, 0);
            if (HttpResCodeManager.handlerNetResCode(getActivity(),
                    baseEntity.code, baseEntity.msg)) {
                GlobalUtil.showToast(getActivity(), getString(R.string.set_start_success));
                AppointmentAllFragment.newInstance().onRefresh();
                AppointmentConfirmFragment.newInstance().onRefresh();
            }
		    break;
		}
		case 40008: {
		    BaseEntity baseEntity = ParserUtils.parserEntity(result, 0);
            if (HttpResCodeManager.handlerNetResCode(getActivity(),
                    baseEntity.code, baseEntity.msg)) {
                GlobalUtil.showToast(getActivity(), getString(R.string.order_has_complete));
                AppointmentCompleteFragment.newInstance().onRefresh();
                AppointmentAllFragment.newInstance().onRefresh();
                AppointmentProgressFragment.newInstance().onRefresh();
            }
		    break;
		}
		}
	}

	/**
	 * Shared failure path for every request routed through this fragment; it stops both list
	 * indicators in case a refresh or load-more was running.
	 */
	@Override
	public void onFailure(int status, int requestCode, String result) {
		LogUtils.info(TAG, "status:" + status + ", requestCode:" + requestCode + ", result:" + result);
		mPd.dismiss();
		mListView.stopRefresh();
		mListView.stopLoadMore();
		GlobalUtil.showToast(getActivity(), R.string.net_error);
	}

	/**
	 * Resets to page 0 so the next 40001 reply replaces the adapter data instead of appending to
	 * it.
	 */
	@Override
	public void onRefresh() {
		mCurPage = 0;
		requestList();
	}

	/**
	 * Reuses mCurPage as advanced by the last non-empty page, so no reset happens here.
	 */
	@Override
	public void onLoadMore() {
		requestList();
	}

	/**
	 * Shows the refresh time saved under TAG in the pull header; because TAG is shared, it
	 * reflects the last first-page load of any instance.
	 */
	@Override
	public void onPullStart() {
		mListView.setHeaderText(RefreshTimePreferences.getRefreshTime(getActivity(), TAG), true);
	}

	/**
	 * Empty hook with no caller in this class; the close action is handled by onOrderClose.
	 */
	protected void orderClose(AppointmentEntity.Appointment appointment) {

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Opens a memo dialog pre-filled with the store description, if there is one, and posts the
	 * trimmed text with type "store" under request code 40003.
	 */
	@Override
	public void onOrderRemark(final AppointmentEntity.Appointment appointment) {
        if (appointment != null) {
            final ActionDialog dialog = new ActionDialog(getActivity(), R.layout.layout_add_order_memo, R.style.MyDialog);
            dialog.show();
            final EditText memoEt = (EditText) dialog.findViewById(R.id.add_memo_et);
            if(appointment.extinfo != null)
            {
                // A null description becomes an empty field rather than the text "null".
                memoEt.setText(TextUtils.isEmpty(appointment.extinfo.storeDescription) ? "" : appointment.extinfo.storeDescription);
            }
            dialog.findViewById(R.id.dialog_apply_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String content = memoEt.getText().toString().trim();
                    // Whitespace-only input is trimmed to empty, so it is rejected with a toast
                    // and the dialog stays open.
                    if (TextUtils.isEmpty(content)) {
                        GlobalUtil.showToast(getActivity(), getActivity().getString(R.string.write_remark_content_please));
                    } else {
                        dialog.dismiss();
                        mPd.show();
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("order_id", appointment.id);
                        params.put("description", content);
                        params.put("type", "store");
                        // The listener is BaseAppointFragment.this because a bare this here would
                        // be the click listener.
                        HttpRequest.getInstance(getActivity()).setUrl("http://mapp.nailstudio.example/mapi/set_subscribe_order_by_orderid").addParams(params).setMethod("post").setMode(40003).setListener(BaseAppointFragment.this).execute();
                    }
                }
            });
        }
	}

	/**
	 * Posts status "3" for the order with no confirmation step and handles the reply in an inline
	 * listener, so no mode is set and onSuccess is never reached.
	 */
	@Override
	public void onOrderClose(final AppointmentEntity.Appointment appointment) {
		if (appointment != null) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("order_id", appointment.id);
			params.put("status", "3");
			mPd.show();
			HttpRequest.getInstance(getActivity()).setUrl("http://mapp.nailstudio.example/mapi/set_subscribe_order_by_orderid").addParams(params).setMethod("post").setListener(new HttpRequest.ResponseListener() {
                @Override
                public void onSuccess(int status, int requestCode, String result, String cacheUrl, Object object) {
                    LogUtils.info(TAG, "status:" + status + ", requestCode:" + requestCode + ", result:" + result);
                    mPd.dismiss();
                    // Parses the raw result because this request sets no response class; on
                    // success it refreshes the all and unconfirmed tabs.
                    BaseEntity baseEntity = ParserUtils.parserEntity(result, 0);
                    if (HttpResCodeManager.handlerNetResCode(getActivity(), baseEntity.code, baseEntity.msg)) {
                        GlobalUtil.showToast(getActivity(), getString(R.string.close_order_success));
                        AppointmentAllFragment.newInstance().onRefresh();
                        AppointmentNoConfirmFragment.newInstance().onRefresh();
                    }
                }
                
                @Override
                public void onFailure(int status, int requestCode, String result) {
                    LogUtils.info(TAG, "status:" + status + ", requestCode:" + requestCode + ", result:" + result);
                    mPd.dismiss();
                    GlobalUtil.showToast(getActivity(), getString(R.string.net_error));
                }
            }).execute();
		}
	}

	/**
	 * Opens the edit dialog and passes its chosen manicurist, name, phone and time on to
	 * requestOrderEdit; the appointment is not null-checked here.
	 */
	@Override
	public void onOrderEdit(final AppointmentEntity.Appointment appointment) {
	    OrderEditDialog dialog = new OrderEditDialog(getActivity());
	    dialog.show();
	    dialog.setAppointment(appointment, new OrderEditDialog.IOrderEditListener() {
            
            @Override
            public void onOrderEditResp(ManicurEntity.Manicur manicur, String userName,
                    String userPhone, String serverTime) {
                requestOrderEdit(appointment, manicur, userName, userPhone, serverTime);
            }
        });
	}

	/**
	 * Posts status "1" with an inline listener; it sets BaseEntity as the response class, so the
	 * reply can be cast from object.
	 */
	@Override
	public void onOrderConfirm(final AppointmentEntity.Appointment appointment) {
		if (appointment != null) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("order_id", appointment.id);
			params.put("status", "1");
			mPd.show();
			// On success the confirmed, all and unconfirmed tabs are refreshed through their
			// newInstance() results.
			HttpRequest.getInstance(getActivity()).setUrl("http://mapp.nailstudio.example/mapi/set_subscribe_order_by_orderid").addParams(params).setResponseClass(BaseEntity.class).setMethod("post").setListener(new HttpRequest.ResponseListener() {
                @Override
                public void onSuccess(int status, int requestCode, String result, String cacheUrl, Object object) {
                    LogUtils.info(TAG, "status:" + status + ", requestCode:" + requestCode + ", result:" + result);
                    mPd.dismiss();
                    BaseEntity baseEntity = (BaseEntity) object;
                    if (HttpResCodeManager.handlerNetResCode(getActivity(), baseEntity.code, baseEntity.msg)) {
                        GlobalUtil.showToast(getActivity(), getString(R.string.confirm_order_success));
                        AppointmentConfirmFragment.newInstance().onRefresh();
                        AppointmentAllFragment.newInstance().onRefresh();
                        AppointmentNoConfirmFragment.newInstance().onRefresh();
                    }
                }
                
                @Override
                public void onFailure(int status, int requestCode, String result) {
                    LogUtils.info(TAG, "status:" + status + ", requestCode:" + requestCode + ", result:" + result);
                    mPd.dismiss();
                    GlobalUtil.showToast(getActivity(), getString(R.string.net_error));
                }
            }).execute();
		}
	}

	/**
	 * Asks for an extra charge amount and hands the trimmed text to requestAddPayPrice, which
	 * decides between adding a charge and completing the order.
	 */
	@Override
	public void onOrderPay(final AppointmentEntity.Appointment appointment) {
		if (appointment != null) {
			final ActionDialog dialog = new ActionDialog(getActivity(), R.layout.layout_payment_refund, R.style.MyDialog);
			dialog.show();
			final EditText paymentPriceEdit = (EditText) dialog.findViewById(R.id.payment_price_et);
			dialog.findViewById(R.id.dialog_apply_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String price = paymentPriceEdit.getText().toString().trim();
                    // Only emptiness is checked here; whether the number is valid or positive is
                    // decided in requestAddPayPrice.
                    if (TextUtils.isEmpty(price)) {
                        GlobalUtil.showToast(getActivity(), R.string.input_price_consume_price_please);
                    } else {
                        dialog.dismiss();
                        requestAddPayPrice(appointment, price);
                    }
                }
            });
		}
	}

	/**
	 * Sets manicurist_status to "1" under request code 40007; the progress dialog is shown only
	 * after execute() has been called.
	 */
	@Override
	public void onOrderStart(final AppointmentEntity.Appointment appointment) {
		if (appointment != null) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("order_id", appointment.id);
			params.put("manicurist_status", "1");
			HttpRequest.getInstance(getActivity()).setMethod("post").setUrl("http://mapp.nailstudio.example/mapi/set_subscribe_order_by_orderid").addParams(params).setMode(40007).setListener(BaseAppointFragment.this).execute();
			mPd.show();
		}
	}

	/**
	 * ACTION_DIAL only opens the dialer with the app's default number, so no call permission is
	 * needed and the appointment itself is not used.
	 */
	@Override
	public void onRefundRefuse(AppointmentEntity.Appointment appointment) {
		if (appointment != null) {
		    Intent intent = new Intent();
			intent.setAction(Intent.ACTION_DIAL);
			intent.setData(Uri.parse("tel:" + getString(R.string.default_tel)));
			getActivity().startActivity(intent);
		}
	}

	@Override
	public void onRefundConfirm(final AppointmentEntity.Appointment appointment) {
        final ActionDialog dialog = new ActionDialog(getActivity(),
                R.layout.dialog_common, R.style.MyDialog);
        dialog.show();
        ((TextView) dialog.findViewById(R.id.tv_title)).setText(getString(R.string.store_page_agreed_refund));
        ((TextView) dialog.findViewById(R.id.tv_content)).setText(getString(R.string.are_you_confirm_refund));
        dialog.findViewById(R.id.tv_confirm).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        requestRefund(appointment, 1);
                    }
                });
        dialog.findViewById(R.id.tv_cancle).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
	}

	/**
	 * Does nothing unless the appointment, its extinfo and its mobile phone are all present.
	 */
	@Override
	public void onCallPhone(AppointmentEntity.Appointment appointment) {
	    if (appointment != null && appointment.extinfo != null
	            && appointment.extinfo.mobilePhone != null) {
	        Intent intent = new Intent();
	        // ACTION_CALL places the call at once and needs the CALL_PHONE permission granted at
	        // runtime on newer Android versions.
	        intent.setAction(Intent.ACTION_CALL);
	        intent.setData(Uri.parse("tel:" + appointment.extinfo.mobilePhone));
	        getActivity().startActivity(intent);
	    }
	}

	/**
	 * Builds a throwaway user record holding only the customer's id and, when extinfo exists,
	 * their name, and passes it to RongYunManager.startChat.
	 */
	@Override
	public void onSendMessage(AppointmentEntity.Appointment appointment) {
	    if (appointment != null) {
	        UserInfoEntity userInfo = new UserInfoEntity();
	        userInfo.userId = appointment.userId;
	        if (appointment.extinfo != null) {
	            userInfo.userNick = appointment.extinfo.userName;
	        }
	        RongYunManager.getInstance().startChat(getActivity(), userInfo, false);
	    }
	}
	
	/**
	 * With no manicurist picked (manicur null), the order keeps its current manicurist id and
	 * name; a missing extinfo sends an empty name.
	 */
	private void requestOrderEdit(AppointmentEntity.Appointment appointment, ManicurEntity.Manicur manicur,
	        String userName, String userPhone, String serverTime) {
	    Map<String, String> params = new HashMap<String, String>();
	    params.put("order_id", appointment.id);
	    params.put("username", userName);
	    params.put("manicurist_id", manicur == null ? appointment.manicuristId : manicur.userId);
	    params.put("manicurist_name", manicur == null ? (appointment.extinfo == null ? "" : appointment.extinfo.manicuristName) : manicur.userNick);
	    params.put("mobile_phone", userPhone);
	    // The dialog's time string is sent with the fixed suffix "+0800" appended.
	    params.put("subscribe_time", serverTime + "+0800");
	    HttpRequest.getInstance(getActivity()).setMethod("post").setUrl("http://mapp.nailstudio.example/mapi/set_subscribe_order_by_orderid").addParams(params).setMode(40004).setResponseClass(BaseEntity.class).setListener(BaseAppointFragment.this).execute();
	    mPd.show();
	}
	
	/**
	 * A price that parses to zero or less completes the order instead. For example, "0" calls
	 * requestCompleteOrder, while "12.5" posts an add-to-order request under code 40005.
	 */
	private void requestAddPayPrice(AppointmentEntity.Appointment appointment, String price) {
	    try {
            if (Double.parseDouble(price) <= 0) {
                requestCompleteOrder(appointment);
                return;
            }
        } catch (Exception e) {
            // If parsing throws, the stack trace is printed and the price text is still sent
            // unchanged in the request below.
            e.printStackTrace();
        }
		Map<String, String> params = new HashMap<String, String>();
		// For example, appointment id 57 gives goods_list "subscribe_57_1".
		params.put("goods_list", "subscribe_" + appointment.id + "_1");
		params.put("order_price", price);
		params.put("user_id", appointment.userId);
		// Here and in requestRefund the order is referenced by orderId, while the status endpoints
		// use id.
		params.put("parent_order_id", appointment.orderId);
		params.put("mode", appointment.mode + "");

		if (appointment.extinfo != null) {
	        params.put("mobilephone", appointment.extinfo.mobilePhone == null ? "" : appointment.extinfo.mobilePhone);
	        params.put("subscribe_address", appointment.extinfo.subscribeAddress == null ? "" : appointment.extinfo.subscribeAddress);
	        params.put("manicurist_name", appointment.extinfo.manicuristName == null ? "" : appointment.extinfo.manicuristName);
	        params.put("user_description", appointment.extinfo.userDescription == null ? "" : appointment.extinfo.userDescription);
	        params.put("username", appointment.extinfo.userName == null ? "" : appointment.extinfo.userName);
	        params.put("mobile_phone", appointment.extinfo.mobilePhone == null ? "" : appointment.extinfo.mobilePhone);
	        // The stored time goes through DateUtils.parseUtc to milliseconds and is reformatted
	        // as yyyy-MM-dd HH:mm:ss with "+0800" appended; a null time sends no subscribe_time at
	        // all.
	        if (appointment.extinfo.subscribeTime != null) {
	            long convertTime = DateUtils.parseUtc(appointment.extinfo.subscribeTime).getTime();
	            String subscribeTime = DateUtils.formatMillisWithPattern(convertTime, "yyyy-MM-dd HH:mm:ss") + "+0800";
	            params.put("subscribe_time", subscribeTime);
	        }
		}
		
		params.put("goods_id", appointment.goodsId);
		params.put("store_id", appointment.storeId);
		// manicurist_id is omitted when it is empty, while goods_id and store_id are always sent,
		// even as null.
		if(!TextUtils.isEmpty(appointment.manicuristId)){
		    params.put("manicurist_id", appointment.manicuristId);
		}
		HttpRequest.getInstance(getActivity()).setUrl("https://secure.nailstudio.example/api/add_to_order").addParams(params).setMethod("post").setMode(40005).setListener(this).execute();
		mPd.show();
	}
	
	/**
	 * op 1 shows the progress dialog and a success toast; op 2 adds a fixed refusal reason and
	 * shows neither. Both reload this tab from page 0 on success.
	 */
	private void requestRefund(AppointmentEntity.Appointment appointment, final int op) {
	    if (appointment != null) {
	        Map<String, String> params = new HashMap<String, String>();
	        params.put("order_id", appointment.orderId);
	        params.put("op", op + "");
	        if (op == 2) {
	            params.put("reason", "拒绝退款");
	        } else {
	            mPd.show();
	        }
	        HttpRequest.getInstance(getActivity()).setMethod("post").setUrl("https://secure.nailstudio.example/api/refund_for_store").addParams(params).setListener(new HttpRequest.ResponseListener() {
                @Override
                public void onSuccess(int status, int requestCode, String result, String cacheUrl, Object object) {
                    LogUtils.info(TAG, "status:" + status + ", requestCode:" + requestCode + ", result:" + result);
                    mPd.dismiss();
                    BaseEntity baseEntity = ParserUtils.parserEntity(result, 0);
                    if (HttpResCodeManager.handlerNetResCode(getActivity(), baseEntity.code, baseEntity.msg)) {
                        // The success toast is limited to op 1, though any op that the result-code
                        // check accepts triggers the refresh.
                        if (op == 1) {
                            GlobalUtil.showToast(getActivity(), "操作成功");
                        }
                        onRefresh();
                    }
                }
                
                @Override
                public void onFailure(int status, int requestCode, String result) {
                    LogUtils.info(TAG, "status:" + status + ", requestCode:" + requestCode + ", result:" + result);
                    mPd.dismiss();
                    GlobalUtil.showToast(getActivity(), getString(R.string.net_error));
                }
            }).execute();
	    }
	}

	/**
	 * Posts status "4" under request code 40008, whose onSuccess branch refreshes the complete,
	 * all and in-progress tabs; the progress dialog is not shown for this request.
	 */
	private void requestCompleteOrder(AppointmentEntity.Appointment appointment) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("order_id", appointment.id);
		params.put("status", "4");
		HttpRequest.getInstance(getActivity()).setUrl("http://mapp.nailstudio.example/mapi/set_subscribe_order_by_orderid").addParams(params).setMethod("post").setMode(40008).setListener(this).execute();
	}

	/**
	 * Asks for confirmation in a TipsDialog before completing; cancelling only closes the dialog.
	 */
	@Override
	public void onOrderComplete(final AppointmentEntity.Appointment mAppointment) {
		final TipsDialog tipsDialog = new TipsDialog(getActivity());
		tipsDialog.setListener(new TipsDialog.TipsDialogListener() {
			@Override
			public void onConfirm() {
				tipsDialog.dismiss();
				requestCompleteOrder(mAppointment);
			}

			@Override
			public void onCancel() {
				tipsDialog.dismiss();
			}
		});
		tipsDialog.show();
		// The text is set after show(), which leaves creating the content view to show() before
		// the text is applied.
		tipsDialog.setContentText(getString(R.string.store_page_if_complete_order));
	}


}
