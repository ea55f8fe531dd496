/*
 * Models one order: its status, money amounts, points, coupon, invoice and delivery details, and
 * its lines as a list of OrderLineInfo. The status constants are the string codes that statusCode
 * is meant to match; for example, OrderInfo.SENDED_STATUS.equals(order.getStatusCode()). Every
 * field is plain state behind a getter and setter. No total, status change or validation happens
 * here, so nothing keeps totalFee, discountFee, adjustFee, paymentFee and receivedPayment
 * consistent with each other.
 */
package cn.obraro.mobile.sswt.model;

import cn.zenteria.mobile.library.remote.response.Entity;

import java.util.List;

/**
 * 订单信息
 */
public class OrderInfo extends Entity {

	private static final long serialVersionUID = -7854692123433629197L;
	
	//交易记录
	public static final String CONFIRMED_STATUS = "STATUS_CONFIRMED";
	//等待付款
	public static final String NOT_PAY_STATUS = "STATUS_NOT_PAY";
	//已完成
	public static final String PAY_FINISH_STATUS = "STATUS_FINISHED";
	//已付款
	public static final String PAY_SUCCESS_STATUS = "STATUS_PAYMENTED";
	//已发货，待收货
	public static final String SENDED_STATUS = "STATUS_SENDED";
	//已超时
	public static final String OVERUE_STATUS = "STATUS_OVERDUE";
	//已取消
	public static final String STATUS_CANCELED = "STATUS_CANCELED";
	
	
	/**
	 * The three point amounts are separate doubles, and no sum of them is stored or computed.
	 */
	private double chargePoint;
	
	private double consumePoint;
	
	private double gamePoint;
	
	/**
	 * A boxed Long, so it is null when no payment time was set, unlike the primitive long
	 * timestamps elsewhere. Unboxing a null into a long throws NullPointerException.
	 */
	private Long paymentTime;

	/**
	 * Delivery details are split across the class. The city, district and mobile number are here;
	 * the name, province, address, zip code and phone number are declared further down.
	 */
	private String receiverCity;

	private String districtName;

	private String receiverMobile;

	private String memberId;

	/**
	 * 最新状态代码
	 */
	private String statusCode;

	/**
	 * 状态名称
	 */
	private String statusName;

	/**
	 * 订单号
	 */
	private String orderNo;

	/**
	 * 创建时间
	 */
	private String created;

	/**
	 * 付款方式
	 */
	private String mainPayType;

	/**
	 * 修改时间
	 */
	private String modified;

	/**
	 * 交易完成时间
	 */
	private String finishedTime;

	/**
	 * 发票抬头
	 */
	private String invoiceName;

	/**
	 * 订单总额
	 */
	private double totalFee;

	/**
	 * 优惠金额
	 */
	private double discountFee;

	/**
	 * 配送方式
	 */
	private String hasPostFee;

	/**
	 * 订单备注
	 */
	private String memo;

	/**
	 * 代付款
	 */
	private double paymentFee;

	/**
	 * 实付款
	 */
	private double receivedPayment;

	/**
	 * 手动调整
	 */
	private double adjustFee;

	/**
	 * 超时时间
	 */
	private String timeoutTime;

	/**
	 * 订单行集合
	 */
	private List<OrderLineInfo> orderLines;
	private String description;
	
	private String ticketNo;
	
	private double score;
	
	private double ticketAmount;
	
	private String invoiceContent;
	
	private String type;
	
	private String receiverName;
	
	private String receiverProvince;
	
	private String receiverAddress;
	
	private String receiverZipcode;
	
	private String receiverPhone;
	
	
	/**
	 * Getter and setter pairs below follow the field order and only read or write their own field.
	 */
	public double getChargePoint() {
		return chargePoint;
	}


	public void setChargePoint(double chargePoint) {
		this.chargePoint = chargePoint;
	}


	public double getConsumePoint() {
		return consumePoint;
	}


	public void setConsumePoint(double consumePoint) {
		this.consumePoint = consumePoint;
	}


	public double getGamePoint() {
		return gamePoint;
	}


	public void setGamePoint(double gamePoint) {
		this.gamePoint = gamePoint;
	}


	/**
	 * Returns the boxed value, which may be null. Check it before assigning it to a long.
	 */
	public Long getPaymentTime() {
		return paymentTime;
	}


	public void setPaymentTime(Long paymentTime) {
		this.paymentTime = paymentTime;
	}


	public String getReceiverCity() {
		return receiverCity;
	}


	public void setReceiverCity(String receiverCity) {
		this.receiverCity = receiverCity;
	}


	public String getDistrictName() {
		return districtName;
	}


	public void setDistrictName(String districtName) {
		this.districtName = districtName;
	}


	public String getReceiverMobile() {
		return receiverMobile;
	}


	public void setReceiverMobile(String receiverMobile) {
		this.receiverMobile = receiverMobile;
	}


