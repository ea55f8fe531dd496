/*
 * Holds a date string with the two doubles CZSY and XFSY, each with a plain getter and setter, on
 * top of Entity.
 */
package cn.obraro.mobile.sswt.modelnew;

import cn.zenteria.mobile.library.remote.response.Entity;

/********************** @Title :可用积分 */
public class PointHKInfo extends Entity {

	private static final long serialVersionUID = 3609395789744715L;
	private String Date;
	/**
	 * Both doubles read 0.0 until they are set.
	 */
	private double CZSY;
	private double XFSY;

	public String getDate() {
		return Date;
	}

	public void setDate(String date) {
		Date = date;
	}

	public double getCZSY() {
		return CZSY;
	}

	public void setCZSY(double cZSY) {
		CZSY = cZSY;
	}

	public double getXFSY() {
		return XFSY;
	}

	public void setXFSY(double xFSY) {
		XFSY = xFSY;
	}

}
