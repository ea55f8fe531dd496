/*
 * Part of the stub server (stand-in for the app's backend): the account services (api/Login/* but log in
 * and push binding, and User/VerificationIsRegisted on port 810): verify codes by SMS and e-mail,
 * registration, login and pay passwords, e-mail binding and the real-name check, kept in the "users"
 * section; mobiles that passed a code check are kept in the "account" section.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class AccountApi {

	private AccountApi() {
	}

	static void register() {
		StubServer.route("User/VerificationIsRegisted", AccountApi::isRegistered);
		StubServer.route("Login/getVerify", AccountApi::getVerify);
		StubServer.route("Login/CheckVerify", AccountApi::checkVerify);
		StubServer.route("Login/RegisterMobile", AccountApi::registerMobile);
		StubServer.route("Login/ResetLoginPwd", AccountApi::resetLoginPwd);
		StubServer.route("Login/SendEmailCode", AccountApi::sendEmailCode);
		StubServer.route("Login/CheckEmailVerify", AccountApi::checkEmailVerify);
		StubServer.route("Login/Authenticate", AccountApi::authenticate);
		StubServer.route("Login/ResetPayPassword", AccountApi::resetPayPassword);
		StubServer.route("Login/ChangePayPassword", AccountApi::changePayPassword);
		StubServer.route("Login/ChangePassword", AccountApi::changePassword);
		StubServer.route("Login/BindEmail", AccountApi::bindEmail);
	}

	/** Mobile (not signed): {ReturnCode: "206" when a user has that mobile, else "200"}. */
	static Object isRegistered(Req r) {
		JsonObject o = new JsonObject();
		boolean known = State.userByAccount(r.p("Mobile")) != null;
		o.addProperty("ReturnCode", known ? "206" : "200");
		o.addProperty("ReturnMsg", known ? "该手机号已注册" : "未注册");
		return o;
	}

	/** mobile; signed [mobile]: sends a new code to the mobile. */
	static Object getVerify(Req r) {
		if (!Sign.ok(r.params, "mobile")) {
			return Api.badSign();
		}
		if (!r.p("mobile").matches("1\\d{10}")) {
			return Api.fail("0", "手机号码格式不正确");
		}
		State.newVerifyCode(r.p("mobile"));
		return Api.ok();
	}

	/** Mobile, VerifyCode; signed [Mobile]: the last code sent to the mobile; it then counts as checked. */
	static Object checkVerify(Req r) {
		if (!Sign.ok(r.params, "Mobile")) {
			return Api.badSign();
		}
		String code = State.lastVerifyCode(r.p("Mobile"));
		if (code == null || !code.equals(r.p("VerifyCode"))) {
			return Api.fail("0", "验证码错误");
		}
		checked().add(r.p("Mobile"));
		return Api.ok();
	}

	/** mobile, pwd (AES); signed [AES(mobile), pwd]: a new user, when the mobile passed a code check. */
	static Object registerMobile(Req r) {
		String mobile = r.p("mobile");
		if (!r.p("Signature").equals(Sign.md5(aesEncrypt(mobile) + r.p("pwd") + Sign.SECRET))) {
			return Api.badSign();
		}
		String pw = Sign.aesDecrypt(r.p("pwd"));
		if (pw == null || pw.length() < 6) {
			return Api.fail("0", "密码不能少于6位");
		}
		if (State.userByAccount(mobile) != null) {
			return Api.fail("0", "该手机号已注册");
		}
		if (!wasChecked(mobile)) {
			return Api.fail("0", "请先验证手机号");
		}
		String id = State.nextId("users", "user_id");
		JsonObject u = new JsonObject();
		u.addProperty("user_id", id);
		u.addProperty("mobile", mobile);
		u.addProperty("email", "");
		u.addProperty("pwd", Sign.md5(pw));
		u.addProperty("name", "");
		u.addProperty("card_name", "");
		u.addProperty("card_no", "62000000000" + String.format("%05d", Long.parseLong(id) % 100000));
		u.addProperty("card_type", "0");
		u.addProperty("is_auth", "0");
		u.addProperty("pay_pwd", "");
		u.addProperty("birthday", "");
		u.addProperty("create_time", "");
		u.addProperty("level", "1");
		JsonObject vip = new JsonObject();
		vip.addProperty("points_day_count", "0");
		vip.addProperty("consume_day_count", "0");
		vip.addProperty("consume_amount", "0.00");
		u.add("vip", vip);
		JsonObject points = new JsonObject();
		for (String k : new String[] {"QRNHSY", "YZSY", "YYSY", "LJSY", "WFSY", "XFSY", "CZSY", "YXJF", "XFJF", "CZJF"}) {
			points.addProperty(k, 0);
		}
		u.add("points", points);
		State.list("users").add(u);
		return Api.ok();
	}

	/**
	 * Mobile, Password (AES), SFZHM; signed [Mobile, Password, SFZHM]: a new login password, when the
	 * mobile passed a code check (SMS or e-mail) and SFZHM is the user's ID number (if the user has one).
	 */
	static Object resetLoginPwd(Req r) {
		if (!Sign.ok(r.params, "Mobile", "Password", "SFZHM")) {
			return Api.badSign();
		}
		JsonObject u = State.userByAccount(r.p("Mobile"));
		if (u == null) {
			return Api.fail("0", "账号不存在");
		}
		if (!wasChecked(r.p("Mobile"))) {
			return Api.fail("0", "请先验证手机号");
		}
		if (!State.s(u, "id_no").isEmpty() && !State.s(u, "id_no").equalsIgnoreCase(r.p("SFZHM").trim())) {
			return Api.fail("0", "身份证号码不正确");
		}
		String pw = Sign.aesDecrypt(r.p("Password"));
		if (pw == null || pw.length() < 6) {
			return Api.fail("0", "密码不能少于6位");
		}
		u.addProperty("pwd", Sign.md5(pw));
		checked().remove(new JsonPrimitive(r.p("Mobile")));
		return Api.ok();
	}

	/** Email; signed [Email]: a new code to the address of a user. */
	static Object sendEmailCode(Req r) {
		if (!Sign.ok(r.params, "Email")) {
			return Api.badSign();
		}
		if (State.userByAccount(r.p("Email")) == null) {
			return Api.fail("0", "该邮箱未绑定账号");
		}
		State.newVerifyCode(r.p("Email"));
		return Api.ok();
	}

	/** Email, VerifyCode; signed [Email]: {status, mobile}; the user's mobile then counts as checked. */
	static Object checkEmailVerify(Req r) {
		if (!Sign.ok(r.params, "Email")) {
			return Api.badSign();
		}
		String code = State.lastVerifyCode(r.p("Email"));
		JsonObject u = State.userByAccount(r.p("Email"));
		if (u == null || code == null || !code.equals(r.p("VerifyCode"))) {
			return Api.fail("0", "验证码错误");
		}
		checked().add(State.s(u, "mobile"));
		JsonObject o = Api.ok();
		o.addProperty("mobile", State.s(u, "mobile"));
		return o;
	}

	/** user_id, pwd, name, identityNo; signed in that order: the real name; answers the UserInfo keys. */
	static Object authenticate(Req r) {
		if (!Sign.ok(r.params, "user_id", "pwd", "name", "identityNo")) {
			return Api.badSign();
		}
		JsonObject u = State.user(r.p("user_id"), r.p("pwd"));
		if (u == null) {
			return Api.notLoggedIn();
		}
		if (r.p("name").trim().length() < 2 || !r.p("identityNo").trim().matches("\\d{17}[0-9Xx]|\\d{15}")) {
			return Api.fail("0", "姓名或身份证号码不正确");
		}
		u.addProperty("name", r.p("name").trim());
		u.addProperty("card_name", r.p("name").trim());
		u.addProperty("id_no", r.p("identityNo").trim().toUpperCase());
		u.addProperty("is_auth", "1");
		JsonObject o = Api.ok();
		LoginApi.userInfo(u, o);
		return o;
	}

	/**
	 * user_id, pwd, pay_pwd (AES), identityNo; signed in that order: sets the pay password when identityNo
	 * is the last 6 characters of the user's ID number.
	 */
	static Object resetPayPassword(Req r) {
		if (!Sign.ok(r.params, "user_id", "pwd", "pay_pwd", "identityNo")) {
			return Api.badSign();
		}
		JsonObject u = State.user(r.p("user_id"), r.p("pwd"));
		if (u == null) {
			return Api.notLoggedIn();
		}
		String idNo = State.s(u, "id_no");
		if (idNo.isEmpty()) {
			return Api.fail("0", "请先实名认证");
		}
		if (!idNo.substring(idNo.length() - 6).equalsIgnoreCase(r.p("identityNo"))) {
			return Api.fail("0", "身份证号码不正确");
		}
		String pay = Sign.aesDecrypt(r.p("pay_pwd"));
		if (pay == null || !pay.matches("\\d{6}")) {
			return Api.fail("0", "支付密码须为6位数字");
		}
		u.addProperty("pay_pwd", pay);
		return Api.ok();
	}

	/** user_id, pwd, old_pay_pwd, pay_pwd (both AES); signed in that order. */
	static Object changePayPassword(Req r) {
		if (!Sign.ok(r.params, "user_id", "pwd", "old_pay_pwd", "pay_pwd")) {
			return Api.badSign();
		}
		JsonObject u = State.user(r.p("user_id"), r.p("pwd"));
		if (u == null) {
			return Api.notLoggedIn();
		}
		String old = Sign.aesDecrypt(r.p("old_pay_pwd"));
		if (State.s(u, "pay_pwd").isEmpty() || !State.s(u, "pay_pwd").equals(old)) {
			return Api.fail("0", "原支付密码错误");
		}
		String pay = Sign.aesDecrypt(r.p("pay_pwd"));
		if (pay == null || !pay.matches("\\d{6}")) {
			return Api.fail("0", "支付密码须为6位数字");
		}
		u.addProperty("pay_pwd", pay);
		return Api.ok();
	}

	/** user_id, pwd, new_pwd_plain (AES of the new password); signed in that order. */
	static Object changePassword(Req r) {
		if (!Sign.ok(r.params, "user_id", "pwd", "new_pwd_plain")) {
			return Api.badSign();
		}
		JsonObject u = State.user(r.p("user_id"), r.p("pwd"));
		if (u == null) {
			return Api.notLoggedIn();
		}
		String pw = Sign.aesDecrypt(r.p("new_pwd_plain"));
		if (pw == null || pw.length() < 6) {
			return Api.fail("0", "密码不能少于6位");
		}
		u.addProperty("pwd", Sign.md5(pw));
		return Api.ok();
	}

	/** user_id, pwd, Email; signed in that order: binds the address, when the user's mobile passed a code check. */
	static Object bindEmail(Req r) {
		if (!Sign.ok(r.params, "user_id", "pwd", "Email")) {
			return Api.badSign();
		}
		JsonObject u = State.user(r.p("user_id"), r.p("pwd"));
		if (u == null) {
			return Api.notLoggedIn();
		}
		JsonObject other = State.userByAccount(r.p("Email"));
		if (other != null && other != u) {
			return Api.fail("0", "该邮箱已被其他账号绑定");
		}
		if (!wasChecked(State.s(u, "mobile"))) {
			return Api.fail("0", "请先验证手机号");
		}
		u.addProperty("email", r.p("Email"));
		checked().remove(new JsonPrimitive(State.s(u, "mobile")));
		return Api.ok();
	}

	/** The mobiles that passed a code check and have not used it yet. */
	private static JsonArray checked() {
		JsonObject account = State.section("account");
		if (!account.has("checked")) {
			account.add("checked", new JsonArray());
		}
		return account.getAsJsonArray("checked");
	}

	private static boolean wasChecked(String mobile) {
		for (JsonElement e : checked()) {
			if (e.getAsString().equals(mobile)) {
				return true;
			}
		}
		return false;
	}

	/** AESHelper.encrypt: AES/ECB/PKCS5Padding, key = MD5 of the secret, Base64. */
	private static String aesEncrypt(String plain) {
		try {
			Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
			byte[] key = MessageDigest.getInstance("MD5").digest(Sign.SECRET.getBytes(StandardCharsets.UTF_8));
			c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
			return Base64.getEncoder().encodeToString(c.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
