/*
 * Changes the six-digit payment password after checking the three entered values locally.
 * setPayPsw validates their length and the confirmation. sendPost2Server then posts the old and
 * new values AES-encrypted, together with the user id, the stored login password and a signature.
 * The screen closes only when the server answers with status "1".
 */
package cn.obraro.mobile.sswt.setting.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenteria.mobile.library.widgets.Toast;
import cn.obraro.mobile.sswt.BaseActivity;
import cn.obraro.mobile.sswt.R;
import cn.obraro.mobile.sswt.modelnew.BaseBean;
import cn.obraro.mobile.sswt.utils.AESHelper;
import cn.obraro.mobile.sswt.utils.GsonUtils;
import cn.obraro.mobile.sswt.utils.LogUtils;
import cn.obraro.mobile.sswt.utils.ParamsList;
import cn.obraro.mobile.sswt.utils.UIUtils;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class UpdatePayPswActivity extends BaseActivity{

    @ViewInject(R.id.et_sfzhm)
    private EditText et_oldpsw;//原密码

    @ViewInject(R.id.et_paypsw)
    private EditText et_paypsw;

    @ViewInject(R.id.et_paypsw2)
    private EditText et_paypsw2;

    @ViewInject(R.id.tv_conform)
    private TextView tv_conform;

    @ViewInject(R.id.titlebar_title_tv)
    private TextView titlebar_title_tv;

    @ViewInject(R.id.titlebar_back_iv)
    private ImageView titlebar_back_iv;

    @Override
    protected void init() {
        setContentView(R.layout.updatepsw_activity);
        ViewUtils.inject(this);
    }

    @Override
    protected void setListener() {
        super.setListener();
        tv_conform.setOnClickListener(this);
        titlebar_back_iv.setOnClickListener(this);

    }

    @Override
    protected void loadData() {
        super.loadData();
        titlebar_title_tv.setText(UIUtils.getString(R.string.update_paypsw));
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.tv_conform:
                setPayPsw();
                break;
        }

    }

    /**
     * Every field must be exactly six characters long; "12345" or "1234567" in any one of them
     * shows psw_error_msg. Only then is the new value compared with its confirmation. The old
     * value is not checked locally and is left to the server.
     */
    private void setPayPsw() {

        String old_pay_pwd = et_oldpsw.getText().toString();
        String paypsw = et_paypsw.getText().toString();
        String paypsw2 = et_paypsw2.getText().toString();

        if (old_pay_pwd.length() != 6 || paypsw.length() != 6 || paypsw2.length() != 6) {
            Toast.makeText(UpdatePayPswActivity.this, getString(R.string.psw_error_msg), android.widget.Toast.LENGTH_SHORT).show();
            return;
        }

        if (!paypsw.equals(paypsw2)) {
            Toast.makeText(UpdatePayPswActivity.this, getString(R.string.psw2_not_same), android.widget.Toast.LENGTH_SHORT).show();
            return;
        }


        sendPost2Server(old_pay_pwd, paypsw);     //向服务器提交设置密码

    }

    private void sendPost2Server(String old_pay_pwd, String paypsw) {
        String url = "https://service.example:8012//api/Login/ChangePayPassword";
        showProgressDialog(false);
        final RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("user_id", mUserID);
        requestParams.addBodyParameter("pwd", mPassWord);
        requestParams.addBodyParameter("old_pay_pwd", AESHelper.encrypt(old_pay_pwd));
        requestParams.addBodyParameter("pay_pwd", AESHelper.encrypt(paypsw));

        // The signature list repeats the body values in the same order: user id, stored password,
        // encrypted old value, encrypted new value.
        List<String> signatureParams = new ArrayList<>();
        signatureParams.add(mUserID);
        signatureParams.add(mPassWord);
        signatureParams.add(AESHelper.encrypt(old_pay_pwd));
        signatureParams.add(AESHelper.encrypt(paypsw));
        requestParams.addBodyParameter("Signature", ParamsList.getParams(signatureParams));

        HttpUtils httpUtils = new HttpUtils();
        httpUtils.configCurrentHttpCacheExpiry(10000);
        httpUtils.send(HttpRequest.HttpMethod.POST, url,
                requestParams, new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error,
                                          String msg) {
                        stopProgressDialog();
                        LogUtils.e("errorcode:"
                                + error.getExceptionCode() + "   msg:" + msg);
                        Toast.makeText(getApplicationContext(), msg, android.widget.Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        stopProgressDialog();
                        // Declared outside the try so the catch can append it. If the exception
                        // comes before it is assigned, the toast text ends in "null". A non-"1"
                        // reply appends the whole raw body to the message.
                        String result = null;
                        try {
                            result = responseInfo.result;
                            BaseBean baseBean = GsonUtils.json2Bean(result, BaseBean.class);
                            if (baseBean.getStatus().equals("1")) {
                                Toast.makeText(getApplicationContext(), getString(R.string.update_psw_success), android.widget.Toast.LENGTH_SHORT).show();
                                finish();
                            } else {
                                Toast.makeText(getApplicationContext(), getString(R.string.update_psw_failure) + result, android.widget.Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(), getString(R.string.update_psw_failure) + result, android.widget.Toast.LENGTH_LONG).show();
                        }

                    }
                });


    }

}
