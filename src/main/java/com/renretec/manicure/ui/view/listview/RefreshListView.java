/*
 * Extends ListView with a pull-down header that starts a refresh and a footer that starts a load,
 * fired by a pull-up past 50 pixels or by scrolling to rest at the end. onTouchEvent turns finger
 * travel into header height or footer margin and fires RefreshListener callbacks on release. One
 * Scroller then animates the header or footer back, with scrollTarget choosing which and
 * computeScroll applying each frame. onScroll stores the item counts both paths read. After a load
 * fires, canLoadMore stays false until setPullLoadEnable(true) runs again.
 */
package com.renretec.manicure.ui.view.listview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.renretec.manicure.image.ListenerRegistry;
import com.renretec.manicure.seller.R;

/**
 * 顶部，底部都有刷新功能的ListView 1. 当显示全部列表并且还有更多数据可以加载的时候，下拉出现更多加载项
 */
public class RefreshListView extends ListView implements AbsListView.OnScrollListener {

  private static final int SCROLL_DURATION = 400;
  private static final int LOAD_THRESHOLD = 50;// 滚动相对距离数
  /**
   * Finger travel is divided by this, so a 90-pixel drag changes the header height or footer
   * margin by 30 pixels.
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
   * Height the header must exceed to count as a refresh pull; no statement in this class assigns
   * it, and it is package-visible.
   */
  int headerHeight;

  private float lastTouchY = -1;
  private BaseAdapter adapter;
  private RefreshListener refreshListener;

  private boolean pullLoadEnabled;
  private boolean pullRefreshEnabled = true;
  /**
   * Becomes true after the first stopLoadMore and never returns to false here; from then on a
   * pull-up updates the footer state, but the idle auto-load stops.
   */
  private boolean loadFinished;
  private boolean refreshing = false;
  private boolean loadBlocked;// 阻止加载更多
  /**
   * Cleared when a load fires and restored only by setPullLoadEnable.
   */
  private boolean canLoadMore = true;

  private boolean footerAdded = false;
  private int totalItemCount;
  private int visibleEnd;
  /**
   * 0 makes computeScroll drive the header height, 1 the footer bottom margin.
   */
  private int scrollTarget;
  private long pullStartTime;
  private Handler handler = new Handler();

