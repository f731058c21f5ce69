/*
 * Shows the amount entered on AddItemActivity and loads a QR code image for it from the server.
 * initViews reads the price and description extras, formats the price for display and calls
 * loadQrCode. loadQrCode builds the parameters from the encoded description, the price and the
 * current user's store id, hands them to ImageLoader and shows a loading indicator. onImageLoaded
 * sets the image and hides the indicator.
 */
package com.renretec.manicure.ui.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.renretec.manicure.image.ImageLoader;
import com.renretec.manicure.seller.R;
import com.renretec.manicure.ui.BaseActivity;
import com.renretec.manicure.util.UserManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;

public class AddItemQrCodeActivity extends BaseActivity   implements ImageLoader.ImageLoadCallback {

	private final String TAG = getClass().getSimpleName();
	private String priceStr;
	private String descStr;
	private ImageView qrImage;
	private TextView amountView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_item_qr_code);
		initViews();
	}

	@Override
	protected void initViews() {
		priceStr = getIntent().getStringExtra("add_item_price");
		descStr = getIntent().getStringExtra("add_item_des");
		qrImage = (ImageView) findViewById(R.id.img_qr_code);
		amountView = (TextView) findViewById(R.id.tv_amount);
		// Groups thousands and always shows two decimals, so a price of "1234.5" displays as
		// ¥1,234.50.
		DecimalFormat df = new java.text.DecimalFormat("#,##0.00");
		amountView.setText("¥"+df.format(Float.parseFloat(priceStr)));
		loadQrCode(priceStr, descStr);
	}

	private void loadQrCode(String price,String desc) {
		String uid = UserManager.getInstance().getUserInfo().userStoreId;
		try {
			// Encoding keeps spaces, & and = in the description from breaking the key=value
			// parameter string; the price is sent exactly as entered.
			desc = URLEncoder.encode(desc, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// If encoding throws, the raw description is used as is.
		String param = "title=" + desc + "&price=" + price + "&store_id=" + uid;
		ImageLoader.getInstance(this).displayFetchWithKey(qrImage, "http://mapp.nailshop.example/mapi/create_order_qrcode", param,
				this);
		// The loading indicator stays up until onImageLoaded hides it.
		showLoading();
	}

	@Override
	public String getPageName() {
		return AddItemQrCodeActivity.class.getSimpleName();
	}


	@Override
	public void onImageLoaded(Drawable drawable, String url, ImageView view) {
		qrImage.setImageDrawable(drawable);
		hideLoading();
		
	}
	
}
