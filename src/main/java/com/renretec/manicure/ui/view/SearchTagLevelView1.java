/*
 * Lays out one facet's level-3 tags as a titled block of rows. Each row is a SearchTagLevelView2
 * inflated from search_tag_level_2 and given up to four tags. Child views are looked up in
 * onFinishInflate, so bindTags works only on an instance inflated from XML. The select mode is
 * passed unchanged to every row.
 */
package com.renretec.manicure.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renretec.manicure.entity.SearchTagEntity;
import com.renretec.manicure.seller.R;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class SearchTagLevelView1 extends LinearLayout {
    private TextView titleView;
    private LinearLayout containerView;
    private View bottomView;

    private static final int TAGS_PER_ROW = 4;

    public SearchTagLevelView1(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SearchTagLevelView1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchTagLevelView1(Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        titleView = (TextView) findViewById(R.id.txt_title);
        containerView = (LinearLayout) findViewById(R.id.linear_tag_container);
        bottomView = (View) findViewById(R.id.v_bottom);
    }

    /**
     * Rebuilds the rows from scratch: it clears the container, sets the title, then cuts tag3List
     * into chunks of TAGS_PER_ROW. A null tag, a null list or an empty list returns before
     * anything is cleared, so the rows already shown stay in place.
     */
    public void bindTags(SearchTagEntity.SearchTag2 tag, int selectMode) {
        if(tag == null || tag.tag3List == null || tag.tag3List.size() == 0) {
            return;
        }

        containerView.removeAllViews();

        titleView.setText(tag.facetName);

        int count = tag.tag3List.size();
        // Ceiling division. With 9 tags, 9/4 is 2 with remainder 1, so there are 3 rows. With 8
        // tags the result is exactly 2.
        int rowCount = (count%TAGS_PER_ROW == 0) ? (count / TAGS_PER_ROW) : (count / TAGS_PER_ROW + 1);
        for(int i = 0; i < rowCount; i++) {
            SearchTagLevelView2 level2 = (SearchTagLevelView2) LayoutInflater.from(getContext()).inflate(
                    R.layout.search_tag_level_2, null);

            List<SearchTagEntity.SearchTag3> tagList = new ArrayList<SearchTagEntity.SearchTag3>();
            for(int j = 0; j < TAGS_PER_ROW; j++) {
                // Row i takes indices 4i to 4i+3. With 9 tags, row i = 2 gets only index 8, so the
                // last row holds one tag.
                int index = i * TAGS_PER_ROW + j;
                if(index < tag.tag3List.size()) {
                    tagList.add(tag.tag3List.get(index));
                }
            }
            level2.bindTags(tagList, selectMode);

            containerView.addView(level2);
        }
    }

    public LinearLayout getContainerLayout() {
        return containerView;
    }

    public void showBottomView() {
        bottomView.setVisibility(View.VISIBLE);
    }
}
