package cn.zenteria.mobile.library.exception;

/**
 * 请求异常：code 为状态码（客户端错误为 HttpUtils.STATUS_CODE_*，否则为 HTTP 状态码），message 为提示文字
 */
public class BaseException extends Exception {

	private static final long serialVersionUID = 1L;

	private int code;

	public BaseException(int code, String message) {
		super(message);
		this.code = code;
	}

	public BaseException(String message) {
		super(message);
	}

	public int getCode() {
		return code;
	}
}
