/*
 * Subclasses BankListInfos.Bank and declares nothing but its own serialization id.
 */
package cn.obraro.mobile.sswt.modelnew;

/**
 * @Title: 已绑定的一张银行卡（与 BankListInfos.Bank 同一对象）
 */
public class BankListInfo extends BankListInfos.Bank {

	private static final long serialVersionUID = -1093530214577338645L;
}
