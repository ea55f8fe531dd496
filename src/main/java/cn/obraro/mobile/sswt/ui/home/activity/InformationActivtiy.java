/*
 * Shows the signed-in member's profile from the local database. loadData gets a UserInfo from
 * MyDBHelper, and initViewData copies each non-null field into its text view, leaving layout
 * defaults for the rest. The avatar is always the bundled member_image drawable drawn with rounded
 * corners. The level comes from mLevel rather than from the stored record.
 */
package cn.obraro.mobile.sswt.ui.home.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obraro.mobile.sswt.BaseActivity;
import cn.obraro.mobile.sswt.R;
import cn.obraro.mobile.sswt.database.MyDBHelper;
import cn.obraro.mobile.sswt.modelnew.UserInfo;
import cn.obraro.mobile.sswt.utils.CommonUtil;

import java.text.DecimalFormat;

/**
 * 个人信息
 */
public class InformationActivtiy extends BaseActivity {

    private TextView mTitle_tv;
    private ImageView mBack_iv;

    private TextView memberTotalScoreText = null; //总积分
    private TextView memberLevelText2 = null;   //等级
    private TextView memberCardNoText = null;   //卡编号
    private TextView memberNameText = null;     //姓名
    private TextView memberNameText2 = null;    //姓名 -同上
    private TextView memberBirthdayText = null; //生日
    private TextView memberPhoneText = null;    //电话
    private ImageView memberHeadImage = null;  //图像

    @Override
    protected void init() {
        setContentView(R.layout.fragment_information);
    }

    @Override
    protected void fillView() {
        super.fillView();
        mTitle_tv = (TextView) findViewById(R.id.titlebar_title_tv);
        mBack_iv = (ImageView) findViewById(R.id.titlebar_back_iv);
        memberHeadImage = (ImageView)findViewById(R.id.member_information_heads_im);
        memberTotalScoreText = (TextView)findViewById(R.id.member_information_total_score_tv);
        memberLevelText2 = (TextView) findViewById(R.id.member_information_member_level_tv_2);
        memberCardNoText = (TextView)findViewById(R.id.member_information_cardno_tv);
        memberNameText = (TextView)findViewById(R.id.member_information_name_tv);
        memberNameText2 = (TextView) findViewById(R.id.member_information_name_tv_2);
        memberPhoneText = (TextView)findViewById(R.id.member_information_phone_tv);
        memberBirthdayText = (TextView)findViewById(R.id.member_information_birthday_tv);
    }

    @Override
    protected void setListener() {
        super.setListener();
        mBack_iv.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        super.loadData();
        mTitle_tv.setText(getString(R.string.person_info));

        loadData(mUserID);

    }

    private void loadData(String userId){
        // getUserInfo takes no id, so the screen shows whatever record the helper returns.
        UserInfo userInfo = MyDBHelper.getHelper(this).getUserInfo();
        //初始化界面数据
        initViewData(userInfo);
    }

    private void initViewData(UserInfo userInfo){
        // With no record every view keeps the text from the layout.
        if(userInfo != null) {

            // The try covers only the avatar, so a failed decode or rounding still lets the other
            // fields be filled.
            try {
                //头像部分
                Bitmap pBitmap = BitmapFactory.decodeResource(getResources(),
                        R.drawable.member_image);
                memberHeadImage.setImageBitmap(CommonUtil
                        .getRoundedCornerBitmap(pBitmap));
            }catch (Exception e){
                e.printStackTrace();
            }

            //名字部分
            if(userInfo.getName() != null){
                memberNameText.setText(userInfo.getName());
                memberNameText2.setText(userInfo.getName());
            }

            //生日部分
            if(userInfo.getBirthday() != null){
                memberBirthdayText.setText(userInfo.getBirthday());
            }

            //手机号
            if(userInfo.getMobile() != null){
                memberPhoneText.setText(userInfo.getMobile());
            }

            //总积分
            if(userInfo.getSumScore() != null){
                // No grouping and always two decimals, so a stored "1234.5" shows as "1234.50"; a
                // non-numeric score throws, because the try above does not reach this line.
                DecimalFormat df = new DecimalFormat("######0.00");
                String sumScore = df.format(Double.valueOf(userInfo.getSumScore()));
                memberTotalScoreText.setText(sumScore);
            }
            //等级
            String levelFormat = CommonUtil.getUserGrade(mLevel);
            memberLevelText2.setText(levelFormat);

            //卡编号
            if(userInfo.getCardNo() != null){
                memberCardNoText.setText(userInfo.getCardNo());
            }
        }
    }


    @Override
    public void onClick(View v) {
        // Does not call super.onClick, so only the back arrow is handled here.
        switch (v.getId()) {
            case R.id.titlebar_back_iv:
                finish();
                break;
            default:
                break;
        }
    }
}
