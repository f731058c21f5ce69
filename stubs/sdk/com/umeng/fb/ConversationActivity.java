// Stand-in for the umeng feedback SDK (com.umeng.fb); not the real library.
package com.umeng.fb;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import org.json.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * The feedback screen FeedbackAgent opens: a text field (android.R.id.edit) and a send button
 * (android.R.id.button1), built in code (the stand-in has no resources). Send posts the text to
 * the feedback service (here the backend stand-in); once it is kept the screen thanks the user and
 * closes, otherwise it shows the service's message and keeps the text.
 */
public class ConversationActivity extends Activity {
	static final String SEND_URL = "http://fb.umeng.example/umeng/feedback";

	private EditText content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		content = new EditText(this);
		content.setId(android.R.id.edit);
		content.setHint("请输入您的意见或建议");
		content.setMinLines(5);
		Button send = new Button(this);
		send.setId(android.R.id.button1);
		send.setText("发送");
		send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				send(content.getText().toString());
			}
		});
		root.addView(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		root.addView(send, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		setContentView(root);
	}

	private void send(final String text) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String message;
				boolean kept = false;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(SEND_URL).openConnection();
					conn.setRequestMethod("POST");
					conn.setDoOutput(true);
					conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
					try (OutputStream out = conn.getOutputStream()) {
						out.write(("content=" + URLEncoder.encode(text, "UTF-8") + "&app=" + getPackageName()).getBytes(StandardCharsets.UTF_8));
					}
					try (InputStream in = conn.getInputStream()) {
						JSONObject reply = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
						kept = reply.optInt("code") == 1;
						message = kept ? "感谢您的反馈" : reply.optString("message", "发送失败");
					}
				} catch (Exception e) {
					message = "发送失败";
				}
				final String shown = message;
				final boolean done = kept;
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(ConversationActivity.this, shown, Toast.LENGTH_SHORT).show();
						if (done) {
							finish();
						}
					}
				});
			}
		}).start();
	}
}
