/*
 * Account-period response: BaseBean status plus a detail list and a summary list. Each
 * ZQDetailInfo gives one order's amount, start and end dates, day count, cumulative points, daily
 * earnings and status. Each ZQAboutInfo gives a type, a count and two summed values as Strings.
 */
package cn.obraro.mobile.sswt.modelnew;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * @Title: 账期列表及汇总
 */
public class ZQListInfo extends BaseBean {

	private static final long serialVersionUID = 6517385230134592216L;
	private ArrayList<ZQDetailInfo> accountPeriodList;
	/**
	 * Both lists stay null when not filled, so callers guard before iterating.
	 */
	private ArrayList<ZQAboutInfo> totalAccountPeriodList;

	public ArrayList<ZQDetailInfo> getAccountPeriodList() {
		return accountPeriodList;
	}

	public ArrayList<ZQAboutInfo> getTotalAccountPeriodList() {
		return totalAccountPeriodList;
	}

	public static class ZQDetailInfo implements Serializable {

		private static final long serialVersionUID = -2910530717745963129L;
		private String order_id;
		private double order_amount;
		/** yyyy/MM/dd HH:mm:ss */
		private String start_date;
		/**
		 * Same format as start_date; days is kept as given rather than derived from the two dates
		 * here.
		 */
		private String end_date;
		private int days;
		private double cumulative_point;
		private double daily_earnings;
		private String status;

		public String getOrder_id() {
			return order_id;
		}

		public double getOrder_amount() {
			return order_amount;
		}

		public String getStart_date() {
			return start_date;
		}

		public String getEnd_date() {
			return end_date;
		}

		public int getDays() {
			return days;
		}

		public double getCumulative_point() {
			return cumulative_point;
		}

		public double getDaily_earnings() {
			return daily_earnings;
		}

		public String getStatus() {
			return status;
		}
	}

	public static class ZQAboutInfo {
		/** "1" 已完成, 其他 进行中 */
		private String type;
		private String num;
		private String sum_cumulative_point;
		private String sum_end_feed;

		public String getType() {
			return type;
		}

		public String getNum() {
			return num;
		}

		public String getSum_cumulative_point() {
			return sum_cumulative_point;
		}

		public String getSum_end_feed() {
			return sum_end_feed;
		}
	}
}
