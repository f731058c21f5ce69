/*
 * Upload tile that shows an image, a loading circle with a pointer, and an optional delete icon.
 * Every constructor inflates the layout and looks up the children. showLoading and hideLoading
 * toggle the two loading views together, and setting a delete listener reveals the delete icon.
 */
package com.renretec.manicure.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.renretec.manicure.seller.R;
import com.renretec.manicure.util.CommonUtils;

public class UploadLoading extends RelativeLayout {
	ImageView icCardImage;

	private ProgressBar loadingCircle;
	private ImageView loadingPointer;
	private ImageView deleteIcon;

	public UploadLoading(Context context) {
		super(context);
		initViews(context);
	}

	public UploadLoading(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public UploadLoading(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	private void initViews(Context context) {
		LayoutInflater.from(context).inflate(R.layout.view_upload_loading, this, true);
		icCardImage = (ImageView)findViewById(R.id.img_upload_ic_card);
		loadingCircle = (ProgressBar)findViewById(R.id.pd_circle);
		loadingPointer = (ImageView)findViewById(R.id.img_pointer);
		deleteIcon = (ImageView) findViewById(R.id.img_delete_right);
		
		// Attaches an UploadLayoutListener holding this view to the image, through CommonUtils.
		CommonUtils.addOnLayoutListener(icCardImage, new UploadLayoutListener(this));
	}

	public void showLoading() {
		loadingCircle.setVisibility(View.VISIBLE);
		loadingPointer.setVisibility(View.VISIBLE);
	}
	
	public void hideLoading(){
		// The views are set to GONE rather than INVISIBLE, so hidden loading views take up no
		// layout space.
		loadingCircle.setVisibility(View.GONE);
		loadingPointer.setVisibility(View.GONE);
	}
	
	/**
	 * 设置删除监听
	 * @param onDeleteListener 
	 */
	
	public void setOnDeleteListener(OnDeleteListener onDeleteListener){
		// Each call replaces the click handler with a new UploadClickListener that wraps this view
		// and the given listener. hideDeleteIcon hides the icon but leaves that handler attached.
		deleteIcon.setVisibility(View.VISIBLE);
		deleteIcon.setOnClickListener(new UploadClickListener(this,onDeleteListener));
	}
	
	public void hideDeleteIcon(){
		deleteIcon.setVisibility(View.GONE);
	}
	
	public ImageView getIcCardImage() {
		return icCardImage;
	}
	
	public ProgressBar getLoadingCirclePd() {
		return loadingCircle;
	}
	
	public ImageView getLoadingPointerImage() {
		return loadingPointer;
	}
	
	public interface OnDeleteListener {
		public void onDelete();
	}
	
}
