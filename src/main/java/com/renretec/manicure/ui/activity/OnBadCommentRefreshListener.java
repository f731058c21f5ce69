/*
 * Pull-to-refresh handling for the bad-comment list of TopicManagerActivity. The pull header shows
 * relative time text keyed by TopicManagerActivity.TAG, onRefresh clears badPageIndex before
 * reloading, and onLoadMore reloads without touching the index.
 */
package com.renretec.manicure.ui.activity;

import com.renretec.manicure.dao.RefreshTimeUtil;
import com.renretec.manicure.ui.view.listview.RefreshListView;

class OnBadCommentRefreshListener implements RefreshListView.RefreshListener {

    final TopicManagerActivity activity;

    OnBadCommentRefreshListener(TopicManagerActivity topicManagerActivity) {
        activity = topicManagerActivity;
    }

    @Override
    public void onLoadMore() {
        activity.loadBadComments();
    }

    @Override
    public void onPullStart() {
        activity.badList.setHeaderText(RefreshTimeUtil.getRelativeTimeText(activity, TopicManagerActivity.TAG), true);
    }

    @Override
    public void onRefresh() {
        activity.badPageIndex = 0;
        activity.loadBadComments();
    }
}
