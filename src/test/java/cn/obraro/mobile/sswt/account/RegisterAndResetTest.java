/*
 * Walks the registration and password-reset screens in Robolectric against the stub server. Each
 * flow asks for a code, reads the issued code back from the server, enters it, sets the password
 * in ResetPswActivity2 and logs in with that password. Waits run the main looper until the answer
 * shows up as a toast, a finishing activity or a started intent. The last test checks that a
 * screen closed before its code arrives leaves behind no countdown that throws.
 */
package cn.obraro.mobile.sswt.account;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.obraro.mobile.sswt.R;
import cn.obraro.mobile.sswt.TestSupport;
import cn.obraro.mobile.sswt.mall.activity.LoginActivity;
import cn.obraro.mobile.sswt.mall.activity.RegisterActivity;
import cn.obraro.mobile.sswt.mall.activity.ResetEmailActivity;
import cn.obraro.mobile.sswt.mall.activity.ResetPswActivity;
import cn.obraro.mobile.sswt.mall.activity.ResetPswActivity2;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static cn.obraro.mobile.sswt.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Register (RegisterActivity, ResetPswActivity2 "regist") and reset the login password by SMS and by e-mail. */
@RunWith(RobolectricTestRunner.class)
public class RegisterAndResetTest {

	@Before
	public void setUp() {
		TestSupport.reset();
	}

	@Test
	public void registerWithTheIssuedCodeThenLogIn() {
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		type(register, R.id.login_account_edit, "13900000009");
		register.findViewById(R.id.tv_getverify).performClick();
		waitUntil(() -> TestSupport.lastVerifyCode("13900000009") != null, 10000);
		// Once the code is sent, the button's text becomes the seconds left, and the button stays
		// disabled while it counts down.
		waitUntil(() -> text(register, R.id.tv_getverify).matches("\\d+"), 10000);
		assertFalse(register.findViewById(R.id.tv_getverify).isEnabled());
		// the countdown goes on in a screen opened again a second later
		waitUntil(() -> text(register, R.id.tv_getverify).equals("59"), 5000);
		// A fresh RegisterActivity must already show the button disabled and the mobile filled in,
		// so the countdown and the number have to outlive a single activity instance.
		RegisterActivity again = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		assertFalse(again.findViewById(R.id.tv_getverify).isEnabled());
		assertEquals("13900000009", text(again, R.id.login_account_edit));

		// The code comes from the stub server's record of what it sent, not from any message.
		type(register, R.id.ed_register_verify, TestSupport.lastVerifyCode("13900000009"));
		register.findViewById(R.id.register_button).performClick();
		Intent next = waitForStart(register);
		assertEquals(ResetPswActivity2.class.getName(), next.getComponent().getClassName());
		// The type extra "regist" puts ResetPswActivity2 in registration mode, where the ID-number
		// row sfz_rl is hidden and only the two password fields are filled.
		assertEquals("regist", next.getStringExtra("type"));

		ResetPswActivity2 setPsw = Robolectric.buildActivity(ResetPswActivity2.class, next).setup().get();
		assertEquals(android.view.View.GONE, setPsw.findViewById(R.id.sfz_rl).getVisibility());
		type(setPsw, R.id.et_paypsw, "pass1234");
		type(setPsw, R.id.et_paypsw2, "pass1234");
		setPsw.findViewById(R.id.tv_conform).performClick();
		waitUntil(setPsw::isFinishing, 10000);
		// Success shows a toast and closes the screen. Logging in with the new password then
		// proves the account exists on the server.
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
		assertTrue(TestSupport.logIn("13900000009", "pass1234").length() > 0);
	}

