/*
 * One order in the order list: id, time, status name and code, payment way, logistics type and
 * URL, total cost, item count and item_list with the ordered items. Only the status name and code
 * have setters, so they can be changed in place while every other field stays as filled. The whole
 * object and its items are Serializable.
 */
package cn.obraro.mobile.sswt.modelnew;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * @Title: 订单列表中的一个订单
 */
public class OrderListInfo implements Serializable {

	private static final long serialVersionUID = -1489330163279512257L;
	private String order_id;
	private String date_time;
	private String status_name;
	/** 见 Constant.ORDER_STATUS_* */
	private String order_status;
	private String payment_way_id;
	/** "1" 快递 */
	private String logistics_type;
	private String logistics_url;
	private String total_cost;
	/**
	 * A long that defaults to 0 when unset, whereas item_list is null when unset.
	 */
	private long total_order_items;
	private ArrayList<OrderListItemInfo> item_list;

	public String getOrder_id() {
		return order_id;
	}

	public String getDate_time() {
		return date_time;
	}

	public String getStatus_name() {
		return status_name;
	}

	public void setStatus_name(String status_name) {
		this.status_name = status_name;
	}

	public String getOrder_status() {
		return order_status;
	}

	public void setOrder_status(String order_status) {
		this.order_status = order_status;
	}

	public String getPayment_way_id() {
		return payment_way_id;
	}

	public String getLogistics_type() {
		return logistics_type;
	}

	public String getLogistics_url() {
		return logistics_url;
	}

	public String getTotal_cost() {
		return total_cost;
	}

	public long getTotal_order_items() {
		return total_order_items;
	}

	public ArrayList<OrderListItemInfo> getItem_list() {
		return item_list;
	}

	/**
	 * One ordered item: its quantity as an int, real price and line cost as Strings, plus size and
	 * color names. Serializable, like the order that holds it.
	 */
	public static class OrderListItemInfo implements Serializable {

		private static final long serialVersionUID = 3551006272861873164L;
		private String item_id;
		private String item_name;
		private String item_pic;
		/**
		 * Defaults to 0; cost is stored as given and is not computed here from num and real_price.
		 */
		private int num;
		private String real_price;
		private String cost;
		private String size_name;
		private String color_name;

		public String getItem_id() {
			return item_id;
		}

		public String getItem_name() {
			return item_name;
		}

		public String getItem_pic() {
			return item_pic;
		}

		public int getNum() {
			return num;
		}

		public String getReal_price() {
			return real_price;
		}

		public String getCost() {
			return cost;
		}

		public String getSize_name() {
			return size_name;
		}

		public String getColor_name() {
			return color_name;
		}
	}
}
