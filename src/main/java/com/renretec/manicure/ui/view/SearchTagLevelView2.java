/*
 * Shows up to four level-3 tags in one row and lets the user toggle each tag between selected and
 * unselected. A selected item shows its arrow view and a half-transparent icon; an unselected item
 * hides the arrow and uses full opacity. bindTags records the tag list and mode, and
 * restoreSelection mirrors what the owning activity already holds: SearchTagActivity for mode 1,
 * SelectTagActivity for mode 2. Clicks pass through onItemClick to the toggle for the current
 * mode. The view registers with DispatchRegistry on inflate and unregisters on detach, and an
 * event naming a shown tag clears that tag's selection.
 */
package com.renretec.manicure.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renretec.manicure.entity.SearchTagEntity;
import com.renretec.manicure.image.ImageLoader;
import com.renretec.manicure.seller.R;
import com.renretec.manicure.ui.activity.SearchTagActivity;
import com.renretec.manicure.ui.activity.SelectTagActivity;
import com.renretec.manicure.util.ActivityLauncher;
import com.renretec.manicure.util.ApiUrls;
import com.renretec.manicure.util.DispatchRegistry;

import java.util.List;

@SuppressLint("NewApi")
public class SearchTagLevelView2 extends LinearLayout implements DispatchRegistry.DispatchListener {
    /**
     * Four-slot arrays filled in onFinishInflate. Index i in each array refers to the same
     * on-screen item, and bindTags and the click handlers depend on that alignment.
     */
    private View[] itemLayouts;
    private ImageView[] tagIcons;
    private TextView[] tagNames;
    private View[] arrowViews;

    private Handler handler = new Handler();
    /**
     * Set on each accepted click and cleared by LevelUnlockTask after 600 ms, so taps within that
     * window are ignored.
     */
    boolean clickLocked;
    // 1: tags shown in SearchTagActivity, 2: tags shown in SelectTagActivity
    private int selectMode;

    private ImageLoader imageLoader;

    private List<SearchTagEntity.SearchTag3> tagList;

    public SearchTagLevelView2(Context context) {
        super(context);
    }

    public SearchTagLevelView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchTagLevelView2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        itemLayouts = new View[] { findViewById(R.id.relative_0), findViewById(R.id.relative_1),
                findViewById(R.id.relative_2), findViewById(R.id.relative_3) };

        tagIcons = new ImageView[] { (ImageView) findViewById(R.id.img_tag_0), (ImageView) findViewById(R.id.img_tag_1),
                (ImageView) findViewById(R.id.img_tag_2), (ImageView) findViewById(R.id.img_tag_3) };

        tagNames = new TextView[] { (TextView) findViewById(R.id.txt_tag_name_0),
                (TextView) findViewById(R.id.txt_tag_name_1), (TextView) findViewById(R.id.txt_tag_name_2),
                (TextView) findViewById(R.id.txt_tag_name_3)};

        arrowViews = new View[] { findViewById(R.id.img_arrow_0), findViewById(R.id.img_arrow_1),
                findViewById(R.id.img_arrow_2), findViewById(R.id.img_arrow_3)};

        imageLoader = ImageLoader.getInstance(getContext());
        for (int i = 0; i < itemLayouts.length; i++) {
            // Each listener carries its slot index, which onItemClick uses to pick the tag from
            // tagList.
            itemLayouts[i].setOnClickListener(new LevelClickListener(this, i));
        }

