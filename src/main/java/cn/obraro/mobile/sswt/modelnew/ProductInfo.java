/*
 * Holds a list of liked products. Each product carries a like id and time, an item id and name, a
 * full-size and a thumbnail picture, a real price and a selling value, all as strings.
 */
package cn.obraro.mobile.sswt.modelnew;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java computes one from the class shape; changing members can
 * stop older serialized data from reading back.
 */
public class ProductInfo extends BaseBean implements Serializable {

	/**
	 * An inner, non-static class, so each Product holds a hidden reference to an enclosing
	 * ProductInfo and can only be created through one. Serializing a Product therefore serializes
	 * that outer instance as well.
	 */
	public class Product implements Serializable {
		private String like_id;
		private String like_time;
		private String item_id;
		private String item_name;
		private String item_pic;
		private String item_pic_thumbnail;
		private String real_price;
		private String selling;

		public String getItem_pic() {
			return item_pic;
		}

		public void setItem_pic(String item_pic) {
			this.item_pic = item_pic;
		}

		public String getLike_id() {
			return like_id;
		}

		public void setLike_id(String like_id) {
			this.like_id = like_id;
		}

		public String getLike_time() {
			return like_time;
		}

		public void setLike_time(String like_time) {
			this.like_time = like_time;
		}

		public String getSelling() {
			return selling;
		}

		public void setSelling(String selling) {
			this.selling = selling;
		}

		public String getItem_name() {
			return item_name;
		}

		public void setItem_name(String item_name) {
			this.item_name = item_name;
		}

		public String getItem_id() {
			return item_id;
		}

		public void setItem_id(String item_id) {
			this.item_id = item_id;
		}

		public String getItem_pic_thumbnail() {
			return item_pic_thumbnail;
		}

		public void setItem_pic_thumbnail(String item_pic_thumbnail) {
			this.item_pic_thumbnail = item_pic_thumbnail;
		}

		public String getReal_price() {
			return real_price;
		}

		public void setReal_price(String real_price) {
			this.real_price = real_price;
		}
	}

	/**
	 * The field is named likeList but its accessors are getLike_list and setLike_list, so tools
	 * that read properties see like_list while tools that read fields see likeList.
	 */
	private List<Product> likeList;

	public List<Product> getLike_list() {
		return likeList;
	}

	public void setLike_list(List<Product> like_list) {
		this.likeList = like_list;
	}
}
