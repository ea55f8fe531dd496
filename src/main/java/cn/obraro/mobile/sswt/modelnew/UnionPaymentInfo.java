/*
 * Adds a read-only tn String to BaseBean; PrePayDialogFragment passes it to
 * UPPayAssistEx.startPay.
 */
package cn.obraro.mobile.sswt.modelnew;

/**
 * @Title: 银联充值下单结果，tn 为银联交易流水号
 */
public class UnionPaymentInfo extends BaseBean {

	private static final long serialVersionUID = -4428263702187405310L;
	private String tn;

	public String getTn() {
		return tn;
	}
}
