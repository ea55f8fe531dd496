/*
 * Adds a read-only mobile field to BaseBean's status and errMsg.
 */
package cn.obraro.mobile.sswt.modelnew;

/**
 * @Title: 邮箱验证码校验结果，成功时带回绑定的手机号
 */
public class EmailVerify extends BaseBean {

	private static final long serialVersionUID = 7364014251948627813L;
	private String mobile;

	public String getMobile() {
		return mobile;
	}
}
