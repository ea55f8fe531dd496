/*
 * User profile returned at login and kept in a local database: id, name, mobile, email, card name,
 * number and type, auth flag, level, birthday, creation time, pay password status, total score and
 * a password field. Every field has a getter, and all except Level have a setter.
 */
package cn.obraro.mobile.sswt.modelnew;

/**
 * @Title: 用户信息（登录返回，也存于本地数据库）
 */
public class UserInfo extends BaseBean {

	private static final long serialVersionUID = 5630254785402719371L;
	/**
	 * The first nine fields are capitalised and the rest are camelCase, so any mapping that goes
	 * by field name has to match each name exactly.
	 */
	private String UserId;
	private String Name;
	private String Mobile;
	private String Email;
	private String CardName;
	private String CardNo;
	private String CardType;
	private String IsAuth;
	private String Level;
	private String birthday;
	private String createTime;
	private String payPwdStatus;
	/**
	 * A String, so any score arithmetic parses it first.
	 */
	private String sumScore;
	/** 登录密码（MD5），只来自本地数据库 */
	private String pasword;

	public String getUserId() {
		return UserId;
	}

	public void setUserId(String userId) {
		UserId = userId;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getMobile() {
		return Mobile;
	}

	public void setMobile(String mobile) {
		Mobile = mobile;
	}

	public String getEmail() {
		return Email;
	}

	public void setEmail(String email) {
		Email = email;
	}

	public String getCardName() {
		return CardName;
	}

	public void setCardName(String cardName) {
		CardName = cardName;
	}

	public String getCardNo() {
		return CardNo;
	}

	public void setCardNo(String cardNo) {
		CardNo = cardNo;
	}

	public String getCardType() {
		return CardType;
	}

	public void setCardType(String cardType) {
		CardType = cardType;
	}

	public String getIsAuth() {
		return IsAuth;
	}

	public void setIsAuth(String isAuth) {
		IsAuth = isAuth;
	}

	/**
	 * With no setter, Level can't be changed through this class once it is filled.
	 */
	public String getLevel() {
		return Level;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getPayPwdStatus() {
		return payPwdStatus;
	}

	public void setPayPwdStatus(String payPwdStatus) {
		this.payPwdStatus = payPwdStatus;
	}

	public String getSumScore() {
		return sumScore;
	}

	public void setSumScore(String sumScore) {
		this.sumScore = sumScore;
	}

	public String getPasword() {
		return pasword;
	}

	public void setPasword(String pasword) {
		this.pasword = pasword;
	}
}
