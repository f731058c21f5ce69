/*
 * Adds the same pull-down refresh header and pull-up load footer as RefreshListView to a
 * BaseScrollListView driven by ScrollSourceView scroll events. Touches arrive through this view's
 * own OnTouchListener. Header drags and each scroller frame call dispatchScrollAttach so a
 * ScrollAwareListener can follow the header. Scroll events update item counts and are then
 * forwarded to the listener stored by setOnScrollListener. It also adds a dismissal gate set by
 * hideFooter, an optional refresh on pull-up when loading is disabled, and a remembered header
 * height for resetHeader.
 */
package com.renretec.manicure.ui.view.listview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.renretec.manicure.image.ListenerRegistry;
import com.renretec.manicure.seller.R;

/**
 *
 * 有瀑布流的 ListView 要于scrollSourceView滚动组件配合使用
 */
public class WaterfallListView extends BaseScrollListView implements android.view.View.OnTouchListener, ScrollSourceView.ScrollListener {

    /**
     * 瀑布流事件 监听器
     *
     */
    public interface WaterfallListener {
        public void onLoadMore();

        public void onRefresh();

        /** 当提起的时候 */
        public void onPullStart();
    }

    private static final int SCROLL_DURATION = 400;
    private static final int LOAD_THRESHOLD = 50;// 滚动相对距离数
    /**
     * A 90-pixel drag moves the header or footer by 30 pixels.
     */
    private static final float PULL_RATIO = 3f;
    private static final int STATE_IDLE = 0;
    private static final int STATE_READY = 1;

    private Scroller scroller;
    private LoadMoreFooterView footerView;
    private RefreshHeaderView headerView;
    RelativeLayout headerContent;
    private TextView headerTips;
    private TextView headerTime;
    /**
     * Threshold for a refresh pull; not assigned in this class and package-visible.
     */
    int headerHeight;

    private float lastTouchY = -1;
    private BaseAdapter adapter;
    private WaterfallListener waterfallListener;

    /**
     * Receives forwarded scroll events; the overridden setOnScrollListener stores it instead of
     * registering it with super.
     */
    private ScrollSourceView.ScrollListener scrollListener;
    private boolean pullLoadEnabled;
    private boolean pullRefreshEnabled = true;
    private boolean refreshing = false;
    private boolean canLoadMore = true;
    /**
     * Set by finishLoadMore and never cleared here; it switches footer state updates on and idle
     * auto-load off.
     */
    private boolean loadFinished;

    private boolean footerAdded = false;
    /**
     * Set by hideFooter and cleared by enabling load or by a refresh; while true no load fires.
     */
    private boolean footerDismissed;

    private int totalItemCount;
    private int visibleEnd;
    private int scrollTarget;
    /**
     * Makes onPullStart fire once per gesture, on its first MOVE; reset on release.
     */
    private boolean moveStarted;
    private boolean pullUpRefresh;

    /**
     * Fallback height for resetHeader when the header reports 0.
     */
    private int lastHeaderHeight;
    private long pullStartTime;
    private Handler handler = new Handler();

    public WaterfallListView(Context context) {
        super(context);
        initView(context);
    }

