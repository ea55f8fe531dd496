/*
 * Order-line Entity that declares no fields beyond its serialization id.
 */
package cn.obraro.mobile.sswt.model;

import cn.zenteria.mobile.library.remote.response.Entity;

/**
 * 订单行
 */
public class OrderLineInfo extends Entity {

	private static final long serialVersionUID = 2218806624330512849L;
}
