/*
 * Holds one prepayment record: a payment id, the id of the payment way currently chosen, and the
 * list of payment ways on offer, each with an id, a display name and an amount. The outer bean and
 * its nested entries are both Serializable, so the whole record with its list can go through Java
 * serialization, provided every entry stays Serializable.
 */
package cn.obraro.mobile.sswt.modelnew;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 预付款充值实体
 *
 */

public class PrePaymentInfo extends BaseBean implements Serializable {

	private static final long serialVersionUID = 5561151491712743257L;

	private String payment_id;

	private String current_payment_way_id;

	/**
	 * Null until setPayment_way_list is called, and the getter hands back this same list. Nothing
	 * in this class checks that current_payment_way_id matches any entry's payment_way_id.
	 */
	private ArrayList<PrePaySubInfo> payment_way_list;

	public String getPayment_id() {
		return payment_id;
	}

	public void setPayment_id(String payment_id) {
		this.payment_id = payment_id;
	}

	public String getCurrent_payment_way_id() {
		return current_payment_way_id;
	}

	public void setCurrent_payment_way_id(String current_payment_way_id) {
		this.current_payment_way_id = current_payment_way_id;
	}

	public ArrayList<PrePaySubInfo> getPayment_way_list() {
		return payment_way_list;
	}

	public void setPayment_way_list(ArrayList<PrePaySubInfo> payment_way_list) {
		this.payment_way_list = payment_way_list;
	}

	/**
	 * Static nested class, so entries can be built and serialized without an enclosing
	 * PrePaymentInfo instance.
	 */
	public static class PrePaySubInfo implements Serializable {

		private static final long serialVersionUID = 271238703230036521L;
		public String payment_way_id;
		public String payment_way_name;
		/**
		 * A double, so an amount such as 0.1 is stored as a binary approximation; round it before
		 * showing or comparing it.
		 */
		public double payment_way_amount;

		public String getPayment_way_id() {
			return payment_way_id;
		}

		public void setPayment_way_id(String payment_way_id) {
			this.payment_way_id = payment_way_id;
		}

		public String getPayment_way_name() {
			return payment_way_name;
		}

		public void setPayment_way_name(String payment_way_name) {
			this.payment_way_name = payment_way_name;
		}

		public double getPayment_way_amount() {
			return payment_way_amount;
		}

		public void setPayment_way_amount(double payment_way_amount) {
			this.payment_way_amount = payment_way_amount;
		}

	}
}
