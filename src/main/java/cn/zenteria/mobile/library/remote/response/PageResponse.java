package cn.zenteria.mobile.library.remote.response;

/**
 * 接口返回：code 为 "ok" 表示成功，否则 msg 说明原因
 */
public class PageResponse<T> {

	private String code;
	private String msg;
	private long time;

	public String getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public long getTime() {
		return time;
	}
}
