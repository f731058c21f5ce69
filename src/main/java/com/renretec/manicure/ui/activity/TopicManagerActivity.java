/*
 * Shows the logged-in user's store evaluations in two pager tabs, all comments and bad comments,
 * below a header with the store's evaluation summary. Without a store id from UserManager the
 * screen finishes before any view is built. Every request carries a mode code (20010 summary,
 * 20007 all comments, 20008 bad comments), and onSuccess and onFailure switch on that code. The
 * summary is also read once from CacheUtils, which answers through onResult. Each list keeps its
 * own page index, which advances after every non-empty page, and the bad-comment tab loads lazily
 * on its first visit.
 */
package com.renretec.manicure.ui.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.renretec.manicure.dao.CacheUtils;
import com.renretec.manicure.dao.RefreshTimeUtil;
import com.renretec.manicure.entity.StoreCommentEntity;
import com.renretec.manicure.entity.StoreEvaluationInfoEntity;
import com.renretec.manicure.image.ErrorHandler;
import com.renretec.manicure.image.HttpRequest;
import com.renretec.manicure.seller.R;
import com.renretec.manicure.ui.BaseActivity;
import com.renretec.manicure.ui.adapter.CommentAdapter;
import com.renretec.manicure.ui.view.PagerSlidingTabStrip;
import com.renretec.manicure.ui.view.TopicHeadView;
import com.renretec.manicure.ui.view.listview.RefreshListView;
import com.renretec.manicure.ui.view.listview.RefreshListViewContainer;
import com.renretec.manicure.ui.view.listview.RefreshProgressView;
import com.renretec.manicure.util.ActivityLauncher;
import com.renretec.manicure.util.ApiUrls;
import com.renretec.manicure.util.CommonUtils;
import com.renretec.manicure.util.Logger;
import com.renretec.manicure.util.UserManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 商家专题列表
 *
 */
public class TopicManagerActivity extends BaseActivity implements CacheUtils.Callback, HttpRequest.ResponseListener {
	/**
	 * Used both as the log tag and as the key under which both tabs record their refresh time.
	 */
	static final String TAG = TopicManagerActivity.class.getSimpleName();

	RefreshListView commentsList;
	RefreshListView badList;
	private ViewPager viewPager;
	private PagerSlidingTabStrip tabStrip;
	private RefreshProgressView commentsProgress, badProgress;
	private RefreshListViewContainer commentsContainer, badContainer;
	private CommentAdapter commentsAdapter, badAdapter;
	private TopicHeadView headView;
	private String storeId, evaluationUrl;

