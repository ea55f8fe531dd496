/*
 * Records one points entry on top of Entity: an order number, a points value as a double and a
 * time string, each with a plain getter and setter.
 */
package cn.obraro.mobile.sswt.modelnew;

import cn.zenteria.mobile.library.remote.response.Entity;

/********************** @Title :积分转换记录 */
public class PointCZInfo extends Entity {

	private static final long serialVersionUID = 3609395789744715L;
	private String OrderNo;
	/**
	 * Reads 0.0 until setPoints is called.
	 */
	private double Points;
	private String Time;

	public String getTime() {
		return Time;
	}

	public void setTime(String time) {
		Time = time;
	}

	public double getPoints() {
		return Points;
	}

	public void setPoints(double points) {
		Points = points;
	}

	public String getOrderNo() {
		return OrderNo;
	}

	public void setOrderNo(String OrderNo) {
		this.OrderNo = OrderNo;
	}

}
