/*
 * Shows each manicurist as a row with avatar, nickname, phone and a status label chosen from
 * auditStatus and verifySatus. The describe view sends an audit request and the operate view sends
 * an unbind request. Audit replies are handled by an inline listener. Unbind replies come back to
 * this adapter's onSuccess. When the server answers with code 1, both paths notify the registered
 * ManicuristManageListener so the host can reload. isDelete is written on each operate click just
 * before the request and read when the reply arrives, so it always reflects the latest click.
 */
package com.renretec.manicure.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.renretec.manicure.entity.ManicurManageEntity;
import com.renretec.manicure.image.HttpRequest;
import com.renretec.manicure.seller.R;
import com.renretec.manicure.ui.SupBaseAdapter;
import com.renretec.manicure.ui.view.CircleImageView;
import com.renretec.manicure.ui.view.swipelistview.SwipeListView;
import com.renretec.manicure.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adapter for the manicurist list. It is also the callback for unbind requests, so its
 * onSuccess and onFailure receive replies tagged with request code 40010.
 */
public class ManicuristManagerAdapter extends SupBaseAdapter<ManicurManageEntity.ManicurManage> implements
		HttpRequest.ResponseListener {

	/**
	 * Caches the row's child views in the row's tag, so a recycled row skips the findViewById
	 * lookups.
	 */
	private static class ViewHolder {
		CircleImageView userImage; // 用户头像
		TextView nameText; // 用户姓名
		TextView telText; // 用户手机号码
		TextView statusText; // 状态
		TextView describeText; // 描述
		TextView operateText; // 操作

	}

	/**
	 * Host callback that may be null; every place that notifies it checks for null first.
	 */
	private ManicuristManageListener listener;

	public ManicuristManageListener getListener() {
		return listener;
	}

	// 加载更多
	public interface ILoadMoreListener {
		public void loadMore(int current);
	}
	
	/**
	 * Called only after the server returns code 1 for an audit (onAudit) or an unbind (onUnbind).
	 */
	public interface ManicuristManageListener{
		public void onAudit();
		
		public void onUnbind();
	}

	public void setListener(ManicuristManageListener listener) {
		this.listener = listener;
	}

	/**
	 * Set by the operate click and read in onSuccess to pick the toast text; if a second click
	 * comes before the first reply, both replies use the second click's value.
	 */
	private boolean isDelete = false;
	private boolean isUnbindM = false;

	public ManicuristManagerAdapter(Context context) {
		super(context);
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_manicurist_manager, null);
			holder.userImage = (CircleImageView) convertView.findViewById(R.id.img_header);
			holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
			holder.telText = (TextView) convertView.findViewById(R.id.tv_tel);
			holder.statusText = (TextView) convertView.findViewById(R.id.tv_status);
			holder.describeText = (TextView) convertView.findViewById(R.id.tv_describe);
			holder.operateText = (TextView) convertView.findViewById(R.id.tv_operate);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Only rows hosted by a SwipeListView are handed back to it; any other parent skips this
		// step.
		if (parent instanceof SwipeListView) {
			((SwipeListView) parent).recycle(convertView, position);
		}
		ManicurManageEntity.ManicurManage manicur = mDataList.get(position);
		// Resets the avatar to the default head before showImage runs, so a recycled row does not
		// start from the previous person's picture.
		holder.userImage.setImageDrawable(mContext.getResources().getDrawable(
				R.drawable.ic_head_men));
		
		showImage(holder.userImage, manicur.userImage, 200, 200, R.drawable.ic_head_men, 0);
		holder.nameText.setText(manicur.userNick == null ? "" : manicur.userNick);
		holder.telText.setText(manicur.manicuristMobilePhone == null ? "" : manicur.manicuristMobilePhone);
		// Status text, operate label and describe visibility are reset on every bind, and the
		// branches below override only what they change. For example, auditStatus 1 with
		// verifySatus 1 ends with no status text, the delete label and the describe view hidden.
		holder.statusText.setText("");
		holder.operateText.setText(R.string.staff_delete);
		holder.describeText.setVisibility(View.GONE);
		// A pending audit shows a grey waiting label, the operate view reads as refusal, and the
		// describe view appears as the accept action.
		if (manicur.auditStatus == 0){ // 待审核
			holder.statusText.setText(R.string.staff_status_wait_audit);
			holder.statusText.setTextColor(mContext.getResources().getColor(R.color.color_cccccc));
			holder.operateText.setText(R.string.staff_no);
			holder.describeText.setVisibility(View.VISIBLE);
		}else if (manicur.auditStatus == 1){
			if (manicur.verifySatus == 0) {
				holder.statusText.setText(R.string.staff_status_wait_verify);
				holder.statusText.setTextColor(mContext.getResources().getColor(R.color.color_ff9900));
			}else if (manicur.verifySatus == 1){
				
			}else {
				// Any verifySatus other than 0 or 1 is shown as the failed label.
				holder.statusText.setText(R.string.staff_status_fail_verify);
				holder.statusText.setTextColor(mContext.getResources().getColor(R.color.color_cccccc));
			}
		}else if (manicur.auditStatus == 2){
			holder.statusText.setText(R.string.staff_status_fail_verify);
			holder.statusText.setTextColor(mContext.getResources().getColor(R.color.color_ff9900));
		}
		
		// The item is stored on each clickable view so the click handler reads the entity from the
		// view itself.
		holder.describeText.setTag(manicur);
		holder.operateText.setTag(manicur);
		
		holder.describeText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ManicurManageEntity.ManicurManage m = (ManicurManageEntity.ManicurManage) v.getTag();
				// This is the only caller shown, and it always passes true, so the request sends
				// action "0".
				verifyManicur(m.id, true);
			}
		});
		
		holder.operateText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ManicurManageEntity.ManicurManage m = (ManicurManageEntity.ManicurManage) v.getTag();
				// Both branches send the same unbind request and differ only in isDelete. Audited
				// rows get the unbind-success toast. Pending rows get the refuse-claim toast.
				if (m.auditStatus != 0) {
					isDelete = true;
					deleteManicur(m.id);
				}else {
					isDelete = false;
					deleteManicur(m.id);
				}
			}
		});
		return convertView;
	}
	
	/**
	 * 审核店员
	 */
	private void verifyManicur(String audit_id, final boolean isMyManicur){
		
		Map<String, String> params = new HashMap<String, String>();
		// The server action is "0" when isMyManicur is true and "1" when it is false; the same
		// flag later picks the success toast.
		params.put("audit_id", audit_id);
		params.put("action", isMyManicur?"0":"1");
		
		// Replies for this request go to the inline listener below, which notifies onAudit and
		// shows its own toast.
		HttpRequest.getInstance(mContext)
		.setUrl("http://store.nailshop.example/api/audit_one_manicurist").setMethod("post")
				.addParams(params)
				.setListener(new HttpRequest.ResponseListener() {
					@Override
					public void onSuccess(int status, int requestCode,
							String result, String cacheUrl,
							Object originalobject) {
						LogUtils.info("", "status:" + status + ", requestCode:"
								+ requestCode + ", result:" + result);
						try {
							JSONObject jsonObj = new JSONObject(result);
							// A missing or non-numeric code reads as -1 and falls into the failure
							// branch.
							int code = jsonObj.optInt("code", -1);
							if (code == 1) {
								if (listener != null) {
									listener.onAudit();
								}
								if (isMyManicur) {
									Toast.makeText(mContext, "认领成功", 2000).show();
								}else {
									Toast.makeText(mContext, "拒绝认领", 2000).show();
								}
							} else { // 失败
								String msg = jsonObj.optString("msg");
								// On failure a toast appears only if the server sent a non-empty
								// msg; otherwise nothing is shown.
								if (!TextUtils.isEmpty(msg)) {
									Toast.makeText(mContext, msg, 2000).show();
								}
							}
						} catch (JSONException e) {
							// A body that is not JSON is only printed; no toast appears and the
							// listener is not called.
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int status, int requestCode,
							String result) {
					}})
				.setMode(40009).execute();
	}
	
	/**
	 * 解绑店员
	 */
	private void deleteManicur(String audit_id){
		// Only audit_id is sent, for both unbinding an audited row and refusing a pending one.
		Map<String, String> params = new HashMap<String, String>();
		params.put("audit_id", audit_id);
		
		HttpRequest.getInstance(mContext)
		.setUrl("http://store.nailshop.example/api/unbind_one_manicurist").setMethod("post")
				.addParams(params)
				.setListener(this)
				.setMode(40010).execute();
	}
	
	@Override
	public void onSuccess(int status, int requestCode, String result,
			String cacheUrl, Object originalobject) {
		LogUtils.info("", "status:" + status + ", requestCode:" + requestCode
				+ ", result:" + result);
		try {
			JSONObject jsonObj = new JSONObject(result);
			int code = jsonObj.optInt("code", -1);
			if (code == 1) { // 成功
				// Code 40009 notifies onAudit, 40010 notifies onUnbind and shows a toast, and any
				// other request code is ignored.
				switch (requestCode) {
				case 40009:
					if (listener != null) {
						listener.onAudit();
					}
					break;
				case 40010:
					if (listener != null) {
						listener.onUnbind();
					}
					if (isDelete) {
						Toast.makeText(mContext, "解绑成功", 2000).show();
					}else {
						Toast.makeText(mContext, "拒绝认领", 2000).show();
					}
					break;
				default:
					break;
				}
			} else { // 失败
				String msg = jsonObj.optString("msg");
				if (!TextUtils.isEmpty(msg)) {
					Toast.makeText(mContext, msg, 2000).show();
				}
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
	
	@Override
	public void onFailure(int status, int requestCode, String result) {
		// Transport failures are only logged; the listener is not told and the list stays as it
		// was.
		LogUtils.info("", "status:" + status + ", requestCode:" + requestCode
				+ ", result:" + result);
	}

}
