/*
 * Lists the store's templates in pages of ten with pull-to-refresh, and lets each row be used or
 * deleted. onResume resets pageIndex6 and reloads, so the list is fetched again whenever the
 * screen returns, including after the create screen it opens. Using a row hands the template back
 * to the caller with RESULT_OK under "template_use". Deleting first asks for confirmation in a
 * dialog whose confirm handler receives the template. disableTemplate routes its response to
 * ReloadTemplatesListener, so onSuccess here only handles the list mode 1000002.
 */
package com.renretec.manicure.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.renretec.manicure.dao.RefreshTimeUtil;
import com.renretec.manicure.entity.StyleTemplateEntity;
import com.renretec.manicure.entity.UserInfoEntity;
import com.renretec.manicure.image.ErrorHandler;
import com.renretec.manicure.image.HttpRequest;
import com.renretec.manicure.seller.R;
import com.renretec.manicure.ui.BaseActivity;
import com.renretec.manicure.ui.adapter.StyleTemplateAdapter;
import com.renretec.manicure.ui.dialog.ActionDialog;
import com.renretec.manicure.ui.view.listview.RefreshListView;
import com.renretec.manicure.ui.view.listview.RefreshListViewContainer;
import com.renretec.manicure.ui.view.listview.RefreshProgressView;
import com.renretec.manicure.util.ActivityLauncher;
import com.renretec.manicure.util.CommonUtils;
import com.renretec.manicure.util.Logger;
import com.renretec.manicure.util.UserManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StyleTemplateManagerActivity extends BaseActivity implements View.OnClickListener,
																			HttpRequest.ResponseListener,
																			StyleTemplateAdapter.OnTemplateActionListener {

	private RefreshListViewContainer listContainer;
	private RefreshProgressView progressView;
	RefreshListView		 	listView;

	private StyleTemplateAdapter templateAdapter;
	final String TAG = getClass().getSimpleName();
	/**
	 * Zero-based index of the next page to request; onResume sets it to 0, and each non-empty
	 * accepted page adds one.
	 */
	int pageIndex6 = 0;
	private int	pageSize6 = 10;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_style_template_manager);
		initViews();
	}

	@Override
	protected void initViews() {
		listContainer = (RefreshListViewContainer) findViewById(R.id.refresh_listview_container);
		progressView = listContainer.getRefreshProgressView();
		listView = listContainer.getListView();
		listView.setDivider(getResources().getDrawable(R.drawable.list_divider));
		listView.setDividerHeight(CommonUtils.dpToPx(this, 10.0F));
		
		// Load-more is on from the start, and the first response turns it off if the page is short
		// or empty.
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		templateAdapter = new StyleTemplateAdapter(this);
		templateAdapter.setListener(this);
		listView.setAdapter(templateAdapter);
		listView.setRefreshListener(new StyleTemplateRefreshListener(this));
		findViewById(R.id.btn_create).setOnClickListener(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Resetting the index before loadTemplates makes the response replace the rows instead of
		// appending to them.
		pageIndex6 = 0;
		loadTemplates();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_create:
			ActivityLauncher.startActivity(this, StyleTemplateEditActivity.class);
			break;

		default:
			break;
		}
	}
	
	final void loadTemplates() {
		UserInfoEntity userInfoEntity = UserManager.getInstance().getUserInfo();
		// Without cached user info no request is sent, and the list stays as it is.
		if (userInfoEntity != null) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("store_id", userInfoEntity.userStoreId);
			params.put("page_index", pageIndex6 + "");
			params.put("page_size", pageSize6 + "");
			HttpRequest.getInstance(this).setUrl("http://mapp.nailshop.example/mapi/get_store_template").addParams(params)
			 			.setMethod("post").setMode(1000002).setListener(this).execute();
		}
	}

	@Override
	public String getPageName() {
		return StyleTemplateManagerActivity.class.getSimpleName();
	}

	@Override
	public void onSuccess(int statusCode, int mode, String results,
			String message, Object extra) {
		Logger.info(TAG, "status:" + statusCode + ", requestCode:" + mode + ", result:" + results);
		// hideLoading runs for every mode, before the switch.
		hideLoading();
		switch (mode) {
		case 1000002:
			listView.stopRefresh();
			listView.enableLoadMoreFooter();
			listView.disableLoadMore();
			progressView.hide();
			StyleTemplateEntity templateEntity = new StyleTemplateEntity(results);
			// The rows change only when ErrorHandler accepts the code; otherwise the list and
			// pageIndex6 are left untouched.
			if (ErrorHandler.handleResponseCode(this, templateEntity.code, templateEntity.msg)) {
				List<StyleTemplateEntity.StyleTemplate> templateList = templateEntity.styleTemplateList;
				// An empty first page clears the rows and footer text; an empty later page only
				// switches load-more off.
				if (templateList == null || templateList.size() == 0) {
					if (pageIndex6 == 0) {
						templateAdapter.clearItems();
						listContainer.clearFooterText();
						break;
					}
					listView.setPullLoadEnable(false);
					break;
				}
				listView.setPullLoadEnable(true);
				if (pageIndex6 == 0) {// 下拉刷新
					// Example: with pageSize6 at 10, a first page of 7 turns load-more off and
					// sets pageIndex6 to 1. A first page of exactly 10 keeps load-more on, and an
					// empty page 1 later turns it off.
					if (templateList.size() < pageSize6)
						listView.setPullLoadEnable(false);
					RefreshTimeUtil.markRefreshTime(this, TAG);
					templateAdapter.setItems(templateList);
				} else {// 加载更多数据
					templateAdapter.addItems(templateList);
				}
				pageIndex6 += 1;
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onFailure(int httpStatusCode, int requestCode, String errorMessage) {
		Logger.info(TAG, "status:" + httpStatusCode + ", requestCode:" + requestCode + ", result:" + errorMessage);
		listView.stopRefresh();
		listView.enableLoadMoreFooter();
		listView.disableLoadMore();
		progressView.hide();
		// With no rows shown, the network error view is shown; otherwise a toast appears and the
		// rows stay.
		if (templateAdapter.getCount() == 0) {
			listContainer.showNetError();
		} else {
			ActivityLauncher.showToast(this, R.string.net_error);
		}
	}

	@Override
	public void onUse(StyleTemplateEntity.StyleTemplate template) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("template_use", template);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        // setResult comes before finish so that the caller receives the template together with
        // RESULT_OK.
        setResult(Activity.RESULT_OK, intent);
        finish();
	}

	@Override
	public void onDelete(StyleTemplateEntity.StyleTemplate template) {
		ActionDialog dialog = new ActionDialog(StyleTemplateManagerActivity.this, R.layout.dialog_common, R.style.MyDialog);
		// The dialog is shown before its views are looked up and filled in.
		dialog.show();
		TextView titleView = (TextView) dialog.findViewById(R.id.tv_title);
		titleView.setText(getString(R.string.make_sure_del));
		TextView contentView = (TextView) dialog.findViewById(R.id.tv_content);
		contentView.setText(getString(R.string.make_sure_del_one_template));
		dialog.findViewById(R.id.tv_confirm).setOnClickListener(new StyleTemplateApplyListener(StyleTemplateManagerActivity.this, dialog, template));
		dialog.findViewById(R.id.tv_cancle).setOnClickListener(new DismissDialogClickListener(StyleTemplateManagerActivity.this, dialog));
	}
	
 	/**
 	 * Marks the template with status 0 instead of removing it, and a null template sends nothing.
 	 * The response goes to ReloadTemplatesListener, not to onSuccess here.
 	 */
 	public void disableTemplate(StyleTemplateEntity.StyleTemplate template) {
		if(template != null) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("template_id", template.templateId);
			params.put("status", "0");
			HttpRequest.getInstance(this).setUrl("http://mapp.nailshop.example/mapi/set_one_template").addParams(params)
			 			.setMethod("post").setMode(1000001).setListener(new ReloadTemplatesListener(this)).execute();
		}

	}

}
