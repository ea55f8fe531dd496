/*
 * Holds a VIP level result: the current and next level, a points-day count, a consume-day count, a
 * consume amount and a status, all as strings. An error message and an error code are typed as
 * Object. The class extends nothing and implements no interface.
 */
package cn.obraro.mobile.sswt.modelnew;

public class VipLevel {

	/**
	 * errMsg and errCode are Object, so they can hold any value type or null; check the type
	 * before casting.
	 */
	private Object errMsg;

	private Object errCode;

	private String CurLevel;

	private String NextLevel;

	/**
	 * Counts and amounts are strings, so parse them before comparing or adding.
	 */
	private String PointsDayCount;

	private String ConsumeDayCount;

	private String ConsumeAmount;

	private String status;

	public void setErrMsg(Object errMsg) {
		this.errMsg = errMsg;
	}

	public Object getErrMsg() {
		return this.errMsg;
	}

	public void setErrCode(Object errCode) {
		this.errCode = errCode;
	}

	public Object getErrCode() {
		return this.errCode;
	}

	public void setCurLevel(String CurLevel) {
		this.CurLevel = CurLevel;
	}

	public String getCurLevel() {
		return this.CurLevel;
	}

	public void setNextLevel(String NextLevel) {
		this.NextLevel = NextLevel;
	}

	public String getNextLevel() {
		return this.NextLevel;
	}

	public void setPointsDayCount(String PointsDayCount) {
		this.PointsDayCount = PointsDayCount;
	}

	public String getPointsDayCount() {
		return this.PointsDayCount;
	}

	public void setConsumeDayCount(String ConsumeDayCount) {
		this.ConsumeDayCount = ConsumeDayCount;
	}

	public String getConsumeDayCount() {
		return this.ConsumeDayCount;
	}

	public void setConsumeAmount(String ConsumeAmount) {
		this.ConsumeAmount = ConsumeAmount;
	}

	public String getConsumeAmount() {
		return this.ConsumeAmount;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getStatus() {
		return this.status;
	}

}
