/*
 * Grid of third-level search tags whose item clicks toggle a tag in the search activity's tab
 * strip: a tag already present (arrow shown) is removed, and otherwise a drag animation of its
 * image starts. Each cell's arrow is shown when the tab strip contains the trimmed tag name. The
 * adapter is re-run whenever a drag finishes or the DispatchRegistry dispatches an event, which
 * keeps the arrows in step with the strip. It depends on SearchTagActivity.getInstance() being
 * available when inflation finishes and when cells are drawn.
 */
package com.renretec.manicure.ui.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.renretec.manicure.entity.SearchTagEntity.SearchTag3;
import com.renretec.manicure.seller.R;
import com.renretec.manicure.ui.BaseListAdapter;
import com.renretec.manicure.ui.activity.SearchTagActivity;
import com.renretec.manicure.util.DispatchRegistry;
import com.renretec.manicure.util.DispatchRegistry.DispatchListener;

import java.util.List;

public class TagGridView extends GridView implements
		OnItemClickListener, DispatchListener {

	private Handler handler = new Handler();
	private List<SearchTag3> dataList;
	boolean clicking;
	TagAdapter adapter;

	public TagGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public TagGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TagGridView(Context context) {
		super(context);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		adapter = new TagAdapter(getContext());
		setAdapter(adapter);
		setOnItemClickListener(this);
		
		// Registration here pairs with removeListener in onDetachedFromWindow.
		SearchTagActivity.getInstance().getDragView().setOnDragViewListener(new DragRefreshListener(this));
		DispatchRegistry.getInstance().addListener(this);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		DispatchRegistry.getInstance().removeListener(this);
	}

	@Override
	public void onEvent(String id, int count) {
		// Ignores the id and count and redraws every visible cell.
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
		// The clicking flag drops further clicks until ClickUnlockTask clears it 600 ms later, so
		// a quick double tap cannot both remove and re-add a tag.
		if (!clicking){
			clicking = true;
			handler.postDelayed(new ClickUnlockTask(this), 600);
			
			// dataList must have been set by setDataList before any click.
			SearchTag3 tag = dataList.get(position);
			
			SearchTagActivity searchTagActivity = SearchTagActivity.getInstance();
			
			ImageView arrowImage = (ImageView) view.findViewById(R.id.img_arrow);
			ImageView tagImage = (ImageView) view.findViewById(R.id.img_tag);
			
			if (arrowImage.getVisibility() == View.VISIBLE) {
				arrowImage.setVisibility(View.GONE);
				searchTagActivity.getScrollView().removeTabByText(tag.tagName);
			} else {
				searchTagActivity.getDragView().startDrag(tagImage, tag.tagName);
			}
		}
	}
	
	public void setDataList(List<SearchTag3> datas) {
		this.dataList = datas;
		adapter.setItems(datas);
	}

	class TagAdapter extends BaseListAdapter<SearchTag3> {
		TagViewHolder holder = null;
		
		public TagAdapter(Context context) {
			super(context);
		}

		@Override
		public View getView(int position, View contentView, ViewGroup parent) {
			if (contentView == null) {
				holder = new TagViewHolder();
				contentView = LayoutInflater.from(context).inflate(
						R.layout.item_search_tag, null);
				holder.tagImage = ((ImageView) contentView.findViewById(R.id.img_tag));
				holder.arrowImage = ((ImageView) contentView.findViewById(R.id.img_arrow));
				holder.nameText = ((TextView) contentView.findViewById(R.id.txt_tag_name));
				
				contentView.setTag(holder);
			}else{
				holder = (TagViewHolder) contentView.getTag();
			}

			SearchTag3 tag = items.get(position);
			holder.nameText.setText(tag.tagName);
			
			holder.arrowImage.setTag(tag.tagName);
			// The arrow is shown only when the tab strip holds this tag's trimmed name, and
			// onItemClick later reads that visibility to choose removal over drag.
			holder.arrowImage.setVisibility(SearchTagActivity.getInstance().getScrollView().containsTab(tag.tagName.trim()) ? View.VISIBLE : View.GONE);

			return contentView;
		}
	}
	
	static class TagViewHolder{
		ImageView tagImage;
		ImageView arrowImage;
		TextView nameText;
	}
}
