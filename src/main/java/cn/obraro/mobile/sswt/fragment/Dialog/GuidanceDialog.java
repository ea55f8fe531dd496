/*
 * Shows a member card in a full-screen translucent dialog, plays a single flip-and-fly-away
 * sequence, then dismisses itself. The constructor loads the user record first, so init can fill
 * in the card number, name, grade and background image. Once the container has been laid out,
 * applyRotation starts a delayed 3D rotation. Its listener, DisplayNextView, posts SwapViews to
 * change the visible face and turn it back into view. It also starts a shrinking, fading move
 * toward the top left that cancels the dialog when it ends. The inner classes share the outer
 * fields: the views, mUserInfo and context.
 */
package cn.obraro.mobile.sswt.fragment.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obraro.mobile.sswt.MainActivity;
import cn.obraro.mobile.sswt.R;
import cn.obraro.mobile.sswt.database.MyDBHelper;
import cn.obraro.mobile.sswt.modelnew.UserInfo;
import cn.obraro.mobile.sswt.ui.home.animation.Rotate3dAnimation;
import cn.obraro.mobile.sswt.utils.CommonUtil;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

public class GuidanceDialog extends Dialog implements View.OnClickListener {

    private static final String TAG = "GuidanceDialog";
    private final Context context;

    /**
     * mUserInfo must be assigned before init() runs, because initCardNOInfo reads it while the
     * layout is being filled; a null record leaves the layout's own texts and image in place.
     */
    public GuidanceDialog(Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        this.context = context;
        MyDBHelper dbHelper = MyDBHelper.getHelper(context);
        mUserInfo = dbHelper.getUserInfo();
        init();
    }

    /**
     * Field initializers run before the constructor body, so these limits are already set when the
     * constructor calls init(). They act as upper bounds, checked in ascending order.
     */
    private int cardTypeLimit1 = 101;
    private int cardTypeLimit2 = 102;
    private int cardTypeLimit3 = 104;


    protected void init() {
        View view = View.inflate(context, R.layout.guidance_dialog, null);
        setContentView(view);
        cardNoText = (TextView) view.findViewById(R.id.member_card_no);
        member_card_createtime_text = (TextView) view.findViewById(R.id.member_card_createtime_text);
        cardnoMessageTextview = (TextView) view.findViewById(R.id.cardno_message_textview);

        cardnoFrontLayout = (LinearLayout) view.findViewById(R.id.ewallet_cardno_front);
        cardnoBarkgroundLayout = (LinearLayout) view.findViewById(R.id.ewallet_cardno_barkground);
        cardNameText = (TextView) view.findViewById(R.id.member_card_name);
        vip_grade = (TextView) view.findViewById(R.id.vip_grade);
        cardBgImg = (ImageView) view.findViewById(R.id.card_bg_image);
        initCardNOInfo();

        mContainer = (RelativeLayout) view.findViewById(R.id.container);
        ewallet_cardno_barkground = (LinearLayout) view.findViewById(R.id.ewallet_cardno_barkground);
        // The container's width, height and top are zero until the first layout pass. The rotation
        // is therefore started from a global layout callback, where the centre point and the later
        // translation distances can be computed from real sizes.
        mContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Log.e(TAG, -mContainer.getTop() + "");
                Log.e(TAG, -mContainer.getWidth() + "");
                applyRotation(0, 360, 270);

                // Removing the listener limits the flip to a single run; otherwise every later
                // layout pass would start the whole sequence again.
                mContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
    }

    TextView cardNoText, member_card_createtime_text, cardnoMessageTextview, cardNameText, vip_grade;
    LinearLayout cardnoFrontLayout, cardnoBarkgroundLayout, ewallet_cardno_barkground;//--翻转动画布局--//

    @Override
    public void onClick(View view) {
    }

    private void initCardNOInfo() {
        if (mUserInfo != null) {
            if (!TextUtils.isEmpty(mUserInfo.getCardNo())) {
                cardNoText.setText("NO." + mUserInfo.getCardNo());
            }
            if (!TextUtils.isEmpty(mUserInfo.getName())) {
                cardNameText.setText(mUserInfo.getName());
            }

            SharedPreferences preferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
            // A missing "lev" key yields an empty string, which is still passed to
            // CommonUtil.getUserGrade.
            String level = preferences.getString("lev", "");
            vip_grade.setText(CommonUtil.getUserGrade(level));
            if (!TextUtils.isEmpty(mUserInfo.getCardType())) {
                // The card type text is parsed as an int, so a non-numeric value throws
                // NumberFormatException here. Examples: 101 or 102 pick member_card_v0, 103 or 104
                // pick member_card_v2, and 105 leaves the layout's image unchanged.
                int cardType = Integer.valueOf(mUserInfo.getCardType());
                if (cardType <= cardTypeLimit1) {
                    cardBgImg.setImageResource(R.drawable.member_card_v0);
                } else if (cardType <= cardTypeLimit2) {
                    cardBgImg.setImageResource(R.drawable.member_card_v0);
                } else if (cardType <= cardTypeLimit3) {
                    cardBgImg.setImageResource(R.drawable.member_card_v2);
                }
            }
        }
    }

    UserInfo mUserInfo;
    ImageView cardBgImg;


    /**
     * Listens to the first rotation. mPosition decides which face SwapViews shows and whether the
     * creation-time line is shown or hidden.
     */
    private final class DisplayNextView implements Animation.AnimationListener {
        private final int mPosition;

