package com.galtetor.liangyuan;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.galtetor.liangyuan.app.MyApplication;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import schoolserver.SchoolServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Base of the app's tests: the school-server stand-in, reset for each test, with the app pointed at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {
	private static SchoolServer shared;
	protected SchoolServer server;

	@Before
	public void pointAppAtServer() throws IOException {
		if (shared == null) {
			shared = new SchoolServer(0).start();
		}
		server = shared;
		server.reset();
		MyApplication.getInstance().setUrl(server.apiUrl());
	}

	/** Runs the main looper, as the device does, until the condition holds (10 s at most). */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not met in 10 s");
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** How many requests the server has received whose "METHOD path" starts with the text. */
	protected long requests(String start) {
		synchronized (server) {
			return server.requests.stream().filter(r -> r.startsWith(start)).count();
		}
	}

	/** Waits until the server has received such a request (its answer may still be on its way). */
	protected void waitForRequest(String start) {
		waitFor(() -> requests(start) > 0);
	}

	/** The screen, started with the "id" and "name" extras that the lists pass. */
	public static <T extends Activity> T open(Class<T> screen, long id, String name) {
		return Robolectric.buildActivity(screen, new Intent().putExtra("id", id).putExtra("name", name)).setup().get();
	}

	/** The next activity the app started, or null. */
	public static Intent next() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Waits until the app starts an activity, checks that it is that screen and returns its intent. */
	public static Intent started(Class<?> screen) {
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		Intent intent = next();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	public static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	public static String text(Activity screen, int id) {
		return text(screen.getWindow().getDecorView(), id);
	}
}
