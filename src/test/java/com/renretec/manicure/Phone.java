package com.renretec.manicure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.renretec.manicure.image.HttpRequest;
import com.renretec.manicure.seller.R;
import com.renretec.manicure.ui.MainActivity;
import com.renretec.manicure.ui.activity.LoginActivity;
import com.renretec.manicure.ui.activity.PhotoAlbumActivity;
import com.renretec.manicure.ui.activity.PhotoPictureListActivity;
import com.renretec.manicure.util.ActivityLauncher;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Drives the app like a user on a phone: starts it from the launcher, opens the screens it starts,
 * waits (running the main looper while time passes) until what the user should see is there, and
 * reads the backend stand-in's data and log.
 */
final class Phone {
	/** The app's singletons and in-memory session: what a new process would not have. */
	private static final String[] PROCESS_STATE = {
			"com.renretec.manicure.dao.AccountPreferences", "com.renretec.manicure.dao.LoginDao",
			"com.renretec.manicure.dao.ConstantDao", "com.renretec.manicure.util.UserManager",
			"com.renretec.manicure.util.PushManager", "com.umeng.message.PushAgent",
			"com.renretec.manicure.account.RongYunManager", "com.renretec.manicure.util.EventDispatcher",
			"com.renretec.manicure.util.CropRatioNotifier", "com.renretec.manicure.third.ThirdAuthEnvent",
			"com.renretec.manicure.third.QQToken", "com.renretec.manicure.third.QQAuthManager",
			"com.renretec.manicure.third.SinaToken", "com.renretec.manicure.third.WeixinToken",
			"com.renretec.manicure.third.FacebookToken", "com.facebook.Session",
			"com.renretec.manicure.update.UpgradeManager", "com.renretec.manicure.utils.SearchTagManager",
			"com.renretec.manicure.util.PhotoAlbumLoader", "com.renretec.manicure.util.EffectManager",
			"com.renretec.manicure.location.LocationService", "com.renretec.manicure.location.MapController"};

	private Phone() {
	}

	/** Taps the launcher icon. */
	static MainActivity launch() {
		Context app = RuntimeEnvironment.getApplication();
		return open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
	}

	/** Shows the screen an intent names (created, started, resumed, visible); the user looks at it a second. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T open(Intent intent) {
		assertNotNull("a screen was started", intent);
		try {
			Class<T> c = (Class<T>) Class.forName(intent.getComponent().getClassName());
			T screen = Robolectric.buildActivity(c, intent).setup().get();
			pass(1000);
			return screen;
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * The screen started last (taken off the app's list of started screens; from names the screen
	 * expected to have started it), checked to be of the given class.
	 */
	static Intent started(Activity from, Class<? extends Activity> expected) {
		Intent next = Shadows.shadowOf(from).getNextStartedActivity();
		assertNotNull(from.getClass().getSimpleName() + " started a screen", next);
		assertEquals(expected.getName(), next.getComponent().getClassName());
		return next;
	}