	@Test
	public void knownMobileAndWrongCodeAreRefused() {
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		type(register, R.id.login_account_edit, "13800000001");
		register.findViewById(R.id.tv_getverify).performClick();
		// An already registered mobile gets a toast and no code is issued. The latest dialog must
		// be closed again so the screen can be used.
		waitUntil(() -> "该手机号已被注册".equals(ShadowToast.getTextOfLatestToast()), 10000);
		assertNull(TestSupport.lastVerifyCode("13800000001"));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		type(register, R.id.login_account_edit, "13900000008");
		register.findViewById(R.id.tv_getverify).performClick();
		waitUntil(() -> TestSupport.lastVerifyCode("13900000008") != null, 10000);
		// The wrong code is chosen so that it differs from the issued code, whatever that code is.
		String wrong = TestSupport.lastVerifyCode("13900000008").equals("000000") ? "111111" : "000000";
		type(register, R.id.ed_register_verify, wrong);
		register.findViewById(R.id.register_button).performClick();
		waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()), 10000);
		// A rejected code must not start the next screen.
		assertNull(shadowOf(register).getNextStartedActivity());
	}

	@Test
	public void resetBySmsWithTheIdNumberReplacesThePassword() {
		ResetPswActivity reset = Robolectric.buildActivity(ResetPswActivity.class).setup().get();
		type(reset, R.id.login_account_edit, "13800000001");
		reset.findViewById(R.id.tv_getverify).performClick();
		waitUntil(() -> TestSupport.lastVerifyCode("13800000001") != null, 10000);
		type(reset, R.id.ed_register_verify, TestSupport.lastVerifyCode("13800000001"));
		reset.findViewById(R.id.register_button).performClick();
		Intent next = waitForStart(reset);
		// The reset screen passes the verified mobile on to ResetPswActivity2 as an extra.
		assertEquals("13800000001", next.getStringExtra("mobile"));

		ResetPswActivity2 setPsw = Robolectric.buildActivity(ResetPswActivity2.class, next).setup().get();
		type(setPsw, R.id.et_sfzhm, "110105199005012021");
		type(setPsw, R.id.et_paypsw, "newpass1");
		type(setPsw, R.id.et_paypsw2, "newpass1");
		setPsw.findViewById(R.id.tv_conform).performClick();
		// String.valueOf turns a missing toast into "null", so the condition is false rather than
		// throwing while the answer is pending.
		waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("身份证号码不正确"), 10000);
		// The wrong ID number is corrected on the same screen and the form is submitted again.
		type(setPsw, R.id.et_sfzhm, "110105199005012013");
		setPsw.findViewById(R.id.tv_conform).performClick();
		waitUntil(setPsw::isFinishing, 10000);

		// After the reset, the old password must be refused and the new one must log in as user
		// 10001.
		assertLoginRefused("13800000001", "123456");
		assertEquals("10001", TestSupport.logIn("13800000001", "newpass1"));
	}

	@Test
	public void resetByEmailChecksTheMailedCode() {
		ResetEmailActivity byMail = Robolectric.buildActivity(ResetEmailActivity.class).setup().get();
		type(byMail, R.id.et_email, "zhangsan@mall.example");
		byMail.findViewById(R.id.tv_getverify).performClick();
		waitUntil(() -> TestSupport.lastVerifyCode("zhangsan@mall.example") != null, 10000);
		waitUntil(() -> text(byMail, R.id.tv_getverify).matches("\\d+"), 10000);
		assertFalse(byMail.findViewById(R.id.tv_getverify).isEnabled());
		type(byMail, R.id.et_code, TestSupport.lastVerifyCode("zhangsan@mall.example"));
		byMail.findViewById(R.id.register_button).performClick();
		Intent next = waitForStart(byMail);
		assertEquals(ResetPswActivity2.class.getName(), next.getComponent().getClassName());
		// The e-mail flow finds the account's mobile and passes it on. It also sets RESULT_OK on
		// its own screen.
		assertEquals("13800000001", next.getStringExtra("mobile"));
		assertEquals(Activity.RESULT_OK, shadowOf(byMail).getResultCode());

		ResetPswActivity2 setPsw = Robolectric.buildActivity(ResetPswActivity2.class, next).setup().get();
		type(setPsw, R.id.et_sfzhm, "110105199005012013");
		type(setPsw, R.id.et_paypsw, "mailpass");
		type(setPsw, R.id.et_paypsw2, "mailpass");
		setPsw.findViewById(R.id.tv_conform).performClick();
		waitUntil(setPsw::isFinishing, 10000);
		assertEquals("10001", TestSupport.logIn("zhangsan@mall.example", "mailpass"));
	}

	@Test
	public void leavingBeforeTheCodeIsSentStartsNoCountdown() {
		// Uncaught exceptions from any thread are collected instead of ending the run. The
		// previous handler is put back in finally so later tests are not affected.
		List<Throwable> crashes = new CopyOnWriteArrayList<>();
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> crashes.add(e));
		try {
			leaveWhileSending(Robolectric.buildActivity(ResetPswActivity.class).setup(), R.id.login_account_edit, "13800000001");
			leaveWhileSending(Robolectric.buildActivity(RegisterActivity.class).setup(), R.id.login_account_edit, "13900000007");
			leaveWhileSending(Robolectric.buildActivity(ResetEmailActivity.class).setup(), R.id.et_email, "zhangsan@mall.example");
			// the answers reach the closed screens; a countdown would tick at once
			long until = System.currentTimeMillis() + 1500;
			waitUntil(() -> System.currentTimeMillis() > until, 5000);
			// Comparing the list's text puts any collected exceptions into the failure message.
			assertEquals("[]", crashes.toString());
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(before);
		}
	}

	/** Asks for a code and closes the screen before the answer comes. */
	private static void leaveWhileSending(ActivityController<? extends Activity> screen, int id, String to) {
		type(screen.get(), id, to);
		screen.get().findViewById(R.id.tv_getverify).performClick();
		// The screen is destroyed right after the click, so the answer to the code request reaches
		// a destroyed screen. The wait then confirms that the server did issue the code.
		screen.pause().stop().destroy();
		waitUntil(() -> TestSupport.lastVerifyCode(to) != null, 10000);
	}

	private static void assertLoginRefused(String account, String password) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.login_account_edit, account);
		type(login, R.id.login_password_edit, password);
		// Clearing the toasts first makes sure the awaited text comes from this click.
		ShadowToast.reset();
		login.findViewById(R.id.login_button).performClick();
		waitUntil(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()), 10000);
		assertEquals("", TestSupport.userId());
	}

	private static Intent waitForStart(Activity a) {
		Intent[] started = new Intent[1];
		// A lambda cannot assign a local variable, so a one-element array keeps the intent. It has
		// to be kept because getNextStartedActivity takes each intent it returns off the queue.
		waitUntil(() -> (started[0] = shadowOf(a).getNextStartedActivity()) != null, 10000);
		return started[0];
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static String text(Activity a, int id) {
		// The cast to TextView covers both the edit fields and the code button, whose text shows
		// the countdown.
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
