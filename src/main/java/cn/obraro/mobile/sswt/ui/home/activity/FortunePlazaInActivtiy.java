/*
 * Lets the user add money to an account through the UnionPay payment plugin. A tap on the confirm
 * button reuses the stored transaction number mTN if there is one. Otherwise it posts the amount,
 * user credentials and a signature to the recharge endpoint and hands the returned number to
 * UPPayAssistEx.startPay. The plugin's answer arrives in onActivityResult, which clears mTN and
 * records success in isPaySuccess. The back key then saves an "out_success" flag when the payment
 * succeeded. A text watcher keeps the amount to two decimals without leading zeros and clears mTN
 * on every edit.
 */
package cn.obraro.mobile.sswt.ui.home.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.zenteria.mobile.library.tools.InputUtils;
import cn.obraro.mobile.sswt.BaseActivity;
import cn.obraro.mobile.sswt.R;
import cn.obraro.mobile.sswt.http.HttpUtils;
import cn.obraro.mobile.sswt.http.callback.ObjectResponseCallback;
import cn.obraro.mobile.sswt.modelnew.UnionPaymentInfo;
import cn.obraro.mobile.sswt.utils.ParamsList;

import com.unionpay.UPPayAssistEx;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 转入
 */
public class FortunePlazaInActivtiy extends BaseActivity implements
        Handler.Callback {

    private EditText inMoneyEd = null;
    private Button inSuerBtn = null;
    //银联支付
    public static final int PLUGIN_NOT_INSTALLED = -1;
    /**
     * Return codes of UPPayAssistEx.startPay as compared in doStartUnionPayPlugin; only the
     * not-installed and need-upgrade codes lead to the install prompt.
     */
    public static final int PLUGIN_VALID = 0;
    public static final int PLUGIN_NEED_UPGRADE = 2;

    /**
     * Passed unchanged as the mode argument of every startPay call in this class.
     */
    private String mMode = "00";
    /**
     * An empty string means no transaction number yet. It is set after a successful recharge
     * request and cleared by a success, fail or cancel result or by a change of the amount. While
     * it is set, a tap reuses it.
     */
    private String mTN = "";
    private ImageView mBack_iv;
    private TextView mTitle_tv;


    /**
     * Set only by onActivityResult and read by setBackstates when the back key is pressed.
     */
    private boolean isPaySuccess = false;

    private ImageView phone2mall; //拨打商场电话

    @Override
    protected void init() {
        setContentView(R.layout.activity_fortune_plaza_in);
    }

    @Override
    protected void fillView() {
        super.fillView();

        mBack_iv = (ImageView) findViewById(R.id.titlebar_back_iv);
        mTitle_tv = (TextView) findViewById(R.id.titlebar_title_tv);
        inMoneyEd = (EditText) findViewById(R.id.activity_fortune_plaza_in_ed);
        inSuerBtn = (Button) findViewById(R.id.activity_fortune_plaza_in_btn);
        phone2mall = (ImageView) findViewById(R.id.phone2mall);

    }

    @Override
    protected void loadData() {
        super.loadData();

        mTitle_tv.setText(R.string.rool_in);

    }

    @Override
    protected void setListener() {
        super.setListener();

        mBack_iv.setOnClickListener(this);
        inSuerBtn.setOnClickListener(this);
        // The watcher is an inner class that writes back into inMoneyEd and clears mTN, so every
        // keystroke can discard a pending transaction number.
        inMoneyEd.addTextChangedListener(new EditChangedListener());
        phone2mall.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.activity_fortune_plaza_in_btn:
                String money = inMoneyEd.getText().toString();
                // Only an empty field is stopped here; any other text the watcher leaves, for
                // example "0.", is sent as the amount.
                if (TextUtils.isEmpty(money)) {
                    Toast.makeText(FortunePlazaInActivtiy.this, getString(R.string.into_des), Toast.LENGTH_SHORT).show();
                } else {
                    InputUtils.hideInputMethod(inMoneyEd);//输完之后将键盘下去
                    //已有交易流水号时直接发起支付
                    if (!mTN.equals("")) {
                        doStartUnionPayPlugin(this, mTN, mMode);
                    } else {

                        String uri = "https://api.example:8012//api/UPMP/recharge";

                        List<NameValuePair> postParameters = new ArrayList<NameValuePair>();

                        postParameters.add(new BasicNameValuePair("user_id", mUserID));
                        postParameters.add(new BasicNameValuePair("pwd", mPassWord));
                        postParameters.add(new BasicNameValuePair("amount",
                                inMoneyEd.getText().toString()));
                        // The signature is built from the same user id, password and field text
                        // that are sent above, so all three must be read the same way for the
                        // request to match.
                        postParameters.add(new BasicNameValuePair("Signature",
                                ParamsList.getParams(mUserID,
                                mPassWord, inMoneyEd.getText().toString())));

                        HttpUtils httpUtils = HttpUtils.getInstance(FortunePlazaInActivtiy.this);
                        Class<UnionPaymentInfo> clazz = UnionPaymentInfo.class;
                        httpUtils.post(this, uri, postParameters, clazz, new ObjectResponseCallback<Object>() {
                            @Override
                            public void onCompleted(Throwable e, Object result) {
                                stopProgressDialog();
                                if (e != null) {
                                    Toast.makeText(FortunePlazaInActivtiy.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                                } else {
                                    UnionPaymentInfo unionPaymentInfo = (UnionPaymentInfo) result;
                                    String status = unionPaymentInfo.getStatus();
                                    // Any status other than "1" shows the server's error message
                                    // and leaves mTN empty, so the next tap asks for a new number.
                                    if (!status.equals("1")) {
                                        Toast.makeText(FortunePlazaInActivtiy.this, unionPaymentInfo.getErrMsg(), Toast.LENGTH_SHORT).show();
                                    } else {
                                        // Kept so that a later tap reuses this number instead of
                                        // requesting another, for example after the plugin install
                                        // prompt; a payment result or any edit of the amount
                                        // clears it.
                                        mTN = unionPaymentInfo.getTn();
                                        doStartUnionPayPlugin(FortunePlazaInActivtiy.this, unionPaymentInfo.getTn(), mMode);
                                    }
                                }
                            }
                        });
                    }
                }
                break;
            case R.id.phone2mall:

                // ACTION_VIEW on a tel: URI opens the dialer with the number filled in rather than
                // placing the call at once.
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("tel:000-00000000"));

                startActivity(intent);

                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * 返回时保存支付状态并关闭页面
     */
    private void setBackstates() {
        // Only a successful payment writes the flag; a failed or cancelled one leaves any earlier
        // value in the "sample" preferences untouched.
        if (isPaySuccess) {
            SharedPreferences pre = getSharedPreferences("sample",
                    MODE_PRIVATE);
            SharedPreferences.Editor editor = pre.edit();
            editor.putBoolean("out_success", true);
            // commit writes synchronously, so the flag is stored before the activity finishes.
            editor.commit();
            finish();
        } else {
            finish();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Handler.Callback entry that treats msg.obj as a transaction number; a null or empty
        // value shows a network error dialog instead of starting the plugin.
        if (msg.obj == null || ((String) msg.obj).length() == 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("错误提示");
            builder.setMessage("网络连接失败,请重试!");
            builder.setNegativeButton("确定",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            dialog.dismiss();
                        }
                    });
            builder.create().show();
        } else {
            String tn = (String) msg.obj;
            doStartUnionPayPlugin(this, tn, mMode);
        }
        // Returning false lets the Handler's own handleMessage run as well.
        return false;
    }

    public void doStartUnionPayPlugin(Activity activity, String spTn, String
            mode) {
        // Starts the plugin for this transaction number; the payment result comes back later
        // through onActivityResult, not as this return value.
        int ret = UPPayAssistEx.startPay(this, null, null, spTn, mode);
        if (ret == PLUGIN_NEED_UPGRADE || ret == PLUGIN_NOT_INSTALLED) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("提示");
            builder.setMessage("完成购买需要安装银联支付控件，是否安装？");
            // The dialog cannot be dismissed by back or an outside tap, so the user must choose
            // one of the two buttons.
            builder.setCancelable(false);

            // The roles are swapped against the labels: the negative button, labelled 确定, starts
            // the plugin install, and the positive button, labelled 取消, only dismisses.
            builder.setNegativeButton("确定",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            try {
                                UPPayAssistEx.installUPPayPlugin
                                        (FortunePlazaInActivtiy.this);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
            builder.setPositiveButton("取消", new DialogInterface
                    .OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }

            });

            builder.create().show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null result leaves mTN and isPaySuccess unchanged and shows nothing.
        if (data != null) {
            //解析返回码
            String str = data.getExtras().getString("pay_result");
            String msg = "";
            // Compared without case; any other value leaves msg empty and mTN and isPaySuccess as
            // they were, but the dialog below still shows.
            if (str.equalsIgnoreCase("success")) {
                msg = "支付成功！";
                isPaySuccess = true;
                mTN = "";
            } else if (str.equalsIgnoreCase("fail")) {
                isPaySuccess = false;
                msg = "支付失败！";
                mTN = "";
            } else if (str.equalsIgnoreCase("cancel")) {
                isPaySuccess = false;
                msg = "用户取消了支付";
                mTN = "";
            }


            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("支付结果通知");
            builder.setMessage(msg);
            builder.setInverseBackgroundForced(true);
            builder.setNegativeButton("确定", new DialogInterface
                    .OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create().show();

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = false;
        // The back key is consumed, because true is returned and the default handling is skipped;
        // setBackstates saves the state and finishes the activity itself.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setBackstates();
            flag = true;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    class EditChangedListener implements TextWatcher {
        private CharSequence temp;
        private int editStart;
        private int editEnd;
        private final int charMaxNum = 3;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int
                count, int after) {
            temp = s;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int
                count) {
            //小数点后最多保留两位
            if (s.toString().contains(".")) {
                // Counts the characters after the point; "12.345" has length 6 and the point at
                // index 2, so 6-1-2 = 3 > 2 and the text is cut at index 5 to "12.34".
                if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                    s = s.toString().subSequence(0, s.toString()
                            .indexOf(".") + 3);
                    // setText runs this watcher again, and afterTextChanged with it; the second
                    // pass finds two decimals and changes nothing, and the cursor is moved to the
                    // end.
                    inMoneyEd.setText(s);
                    inMoneyEd.setSelection(s.length());
                }
            }
            //处理小数点直接在输入的情况
            if (s.toString().trim().substring(0).equals(".")) {
                s = "0" + s;
                inMoneyEd.setText(s);
                inMoneyEd.setSelection(2);
            }
            //处理01234之类直接在输入的情况
            if (s.toString().startsWith("0") && s.toString().trim()
                    .length() > 1) {
                // "0123" has a second character that is not a point, so the field is cut to "0"
                // and the digit typed after a lone zero is dropped; "0.5", and the "0." from the
                // step above, are kept.
                if (!s.toString().substring(1, 2).equals(".")) {
                    inMoneyEd.setText(s.subSequence(0, 1));
                    inMoneyEd.setSelection(1);
                }

            }


        }

        /**
         * Runs after every change, including the setText calls made by onTextChanged above.
         */
        @Override
        public void afterTextChanged(Editable s) {
            // A number made for the earlier amount no longer fits the new one.
            mTN = "";
        }
    }
}
