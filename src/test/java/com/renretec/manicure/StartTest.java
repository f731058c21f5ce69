/*
 * Checks a cold start of the app under Robolectric with native graphics. The test resolves the
 * package's launch intent and builds MainActivity from it, then follows the intent it starts to
 * LoginActivity, checks the login form and polls target/server.log until both startup requests are
 * recorded. It ends by printing the screen's texts and saving a PNG of it. The static helpers
 * collectTexts and save are package-visible, and StoreTest reuses collectTexts.
 */
package com.renretec.manicure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renretec.manicure.seller.LehoApplication;
import com.renretec.manicure.seller.R;
import com.renretec.manicure.ui.MainActivity;
import com.renretec.manicure.ui.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/** The start: Application, then the manifest's launcher activity, the way a phone starts the app. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

	@Test
	public void newUserLandsOnLoginScreen() throws Exception {
		// Robolectric builds the application class the manifest names, so this proves that class
		// is the one started before any activity.
		assertTrue(RuntimeEnvironment.getApplication() instanceof LehoApplication);
		// Going through the package manager's launch intent, rather than naming MainActivity
		// directly, also checks that the manifest's launcher entry resolves.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		assertNotNull(launch);
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, launch).setup();
		// setup() runs create, start, resume and visible; the redirect to login is only recorded
		// by the shadow, not performed, so the next activity is built by hand below.
		Intent next = Shadows.shadowOf(main.get()).getNextStartedActivity();
		assertNotNull("a user with no saved login is sent to log in", next);
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		Activity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
		// Runs tasks posted to the main looper during setup so views shown after layout count as
		// shown.
		ShadowLooper.idleMainLooper();
		assertTrue(login.findViewById(R.id.edit_username).isShown());
		assertTrue(login.findViewById(R.id.edit_password).isShown());
		assertEquals("登录", ((TextView) login.findViewById(R.id.btn_login)).getText().toString());
		// the start's own calls reach the backend: the version check and the tag library check
		long end = System.currentTimeMillis() + 10000;
		// Starts empty so the loop condition is false until the file is first read.
		String log = "";
		// Polls about every 100 ms for up to 10 seconds; each pass also drains the main looper so
		// replies posted back to it are handled. Once the deadline passes, the asserts below
		// report with the last log contents as their message.
		while (System.currentTimeMillis() < end && !(log.contains("version-shop.json") && log.contains("mapi/check_tag_update"))) {
			Thread.sleep(100);
			ShadowLooper.idleMainLooper();
			// The whole file is read again on every pass, because the log grows while the requests
			// arrive.
			log = new String(Files.readAllBytes(Paths.get("target/server.log")), StandardCharsets.UTF_8);
		}
		assertTrue(log, log.contains("appstack/android/version-shop.json"));
		assertTrue(log, log.contains("mapi/check_tag_update"));
		StringBuilder texts = new StringBuilder();
		collectTexts(login.getWindow().getDecorView(), texts);
		System.out.println("Screen " + login.getClass().getSimpleName() + ":\n" + texts);
		save(login, "target/start.png");
	}

	static void collectTexts(View v, StringBuilder out) {
		// An invisible view is skipped together with its whole subtree, since the recursion below
		// is never reached.
		if (v.getVisibility() != View.VISIBLE) return;
		if (v instanceof TextView) {
			CharSequence t = ((TextView) v).getText();
			CharSequence h = ((TextView) v).getHint();
			// A text view with text gives "  text"; an empty one with a hint, such as an empty
			// edit box, gives "  [hint]". Each entry ends in a newline.
			if (t != null && t.length() > 0) out.append("  ").append(t).append('\n');
			else if (h != null && h.length() > 0) out.append("  [").append(h).append("]\n");
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collectTexts(((ViewGroup) v).getChildAt(i), out);
		}
	}

	static void save(Activity a, String path) throws Exception {
		View root = a.getWindow().getDecorView();
		// Both sides are at least 1, because Bitmap.createBitmap throws on a zero width or height,
		// which an unlaid-out decor view would have.
		Bitmap b = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(b));
		try (FileOutputStream out = new FileOutputStream(path)) {
			// PNG is lossless, so the quality value 100 has no effect on the output.
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
