/*
 * Tests the splash screen. With a network it asks the server for a chapter page and, within 3 s of
 * looper time, starts MainActivity and finishes. With no active network it shows the check-network
 * toast, starts nothing and does not finish.
 */
package com.galtetor.liangyuan.app;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.galtetor.liangyuan.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartActivityTest extends ServerTest {

	@Test
	public void splashAsksServerThenOpensMainScreen() {
		StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		// idleFor moves the looper clock ahead so the splash's delayed steps run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		started(MainActivity.class);
		// The list holds whole "METHOD path" strings, so this needs an exact match, not a prefix.
		assertTrue(server.requests.contains("GET subject/course/chapter/page/4/1/2"));
		assertTrue(start.isFinishing());
	}

	@Test
	public void withoutNetworkStaysOnSplash() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active NetworkInfo is how ConnectivityManager reports no connection.
		shadowOf(cm).setActiveNetworkInfo(null);
		StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		// Waits 5 s, longer than the 3 s the online case needs, so a delayed start would still be
		// caught.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals("请检查网络……", ShadowToast.getTextOfLatestToast());
		assertNull(next());
		assertFalse(start.isFinishing());
	}
}
