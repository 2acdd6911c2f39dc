/*
 * Static answer start and stop time strings plus a params map.
 */
package com.galtetor.liangyuan.thetest.bean;

import java.util.Map;

public class TestTime {
    // 开始答题的时间
    public static String startTime = "";
    // 停止答题的时间
    public static String stopTime = "";
    public static Map params;
}
