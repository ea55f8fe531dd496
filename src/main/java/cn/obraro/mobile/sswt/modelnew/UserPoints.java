/*
 * Holds a user's earnings and point balances as ten public doubles, each with a getter and setter.
 */
package cn.obraro.mobile.sswt.modelnew;

public class UserPoints extends BaseBean {

	private static final long serialVersionUID = 5935008272312028785L;
	/**
	 * Every value is a double that starts at 0.0, so an amount never set reads the same as a real
	 * zero. Sums such as 0.1 + 0.2 will not be exact.
	 */
	public double QRNHSY;// 已确认分润
	public double YZSY;// 预支收益
	public double YYSY;// 运营收益
	public double LJSY;// 礼金收益
	public double WFSY;// 物服收益
	public double XFSY;// 消费收益
	public double CZSY;// 充值收益
	public double YXJF;// 有效积分
	public double XFJF;// 消费积分
	public double CZJF;// 充值积分

	public double getQRNHSY() {
		return QRNHSY;
	}

	/**
	 * Setter parameters lowercase the first letter, as in qRNHSY, so the bare name on the left
	 * still refers to the field.
	 */
	public void setQRNHSY(double qRNHSY) {
		QRNHSY = qRNHSY;
	}

	public double getCZJF() {
		return CZJF;
	}

	public void setCZJF(double cZJF) {
		CZJF = cZJF;
	}

	public double getXFJF() {
		return XFJF;
	}

	public void setXFJF(double xFJF) {
		XFJF = xFJF;
	}

	public double getYXJF() {
		return YXJF;
	}

	public void setYXJF(double yXJF) {
		YXJF = yXJF;
	}

	public double getCZSY() {
		return CZSY;
	}

	public void setCZSY(double cZSY) {
		CZSY = cZSY;
	}

	public double getXFSY() {
		return XFSY;
	}

	public void setXFSY(double xFSY) {
		XFSY = xFSY;
	}

	public double getWFSY() {
		return WFSY;
	}

	public void setWFSY(double wFSY) {
		WFSY = wFSY;
	}

	public double getLJSY() {
		return LJSY;
	}

	public void setLJSY(double lJSY) {
		LJSY = lJSY;
	}

	public double getYZSY() {
		return YZSY;
	}

	public void setYZSY(double yZSY) {
		YZSY = yZSY;
	}

	public double getYYSY() {
		return YYSY;
	}

	public void setYYSY(double yYSY) {
		YYSY = yYSY;
	}

}
