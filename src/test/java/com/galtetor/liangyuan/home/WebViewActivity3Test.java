/*
 * Starts WebViewActivity3 with url and title extras and checks that its WebView loads exactly that
 * url, a page on the test server.
 */
package com.galtetor.liangyuan.home;

import android.content.Intent;
import android.webkit.WebView;

import com.galtetor.liangyuan.R;
import com.galtetor.liangyuan.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class WebViewActivity3Test extends ServerTest {

	@Test
	public void loadsTheUrl() {
		String url = server.root() + "pages/welcome.html";
		Intent intent = new Intent().putExtra("url", url).putExtra("title", "欢迎");
		WebViewActivity3 activity = Robolectric.buildActivity(WebViewActivity3.class, intent).setup().get();
		// getLastLoadedUrl records loadUrl calls only, so loading the page as data would not pass.
		assertEquals(url, shadowOf((WebView) activity.findViewById(R.id.web)).getLastLoadedUrl());
	}
}
