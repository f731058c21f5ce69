/*
 * Draws a five-star rating row inflated from layout_start_grade, filling stars from the left
 * according to a grade. Star drawables set through setStarStyle replace the defaults for later
 * showGrade calls. A stored value of 0 means the default drawable is used.
 */
package com.renretec.manicure.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.renretec.manicure.seller.R;

public class StartGradeView extends LinearLayout{
	private ImageView[] starViews;
	private int normalStarRes;
	private int selectedStarRes;

	public StartGradeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initStars(context);
	}

	public StartGradeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initStars(context);
	}

	public StartGradeView(Context context) {
		super(context);
		initStars(context);
	}

	private void initStars(Context context) {
		setOrientation(HORIZONTAL);
		LayoutInflater.from(context).inflate(R.layout.layout_start_grade, this, true);

		starViews = new ImageView[5];
		starViews[0] = (ImageView) findViewById(R.id.img_star0);
		starViews[1] = (ImageView) findViewById(R.id.img_star1);
		starViews[2] = (ImageView) findViewById(R.id.img_star2);
		starViews[3] = (ImageView) findViewById(R.id.img_star3);
		starViews[4] = (ImageView) findViewById(R.id.img_star4);
	}

	/**
	 * First resets all five stars to the normal drawable, then fills whole stars. A grade of 0 or
	 * above 5 leaves every star empty. A grade below 1 lights only the first star. Otherwise the
	 * integer part is lit, so 3.7 fills three stars.
	 */
	public void showGrade(double grade) {
		for (int i = 0; i < starViews.length; i++) {
			if (normalStarRes > 0) {
				starViews[i].setBackgroundResource(normalStarRes);
			} else {
				starViews[i].setBackgroundResource(R.drawable.ic_star_normal);
			}
		}

		if (grade == 0 || grade > 5) {
			return;
		}

		if (grade < 1) {
			if (selectedStarRes > 0) {
				starViews[0].setBackgroundResource(selectedStarRes);
			} else {
				starViews[0].setBackgroundResource(R.drawable.ic_star_selected);
			}
			return;
		}

		for (int i = 0; i < (int) grade; i++) {
			if (selectedStarRes > 0) {
				starViews[i].setBackgroundResource(selectedStarRes);
			} else {
				starViews[i].setBackgroundResource(R.drawable.ic_star_selected);
			}
		}
	}

	/**
	 * Stores both drawables and gives every star the same left margin. It then redraws currStar so
	 * the new style shows at once.
	 */
	public void setStarStyle(double currStar, int normalRes, int selectedRes, int leftMargin) {
		normalStarRes = normalRes;
		selectedStarRes = selectedRes;
		for (int i = 0; i < starViews.length; i++) {
			LayoutParams layoutParams = (LayoutParams) starViews[i].getLayoutParams();
			layoutParams.leftMargin = leftMargin;
			starViews[i].setLayoutParams(layoutParams);
		}
		showGrade(currStar);
	}
}
