/*
 * Checks what the app sets up by itself and what lands in its local stores. This covers the
 * service the application starts to seed the address and bank tables, the user row written by
 * login, the upgrade of an old database file holding no tables, and the default mall chosen from
 * the imported malls. The application reference is taken in setUp and shared by each test's helper
 * lookups and preference reads.
 */
package cn.obraro.mobile.sswt.core;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import cn.obraro.mobile.sswt.MainActivity;
import cn.obraro.mobile.sswt.MyIntentService;
import cn.obraro.mobile.sswt.TestSupport;
import cn.obraro.mobile.sswt.database.MyDBHelper;
import cn.obraro.mobile.sswt.modelnew.UserInfo;

import static cn.obraro.mobile.sswt.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Start-up and the local stores: seeding (C3), the user row (C10), the imported malls (C12). */
@RunWith(RobolectricTestRunner.class)
public class CoreStartupTest {

	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		TestSupport.reset();
	}

	@Test
	public void applicationStartsTheServiceThatSeedsAddressesAndBanks() {
		// The application queued MyIntentService while it was created, so the intent is already
		// waiting before the test body runs.
		Intent started = Shadows.shadowOf(app).getNextStartedService();
		assertEquals(MyIntentService.class.getName(), started.getComponent().getClassName());
		MyDBHelper db = MyDBHelper.getHelper(app);
		// The province table is empty before the service runs, which shows the seeding comes from
		// the service.
		assertEquals(0, db.queryProvinceAddress().size());

		// Robolectric does not run started services by itself. handleIntent runs the seeding
		// synchronously on the test thread.
		Robolectric.buildIntentService(MyIntentService.class, started).create().handleIntent();

		// express_address.txt: 5 provinces; Beijing's city, then its 4 districts
		assertEquals(5, db.queryProvinceAddress().size());
		assertEquals("北京市", db.queryProvinceAddress().get(0).getProvince_name());
		// The chain goes from the first province to its first city, then to that city's districts.
		assertEquals(4, db.queryCountyAddress(db.queryCityAddress(db.queryProvinceAddress().get(0)).get(0)).size());
		// bank_list.txt: 15 banks, found by name
		assertEquals(15, db.getBankList("").size());
		// An empty filter returns every bank, and "招商" narrows the list to a bank whose short code
		// is CMB.
		assertEquals("CMB", db.getBankList("招商").get(0).getShortbank());
	}

	@Test
	public void loginStoresTheUserRowAndDelUserInfoRemovesIt() {
		TestSupport.logIn("13800000001", "123456");
		MyDBHelper db = MyDBHelper.getHelper(app);
		UserInfo user = db.getUserInfo();
		assertEquals("6200000000010001", user.getCardNo());
		assertEquals("张三", user.getName());

		// upUserInfoEmail returns the number of rows changed, which is 1 for the single user row.
		// delUserInfo does the same.
		assertEquals(1, db.upUserInfoEmail(user.getCardNo(), "new@mall.example"));
		assertEquals("new@mall.example", db.getUserInfo().getEmail());
		assertEquals(1, db.delUserInfo());
		assertNull(db.getUserInfo());
	}

	@Test
	public void upgradeOfAStoreWithoutTablesCreatesTheUserTable() {
		// a version 1 stage.db holding no tables
		SQLiteDatabase old = app.openOrCreateDatabase("stage.db", Context.MODE_PRIVATE, null);
		// A version of 1 leaves the file older than the helper expects. Opening it during login
		// therefore goes through the upgrade path, which has to produce the user table for the row
		// to be stored.
		old.setVersion(1);
		old.close();
		TestSupport.logIn("13800000001", "123456");
		assertEquals("张三", MyDBHelper.getHelper(app).getUserInfo().getName());
	}

	@Test
	public void walletTakesTheDefaultMallFromTheImportedMalls() {
		TestSupport.logIn("13800000001", "123456");
		// Launching MainActivity leads to default_mall_id being written to the "sample"
		// preferences. The poll below waits up to 15 seconds for it.
		Robolectric.buildActivity(MainActivity.class).setup();

		// init_data.xml, imported by SswtApplication: 1001 has the highest sortOrder (10 > 5 > 1)
		waitUntil(() -> app.getSharedPreferences("sample", Context.MODE_PRIVATE)
				.getString("default_mall_id", null) != null, 15000);
		assertEquals("1001", app.getSharedPreferences("sample", Context.MODE_PRIVATE)
				.getString("default_mall_id", null));
	}
}
