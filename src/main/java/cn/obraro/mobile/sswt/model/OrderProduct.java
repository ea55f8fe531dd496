/*
 * Cart item kept in local data: a row id, product id, name, logo, sale price, count, stock and
 * purchase limit. Only count has a setter, so the other values are read-only through this class.
 */
package cn.obraro.mobile.sswt.model;

import cn.zenteria.mobile.library.remote.response.Entity;

/**
 * 购物车中的商品（本地数据）
 */
public class OrderProduct extends Entity {

	private static final long serialVersionUID = -1660716364893702137L;

	private long _id;

	private String productId;

	private String productName;

	private String productLogo;

	/**
	 * The price is a String and has to be parsed before any total is computed.
	 */
	private String salesPrice;

	/**
	 * count is an int while stock and restriction are doubles, so comparing them widens count to
	 * double.
	 */
	private int count;

	/** 库存 */
	private double stock;

	/** 限购数量，0 为不限 */
	private double restriction;

	public long get_id() {
		return _id;
	}

	public String getProductId() {
		return productId;
	}

	public String getProductName() {
		return productName;
	}

	public String getProductLogo() {
		return productLogo;
	}

	public String getSalesPrice() {
		return salesPrice;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public double getStock() {
		return stock;
	}

	public double getRestriction() {
		return restriction;
	}
}
