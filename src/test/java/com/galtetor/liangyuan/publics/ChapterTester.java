/*
 * Holds one static check shared by the chapter screen tests. It opens the given screen with an id
 * and name, waits until the web view is loaded with HTML containing the name, then taps Play and
 * expects no toast and the button's tag set to the pause drawable. The media info provider is
 * installed first, so the shadow media player can prepare any source, with a 100000 ms duration
 * and no delay.
 */
package com.galtetor.liangyuan.publics;

import android.app.Activity;
import android.webkit.WebView;

import com.galtetor.liangyuan.R;
import com.galtetor.liangyuan.ServerTest;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import static com.galtetor.liangyuan.ServerTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The check both chapter screens (publics and the old activity one) share: content, then Play. */
public class ChapterTester {

	public static void showsContentAndPlays(Class<? extends Activity> screen, long id, String name) {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100000, 0));
		Activity activity = ServerTest.open(screen, id, name);
		ShadowWebView web = shadowOf((WebView) activity.findViewById(R.id.webView1));
		waitFor(() -> web.getLastLoadDataWithBaseURL() != null);
		assertTrue(web.getLastLoadDataWithBaseURL().data.contains(name));
		activity.findViewById(R.id.ivPlay).performClick();
		// A null latest toast means that no toast was shown at any point in the test.
		assertNull(ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.pause, activity.findViewById(R.id.ivPlay).getTag());
	}
}
