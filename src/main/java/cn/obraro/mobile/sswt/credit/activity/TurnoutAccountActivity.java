/*
 * Lets the user pick a bank and type a card number, then returns both to the calling screen as an
 * activity result. On load it posts the user id, password and a signature to the card-list
 * endpoint. If the reply's status is "1", it shows the returned cards in a BankListFragment inside
 * address_container. Tapping the bank row opens BankListActivity, and onActivityResult stores the
 * chosen BankInfo. On confirm, a 19-character number is required; when the fetched card list is
 * empty, a dialog first offers to register the card on the server. Each branch that finishes sets
 * BANK2EDIT with the extras card_num and bank. The mIsStoped flag, set in onStop, makes the
 * card-list callback skip its work once the screen has stopped.
 */
package cn.obraro.mobile.sswt.credit.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.obraro.mobile.sswt.BaseActivity;
import cn.obraro.mobile.sswt.R;
import cn.obraro.mobile.sswt.bank.activity.BankListActivity;
import cn.obraro.mobile.sswt.bank.fragment.BankListFragment;
import cn.obraro.mobile.sswt.constant.Constant;
import cn.obraro.mobile.sswt.modelnew.BankInfo;
import cn.obraro.mobile.sswt.modelnew.BankListInfo;
import cn.obraro.mobile.sswt.modelnew.BaseBean;
import cn.obraro.mobile.sswt.utils.GsonUtils;
import cn.obraro.mobile.sswt.utils.ParamsList;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*选择银行卡*/
public class TurnoutAccountActivity extends BaseActivity {
    /**
     * Replaced as a whole by the parsed card-list response, and left empty when that request fails
     * or returns another status; whether it is empty on confirm decides if the add-card dialog
     * appears.
     */
    private ArrayList<BankListInfo> mList = new ArrayList<>();//维护一个数据集合，其中BankListInfo.java 是javabean
    private ImageView mBack_iv;//返回图片按钮 的实例
    private TextView mTitle_tv,//Title 的text  的实例
            account_name_tv;//用户名 的text  的实例
    private LinearLayout bank2choose_layout;//选择银行的布局的实例
    private TextView bank_tv, ok_tv;///选择银行 的text  的实例  ，完成 的text  的实例
    private EditText mCardNumber_et;//卡号的EditText  的实例
    /**
     * Null until onActivityResult receives an "info" extra; confirm will not go on while it is
     * null.
     */
    private BankInfo mBankInfo;//BankInfo  的实例
    /**
     * Reset to false in loadData and set to true in onStop; the card-list success callback reads
     * it to decide whether to touch the UI at all.
     */
    private boolean mIsStoped;//布尔值，声明activity的状态
    /**
     * Never changed in this class, so the fragment always receives true under "is_need_result".
     */
    private boolean mIsNeedResult = true;///布尔值，是否需要结果

    @Override
    protected void init() {
        setContentView(R.layout.activity_turn_out_account);//为 TurnoutAccountActivity 指定 布局 activity_turn_out_account
    }

    @Override
    protected void fillView() {
        super.fillView();
        mBack_iv = (ImageView) findViewById(R.id.titlebar_back_iv);//为返回图片按钮  的实例 找到   布局文件中的 图片的id
        mTitle_tv = (TextView) findViewById(R.id.titlebar_title_tv);//为 Title 的text  的实例  找到 布局中TextView的 titlebar_title_tv 的id
        account_name_tv = (TextView) findViewById(R.id.account_name_tv);//为  用户名 的text  的实例    找到 布局中 TextView的 account_name_tv 的id
        bank2choose_layout = (LinearLayout) findViewById(R.id.bank2choose_layout);//为 选择银行的布局的实例  找到 布局中LinearLayout 的 bank2choose_layout的id
        bank_tv = (TextView) findViewById(R.id.bank_tv);//为  选择银行 的text  的实例  找到 布局中  的 text 的数据 bank_tv 的id
        mCardNumber_et = (EditText) findViewById(R.id.turn_out_account_et);//为 卡号的EditText  的实例  找到 布局中输入框 的id
        ok_tv = (TextView) findViewById(R.id.ok_tv);//为  完成 的text  的实例   找到布局中 的 TextView 的 ok_tv 的id
    }

    @Override
    protected void setListener() {
        super.setListener();
        mBack_iv.setOnClickListener(this);//为 返回图片按钮  的实例添加 点击事件
        bank2choose_layout.setOnClickListener(this);//为选择银行的布局的实例  添加 点击事件
        ok_tv.setOnClickListener(this);//为  完成 的text  的实例   添加 点击事件
    }

