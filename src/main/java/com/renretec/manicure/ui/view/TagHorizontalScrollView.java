/*
 * A horizontally scrolling strip of text tags. The constructor creates one horizontal LinearLayout
 * as the scroll view's only child. addTag appends to it, so tags appear left to right in call
 * order, and clearTags empties the strip.
 */
package com.renretec.manicure.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renretec.manicure.seller.R;

import java.util.Random;

public class TagHorizontalScrollView extends HorizontalScrollView {
    private LinearLayout tagContainer;

    /**
     * Called when a tag is tapped; it receives the tapped view, an index and the tag's title.
     */
    public interface TagClickListener {
        void onTagClick(View v, int index, String title);
    }

    public TagHorizontalScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagHorizontalScrollView(Context context) {
        this(context, null);
    }

    public TagHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        tagContainer = new LinearLayout(context);
        tagContainer.setOrientation(LinearLayout.HORIZONTAL);
        // WRAP_CONTENT width lets the row grow past the visible width so it can scroll, and the
        // height fills the strip.
        LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT);
        layoutParams.bottomMargin = 0;
        tagContainer.setLayoutParams(layoutParams);

        addView(tagContainer);
    }

    /**
     * Null or empty text adds nothing. Each tag gets one of three colour pairs at random:
     * nextInt(3) returns 0, 1 or 2, which selects a red, yellow or green background and text
     * colour. identity and listener are handed to TagItemClickListener with the new view.
     */
    public void addTag(String tag, int index, int identity, TagClickListener listener) {
        if (!TextUtils.isEmpty(tag)) {
            int value = new Random().nextInt(3);
            TextView textView = new TextView(getContext());
            if (value == 0) {
                textView.setBackgroundResource(R.drawable.ic_tag_red);
                textView.setTextColor(getResources().getColor(R.color.def_red_1));
            } else if (value == 1) {
                textView.setBackgroundResource(R.drawable.ic_tag_yellow);
                textView.setTextColor(getResources().getColor(R.color.def_yellow_1));
            } else if (value == 2) {
                textView.setBackgroundResource(R.drawable.ic_tag_green);
                textView.setTextColor(getResources().getColor(R.color.def_green_0));
            }

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);
            // Margins and padding are raw pixel values, so their size on screen depends on
            // density. The text size of 13 is read as sp.
            layoutParams.leftMargin = 20;
            layoutParams.bottomMargin = 3;
            layoutParams.gravity = Gravity.BOTTOM;
            textView.setLayoutParams(layoutParams);
            textView.setPadding(15, 5, 15, 5);
            textView.setTextSize(13);
            textView.setText(tag);

            tagContainer.addView(textView);

            textView.setOnClickListener(new TagItemClickListener(this, listener, textView, identity));
        }
    }

    public void clearTags() {
        tagContainer.removeAllViews();
    }
}
