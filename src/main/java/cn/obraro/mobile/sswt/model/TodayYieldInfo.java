/*
 * Bundles a set of profit figures: today's, average, million, weekly, last month, last month's
 * total, last month's average million, and total points, plus a message. All values are strings
 * held as set, with plain accessors and no arithmetic. Any comparison or sum needs parsing first,
 * and an unset figure reads as null.
 */
package cn.obraro.mobile.sswt.model;

import cn.zenteria.mobile.library.remote.response.Entity;

/**
 * 今日产量
 * 
 */
public class TodayYieldInfo extends Entity {
	private static final long serialVersionUID = 2932677730550524708L;
	/**
	 * 今日产量
	 */
	private String todayProfit;
	/**
	 * 平均产量
	 */
	private String avgProfit;
	/**
	 * 百万产量
	 */
	private String millionProfit;
	/**
	 * 一周产量
	 */
	private String weekProfit;
	/**
	 * 上月产量
	 */
	private String preMonthProfit;
	
	/**
	 * 上月合计私分
	 */
	private String totalProfit;

	/**
	 * 上一个月平均中奖额
	 */
	private String avgPreMonthMillionProfit;
	/**
	 * 总NT积分
	 */
	private String totalPoint;
	/**
	 * 消息
	 */
	private String msg = null;

	

	/**
	 * The accessors are not in field order, but each pair still reads and writes only its own
	 * field.
	 */
	public String getMillionProfit() {
		return millionProfit;
	}

	public void setMillionProfit(String millionProfit) {
		this.millionProfit = millionProfit;
	}

	public String getWeekProfit() {
		return weekProfit;
	}

	public void setWeekProfit(String weekProfit) {
		this.weekProfit = weekProfit;
	}

	public String getPreMonthProfit() {
		return preMonthProfit;
	}

	public void setPreMonthProfit(String preMonthProfit) {
		this.preMonthProfit = preMonthProfit;
	}

	public String getAvgPreMonthMillionProfit() {
		return avgPreMonthMillionProfit;
	}

	public void setAvgPreMonthMillionProfit(String avgPreMonthMillionProfit) {
		this.avgPreMonthMillionProfit = avgPreMonthMillionProfit;
	}

	public String getTodayProfit() {
		return todayProfit;
	}

	public void setTodayProfit(String todayProfit) {
		this.todayProfit = todayProfit;
	}

	public String getAvgProfit() {
		return avgProfit;
	}

	public void setAvgProfit(String avgProfit) {
		this.avgProfit = avgProfit;
	}
	
	/**
	 * msg is explicitly initialised to null, the same value the other fields get by default, so a
	 * result without a message reads as null.
	 */
	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getTotalPoint() {
		return totalPoint;
	}

	public void setTotalPoint(String totalPoint) {
		this.totalPoint = totalPoint;
	}

	public String getTotalProfit() {
		return totalProfit;
	}

	public void setTotalProfit(String totalProfit) {
		this.totalProfit = totalProfit;
	}

	

}
