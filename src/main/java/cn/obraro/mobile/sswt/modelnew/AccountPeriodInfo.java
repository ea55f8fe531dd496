/*
 * Holds one account-period record as eight string fields and makes it Parcelable so it can pass
 * between Android components. writeToParcel flattens the fields in a fixed order, and the Parcel
 * constructor reads them back in that same order. CREATOR is what the platform calls to rebuild an
 * instance. Point totals and error codes stay strings, so callers parse any numbers themselves.
 */
package cn.obraro.mobile.sswt.modelnew;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @Title:账期实体类
 */
public class AccountPeriodInfo implements Parcelable {
    /**
     * Every field starts null, and a null survives a parcel round trip because writeString and
     * readString both carry null.
     */
    private String billStatus;
    private String point;
    private String orderPoint;
    private String time;
    private String sum_cumulative_point;
    private String errCode;
    private String status;
    private String errMsg;

    public void setBillStatus(String billStatus) {
        this.billStatus = billStatus;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    public void setOrderPoint(String orderPoint) {
        this.orderPoint = orderPoint;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setSum_cumulative_point(String sum_cumulative_point) {
        this.sum_cumulative_point = sum_cumulative_point;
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

    public String getBillStatus() {
        return billStatus;
    }

    public String getPoint() {
        return point;
    }

    public String getOrderPoint() {
        return orderPoint;
    }

    public String getTime() {
        return time;
    }

    public String getSum_cumulative_point() {
        return sum_cumulative_point;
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


    /**
     * Returns 0 because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the format. It must match the constructor's read order field for
        // field; swapping, say, point and orderPoint on only one side would silently exchange
        // their values after unparceling.
        dest.writeString(this.billStatus);
        dest.writeString(this.point);
        dest.writeString(this.orderPoint);
        dest.writeString(this.time);
        dest.writeString(this.sum_cumulative_point);
        dest.writeString(this.errCode);
        dest.writeString(this.status);
        dest.writeString(this.errMsg);
    }

    public AccountPeriodInfo() {
    }

    protected AccountPeriodInfo(Parcel in) {
        this.billStatus = in.readString();
        this.point = in.readString();
        this.orderPoint = in.readString();
        this.time = in.readString();
        this.sum_cumulative_point = in.readString();
        this.errCode = in.readString();
        this.status = in.readString();
        this.errMsg = in.readString();
    }

    /**
     * The platform looks up this public static field by the name CREATOR to unparcel the type;
     * newArray only allocates an array of nulls of the given size.
     */
    public static final Creator<AccountPeriodInfo> CREATOR = new Creator<AccountPeriodInfo>() {
        @Override
        public AccountPeriodInfo createFromParcel(Parcel source) {
            return new AccountPeriodInfo(source);
        }

        @Override
        public AccountPeriodInfo[] newArray(int size) {
            return new AccountPeriodInfo[size];
        }
    };
}
