/*
 * Tests the settings screens reached from the e-wallet tab after a real login through
 * LoginActivity. Each test opens screens by clicking and building the activity from the started
 * intent, then fills and submits forms. It waits on the looper for the server's answer and checks
 * the user's part of the server's users JSON, the "user" preferences and the local database.
 */
package cn.obraro.mobile.sswt.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.obraro.mobile.sswt.MainActivity;
import cn.obraro.mobile.sswt.R;
import cn.obraro.mobile.sswt.TestSupport;
import cn.obraro.mobile.sswt.database.MyDBHelper;
import cn.obraro.mobile.sswt.mall.activity.LoginActivity;
import cn.obraro.mobile.sswt.mall.activity.MainEWalletActivity;
import cn.obraro.mobile.sswt.mall.activity.MallMainActivity;
import cn.obraro.mobile.sswt.modelnew.UserInfo;
import cn.obraro.mobile.sswt.utils.MD5;
import cn.obraro.mobile.sswt.setting.activity.AuthActivity;
import cn.obraro.mobile.sswt.setting.activity.SetPayPswActivity;
import cn.obraro.mobile.sswt.setting.activity.SettingActivity;
import cn.obraro.mobile.sswt.setting.activity.UpdateEmailActivity;
import cn.obraro.mobile.sswt.setting.activity.UpdatePayPswActivity;
import cn.obraro.mobile.sswt.setting.activity.UpdatePswActivity;

