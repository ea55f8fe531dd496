/*
 * Product search result with id, name and picture as Strings and real and tag prices as doubles,
 * unlike the String prices in the other item types.
 */
package cn.obraro.mobile.sswt.modelnew;

/**
 * @Title: 商品搜索结果中的一个商品
 */
public class Product {

	private String item_id;
	private String name;
	private String item_pic;
	private double real_price;
	private double tag_price;

	public String getItem_id() {
		return item_id;
	}

	public String getName() {
		return name;
	}

	public String getItem_pic() {
		return item_pic;
	}

	public double getReal_price() {
		return real_price;
	}

	public double getTag_price() {
		return tag_price;
	}
}
