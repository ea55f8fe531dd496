/*
 * Carries one line of a purchase record: the transaction ids, the item, the quantity and amounts,
 * the loyalty points, and the trade and system timestamps. Every field is private and has a plain
 * getter and setter. Nothing is computed or checked, so callers get back exactly what they set.
 * Unset numbers read as 0 and unset strings read as null.
 */
package cn.obraro.mobile.sswt.model;

import cn.zenteria.mobile.library.remote.response.Entity;

public class CrmShopDetail extends Entity {
	private static final long serialVersionUID = 65909686869408295L;

	private String shopListId;//交易记录ID
	private String seqNo;//交易序列号（流水号）
	private String itemName;//商品名称
	private String itemCode;//商品编码
	/**
	 * A double, so a fractional quantity such as 1.5 is kept as is rather than truncated.
	 */
	private double saleCount;//商品数量
	private double saleAmount;//销售金额
	private double discountAmount;//订单优惠金额
	private double memberDiscountAmount;//会员优惠金额
	/**
	 * score and scoreBase are stored independently. No product or ratio of the two is computed
	 * here, so any points rule combining them must be applied by the caller.
	 */
	private double score;//商品赠送积分数
	private double scoreBase;//商品基数
	/**
	 * Both dates are raw long values, and the code fixes no unit or time zone for them. Code that
	 * reads currentDate and tradeTime must agree with whoever set them. Either one reads as 0 when
	 * it was never set.
	 */
	private long currentDate;//当前系统日期
	private double totalScore;//累计消费积分
	private String receiverNo;//联系电话
	private String terminalNumber;//电话门店号
	private long tradeTime;//消费日期
	
	

	public String getTerminalNumber() {
		return terminalNumber;
	}

	public void setTerminalNumber(String terminalNumber) {
		this.terminalNumber = terminalNumber;
	}

	public String getReceiverNo() {
		return receiverNo;
	}
	/**
	 * The tradeTime accessors sit between getReceiverNo and setReceiverNo. Accessors pair with
	 * fields by name, not by their position in the file.
	 */
	public long getTradeTime() {
		return tradeTime;
	}

	public void setTradeTime(long tradeTime) {
		this.tradeTime = tradeTime;
	}

	public void setReceiverNo(String receiverNo) {
		this.receiverNo = receiverNo;
	}

	public String getShopListId() {
		return shopListId;
	}

	public void setShopListId(String shopListId) {
		this.shopListId = shopListId;
	}

	public String getSeqNo() {
		return seqNo;
	}

	public void setSeqNo(String seqNo) {
		this.seqNo = seqNo;
	}

	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public String getItemCode() {
		return itemCode;
	}

	public void setItemCode(String itemCode) {
		this.itemCode = itemCode;
	}

	public double getSaleCount() {
		return saleCount;
	}

	public void setSaleCount(double saleCount) {
		this.saleCount = saleCount;
	}

	public double getSaleAmount() {
		return saleAmount;
	}

	public void setSaleAmount(double saleAmount) {
		this.saleAmount = saleAmount;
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

	public double getScore() {
		return score;
	}

	public void setScore(double score) {
		this.score = score;
	}

	public double getScoreBase() {
		return scoreBase;
	}

	public void setScoreBase(double scoreBase) {
		this.scoreBase = scoreBase;
	}

	public long getCurrentDate() {
		return currentDate;
	}

	public void setCurrentDate(long currentDate) {
		this.currentDate = currentDate;
	}

	public double getTotalScore() {
		return totalScore;
	}

	public void setTotalScore(double totalScore) {
		this.totalScore = totalScore;
	}

	
}
