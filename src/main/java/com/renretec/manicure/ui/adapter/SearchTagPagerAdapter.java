/*
 * Backs a ViewPager with one page per SearchTag, each titled by its facetName. Each page is a new
 * ScrollView holding a vertical SearchTagLevelView bound to that tag and to the adapter's mode.
 * Destroyed pages are removed from the container and never reused, so a page coming back is built
 * again. The tag list is held as given, not copied.
 */
package com.renretec.manicure.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.renretec.manicure.entity.SearchTagEntity;
import com.renretec.manicure.ui.view.SearchTagLevelView;

import java.util.List;

/**
 * One page per tag facet. Each page is a scrolling SearchTagLevelView bound to the facet with the
 * given mode (1: search filter, 2: choosing tags for a post).
 */
public class SearchTagPagerAdapter extends PagerAdapter {

	private final Context context;
	private final List<SearchTagEntity.SearchTag> tags;
	/**
	 * Passed unchanged to every page's bindTags, so all pages of one adapter use the same mode.
	 */
	private final int mode;

	public SearchTagPagerAdapter(Context context, List<SearchTagEntity.SearchTag> tags, int mode) {
		this.context = context;
		this.tags = tags;
		this.mode = mode;
	}

	@Override
	public int getCount() {
		// A null list gives zero pages, so getPageTitle and instantiateItem are never asked for a
		// position.
		return tags == null ? 0 : tags.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return tags.get(position).facetName;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ScrollView page = new ScrollView(context);
		SearchTagLevelView levelView = new SearchTagLevelView(context);
		// Vertical orientation stacks the tag levels; it is set before bindTags adds content.
		levelView.setOrientation(LinearLayout.VERTICAL);
		levelView.bindTags(tags.get(position), mode);
		// Full width with height from the content, so a long tag list scrolls inside its page.
		page.addView(levelView, new ScrollView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
