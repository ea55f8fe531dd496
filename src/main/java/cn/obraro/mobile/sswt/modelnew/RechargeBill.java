/*
 * Carries a recharge slip with seven string fields (amount, time, bank, type, error code, status
 * and error message) and moves it between Android components as a Parcelable. writeToParcel writes
 * the fields in a fixed order, and the Parcel constructor reads them back in that same order.
 * CREATOR is the hook the framework uses to rebuild instances, so adding or reordering a field
 * means changing both methods the same way.
 */
package cn.obraro.mobile.sswt.modelnew;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @ClassName:RechargeBill
 * @Description:充值单
 */
public class RechargeBill implements Parcelable {

	private String amount;// 充值金额
	private String time;// 充值时间
	private String bank;// 充值银行
	private String type;// 充值类型
	private String errCode;// 错误代码
	private String status;// 结果
	private String errMsg;// 错误消息

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setBank(String bank) {
		this.bank = bank;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setErrCode(String errCode) {
		this.errCode = errCode;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setErrMsg(String errMsg) {
		this.errMsg = errMsg;
	}

	public String getAmount() {
		return amount;
	}

	public String getTime() {
		return time;
	}

	public String getBank() {
		return bank;
	}

	public String getType() {
		return type;
	}

	public String getErrCode() {
		return errCode;
	}

	public String getStatus() {
		return status;
	}

	public String getErrMsg() {
		return errMsg;
	}

	@Override
	public int describeContents() {
		// Returns 0 because no field holds a file descriptor.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// A Parcel stores no field names, only the order of the values. If this order and the
		// reads in RechargeBill(Parcel) differ, values silently land in the wrong fields.
		dest.writeString(this.amount);
		dest.writeString(this.time);
		dest.writeString(this.bank);
		dest.writeString(this.type);
		dest.writeString(this.errCode);
		dest.writeString(this.status);
		dest.writeString(this.errMsg);
	}

	public RechargeBill() {
	}

	/**
	 * A null field comes back as null, because writeString and readString both encode null.
	 */
	protected RechargeBill(Parcel in) {
		this.amount = in.readString();
		this.time = in.readString();
		this.bank = in.readString();
		this.type = in.readString();
		this.errCode = in.readString();
		this.status = in.readString();
		this.errMsg = in.readString();
	}

	/**
	 * Must be public, static and named CREATOR, or Parcelable unmarshalling cannot find it.
	 */
	public static final Parcelable.Creator<RechargeBill> CREATOR = new Parcelable.Creator<RechargeBill>() {
		@Override
		public RechargeBill createFromParcel(Parcel source) {
			return new RechargeBill(source);
		}

		@Override
		public RechargeBill[] newArray(int size) {
			// Returns an array of nulls of the given length for the framework to fill.
			return new RechargeBill[size];
		}
	};
}
