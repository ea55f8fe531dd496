/*
 * Describes one SKU of an item as up to two property/value pairs, each made of ids and display
 * names, plus stock, sold quantity, prices and a sort position. The numbered fields are not linked
 * to each other. Pair 1 and pair 2 are set and read separately, and any pair left unset stays
 * null. No method derives one value from another.
 */
package cn.obraro.mobile.sswt.model;

import cn.zenteria.mobile.library.remote.response.Entity;

/**
 * 商品属性值
 */
public class ItemSKUInfo extends Entity {
	// ID
	private String propId1;
	// 名称
	private String propName1;
	/**
	 * The value id and name belong with the number-1 property above. The number-2 fields below
	 * repeat the same four-part shape: property id, property name, value id, value name.
	 */
	private String propValueId1;
	private String propValueName1;
	private String propId2;
	private String propName2;
	private String propValueId2;
	private String propValueName2;
	/**
	 * stock and remainingStock are floats, while soldQty is an int. Nothing here keeps them
	 * consistent, so stock minus soldQty need not equal remainingStock.
	 */
	private float stock;
	private float remainingStock;
	private int soldQty;
	/**
	 * Both prices are kept as the strings that were set. Parse them before doing arithmetic; for
	 * example, Double.parseDouble("12.50") gives 12.5. An unset price is null and would throw when
	 * parsed.
	 */
	private String standardPrice;
	private String salesPrice;
	/**
	 * Stored only; no comparator or sort in this class uses it.
	 */
	private int sortOrder;

	public String getPropId1() {
		return propId1;
	}

	public void setPropId1(String propId1) {
		this.propId1 = propId1;
	}

	public String getPropName1() {
		return propName1;
	}

	public void setPropName1(String propName1) {
		this.propName1 = propName1;
	}

	public String getPropValueId1() {
		return propValueId1;
	}

	public void setPropValueId1(String propValueId1) {
		this.propValueId1 = propValueId1;
	}

	public String getPropValueName1() {
		return propValueName1;
	}

	public void setPropValueName1(String propValueName1) {
		this.propValueName1 = propValueName1;
	}

	public String getPropId2() {
		return propId2;
	}

	public void setPropId2(String propId2) {
		this.propId2 = propId2;
	}

	public String getPropName2() {
		return propName2;
	}

	public void setPropName2(String propName2) {
		this.propName2 = propName2;
	}

	public String getPropValueId2() {
		return propValueId2;
	}

	public void setPropValueId2(String propValueId2) {
		this.propValueId2 = propValueId2;
	}

	public String getPropValueName2() {
		return propValueName2;
	}

	public void setPropValueName2(String propValueName2) {
		this.propValueName2 = propValueName2;
	}

	public float getStock() {
		return stock;
	}

	public void setStock(float stock) {
		this.stock = stock;
	}

	public float getRemainingStock() {
		return remainingStock;
	}

	public void setRemainingStock(float remainingStock) {
		this.remainingStock = remainingStock;
	}

	public int getSoldQty() {
		return soldQty;
	}

	public void setSoldQty(int soldQty) {
		this.soldQty = soldQty;
	}

	public String getStandardPrice() {
		return standardPrice;
	}

	public void setStandardPrice(String standardPrice) {
		this.standardPrice = standardPrice;
	}

	public String getSalesPrice() {
		return salesPrice;
	}

	public void setSalesPrice(String salesPrice) {
		this.salesPrice = salesPrice;
	}

	public int getSortOrder() {
		return sortOrder;
	}

	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}

}