    @Override
    protected void loadData() {
        super.loadData();
        mIsStoped = false;//布尔值，声明activity的状态  状态为false
        String name = getIntent().getStringExtra("name");//从 intent 中获取名为（name）的键的值 存到 字符串  name中
        mTitle_tv.setText(getString(R.string.turn_out_account_label));//为 Title 的text  的实例  设置 布局中 的标题
        account_name_tv.setText(name);//为  用户名 的text  的实例    设置 布局中获取用户名
        String uri = "https://app.cardservice.example:8012//api/CardDetail/GetBankCards";//获取银行卡的接口
        RequestParams params = new RequestParams();//requestParams请求参数类，根据请求的结果定义对应的参数
        params.addBodyParameter("user_id", mUserID);//将user_id 和 mUserId 添加到 params 中
        params.addBodyParameter("pwd", mPassWord);//将 pwd 和 mPassWord添加到 params 中
        List<String> signatureParams = new ArrayList<>();
        signatureParams.add(mUserID);
        signatureParams.add(mPassWord);
        // ParamsList.getParams derives the signature from the user id and then the password, the
        // same two values sent as plain body parameters.
        params.addBodyParameter("Signature", ParamsList.getParams(signatureParams));
        final HttpUtils httpUtils = new HttpUtils();//获取网络请求工具
        // The expiry is in milliseconds, so 10000 means ten seconds for this HttpUtils instance.
        httpUtils.configCurrentHttpCacheExpiry(10000L);//设置当前请求的缓存时间。
        httpUtils.send(HttpRequest.HttpMethod.POST, uri, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {//失败时回调
                // Only dismisses the progress dialog and toasts the library message; mList keeps
                // its earlier contents, normally the empty initial list, so a later confirm goes
                // down the add-card dialog path.
                stopProgressDialog();
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(ResponseInfo<String> response) {//成功时回调
                Log.e("alex", "onSuccess");
                // Once onStop has run, nothing here executes, not even dismissing the progress
                // dialog.
                if (!mIsStoped) {
                    stopProgressDialog();
                    String data = response.result;//data 用于存放返回成功的结果
                    try {
                        JSONObject object = new JSONObject(data);
                        String status = object.getString("status");
                        // Only the exact string "1" counts as success; any other status, or a
                        // missing one (which throws), takes the error or catch path.
                        if (status.equals("1")) {
                            JSONArray list = object.getJSONArray("card_list");
                            // The array is turned back into JSON text so fastjson can bind it; the
                            // anonymous TypeReference subclass keeps the generic element type
                            // BankListInfo for the parse.
                            mList = JSON.parseObject(
                                    list.toString(), new TypeReference<ArrayList<BankListInfo>>() {
                                    });
                            BankListFragment fragment = new BankListFragment();
                            Bundle bundle = new Bundle();
                            // The fragment receives the cards under "list" and the flag under
                            // "is_need_result"; both keys must match what BankListFragment reads.
                            bundle.putSerializable("list", mList);
                            bundle.putBoolean("is_need_result", mIsNeedResult);
                            fragment.setArguments(bundle);
                            // commitAllowingStateLoss lets the replace go through even if the
                            // activity's state was already saved by the time the response arrives,
                            // where a plain commit would throw.
                            getSupportFragmentManager().beginTransaction().replace(R.id.address_container, fragment).commitAllowingStateLoss();
                        } else {
                            // Prefixing with an empty string turns the errMsg value, whatever its
                            // JSON type, into text; if errMsg is absent, get throws JSONException
                            // and the catch below takes over.
                            Toast.makeText(TurnoutAccountActivity.this, "" + object.get("errMsg"), Toast.LENGTH_SHORT).show();
                        }

                    } catch (JSONException e) {
                        // A malformed body is only printed to the log, so the user sees no message
                        // and no list.
                        e.printStackTrace();
                    }
                }

            }
        });
    }

