/*
 * Offers contact options from four rows that all share this activity as click listener, with
 * onClick dispatching on the view id. The weibo row opens the in-app web view with a fixed page
 * and title, the phone row opens the dialer with the default number filled in, and the email row
 * opens a send chooser with recipient and body preset.
 */
package com.renretec.manicure.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.renretec.manicure.seller.R;
import com.renretec.manicure.ui.BaseActivity;
import com.renretec.manicure.util.ActivityLauncher;

/**
 * 联系我们
 * 
 */
public class ContactUsActivity extends BaseActivity implements
		android.view.View.OnClickListener {
	private LinearLayout onlineContactLayout;
	private LinearLayout sinaLayout;
	private LinearLayout phoneLayout;
	private LinearLayout emailLayout;
	/**
	 * Passed as the "web_url" extra when the weibo row is tapped.
	 */
	private static final String weiboUrl = "http://weibo.com/nailshopapp?topnav=1&wvr=5&topsug=1";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contact_us);
		initViews();
	}

	@Override
	public String getPageName() {
		return getClass().getSimpleName();
	}

	@Override
	protected void initViews() {
		this.onlineContactLayout = (LinearLayout) findViewById(R.id.linear_online_contact);
		this.sinaLayout = (LinearLayout) findViewById(R.id.linear_sina);
		this.phoneLayout = (LinearLayout) findViewById(R.id.linear_phone);
		this.emailLayout = (LinearLayout) findViewById(R.id.linear_email);
		this.onlineContactLayout.setOnClickListener(this);
		this.sinaLayout.setOnClickListener(this);
		this.phoneLayout.setOnClickListener(this);
		this.emailLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linear_sina:
			// ShowNailWebViewActivity gets its page and title through the "web_url" and
			// "web_title" keys.
			Bundle data = new Bundle();
			data.putString("web_url", weiboUrl);
			data.putString("web_title",
					getString(R.string.shownail_weibo_name));
			ActivityLauncher.startActivity(this,
					ShowNailWebViewActivity.class,
					data);
			break;
		case R.id.linear_phone:
			Intent phoneIntent = new Intent();
			// ACTION_DIAL only fills in the number; the user still has to place the call.
			phoneIntent.setAction(Intent.ACTION_DIAL);
			phoneIntent.setData(Uri.parse("tel:"
					+ getString(R.string.default_tel)));
			startActivity(phoneIntent);
			break;
		case R.id.linear_email:
			String[] email = { getString(R.string.default_email) };
			String text = getString(R.string.send_email_to_shownail_hint);
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("plain/text");
			// EXTRA_EMAIL takes an array of addresses, here holding just the single default
			// address.
			intent.putExtra(android.content.Intent.EXTRA_EMAIL, email);
			intent.putExtra(android.content.Intent.EXTRA_TEXT, text);
			// The chooser lets the user pick a sending app on every tap rather than a stored
			// default.
			startActivity(Intent.createChooser(intent,
					getString(R.string.send_email_to_shownail)));
			break;
		default:
			break;
		}
	}

}
