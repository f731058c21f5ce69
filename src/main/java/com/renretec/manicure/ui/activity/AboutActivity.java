/*
 * Shows an about page with the app name followed by the version name from the application object,
 * a contact email and a phone number, and turns taps on the phone and email rows into system
 * intents. onCreate must inflate the layout before initViews, because every view is looked up with
 * findViewById. The activity is the click listener for the title bar and both rows, so onClick
 * dispatches on the view id.
 */
package com.renretec.manicure.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.renretec.manicure.seller.LehoApplication;
import com.renretec.manicure.seller.R;
import com.renretec.manicure.ui.BaseActivity;
import com.renretec.manicure.ui.view.DefaultTitleView;

public class AboutActivity extends BaseActivity implements View.OnClickListener
{

	private DefaultTitleView	titleView;
	private TextView			telView;
	private TextView			emailView;
	private TextView			appNameView;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);

		initViews();
	}

	@Override
	protected void initViews()
	{
		titleView = (DefaultTitleView) this.findViewById(R.id.title);
		this.titleView.setTitle(getString(R.string.about_app));

		emailView = ((TextView) this.findViewById(R.id.txt_email));
		telView = ((TextView) this.findViewById(R.id.txt_tel));
		// append keeps whatever label text the layout already holds and adds the contact value
		// after it.
		this.emailView.append(getString(R.string.default_email));
		this.telView.append(getString(R.string.default_tel));

		titleView.setOnTitleClickListener(this);
		this.appNameView = ((TextView) findViewById(R.id.tv_app_name));
		String str = LehoApplication.getInstance().getVersionName();
		// Concatenated with no separator, so the version name sits directly after the app name.
		appNameView.setText(getString(R.string.app_name) + str);

		findViewById(R.id.relative_phone).setOnClickListener(this);
		findViewById(R.id.relative_email).setOnClickListener(this);
	}

	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
		case R.id.relative_email:
			// 这里是进入发邮件界面
			String[] reciver = {getString(R.string.default_email)};
			String mail_content = getString(R.string.send_email_to_shownail_hint);
			Intent email_intent = new Intent(android.content.Intent.ACTION_SEND);
			// EXTRA_EMAIL takes an array of addresses, here a single element holding the
			// configured address.
			email_intent.setType("plain/text");
			email_intent.putExtra(android.content.Intent.EXTRA_EMAIL, reciver);
			email_intent.putExtra(android.content.Intent.EXTRA_TEXT, mail_content);

			// Wrapping the intent in a chooser lets the user pick which installed app handles
			// ACTION_SEND.
			startActivity(Intent.createChooser(email_intent, getString(R.string.send_email_to_shownail)));
			break;
		case R.id.relative_phone:
			// 这里是打电话
			Intent intent = new Intent();
			// DIAL opens the dialer with the number filled in rather than placing the call.
			intent.setAction("android.intent.action.DIAL");
			intent.setData(Uri.parse("tel:" + getString(R.string.default_tel)));
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public String getPageName()
	{
		return AboutActivity.class.getSimpleName();
	}

}
