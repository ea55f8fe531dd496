/*
 * Describes one coupon: its identity, type and status, QR code text, the time windows in which it
 * is shown and can be used, the receive and use times, display texts and three discount amounts.
 * Every field is private with a plain getter and setter. No method compares times, derives status
 * or checks that a window is in order. Any logic about expiry or usability must therefore work
 * from the raw values, which default to 0, false or null until set.
 */
package cn.obraro.mobile.sswt.model;

import cn.zenteria.mobile.library.remote.response.Entity;

public class TicketInfo extends Entity {
    private static final long serialVersionUID = 77073189212639301L;

    /**
     * 优惠券编码
     */
    private String ticketNo;

    /**
     * 优惠券名称
     */
    private String ticketName;

    /**
     * 优惠券类型
     */
    private String ticketType;

    /**
     * 优惠券状态
     */
    private String ticketStatus;
    /**
     * 优惠券二维码
     */
    private String ticketQrCodeString;
    /**
     * 优惠券展示起始时间
     */
    private long showStartTime;
    /**
     * 优惠券展示结束时间
     */
    private long showEndTime;
    /**
     * 优惠券开始使用时间
     */
    private long allowUseStartTime;
    /**
     * 优惠券结束使用时间
     */
    private long allowUseEndTime;
    /**
     * 是否为即将过期
     */
    private boolean isWillExpired;
    /**
     * Like the window times, these are longs that default to 0 when unset. An unset value cannot
     * be told apart from a real value of 0.
     */
    private long receiveTime;
    private long useTime;

    private String imageUrl;
    /**
     * Display text only. It is not computed from allowUseEndTime here, so it stays unchanged if
     * the end time is changed later.
     */
    private String remainTimeString;

    private String description;
    /**
     * useMallNames holds all names as one string, and nothing here splits it into separate names.
     */
    private String useMallNames;
    /**
     * Both special-buy values are strings as set and must be parsed before arithmetic.
     */
    private String specialBuyPricing;
    private String specialBuySelling;

    /**
     * Three independent discount amounts. None is combined with the others or applied to a price
     * in this class.
     */
    private double discountAccount;
    private double discountManAccount;
    private double discountSongAccount;

    /**
     * Kept apart from ticketStatus, so a change to one does not update the other. Callers that
     * change the status should set both.
     */
    private String ticketStatusName;

    public String getTicketNo() {
        return ticketNo;
    }

    public void setTicketNo(String ticketNo) {
        this.ticketNo = ticketNo;
    }

    public String getTicketName() {
        return ticketName;
    }

    public void setTicketName(String ticketName) {
        this.ticketName = ticketName;
    }

    public String getTicketType() {
        return ticketType;
    }

    public void setTicketType(String ticketType) {
        this.ticketType = ticketType;
    }

    public String getTicketStatus() {
        return ticketStatus;
    }

    public void setTicketStatus(String ticketStatus) {
        this.ticketStatus = ticketStatus;
    }

    public String getTicketQrCodeString() {
        return ticketQrCodeString;
    }

    public void setTicketQrCodeString(String ticketQrCodeString) {
        this.ticketQrCodeString = ticketQrCodeString;
    }

    /**
     * showStartTime and showEndTime form one window, and allowUseStartTime and allowUseEndTime
     * form another. No setter checks that start is less than or equal to end.
     */
    public long getShowStartTime() {
        return showStartTime;
    }

    public void setShowStartTime(long showStartTime) {
        this.showStartTime = showStartTime;
    }

    public long getShowEndTime() {
        return showEndTime;
    }

    public void setShowEndTime(long showEndTime) {
        this.showEndTime = showEndTime;
    }

    public long getAllowUseStartTime() {
        return allowUseStartTime;
    }

    public void setAllowUseStartTime(long allowUseStartTime) {
        this.allowUseStartTime = allowUseStartTime;
    }

    public long getAllowUseEndTime() {
        return allowUseEndTime;
    }

    public void setAllowUseEndTime(long allowUseEndTime) {
        this.allowUseEndTime = allowUseEndTime;
    }

    /**
     * Named isWillExpired and setWillExpired, so bean-style tools that read accessors see the
     * boolean property willExpired. Tools that map by field name see isWillExpired instead.
     */
    public boolean isWillExpired() {
        return isWillExpired;
    }

    public void setWillExpired(boolean isWillExpired) {
        this.isWillExpired = isWillExpired;
    }

    public long getReceiveTime() {
        return receiveTime;
    }

    public void setReceiveTime(long receiveTime) {
        this.receiveTime = receiveTime;
    }

    public long getUseTime() {
        return useTime;
    }

    public void setUseTime(long useTime) {
        this.useTime = useTime;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getRemainTimeString() {
        return remainTimeString;
    }

    public void setRemainTimeString(String remainTimeString) {
        this.remainTimeString = remainTimeString;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUseMallNames() {
        return useMallNames;
    }

    public void setUseMallNames(String useMallNames) {
        this.useMallNames = useMallNames;
    }

    public String getSpecialBuyPricing() {
        return specialBuyPricing;
    }

    public void setSpecialBuyPricing(String specialBuyPricing) {
        this.specialBuyPricing = specialBuyPricing;
    }

    public String getSpecialBuySelling() {
        return specialBuySelling;
    }

    public void setSpecialBuySelling(String specialBuySelling) {
        this.specialBuySelling = specialBuySelling;
    }

    public double getDiscountAccount() {
        return discountAccount;
    }

    public void setDiscountAccount(double discountAccount) {
        this.discountAccount = discountAccount;
    }

    public double getDiscountManAccount() {
        return discountManAccount;
    }

    public void setDiscountManAccount(double discountManAccount) {
        this.discountManAccount = discountManAccount;
    }

    public double getDiscountSongAccount() {
        return discountSongAccount;
    }

    public void setDiscountSongAccount(double discountSongAccount) {
        this.discountSongAccount = discountSongAccount;
    }

    public String getTicketStatusName() {
        return ticketStatusName;
    }

    public void setTicketStatusName(String ticketStatusName) {
        this.ticketStatusName = ticketStatusName;
    }

}
