/*
 * Stand-in for the PLDroidPlayer library's AVOptions (not served by any registry): a plain holder
 * of player options by key. The app builds one and hands it to no player.
 */
package com.pili.pldroid.player;

import java.util.HashMap;
import java.util.Map;

public class AVOptions {
	public static final String KEY_TIMEOUT = "timeout";
	public static final String KEY_MEDIACODEC = "mediacodec";
	public static final String KEY_LIVE_STREAMING = "live-streaming";
	public static final String KEY_LOG_LEVEL = "log-level";
	public static final String KEY_CACHE_DIR = "cache-dir";
	public static final String KEY_VIDEO_DATA_CALLBACK = "video-data-callback";
	public static final int MEDIA_CODEC_SW_DECODE = 0;

	private final Map<String, Object> options = new HashMap<>();

	public void setInteger(String key, int value) {
		options.put(key, value);
	}

	public void setString(String key, String value) {
		options.put(key, value);
	}
}
