/*
 * Stacks its cards in one spot of a FrameLayout and positions them only through translation and
 * scale. turns is the sole rotation state: place puts card i in slot (i + turns) % n, with slot
 * n/2 in front, and frontCard inverts that mapping to find the middle card. commitViews must run
 * before any click, because it adds the cards, resets turns and attaches the click listener.
 */
package cn.obraro.mobile.sswt.mall.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;

/**
 * 旋转卡片：几张卡片左、中、右排开，中间一张在最前。点任意一张，所有卡片顺时针转一位
 * （左边的转到中间），并回报这是本轮的第几次转动（1..n，第 n 次回到最初的排列）。
 */
public class RotateCard extends FrameLayout implements View.OnClickListener {

    public interface OnItemClickListener {
        void onItemClickListener(View view, int index);
    }

    private final ArrayList<View> cards = new ArrayList<View>();
    private OnItemClickListener listener;
    private int cardWidth;
    private int offset;
    /** 转过的次数，取模 n */
    private int turns;

    public RotateCard(Context context) {
        super(context);
    }

    public RotateCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 放入卡片。width 为卡片宽度，offset 为后排卡片下沉的距离。
     */
    public void commitViews(ArrayList<View> views, int width, int offset) {
        removeAllViews();
        cards.clear();
        cards.addAll(views);
        this.cardWidth = width;
        this.offset = offset;
        this.turns = 0;
        for (View card : cards) {
            // All cards share one centred spot, and place spreads them out with translations. A
            // width of 0 or less lets each card size to its content.
            addView(card, new LayoutParams(width > 0 ? width : LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL));
            card.setOnClickListener(this);
        }
        place();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        int n = cards.size();
        // Each click advances one slot, whichever card was tapped. With n=3, turns goes 1, 2, 0
        // and the listener is told 1, 2, 3.
        turns = (turns + 1) % n;
        place();
        if (listener != null) {
            listener.onItemClickListener(frontCard(), turns == 0 ? n : turns);
        }
    }

    /** 当前在最前面的卡片 */
    private View frontCard() {
        int n = cards.size();
        // Solves (i + turns) % n == n/2 for i, and the added n keeps Java's remainder
        // non-negative. Example: n=3 and turns=1 give ((1-1)%3+3)%3 = 0, so card 0 is in front.
        return cards.get(((n / 2 - turns) % n + n) % n);
    }

    /** 按转动次数摆放：第 i 张在第 (i + turns) % n 个位置，中间位置在最前 */
    private void place() {
        int n = cards.size();
        int front = n / 2;
        for (int i = 0; i < n; i++) {
            View card = cards.get(i);
            int slot = (i + turns) % n;
            // Each slot away from the centre shifts by 40% of a card width. Example: width 300 and
            // n=3 put slot 0 at -120 and slot 2 at +120.
            card.setTranslationX((slot - front) * cardWidth * 0.4f);
            card.setTranslationY(slot == front ? 0 : offset);
            card.setScaleX(slot == front ? 1f : 0.85f);
            card.setScaleY(slot == front ? 1f : 0.85f);
        }
        if (n > 0) {
            // bringToFront reorders the children so the middle card is drawn above the others.
            frontCard().bringToFront();
        }
    }
}
