/*
 * One entry of a bank list: an id, a full bank name and a short name, all Strings with a getter
 * and setter each. It is Serializable, so an instance can be put into a Bundle.
 */
package cn.obraro.mobile.sswt.modelnew;

import java.io.Serializable;

/**
 * @Title: 银行（银行列表中的一项）
 */
public class BankInfo implements Serializable {

	private static final long serialVersionUID = 8215993468711092514L;
	private String id;
	private String bankname;
	private String shortbank;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getBankname() {
		return bankname;
	}

	public void setBankname(String bankname) {
		this.bankname = bankname;
	}

	public String getShortbank() {
		return shortbank;
	}

	public void setShortbank(String shortbank) {
		this.shortbank = shortbank;
	}
}
