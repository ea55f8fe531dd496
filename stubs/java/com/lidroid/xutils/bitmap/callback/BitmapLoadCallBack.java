// Stand-in for xUtils 2's com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack (not served on
// Maven Central). This project only declares a field of this type and never sets or calls it.
package com.lidroid.xutils.bitmap.callback;

import android.view.View;

public abstract class BitmapLoadCallBack<T extends View> {
}
