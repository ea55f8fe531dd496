/*
 * Game points record as an Entity subclass: a time String and a points double, each with a getter
 * and setter, mirroring ConsumeDetailInfo without its money field.
 */
package cn.obraro.mobile.sswt.modelnew;

import cn.zenteria.mobile.library.remote.response.Entity;

/********************** @Title :游戏积分记录 */
public class PointGAMEInfo extends Entity {

	private static final long serialVersionUID = 2361148470931560412L;
	private String Time;
	private double Points;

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
}
