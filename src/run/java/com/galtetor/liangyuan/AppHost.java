/*
 * Runs the app end to end under Robolectric, building each screen in turn as the one before it
 * calls startActivity. Each round advances the main looper's clock, then sleeps briefly in real
 * time so server replies can arrive. The run ends once neither a new screen nor a new request has
 * appeared for QUIET_MS, or after LIMIT_MS, and only the final screen is drawn to the file.
 */
package com.galtetor.liangyuan;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galtetor.liangyuan.app.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import schoolserver.SchoolServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command: Robolectric as the device. Starts the school-server stand-in, points the
 * app at it, launches the manifest's launcher activity and runs the main looper as the device
 * does, following each startActivity to the next screen. Prints every screen it reaches with its
 * visible texts and saves the last one as target/screenshot.png.
 * Run: mvn -q test -Dtest=AppHost -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppHost {
	private static final long QUIET_MS = 3000;
	private static final long LIMIT_MS = 30000;

	@Test
	public void run() throws Exception {
		SchoolServer server = new SchoolServer(0).start();
		Application app = RuntimeEnvironment.getApplication();
		// Set before the first launch, so the launcher screen's first requests already go to this
		// server.
		MyApplication.getInstance().setUrl(server.apiUrl());
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity screen = launch(intent);
		long end = System.currentTimeMillis() + LIMIT_MS;
		long quietSince = System.currentTimeMillis();
		int served = 0;
		while (System.currentTimeMillis() < end) {
			// Each round moves app time by 100 ms but costs at least 20 ms of real time, so app
			// time can run up to five times ahead; the 3 s quiet window can span about 15 s of app
			// time.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
			// Each call takes one recorded start, so two starts in the same round are followed one
			// per round.
			Intent next = shadowOf(app).getNextStartedActivity();
			if (next != null) {
				print(screen);
				screen = launch(next);
				quietSince = System.currentTimeMillis();
			}
			// A new request resets the quiet clock, so a screen that is still loading data is not
			// cut off.
			if (server.requests.size() != served) {
				served = server.requests.size();
				quietSince = System.currentTimeMillis();
			}
			if (System.currentTimeMillis() - quietSince > QUIET_MS) {
				break;
			}
		}
		print(screen);
		screenshot(screen, new File("target/screenshot.png"));
		server.stop();
	}

	private Activity launch(Intent intent) throws ClassNotFoundException {
		// setup() takes the activity through create, start, resume and visible, as a device would.
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private void print(Activity screen) {
		List<String> texts = new ArrayList<>();
		collect(screen.getWindow().getDecorView(), texts);
		System.out.println("== " + screen.getClass().getName() + (screen.isFinishing() ? " (finished)" : ""));
		System.out.println("   " + String.join(" | ", texts));
		// The latest toast of the whole run, which may have come from an earlier screen.
		if (ShadowToast.getLatestToast() != null) {
			System.out.println("   toast: " + ShadowToast.getTextOfLatestToast());
		}
	}

	private void collect(View view, List<String> texts) {
		// isShown is false when this view or any ancestor is not VISIBLE, so a hidden subtree is
		// skipped whole.
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString().trim());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}

	private void screenshot(Activity screen, File file) throws Exception {
		View root = screen.getWindow().getDecorView();
		// With w360dp-h640dp-xhdpi the decor view is 720 by 1280 pixels; Math.max keeps a view
		// that was never laid out at 1 by 1, since createBitmap rejects a zero size.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: " + file.getPath());
	}
}
