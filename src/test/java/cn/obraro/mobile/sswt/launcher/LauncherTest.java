/*
 * Checks that the app's launch intent opens the mall home and that the home shows the seeded
 * server data. The test asks the package manager for the launch intent and asserts that it targets
 * MallMainActivity. It then builds that activity with the intent and polls the window's visible
 * texts until a seeded goods name appears. After that it checks the banner dots, the limited-sale
 * items and the theme and hot-goods texts. The texts helper gathers those strings by walking the
 * whole view tree.
 */
package cn.obraro.mobile.sswt.launcher;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import cn.obraro.mobile.sswt.TestSupport;
import cn.obraro.mobile.sswt.R;
import cn.obraro.mobile.sswt.mall.activity.MallMainActivity;

import static cn.obraro.mobile.sswt.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The start: the manifest's launcher opens the mall home with what the stub server sent (seed.json "home"). */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

	@Before
	public void setUp() {
		// Runs before each test through @Before, so every test starts from the state
		// TestSupport.reset sets up.
		TestSupport.reset();
	}

	@Test
	public void launcherShowsTheMallHomeFromTheServer() {
		// The intent is resolved by the package manager rather than built by hand, so the next
		// assertion fails if the launcher entry points anywhere but MallMainActivity.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		assertEquals(MallMainActivity.class.getName(), launch.getComponent().getClassName());
		Activity home = Robolectric.buildActivity(MallMainActivity.class, launch).setup().get();

		// The home loads asynchronously, so poll for up to 15 seconds until a seeded goods name
		// shows. The later checks then read the texts once into shown.
		waitUntil(() -> texts(home.getWindow().getDecorView()).contains("针织开衫"), 15000);
		List<String> shown = texts(home.getWindow().getDecorView());
		// banner: one dot per ad of the seed (3)
		assertEquals(3, ((LinearLayout) home.findViewById(R.id.dots_ll)).getChildCount());
		// limited sale: the four seeded goods at their sale prices, the sold-out one marked
		assertEquals(4, ((RecyclerView) home.findViewById(R.id.rv_limited_sales)).getAdapter().getItemCount());
		assertTrue(shown.contains("¥299.00"));
		assertTrue(shown.contains("已抢完"));
		// themes and hot goods
		assertTrue(shown.contains("春装上新"));
		assertTrue(shown.contains("零食茶饮"));
		assertTrue(shown.contains("129.00"));
	}

	/**
	 * Depth-first walk that adds a view's own text before its children's, in child-index order.
	 * Duplicates are kept, and each text is trimmed so that exact matches such as "¥299.00" ignore
	 * padding.
	 */
	private static List<String> texts(View v) {
		List<String> out = new ArrayList<>();
		if (v instanceof TextView) {
			out.add(((TextView) v).getText().toString().trim());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				out.addAll(texts(((ViewGroup) v).getChildAt(i)));
			}
		}
		return out;
	}
}