    public WaterfallListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public WaterfallListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initView(final Context context) {
        scroller = new Scroller(context, new DecelerateInterpolator());

        // Must call super: this class's setOnScrollListener only stores the listener, so this
        // registration is what makes onScroll and onScrollStateChanged run.
        super.setOnScrollListener(this);

        // 添加顶部布局
        headerView = new RefreshHeaderView(context);
        headerContent = (RelativeLayout) headerView.findViewById(R.id.xlistview_header_content);
        headerTips = (TextView) headerView.findViewById(R.id.xlistview_header_tips);
        headerTime = (TextView) headerView.findViewById(R.id.xlistview_header_time);
        addHeaderView(headerView);

        // 添加底部布局
        footerView = new LoadMoreFooterView(context);

        // 高度监听器
        headerView.getViewTreeObserver().addOnGlobalLayoutListener(new WaterfallHeaderLayoutListener(this));

        // 注册触摸监听器
        this.setOnTouchListener(this);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The footer joins the list once, before the first super.setAdapter.
        if (!footerAdded) {
            footerAdded = true;
            addFooterView(footerView);
        }
        if (adapter instanceof BaseAdapter) {
            this.adapter = (BaseAdapter) adapter;
        }

        super.setAdapter(adapter);
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnabled = enable;
        if (!pullRefreshEnabled) {
            headerContent.setVisibility(INVISIBLE);
        } else {
            headerContent.setVisibility(VISIBLE);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnabled = enable;
        canLoadMore = enable;

        if (!pullLoadEnabled) {
            footerView.hide();
            footerView.setOnClickListener(null);
        } else {
            // Enabling clears the dismissal, shows the footer and puts it in state 2 straight
            // away; there is no loadBlocked flag here.
            footerDismissed = false;
            footerView.show();
            footerView.setState(2);
        }
    }

    public void stopRefresh() {
        if (!refreshing)
            return;

        refreshing = false;
        // Keeps the header at least 1500 ms after release: 600 ms elapsed posts
        // WaterfallResetFooterTask 900 ms later.
        final long delta = System.currentTimeMillis() - pullStartTime;
        if (delta > 1500L) {
            resetHeader();
        } else {
            // finish a little bit later to let users see the status
            handler.postDelayed(new WaterfallResetFooterTask(this), 1500L - delta);
        }
    }

    /** 可以继续加载更多 */
    public void enableLoadMore() {
        canLoadMore = true;
        setPullLoadEnable(true);
    }

    /** 影藏最后的提示数据可以加载更多 */
    public void hideFooter() {
        footerDismissed = true;
        footerView.hide();
    }

    public void startRefresh() {
        if (waterfallListener != null)
            waterfallListener.onPullStart();
        // Unlike a released drag, this path leaves pullStartTime unchanged, so stopRefresh
        // measures from the previous drag's release.
        updateHeader(headerHeight);
        refreshing = true;
        headerView.setState(2);

        if (waterfallListener != null) {
            footerDismissed = false;
            waterfallListener.onRefresh();
        }

        resetHeader();
    }

    public void setHeaderText(String text, boolean showTime) {
        if (!showTime) {
            headerTips.setVisibility(View.GONE);
        } else {
            headerTips.setVisibility(View.VISIBLE);
        }

        headerTime.setText(text);
    }

    /** 设置上拉到底部时是否触发刷新 */
    public void setPullUpRefresh(boolean refresh) {
        pullUpRefresh = refresh;
    }

    private void dispatchScrollAttach() {
        // Only a ScrollAwareListener gets onWaterfallAttached; a plain scroll listener is skipped.
        if (scrollListener instanceof ScrollAwareListener) {
            ((ScrollAwareListener) scrollListener).onWaterfallAttached(this);
        }
    }

    /** 处理下拉刷新 */
    private void updateHeader(float delta) {
        headerView.setVisiableHeight((int) delta + headerView.getVisiableHeight());
        // Read after the update, so delta is added again: height 20 and delta 10 give a header of
        // 30 and a stored 40, if setVisiableHeight keeps the value as given.
        lastHeaderHeight = (int) delta + headerView.getVisiableHeight();
        if (pullRefreshEnabled && !refreshing) {
            if (headerView.getVisiableHeight() > headerHeight) {
                headerView.setState(STATE_READY);
            } else {
                headerView.setState(STATE_IDLE);
            }
        }
    }

    final void resetHeader() {
        // 此处高度为0的处理
        int visiableHeight = lastHeaderHeight;
        // A header reading 0 still animates from lastHeaderHeight; the method returns only if that
        // is 0 too.
        if (headerView.getVisiableHeight() == 0) {
            visiableHeight = lastHeaderHeight;
        } else {
            visiableHeight = headerView.getVisiableHeight();
        }

        int height = visiableHeight;
        if (height == 0) // not visible.
            return;
        // refreshing and header isn't shown fully. do nothing.
        if (refreshing && height <= headerHeight)
            return;
        // Example: not refreshing at 90 scrolls back to 0; refreshing at 150 with headerHeight 120
        // settles at 120.
        int destHeight = 0; // default: scroll back to dismiss header.
        // is refreshing, just scroll back to show all the header.
        if (refreshing && height > headerHeight) {
            destHeight = headerHeight;
        }
        scrollTarget = 0;
        scroller.startScroll(0, height, 0, destHeight - height, SCROLL_DURATION);
        invalidate();
    }

    /** 处理下拉更多 */
    private void updateFooter(float delta) {
        // A footer showing its empty message cannot be pulled; its margin is held at 0.
        if (!footerView.isEmptyVisible()) {
            int bottomMargin = footerView.getBottomMargin() + (int) delta;
            if (pullLoadEnabled && canLoadMore && loadFinished) {
                if (bottomMargin > LOAD_THRESHOLD) {
                    footerView.setState(STATE_READY);
                } else {
                    footerView.setState(LoadMoreFooterView.STATE_NORMAL);
                }
            }
            footerView.setBottomMargin(bottomMargin);
        } else {
            footerView.setBottomMargin(0);
        }
    }

    private void resetFooter() {
        int bottomMargin = footerView.getBottomMargin();
        if (bottomMargin > 0) {
            scrollTarget = 1;
            scroller.startScroll(0, bottomMargin, 0, -bottomMargin, SCROLL_DURATION);
            invalidate();
        }
        if (refreshing) {
            footerView.hide();
        }
    }

    public void finishLoadMore() {
        footerView.setState(LoadMoreFooterView.STATE_NORMAL);
        loadFinished = true;
    }

    private void triggerLoadMore() {
        // State 2 is set before the gates, so the footer changes even when no load fires;
        // canLoadMore is cleared first so one pull fires onLoadMore once.
        footerView.setState(2);
        if (waterfallListener != null && canLoadMore && pullLoadEnabled && !footerDismissed) {
            canLoadMore = false;
            footerView.setState(2);
            waterfallListener.onLoadMore();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        // Without an adapter, or with an empty one, pull handling is skipped and the list just
        // scrolls.
        if (getAdapter() == null || getAdapter().getCount() == 0) {
            return super.onTouchEvent(ev);
        }

        if (lastTouchY == -1) {
            // Uses view-relative getY; -1 means no baseline since the last release.
            lastTouchY = ev.getY();
        }

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // 判断为移动事件
                if (!moveStarted && !refreshing) {
                    moveStarted = true;
                    if (waterfallListener != null) {
                        waterfallListener.onPullStart();
                    }
                }

                final float deltaY = ev.getY() - lastTouchY;
                lastTouchY = ev.getY();
                // At the top with the header open or a downward move, a 30-pixel move adds 10 to
                // the header.
                if (getFirstVisiblePosition() == 0 && (headerView.getVisiableHeight() > 0 || deltaY > 0)) {
                    updateHeader(deltaY / PULL_RATIO);

                    // 刷新主头部
                    dispatchScrollAttach();
                } else if (getLastVisiblePosition() == totalItemCount - 1
                        && (footerView.getBottomMargin() > 0 || deltaY < 0)) {
                    updateFooter(-deltaY / PULL_RATIO);
                }
                break;
            default:
                lastTouchY = -1; // reset
                if (getFirstVisiblePosition() == 0) {
                    // Uses >=, so a header exactly headerHeight tall at release starts a refresh.
                    if (pullRefreshEnabled && headerView.getVisiableHeight() >= headerHeight) {
                        refreshing = true;
                        headerView.setState(2);

                        // 当下拉停止时
                        pullStartTime = System.currentTimeMillis();
                        if (waterfallListener != null) {
                            footerDismissed = false;
                            waterfallListener.onRefresh();
                        }
                    }
                    resetHeader();
                }
                if (getLastVisiblePosition() == totalItemCount - 1) {
                    // A load needs a margin of at least 50 pixels and must pass triggerLoadMore's
                    // gates.
                    if (footerView.getBottomMargin() >= LOAD_THRESHOLD) {
                        triggerLoadMore();
                    }
                    // With loading disabled and pullUpRefresh on, a 50-pixel pull-up calls
                    // onRefresh instead; refreshing stays false on this path.
                    if (!pullLoadEnabled && pullUpRefresh && footerView.getBottomMargin() >= LOAD_THRESHOLD) {
                        pullStartTime = System.currentTimeMillis();
                        if (waterfallListener != null) {
                            waterfallListener.onRefresh();
                        }
                    }
                    resetFooter();
                }
                moveStarted = false;
                break;
        }

        // The listener returns super.onTouchEvent's result, so when it is true the dispatch does
        // not call onTouchEvent again.
        return super.onTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        // Same frame loop as RefreshListView, but each frame also notifies a ScrollAwareListener
        // of the header change.
        if (scroller.computeScrollOffset()) {
            if (scrollTarget == 0) {
                headerView.setVisiableHeight(scroller.getCurrY());
            } else {
                footerView.setBottomMargin(scroller.getCurrY());
            }
            postInvalidate();

            // 刷新主头部
            dispatchScrollAttach();
        }

        super.computeScroll();
    }

    public void setWaterfallListViewListener(WaterfallListener l) {
        this.waterfallListener = l;
    }

    @Override
    public void onScrollStateChanged(ScrollSourceView view, int scrollState) {
        // The outside listener sees every state change before this view acts on it.
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
        // 根据adapter控制图片的显示
        if (adapter != null) {
            // States 1 and 0 notify the registry with true, 2 with false; 0 also refreshes the
            // adapter and may auto-load when the visible range reaches the total and loadFinished
            // is unset.
            switch (scrollState) {
                case 1:
                    ListenerRegistry.getInstance().notifyListeners(true);
                    break;
                case 2:
                    ListenerRegistry.getInstance().notifyListeners(false);
                    break;

                case 0:
                    ListenerRegistry.getInstance().notifyListeners(true);
                    adapter.notifyDataSetChanged();

                    // 判断滚动到底部
                    if (adapter != null && adapter.getCount() > 0 && totalItemCount > 0
                            && totalItemCount == visibleEnd && !loadFinished) {
                        triggerLoadMore();
                    }
                    break;
            }
        }
    }

    @Override
    public void onScroll(ScrollSourceView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Counts are stored before forwarding, so they are current when the outside listener runs.
        this.totalItemCount = totalItemCount;
        visibleEnd = firstVisibleItem + visibleItemCount;
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    @Override
    public void setOnScrollListener(ScrollSourceView.ScrollListener l) {
        this.scrollListener = l;
    }

    public void setFooterText(String text, int rid) {
        footerView.showEmpty(text, rid);
    }

    /**
     * 继承这个接口，在你的瀑布对象设置监听
     *
     */
    public interface ScrollAwareListener extends ScrollSourceView.ScrollListener {

        /** 返回关联 scrol列表 */
        public void onWaterfallAttached(View container);
    }
}
