package cn.obraro.mobile.sswt.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateFormatter {

    public static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";

    /**
     * @return yyyy-MM-dd HH:mm:ss
     */
    public static String getDateToString(long time) {
        return getDateToString(time, DEFAULT_PATTERN);
    }

    public static String getDateToString(long time, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(time));
    }

    /**
     * "yyyy-MM-dd HH:mm:ss"（前后空白忽略）转毫秒；格式不符时为 0
     */
    public static long string2Long(String time) {
        return parse(time, DEFAULT_PATTERN);
    }

    /**
     * "yyyy-MM" 转该月第一天 0 点的毫秒；格式不符时为 0
     */
    public static long string2Long_Year_Month(String time) {
        return parse(time, "yyyy-MM");
    }

    private static long parse(String time, String pattern) {
        if (time == null) {
            return 0;
        }
        try {
            return new SimpleDateFormat(pattern).parse(time.trim()).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * 两个时间（yyyy-MM-dd HH:mm:ss）之差，later 早于 now 时为 0
     */
    public static MyDate getDistanceHours(String later, String now) {
        long diff = Math.max(0, string2Long(later) - string2Long(now)) / 1000;
        return new MyDate(String.valueOf(diff / 3600), String.format("%02d", diff / 60 % 60),
                String.format("%02d", diff % 60));
    }

    /**
     * 时间差：总小时数、分、秒
     */
    public static class MyDate {
        private final String hour;
        private final String min;
        private final String second;

        public MyDate(String hour, String min, String second) {
            this.hour = hour;
            this.min = min;
            this.second = second;
        }

        public String getHour() {
            return hour;
        }

        public String getMin() {
            return min;
        }

        public String getSecond() {
            return second;
        }
    }
}