	public String getMemberId() {
		return memberId;
	}


	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}


	/**
	 * Returns the raw code. Compare it with the status constants using equals, because they are
	 * Strings and == compares references.
	 */
	public String getStatusCode() {
		return statusCode;
	}


	/**
	 * Accepts any string, including codes that are not among the constants. statusName is set
	 * separately and is never derived from this code, so the two can disagree.
	 */
	public void setStatusCode(String statusCode) {
		this.statusCode = statusCode;
	}


	public String getStatusName() {
		return statusName;
	}


	public void setStatusName(String statusName) {
		this.statusName = statusName;
	}


	public String getOrderNo() {
		return orderNo;
	}


	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}


	/**
	 * created, modified, finishedTime and timeoutTime are strings, while paymentTime is a Long.
	 * Different date formats must be handled when comparing them.
	 */
	public String getCreated() {
		return created;
	}


	public void setCreated(String created) {
		this.created = created;
	}


	public String getMainPayType() {
		return mainPayType;
	}


	public void setMainPayType(String mainPayType) {
		this.mainPayType = mainPayType;
	}


	public String getModified() {
		return modified;
	}


	public void setModified(String modified) {
		this.modified = modified;
	}


	public String getFinishedTime() {
		return finishedTime;
	}


	public void setFinishedTime(String finishedTime) {
		this.finishedTime = finishedTime;
	}


	public String getInvoiceName() {
		return invoiceName;
	}


	public void setInvoiceName(String invoiceName) {
		this.invoiceName = invoiceName;
	}


	public double getTotalFee() {
		return totalFee;
	}


	public void setTotalFee(double totalFee) {
		this.totalFee = totalFee;
	}


	public double getDiscountFee() {
		return discountFee;
	}


	public void setDiscountFee(double discountFee) {
		this.discountFee = discountFee;
	}


	/**
	 * Despite its name, hasPostFee is a String, so callers compare text rather than test a
	 * boolean.
	 */
	public String getHasPostFee() {
		return hasPostFee;
	}


	public void setHasPostFee(String hasPostFee) {
		this.hasPostFee = hasPostFee;
	}


	public String getMemo() {
		return memo;
	}


	public void setMemo(String memo) {
		this.memo = memo;
	}


	public double getPaymentFee() {
		return paymentFee;
	}


	public void setPaymentFee(double paymentFee) {
		this.paymentFee = paymentFee;
	}


	public double getReceivedPayment() {
		return receivedPayment;
	}


	public void setReceivedPayment(double receivedPayment) {
		this.receivedPayment = receivedPayment;
	}


	public double getAdjustFee() {
		return adjustFee;
	}


	public void setAdjustFee(double adjustFee) {
		this.adjustFee = adjustFee;
	}


	public String getTimeoutTime() {
		return timeoutTime;
	}


	public void setTimeoutTime(String timeoutTime) {
		this.timeoutTime = timeoutTime;
	}


	/**
	 * Returns the stored list itself, not a copy, so changes made through it change this order. It
	 * is null until setOrderLines is called.
	 */
	public List<OrderLineInfo> getOrderLines() {
		return orderLines;
	}


	/**
	 * Keeps the caller's list by reference, so later changes to that list show up in this order.
	 */
	public void setOrderLines(List<OrderLineInfo> orderLines) {
		this.orderLines = orderLines;
	}


	public String getDescription() {
		return description;
	}


	public void setDescription(String description) {
		this.description = description;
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


	/**
	 * ticketNo and ticketAmount only record the coupon. Neither is subtracted from totalFee or
	 * paymentFee here.
	 */
	public double getTicketAmount() {
		return ticketAmount;
	}


	public void setTicketAmount(double ticketAmount) {
		this.ticketAmount = ticketAmount;
	}


	public String getInvoiceContent() {
		return invoiceContent;
	}


	public void setInvoiceContent(String invoiceContent) {
		this.invoiceContent = invoiceContent;
	}


	/**
	 * A free-form string; no constant in this class lists its allowed values.
	 */
	public String getType() {
		return type;
	}


	public void setType(String type) {
		this.type = type;
	}


	public String getReceiverName() {
		return receiverName;
	}


	public void setReceiverName(String receiverName) {
		this.receiverName = receiverName;
	}


	public String getReceiverProvince() {
		return receiverProvince;
	}


	public void setReceiverProvince(String receiverProvince) {
		this.receiverProvince = receiverProvince;
	}


	public String getReceiverAddress() {
		return receiverAddress;
	}


	public void setReceiverAddress(String receiverAddress) {
		this.receiverAddress = receiverAddress;
	}


	public String getReceiverZipcode() {
		return receiverZipcode;
	}


	public void setReceiverZipcode(String receiverZipcode) {
		this.receiverZipcode = receiverZipcode;
	}


	public String getReceiverPhone() {
		return receiverPhone;
	}


	public void setReceiverPhone(String receiverPhone) {
		this.receiverPhone = receiverPhone;
	}


	
}
