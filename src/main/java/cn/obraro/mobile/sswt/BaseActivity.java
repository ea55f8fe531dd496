/*
 * Base screen class that runs a fixed setup sequence on creation and holds the logged-in user's
 * credentials, read from shared preferences. It also offers helpers for HTTP requests, a single
 * reusable progress dialog, prompt dialogs and an SMS-code countdown that is saved to disk.
 * Subclasses must call setContentView in init(), because fillView() runs next and looks up views
 * that exist only after it. mProgressDialog is state shared by the dialog helpers:
 * showProgressDialog reuses it while it is showing, and stopProgressDialog dismisses it and clears
 * it.
 */
package cn.obraro.mobile.sswt;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import cn.obraro.mobile.sswt.constant.Constant;
import cn.obraro.mobile.sswt.http.HttpUtils;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * 所有界面的基类。onCreate 依次调用 getUserIdAndPasw()、init()（setContentView）、fillView()（查找控件）、
 * setListener()、loadData()。标题栏返回按钮（R.id.titlebar_back_iv）的点击在 onClick 中关闭界面。
 */
public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {

    /** 验证码倒计时秒数 */
    private static final int SEND_CODE_SECONDS = 60;

    /** 登录用户，未登录时为 ""（取自配置 "user"） */
    public String mUserID = "";
    /** 登录密码的大写 MD5，未登录时为 "" */
    public String mPassWord = "";
    /** 会员等级代码，未登录时为 "" */
    public String mLevel = "";

    protected DisplayImageOptions mOptions;

    /**
     * Holds at most one dialog at a time. It is null before the first show and after every
     * stopProgressDialog.
     */
    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Credentials are read first, so init() and the later steps, including any request in
        // loadData, already see mUserID, mPassWord and mLevel.
        getUserIdAndPasw();
        init();
        fillView();
        setListener();
        loadData();
    }

    /** 设置布局 */
    protected abstract void init();

    /** 查找控件 */
    protected void fillView() {
    }

    /** 设置监听 */
    protected void setListener() {
    }

    /** 加载数据 */
    protected void loadData() {
    }

    @Override
    public void onClick(View v) {
        // Subclasses that register other views with this listener must call super.onClick, or the
        // back button stops closing the screen.
        if (v.getId() == R.id.titlebar_back_iv) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // The dialog is closed before super.onDestroy so its window does not outlive the activity.
        stopProgressDialog();
        super.onDestroy();
    }

    /**
     * 从配置 "user" 读取登录信息（userid、userpassword、lev），没有时为 ""
     */
    public void getUserIdAndPasw() {
        // Subclasses call this again before user actions, so that a login finished on another
        // screen after onCreate is picked up.
        SharedPreferences sp = getSharedPreferences(Constant.SHARE_PREFERENCES_USER, Context.MODE_PRIVATE);
        mUserID = sp.getString("userid", "");
        mPassWord = sp.getString("userpassword", "");
        mLevel = sp.getString("lev", "");
    }

    public void enterActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    /**
     * 见 http.HttpUtils.requestData
     */
    public void requestData(HttpRequest.HttpMethod method, String url, RequestParams params,
                            RequestCallBack<String> callBack) {
        HttpUtils.getInstance(getApplicationContext()).requestData(method, url, params, callBack);
    }

    public void showProgressDialog(boolean cancelable) {
        showProgressDialog(cancelable, null);
    }

    public void showProgressDialog(String msg) {
        showProgressDialog(false, msg);
    }

    /**
     * 显示等待框；已显示时只更新文字
     *
     * @param msg 为 null 时显示“加载中...”
     */
    public void showProgressDialog(boolean cancelable, String msg) {
        // A dialog is never shown on an activity that is finishing, because its window is going
        // away.
        if (isFinishing()) {
            return;
        }
        String text = msg == null ? "加载中..." : msg;
        // A dialog that is already visible is updated in place, so repeated calls, such as a
        // second request starting, never stack two dialogs.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.setMessage(text);
            mProgressDialog.setCancelable(cancelable);
            return;
        }
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage(text);
        mProgressDialog.setCancelable(cancelable);
        // Touching outside never dismisses the dialog. When cancelable is true, only the back key
        // can close it.
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.show();
    }

    /**
     * 关闭等待框，没有显示时什么也不做
     */
    public void stopProgressDialog() {
        if (mProgressDialog != null) {
            if (mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
            // Dropping the reference lets the next showProgressDialog build a fresh dialog.
            mProgressDialog = null;
        }
    }

    /**
     * 提示框：确定按钮；listener2 不为 null 时还有取消按钮
     */
    public void showDialogForPrompt(String title, String msg, DialogInterface.OnClickListener listener,
                                    DialogInterface.OnClickListener listener2) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton(getString(R.string.ok_label), listener);
        // With a null listener the OK button still appears and only closes the dialog.
        if (listener2 != null) {
            builder.setNegativeButton(getString(R.string.cancel_label), listener2);
        }
        builder.show();
    }

    private SharedPreferences getSendCodeInfo() {
        return getSharedPreferences(Constant.SHARE_SEND_CODE_INFO, Context.MODE_PRIVATE);
    }

    /**
     * 记录向该手机号发送验证码的时间，开始 60 秒倒计时
     */
    public void saveSendCodeTimes(String mobile) {
        // The mobile number and the current time in milliseconds are written together, and
        // commit() writes synchronously. The countdown therefore survives leaving the screen or
        // restarting the app.
        getSendCodeInfo().edit()
                .putString(Constant.SHARE_SEND_CODE_MOBILE, mobile)
                .putLong(Constant.SHARE_SEND_CODE_DATE, System.currentTimeMillis())
                .commit();
    }

    public String getSendCodeMobile() {
        return getSendCodeInfo().getString(Constant.SHARE_SEND_CODE_MOBILE, "");
    }

    /**
     * @return 倒计时剩余秒数（1-60）；没有进行中的倒计时时为 60
     */
    public int getSendCodeTims() {
        // 0 is the default when nothing has been saved or after clearSendCodeInfo, which means no
        // countdown is running.
        long sendTime = getSendCodeInfo().getLong(Constant.SHARE_SEND_CODE_DATE, 0);
        if (sendTime == 0) {
            return SEND_CODE_SECONDS;
        }
        // Example: a code sent 15 500 ms ago gives 60 - 15 = 45 seconds left. Integer division
        // drops the partial second.
        long left = SEND_CODE_SECONDS - (System.currentTimeMillis() - sendTime) / 1000;
        // After 60 seconds the value is 0 or negative. It exceeds 60 only if the clock is now
        // earlier than the saved time. Both cases return 60.
        if (left <= 0 || left > SEND_CODE_SECONDS) {
            return SEND_CODE_SECONDS;
        }
        return (int) left;
    }

    public void clearSendCodeInfo() {
        // Clears both the mobile number and the time, so getSendCodeTims returns 60 and
        // getSendCodeMobile returns "".
        getSendCodeInfo().edit().clear().commit();
    }
}
