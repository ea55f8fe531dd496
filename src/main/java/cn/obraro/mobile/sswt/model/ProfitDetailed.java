/*
 * Holds one profit detail row for a member, with a pointType string alongside the day's profit and
 * its time. It has the same memberId, todayProfit and timeAt fields as MillionProfitInfo, plus
 * pointType. All four start null and are plain strings.
 */
package cn.obraro.mobile.sswt.model;

import cn.zenteria.mobile.library.remote.response.Entity;

public class ProfitDetailed extends Entity {
	private static final long serialVersionUID = -4976664784395046425L;

	private String memberId = null;
	private String pointType = null;
	private String todayProfit = null;
	private String timeAt = null;

	public String getMemberId() {
		return memberId;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	public String getPointType() {
		return pointType;
	}

	public void setPointType(String pointType) {
		this.pointType = pointType;
	}

	public String getTodayProfit() {
		return todayProfit;
	}

	public void setTodayProfit(String todayProfit) {
		this.todayProfit = todayProfit;
	}

	public String getTimeAt() {
		return timeAt;
	}

	public void setTimeAt(String timeAt) {
		this.timeAt = timeAt;
	}

}
