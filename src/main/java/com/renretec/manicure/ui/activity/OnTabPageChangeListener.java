/*
 * Keeps the tabs of TopicManagerActivity in step with its ViewPager by passing each newly selected
 * page index to switchTab. Scroll progress and scroll state changes are ignored.
 */
package com.renretec.manicure.ui.activity;

import android.support.v4.view.ViewPager;

class OnTabPageChangeListener implements ViewPager.OnPageChangeListener {

    final TopicManagerActivity activity;

    OnTabPageChangeListener(TopicManagerActivity topicManagerActivity) {
        activity = topicManagerActivity;
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    @Override
    public void onPageScrolled(int i, float f, int j) {
    }

    @Override
    public void onPageSelected(int i) {
        activity.switchTab(i);
    }
}
