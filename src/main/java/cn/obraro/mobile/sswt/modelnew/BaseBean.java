/*
 * Common head of several response beans here: a status code and an error message as read-only
 * Strings.
 */
package cn.obraro.mobile.sswt.modelnew;

import java.io.Serializable;

/**
 * @Title: 接口返回的公共部分：status 为 "1" 表示成功，否则 errMsg 说明原因
 */
public class BaseBean implements Serializable {

	private static final long serialVersionUID = -2476373157474745830L;
	private String status;
	private String errMsg;

	public String getStatus() {
		return status;
	}

	public String getErrMsg() {
		return errMsg;
	}
}
