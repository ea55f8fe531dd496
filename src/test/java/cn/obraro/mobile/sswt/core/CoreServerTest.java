/*
 * Exercises the network layer against the stub server that TestSupport provides. It covers
 * WebServiceContext's blocking list calls, a raw HttpClientUtils post with its Signature field,
 * the asynchronous typed and object posts of HttpUtils, and the privilege cache that the home
 * screen fills. Asynchronous calls report through callbacks that write into small Object arrays.
 * Each test then polls with waitUntil until a slot is set or the timeout passes.
 */
package cn.obraro.mobile.sswt.core;

import android.app.Activity;

import com.google.gson.reflect.TypeToken;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.obraro.mobile.sswt.BaseFragment;
import cn.obraro.mobile.sswt.R;
import cn.obraro.mobile.sswt.TestSupport;
import cn.obraro.mobile.sswt.database.dao.DaoMaster;
import cn.obraro.mobile.sswt.database.dao.UserPrivilege;
import cn.obraro.mobile.sswt.database.dao.UserPrivilegeDao;
import cn.obraro.mobile.sswt.http.HttpUtils;
import cn.obraro.mobile.sswt.http.callback.ObjectResponseCallback;
import cn.obraro.mobile.sswt.http.callback.PageEntityResponseCallback;
import cn.obraro.mobile.sswt.http.response.PageResponse;
import cn.obraro.mobile.sswt.mall.activity.MallMainActivity;
import cn.obraro.mobile.sswt.modelnew.BaseBean;
import cn.obraro.mobile.sswt.modelnew.ConsumeDetailInfo;
import cn.obraro.mobile.sswt.modelnew.PointCZInfo;
import cn.obraro.mobile.sswt.modelnew.PointZQInfo;
import cn.obraro.mobile.sswt.modelnew.Product;
import cn.obraro.mobile.sswt.service.WebServiceContext;
import cn.obraro.mobile.sswt.utils.AESHelper;
import cn.obraro.mobile.sswt.utils.HttpClientUtils;
import cn.obraro.mobile.sswt.utils.ParamsList;

import static cn.obraro.mobile.sswt.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Requests to the stub server: the lists of WebServiceContext (C6, C7), typed POST (C8), the signature and AES rules, the privilege cache (C9). */
@RunWith(RobolectricTestRunner.class)
public class CoreServerTest {

	/**
	 * Account id, sent as UserId or user_id in every request of this class.
	 */
	private static final String USER = "10001";
	/**
	 * Password value sent unchanged in the password field. The requests below that send another
	 * value, such as "0", get nothing back.
	 */
	private static final String PWD = "E10ADC3949BA59ABBE56E057F20F883E";

	@Before
	public void setUp() {
		TestSupport.reset();
	}

	@Test
	public void webServiceContextReadsTheListsFromTheServer() {
		WebServiceContext ws = WebServiceContext.getInstance();
		// C6: the ad groups of seed "home"
		assertEquals("会员活动", ws.getMainHomeInfoList().get(0).getName());
		// The first ad group of the seed carries two images.
		assertEquals(2, ws.getMainHomeInfoList().get(0).getImgList().size());
		// C7: recharge records (ReturnCode, list signature), account periods (status, varargs signature)
		List<String> orders = new ArrayList<>();
		// The wide date range takes in every seeded record, and the expected order numbers come
		// back as 1 then 3.
		for (PointCZInfo p : ws.getCZList(USER, PWD, "2000-01-01", "2099-12-31")) {
			orders.add(p.getOrderNo());
		}
		assertEquals(Arrays.asList("1", "3"), orders);
		List<PointZQInfo> periods = ws.getZQList(USER, PWD);
		assertEquals(2, periods.size());
		// The second period's order id and its amount of 30000, compared as doubles within a small
		// tolerance.
		assertEquals("201703100002", periods.get(1).getOrder_id());
		assertEquals(30000, periods.get(1).getOrder_amount(), 0.001);
		// consumption: Signature posted second
		List<ConsumeDetailInfo> spent = ws.getConsumeDetailInfoList(USER, PWD, "2000-01-01", "2099-12-31");
		assertEquals(2, spent.size());
		// a wrong password gives an empty list
		assertEquals(0, ws.getCZList(USER, "0", "2000-01-01", "2099-12-31").size());
	}