        // Registered here and removed in onDetachedFromWindow.
        DispatchRegistry.getInstance().addListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        DispatchRegistry.getInstance().removeListener(this);
    }

    /**
     * Compares the event string with each shown tag name, trimming both sides, and shows the first
     * match as unselected. An empty event or no match changes nothing.
     */
    @Override
    public void onEvent(String event, int eventType) {
        if (!TextUtils.isEmpty(event)) {
            for (int i = 0; i < tagNames.length; i++) {
                if (event.trim().equals(tagNames[i].getText().toString().trim())) {
                    arrowViews[i].setVisibility(View.GONE);
                    setItemAlpha(i, 1.0f);
                    break;
                }
            }
        }
    }

    /**
     * Alpha is applied to the icon only on ICE_CREAM_SANDWICH or later; on older versions only the
     * arrow marks a selection.
     */
    public void setItemAlpha(int index, float alpha) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            tagIcons[index].setAlpha(alpha);
        }
    }

    /**
     * position indexes tagList, so it must be below the size of the bound list. A selectMode other
     * than 1 or 2 still locks clicks but toggles nothing.
     */
    final void onItemClick(int position) {
        if (!clickLocked) {
            clickLocked = true;
            handler.postDelayed(new LevelUnlockTask(this), 600);

            SearchTagEntity.SearchTag3 tag = tagList.get(position);
            if (selectMode == 1) {
                toggleSearchTag(position, tag);
            } else if(selectMode == 2) {
                toggleSelectTag(position, tag);
            }
        }
    }

    /**
     * The arrow's visibility holds the selection state. Deselecting hides the arrow, restores full
     * alpha and removes the tag from the activity's scroll view at once. Selecting dims the icon,
     * shows the arrow and starts a drag of the icon carrying the tag name.
     */
    private void toggleSearchTag(int position, SearchTagEntity.SearchTag3 tag) {
        SearchTagActivity activity = SearchTagActivity.getInstance();
        if (arrowViews[position].getVisibility() == View.VISIBLE) {
            arrowViews[position].setVisibility(View.GONE);
            setItemAlpha(position, 1.0f);
            activity.getScrollView().removeTabByText(tag.tagName);
        } else {
            setItemAlpha(position, 0.5f);
            arrowViews[position].setVisibility(View.VISIBLE);

            if(SearchTagActivity.getInstance() != null) {
                SearchTagActivity.getInstance().getDragView().startDrag(tagIcons[position], tag.tagName);
            }
        }
    }

    /**
     * Same toggle as toggleSearchTag, but against SelectTagActivity's selected-tag strip. Once 12 or more
     * tags are held, selecting another is refused with a toast. Deselecting is always allowed.
     */
    private void toggleSelectTag(int position, SearchTagEntity.SearchTag3 tag) {
        SelectTagActivity activity = SelectTagActivity.getInstance();
        // Example: with 12 tags held, tapping an unselected item shows the toast and changes
        // nothing. Tapping a selected item falls through to the deselect branch.
        if (activity.getSearchScrollView().getCount() >= 12
                && arrowViews[position].getVisibility() != View.VISIBLE) {
            ActivityLauncher.showToastResource(activity, R.string.prompt_max_selected_tags);
        } else {
            if (arrowViews[position].getVisibility() == View.VISIBLE) {
                arrowViews[position].setVisibility(View.GONE);
                setItemAlpha(position, 1.0f);
                activity.getSearchScrollView().removeTabByText(tag.tagName);
            } else {
                setItemAlpha(position, 0.5f);
                arrowViews[position].setVisibility(View.VISIBLE);

                if(SelectTagActivity.getInstance() != null) {
                    SelectTagActivity.getInstance().getDragView().startDrag(tagIcons[position], tag.tagName);
                }
            }
        }
    }

    /**
     * A null or empty list returns early and keeps the previous binding. Every slot is first made
     * INVISIBLE, so slots past the list's size keep their place in the row but show nothing. For
     * example, a list of 2 shows only slots 0 and 1.
     */
    public void bindTags(List<SearchTagEntity.SearchTag3> tagList, int selectMode) {
        if(tagList == null || tagList.size() == 0) {
            return;
        }
        this.selectMode = selectMode;
        this.tagList = tagList;
        for (int i = 0; i < itemLayouts.length; i++) {
            itemLayouts[i].setVisibility(View.INVISIBLE);
            if (i < tagList.size()) {
                itemLayouts[i].setVisibility(View.VISIBLE);
                tagNames[i].setText(tagList.get(i).tagName);
                // Arrow state and alpha are set from the activity's current tags before the icon
                // is loaded.
                restoreSelection(i);

                // The icon name is first looked up as a bundled drawable in package
                // com.renretec.manicure, using the part before the first dot (e.g. "abc.png" becomes
                // "abc"). If no such drawable exists (id 0), the icon is loaded from
                // ApiUrls.tagUrl instead.
                if (!TextUtils.isEmpty(tagList.get(i).tagIcon)) {
                    int resId = getContext().getResources().getIdentifier(tagList.get(i).tagIcon.split("\\.")[0],
                            "drawable", "com.renretec.manicure");
                    if (resId != 0) {
                        tagIcons[i].setBackgroundResource(resId);
                    } else {
                        String url = ApiUrls.tagUrl(tagList.get(i).tagIcon);
                        loadTagIcon(tagIcons[i], url, 0);
                    }
                }
            }
        }
    }

    /**
     * Arrow visibility follows whether the owning activity currently holds this tag name. Mode 1
     * checks SearchTagActivity's scroll view; mode 2 checks SelectTagActivity's selected-tag strip.
     */
    private void restoreSelection(int position) {
        if (selectMode == 1) {
            SearchTagActivity activity = SearchTagActivity.getInstance();
            if (activity.getScrollView().containsTab(tagList.get(position).tagName)) {
                setItemAlpha(position, 0.5f);
                arrowViews[position].setVisibility(View.VISIBLE);
            } else {
                arrowViews[position].setVisibility(View.GONE);
            }
        } else if (selectMode == 2) {
            SelectTagActivity activity = SelectTagActivity.getInstance();
            if (activity.getSearchScrollView().containsTab(tagList.get(position).tagName)) {
                setItemAlpha(position, 0.5f);
                arrowViews[position].setVisibility(View.VISIBLE);
            } else {
                arrowViews[position].setVisibility(View.GONE);
            }
        }
    }

    protected void loadTagIcon(ImageView imageView, String url, int index) {
        // The placeholder drawable stays up until the loader replaces it. The URL is also stored
        // as the view's tag and passed to the callback along with the view and index. The image is
        // requested at 100 by 100.
        imageView.setImageDrawable(getContext().getResources().getDrawable(R.drawable.style_default));
        imageView.setTag(url);
        imageLoader.displayWithScale(imageView, url, 100, 100, new TagImageLoadCallback(this, imageView, index, url),
                1);
    }

    /**
     * Returns null when index is at or past the four slots. The two getters below follow the same
     * rule.
     */
    public ImageView getTagIcon(int index) {
        return (index >= tagIcons.length) ? null : tagIcons[index];
    }

    public TextView getTagName(int index) {
        return (index >= tagNames.length) ? null : tagNames[index];
    }

    public View getArrowView(int index) {
        return (index >= arrowViews.length) ? null : arrowViews[index];
    }
}
