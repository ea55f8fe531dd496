/*
 * Points consumption record as an Entity subclass: time and money as Strings and points as a
 * double, each with a getter and setter. The fields are capitalised (Time, Money, Points), so any
 * mapping that goes by field name has to match that case.
 */
package cn.obraro.mobile.sswt.modelnew;

import cn.zenteria.mobile.library.remote.response.Entity;

/********************** @Title :积分消费记录 */
public class ConsumeDetailInfo extends Entity {

	private static final long serialVersionUID = -4719542372817050926L;
	private String Time;
	private String Money;
	private double Points;

	public String getTime() {
		return Time;
	}

	public void setTime(String time) {
		Time = time;
	}

	public String getMoney() {
		return Money;
	}

	public void setMoney(String money) {
		Money = money;
	}

	public double getPoints() {
		return Points;
	}

	public void setPoints(double points) {
		Points = points;
	}
}
