/*
 * Holds one member points and purchase record on top of Entity. Amounts and scores are doubles,
 * timestamps are longs, and several totals and flags are strings. Every method reads or writes
 * exactly one field, so any arithmetic between amounts, discounts and scores is left to callers.
 */
package cn.obraro.mobile.sswt.modelnew;

import cn.zenteria.mobile.library.remote.response.Entity;

/********************** @Title :会员可用积分 */
public class MemberCrmInfo extends Entity {

	/**
	 * Java serialization reads this version stamp when the class is serializable; changing it
	 * stops instances stored under the old value from loading.
	 */
	private static final long serialVersionUID = 3600051121924600302L;
	private String type;
	private double totalAmount;
	private String cardNo;
	private String mallName;
	/**
	 * Primitive fields default to 0 or 0.0 when the server omits them, so a zero here can't be
	 * told apart from a missing value.
	 */
	private long timeAt;
	private String ticketNo;
	private double score;
	private double discountAmount;
	// 返回的会员打折价格
	private double memberDiscountAmount;
	/**
	 * 服务器当前时间
	 */
	private long currentDate;

	/**
	 * 总积分
	 */
	private String totalScore;
	/**
	 * 购物金额总和
	 */
	private String sumAmount;

	/**
	 * 消费时是否使用积分
	 */
	private String useFor;

	/**
	 * Reads flowNum, which is declared further down; Java fields are visible throughout the class
	 * whatever their declaration order.
	 */
	public String getFlowNum() {
		return flowNum;
	}

	public void setFlowNum(String flowNum) {
		this.flowNum = flowNum;
	}

	/**
	 * 流水号
	 */
	private String flowNum;

	public String getUseFor() {
		return useFor;
	}

	public void setUseFor(String useFor) {
		this.useFor = useFor;
	}

	public String getSumAmount() {
		return sumAmount;
	}

	public void setSumAmount(String sumAmount) {
		this.sumAmount = sumAmount;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getMallName() {
		return mallName;
	}

	public void setMallName(String mallName) {
		this.mallName = mallName;
	}

	public String getCardNo() {
		return cardNo;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public double getTotalAmount() {
		return totalAmount;
	}

	public void setTotalAmount(double totalAmount) {
		this.totalAmount = totalAmount;
	}

	public long getTimeAt() {
		return timeAt;
	}

	public void setTimeAt(long timeAt) {
		this.timeAt = timeAt;
	}

	public String getTicketNo() {
		return ticketNo;
	}

	public void setTicketNo(String ticketNo) {
		this.ticketNo = ticketNo;
	}

	public double getScore() {
		return score;
	}

	public void setScore(double score) {
		this.score = score;
	}

	public double getDiscountAmount() {
		return discountAmount;
	}

	public void setDiscountAmount(double discountAmount) {
		this.discountAmount = discountAmount;
	}

	public double getMemberDiscountAmount() {
		return memberDiscountAmount;
	}

	public void setMemberDiscountAmount(double memberDiscountAmount) {
		this.memberDiscountAmount = memberDiscountAmount;
	}

	public long getCurrentDate() {
		return currentDate;
	}

	public void setCurrentDate(long currentDate) {
		this.currentDate = currentDate;
	}

	public String getTotalScore() {
		return totalScore;
	}

	public void setTotalScore(String totalScore) {
		this.totalScore = totalScore;
	}

}
