/*
 * Common part of server responses, with getters only. Nothing in this class sets the fields, so
 * unset ones stay 0 or null. It is Serializable so it can be put into an Intent or Bundle.
 */
package cn.obraro.mobile.sswt.http.response;

import java.io.Serializable;

/**
 * 接口返回的公共部分：status 大于 0 表示成功，否则 errMsg 说明原因；分页接口另带 total_results
 */
public class NewResponse implements Serializable {
    private static final long serialVersionUID = 3328406474614547318L;
    private int status;
    private String errMsg;
    private long time;
    private int total_results;

    public int getStatus() {
        return status;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public long getTime() {
        return time;
    }

    public int getTotal_results() {
        return total_results;
    }

}
