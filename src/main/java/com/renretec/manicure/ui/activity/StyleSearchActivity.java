/*
 * Lists the signed-in store's on-sale style goods whose title matches goodsTitle, in a
 * pull-to-refresh list, and opens a bottom action sheet for the tapped row. loadGoodsList asks for
 * the page in pageIndex4, and onSuccess either replaces or appends rows and then advances that
 * index. updateGoodsStatus flips a goods item on or off sale and records the direction in onShelf.
 * When its response arrives, the first page is requested again. Both requests answer through
 * onSuccess and onFailure: mode 1000003 is the list and mode 40013 is the status change.
 */
package com.renretec.manicure.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.renretec.manicure.dao.AccountPreferences;
import com.renretec.manicure.dao.RefreshTimeUtil;
import com.renretec.manicure.entity.StyleGoodsEntity;
import com.renretec.manicure.entity.UserInfoEntity;
import com.renretec.manicure.image.HttpRequest;
import com.renretec.manicure.seller.R;
import com.renretec.manicure.ui.BaseActivity;
import com.renretec.manicure.ui.adapter.StyleGoodsAdapter;
import com.renretec.manicure.ui.dialog.BottomPopupDialog;
import com.renretec.manicure.ui.dialog.SharePreviewDialog;
import com.renretec.manicure.ui.view.StyleManagerEditView;
import com.renretec.manicure.ui.view.listview.RefreshListView;
import com.renretec.manicure.ui.view.listview.RefreshListViewContainer;
import com.renretec.manicure.ui.view.listview.RefreshProgressView;
import com.renretec.manicure.util.ActivityLauncher;
import com.renretec.manicure.util.CommonUtils;
import com.renretec.manicure.util.EntityFactory;
import com.renretec.manicure.util.Logger;
import com.renretec.manicure.util.UserManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StyleSearchActivity extends BaseActivity implements View.OnClickListener,
												AdapterView.OnItemClickListener,
												HttpRequest.ResponseListener {
	
	/**
	 * TAG also keys the refresh time that is stored after a first page loads.
	 */
	final static String TAG = StyleSearchActivity.class.getSimpleName();
	
	EditText				searchInput;
	private RefreshListViewContainer listContainer;
	private RefreshProgressView 	progressView;
	RefreshListView 				listView;
	SharePreviewDialog				progressDialog;
	
	private StyleManagerEditView	styleEditView;
	BottomPopupDialog 				editDialog;
	
	String	goodsTitle;
	private StyleGoodsAdapter goodsAdapter;
    /**
     * Zero-based index of the next page to request; it is reset to 0 before every fresh load and
     * moves on by one after each non-empty page that is accepted.
     */
    protected int pageIndex4 = 0;																	
	protected int pageSize4 = 100;

	/**
	 * Set by updateGoodsStatus so the status response can choose its toast; true means the goods
	 * were just put on sale.
	 */
	private boolean onShelf = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_style_search);
		initViews();
	}
	
	@SuppressLint("InflateParams") @Override
	protected void initViews() {
		searchInput = (EditText) findViewById(R.id.et_style_search);
		listContainer = (RefreshListViewContainer) findViewById(R.id.refresh_listview_container);
		View cancleView = findViewById(R.id.tv_search_cancle);
		
		cancleView.setOnClickListener(this);
		searchInput.setOnEditorActionListener(new StyleSearchEditorActionListener(this));
		listContainer.hideProgress();
		progressView = listContainer.getRefreshProgressView();
		listView = listContainer.getListView();
		listView.setDivider(getResources().getDrawable(R.drawable.list_divider));
		listView.setDividerHeight(CommonUtils.dpToPx(this, 10.0F));
		
		// Load-more starts off and is only turned on in onSuccess once a non-empty page arrives.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(true);
		goodsAdapter = new StyleGoodsAdapter(this);
		listView.setAdapter(goodsAdapter);
		listView.setOnItemClickListener(this);
		listView.setRefreshListener(new StyleSearchRefreshListener(this));
		
		progressDialog = new SharePreviewDialog(this);
		
		// The sheet is inflated once and reused for every row; onItemClick swaps in the tapped
		// goods before showing it.
		styleEditView = (StyleManagerEditView) LayoutInflater.from(this).inflate(R.layout.layout_style_manager_edit, null);
		editDialog = new BottomPopupDialog(this, styleEditView, R.style.MyDialog);
		styleEditView.setOnStyleManagerClickListener(new StyleManagerActionListener(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_search_cancle:
			finish();
			break;

		default:
			break;
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// One is subtracted from the list position to get the adapter index, so tapping position 1
		// opens item 0.
		styleEditView.setCurrentGoods((StyleGoodsEntity.StyleGoods) goodsAdapter.getItem(position - 1));
		editDialog.show();
	}
	
	/**
	 * Resends the whole goods record to set_store_goods with its status flipped: status 0 becomes
	 * 1 and sets onShelf true, and any other value becomes 0 and sets onShelf false.
	 */
	void updateGoodsStatus(StyleGoodsEntity.StyleGoods goods) {
		Map<String, String> params = new HashMap<String, String>();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("store_id", UserManager.getInstance().getUserInfo().userStoreId);
			jsonObject.put("title", goods.title);
			jsonObject.put("original_price", goods.original_price);
			jsonObject.put("discount_price", goods.discount_price);
			jsonObject.put("cost_time", goods.cost_time);
			jsonObject.put("keep_time", goods.keep_time);	
			JSONArray jsonArray = new JSONArray();
			// A null image_list is sent as an empty array.
			if(goods.goods_info.image_list != null) {
				for(String image : goods.goods_info.image_list) {
					jsonArray.put(image);
				}
			}
			jsonObject.put("image_list", jsonArray);
			jsonObject.put("description", goods.goods_info.description);
			JSONArray sortJsonArray = new JSONArray();
			for(String sort : goods.goods_info.sort_list) {
				sortJsonArray.put(sort);
			}
			jsonObject.put("sort_list", sortJsonArray);
			jsonObject.put("category", goods.category);
			jsonObject.put("goods_id", goods.id);
			jsonObject.put("goods_red_status", goods.goods_red_status);
			if(goods.status == 0) {
				jsonObject.put("status", 1);
				onShelf = true;
			} else {
				jsonObject.put("status", 0);
				onShelf = false;
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		params.put("store_id", UserManager.getInstance().getUserInfo().userStoreId);
		params.put("goods_fields",jsonObject.toString());
		HttpRequest.getInstance(this).setUrl("http://store.nailshop.example/api/set_store_goods").addParams(params)
				 	.setMethod("post").setMode(40013)
				 	.setListener(this).execute();
	}

	final void loadGoodsList() {
		// With no stored user id, the login screen opens for request 102 and no list request is
		// made; onActivityResult reloads only for 223.
		if(TextUtils.isEmpty(AccountPreferences.getInstance(this).getUserId())) {
			ActivityLauncher.startActivityForResult(this, LoginActivity.class, 102);
			return;
		}
		
		UserInfoEntity userInfoEntity = UserManager.getInstance().getUserInfo();
		if (userInfoEntity != null) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("store_id", userInfoEntity.userStoreId);
			params.put("goods_title", goodsTitle);
			// Only goods with status 1 and category 0 are asked for, filtered by goodsTitle.
			params.put("status", "1");
			params.put("category", "0");
			params.put("page_index", pageIndex4 + "");
			params.put("page_size", pageSize4 + "");
			HttpRequest.getInstance(this).setMethod("post")
					.setUrl("http://store.nailshop.example/api/get_store_goods").addParams(params)
					.setMode(1000003)
					.setListener(this).execute();
		}
	}	
	@Override
	public void onSuccess(int statusCode, int mode, String results, String message,Object extra) {
		Logger.info(TAG, "status:" + statusCode + ", requestCode:" + mode + ", result:" + results);
		// Every response, whatever its mode, first stops the refresh, resets the load-more footer
		// and hides the progress view.
		listView.stopRefresh();
		listView.enableLoadMoreFooter();
		listView.disableLoadMore();
		progressView.hide();
		StyleGoodsEntity goodEntity = null;
		switch (mode) {
		case 1000003:
			goodEntity = (StyleGoodsEntity) EntityFactory.createEntity(results, 21);
			// Only code 1 changes the list; any other code leaves the rows and pageIndex4 as they
			// were.
			if(goodEntity.code == 1) {
				List<StyleGoodsEntity.StyleGoods> goodItems = goodEntity.mDataList;
				// On an empty first page the rows and footer text are cleared; on an empty later
				// page load-more is switched off.
				if (goodItems == null || goodItems.size() == 0) {
					if (pageIndex4 == 0) {
						goodsAdapter.clearItems();
						listContainer.clearFooterText();
						break;
					}
					listView.setPullLoadEnable(false);
					break;
				}
				listView.setPullLoadEnable(true);
				if (pageIndex4 == 0) {// 下拉刷新
					// Example: a first page of 3 items turns load-more off, replaces the rows and
					// moves pageIndex4 to 1, while a first page of 5 or more keeps load-more on.
					if (goodItems.size() < 5){
						listView.setPullLoadEnable(false);
					}
					RefreshTimeUtil.markRefreshTime(this, TAG);
					goodsAdapter.setItems(goodItems);
				} else {// 加载更多数据
					goodsAdapter.addItems(goodItems);
				}
				pageIndex4 += 1;
			}
			break;
		case 40013:
			try {
				JSONObject jsonObject = new JSONObject(results);
				if(jsonObject.optInt("code") == 1) {
					String onShopShow = getString(R.string.style_sold_out_succeed);
					// The message depends on onShelf as the last updateGoodsStatus call left it.
					ActivityLauncher.showToast((Context) this, onShelf ? getString(R.string.style_sold_up_succeed) : onShopShow);
					// the results list only styles on sale: reload so the row and its sheet follow the change
					pageIndex4 = 0;
					loadGoodsList();
				} 
			} catch (JSONException e) {
				e.printStackTrace();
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

		// With no rows shown, the container's network error view is shown; otherwise only a toast
		// appears and the existing rows stay.
		if (goodsAdapter.getCount() == 0) {
			listContainer.showNetError();
		} else {
			ActivityLauncher.showToast(this, R.string.net_error);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	      if (resultCode == Activity.RESULT_OK) {
              switch (requestCode) {
              // Request 223 with RESULT_OK restarts from the first page.
              case 223:
	               pageIndex4 = 0;
	               loadGoodsList();
              	break;

              default:
              	break;
              }
	          
	      }
	}
	
	@Override
	public String getPageName() {
		return StyleSearchActivity.class.getSimpleName();
	}
}