	/** From the app's start (no saved login): the login screen, logged in; returns the home shell it opens. */
	static MainActivity logIn(String user, String password) {
		LoginActivity login = open(started(launch(), LoginActivity.class));
		type(login, R.id.edit_username, user);
		type(login, R.id.edit_password, password);
		login.findViewById(R.id.btn_login).performClick();
		waitFor("the login screen closes", login::isFinishing);
		MainActivity main = open(started(login, MainActivity.class));
		assertNull("no other screen was started", Shadows.shadowOf(main).getNextStartedActivity());
		return main;
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	/** The text of a view in a screen or dialog, "" when it is not shown. */
	static String text(View in, int id) {
		View v = in.findViewById(id);
		return v instanceof TextView && v.isShown() ? ((TextView) v).getText().toString() : "";
	}

	/** The first list in a view tree. */
	static ListView findList(View v) {
		if (v instanceof ListView) return (ListView) v;
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				ListView l = findList(((ViewGroup) v).getChildAt(i));
				if (l != null) return l;
			}
		}
		return null;
	}

	/** The text of a view, "" when it is not visible itself. */
	static String textIn(View root, int id) {
		View v = root.findViewById(id);
		return v instanceof TextView && v.getVisibility() == View.VISIBLE ? ((TextView) v).getText().toString() : "";
	}

	static String texts(View root) {
		StringBuilder out = new StringBuilder();
		if (root != null) StartTest.collectTexts(root, out);
		return out.toString();
	}

	static String texts(Activity a) {
		StringBuilder out = new StringBuilder();
		StartTest.collectTexts(a.getWindow().getDecorView(), out);
		return out.toString();
	}

	/** The message of the last alert dialog. */
	static String alertMessage() {
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		return String.valueOf(ShadowAlertDialog.getLatestAlertDialog() == null ? null
				: Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	/** Lets the user take their time (the main looper runs what falls due meanwhile). */
	static void pass(long millis) {
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** The text of the last toast (a plain one or the app's own toast layout), once the main looper has shown what was posted. */
	static String toast() {
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		Toast last = ShadowToast.getLatestToast();
		if (last == null || ShadowToast.getTextOfLatestToast() != null || last.getView() == null) {
			return ShadowToast.getTextOfLatestToast();
		}
		StringBuilder out = new StringBuilder();
		StartTest.collectTexts(last.getView(), out);
		return out.toString().trim();
	}

	/** Runs the main looper, letting time pass, until the condition holds (at most 15 s). */
	static void waitFor(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) fail("timed out waiting until " + what);
			Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/**
	 * Ends the process: the app's singletons and its HTTP client (with its session cookie) are
	 * gone; what the app saved (preferences, database) stays.
	 */
	static void restart() {
		try {
			for (String name : PROCESS_STATE) {
				Class<?> c = Class.forName(name);
				for (Field f : c.getDeclaredFields()) {
					if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers()) && f.getType() == c) {
						f.setAccessible(true);
						closeDatabases(f.get(null));
						f.set(null, null);
					}
				}
			}
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
		HttpRequest.httpClient = null;
		ActivityLauncher.resetLaunchLock();
	}

	/** The process's open databases go with it (closed here only to keep Robolectric's leak warnings quiet). */
	private static void closeDatabases(Object singleton) throws IllegalAccessException {
		if (singleton == null) return;
		for (Field f : singleton.getClass().getDeclaredFields()) {
			if (f.getType() == SQLiteDatabase.class) {
				f.setAccessible(true);
				if (f.get(singleton) != null) ((SQLiteDatabase) f.get(singleton)).close();
			}
		}
	}

	/**
	 * Photos the phone's camera took (files in DCIM/Camera, plain pink pictures of that size), with
	 * the rows the phone's media store keeps for them; their paths.
	 */
	static String[] cameraPhotos(int width, int height, String... names) throws Exception {
		Robolectric.setupContentProvider(MediaStoreImages.class, MediaStore.AUTHORITY);
		File camera = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
		camera.mkdirs();
		String[] paths = new String[names.length];
		for (int i = 0; i < names.length; i++) {
			File f = new File(camera, names[i]);
			Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			b.eraseColor(0xffcc6699);
			try (FileOutputStream out = new FileOutputStream(f)) {
				b.compress(Bitmap.CompressFormat.JPEG, 90, out);
			}
			ContentValues row = new ContentValues();
			row.put(MediaStore.Images.Media.DATA, f.getAbsolutePath());
			row.put(MediaStore.Images.Media.BUCKET_ID, camera.getAbsolutePath().toLowerCase().hashCode());
			row.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, camera.getName());
			row.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
			RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
			paths[i] = f.getAbsolutePath();
		}
		return paths;
	}

	/** In the album list: taps the album of that name once it is listed; returns its photo grid, once its photos show. */
	static PhotoPictureListActivity openAlbum(PhotoAlbumActivity albums, String name) {
		ListView list = findList(albums.getWindow().getDecorView());
		View[] row = new View[1];
		waitFor(name + " is listed", () -> {
			for (int i = 0; i < list.getChildCount(); i++) {
				if (name.equals(textIn(list.getChildAt(i), R.id.tv_name))) row[0] = list.getChildAt(i);
			}
			return row[0] != null;
		});
		int position = list.getPositionForView(row[0]);
		list.performItemClick(row[0], position, list.getItemIdAtPosition(position));
		PhotoPictureListActivity grid = open(started(albums, PhotoPictureListActivity.class));
		waitFor("the photos show", () -> ((GridView) grid.findViewById(R.id.gridView)).getChildCount() > 0);
		return grid;
	}

	/** Taps a photo of the album's grid. */
	static void tapPhoto(PhotoPictureListActivity grid, int position) {
		GridView cells = (GridView) grid.findViewById(R.id.gridView);
		cells.performItemClick(cells.getChildAt(position), position, cells.getItemIdAtPosition(position));
	}

	/** The phone's media store (content://media): its image table, which the system's media scanner fills on a phone. */
	public static class MediaStoreImages extends ContentProvider {
		private SQLiteDatabase db;

		@Override
		public boolean onCreate() {
			db = SQLiteDatabase.create(null);
			db.execSQL("create table images (_id integer primary key autoincrement, _data text, bucket_id integer, bucket_display_name text, mime_type text)");
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			SQLiteQueryBuilder q = new SQLiteQueryBuilder();
			q.setTables("images");
			return q.query(db, projection, selection, args, null, null, order);
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return ContentUris.withAppendedId(uri, db.insert("images", null, values));
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** The stand-in's whole data, as it is now. */
	static JSONObject stubData() {
		try (InputStream in = new URL("http://mapp.nailapp.example/__stub/data").openStream()) {
			return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** The first row of a list of the stand-in's data whose field has the value, or null. */
	static JSONObject row(String list, String field, Object value) {
		JSONArray rows = stubData().optJSONArray(list);
		for (int i = 0; rows != null && i < rows.length(); i++) {
			if (String.valueOf(value).equals(rows.optJSONObject(i).opt(field) + "")) return rows.optJSONObject(i);
		}
		return null;
	}

	/** How many requests for the path the stand-in has had. */
	static int requests(String path) {
		return (int) serverLog().lines().filter(l -> l.contains("/" + path + " ")).count();
	}

	/** The stand-in's log (requests, SMS codes). */
	static String serverLog() {
		try {
			return new String(Files.readAllBytes(Paths.get("target/server.log")), StandardCharsets.UTF_8);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}
}
