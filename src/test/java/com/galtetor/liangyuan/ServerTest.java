package com.galtetor.liangyuan;

import android.os.Looper;

import com.galtetor.liangyuan.app.MyApplication;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import schoolserver.SchoolServer;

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

	/** Waits until the server has answered a request whose "METHOD path" starts with the text. */
	protected void waitForRequest(String start) {
		waitFor(() -> {
			synchronized (server) {
				return server.requests.stream().anyMatch(r -> r.startsWith(start));
			}
		});
	}
}