	@Test
	public void serverRefusesASignatureOverTheValuesInAnotherOrder() throws Exception {
		String url = "https://api.mall-service.example:810/User/GetCZList";
		// values matches names position by position, so each field is posted with its own value in
		// the declared order.
		String[] values = {"stage", USER, PWD, "2000-01-01", "2099-12-31"};
		String[] names = {"PlatformId", "UserId", "PwdMd5", "BeginDate", "EndDate"};
		List<BasicNameValuePair> post = new ArrayList<>();
		for (int i = 0; i < names.length; i++) {
			post.add(new BasicNameValuePair(names[i], values[i]));
		}
		// This signature is computed with the first two values swapped, USER before "stage". It
		// covers the same values in another order, so the server answers ReturnCode "0" with a
		// signature error.
		post.add(new BasicNameValuePair("Signature", ParamsList.getParams(USER, "stage", PWD, "2000-01-01", "2099-12-31")));

		JSONObject refused = new JSONObject(HttpClientUtils.post(url, post));
		assertEquals("0", refused.getString("ReturnCode"));
		assertEquals("签名错误", refused.getString("ReturnMsg"));

		// Index 5 is the Signature entry after the five fields. Replacing it with a signature over
		// the values in field order is accepted with ReturnCode "1", which shows the signature
		// depends on order.
		post.set(names.length, new BasicNameValuePair("Signature", ParamsList.getParams(Arrays.asList(values))));
		assertEquals("1", new JSONObject(HttpClientUtils.post(url, post)).getString("ReturnCode"));
	}

	@Test
	public void typedPostParsesAPageOfProducts() {
		Activity ctx = Robolectric.buildActivity(Activity.class).setup().get();
		List<NameValuePair> post = new ArrayList<>();
		post.add(new BasicNameValuePair("cid", "21"));
		post.add(new BasicNameValuePair("sort", "1"));
		post.add(new BasicNameValuePair("page_no", "1"));
		post.add(new BasicNameValuePair("page_size", "2"));
		// got[0] receives the error and got[1] the parsed page. The wait stops on whichever is set
		// first.
		Object[] got = new Object[2];
		// The TypeToken hands Gson the full generic type PageResponse<Product>, which a plain
		// class literal cannot carry.
		HttpUtils.getInstance(ctx).post(ctx, "https://app.shop.example:8012//api/ItemAPI/search", post,
				new TypeToken<PageResponse<Product>>() {
				}.getType(), new PageEntityResponseCallback<Product>() {
					@Override
					public void onCompleted(Throwable error, long time, PageResponse<Product> response) {
						got[0] = error;
						got[1] = response;
					}
				});
		waitUntil(() -> got[1] != null || got[0] != null, 10000);

		@SuppressWarnings("unchecked")
		PageResponse<Product> page = (PageResponse<Product>) got[1];
		// category 21 cheapest first: 洁面乳 69, 面膜 89 (of 3)
		assertEquals(3, page.getTotal_results());
		assertEquals("1008", page.getItemList().get(0).getItem_id());
		assertEquals(89, page.getItemList().get(1).getReal_price(), 0.001);
	}

	@Test
	public void objectPostCarriesAnAesPayPasswordTheServerChecks() {
		Activity ctx = Robolectric.buildActivity(Activity.class).setup().get();
		// The correct pay password yields no error and a bean whose status is "1".
		Object[] right = turnOut(ctx, "654321");
		assertNull(right[0]);
		assertEquals("1", ((BaseBean) right[1]).getStatus());

		Object[] wrong = turnOut(ctx, "111111");
		// A wrong pay password comes back through the error argument with the server's message,
		// and the response is null.
		assertEquals("支付密码错误", ((Throwable) wrong[0]).getMessage());
		assertNull(wrong[1]);
	}

