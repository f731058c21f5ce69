/*
 * A full-screen, black-backed photo viewer that pages through image entries with a ViewPager and
 * an ImageAdapter. It keeps an "n/total" counter in sync as pages change. Every constructor
 * inflates the same layout into this view and wires the close, action and adapter listeners.
 * Callers set the image list with setDataList, then choose the starting page with
 * setCurItemPosition. Optional source views let animateToCurrentItem zoom back toward the view
 * matching the current page. applyWatermark saves the current image with the user's nickname,
 * using the user info set through setUserInfo.
 */
package com.renretec.manicure.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renretec.manicure.entity.ImageInfo;
import com.renretec.manicure.entity.UserInfoEntity;
import com.renretec.manicure.image.WatermarkHelper;
import com.renretec.manicure.util.CommonUtils;
import com.renretec.manicure.util.ViewAnimations;
import com.renretec.manicure.seller.R;
import com.renretec.manicure.ui.adapter.ImageAdapter;

import java.util.List;

public class PhotoBrowseLayout extends RelativeLayout implements ViewPager.OnPageChangeListener {

    private CustomViewPager viewPager;
    private RelativeLayout leftTitleBar;
    private TextView positionText;
    private RelativeLayout rightTitleBar;
    private ImageAdapter imageAdapter;

    /**
     * Source views indexed like the pages; animateToCurrentItem picks the entry at the current
     * page index.
     */
    private View[] viewArray;

    private List<View> viewList;

    private UserInfoEntity userInfo;

    public PhotoBrowseLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initViews(context);
    }

    public PhotoBrowseLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews(context);
    }

    public PhotoBrowseLayout(Context context) {
        super(context);

        initViews(context);
    }

    private void initViews(Context context) {
        // The layout is attached directly to this view, so the lookups below search the inflated
        // children.
        LayoutInflater.from(context).inflate(R.layout.layout_photo_browse, this, true);

        viewPager = (CustomViewPager) findViewById(R.id.viewpager);

        leftTitleBar = (RelativeLayout) findViewById(R.id.relative_left);
        positionText = (TextView) findViewById(R.id.txt_position);
        rightTitleBar = (RelativeLayout) findViewById(R.id.relative_right);

        // The adapter starts without images; setDataList fills it later.
        imageAdapter = new ImageAdapter(getContext());
        viewPager.setAdapter(imageAdapter);

        rightTitleBar.setOnClickListener(new PhotoBrowseCloseListener(this));
        viewPager.setOnPageChangeListener(this);
        imageAdapter.setListener(new PhotoBrowseAdapterListener(this));
        leftTitleBar.setOnClickListener(new PhotoBrowseActionListener(this));

        setBackgroundColor(0xFF000000);
    }

    public boolean isPhotoBrowseVisible() {
        return getVisibility() == View.VISIBLE;
    }

    public void animateToCurrentItem() {
        // Tries the array first, then the list, and falls back to a plain fade when neither holds
        // views. The current page index must be within the chosen collection's size.
        if (viewArray != null && viewArray.length > 0) {
            ViewAnimations.zoomOut(viewArray[viewPager.getCurrentItem()], this, CommonUtils.dpToPx(getContext(), 25.0F));
        } else if (viewList != null && viewList.size() > 0){
            ViewAnimations.zoomOut(viewList.get(viewPager.getCurrentItem()), this, CommonUtils.dpToPx(getContext(), 25.0F));
        } else {
            ViewAnimations.fadeOut(this);
        }
    }

    public CustomViewPager getViewPager() {
        return viewPager;
    }

    public RelativeLayout getLeftTitle() {
        return leftTitleBar;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Positions are zero-based while the counter is one-based: page 0 of 5 reads "1/5".
        positionText.setText(new StringBuilder().append((position + 1)).append("/").append(viewPager.getAdapter().getCount()).toString());
    }

    public void setUserInfo(UserInfoEntity userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * Returns without saving when there is no user or nickname, when the pager's adapter is not an
     * ImageAdapter, or when the current entry is null. Otherwise it passes the image id, the
     * watermark drawable, the nickname and the image's original width and height to the watermark
     * helper, whose callback reports back to this view.
     */
    final void applyWatermark() {
        if (userInfo == null || userInfo.userNick == null) {
            return;
        }

        if (!(viewPager.getAdapter() instanceof ImageAdapter)) {
            return;
        }

        // The entry is taken at the pager's current index in the adapter's image list.
        ImageInfo itemEntity = (ImageInfo) ((ImageAdapter) viewPager.getAdapter()).getImages().get(viewPager.getCurrentItem());
        if (itemEntity == null) {
            return;
        }

        int width = itemEntity.originalWidth;
        int height = itemEntity.originalHeight;

        WatermarkHelper.getInstance(getContext())
                .savePicture(itemEntity.imageId,
                        R.drawable.water,
                        userInfo.userNick, width, height,
                        new PhotoSaveCallbackImpl(this));
    }

    public void setViews(View[] views) {
        this.viewArray = views;
    }

    /**
     * The list is copied element by element into viewArray, so animateToCurrentItem uses the array
     * branch for it. A null list leaves the previous array in place.
     */
    public void setViews(List<View> views) {
        if (views != null) {
            viewArray = new View[views.size()];
            for (int i=0; i<views.size();i++) {
                viewArray[i] = views.get(i);
            }
        }
    }

    public void setDataList(List<ImageInfo> dataList) {
        // The images are handed straight to the adapter; call this before setCurItemPosition so
        // the counter has a non-zero total.
        imageAdapter.setImages(dataList);
    }

    public void setCurItemPosition(int position) {
        // The counter is only written when the adapter holds images, so an empty list leaves the
        // previous counter text.
        if (imageAdapter.getCount() > 0) {
            positionText.setText(new StringBuilder().append((position + 1)).append("/").append(imageAdapter.getCount()).toString());
        }
        // The jump passes false, so the pager moves straight to the page without a smooth scroll.
        viewPager.setCurrentItem(position, false);
    }

    public ImageAdapter getAdapter() {
        return imageAdapter;
    }

    public List<View> getViewList() {
        return viewList;
    }

}
