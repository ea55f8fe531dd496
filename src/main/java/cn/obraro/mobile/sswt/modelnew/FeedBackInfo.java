/*
 * Carries one record of seven strings, status and error values included, and implements Parcelable
 * so it can pass between Android components. Values are written in declaration order and read back
 * in the same order through CREATOR.
 */
package cn.obraro.mobile.sswt.modelnew;

import android.os.Parcel;
import android.os.Parcelable;

public class FeedBackInfo implements Parcelable {
    private String type;

    /**
     * yieldRate stays a string; no numeric parsing or rounding happens here.
     */
    private String yieldRate;

    private String time;

    private String point;

    private String errCode;

    private String status;

    private String errMsg;

    public void setType(String type) {
        this.type = type;
    }

    public void setYieldRate(String yieldRate) {
        this.yieldRate = yieldRate;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setPoint(String point) {
        this.point = point;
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

    public String getType() {
        return type;
    }

    public String getYieldRate() {
        return yieldRate;
    }

    public String getTime() {
        return time;
    }

    public String getPoint() {
        return point;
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
        // This sequence must stay identical to the reads in the Parcel constructor, so a new field
        // has to be added at the same position on both sides.
        dest.writeString(this.type);
        dest.writeString(this.yieldRate);
        dest.writeString(this.time);
        dest.writeString(this.point);
        dest.writeString(this.errCode);
        dest.writeString(this.status);
        dest.writeString(this.errMsg);
    }

    public FeedBackInfo() {
    }

    protected FeedBackInfo(Parcel in) {
        this.type = in.readString();
        this.yieldRate = in.readString();
        this.time = in.readString();
        this.point = in.readString();
        this.errCode = in.readString();
        this.status = in.readString();
        this.errMsg = in.readString();
    }

    /**
     * The platform looks this field up by the name CREATOR. createFromParcel delegates to the
     * protected constructor, so the read order is kept in one place.
     */
    public static final Creator<FeedBackInfo> CREATOR = new Creator<FeedBackInfo>() {
        @Override
        public FeedBackInfo createFromParcel(Parcel source) {
            return new FeedBackInfo(source);
        }

        @Override
        public FeedBackInfo[] newArray(int size) {
            return new FeedBackInfo[size];
        }
    };
}
