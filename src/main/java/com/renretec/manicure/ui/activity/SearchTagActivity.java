/*
 * Shows tag facets as pages of a ViewPager, with a RadioGroup whose buttons act as tab headers
 * kept in step with the current page. The launching intent picks the starting page and a mode: a
 * browse mode, or a filter mode that pre-fills a horizontal strip with comma-separated tags and
 * lets onSearchClick return the strip's contents as the result. Tag data comes from
 * SearchTagManager, and the screen closes at once if there is none. getInstance exposes the
 * current activity so other classes can reach the drag view and tag strip.
 */
package com.renretec.manicure.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.renretec.manicure.entity.SearchTagEntity;
import com.renretec.manicure.seller.R;
import com.renretec.manicure.ui.BaseActivity;
import com.renretec.manicure.ui.adapter.SearchTagPagerAdapter;
import com.renretec.manicure.ui.view.SearchDragView;
import com.renretec.manicure.ui.view.SearchHorizontalScrollView;
import com.renretec.manicure.util.DispatchRegistry;
import com.renretec.manicure.utils.SearchTagManager;

public class SearchTagActivity extends BaseActivity implements ViewPager.OnPageChangeListener,View.OnClickListener {
	
	private ViewPager viewPager ;
	private RadioGroup facetGroup ;//标签 条目
	private SearchTagEntity tagEntity ;
	private int initialPosition;//初始化viewpager
	private SearchDragView  dragView;
	private SearchHorizontalScrollView scrollView;
	private String selectedTags ;//标签
	private static SearchTagActivity instance ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_tag);
		initialPosition = getIntent().getIntExtra("search_tag_position", 0) ;
		// Clears any listeners left in DispatchRegistry before this activity is set as the static
		// instance and the views are built.
		DispatchRegistry.getInstance().clearListeners();
		instance = this; 
		initViews();
	}

	@Override
	protected void initViews() {
		dragView = (SearchDragView)findViewById(R.id.dragView);
		scrollView = (SearchHorizontalScrollView) findViewById(R.id.search_scroll);
		facetGroup = (RadioGroup)findViewById(R.id.radio_group);
		findViewById(R.id.btn_search_tag0).setOnClickListener(this);
		findViewById(R.id.btn_search_tag1).setOnClickListener(this);
		findViewById(R.id.btn_search_tag2).setOnClickListener(this);
		findViewById(R.id.btn_search_tag3).setOnClickListener(this);
		viewPager = (ViewPager)findViewById(R.id.viewPager) ;
		// The extra defaults to false, so without it the screen opens in browse mode with the tag
		// strip hidden.
		if (!getIntent().getBooleanExtra("search_filter_tag", false)) {
			findViewById(R.id.search_multi_view).setVisibility(View.VISIBLE);
			findViewById(R.id.txt_selected).setVisibility(View.GONE);
			scrollView.setVisibility(View.GONE);
		} else { 
			findViewById(R.id.search_multi_view).setVisibility(View.GONE);
			findViewById(R.id.txt_selected).setVisibility(View.VISIBLE);
			scrollView.setVisibility(View.VISIBLE);
			selectedTags = getIntent().getStringExtra("search_tags") ;
			if (!TextUtils.isEmpty(selectedTags)) {
				// For example "red,long" adds two tabs, "red" and "long"; a null or empty extra
				// adds none.
				String[] strings = selectedTags.split(",");
				for(int i=0;i<strings.length;i++){
					scrollView.addTab(strings[i]) ;
				}
			}
		}
		tagEntity = SearchTagManager.getInstance(this).getSearchTagEntity() ;//标签
		// With no tags the screen finishes and no page listener is set, so the page callbacks
		// never run.
		if (tagEntity == null || tagEntity.tagList == null || tagEntity.tagList.size() == 0) {
			finish() ;
		} else {
			setupTabs() ;
			viewPager.setOnPageChangeListener(this);
		}
		
	} 
	
	private void setupTabs() {
		SearchTagPagerAdapter adapter = new SearchTagPagerAdapter(this, tagEntity.tagList, 1) ;
		viewPager.setAdapter(adapter) ;
		// The pager page and the checked radio button both use initialPosition, so it has to be a
		// valid index for both.
		viewPager.setCurrentItem(initialPosition) ;
		((RadioButton)facetGroup.getChildAt(initialPosition)).setChecked(true);
		for(int i=0;i<facetGroup.getChildCount();i++){
			// Radio button i is labelled from tag entry i, so the list needs an entry per button;
			// a trimmed name longer than two characters is cut to its first two, e.g. "Colour"
			// becomes "Co", while shorter names are used as stored, untrimmed.
			String facetName = tagEntity.tagList.get(i).facetName.trim().length()>2?tagEntity.tagList.get(i).facetName.trim().substring(0, 2):tagEntity.tagList.get(i).facetName ; 
			((RadioButton)facetGroup.getChildAt(i)).setText(facetName) ;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Each button jumps with smooth scrolling to its page; onPageSelected then checks the
		// matching radio button.
		case R.id.btn_search_tag0:
			viewPager.setCurrentItem(0,true) ;
			break ;
		case R.id.btn_search_tag1:
			viewPager.setCurrentItem(1,true) ;
			break ;
		case R.id.btn_search_tag2:
			viewPager.setCurrentItem(2,true) ;
			break ;
		case R.id.btn_search_tag3:
			viewPager.setCurrentItem(3,true) ;
			break ;
		}
	}

	@Override
	public String getPageName() {
		return SearchTagActivity.class.getSimpleName();
	}

	public void onBackClick(View v) {
		finish() ;
	}
	
	public void startToSearchByTypeActivity(View v){
	}

	/**
	 * Returns the strip's current tags under search_tags together with RESULT_OK, then closes.
	 */
	public void onSearchClick(View v) {
		Intent intent = new Intent() ;
		intent.putExtra("search_tags", scrollView.getTabsContent()) ;
		setResult(RESULT_OK, intent) ;
		finish() ;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	/**
	 * Runs after both swipes and button taps, so the checked radio button always follows the
	 * visible page.
	 */
	@Override
	public void onPageSelected(int arg0) {//切换标签页
		((RadioButton)facetGroup.getChildAt(arg0)).setChecked(true);
	}
	
	public SearchDragView getDragView() {
		return dragView ;
	}
	
	public SearchHorizontalScrollView getScrollView() {
		return scrollView ;
	}
	
	/**
	 * Returns the activity most recently set in onCreate.
	 */
	public static SearchTagActivity getInstance() {
		return instance ;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy() ;
	}
}
