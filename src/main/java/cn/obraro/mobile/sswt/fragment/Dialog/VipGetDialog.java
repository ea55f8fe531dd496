/*
 * Shows a non-cancelable, full-screen dialog announcing the user's membership grade. When
 * confirmed, it fades its content out and moves an enlarged grade icon up and to the left before
 * closing. init picks the icon from the "cur_level" preference and the grade text from "lev" in
 * the "user" SharedPreferences. onClick, attached to both the image and the confirm button, runs
 * two animations one after the other; the end of the second cancels the dialog.
 */
package cn.obraro.mobile.sswt.fragment.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obraro.mobile.sswt.R;
import cn.obraro.mobile.sswt.modelnew.UserInfo;
import cn.obraro.mobile.sswt.utils.CommonUtil;
import cn.obraro.mobile.sswt.utils.SPUtils;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

public class VipGetDialog extends Dialog implements View.OnClickListener {

    private static final String TAG = "VipGetDialog";
    private final Context context;
    private RelativeLayout container;
    private final UserInfo userInfo;
    private ImageView img;
    private ImageView vip_icon;
    private ImageView center;

    public VipGetDialog(Context context, UserInfo userInfo) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        this.context = context;
        this.userInfo = userInfo;
        init();
    }

    protected void init() {
        // Back presses and outside touches do not close the dialog; the only exit is the cancel()
        // at the end of the onClick animation chain.
        setCancelable(false);
        View view = View.inflate(context, R.layout.vipget_dialog, null);
        setContentView(view);
        int[] gradeIcons = {R.drawable.icon_mp_wtxb, R.drawable.icon_mp_wtxk, R.drawable.icon_mp_yl,
                R.drawable.icon_mp_bj, R.drawable.icon_mp_bjhz, R.drawable.icon_mp_bjlz, R.drawable.icon_mp_wtzw};
        String curLevel = SPUtils.getStringData(context, "cur_level", "");
        // Index 0 is the default for an empty or unlisted level: "1" or "128" give icon_mp_wtxb.
        // "24" gives index 3, icon_mp_bj, which "8", "40" and "48" share.
        int i = 0;
        if (!TextUtils.isEmpty(curLevel)) {
            switch (curLevel) {
                case "2":
                    i = 1;
                    break;
                case "4":
                    i = 2;
                    break;
                case "8":
                case "24":
                case "40":
                case "48":
                    i = 3;
                    break;
                case "16":
                    i = 4;
                    break;
                case "32":
                    i = 5;
                    break;
                case "64":
                    i = 6;
                    break;
            }
        }
        final int gradeIcon = gradeIcons[i];

        vip_icon = (ImageView) view.findViewById(R.id.titlebar_back_iv);
        TextView tv = (TextView) view.findViewById(R.id.tv);
        SharedPreferences preferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        String mLevel = preferences.getString("lev", "");
        tv.setText("你已经成为" + CommonUtil.getUserGrade(mLevel));

        img = (ImageView) view.findViewById(R.id.imageView2);
        container = (RelativeLayout) view.findViewById(R.id.action_bar_container);
        center = (ImageView) view.findViewById(R.id.center);
        img.setOnClickListener(VipGetDialog.this);

        if (gradeIcon != 0) {
            center.setImageResource(gradeIcon);
            vip_icon.setImageResource(gradeIcon);
            // vip_icon gets the same grade icon but starts fully transparent.
            vip_icon.setAlpha(0);
        }

        // Both img and bt_ensure use this dialog as their listener, so either one starts the same
        // closing animation.
        view.findViewById(R.id.bt_ensure).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // center is made visible first. The container then fades over 300 ms, and center's own
        // movement starts only in that fade's end callback.
        center.setVisibility(View.VISIBLE);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(container, "alpha", 1, 0);
        alpha.setDuration(300).addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                // Example: with img width 200, img top 300 and center height 100, center moves
                // -100 in x and -400 in y. At the same time it scales 2 → 2.5 and its alpha rises
                // 0.8 → 1 over 500 ms.
                ObjectAnimator objtn = ObjectAnimator.ofFloat(center, "translationX", 0, -img.getWidth() / 2);
                ObjectAnimator objtn1 = ObjectAnimator.ofFloat(center, "translationY", 0, -img.getTop() - center.getHeight());
                ObjectAnimator objtn2 = ObjectAnimator.ofFloat(center, "scaleY", 2f, 2.1f, 2.4f, 2.5f);
                ObjectAnimator objtn3 = ObjectAnimator.ofFloat(center, "scaleX", 2f, 2.1f, 2.4f, 2.5f);
                ObjectAnimator objtn4 = ObjectAnimator.ofFloat(center, "alpha", 0.8f, 0.9f, 1f);
                AnimatorSet animatorSet1 = new AnimatorSet();
                animatorSet1.playTogether(objtn, objtn1, objtn2, objtn3, objtn4);
                animatorSet1.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        // Closes the dialog once the icon animation completes.
                        cancel();
                    }
                });
                animatorSet1.setInterpolator(new AccelerateDecelerateInterpolator());
                animatorSet1.setDuration(500);
                animatorSet1.start();
            }
        });
        alpha.start();
    }
}
