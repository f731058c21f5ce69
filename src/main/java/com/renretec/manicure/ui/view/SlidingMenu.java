/*
 * Horizontal scroll view holding one LinearLayout whose first child is a menu and whose second
 * child is the content, letting the user swipe the menu in from the left. The first measure sizes
 * the menu to the screen width minus rightPadding and the content to the full screen width, and
 * the first changed layout scrolls to hide the menu. On touch release the view snaps open or shut
 * by comparing the scroll offset to half the menu width, and every scroll step rescales and fades
 * both panels.
 */
package com.renretec.manicure.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.renretec.manicure.seller.R;
import com.nineoldandroids.view.ViewHelper;

public class SlidingMenu extends HorizontalScrollView {
	/**
	 * 屏幕宽度;
	 */
	private int screenWidth;
	
	private ViewGroup menuView;
	private ViewGroup contentView;
	
	private int rightPadding;
	
	private OnMenuStateListener operListener;
	/**
	 * 菜单宽度不是自定义属性，是屏幕宽度减去右边剩余margin
	 */
	private int menuWidth;
	/**
	 * 菜单切换的阈值，超过该值菜单就全展开，否则就收缩
	 */
	private int snapThreshold;
	private boolean laidOut;
	/**
	 * 标识菜单当前的状态
	 */
	private boolean menuClosed;
	
	public SlidingMenu(Context context) {
		this(context, null);
	}

	public SlidingMenu(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SlidingMenu(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		screenWidth = getScreenWidth(context);

		TypedArray a = context.getTheme().obtainStyledAttributes(attrs,
				R.styleable.SlidingMenu, defStyle, 0);

		int n = a.getIndexCount();

		for (int i = 0; i < n; i++) {
			int attr = a.getIndex(i);
			switch (attr) {
			case 0: // rightPadding
				rightPadding = a.getDimensionPixelSize(
						attr,
						(int) TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP, 50f,
								getResources().getDisplayMetrics()));
				
				break;
			default:
				break;
			}
		}

		a.recycle();
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Sizes are recomputed only until the first changed layout sets laidOut; for example, a
		// 1080 px screen with rightPadding 150 gives menuWidth 930 and snapThreshold 465.
		if (!laidOut){
			// Assumes the single child is a LinearLayout with the menu at index 0 and the content
			// at index 1; any other structure fails the casts.
			LinearLayout wrapper = (LinearLayout) getChildAt(0);
			
			menuView = (ViewGroup) wrapper.getChildAt(0);
			contentView = (ViewGroup) wrapper.getChildAt(1);
			
			menuWidth = screenWidth - rightPadding;
			snapThreshold = menuWidth / 2;
			
			menuView.getLayoutParams().width = menuWidth;
			contentView.getLayoutParams().width = screenWidth;
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		
		if (changed) {
			// Each changed layout starts again at x = menuWidth, menu hidden, and laidOut freezes
			// the widths.
			this.scrollTo(menuWidth, 0);
			menuClosed = true;
			laidOut = true;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean ret = true;
		// ACTION_UP is consumed here instead of being passed to the superclass, so the snap scroll
		// replaces the usual fling on release.
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			// 判断当前隐藏的范围 去切换界面
			// 进行切换
			int currentScrollX = getScrollX();
			// Past halfway it snaps to menuWidth, hiding the menu, otherwise back to 0, showing it.
			if (currentScrollX > snapThreshold) {
				this.smoothScrollTo(menuWidth, 0);
				menuClosed = true;
				if (operListener != null){
					operListener.onMenuClosed();
				}
			} else {
				this.smoothScrollTo(0, 0);
				menuClosed = false;
				if (operListener != null){
					operListener.onMenuOpened();
				}
			}
			break;
		default:
			ret = super.onTouchEvent(event);
			break;
		}
		
		return ret;
	}
	
	public void closeMenu(){
		// The guard keeps the listener from firing when the menu is already closed; menuClosed
		// flips at once while the scroll is still animating.
		if (menuClosed) return;
		
		smoothScrollTo(menuWidth, 0);
		
		menuClosed = true;
		if (operListener != null){
			operListener.onMenuClosed();
		}
	}
	
	public void openMenu(){
		if (!menuClosed) return;
		
		smoothScrollTo(0, 0);
		
		menuClosed = false;
		if (operListener != null){
			operListener.onMenuOpened();
		}
	}
	
	public void toggleMenu(){
		if (menuClosed ){
			openMenu();
		}else{
			closeMenu();
		}
	}
	
	public boolean isMenuClosed(){
		return menuClosed;
	}
	
	/**
	 * 滚动发生时
	 * 
	 * @param l
	 * @param t
	 * @param oldl
	 * @param oldt
	 */
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// scale runs from 0 with the menu fully shown to 1 with it hidden; at scale 0.5 the menu
		// is drawn at 0.85 size and alpha 0.8 and is shifted by 0.35 × menuWidth, and the content
		// is drawn at 0.9.
		float scale = l * 1.0f / menuWidth;
		float menuScale = 1 - scale * 0.3f;
		float contentScale = 0.8f + 0.2f * scale;

		ViewHelper.setScaleX(menuView, menuScale);
		ViewHelper.setScaleY(menuView, menuScale);
		ViewHelper.setAlpha(menuView, 0.6f + 0.4f * (1 - scale));
		ViewHelper.setTranslationX(menuView, menuWidth * scale * 0.7f);

		// Pivoting the content at its left edge and vertical middle keeps that edge fixed next to
		// the menu as it shrinks.
		ViewHelper.setPivotX(contentView, 0);
		ViewHelper.setPivotY(contentView, contentView.getHeight() / 2);
		ViewHelper.setScaleX(contentView, contentScale);
		ViewHelper.setScaleY(contentView, contentScale);
	}

	/**
	 * Full pixel width of the default display, taken once in the constructor.
	 */
	public int getScreenWidth(Context context) {
		WindowManager manager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		manager.getDefaultDisplay().getMetrics(outMetrics);
		return outMetrics.widthPixels;
	}
	
	public interface OnMenuStateListener{
		public void onMenuOpened();
		public void onMenuClosed();
	}

	public OnMenuStateListener getOperListener() {
		return operListener;
	}

	public void setOperListener(OnMenuStateListener operListener) {
		this.operListener = operListener;
	}

}
