/*
 * Describes one order's points record on top of Entity. It holds an order id and amount, a start
 * date and a day count as strings, accumulated points as a double and a details string, all behind
 * plain accessors.
 */
package cn.obraro.mobile.sswt.modelnew;

import cn.zenteria.mobile.library.remote.response.Entity;

/********************** @Title :积分转取记录 */
public class PointZQInfo extends Entity {

	private static final long serialVersionUID = 3609395789744715L;
	private String order_id;
	private double order_amount;
	private String start_date;
	/**
	 * days is a string rather than a number, so any date arithmetic with start_date needs parsing
	 * by the caller. Nothing here ties days to cumulative_point.
	 */
	private String days;
	/**
	 * Reads 0.0 until set, so an unset total looks the same as zero accumulated points.
	 */
	private double cumulative_point;
	private String details;

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public double getOrder_amount() {
		return order_amount;
	}

	public void setOrder_amount(double order_amount) {
		this.order_amount = order_amount;
	}

	public String getStart_date() {
		return start_date;
	}

	public void setStart_date(String start_date) {
		this.start_date = start_date;
	}

	public String getDays() {
		return days;
	}

	public void setDays(String days) {
		this.days = days;
	}

	public double getCumulative_point() {
		return cumulative_point;
	}

	public void setCumulative_point(double cumulative_point) {
		this.cumulative_point = cumulative_point;
	}

	public String getDetails() {
		return details;
	}

	public void setDetails(String details) {
		this.details = details;
	}

}