  public RefreshListView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initView(context);
  }

  public RefreshListView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView(context);
  }

  public RefreshListView(Context context) {
    super(context);
    initView(context);
  }

  private void initView(final Context context) {
    scroller = new Scroller(context, new DecelerateInterpolator());

    // 添加顶部布局
    headerView = new RefreshHeaderView(context);
    headerContent = (RelativeLayout) headerView.findViewById(R.id.xlistview_header_content);
    headerTips = (TextView) headerView.findViewById(R.id.xlistview_header_tips);
    headerTime = (TextView) headerView.findViewById(R.id.xlistview_header_time);
    addHeaderView(headerView);

    // 添加底部布局
    footerView = new LoadMoreFooterView(context);

    // 高度监听器
    headerView.getViewTreeObserver().addOnGlobalLayoutListener(new ListHeightListener(this));

    // super is called directly so this view gets its own scroll callbacks and keeps totalItemCount
    // and visibleEnd current.
    super.setOnScrollListener(this);
  }

  @Override
  public void setAdapter(ListAdapter adapter) {
    // The footer is added before super.setAdapter so it is part of the list from the first
    // binding, and only once.
    if (!footerAdded) {
      footerAdded = true;
      addFooterView(footerView);
    }

    if (adapter instanceof BaseAdapter) {
      this.adapter = (BaseAdapter) adapter;
    }
    super.setAdapter(adapter);
  }

  /**
   * INVISIBLE keeps the header content's space; dragging still resizes the header, but with the
   * flag off no state change or refresh happens.
   */
  public void setPullRefreshEnable(boolean enable) {
    pullRefreshEnabled = enable;
    if (!pullRefreshEnabled) {
      headerContent.setVisibility(View.INVISIBLE);
    } else {
      headerContent.setVisibility(View.VISIBLE);
    }
  }

  public void setPullLoadEnable(boolean enable) {
    pullLoadEnabled = enable;
    // Enabling also lifts loadBlocked and re-arms canLoadMore, which is the only way canLoadMore
    // becomes true again after a load fires.
    canLoadMore = enable;
    loadBlocked = !enable;
    if (!pullLoadEnabled) {
      footerView.hide();
      footerView.setOnClickListener(null);
    } else {
      footerView.show();
    }
  }

  public void stopRefresh() {
    if (!refreshing)
      return;

    refreshing = false;
    // The header stays at least 1500 ms after the pull: at 400 ms elapsed, RefreshRunnable is
    // posted to run 1100 ms later; past 1500 ms the header resets now.
    final long delta = System.currentTimeMillis() - pullStartTime;
    if (delta > 1500L) {
      resetHeader();
    } else {
      // finish a little bit later to let users see the status
      handler.postDelayed(new RefreshRunnable(this), 1500L - delta);
    }
  }

  /** 启动加载更多的页脚 */
  public void enableLoadMoreFooter() {
    setPullLoadEnable(true);
  }

  public void setHeaderText(String text, boolean showTime) {
    headerTips.setVisibility(showTime ? View.VISIBLE : View.GONE);
    headerTime.setText(text);
  }

  /** 处理下拉刷新 */
  private void updateHeader(float delta) {
    // Delta is added to the current height, so the negative delta of an upward drag shrinks the
    // header.
    headerView.setVisiableHeight((int) delta + headerView.getVisiableHeight());
    if (pullRefreshEnabled && !refreshing) {
      if (headerView.getVisiableHeight() > headerHeight) {
        headerView.setState(STATE_READY);
      } else {
        headerView.setState(STATE_IDLE);
      }
    }
    // Pinning the list to its first row keeps the drag growing the header instead of scrolling
    // rows.
    setSelection(0);
  }

  public void startRefresh() {
    if (refreshListener != null) {
      refreshListener.onPullStart();
    }
    // Opens the header by headerHeight; if it was closed it ends at exactly headerHeight, so the
    // resetHeader call below returns early and leaves it fully shown while refreshing.
    updateHeader(headerHeight);
    refreshing = true;
    headerView.setState(2);

    if (refreshListener != null) {
      loadBlocked = false;
      refreshListener.onRefresh();
    }
    resetHeader();
  }

  final void resetHeader() {

    int height = headerView.getVisiableHeight();
    if (height == 0) // not visible.
      return;
    // refreshing and header isn't shown fully. do nothing.
    if (refreshing && height <= headerHeight)
      return;
    // Example: refreshing at 180 with headerHeight 120 animates by -60 to 120; not refreshing at
    // 80 animates back to 0.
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
    if (!footerView.isEmptyVisible()) {
      int bottomMargin = footerView.getBottomMargin() + (int) delta;
      // Footer state follows the pull only after loadFinished is set; the margin changes either
      // way.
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

  public void stopLoadMore() {
    footerView.setState(LoadMoreFooterView.STATE_NORMAL);
    // Does not re-arm canLoadMore, so the next load still needs setPullLoadEnable(true).
    loadFinished = true;
  }

  private void triggerLoadMore() {
    if (refreshListener != null && canLoadMore) {

      // A listener, canLoadMore, pull-load enabled, not blocked and not refreshing are all
      // required; canLoadMore is cleared first so repeated triggers fire onLoadMore once.
      if (pullLoadEnabled && !loadBlocked && !refreshing) {
        canLoadMore = false;
        footerView.setState(2);
        refreshListener.onLoadMore();
      }
    }
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    switch (ev.getAction()) {
      case MotionEvent.ACTION_DOWN:
        if (shouldInterceptTouch(ev)) {
          return false;
        }
        break;
      case MotionEvent.ACTION_MOVE:
        if (shouldInterceptTouch(ev)) {
          return false;
        }
      default:
        break;
    }
    return super.onInterceptTouchEvent(ev);
  }

  private boolean shouldInterceptTouch(MotionEvent ev) {
    return false;
  }

  @SuppressLint("ClickableViewAccessibility")
  @Override
  public boolean onTouchEvent(MotionEvent ev) {
    // Seeds the baseline if no DOWN was seen since the last reset, so the first MOVE gives a delta
    // of 0.
    if (lastTouchY == -1) {
      lastTouchY = ev.getRawY();
    }

    switch (ev.getAction()) {
      case MotionEvent.ACTION_DOWN:
        lastTouchY = ev.getRawY();

        if (refreshListener != null) {
          refreshListener.onPullStart();
        }

        break;
      case MotionEvent.ACTION_MOVE:
        final float deltaY = ev.getRawY() - lastTouchY;
        lastTouchY = ev.getRawY();
        // Header branch: list at its first row with the header already open or the finger moving
        // down; a 30-pixel move adds 10 to the height.
        if (getFirstVisiblePosition() == 0 && (headerView.getVisiableHeight() > 0 || deltaY > 0)) {
          updateHeader(deltaY / PULL_RATIO);
        } else if (getLastVisiblePosition() == totalItemCount - 1
            && (footerView.getBottomMargin() > 0 || deltaY < 0)) {
          updateFooter(-deltaY / PULL_RATIO);
        }
        break;
      default:
        lastTouchY = -1; // reset
        if (getFirstVisiblePosition() == 0) {
          // A refresh needs the header strictly taller than headerHeight at release.
          if (pullRefreshEnabled && headerView.getVisiableHeight() > headerHeight) {
            refreshing = true;
            headerView.setState(2);
            if (refreshListener != null) {
              loadBlocked = false;
              pullStartTime = System.currentTimeMillis();
              refreshListener.onRefresh();
            }
          }
          resetHeader();
        }
        if (getLastVisiblePosition() == totalItemCount - 1) {
          // A footer pulled past 50 pixels asks for a load; the margin animates back whether or
          // not one fires.
          if (footerView.getBottomMargin() > LOAD_THRESHOLD) {
            triggerLoadMore();
          }
          resetFooter();
        }
        break;
    }
    return super.onTouchEvent(ev);
  }

  @Override
  public void computeScroll() {
    // Each frame the scroller's current Y becomes the header height or footer margin, and
    // postInvalidate schedules the next frame until the animation ends.
    if (scroller.computeScrollOffset()) {
      if (scrollTarget == 0) {
        headerView.setVisiableHeight(scroller.getCurrY());
      } else {
        footerView.setBottomMargin(scroller.getCurrY());
      }
      postInvalidate();
    }
    super.computeScroll();
  }

  public void disableLoadMore() {
    setPullLoadEnable(false);
  }

  public void enableLoadMore() {
    setPullLoadEnable(true);
  }

  public void setRefreshListener(RefreshListener l) {
    this.refreshListener = l;
  }

  @Override
  public void onScrollStateChanged(AbsListView view, int scrollState) {
    // 根据adapter控制图片的显示
    if (adapter != null) {
      // Runs only with a BaseAdapter; when scrolling stops it notifies the registry, calls
      // notifyDataSetChanged and auto-loads if the visible range reaches totalItemCount before
      // loadFinished is set.
      switch (scrollState) {
        case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
          ListenerRegistry.getInstance().notifyListeners(true);
          break;
        case OnScrollListener.SCROLL_STATE_FLING:
          ListenerRegistry.getInstance().notifyListeners(false);
          break;
        case OnScrollListener.SCROLL_STATE_IDLE:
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
  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                       int totalItemCount) {
    this.totalItemCount = totalItemCount;
    // visibleEnd is one past the last visible index: first 5 with 8 visible gives 13, which equals
    // a total of 13 at the bottom.
    visibleEnd = firstVisibleItem + visibleItemCount;
  }

  public void setFooterText(String text, int rid) {
    footerView.showEmpty(text, rid);
  }

  /**
   *
   * 刷新事件监听
   *
   */
  public interface RefreshListener {

    public void onRefresh();

    public void onLoadMore();

    /** 点击时执行，即使是加载不了数据的时候也会执行 */
    public void onPullStart();

  }

}
