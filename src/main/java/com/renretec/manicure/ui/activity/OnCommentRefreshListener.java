/*
 * Pull-to-refresh handling for commentsList of TopicManagerActivity. It shares the TAG key for its
 * header time with the bad-comment list, resets commentsPageIndex to 0 before a refresh load and
 * leaves the index as it is for load more.
 */
package com.renretec.manicure.ui.activity;

import com.renretec.manicure.dao.RefreshTimeUtil;
import com.renretec.manicure.ui.view.listview.RefreshListView;

class OnCommentRefreshListener implements RefreshListView.RefreshListener {

    final TopicManagerActivity activity;

    OnCommentRefreshListener(TopicManagerActivity topicManagerActivity) {
        activity = topicManagerActivity;
    }

    @Override
    public void onLoadMore() {
        activity.loadComments();
    }

    @Override
    public void onPullStart() {
        activity.commentsList.setHeaderText(RefreshTimeUtil.getRelativeTimeText(activity, TopicManagerActivity.TAG), true);
    }

    @Override
    public void onRefresh() {
        activity.commentsPageIndex = 0;
        activity.loadComments();
    }
}