	@Test
	public void objectPostTellsTheCallerOfAReplyWithoutStatus() {
		// GetCZList answers {ReturnCode, ReturnMsg, Items}, with no status
		Activity ctx = Robolectric.buildActivity(Activity.class).setup().get();
		Object[] got = new Object[1];
		// An empty parameter list is enough here. The reply has no status field, so the callback
		// receives an error carrying the message checked below instead of a bean.
		HttpUtils.getInstance(ctx).post(ctx, "https://api.mall-service.example:810/User/GetCZList", new ArrayList<NameValuePair>(),
				BaseBean.class, new ObjectResponseCallback<Object>() {
					@Override
					public void onCompleted(Throwable error, Object response) {
						got[0] = error;
					}
				});
		waitUntil(() -> got[0] != null, 10000);
		assertEquals("返回数据异常！", ((Throwable) got[0]).getMessage());
	}

	/** TurnOutDialogFragment's transfer to the saved card 1 of 1 yuan, as the app signs it. */
	private static Object[] turnOut(Activity ctx, String payPassword) {
		// The pay password is AES-encrypted before posting, and the signature covers the encrypted
		// value, not the plain one.
		String pay = AESHelper.encrypt(payPassword);
		List<NameValuePair> post = new ArrayList<>();
		post.add(new BasicNameValuePair("user_id", USER));
		post.add(new BasicNameValuePair("pwd", PWD));
		post.add(new BasicNameValuePair("amount", "1"));
		post.add(new BasicNameValuePair("card_id", "1"));
		post.add(new BasicNameValuePair("pay_pwd", pay));
		// The signature takes user, password, amount, pay_pwd and card_id in that order, which
		// differs from the order the fields are posted in.
		post.add(new BasicNameValuePair("Signature", ParamsList.getParams(USER, PWD, "1", pay, "1")));
		// got[2] marks that the callback ran. On success got[0] is null and on failure got[1] is
		// null, so neither slot alone can signal completion.
		Object[] got = new Object[3];
		HttpUtils.getInstance(ctx).post(ctx, "https://app.shopfront.example:8012//api/bank/turnout", post,
				BaseBean.class, new ObjectResponseCallback<Object>() {
					@Override
					public void onCompleted(Throwable error, Object response) {
						got[0] = error;
						got[1] = response;
						got[2] = Boolean.TRUE;
					}
				});
		waitUntil(() -> got[2] != null, 10000);
		return got;
	}

	@Test
	public void homePrivilegesFillTheCacheThatVipFragmentsRead() {
		TestSupport.logIn("13800000001", "123456");
		MallMainActivity home = Robolectric.buildActivity(MallMainActivity.class).setup().get();
		// The click starts the request whose result the wait below looks for in the "notes-db"
		// database.
		home.findViewById(R.id.btn_topic).performClick();
		// seed "rights": 19 privileges, 3 of them for level 8
		waitUntil(() -> new DaoMaster(new DaoMaster.DevOpenHelper(home, "notes-db", null).getReadableDatabase())
				.newSession().getUserPrivilegeDao().count() == 19, 10000);
		// a session with the default identity scope reads each row, not the first one again
		List<String> names = new ArrayList<>();
		for (UserPrivilege p : new DaoMaster(new DaoMaster.DevOpenHelper(home, "notes-db", null).getReadableDatabase())
				.newSession().getUserPrivilegeDao().queryBuilder().where(UserPrivilegeDao.Properties.LevelType.eq("8")).list()) {
			names.add(p.getName());
		}
		// The names of the three level-8 privileges, in the order the query returns them.
		assertEquals(Arrays.asList("生日礼", "专属客服", "免费停车"), names);

		BaseFragment vip = new BaseFragment();
		// commitNow attaches the fragment immediately, so getPrivelegeInfo can work through its
		// activity.
		home.getSupportFragmentManager().beginTransaction().add(vip, "vip").commitNow();
		// Reads the cached rows of level "8" into the public privileges list. They match the three
		// rows found directly in the database above.
		vip.getPrivelegeInfo("8");
		assertEquals(3, vip.privileges.size());
		assertEquals("8", vip.privileges.get(0).getLevelType());
	}
}