        private DisplayNextView(int position) {
            mPosition = position;
        }

        public void onAnimationStart(Animation animation) {
        }

        // 动画结束之后的效果动画
        public void onAnimationEnd(Animation animation) {
            // Posting defers the face swap to the container's message queue, so it runs after this
            // animation callback returns rather than inside it.
            mContainer.post(new SwapViews(mPosition));
            //切换动画

            if (mPosition == 0) {
                //翻转后正面显示
                member_card_createtime_text.setVisibility(View.VISIBLE);
                if (mUserInfo != null) {
                    member_card_createtime_text.setText("注册时间:" + mUserInfo.getCreateTime());
                }
            } else {
                member_card_createtime_text.setVisibility(View.GONE);
            }

            AnimatorSet animatorSet = new AnimatorSet();
            // Example: with width 400, top 300 and height 200, the container moves -200 in x and
            // -500 in y. That takes it fully above its own top edge while it scales to 0 and its
            // alpha drops 1 → 0.25 → 0.
            ObjectAnimator objtn = ObjectAnimator.ofFloat(mContainer, "translationX", 0, -mContainer.getWidth() / 2);
            ObjectAnimator objtn1 = ObjectAnimator.ofFloat(mContainer, "translationY", 0, -mContainer.getTop() - mContainer.getHeight());
            ObjectAnimator objtn2 = ObjectAnimator.ofFloat(mContainer, "scaleY", 1, 0.5f, 0);
            ObjectAnimator objtn3 = ObjectAnimator.ofFloat(mContainer, "scaleX", 1, 0.5f, 0);
            ObjectAnimator objtn4 = ObjectAnimator.ofFloat(mContainer, "alpha", 1, 0.5f * 0.5f, 0);
            animatorSet.playTogether(objtn, objtn1, objtn2, objtn3, objtn4);
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // cancel() here is the enclosing Dialog's, so the dialog closes only after the
                    // fly-away has finished.
                    cancel();
                }
            });
            animatorSet.setInterpolator(new LinearInterpolator());
            // The start delay counts from the end of the first rotation. The 500 ms turn started
            // by SwapViews finishes inside it, so the card rests about 500 ms before flying for
            // 1000 ms. From layout, that is roughly 900 + 500 + 1000 + 1000 = 3400 ms until
            // cancel.
            animatorSet.setDuration(1000).setStartDelay(1000);
            animatorSet.start();
        }

        public void onAnimationRepeat(Animation animation) {
        }
    }

    RelativeLayout mContainer;

    private final class SwapViews implements Runnable {
        private final int mPosition;

        public SwapViews(int position) {
            mPosition = position;
        }

        public void run() {
            // The centre is recomputed when the Runnable runs, so it reflects the container's size
            // at that moment.
            final float centerX = mContainer.getWidth() / 2.0f;
            final float centerY = mContainer.getHeight() / 2.0f;
            float depthZ = Float.valueOf(CommonUtil.dp2px(context, 180));
            Rotate3dAnimation rotation;

            // Positions of zero or more show the back layout; negative positions show the front
            // and set MainActivity.isTurnOverCard. Both branches rotate 90 → 0, so the new face
            // turns in from edge-on.
            if (mPosition > -1) {
                cardnoMessageTextview.setTextColor(context.getResources().getColor(R.color.black));
                cardnoFrontLayout.setVisibility(View.GONE);
                cardnoBarkgroundLayout.setVisibility(View.VISIBLE);
                cardnoBarkgroundLayout.requestFocus();
                rotation = new Rotate3dAnimation(90, 0, centerX, centerY, depthZ, false);
            } else {
                MainActivity.isTurnOverCard = true;
                cardnoMessageTextview.setVisibility(View.GONE);
                cardnoBarkgroundLayout.setVisibility(View.GONE);
                cardnoFrontLayout.setVisibility(View.VISIBLE);
                cardnoFrontLayout.requestFocus();
                rotation = new Rotate3dAnimation(90, 0, centerX, centerY, depthZ, false);
            }

            rotation.setDuration(500);
            // fillAfter keeps the final rotation applied after the animation ends, so the card
            // stays at its end position.
            rotation.setFillAfter(true);
            rotation.setInterpolator(new DecelerateInterpolator());

            mContainer.startAnimation(rotation);

        }
    }

    /**
     * Builds the first rotation about the container's centre and hands position to
     * DisplayNextView, which chains the rest of the sequence; init calls it with 0, 360, 270.
     */
    private void applyRotation(int position, float start, float end) {

        // Find the center of the container
        final float centerX = mContainer.getWidth() / 2.0f;
        final float centerY = mContainer.getHeight() / 2.0f;
        float depthZ = Float.valueOf(CommonUtil.dp2px(context, 180));

        // Create a new 3D rotation with the supplied parameter
        // The animation listener is used to trigger the next animation
        final Rotate3dAnimation rotation = new Rotate3dAnimation(start, end, centerX, centerY, depthZ, true);
        rotation.setDuration(500);
        rotation.setFillAfter(true);
        rotation.setInterpolator(new AccelerateInterpolator());
        // The 900 ms offset leaves the card still on screen before it starts turning.
        rotation.setStartOffset(900);

        rotation.setAnimationListener(new DisplayNextView(position));
        mContainer.startAnimation(rotation);
    }

}
