package com.galtetor.liangyuan.utils;

/**
 * Loading holder that the certificate screen creates; it offers nothing more.
 */
public class LoadingUtils {
}
