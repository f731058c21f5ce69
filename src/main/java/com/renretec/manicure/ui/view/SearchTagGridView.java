/*
 * Lays out search tags as a grid where tapping a tag either removes its tab from the activity's
 * scroll view or starts dragging it into the drag view. Whether a tag counts as already added is
 * read from its arrow icon, which the adapter shows when the scroll view contains a tab with the
 * tag's trimmed name. The adapter redraws when a drag finishes and when the tag update event
 * fires, so the arrows follow the scroll view. setDataList must run before any tap, because
 * onItemClick reads mTagList by position.
 */
package com.renretec.manicure.ui.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.renretec.manicure.entity.SearchTagEntity;
import com.renretec.manicure.seller.R;
import com.renretec.manicure.ui.SupBaseAdapter;
import com.renretec.manicure.ui.activity.SearchTagActivity;
import com.renretec.manicure.utils.SearchTagUpdateEnvent;

import java.util.List;

/**
 * Grid of selectable search tags. It can only be inflated while SearchTagActivity.getInstance()
 * returns an activity whose drag view and scroll view exist.
 */
public class SearchTagGridView extends GridView implements AdapterView.OnItemClickListener, SearchTagUpdateEnvent.ISearchTagUpdateListener {
    /**
     * This Handler is bound to the looper of the thread that builds the view, and it is used only
     * to clear mItemClick after a delay.
     */
    private Handler mHandler = new Handler();
    private List<SearchTagEntity.SearchTag3> mTagList;
    private TagAdapter mAdapter;
    
    /**
     * True for 600 ms after an accepted tap; any further tap in that window is ignored.
     */
    private boolean mItemClick;
    public SearchTagGridView(Context context) {
        super(context);
    }

    public SearchTagGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchTagGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        
        mAdapter = new TagAdapter(getContext());
        setAdapter(mAdapter);
        setOnItemClickListener(this);
        SearchTagActivity.getInstance().getDragView().setOnDragViewListener(new SearchDragView.OnDragViewListener() {
            
            @Override
            public void onDragFinished() {
                mAdapter.notifyDataSetChanged();
            }
        });
        // The listener is added here and removed in onDetachedFromWindow, so the event source
        // stops calling this view once it leaves the window.
        SearchTagUpdateEnvent.getInstance().addListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        SearchTagUpdateEnvent.getInstance().removeListener(this);
    }

    @Override
    public void onSearchTagChanged(String type, int action) {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //防误操作
        if(mItemClick){
            return;
        }
        mItemClick = true;
        // For example, a second tap 300 ms after the first returns early, while one at 700 ms is
        // handled.
        mHandler.postDelayed(new Runnable() {
            
            @Override
            public void run() {
                mItemClick = false;
            }
        }, 600);
        SearchTagEntity.SearchTag3 tag = mTagList.get(position);
        SearchTagActivity activity = SearchTagActivity.getInstance();
        ImageView imgArrow = (ImageView) view.findViewById(R.id.img_arrow);
        ImageView imgTag = (ImageView) view.findViewById(R.id.img_tag);
        // A visible arrow means the tag is already a tab. It is hidden at once so the cell shows
        // the removal before the adapter next redraws.
        if(imgArrow.getVisibility() == View.VISIBLE){
            imgArrow.setVisibility(View.GONE);
            //需要执行删除的动作了
            activity.getScrollView().removeTabByText(tag.tagName);
        }else{
            //执行新增的标签动作
            activity.getDragView().startDrag(imgTag, tag.tagName);
        }

    }
    
    public void setDataList(List<SearchTagEntity.SearchTag3> tagList){
        // The adapter gets the same list reference, so click positions line up with the rows it
        // draws.
        mTagList = tagList;
        mAdapter.setDataList(tagList);
    }
    
    class TagAdapter extends SupBaseAdapter<SearchTagEntity.SearchTag3>{
        /**
         * One holder field is shared across calls, and each getView overwrites it before reading
         * it.
         */
        ViewHolder holder = null;
        public TagAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if(convertView == null){
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_search_tag, null);
                holder.tagImage = (ImageView) convertView.findViewById(R.id.img_tag);
                holder.arrowImage = (ImageView) convertView.findViewById(R.id.img_arrow);
                holder.textView = (TextView) convertView.findViewById(R.id.txt_tag_name);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }
            SearchTagEntity.SearchTag3 tag = mDataList.get(position);
            holder.textView.setText(tag.tagName);
            holder.arrowImage.setTag(tag.tagName);
            // containsTab is checked with the trimmed tag name, and the arrow is shown only when
            // the scroll view already holds that tab.
            holder.arrowImage.setVisibility(SearchTagActivity.getInstance().getScrollView().containsTab(tag.tagName.trim())?View.VISIBLE:View.GONE);
            return convertView;
        }
    }
    
    static class ViewHolder{
        ImageView tagImage;
        ImageView arrowImage;
        TextView textView;
    }
}
