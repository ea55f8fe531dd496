/*
 * Lets a logged-in user bind a new email after proving control of their phone with an SMS code.
 * init finds the views, setListener wires the send-code and confirm buttons, and loadData loads
 * the stored user or sends the user to login. getVerify requests a code and starts a one-second
 * Timer whose ticks reach handler, which counts the button label down from total. bindEmail
 * validates the input and checks the code with the server. Only a status of "1" leads to
 * updateEmail, which posts the email and, on success, writes it to the local user record.
 */
package cn.obraro.mobile.sswt.setting.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.zenteria.mobile.library.tools.RegExpValidator;
import cn.obraro.mobile.sswt.BaseActivity;
import cn.obraro.mobile.sswt.R;
import cn.obraro.mobile.sswt.database.MyDBHelper;
import cn.obraro.mobile.sswt.mall.activity.LoginActivity;
import cn.obraro.mobile.sswt.modelnew.BaseBean;
import cn.obraro.mobile.sswt.modelnew.UserInfo;
import cn.obraro.mobile.sswt.utils.GsonUtils;
import cn.obraro.mobile.sswt.utils.LogUtils;
import cn.obraro.mobile.sswt.utils.ParamsList;
import cn.obraro.mobile.sswt.utils.ToastUtils;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class UpdateEmailActivity extends BaseActivity {

    private TextView tv_getverify;
    private TextView tv_conform;
    private EditText et_mobile;
    private EditText et_code;
    private EditText et_email;
    /**
     * Non-null only while a countdown runs; handler cancels and clears it once total drops below
     * 1.
     */
    private Timer timer;
    /**
     * Seconds left on the send-code countdown; loadData and the handler's reset both set it to 60.
     */
    private int total;
    /**
     * Receives one empty message per Timer tick, so the label is changed on the handler's thread
     * rather than the Timer thread. It shows total and then decrements it, so from 60 the label
     * reads 60, 59 … 1. On the sixtieth tick total reaches 0, the timer is cancelled, the label
     * and button are restored, and total goes back to 60 for the next request.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            tv_getverify.setText("" + total);
            total--;
            if (total < 1 && timer != null) {
                timer.cancel();
                timer = null;

                tv_getverify.setText("获取验证码");
                tv_getverify.setEnabled(true);
                total = 60;
            }
        }
    };

    private TextView titlebar_title_tv;
    private ImageView titlebar_back_iv;
    private MyDBHelper dbHelper;

    /**
     * Logged-in user read in loadData. Its mobile and email prefill the form, and updateEmail uses
     * its card number to update the local record.
     */
    private UserInfo mUserInfo;

    @Override
    protected void init() {
        setContentView(R.layout.activity_update_email);
        ViewUtils.inject(this);

        titlebar_title_tv = (TextView) findViewById(R.id.titlebar_title_tv);
        titlebar_back_iv = (ImageView) findViewById(R.id.titlebar_back_iv);
        tv_conform = (TextView) findViewById(R.id.tv_conform);
        et_mobile = (EditText) findViewById(R.id.et_mobile);
        et_code = (EditText) findViewById(R.id.et_code);
        et_email = (EditText) findViewById(R.id.et_email);
        tv_getverify = (TextView) findViewById(R.id.tv_getverify);
    }

    @Override
    protected void setListener() {
        super.setListener();
        tv_conform.setOnClickListener(this);
        tv_getverify.setOnClickListener(this);
        titlebar_back_iv.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        super.loadData();

        // With no stored user the activity opens login and finishes. The return skips the setup
        // below, which calls methods on the user.
        dbHelper = MyDBHelper.getHelper(this);
        mUserInfo = dbHelper.getUserInfo();
        if (mUserInfo == null) {// 没有登录，先登录
            enterActivity(LoginActivity.class);
            finish();
            return;
        }

        titlebar_title_tv.setText(getString(R.string.edit_bind_email));
        et_mobile.setText(mUserInfo.getMobile());

        et_email.setText(mUserInfo.getEmail());
        // Must be set before the first tick, because the handler prints and decrements it without
        // setting it first.
        total = 60;
        if (!TextUtils.isEmpty(mUserInfo.getEmail())) {
            et_email.setText(mUserInfo.getEmail());
        }
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_getverify:
                getVerify();
                break;

            case R.id.tv_conform:
                bindEmail();
                break;
        }
    }

    /**
     * Checks, in order, that the code is non-empty, that the email is non-empty, and that the
     * email passes RegExpValidator.isEmail. It stops at the first failure with a toast. Only then
     * does it post the phone and code for server verification, and the email is bound only after
     * that check succeeds.
     */
    private void bindEmail() {

        final String verify = et_code.getText().toString();
        final String mobile = et_mobile.getText().toString();
        final String email = et_email.getText().toString();
        if (TextUtils.isEmpty(verify)) {
            ToastUtils.showToast(UpdateEmailActivity.this, "验证码不能为空", Toast.LENGTH_SHORT);
            return;
        }

        if (TextUtils.isEmpty(email)) {
            ToastUtils.showToast(UpdateEmailActivity.this, "邮箱地址不能为空", Toast.LENGTH_SHORT);
            return;
        }

        if (!RegExpValidator.isEmail(email)) {
            ToastUtils.showToast(UpdateEmailActivity.this, "无效的邮箱格式", Toast.LENGTH_SHORT);
            return;
        }

        String url = "https://service.example:8012//api/Login/CheckVerify";

        List<NameValuePair> postParameters = new ArrayList<NameValuePair>();
        postParameters.add(new BasicNameValuePair("Mobile", mobile));

        // The signature covers the mobile alone; VerifyCode is added after it and is not in the
        // signed list.
        List<String> signatureParams = new ArrayList<>();
        signatureParams.add(mobile);
        postParameters.add(new BasicNameValuePair("Signature", ParamsList.getParams(signatureParams)));
        postParameters.add(new BasicNameValuePair("VerifyCode", verify));

        RequestParams params = new RequestParams();
        params.addBodyParameter(postParameters);

        showProgressDialog(false);
        requestData(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                stopProgressDialog();
                LogUtils.i(getString(R.string.checkverity_failure) + error.getExceptionCode() + msg);
                Toast.makeText(getApplicationContext(), getString(R.string.checkverity_error), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                stopProgressDialog();
                try {
                    String result = responseInfo.result;
                    BaseBean baseBean = GsonUtils.json2Bean(result, BaseBean.class);
                    if (baseBean.getStatus().equals("1")) {
                        clearSendCodeInfo();
                        updateEmail(email);
                    } else {
                        Toast.makeText(getApplicationContext(), getString(R.string.checkverity_error), Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Sends the user id, the stored password and the new email, plus a signature over those same
     * three values in the same order. Unlike the other requests here, it uses a fresh HttpUtils
     * rather than requestData.
     */
    private void updateEmail(final String email) {
        String url = "https://service.example:8012//api/Login/BindEmail";
        showProgressDialog(false);
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("user_id", mUserID);
        requestParams.addBodyParameter("pwd", mPassWord);
        requestParams.addBodyParameter("Email", email);

        List<String> signatureParams = new ArrayList<>();
        signatureParams.add(mUserID);
        signatureParams.add(mPassWord);
        signatureParams.add(email);
        requestParams.addBodyParameter("Signature", ParamsList.getParams(signatureParams));

        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, url,
                requestParams, new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error,
                                          String msg) {
                        stopProgressDialog();
                        LogUtils.e("errorcode:"
                                + error.getExceptionCode() + "   msg:" + msg);
                        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT)
                                .show();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        stopProgressDialog();
                        try {
                            String result = responseInfo.result;
                            BaseBean baseBean = GsonUtils.json2Bean(result,
                                    BaseBean.class);
                            // Local storage changes only after the server confirms. The record is
                            // keyed by the card number of the user read in loadData, and then the
                            // screen closes.
                            if (baseBean.getStatus().equals("1")) {
                                dbHelper.upUserInfoEmail(mUserInfo.getCardNo(), email);
                                Toast.makeText(getApplicationContext(), "绑定成功", Toast.LENGTH_SHORT)
                                        .show();
                                finish();
                            } else {
                                Toast.makeText(getApplicationContext(), "绑定失败", Toast.LENGTH_SHORT)
                                        .show();
                            }


                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });


    }

    /**
     * Posts the mobile currently in the field, which the user may have edited, and disables the
     * button while sending. Failure re-enables the button; success leaves it disabled and starts
     * the countdown, which re-enables it at the end. The response body is only logged, so any
     * success callback starts the countdown.
     */
    private void getVerify() {

        final String mobile = et_mobile.getText().toString();
        showProgressDialog(false);
        String url = "https://service.example:8012//api/Login/getVerify";

        List<NameValuePair> postParameters = new ArrayList<>();
        postParameters.add(new BasicNameValuePair("mobile", mobile));

        List<String> signatureParams = new ArrayList<>();
        signatureParams.add(mobile);
        postParameters.add(new BasicNameValuePair("Signature", ParamsList.getParams(signatureParams)));

        RequestParams params = new RequestParams();
        params.addBodyParameter(postParameters);
        tv_getverify.setEnabled(false);
        tv_getverify.setText("发送中...");

        requestData(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                stopProgressDialog();
                LogUtils.i("获取验证码失败 返回码是" + error.getExceptionCode() + msg);
                tv_getverify.setText("获取验证码");
                tv_getverify.setEnabled(true);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                LogUtils.i("获取验证码返回:" + responseInfo.result);
                stopProgressDialog();
                // A delay of 0 and a period of 1000 ms give an immediate first tick, so the label
                // switches from the sending text to 60 at once.
                timer = new Timer();
                timer.schedule(new TimerTask() {
                    public void run() {
                        handler.sendEmptyMessage(0);
                    }
                }, 0, 1000);
            }
        });

    }

}
