package com.galtetor.liangyuan.thetest.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class TimeUtils {
    /**
     * 截取两个时间差（毫秒）
     * @param startTime
     * @param stopTime
     * @return
     */
    public static int timeStrToMillis(String startTime,String stopTime){
        try {
            long time = 0L;
            SimpleDateFormat df2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // Both strings must match yyyy-MM-dd HH:mm:ss. The result is stop minus start, in
            // milliseconds.
            long startMillis = df2.parse(startTime).getTime();
            long stopMillis = df2.parse(stopTime).getTime();
            time = stopMillis - startMillis;
            return (int) time;
        }catch (Exception e){
            e.printStackTrace();
        }
        // Reached only when an exception is thrown, so 1 also stands for unreadable or null input.
        return 1;
    }

    /**
     * 倒计时
     * @param startTime
     * @return
     */
    public static long getCountDown(String startTime){
        SimpleDateFormat format =  new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date startDate = null;
        Long millisLeft = 0L;
        try {
            startDate = format.parse(startTime);
            Date now = new Date();
            //毫秒ms
            long diff = now.getTime() - startDate.getTime();
            SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
            // Lenient parsing rolls 24:00:00 over to the midnight that ends the first epoch day,
            // read in UTC, so oneDay is one day of milliseconds in any time zone.
            dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date oneDay = dateFormat.parse("24:00:00");
            // The result is milliseconds left in a day counted from startTime. For example, with
            // 3,600,000 ms elapsed it is oneDay minus 3,600,000. It turns negative once more than a
            // day has passed.
            millisLeft = new Date(oneDay.getTime() - diff).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            // Only a parse failure returns 0; a null startTime still throws.
            return 0;
        }
        return millisLeft;
    }

    /**
     * 获取当前的时间
     * @param format
     * @return
     */
    public static String getNow(String format){
        SimpleDateFormat sdf = null;
        // Keys match case-sensitively. An unlisted key leaves sdf null, and the format call then
        // throws NullPointerException.
        if (format.equals("YTDM")){
            sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        }else if (format.equals("FWQ")){
            sdf = new SimpleDateFormat("yyyy-MM-dd");
        }else if (format.equals("NAME")){
            sdf = new SimpleDateFormat("yyyy_MM_dd");
        }else if (format.equals("HY")){
            sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
        }else if (format.equals("HMD")){
            sdf = new SimpleDateFormat("yyyy年MM月dd日");
        }else if (format.equals("YEAR")){
            sdf = new SimpleDateFormat("yyyy");
        }else if (format.equals("YEAR_MM")){
            sdf = new SimpleDateFormat("yyyyMM");
        }else if (format.equals("YEAR_MM2")){
            sdf = new SimpleDateFormat("yyyy-MM");
        }else if (format.equals("MM")){
            sdf = new SimpleDateFormat("MM");
        }else if (format.equals("DAY")){
            sdf = new SimpleDateFormat("dd");
        }
        return sdf.format(new Date(System.currentTimeMillis()));
    }
}
