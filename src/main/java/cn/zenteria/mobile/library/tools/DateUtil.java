package cn.zenteria.mobile.library.tools;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {

	/**
	 * @return yyyy-MM-dd
	 */
	public static String getFormatDate(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd").format(date);
	}

	/**
	 * @param time 毫秒时间戳
	 */
	public static String getFormatDateTime(long time, String pattern) {
		return new SimpleDateFormat(pattern).format(new Date(time));
	}
}
