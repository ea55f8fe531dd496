/*
 * Asks for a six-digit pay password to confirm a transfer-out. onAttach keeps the host as
 * CreditFragment2Activity and reads the arguments: either a card id or an account number with a
 * bank id, plus an amount. onCreateDialog builds the view. A text watcher stores the typed
 * password and restyles the OK button, and OK posts a signed request that carries the encrypted
 * password. The result is shown as a toast, and on success the host's onFinishParent is called.
 */
package cn.obraro.mobile.sswt.credit.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import cn.obraro.mobile.sswt.BaseDialogFragment;
import cn.obraro.mobile.sswt.R;
import cn.obraro.mobile.sswt.credit.imlp.CreditFragment2Activity;
import cn.obraro.mobile.sswt.http.HttpUtils;
import cn.obraro.mobile.sswt.http.callback.ObjectResponseCallback;
import cn.obraro.mobile.sswt.modelnew.BaseBean;
import cn.obraro.mobile.sswt.order.fragment.PasswordInputView;
import cn.obraro.mobile.sswt.utils.AESHelper;
import cn.obraro.mobile.sswt.utils.ParamsList;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 类描述：转出密码验证的对话框
 */
public class TurnOutDialogFragment extends BaseDialogFragment{

    /**
     * Starts empty so the length check on OK is safe before anything is typed.
     */
    private String mPayPwd = "";

    /**
     * Chooses which account fields go into both the request and the signature: card_id when true,
     * Accno and BankId when false.
     */
    private boolean mIsFromCard = false;

    private String Accno;//银行卡号
    private String BankId;//银行id
    private String amount;
    private String card_id;//新增银行卡时返回的id

    /**
     * The same dialog that onCreateDialog returns; the cancel and OK handlers dismiss it directly.
     */
    private AlertDialog mInfoDialog;
    private CreditFragment2Activity mInterface;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host activity does not implement
        // CreditFragment2Activity.
        mInterface= ((CreditFragment2Activity ) activity);
        if(getArguments()!=null){

            // A missing "is_from_card" key reads as false, so the Accno and BankId branch is
            // taken.
            if (getArguments().getBoolean("is_from_card")) {
                mIsFromCard = true;
                card_id = getArguments().getString("card_id");
            } else {
                mIsFromCard = false;
                Accno = getArguments().getString("Accno");
                BankId = getArguments().getString("BankId");
            }
            amount = getArguments().getString("amount");
            // Normalises the amount through double: "100" becomes "100.0" and "12.50" becomes
            // "12.5". A non-numeric value throws NumberFormatException, and a missing one throws
            // NullPointerException.
            amount = Double.parseDouble(amount) + "";
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = View.inflate(mActivity, R.layout.fragment_turn_out, null);

        PasswordInputView password_text2 = ( PasswordInputView ) view.findViewById(R.id.password_text2);
        final TextView ok_tv = ( TextView ) view.findViewById(R.id.ok_tv);
        TextView cancel_tv = ( TextView ) view.findViewById(R.id.cancel_tv);
        // Only closes the dialog; nothing is sent.
        cancel_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mInfoDialog != null && mInfoDialog.isShowing()) {
                    mInfoDialog.dismiss();
                }
            }
        });
        password_text2.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // The password is stored on every change, but the OK button is highlighted only at
            // exactly six characters and reset for any other length.
            @Override
            public void afterTextChanged(Editable s) {
                mPayPwd = s.toString();
                if (s.toString().length() == 6) {
                    ok_tv.setBackgroundResource(R.drawable.rate_me_border);
                    ok_tv.setTextColor(Color.WHITE);
                }else{
                    ok_tv.setTextColor(Color.BLACK);
                    ok_tv.setBackgroundResource(R.drawable.rate_me_border_no_color);
                }
            }
        });
        ok_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any other length is ignored with no feedback.
                if (mPayPwd.length() == 6) {
                    // The dialog is dismissed before the request is sent, so the result toast
                    // appears over the host screen.
                    if (mInfoDialog != null && mInfoDialog.isShowing()) {
                        mInfoDialog.dismiss();
                    }
                    String uri = "https://app.shopfront.example:8012//api/bank/turnout";

                    List<NameValuePair> postParameters = new ArrayList<>();
                    postParameters.add(new BasicNameValuePair("user_id", mActivity.mUserID));
                    postParameters.add(new BasicNameValuePair("pwd", mActivity.mPassWord));
                    postParameters.add(new BasicNameValuePair("amount", amount));

                    if (mIsFromCard) {
                        postParameters.add(new BasicNameValuePair("card_id", card_id));
                    }else{
                        postParameters.add(new BasicNameValuePair("Accno", Accno));
                        postParameters.add(new BasicNameValuePair("BankId", BankId));
                    }

                    // The password is encrypted once, and the same ciphertext is used in both the
                    // field and the signature.
                    String encryptedPayPwd = AESHelper.encrypt(mPayPwd);
                    postParameters.add(new BasicNameValuePair("pay_pwd", encryptedPayPwd));

                    // The signature values are user id, login password, amount and encrypted pay
                    // password, then card_id or Accno and BankId. This mirrors the posted fields,
                    // and changing the order changes what ParamsList.getParams receives.
                    ArrayList<String> signatureParams = new ArrayList<>();
                    signatureParams.add(mActivity.mUserID);
                    signatureParams.add(mActivity.mPassWord);
                    signatureParams.add(amount);
                    signatureParams.add(encryptedPayPwd);

                    if (mIsFromCard) {
                        signatureParams.add(card_id);
                    }else{
                        signatureParams.add(Accno);
                        signatureParams.add(BankId);
                    }
                    postParameters.add(new BasicNameValuePair("Signature", ParamsList.getParams(signatureParams)));

                    HttpUtils.getInstance(mActivity).post(mActivity, uri, postParameters, BaseBean.class, new ObjectResponseCallback<Object>() {
                        @Override
                        public void onCompleted(Throwable e, Object result) {
                            // The progress dialog is closed whether the call failed or returned a
                            // result.
                            mActivity.stopProgressDialog();
                            if (e != null) {
                                Toast.makeText(mActivity, "错误信息" + e.getMessage(), Toast.LENGTH_SHORT).show();
                            } else {
                                BaseBean info = (BaseBean) result;
                                // Only a status of "1" counts as success; for any other status the
                                // server's getErrMsg text is shown.
                                if (!info.getStatus().equals("1")) {
                                    Toast.makeText(mActivity, info.getErrMsg(), Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(mActivity, "转出成功！预计2小时内到账，请耐心等待", Toast.LENGTH_SHORT).show();
                                    if(mInterface!=null){
                                        // On success the host is asked to close; nothing happens
                                        // if no host was attached.
                                        mInterface.onFinishParent();
                                    }
                                }
                            }
                        }
                    });
                }
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setView(view);
        mInfoDialog = builder.create();
        // The dialog is shown here, before it is returned. It can be cancelled by back or an
        // outside touch, and the soft keyboard is forced visible for password entry.
        mInfoDialog.show();
        mInfoDialog.setCancelable(true);
        mInfoDialog.setCanceledOnTouchOutside(true);
        mInfoDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        return mInfoDialog;
    }


}
