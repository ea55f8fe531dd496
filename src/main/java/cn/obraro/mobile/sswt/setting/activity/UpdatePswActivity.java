/*
 * Changes the login password. updatePsw hashes the entered old password and compares it with the
 * stored one before anything is sent. sendPost2Server posts the new password AES-encrypted. On
 * status "1" it stores the new password's upper-case MD5 in both SharedPreferences and the local
 * user table, so the hash kept on the device matches the new password.
 */
package cn.obraro.mobile.sswt.setting.activity;

import android.content.ContentValues;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenteria.mobile.library.widgets.Toast;
import cn.obraro.mobile.sswt.BaseActivity;
import cn.obraro.mobile.sswt.R;
import cn.obraro.mobile.sswt.database.MyDBHelper;
import cn.obraro.mobile.sswt.modelnew.BaseBean;
import cn.obraro.mobile.sswt.utils.AESHelper;
import cn.obraro.mobile.sswt.utils.GsonUtils;
import cn.obraro.mobile.sswt.utils.LogUtils;
import cn.obraro.mobile.sswt.utils.MD5;
import cn.obraro.mobile.sswt.utils.ParamsList;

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

public class UpdatePswActivity extends BaseActivity {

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
        setContentView(R.layout.updatepaypsw_actvity);
        // Fills the @ViewInject fields that setListener and loadData use, so it must run after
        // setContentView and before them.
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
        titlebar_title_tv.setText(getString(R.string.update_psw));

    }
    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.tv_conform:
                updatePsw();
                break;
        }

    }

    /**
     * Checks run in order: the two new entries must match, then the hash of the old entry must
     * equal mPassWord. Only the first failing check shows a toast, so a correct old password with
     * mismatched new entries reports psw2_not_same. There is no length or empty check, so two
     * empty new fields pass the first test.
     */
    private void updatePsw() {
        String oldPsw = et_oldpsw.getText().toString();
        // the stored login password is an upper-case MD5 hash
        oldPsw = MD5.MD5(oldPsw).toUpperCase();
        String newPsw = et_paypsw.getText().toString();
        String newPsw2 = et_paypsw2.getText().toString();
        if (!newPsw.equals(newPsw2)) {
            Toast.makeText(UpdatePswActivity.this, getString(R.string.psw2_not_same), android.widget.Toast.LENGTH_SHORT).show();
        }else if(!oldPsw.equals(mPassWord)){
            Toast.makeText(UpdatePswActivity.this, getString(R.string.oldpsw_error), android.widget.Toast.LENGTH_SHORT).show();
        }else{
            sendPost2Server(newPsw);     //向服务器提交设置密码
        }

    }

    private void sendPost2Server(String psw) {
        String url = "https://service.example:8012//api/Login/ChangePassword";
        showProgressDialog(false);
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("user_id", mUserID);
        requestParams.addBodyParameter("pwd", mPassWord);
        // The new password is sent AES-encrypted; its MD5 is computed only after the server
        // accepts it.
        requestParams.addBodyParameter("new_pwd_plain", AESHelper.encrypt(psw));

        List<String> signatureParams = new ArrayList<>();
        signatureParams.add(mUserID);
        signatureParams.add(mPassWord);
        // The signature list follows the body order: user id, stored password, encrypted new
        // password.
        signatureParams.add(AESHelper.encrypt(psw));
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
                        // Kept outside the try so the failure toasts can append the raw body, or
                        // "null" if the exception comes before assignment.
                        String result = null;
                        try {
                            result = responseInfo.result;
                            BaseBean baseBean = GsonUtils.json2Bean(result, BaseBean.class);
                            if (baseBean.getStatus().equals("1")) {
                                Toast.makeText(getApplicationContext(), getString(R.string.update_userpsw_success), android.widget.Toast.LENGTH_SHORT).show();
                                // 保存新密码的 MD5：之后的请求和重新登录都用它
                                String newPwd = MD5.MD5(psw).toUpperCase();
                                // commit writes synchronously, so the new hash is saved before
                                // finish closes the screen.
                                getSharedPreferences("user", MODE_PRIVATE).edit().putString("userpassword", newPwd).commit();
                                MyDBHelper helper = MyDBHelper.getHelper(UpdatePswActivity.this);
                                helper.open();
                                ContentValues values = new ContentValues();
                                values.put("pwd", newPwd);
                                // A null where clause rewrites the pwd column in every row of
                                // TABLE_USER, not only the current user's.
                                helper.getDB().update(MyDBHelper.TABLE_USER, values, null, null);
                                helper.close();
                                finish();
                            } else {
                                Toast.makeText(getApplicationContext(), getString(R.string.update_userpsw_failure) + result, android.widget.Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(), getString(R.string.update_userpsw_failure) + result, android.widget.Toast.LENGTH_LONG).show();
                        }

                    }
                });


    }
}
