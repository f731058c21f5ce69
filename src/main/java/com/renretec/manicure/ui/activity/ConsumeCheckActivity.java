/*
 * Shows the result of a consume check for the ConsumeEntity passed as the "consume_entity" extra:
 * its secret, the time the screen opened, and a picture, name, description and price. consumeType
 * 2 fills these from the goods fields of checkresult, and any other type fills them from the
 * coupon fields. onCreate must run initViews first, since it reads the entity and binds the views
 * that showCheckResult then fills.
 */
package com.renretec.manicure.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.renretec.manicure.entity.ConsumeEntity;
import com.renretec.manicure.seller.R;
import com.renretec.manicure.ui.BaseActivity;
import com.renretec.manicure.util.CommonUtils;
import com.renretec.manicure.util.DateUtils;
import com.renretec.manicure.util.ImageUtil;

import java.util.Calendar;

public class ConsumeCheckActivity extends BaseActivity {
	/**
	 * Debug tag
	 */
	private static final String logTag = ConsumeCheckActivity.class
			.getSimpleName();

	/**
	 * Consume entity.
	 */
	private ConsumeEntity consumeEntity;

	/**
	 * The image for coupon or goods.
	 */
	private ImageView styleImage;

	/**
	 * THe text to show coupon or goods' name.
	 */
	private TextView nameText;

	/**
	 * The text to show coupon or goods' describe.
	 */
	private TextView describeText;

	/**
	 * The text to show secret.
	 */
	private TextView secretText;

	/**
	 * The text to show price.
	 */
	private TextView priceText;

	/**
	 * The text to show time.
	 */
	private TextView timeText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_consume_check);
		initViews();
		showCheckResult();
	}

	@Override
	protected void initViews() {
		// The entity is read here, and the later steps dereference it and its checkresult without
		// a null check.
		this.consumeEntity = (ConsumeEntity) getIntent().getSerializableExtra(
				"consume_entity");
		this.styleImage = (ImageView) findViewById(R.id.img_style);
		this.nameText = (TextView) findViewById(R.id.tv_name);
		this.describeText = (TextView) findViewById(R.id.tv_describe);
		this.secretText = (TextView) findViewById(R.id.tv_secret);
		this.priceText = (TextView) findViewById(R.id.tv_price);
		this.timeText = (TextView) findViewById(R.id.tv_time);
	}

	/**
	 * Show check result
	 */
	private void showCheckResult() {
		// An empty secret leaves the text view as the layout sets it.
		if (!TextUtils.isEmpty(consumeEntity.checkresult.consumeSecret)){
			secretText.setText(consumeEntity.checkresult.consumeSecret);
		}	

		// The time shown is the device clock when the screen opens, formatted as year-month-day
		// hour:minute; no time is taken from the entity.
		timeText.setText(DateUtils.formatMillisWithPattern(Calendar
				.getInstance().getTimeInMillis(), "yyyy-MM-dd HH:mm"));

		// Only consumeType 2 counts as goods; every other value, 0 included, goes to the coupon
		// branch.
		if (consumeEntity.consumeType == 2) {
			fillGoodsInfo();
		} else {
			fillCouponInfo();
		}
	}

	/**
	 * Fill coupon info.
	 */
	private void fillCouponInfo() {
		// Reads extInfo without a null check; the cover loads into a 64dp square with default_bg
		// as the fallback image.
		if (!TextUtils.isEmpty(consumeEntity.checkresult.extInfo.couponsCover)) {
			ImageUtil.loadImageIntoView(this, styleImage,
					consumeEntity.checkresult.extInfo.couponsCover,
					CommonUtils.dpToPx(this, 64.0f),
					CommonUtils.dpToPx(this, 64.0f), R.drawable.default_bg);	
		}
		if (!TextUtils.isEmpty(consumeEntity.checkresult.couponsName)) {
			nameText.setText(consumeEntity.checkresult.couponsName);
		}
		
		if (!TextUtils.isEmpty(consumeEntity.checkresult.extInfo.description)) {
			describeText.setText(consumeEntity.checkresult.extInfo.description);
		}
		
		if (!TextUtils.isEmpty(consumeEntity.checkresult.realPrice)){
			// Prefixes the yuan sign, e.g. realPrice "25.00" shows as "¥25.00"; an empty price
			// leaves the view unchanged.
			priceText.setText("\u00a5" + consumeEntity.checkresult.realPrice);
		}
	}

	/**
	 * Fill goods info.
	 */
	private void fillGoodsInfo() {
		if (!TextUtils.isEmpty(consumeEntity.checkresult.goodsImage)) {
			ImageUtil.loadImageIntoView(this, styleImage,
					consumeEntity.checkresult.goodsImage,
					CommonUtils.dpToPx(this, 64.0f),
					CommonUtils.dpToPx(this, 64.0f), R.drawable.default_bg);
		}
		if (!TextUtils.isEmpty(consumeEntity.checkresult.goodsTitle)) {
			nameText.setText(consumeEntity.checkresult.goodsTitle);
		}
		
		if (!TextUtils.isEmpty(consumeEntity.checkresult.goodsDescription)) {
			describeText.setText(consumeEntity.checkresult.goodsDescription);
		}
		
		// Unlike the coupon branch there is no emptiness check, so totalPrice is concatenated
		// after the sign as is.
		priceText.setText("\u00a5" + consumeEntity.checkresult.totalPrice);

	}
}
