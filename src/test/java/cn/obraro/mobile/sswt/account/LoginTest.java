/*
 * Drives LoginActivity in Robolectric against the stub server, with its state and the app's
 * statics put back before each test. Each test types an account and password and clicks the login
 * button, then runs the looper until the server's answer has an effect. It then checks the "user"
 * preferences, the local database, the next screen and the server's user record.
 */
package cn.obraro.mobile.sswt.account;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.obraro.mobile.sswt.R;
import cn.obraro.mobile.sswt.TestSupport;
import cn.obraro.mobile.sswt.database.MyDBHelper;
import cn.obraro.mobile.sswt.mall.activity.LoginActivity;
import cn.obraro.mobile.sswt.mall.activity.MallMainActivity;
import cn.obraro.mobile.sswt.modelnew.UserInfo;

import static cn.obraro.mobile.sswt.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Log in (LoginActivity): the stored user, the "user" preferences, the home screen and the push binding. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	@Before
	public void setUp() {
		TestSupport.reset();
	}

	@Test
	public void loginStoresTheUserOpensTheMallHomeAndBindsPush() {
		LoginActivity login = type(Robolectric.buildActivity(LoginActivity.class).setup().get(), "13800000001", "123456");
		login.findViewById(R.id.login_button).performClick();
		// Login completes only after the server answers, so the looper runs until a user id has
		// been written.
		waitUntil(() -> TestSupport.userId().length() > 0, 10000);

		SharedPreferences user = login.getSharedPreferences("user", Activity.MODE_PRIVATE);
		assertEquals("10001", user.getString("userid", ""));
		assertEquals("13800000001", user.getString("mobile", ""));
		assertEquals("8", user.getString("lev", ""));
		assertEquals("E1DB6F0379E148A24BE84916D1457BD0", user.getString("userpassword", ""));
		assertEquals("zhangsan@mall.example", user.getString("Email", ""));
		UserInfo stored = MyDBHelper.getHelper(login).getUserInfo();
		assertEquals("10001", stored.getUserId());
		assertEquals("6200000000010001", stored.getCardNo());
		// With no caller, a login starts the mall home and finishes the login screen.
		assertEquals(MallMainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		assertTrue(login.isFinishing());
		// push binding with Getui's client id
		waitUntil(() -> TestSupport.server("json", "users").contains("\"client_id\":\"" ), 10000);
		assertTrue(TestSupport.server("json", "users").contains("\"device_token\":\"pushbind\""));
	}

	@Test
	public void loginForACallerReturnsToIt() {
		// The login extra makes the screen a step for a caller: it sets RESULT_OK and finishes
		// without starting a new screen, which the null next-started intent below checks.
		Intent forResult = new Intent().putExtra("login", "home");
		// The e-mail address logs into the same user, 10001, as the mobile number.
		LoginActivity login = type(Robolectric.buildActivity(LoginActivity.class, forResult).setup().get(), "zhangsan@mall.example", "123456");
		login.findViewById(R.id.login_button).performClick();
		waitUntil(login::isFinishing, 10000);
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		assertNull(shadowOf(login).getNextStartedActivity());
		assertEquals("10001", TestSupport.userId());
	}

	@Test
	public void wrongPasswordUnknownAccountAndBadInputAreRefused() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// Each row is an account, a password and the toast expected for them. One activity is
		// reused for all the rows.
		String[][] cases = {{"13800000001", "654321", "账号或密码错误"}, {"13900000000", "123456", "账号或密码错误"},
				{"13800000001", "12345", "密码至少6位"}, {"abc", "123456", "请输入正确的手机号码或邮箱地址"}};
		for (String[] c : cases) {
			// Clearing the toasts makes the wait below see only this row's toast; otherwise the
			// previous row's text would satisfy it at once.
			ShadowToast.reset();
			type(login, c[0], c[1]).findViewById(R.id.login_button).performClick();
			waitUntil(() -> ShadowToast.getTextOfLatestToast() != null, 10000);
			assertEquals(c[2], ShadowToast.getTextOfLatestToast());
		}
		// After all the rows, no user id has been written and the screen is still open.
		assertEquals("", TestSupport.userId());
		assertFalse(login.isFinishing());
	}

	@Test
	public void clearAccountKeepsThePassword() {
		LoginActivity login = type(Robolectric.buildActivity(LoginActivity.class).setup().get(), "13800000001", "123456");
		// Clearing the account field leaves the password field as it was typed.
		login.findViewById(R.id.clear_account).performClick();
		assertEquals("", text(login, R.id.login_account_edit));
		assertEquals("123456", text(login, R.id.login_password_edit));
	}

	/**
	 * Returns the same activity, so typing and clicking can be chained.
	 */
	private static LoginActivity type(LoginActivity login, String account, String password) {
		((EditText) login.findViewById(R.id.login_account_edit)).setText(account);
		((EditText) login.findViewById(R.id.login_password_edit)).setText(password);
		return login;
	}

	private static String text(Activity a, int id) {
		return ((EditText) a.findViewById(id)).getText().toString();
	}
}
