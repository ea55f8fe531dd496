// Stand-in for android-viewbadger's com.readystatesoftware.viewbadger.BadgeView (not served on
// Maven Central), written from this project's callers: a plain TextView declared in layouts that
// the code hides and shows.
package com.readystatesoftware.viewbadger;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class BadgeView extends TextView {

    public BadgeView(Context context) {
        super(context);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BadgeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void hide() {
        setVisibility(View.GONE);
    }
}
