/*
 * Shows the details of one transfer out, taken from four string extras of the launching intent.
 * loadData turns the point value into a currency amount and writes it, with the bank name, card
 * number and receiver, into text views. Those views are looked up in fillView, so fillView has to
 * run before loadData.
 */
package cn.obraro.mobile.sswt.ui.home.activity;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.TextView;

import cn.obraro.mobile.sswt.BaseActivity;
import cn.obraro.mobile.sswt.R;

import java.text.DecimalFormat;

/**
 * 转出详情
 */
@SuppressLint("HandlerLeak")
public class DaiFuDetailsOutActivtiy extends BaseActivity {

    /**
     * 金额  银行  银行卡号  收款人
     */
    private TextView outMoneyTv = null;
    private TextView outBankNameTv = null;
    private TextView outCardNoTv = null;
    private TextView outReceiveTv = null;

    /**
     * 积分
     */
    private String outPointStr;
    private String outBankNameStr;
    private String outCardNoStr;
    private String outReceiveStr;

    /**
     * Groups digits in threes and always shows two decimals, so 1234567.5 becomes "1,234,567.50"
     * in a locale that uses comma and point; the symbols follow the default locale.
     */
    DecimalFormat df = new DecimalFormat("###,###,##0.00");

    @Override
    protected void init() {
        setContentView(R.layout.daifu_details_out);
    }

    @Override
    protected void fillView() {
        super.fillView();

        outMoneyTv = (TextView) findViewById(R.id.daifu_details_out_money_tv);
        outReceiveTv = (TextView) findViewById(R.id.daifu_details_out_receiver_tv);
        outBankNameTv = (TextView) findViewById(R.id.daifu_details_out_bank_name_tv);
        outCardNoTv = (TextView) findViewById(R.id.daifu_details_out_bank_card_tv);
    }

    @Override
    protected void loadData() {
        super.loadData();
        setTitle("转出详情");

        // Must be a numeric string, because it is parsed with Double.valueOf just below; the other
        // three extras go straight to setText.
        outPointStr = getIntent().getStringExtra("outPoint");
        outBankNameStr = getIntent().getStringExtra("bankname");
        outCardNoStr = getIntent().getStringExtra("cardno");
        outReceiveStr = getIntent().getStringExtra("receive");

        //计算转换金额
        double outMoney = Double.valueOf(outPointStr) / 200;

        // The amount is the "outPoint" extra divided by 200, so "20050" gives 100.25, shown as
        // "¥100.25".
        outMoneyTv.setText("¥" + df.format(outMoney));
        outBankNameTv.setText(outBankNameStr);
        outCardNoTv.setText(outCardNoStr);
        outReceiveTv.setText(outReceiveStr);

    }

    @Override
    protected void setListener() {
        super.setListener();

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {

        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void finish() {
        super.finish();
    }
}
