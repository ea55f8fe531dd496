/*
 * One purchase record response: a time, an amount and a type code, plus payList with each
 * payment's type and amount and itemList with each bought item's name, number and price. Every
 * value is a String read through a getter, and nothing here sets them.
 */
package cn.obraro.mobile.sswt.modelnew;

import java.util.List;

/**
 * @Title: 消费单
 */
public class BuyInfo extends BaseBean {

	private static final long serialVersionUID = -5012365791623300459L;
	private String time;
	private String amount;
	/** 1 积分消费, 2 银联消费, 3 线下消费 */
	private String type;
	private List<Pay> payList;
	private List<Item> itemList;

	public String getTime() {
		return time;
	}

	public String getAmount() {
		return amount;
	}

	public String getType() {
		return type;
	}

	public List<Pay> getPayList() {
		return payList;
	}

	public List<Item> getItemList() {
		return itemList;
	}

	public static class Pay {
		/** 1 充值积分, 2 消费积分 */
		private String payType;
		/**
		 * Nothing here checks that these amounts add up to the record's top-level amount.
		 */
		private String amount;

		public String getPayType() {
			return payType;
		}

		public String getAmount() {
			return amount;
		}
	}

	public static class Item {
		private String name;
		private String number;
		private String price;

		public String getName() {
			return name;
		}

		public String getNumber() {
			return number;
		}

		public String getPrice() {
			return price;
		}
	}
}
