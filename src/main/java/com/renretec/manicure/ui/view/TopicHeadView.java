/*
 * Header showing a store's evaluation summary: an overall score with stars, four sub-grades as
 * bars with their text, and an evaluation count. Every constructor inflates the layout and finds
 * its children. bindData then fills them from a StoreEvaluationInfoEntity, skipping the grade part
 * or the count part when that section is null.
 */
package com.renretec.manicure.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renretec.manicure.entity.StoreEvaluationInfoEntity;
import com.renretec.manicure.seller.R;
import com.renretec.manicure.util.CommonUtils;

public class TopicHeadView extends LinearLayout {

	StartGradeView gradeView;

	TextView scoreText;

	private TextView evaluateCountText;

	private ProgressBar imageryBar;
	private TextView imageryText ;

	private ProgressBar serverBar;
	private TextView serverText;
	
	private ProgressBar punctualBar;
	private TextView punctualText;
	
	private ProgressBar effectBar;
	private TextView effectText;

	public TopicHeadView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	public TopicHeadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public TopicHeadView(Context context) {
		super(context);
		initViews(context);
	}

	private void initViews(Context context) {
		LayoutInflater.from(context).inflate(R.layout.head_topic_manager, this, true);
		gradeView = (StartGradeView)findViewById(R.id.start_grade_view);
		scoreText = (TextView)findViewById(R.id.tv_score_num);
		evaluateCountText = (TextView)findViewById(R.id.tv_envaluate_num);
		imageryBar = (ProgressBar)findViewById(R.id.progressBar_imagery);
		imageryText = (TextView)findViewById(R.id.tv_imagery);
		serverBar = (ProgressBar)findViewById(R.id.progressBar_server);
		serverText = (TextView)findViewById(R.id.tv_server);
		punctualBar = (ProgressBar)findViewById(R.id.progressBar_punctual);
		punctualText = (TextView)findViewById(R.id.tv_punctual);
		effectBar = (ProgressBar)findViewById(R.id.progressBar_effect);
		effectText = (TextView)findViewById(R.id.tv_effect);
		// Registers a TopicHeadLayoutListener holding this view for the tv_dynamic child, through
		// CommonUtils.
		CommonUtils.addOnLayoutListener(findViewById(R.id.tv_dynamic), new TopicHeadLayoutListener(this));
	}
	
	/**
	 * Grades arrive as strings and go through Double.parseDouble, so a null or non-numeric grade
	 * throws. A null entity changes nothing.
	 */
	public void bindData(StoreEvaluationInfoEntity storeEvaluationEntity) {
		if(storeEvaluationEntity!=null&&storeEvaluationEntity.storeGrade!=null) {
			// The score text shows the raw string. The stars receive its parsed value, together
			// with the two star drawables and a final argument of 1.
			scoreText.setText(storeEvaluationEntity.storeGrade.averageStoreGrade+"");
			gradeView.setStarStyle(Double.parseDouble(storeEvaluationEntity.storeGrade.averageStoreGrade),
								   R.drawable.ic_star_normal2,
								   R.drawable.ic_star_selected2, 1);
			// Each bar has a maximum of 50 and the grade is scaled by ten. A grade of 4.5 gives
			// progress 45, and 4.56 also truncates to 45.
			imageryBar.setMax(50);
			imageryBar.setProgress((int) (Double.parseDouble(storeEvaluationEntity.storeGrade.averageImageGrade)*10));
			imageryText.setText(storeEvaluationEntity.storeGrade.averageImageGrade);
			serverBar.setMax(50);
			serverBar.setProgress((int) (Double.parseDouble(storeEvaluationEntity.storeGrade.averageServerGrade)*10));
			serverText.setText(storeEvaluationEntity.storeGrade.averageServerGrade);
			punctualBar.setMax(50);
			punctualBar.setProgress((int) (Double.parseDouble(storeEvaluationEntity.storeGrade.averagePunctualGrade)*10));
			punctualText.setText(storeEvaluationEntity.storeGrade.averagePunctualGrade);
			effectBar.setMax(50);
			effectBar.setProgress((int) (Double.parseDouble(storeEvaluationEntity.storeGrade.averageEffectGrade)*10));
			effectText.setText(storeEvaluationEntity.storeGrade.averageEffectGrade);
		}
		if(storeEvaluationEntity!=null&&storeEvaluationEntity.evaluationCount!=null) {
			// The count is appended to a fixed label by string concatenation.
			evaluateCountText.setText("评价数 "+storeEvaluationEntity.evaluationCount.allCount);
		}
	}

}
