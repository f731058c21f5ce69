package com.renretec.manicure.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renretec.manicure.entity.BaseEntity;
import com.renretec.manicure.entity.ManicurManageEntity;
import com.renretec.manicure.image.ErrorHandler;
import com.renretec.manicure.image.HttpRequest;
import com.renretec.manicure.seller.R;
import com.renretec.manicure.ui.BaseListAdapter;
import com.renretec.manicure.ui.view.CircleImageView;
import com.renretec.manicure.util.ActivityLauncher;
import com.renretec.manicure.util.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The store's manicurists with their audit state. A manicurist waiting for audit can be accepted
 * (tv_describe); tv_operate unbinds (or turns down) the manicurist. After a successful request the
 * callback is told, so the screen can reload the list.
 */
public class ManicurManageAdapter extends BaseListAdapter<ManicurManageEntity.ManicurManage> implements
		HttpRequest.ResponseListener {

	private static final String TAG = ManicurManageAdapter.class.getSimpleName();
	private static final int MODE_AUDIT = 40009;
	private static final int MODE_UNBIND = 40010;

	public interface OnStaffChangeListener {
		void onUnbound();

		void onAudited();
	}

	private OnStaffChangeListener callback;

	public ManicurManageAdapter(Context context) {
		super(context);
	}

	public void setCallback(OnStaffChangeListener callback) {
		this.callback = callback;
	}

	public void setList(List<ManicurManageEntity.ManicurManage> list) {
		setItems(list);
	}

	public void addList(List<ManicurManageEntity.ManicurManage> list) {
		addItems(list);
	}

	public void clearList() {
		clearItems();
	}

	private static class ViewHolder {
		CircleImageView userImage; // 用户头像
		TextView nameText; // 用户姓名
		TextView telText; // 用户手机号码
		TextView statusText; // 状态
		TextView describeText; // 审核
		TextView operateText; // 操作
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_manicurist_manager, parent, false);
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

		ManicurManageEntity.ManicurManage manicur = items.get(position);
		loadAvatar(holder.userImage, manicur.userImage, R.drawable.ic_head_men);
		holder.nameText.setText(manicur.userNick == null ? "" : manicur.userNick);
		holder.telText.setText(manicur.manicuristMobilePhone == null ? "" : manicur.manicuristMobilePhone);

		holder.statusText.setText("");
		holder.operateText.setText(R.string.staff_delete);
		holder.describeText.setVisibility(View.GONE);
		if (manicur.auditStatus == 0) { // 待审核
			holder.statusText.setText(R.string.staff_status_wait_audit);
			holder.statusText.setTextColor(context.getResources().getColor(R.color.color_cccccc));
			holder.operateText.setText(R.string.staff_no);
			holder.describeText.setVisibility(View.VISIBLE);
		} else if (manicur.auditStatus == 1) {
			if (manicur.verifySatus == 0) { // 待认证
				holder.statusText.setText(R.string.staff_status_wait_verify);
				holder.statusText.setTextColor(context.getResources().getColor(R.color.color_ff9900));
			} else if (manicur.verifySatus != 1) {
				holder.statusText.setText(R.string.staff_status_fail_verify);
				holder.statusText.setTextColor(context.getResources().getColor(R.color.color_cccccc));
			}
		} else if (manicur.auditStatus == 2) {
			holder.statusText.setText(R.string.staff_status_fail_verify);
			holder.statusText.setTextColor(context.getResources().getColor(R.color.color_ff9900));
		}

		final String auditId = manicur.id;
		holder.describeText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				audit(auditId);
			}
		});
		holder.operateText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				unbind(auditId);
			}
		});
		return convertView;
	}

	/**
	 * 审核通过店员
	 */
	private void audit(String auditId) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("audit_id", auditId);
		params.put("action", "0");
		HttpRequest.getInstance(context).setUrl("http://store.nailshop.example/api/audit_one_manicurist")
				.addParams(params).setMethod("post").setMode(MODE_AUDIT).setListener(this).execute();
	}

	/**
	 * 解绑店员
	 */
	private void unbind(String auditId) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("audit_id", auditId);
		HttpRequest.getInstance(context).setUrl("http://store.nailshop.example/api/unbind_one_manicurist")
				.addParams(params).setMethod("post").setMode(MODE_UNBIND).setListener(this).execute();
	}

	@Override
	public void onSuccess(int statusCode, int mode, String rawResponse, String url, Object vo) {
		Logger.info(TAG, "status:" + statusCode + ", requestCode:" + mode + ", result:" + rawResponse);
		BaseEntity entity = new BaseEntity(rawResponse);
		if (!ErrorHandler.handleResponseCode(context, entity.code, entity.msg) || entity.code != 1) {
			return;
		}
		switch (mode) {
		case MODE_AUDIT:
			ActivityLauncher.showToast(context, "认领成功");
			if (callback != null) {
				callback.onAudited();
			}
			break;
		case MODE_UNBIND:
			ActivityLauncher.showToast(context, "解绑成功");
			if (callback != null) {
				callback.onUnbound();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onFailure(int statusCode, int mode, String rawResponse) {
		Logger.info(TAG, "status:" + statusCode + ", requestCode:" + mode + ", result:" + rawResponse);
		ActivityLauncher.showToast(context, R.string.net_error);
	}
}
