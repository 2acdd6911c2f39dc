/*
 * Checks the two request classes. The POST form-encodes its parameters as key=value& in the body,
 * and the GET waits 200000 ms before timing out.
 */
package com.http;

import android.content.Context;

import com.galtetor.liangyuan.ServerTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;

public class NormalPostResquestTest extends ServerTest {

	@Test
	public void postSendsItsParametersAndGetWaitsLong() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		HashMap<String, String> params = new HashMap<>();
		params.put("phone", "13800138000");
		NormalPostResquest<String> post = new NormalPostResquest<>(app, server.apiUrl() + "user/login", r -> {
		}, NormalPostResquest.eL(), new HashMap<String, String>(), params, String.class);
		// A single parameter gives a body with a trailing ampersand.
		assertEquals("phone=13800138000&", new String(post.getBody(), "UTF-8"));
		NormalPostResquestGet<String> get = new NormalPostResquestGet<>(app, server.apiUrl() + "index", r -> {
		}, NormalPostResquestGet.eL(), String.class);
		assertEquals(200000, get.getTimeoutMs());
	}
}
