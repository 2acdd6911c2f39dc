/*
 * Shared result codes ("1" correct, "0" error) and a playback flag.
 */
package com.galtetor.liangyuan.thetest.util;

public class ConstantUtil {
    // 测试结果
    public static final String isCorrect = "1";
    public static final String isError = "0";
    // 是否在播放
    public static boolean isVedio = false;
}
