/*
 * Response listing bound bank cards: BaseBean's status fields plus card_list, whose Bank entries
 * each hold a card id, a bank name and a card number. Bank is Serializable and is the parent type
 * of BankListInfo.
 */
package cn.obraro.mobile.sswt.modelnew;

import java.io.Serializable;
import java.util.List;

/**
 * @Title: 已绑定的银行卡列表
 */
public class BankListInfos extends BaseBean {

	private static final long serialVersionUID = -6154412793410905717L;
	/**
	 * Stays null when nothing fills it, so callers check it before iterating.
	 */
	private List<Bank> card_list;

	public List<Bank> getCard_list() {
		return card_list;
	}

	public static class Bank implements Serializable {

		private static final long serialVersionUID = 2897734213406871170L;
		private String cardId;
		private String bankName;
		private String cardNo;

		public String getCardId() {
			return cardId;
		}

		public void setCardId(String cardId) {
			this.cardId = cardId;
		}

		public String getBankName() {
			return bankName;
		}

		public void setBankName(String bankName) {
			this.bankName = bankName;
		}

		public String getCardNo() {
			return cardNo;
		}

		public void setCardNo(String cardNo) {
			this.cardNo = cardNo;
		}
	}
}
