/*
 * Holds one dated profit entry for a member: the time, that day's profit and the member id. All
 * three are strings stored as they were set, so the profit must be parsed before any arithmetic.
 */
package cn.obraro.mobile.sswt.model;

import cn.zenteria.mobile.library.remote.response.Entity;

public class MillionProfitInfo extends Entity {
	private static final long serialVersionUID = 31980650L;

	private String timeAt;
	private String todayProfit;
	private String memberId;

	public String getTimeAt() {
		return timeAt;
	}

	public void setTimeAt(String timeAt) {
		this.timeAt = timeAt;
	}

	public String getTodayProfit() {
		return todayProfit;
	}

	public void setTodayProfit(String todayProfit) {
		this.todayProfit = todayProfit;
	}

	public String getMemberId() {
		return memberId;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

}
