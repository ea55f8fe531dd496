/*
 * The start: launches the manifest's MAIN/LAUNCHER activity under Robolectric (the app's Android host),
 * against the replacement server in stubs/server (started by stubserver.StubServerListener), lets the first
 * screen load its data, prints the texts it shows and saves a screenshot to target/start-screen.png.
 * Run it with the README's start command; it is not one of the tests.
 */
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartProgram {

	@Test
	public void start() throws Exception {
		String pkg = RuntimeEnvironment.getApplication().getPackageName();
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
		@SuppressWarnings("unchecked")
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
		Activity activity = Robolectric.buildActivity(cls, launch).setup().get();
		System.out.println("Started " + cls.getName());

		// let the first screen load its data from the server
		for (int i = 0; i < 40; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
			Thread.sleep(100);
		}

		View root = activity.getWindow().getDecorView();
		List<String> texts = new ArrayList<>();
		collect(root, texts);
		System.out.println("The screen shows:");
		for (String t : texts) {
			System.out.println("  " + t);
		}

		int w = 720, h = 1280;
		root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, w, h);
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File out = new File("target/start-screen.png");
		out.getParentFile().mkdirs();
		try (FileOutputStream fos = new FileOutputStream(out)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
		}
		System.out.println("Screenshot: " + out.getAbsolutePath());
	}

	private static void collect(View v, List<String> texts) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			CharSequence t = ((TextView) v).getText();
			if (t != null && t.toString().trim().length() > 0) {
				texts.add(t.toString().trim());
			}
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				collect(g.getChildAt(i), texts);
			}
		}
	}
}
