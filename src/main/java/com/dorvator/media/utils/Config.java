/*
 * Fixes the external storage root path and a cache folder beneath it once, when the class loads.
 */
package com.dorvator.media.utils;

import android.os.Environment;

public class Config {
    public static final String SDCARD_DIR =  Environment.getExternalStorageDirectory().getAbsolutePath();

    public static final String DEFAULT_CACHE_DIR = SDCARD_DIR + "/PLDroidPlayer";
}