	/**
	 * The next page to request for each list; 0 means the response replaces the adapter's contents
	 * instead of appending to them.
	 */
	int commentsPageIndex, badPageIndex;
	/**
	 * Starts at 0, matching the all-comments tab that initViews loads immediately.
	 */
	private int currentTab;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_topic_manager);
		
		// When there is no user or no store id, the activity finishes and returns, so initViews
		// never runs.
		if (null != UserManager.getInstance().getUserInfo()
				&& !TextUtils.isEmpty(UserManager.getInstance().getUserInfo().userStoreId)) {
			storeId = UserManager.getInstance().getUserInfo().userStoreId;
		} else {
			finish();
			return;
		}
		
		initViews();
	}

	@Override
	protected void initViews() {
		tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		viewPager = (ViewPager) findViewById(R.id.pager);
		headView = (TopicHeadView) findViewById(R.id.topic_head_view);
		viewPager.setAdapter(new TopicPagerAdapter());
		tabStrip.setViewPager(viewPager);
		
		commentsContainer = new RefreshListViewContainer(this);
		commentsList = commentsContainer.getListView();
		commentsProgress = commentsContainer.getRefreshProgressView();
		commentsList.setDivider(getResources().getDrawable(R.drawable.list_divider));
		commentsList.setDividerHeight(CommonUtils.dpToPx(this, 10.0F));
		// Load-more stays off until a first non-empty page arrives and onSuccess turns it on.
		commentsList.setPullLoadEnable(false);
		commentsList.setPullRefreshEnable(true);
		commentsAdapter = new CommentAdapter(this);
		commentsList.setAdapter(commentsAdapter);
		commentsList.setRefreshListener(new OnCommentRefreshListener(this));
		
		badContainer = new RefreshListViewContainer(this);
		badList = badContainer.getListView();
		badProgress = badContainer.getRefreshProgressView();
		badList.setDivider(getResources().getDrawable(R.drawable.list_divider));
		badList.setDividerHeight(CommonUtils.dpToPx(this, 10.0F));
		badList.setPullLoadEnable(false);
		badList.setPullRefreshEnable(true);
		badAdapter = new CommentAdapter(this);
		badList.setAdapter(badAdapter);
		badList.setRefreshListener(new OnBadCommentRefreshListener(this));
		
		tabStrip.setOnPageChangeListener(new OnTabPageChangeListener(this));
		
		// At startup only the summary and the all-comments tab are requested; bad comments wait
		// for switchTab.
		loadEvaluationInfo();
		loadComments();
	}

	/**
	 * A request is sent only when the tab actually changes and that tab's adapter is empty:
	 * switching from 0 to 1 with no bad comments calls loadBadComments, while switching back to 0
	 * with rows already shown does nothing.
	 */
	void switchTab(int position) {
		if (currentTab != position) {
			currentTab = position;
			switch (currentTab) {
			case 0:
				if (commentsAdapter.getCount() == 0) {
					loadComments();
				}
				break;
				
			case 1:
				if (badAdapter.getCount() == 0) {
					loadBadComments();
				}
				break;
			}
		}
	}

	private void loadEvaluationInfo() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("store_id", storeId);
		
		// The cache is read only on the first call, while evaluationUrl is still unset; the
		// network request is sent on every call.
		if (TextUtils.isEmpty(evaluationUrl)) {
			evaluationUrl = ApiUrls.buildUrl("http://api.nailshop.example/mapi/get_evaluation_info_of_a_store", params);
			CacheUtils.loadObjectAsync(this, evaluationUrl, 20010, StoreEvaluationInfoEntity.class, this);
		}
		
		HttpRequest.getInstance(this).setUrl("http://api.nailshop.example/mapi/get_evaluation_info_of_a_store")
			.addParams(params).setMethod("post")
			.setMode(20010).setResponseClass(StoreEvaluationInfoEntity.class)
			.setListener(this).execute();
	}
	
	final void loadComments() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("require_type", "all");
		params.put("store_id", storeId);
		params.put("page_index", commentsPageIndex + "");
		params.put("page_size", pageSize + "");
		
		HttpRequest.getInstance(this).setMethod("post").setUrl("http://api.nailshop.example/mapi/get_evaluations_of_a_store")
				.addParams(params)
				.setMode(20007).setResponseClass(StoreCommentEntity.class)
				.setListener(this).execute();
	}
	
	final void loadBadComments() {
		Map<String, String> params = new HashMap<String, String>();
		// "grade" with grade_type "bad" narrows the same endpoint to bad reviews, while "all"
		// returns every review.
		params.put("require_type", "grade");
		params.put("grade_type", "bad");
		params.put("store_id", storeId);
		params.put("page_index", badPageIndex + "");
		params.put("page_size", pageSize + "");
		
		HttpRequest.getInstance(this).setMethod("post").setUrl("http://api.nailshop.example/mapi/get_evaluations_of_a_store")
				.addParams(params)
				.setMode(20008).setResponseClass(StoreCommentEntity.class)
				.setListener(this).execute();
	}
	
	@Override
	public String getPageName() {
		return getClass().getSimpleName();
	}
	
	/**
	 * viewPager适配器
	 * 
	 */
	private class TopicPagerAdapter extends PagerAdapter {

		@Override
		public CharSequence getPageTitle(int position) {
			// Titles: "全部" for all reviews and "差评" for bad reviews.
			return position == 0 ? "全部" : "差评";
		}
		
		@Override
		public int getCount() {
			return 2;
		}
		
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Each page's key object is the container view itself, as returned by instantiateItem.
			return arg0 == arg1;
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((View) object).destroyDrawingCache();
			container.removeView((View) object);
		}
		
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Object obj = null;
			switch (position) {
			case 0:
					// The two containers are created once and reused: destroyItem removes them
					// from the pager and this method adds them back. Positions other than 0 and 1
					// return null.
					container.addView(commentsContainer);
					obj = commentsContainer;
				break;
			case 1:
					container.addView(badContainer);
					obj = badContainer;
				break;
			}
			return obj;
		}
		
		@Override
		public int getItemPosition (Object object) {
            // POSITION_NONE makes the pager rebuild its pages whenever the adapter is notified of
            // a change.
            return POSITION_NONE;
		}
	}

	@Override
	public void onSuccess(int status, int requestCode, String requestUrl,
			String cacheKey, Object response) {
		Logger.info(TAG, "status:" + status + ", requestCode:" + requestCode + ", result:" + requestUrl);
		
		switch (requestCode) {
		case 20010:
			StoreEvaluationInfoEntity result = (StoreEvaluationInfoEntity) response;
			// The header is bound and the cache saved only when handleResponseCode accepts the
			// response code.
			if (ErrorHandler.handleResponseCode(this, result.code, result.msg)) {
				headView.bindData(result);
				CacheUtils.saveCommonData(this, cacheKey, requestUrl);
			}
			break;
			
		case 20007:
			StoreCommentEntity storeComment = (StoreCommentEntity) response;
			// Only code 1 updates the list; any other code leaves the refresh indicator and the
			// page index as they were.
			if (storeComment.code == 1) {
				commentsList.stopRefresh();
				commentsList.enableLoadMoreFooter();
				commentsProgress.hide();
				// An empty first page clears the list and shows the empty view, while an empty
				// later page only disables load-more. For example, 3 rows on page 0 replace the
				// list, switch load-more off because 3 < 5, and set the index to 1.
				if (null == storeComment.storeCommentList || storeComment.storeCommentList.size() == 0) {
					if (commentsPageIndex == 0) {
						commentsAdapter.clearItems();
						commentsContainer.getRefreshProgressView().showEmpty();
					} else {
						commentsList.setPullLoadEnable(false);
					}
				} else {
					commentsList.setPullLoadEnable(true);
					if (commentsPageIndex == 0) {
						if (storeComment.storeCommentList.size() < 5) {
							commentsList.setPullLoadEnable(false);
						}
						RefreshTimeUtil.markRefreshTime(this, TAG);
						commentsAdapter.setItems(storeComment.storeCommentList);
					} else {
						commentsAdapter.addItems(storeComment.storeCommentList);
					}
					// The index advances only after a non-empty page, so an empty page is
					// requested again next time.
					commentsPageIndex++;
				}
			}
			break;
			
		case 20008:
			StoreCommentEntity badComments = (StoreCommentEntity) response;
			if (badComments.code == 1) {
				badList.stopRefresh();
				badList.enableLoadMoreFooter();
				badProgress.hide();
				if (null == badComments.storeCommentList || badComments.storeCommentList.size() == 0) {
					if (badPageIndex == 0) {
						badAdapter.clearItems();
						badContainer.getRefreshProgressView().showEmpty();
					} else {
						badList.setPullLoadEnable(false);
					}
				} else {
					badList.setPullLoadEnable(true);
					if (badPageIndex == 0) {
						if (badComments.storeCommentList.size() < 5) {
							badList.setPullLoadEnable(false);
						}
						badAdapter.setItems(badComments.storeCommentList);
						// The bad tab records its refresh time under the same TAG as the
						// all-comments tab.
						RefreshTimeUtil.markRefreshTime(this, TAG);
					} else {
						badAdapter.addItems(badComments.storeCommentList);
					}
					badPageIndex++;
				}
			}
			break;
		}
	}

	@Override
	public void onFailure(int status, int requestCode, String requestUrl) {
		Logger.info(TAG, "status:" + status + ", requestCode:" + requestCode + ", result:" + requestUrl);
		switch (requestCode) {
		case 20007:
			ActivityLauncher.showToast(this, R.string.net_error);
			commentsProgress.hide();
			commentsList.stopRefresh();
			// When the list already has rows, a failure keeps them and stops the load-more footer.
			// The page index is unchanged, so a retry requests the same page.
			if (commentsAdapter.getCount() > 0) {
				commentsList.stopLoadMore();
			} else {
				commentsContainer.showNetError();
			}
			break;
			
		case 20008:
			// Unlike the all-comments case, a bad-comment failure shows no toast.
			badProgress.hide();
			badList.stopRefresh();
			if (badAdapter.getCount() > 0) {
				badList.stopLoadMore();
			} else {
				badContainer.showNetError();
			}
			break;
		}
	}

	@Override
	public void onResult(int requestCode, Object result) {
		switch (requestCode) {
		case 20010:
			StoreEvaluationInfoEntity evalInfo = (StoreEvaluationInfoEntity) result;
			if (ErrorHandler.handleResponseCode(this, evalInfo.code, evalInfo.msg)) {
				headView.bindData(evalInfo);
			}
			break;
		}
	}
	
	

}
