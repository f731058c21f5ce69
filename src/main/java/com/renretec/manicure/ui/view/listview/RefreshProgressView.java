/*
 * Shows one of three child layouts, for loading, network error and empty data, inside a view that
 * hide removes from layout entirely. Children are looked up only in onFinishInflate, so the fields
 * stay null unless the view is inflated with that content. Tapping either reload image switches
 * back to loading and calls the ReloadListener.
 */
package com.renretec.manicure.ui.view.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renretec.manicure.seller.R;

/**
 * 聚集网络错误和空照片介面
 * 
 * 
 */
public class RefreshProgressView extends RelativeLayout implements View.OnClickListener {

  private View progressLayout;
  private View emptyLayout;
  private ImageView emptyImage;
  private ImageView reloadImage;
  private ImageView reloadEmptyImage;
  private TextView emptyTipsText;
  private View netErrorLayout;
  private ReloadListener reloadListener;

  public RefreshProgressView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  public RefreshProgressView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public RefreshProgressView(Context context) {
    super(context);
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();

    progressLayout = this.findViewById(R.id.relative_progress);
    netErrorLayout = this.findViewById(R.id.relative_net_error);
    emptyLayout = this.findViewById(R.id.relative_empty);
    emptyImage = (ImageView) this.findViewById(R.id.img_empty_data);
    reloadImage = (ImageView) this.findViewById(R.id.img_reload);
    emptyTipsText = (TextView) this.findViewById(R.id.tv_empty_tips);
    reloadEmptyImage = (ImageView) this.findViewById(R.id.img_reload_empty);
    // Starts in the loading state as soon as the children are found.
    showProgress();
    reloadImage.setOnClickListener(this);
    reloadEmptyImage.setOnClickListener(this);
  }

  @Override
  public void onClick(View v) {
    // Both reload images share this handler; with no listener set, a tap does nothing, not even
    // the switch to loading.
    switch (v.getId()) {
      // 点击重新加载
      case R.id.img_reload:
      case R.id.img_reload_empty:
        if (this.reloadListener != null) {
          showProgress();
          this.reloadListener.onReload();
        }
        break;
    }
  }

  /**
   * 显示加载中
   */
  public void showProgress() {
    // Also makes the whole view visible again, undoing hide.
    setVisibility(VISIBLE);
    progressLayout.setVisibility(View.VISIBLE);
    netErrorLayout.setVisibility(View.GONE);
    emptyLayout.setVisibility(View.GONE);
  }

  /**
   * 显示空数据页面
   * 
   */
  public void showEmpty() {
    setVisibility(VISIBLE);
    progressLayout.setVisibility(View.GONE);
    netErrorLayout.setVisibility(View.GONE);
    emptyLayout.setVisibility(View.VISIBLE);
  }

  /**
   * 设置空文字
   * 
   * @param text
   */
  public void setEmptyText(String text) {
    // Concatenation turns a null argument into the text "null".
    emptyTipsText.setText(text + "");
  }

  public void hide() {
    setVisibility(GONE);
  }

  public void setOnRefreshListener(ReloadListener listener) {
    this.reloadListener = listener;
  }

  public View getEmptyView() {
    return this.emptyLayout;
  }

  public ImageView getEmptyImage() {
    return emptyImage;
  }

  public TextView getEmptyTipsText() {
    return emptyTipsText;
  }

  public ImageView getReloadImage() {
    // Returns the empty layout's reload image, img_reload_empty.
    return reloadEmptyImage;
  }

  /**
   * 在重新加载的时候一下监听
   * 
   * 
   */
  public interface ReloadListener {
    /**
     * 重新加载
     */
    public void onReload();
  }
}
