/*
 * Pauses image loading in the picture list while it flings. Loading is turned back on when a
 * finger drags or the list stops, and a stop also redraws so that skipped thumbnails load.
 */
package com.renretec.manicure.ui.activity;

import android.widget.AbsListView;

import com.renretec.manicure.ui.BaseListAdapter;

class PhotoPictureScrollListener implements AbsListView.OnScrollListener {
    final PhotoPictureListActivity activity;

    PhotoPictureScrollListener(PhotoPictureListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (this.activity.adapter == null) {
            return;
        }
        // 0, 1 and 2 are the idle, touch-scroll and fling states of AbsListView.
        switch (scrollState) {
            case 0:
                // The list is redrawn only when loading was off, so a stop does not force a full
                // redraw every time.
                if ((this.activity.adapter instanceof BaseListAdapter) && !this.activity.adapter.isLoadImagesEnabled()) {
                    this.activity.adapter.setLoadImagesEnabled(true);
                    this.activity.adapter.notifyDataSetChanged();
                }
                break;
            case 1:
                // A slow drag keeps loading on; only a fast fling turns it off.
                if (this.activity.adapter instanceof BaseListAdapter) {
                    this.activity.adapter.setLoadImagesEnabled(true);
                }
                break;
            case 2:
                if (this.activity.adapter instanceof BaseListAdapter) {
                    this.activity.adapter.setLoadImagesEnabled(false);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
