/*
 * One logistics tracking entry holding a message and an accept time, both Strings read through
 * getters with no setters.
 */
package cn.obraro.mobile.sswt.model;

import cn.zenteria.mobile.library.remote.response.Entity;

/**
 * 物流跟踪的一条记录
 */
public class OrderStatusInfo extends Entity {

	private static final long serialVersionUID = 7741953084207785134L;

	private String message;

	private String acceptTime;

	public String getMessage() {
		return message;
	}

	public String getAcceptTime() {
		return acceptTime;
	}
}
