// Stand-in for the emojicon library's com.rockerhieu.emojicon.EmojiconTextView (not served on
// Maven Central), written from this project's callers: a plain TextView declared in layouts (the
// device's own emoji font draws emoji characters).
package com.rockerhieu.emojicon;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class EmojiconTextView extends TextView {

    public EmojiconTextView(Context context) {
        super(context);
    }

    public EmojiconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmojiconTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