import static cn.obraro.mobile.sswt.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings (SettingActivity from the e-wallet's 安全设置): pay and login passwords, e-mail, real name, log out. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	@Before
	public void setUp() {
		TestSupport.reset();
	}

	@Test
	public void settingsFromTheWalletShowTheUserAndKeepTheConvertToggle() {
		SettingActivity settings = openSettings("13800000001", "123456");
		// For this logged-in user, the set-pay-password item is hidden while the change and forget
		// pay-password items are shown.
		assertEquals(View.GONE, settings.findViewById(R.id.setting_layout_item1).getVisibility());
		assertEquals(View.VISIBLE, settings.findViewById(R.id.setting_layout_item2).getVisibility());
		assertEquals(View.VISIBLE, settings.findViewById(R.id.forget_pay_pwd_layout).getVisibility());
		assertEquals("重置邮箱绑定", text(settings, R.id.tv_bindEmail));
		assertEquals("版本: 1.0", text(settings, R.id.version_tv));
		// The toggle writes convert = true to the "sample" preferences right away, with no server
		// round trip.
		settings.findViewById(R.id.tb_position).performClick();
		assertTrue(settings.getSharedPreferences("sample", Context.MODE_PRIVATE).getBoolean("convert", false));
	}

	@Test
	public void changeAndResetThePayPassword() {
		SettingActivity settings = openSettings("13800000001", "123456");
		Activity change = open(settings, R.id.setting_layout_item2, UpdatePayPswActivity.class);
		// A wrong old pay password is refused with a toast from the server's answer. The second
		// try, with the right one, closes the screen and changes pay_pwd on the server.
		fill(change, "111111", "222222", "222222");
		waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("原支付密码错误"), 10000);
		fill(change, "654321", "222222", "222222");
		waitUntil(change::isFinishing, 10000);
		// user() cuts out only this user's part of the server's users JSON, so the match cannot
		// come from another user.
		assertTrue(user("10001").contains("\"pay_pwd\":\"222222\""));

		Activity reset = open(settings, R.id.forget_pay_pwd_layout, SetPayPswActivity.class);
		// The forget flow fills the same three fields, the first being the ID-number field, and
		// replaces the pay password without asking for the old one.
		fill(reset, "012013", "333333", "333333");
		waitUntil(reset::isFinishing, 10000);
		assertTrue(user("10001").contains("\"pay_pwd\":\"333333\""));
	}

	@Test
	public void changeTheLoginPasswordKeepsTheAppLoggedIn() {
		SettingActivity settings = openSettings("13800000001", "123456");
		Activity change = open(settings, R.id.rl_edit_psw, UpdatePswActivity.class);
		fill(change, "000000", "abc12345", "abc12345");
		// The old login password is checked within the click itself, since the toast is asserted
		// without any waiting.
		assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
		fill(change, "123456", "abc12345", "abc12345");
		waitUntil(change::isFinishing, 10000);
		// The new password's upper-case MD5 hash must match on the server, in the preferences and
		// in the local database; this is what keeps the app logged in.
		String hash = MD5.MD5("abc12345").toUpperCase();
		assertTrue(user("10001").contains("\"pwd\":\"" + hash + "\""));
		assertEquals(hash, change.getSharedPreferences("user", Context.MODE_PRIVATE).getString("userpassword", ""));
		assertEquals(hash, MyDBHelper.getHelper(change).getUserInfo().getPasword());
	}

	@Test
	public void bindAnEmailWithTheSmsCode() {
		SettingActivity settings = openSettings("13800000001", "123456");
		Activity bind = open(settings, R.id.rl_edit_email, UpdateEmailActivity.class);
		// The bind screen starts filled with the logged-in user's mobile, and the SMS code is sent
		// to that number.
		assertEquals("13800000001", ((EditText) bind.findViewById(R.id.et_mobile)).getText().toString());
		bind.findViewById(R.id.tv_getverify).performClick();
		waitUntil(() -> TestSupport.lastVerifyCode("13800000001") != null, 10000);
		// A code that differs from the issued one is tried first, together with the new address.
		String code = TestSupport.lastVerifyCode("13800000001");
		((EditText) bind.findViewById(R.id.et_code)).setText(code.equals("000000") ? "111111" : "000000");
		((EditText) bind.findViewById(R.id.et_email)).setText("zs@new.example");
		bind.findViewById(R.id.tv_conform).performClick();
		waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()), 10000);
		// After the wrong-code toast, the latest dialog must be closed again so the user can retry
		// on the same screen.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		((EditText) bind.findViewById(R.id.et_code)).setText(code);
		bind.findViewById(R.id.tv_conform).performClick();
		waitUntil(bind::isFinishing, 10000);
		// The new address must be saved both on the server and in the local user record.
		assertTrue(user("10001").contains("\"email\":\"zs@new.example\""));
		assertEquals("zs@new.example", MyDBHelper.getHelper(bind).getUserInfo().getEmail());
	}

	@Test
	public void withNoStoredUserTheEmailAndPayPasswordItemsOpenTheLogin() {
		// No login happens in this test, so no user is stored.
		MainEWalletActivity wallet = Robolectric.buildActivity(MainEWalletActivity.class).setup().get();
		// Idling runs whatever the wallet posted while it started.
		shadowOf(Looper.getMainLooper()).idle();
		SettingActivity settings = (SettingActivity) open(wallet, R.id.tv_my_settings, SettingActivity.class);
		Activity email = open(settings, R.id.rl_edit_email, UpdateEmailActivity.class);
		Activity payPsw = open(settings, R.id.setting_layout_item1, SetPayPswActivity.class);
		// Both items open a screen that finishes at once and sends the user to LoginActivity.
		for (Activity a : new Activity[] {email, payPsw}) {
			assertTrue(a.isFinishing());
			assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void realNameCheckThenFirstPayPassword() {
		// This user has not passed the real-name check, so opening settings starts AuthActivity at
		// once and shows the set-pay-password item.
		SettingActivity settings = openSettings("13800000002", "12345678");
		Intent auth = shadowOf(settings).getNextStartedActivity();
		assertEquals(AuthActivity.class.getName(), auth.getComponent().getClassName());
		assertEquals(View.VISIBLE, settings.findViewById(R.id.setting_layout_item1).getVisibility());
		AuthActivity check = Robolectric.buildActivity(AuthActivity.class, auth).setup().get();
		((EditText) check.findViewById(R.id.et_setname)).setText("李四");
		((EditText) check.findViewById(R.id.et_setsfzhm)).setText("440104198801012344");
		check.findViewById(R.id.tv_conform).performClick();
		// An invalid ID number is refused within the click, without waiting for a server answer.
		assertEquals("身份证号码不正确", ShadowToast.getTextOfLatestToast());
		((EditText) check.findViewById(R.id.et_setsfzhm)).setText("440104198801012343");
		check.findViewById(R.id.tv_conform).performClick();
		waitUntil(check::isFinishing, 10000);
		// After the check, the server and the local record both mark the user as authenticated.
		assertTrue(user("10002").contains("\"is_auth\":\"1\""));
		assertEquals("1", MyDBHelper.getHelper(check).getUserInfo().getIsAuth());

		Activity set = open(settings, R.id.setting_layout_item1, SetPayPswActivity.class);
		// Once the real-name check is done, the first pay password can be set, and payPwdStatus
		// then becomes 1 locally.
		fill(set, "012343", "135790", "135790");
		waitUntil(set::isFinishing, 10000);
		assertTrue(user("10002").contains("\"pay_pwd\":\"135790\""));
		assertEquals("1", MyDBHelper.getHelper(set).getUserInfo().getPayPwdStatus());
	}

	@Test
	public void logOutThenASecondUserIsTheOneUsed() {
		SettingActivity settings = openSettings("13800000001", "123456");
		settings.findViewById(R.id.setting_button_logout).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// The positive button confirms the log-out. Idling lets its posted work finish before the
		// checks.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("", TestSupport.userId());
		// Log-out clears the user id in the preferences and the stored user, and starts the mall
		// home.
		assertNull(MyDBHelper.getHelper(settings).getUserInfo());
		assertEquals(MallMainActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

		assertEquals("10002", TestSupport.logIn("13800000002", "12345678"));
		// The stored record now belongs to the second user and not to the first.
		UserInfo stored = MyDBHelper.getHelper(settings).getUserInfo();
		assertEquals("10002", stored.getUserId());
		assertEquals("13800000002", stored.getMobile());
	}

	/** Logs in and opens the settings as the e-wallet's 安全设置 does. */
	private static SettingActivity openSettings(String mobile, String password) {
		TestSupport.logIn(mobile, password);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.selectFragment(MainActivity.MainEWalletFragment);
		shadowOf(Looper.getMainLooper()).idle();
		// getNextStartedActivity removes each intent it returns, so this empty loop drains the
		// queue and the next call sees only the settings intent.
		while (shadowOf(main).getNextStartedActivity() != null) {
			// the screens opened so far (the mall home after the login) are not looked at
		}
		main.findViewById(R.id.ewalletlay3_3).performClick();
		// The settings tile must start SettingActivity, and its intent is then used to build the
		// screen.
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(SettingActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
	}

	/**
	 * Clicks a view, checks which activity its intent starts, and builds that activity from the
	 * same intent so that its extras reach it.
	 */
	private static Activity open(Activity from, int viewId, Class<? extends Activity> expected) {
		from.findViewById(viewId).performClick();
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(expected, intent).setup().get();
	}

	/** The three fields et_sfzhm, et_paypsw, et_paypsw2 and the confirm button. */
	private static void fill(Activity a, String first, String second, String third) {
		((EditText) a.findViewById(R.id.et_sfzhm)).setText(first);
		((EditText) a.findViewById(R.id.et_paypsw)).setText(second);
		((EditText) a.findViewById(R.id.et_paypsw2)).setText(third);
		// Clearing the toasts first lets the caller's wait see only the toast that answers this
		// submit.
		ShadowToast.reset();
		a.findViewById(R.id.tv_conform).performClick();
	}

	private static String user(String id) {
		String all = TestSupport.server("json", "users");
		// Example: the key "user_id": is 10 characters long, so searching from at + 10 skips this
		// user's own key and finds the next user's. With no next user, the slice runs to the end.
		int at = all.indexOf("\"user_id\":\"" + id + "\"");
		int end = all.indexOf("\"user_id\":", at + 10);
		return all.substring(at, end < 0 ? all.length() : end);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
