/*
 * Inflates a layout holding a RefreshListView and a RefreshProgressView and forwards calls to
 * them, so screens use one view. Footer text methods go to the list's footer through
 * setFooterText, while progress, empty-text and hide calls go to the progress view. showNetError
 * fills the footer with a fixed string and image resource.
 */
package com.renretec.manicure.ui.view.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.renretec.manicure.seller.R;

/**
 * 封装的列表容器
 *
 */
public class RefreshListViewContainer extends RelativeLayout {

  private RefreshListView listView;
  private RefreshProgressView progressView;

  public RefreshListViewContainer(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initView(context);
  }

  public RefreshListViewContainer(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView(context);
  }

  public RefreshListViewContainer(Context context) {
    super(context);
    initView(context);
  }

  private void initView(Context context) {
    // attachToRoot is true, so both children sit directly under this layout; the casts require the
    // layout's ids to name views of these types.
    LayoutInflater.from(context).inflate(R.layout.refresh_listview_container, this, true);
    listView = (RefreshListView) this.findViewById(R.id.refresh_listview);
    progressView = (RefreshProgressView) this.findViewById(R.id.refresh_progress);

    setBackgroundColor(getResources().getColor(R.color.color_f2f2f2));
    progressView.setBackgroundColor(getResources().getColor(R.color.color_f2f2f2));
  }

  public RefreshListView getListView() {
    return listView;
  }

  public RefreshProgressView getRefreshProgressView() {
    return this.progressView;
  }

  /**
   * 显示加载中页面
   */
  public void showProgress() {
    progressView.showProgress();
  }

  /**
   * 无网的时候调用
   */
  public void showNetError() {
    listView.setFooterText(getResources().getString(R.string.request_net_error),
        R.drawable.ic_cat_empty);
  }

  /**
   * 设置网络加载错误时候页脚的文字
   *
   * @param msg
   */
  public void setFooterText(String msg, int rid) {
    listView.setFooterText(msg, rid);
  }

  /**
   * 当有网数据加载过没有数据的时候调
   */
  public void clearFooterText() {
    listView.setFooterText("", 0);
  }

  /**
   * 设置加载为空时的文字
   *
   * @param text
   */
  public void setEmptyText(String text) {
    progressView.setEmptyText(text);
  }

  /**
   * 设置页脚文字信息
   *
   * @param text
   * @param resId
   */
  public void setFooterMessage(String text, int resId) {
    listView.setFooterText(text, resId);
  }

  public void hideProgress() {
    progressView.hide();
  }

  public void setListMargins(int left, int top, int right, int bottom) {
    // The cast holds because the list is a direct child of this RelativeLayout. -1 leaves a side
    // unchanged: setListMargins(-1, 20, -1, -1) sets only the top margin, and setLayoutParams
    // applies the result.
    LayoutParams params = (LayoutParams) listView.getLayoutParams();
    if (left != -1) {
      params.leftMargin = left;
    }
    if (right != -1) {
      params.rightMargin = right;
    }
    if (top != -1) {
      params.topMargin = top;
    }
    if (bottom != -1) {
      params.bottomMargin = bottom;
    }
    listView.setLayoutParams(params);
  }
}
