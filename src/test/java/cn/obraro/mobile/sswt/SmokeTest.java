package cn.obraro.mobile.sswt;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import static org.junit.Assert.*;
@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
  @Test public void res() {
    assertEquals("时尚舞台", RuntimeEnvironment.getApplication().getString(R.string.app_name));
    android.support.v4.app.FragmentActivity a = org.robolectric.Robolectric.buildActivity(android.support.v4.app.FragmentActivity.class).setup().get();
    android.support.v7.widget.RecyclerView rv = new android.support.v7.widget.RecyclerView(a);
    assertNotNull(rv);
  }
}
