/*
 * Cart list held in the public carList field, whose Cart entries give cart id, item id, name,
 * picture, quantity, real price and a selling flag. The quantity is the only value with a setter
 * and is kept as a String.
 */
package cn.obraro.mobile.sswt.modelnew;

import java.io.Serializable;
import java.util.List;

/**
 * @Title: 购物车商品列表
 */
public class CardListInfo {

	/**
	 * A public field with no accessors, null until assigned.
	 */
	public List<Cart> carList;

	public static class Cart implements Serializable {

		private static final long serialVersionUID = 6043185429917530617L;
		private String cart_id;
		private String item_id;
		private String item_name;
		private String item_pic;
		/**
		 * A String, so a quantity change has to be written back as text, such as "3".
		 */
		private String num;
		private String real_price;
		/** "1" 在售 */
		private String selling;

		public String getCart_id() {
			return cart_id;
		}

		public String getItem_id() {
			return item_id;
		}

		public String getItem_name() {
			return item_name;
		}

		public String getItem_pic() {
			return item_pic;
		}

		public String getNum() {
			return num;
		}

		public void setNum(String num) {
			this.num = num;
		}

		public String getReal_price() {
			return real_price;
		}

		public String getSelling() {
			return selling;
		}
	}
}
