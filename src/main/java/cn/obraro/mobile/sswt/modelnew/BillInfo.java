/*
 * Bill list response: BaseBean status plus billInfos, where each BillEntity holds an id, a type
 * code, a time, an amount and points, all as Strings.
 */
package cn.obraro.mobile.sswt.modelnew;

import java.util.List;

/**
 * @Title: 账单列表
 */
public class BillInfo extends BaseBean {

	private static final long serialVersionUID = 4180623125532964311L;
	private List<BillEntity> billInfos;

	public List<BillEntity> getBillInfos() {
		return billInfos;
	}

	public static class BillEntity {
		private String id;
		/** 1 充值, 2 回馈, 3 账期, 4 消费 */
		private String type;
		private String time;
		/**
		 * amount and point stay Strings and need parsing before any sum.
		 */
		private String amount;
		private String point;

		public String getId() {
			return id;
		}

		public String getType() {
			return type;
		}

		public String getTime() {
			return time;
		}

		public String getAmount() {
			return amount;
		}

		public String getPoint() {
			return point;
		}
	}
}