    @Override
    public void onClick(View v) {  //点击事件方法，参数View v是监听的view的对象
        super.onClick(v);
        // The same Intent serves as the launch intent for the bank picker or as the result intent,
        // depending on which view was tapped.
        Intent intent = new Intent();////实现页面间跳转传值
        switch (v.getId()) {
            case R.id.bank2choose_layout:
                intent.setClass(this, BankListActivity.class);
                // BANK2CHOOSE is passed as the request code, but onActivityResult tests resultCode
                // against it, so the picker has to reply with that same code for the choice to be
                // taken.
                startActivityForResult(intent, Constant.ResultCodes.BANK2CHOOSE);
                break;
            case R.id.ok_tv:
                String card_number = mCardNumber_et.getText().toString();
                if (mBankInfo == null) {//判断bank信息是否为空
                    Toast.makeText(this, getString(R.string.select_bank_card), Toast.LENGTH_SHORT).show();//Toast 显示错误信息
                } else {
                    // Only the length is tested: for example a 16-character entry is rejected and
                    // any 19-character entry passes, with the user told to enter a correct card
                    // number.
                    if (card_number.equals("") || card_number.length() != 19) {
                        Toast.makeText(this, "请输入正确的卡号", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // With no fetched cards the user is asked whether to register this card first;
                    // otherwise the result is returned at once.
                    if (mList == null || mList.isEmpty()) {//mList 银行卡
                        showUpdateDialog();//询问是否设为默认银行卡
                    } else {
                        intent.putExtra("card_num", mCardNumber_et.getText().toString());
                        intent.putExtra("bank", mBankInfo);
                        // The caller reads the card number from "card_num" and the BankInfo from
                        // "bank" under result code BANK2EDIT.
                        setResult(Constant.ResultCodes.BANK2EDIT, intent);
                        finish();
                    }
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null data Intent happens when the picker finishes without setting a result, so it is
        // checked before reading extras.
        if (resultCode == Constant.ResultCodes.BANK2CHOOSE && data != null) {
            // Without an "info" extra the earlier choice and label stay as they were.
            if (data.getSerializableExtra("info") != null) {
                mBankInfo = (BankInfo) data.getSerializableExtra("info");
                bank_tv.setText(mBankInfo.getBankname());//为text设置点击得到的银行
            }
        }
    }

    /**
     *  询问是否将该卡设为默认银行卡的对话框
     */
    private void showUpdateDialog() {
        //创建 构架对话窗口 dialog，及内部设置
        Dialog dialog = new AlertDialog.Builder(this)
                .setTitle(getString(R.string.update_title_label))
                .setMessage(getString(R.string.is_set_default_bankcard))
                .setPositiveButton(getString(R.string.ok_label), new DialogInterface.OnClickListener() {
                    // Confirming registers the card; sendPost2Server finishes the activity itself
                    // once the request completes.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String card_no = mCardNumber_et.getText().toString();
                        sendPost2Server(card_no);
                    }
                })
                .setNegativeButton(getString(R.string.cancel_label), new DialogInterface.OnClickListener() {
                    // Declining returns the same result as the non-empty-list path, without
                    // contacting the server.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent();
                        intent.putExtra("card_num", mCardNumber_et.getText().toString());
                        intent.putExtra("bank", mBankInfo);
                        setResult(Constant.ResultCodes.BANK2EDIT, intent);
                        finish();
                    }
                })
                .create();
        dialog.show();//显示
        // With cancel disabled, back and outside taps cannot dismiss the dialog, so the user must
        // choose one of the two buttons.
        dialog.setCancelable(false);//对话框不能被取消
    }

    /**
     * Posts user id, password, BankId and card number to the add-card endpoint while a progress
     * dialog is shown. After a network failure, a parsed reply or an unparsable body, it toasts
     * the outcome, then returns card_num and bank with BANK2EDIT and finishes.
     */
    private void sendPost2Server(String card_no) {
        String uri = "https://app.cardservice.example:8012//api/CardDetail/AddCard";
        showProgressDialog(false);//显示进度对话框
        //创建请求类参数对象
        RequestParams params = new RequestParams();
        //添加请求 http 方法中的参数
        params.addBodyParameter("user_id", mUserID);
        params.addBodyParameter("pwd", mPassWord);
        if (mBankInfo == null) {
            Toast.makeText(this, getString(R.string.select_bank_card), Toast.LENGTH_SHORT).show();
            return;
        }
        final String bankId = mBankInfo.getId();
        params.addBodyParameter("BankId", bankId);
        params.addBodyParameter("card_no", card_no);
        List<String> signatureParams = new ArrayList<>();
        signatureParams.add(mUserID);
        signatureParams.add(mPassWord);
        signatureParams.add(card_no);
        signatureParams.add(bankId);
        // The signature covers user id, password, card number and bank id in that order, while the
        // body lists BankId before card_no.
        params.addBodyParameter("Signature", ParamsList.getParams(signatureParams));
        HttpUtils httpUtils = new HttpUtils();
        //设置当前请求的缓存时间。
        httpUtils.configCurrentHttpCacheExpiry(10000L);
        //发送http请求
        httpUtils.send(HttpRequest.HttpMethod.POST, uri, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                stopProgressDialog();
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();

                // Even when the request fails, the entered card and bank are still handed back to
                // the caller.
                Intent intent = new Intent();
                intent.putExtra("card_num", mCardNumber_et.getText().toString());
                intent.putExtra("bank", mBankInfo);
                setResult(Constant.ResultCodes.BANK2EDIT, intent);
                finish();
            }

            @Override
            public void onSuccess(ResponseInfo<String> response) {
                stopProgressDialog();
                String data = null;
                try {
                    // data is declared outside the try so the catch can append the raw body to the
                    // failure message.
                    data = response.result;
                    // A null bean or null status raises NullPointerException in the next lines,
                    // which the broad catch reports the same way as a failed add.
                    BaseBean bean = GsonUtils.json2Bean(data, BaseBean.class);
                    String status = bean.getStatus();
                    if (status.equals("1")) {
                        Toast.makeText(getApplicationContext(), getString(R.string.add_bankcard_success), Toast.LENGTH_SHORT).show();

                    } else {
                        // The raw response text is appended after the failure label so the user
                        // sees what the server sent.
                        Toast.makeText(getApplicationContext(), getString(R.string.add_bankcard_failure) + data, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), getString(R.string.add_bankcard_failure) + data, Toast.LENGTH_SHORT).show();
                }

                // Runs after the success, failure and exception branches alike, so every completed
                // request closes the screen with a result.
                Intent intent = new Intent();
                intent.putExtra("card_num", mCardNumber_et.getText().toString());
                intent.putExtra("bank", mBankInfo);
                setResult(Constant.ResultCodes.BANK2EDIT, intent);
                finish();
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Marks the screen as stopped so a late card-list response is ignored.
        mIsStoped = true;
    }
}
