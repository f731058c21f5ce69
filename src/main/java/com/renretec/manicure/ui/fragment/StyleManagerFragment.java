/*
 * Lists a store's style goods for one tab and lets the user flip one item between on sale and off
 * sale. The int argument "position" picks the tab: 0 requests status 1, and any other value
 * requests status 0. Tapping a row loads that item into a reusable edit view inside a bottom
 * dialog, and the click listener attached to that view is built with this fragment. saveGoods
 * posts the item's full field set with the status inverted and records the new state in onSale;
 * onSuccess then uses onSale to pick the toast and asks the host StyleManagerActivity to refresh
 * its fragments. Paging follows pageIndex, which reload resets.
 */
package com.renretec.manicure.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.renretec.manicure.dao.RefreshTimeUtil;
import com.renretec.manicure.entity.StyleGoodsEntity;
import com.renretec.manicure.image.HttpRequest;
import com.renretec.manicure.seller.R;
import com.renretec.manicure.ui.activity.StyleManagerActivity;
import com.renretec.manicure.ui.adapter.StyleGoodsAdapter;
import com.renretec.manicure.ui.dialog.BottomPopupDialog;
import com.renretec.manicure.ui.dialog.LoadingDialog;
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
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class StyleManagerFragment extends Fragment implements AdapterView.OnItemClickListener, HttpRequest.ResponseListener
{
	/**
	 * Suffixed with position in onCreateView, so each tab stores its own refresh time.
	 */
	String tag = StyleManagerFragment.class.getSimpleName();

	/**
	 * Read from the arguments in onCreateView; loadGoods sends status 1 for tab 0 and status 0 for
	 * any other tab.
	 */
	private int position;

	protected RefreshListViewContainer refreshContainer;
	protected RefreshProgressView progressView;
	protected RefreshListView listView;

	/**
	 * Zero-based index of the next page; advanced only after a non-empty successful page and reset
	 * by reload.
	 */
	protected int pageIndex = 0;

	protected StyleGoodsAdapter adapter;

	LoadingDialog loader;
	BottomPopupDialog editDialog;

	private StyleManagerEditView editView;

	/**
	 * Written by saveGoods as the state being requested and read by onSuccess to choose the toast;
	 * if two saves overlap, the later one decides it.
	 */
	private boolean onSale = true;

	SharePreviewDialog helper;

	public static StyleManagerFragment newInstance()
	{
		return new StyleManagerFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{

		super.onCreate(savedInstanceState);

	}

	@Override
	@SuppressLint("InflateParams")
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{

		// Arguments must be set before the view is created; getInt returns 0 when the key is
		// absent, which selects the on-sale tab.
		position = getArguments().getInt("position");
		tag = StyleManagerFragment.class.getSimpleName() + position;

		loader = new LoadingDialog(getActivity());
		loader.setMessage("");
		View rootView = inflater.inflate(R.layout.fragment_coupon_manager, null);
		refreshContainer = (RefreshListViewContainer) rootView.findViewById(R.id.refresh_listview_container);

		progressView = refreshContainer.getRefreshProgressView();
		listView = refreshContainer.getListView();
		listView.setDivider(getResources().getDrawable(R.drawable.list_divider));
		listView.setDividerHeight(CommonUtils.dpToPx(getActivity(), 1));
		listView.setPadding(0, CommonUtils.dpToPx(getActivity(), 10), 0, 0);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		adapter = new StyleGoodsAdapter(getActivity());
		listView.setAdapter(adapter);
		// The progress view stays visible until the first callback hides it.
		progressView.showProgress();
		listView.setOnItemClickListener(this);
		helper = new SharePreviewDialog(getActivity());

		// Inflated once and reused for every tapped item; onItemClick only swaps the goods it
		// shows.
		editView = (StyleManagerEditView) LayoutInflater.from(getActivity()).inflate(R.layout.layout_style_manager_edit, null);
		editDialog = new BottomPopupDialog(getActivity(), editView, R.style.MyDialog);
		editView.setOnStyleManagerClickListener(new StyleManagerEditListener(this));
		// Pull and load-more events go to a separate listener built with this fragment, not to the
		// fragment itself.
		listView.setRefreshListener(new StyleListRefreshListener(this));
		loadGoods();
		return rootView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{

		// Row positions are one ahead of adapter indexes here, so tapping row 1 edits adapter item
		// 0.
		editView.setCurrentGoods((StyleGoodsEntity.StyleGoods) adapter.getItem(position - 1));
		editDialog.show();
	}

	public void reload()
	{

		// Going back to page 0 makes the next success replace the rows instead of appending to
		// them.
		pageIndex = 0;
		loadGoods();
	}

	/**
	 * 请求款式商品列表
	 */
	final void loadGoods()
	{

		Map<String, String> params = new HashMap<String, String>();
		params.put("store_id", UserManager.getInstance().getUserInfo().userStoreId);
		params.put("page_index", pageIndex + "");
		// Page size is fixed at 10 in the request, but onSuccess treats a first page of fewer than
		// 5 items as the last one.
		params.put("page_size", "10");
		if (position == 0)
		{
			params.put("status", "1"); // 上架
		}
		else
		{
			params.put("status", "0"); // 下架
		}
		// Mode 40000 comes back as requestCode and selects the list branch in onSuccess.
		HttpRequest.getInstance(getActivity()).setUrl("http://store.nailshop.example/api/get_store_goods").addParams(params).setMethod("post").setMode(40000)
				.setListener(this).execute();
	}

	/**
	 * 更新商品到服务器，切换上架/下架状态
	 *
	 * @param goods
	 *            要更新的商品
	 */
	final void saveGoods(StyleGoodsEntity.StyleGoods goods)
	{

		Map<String, String> params = new HashMap<String, String>();

		// If any put throws, the exception is only printed and whatever fields were already added
		// are still sent.
		JSONObject goods_fields = new JSONObject();
		try
		{
			goods_fields.put("store_id", UserManager.getInstance().getUserInfo().userStoreId);
			goods_fields.put("title", goods.title);
			goods_fields.put("original_price", goods.original_price);
			goods_fields.put("discount_price", goods.discount_price);
			goods_fields.put("cost_time", goods.cost_time);
			goods_fields.put("keep_time", goods.keep_time);

			JSONArray image_list = new JSONArray();
			// A null image list is sent as an empty array.
			if (goods.goods_info.image_list != null)
			{
				for (String url : goods.goods_info.image_list)
				{
					image_list.put(url);
				}
			}
			goods_fields.put("image_list", image_list);
			goods_fields.put("description", goods.goods_info.description);

			JSONArray sort_list = new JSONArray();
			for (String url : goods.goods_info.sort_list)
			{
				sort_list.put(url);
			}
			goods_fields.put("sort_list", sort_list);
			goods_fields.put("category", goods.category);
			goods_fields.put("goods_id", goods.id);
			goods_fields.put("goods_red_status", goods.goods_red_status);

			// Inverts the status: 0 is sent as 1 with onSale true, and any other value is sent as
			// 0 with onSale false.
			if (goods.status == 0)
			{
				goods_fields.put("status", 1);
				onSale = true;
			}
			else
			{
				goods_fields.put("status", 0);
				onSale = false;
			}

		} catch (JSONException e)
		{
			e.printStackTrace();
		}

		params.put("store_id", UserManager.getInstance().getUserInfo().userStoreId);
		// The whole goods object travels as one JSON string parameter, with store_id also sent at
		// the top level.
		params.put("goods_fields", goods_fields.toString());

		// Mode 40013 selects the toggle branch in onSuccess.
		HttpRequest.getInstance(getActivity()).setUrl("http://store.nailshop.example/api/set_store_goods").addParams(params).setMethod("post").setMode(40013)
				.setListener(this).execute();
	}

	@Override
	public void onSuccess(int status, int requestCode, String result, String url, Object params)
	{

		Logger.info(tag, "status:" + status + ", requestCode:" + requestCode + ", result:" + result);
		// Both request codes reset the list's refresh state before their own handling.
		listView.stopRefresh();
		listView.enableLoadMoreFooter();
		listView.disableLoadMore();
		progressView.hide();
		switch (requestCode)
		{
			case 40000:
				// The cast depends on the factory returning a StyleGoodsEntity for this type
				// argument.
				final StyleGoodsEntity entity = (StyleGoodsEntity) EntityFactory.createEntity(result, 21);

				// Only code 1 updates the list; any other code leaves the rows and shows no
				// message.
				if (entity.code == 1)
				{
					if (entity.mDataList == null || entity.mDataList.size() == 0)
					{
						// An empty first page clears the rows and the footer text; an empty later
						// page only turns load-more off.
						if (pageIndex == 0)
						{
							adapter.clearItems();
							refreshContainer.clearFooterText();
						}
						else
						{
							listView.setPullLoadEnable(false);
						}
					}
					else
					{
						listView.setPullLoadEnable(true);
						if (pageIndex == 0)
						{
							// Example: a first page of 4 items disables load-more, while a page of
							// 6 leaves it on.
							if (entity.mDataList.size() < 5)
							{
								listView.setPullLoadEnable(false);
							}
							// Recorded only for first pages, under this tab's own tag.
							RefreshTimeUtil.markRefreshTime(getActivity(), tag);
							adapter.setItems(entity.mDataList);
						}
						else
						{
							adapter.addItems(entity.mDataList);
						}
						// Counts the page just shown, so the next load-more asks for the page
						// after it.
						pageIndex++;
					}

				}

				break;
			case 40013:
				try
				{
					JSONObject resultEntity = new JSONObject(result);
					// optInt returns 0 when code is absent, so such a response is treated as a
					// failure and produces no toast or refresh.
					if (resultEntity.optInt("code") == 1)
					{
						// The message defaults to the sold-out text, and onSale from the last
						// saveGoods switches it to the on-sale text; the cast below requires the
						// host activity to be StyleManagerActivity.
						String message = getString(R.string.style_sold_out_succeed);
						if (onSale)
						{
							message = getString(R.string.style_sold_up_succeed);
						}
						((StyleManagerActivity) getActivity()).refreshFragments();
						ActivityLauncher.showToast((Context) getActivity(), message);
					}

				} catch (JSONException e)
				{
					// A body that is not valid JSON is only printed; the user sees no message.
					e.printStackTrace();
				}
				break;
		}
	}

	@Override
	public void onFailure(int status, int requestCode, String result)
	{

		// Shared by both requests: list state is reset and a network-error toast is shown, while
		// pageIndex and onSale keep the values they had.
		listView.stopRefresh();
		listView.enableLoadMoreFooter();
		listView.disableLoadMore();
		progressView.hide();
		ActivityLauncher.showToastResource(getActivity(), R.string.net_error);

	}
}
