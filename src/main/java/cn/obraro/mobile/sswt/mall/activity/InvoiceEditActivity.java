/*
 * Screen for typing invoice text. When the title-bar back icon is tapped, it returns the text to
 * the caller as the "invoice" extra under the ORDER2INVOICE result code. The layout is set in init
 * before fillView looks up the views, and the title is set in loadData.
 */
package cn.obraro.mobile.sswt.mall.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obraro.mobile.sswt.BaseActivity;
import cn.obraro.mobile.sswt.R;
import cn.obraro.mobile.sswt.constant.Constant;
import cn.obraro.mobile.sswt.order.activity.OrderConfirmActivity;

public class InvoiceEditActivity extends BaseActivity {
    private ImageView mBack_iv;
    private TextView mTitle_tv;

    @Override
    protected void init() {
        setContentView(R.layout.activity_invoice_edit);
    }

    private EditText invoice_et;

    @Override
    protected void fillView() {
        super.fillView();
        mBack_iv = (ImageView) findViewById(R.id.titlebar_back_iv);
        mTitle_tv = (TextView) findViewById(R.id.titlebar_title_tv);
        invoice_et = (EditText) findViewById(R.id.invoice_et);
    }

    @Override
    protected void setListener() {
        super.setListener();
        mBack_iv.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        super.loadData();
        mTitle_tv.setText(getString(R.string.bh_please_input_your_invoice));

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebar_back_iv:
                Intent intent = new Intent();
                intent.setClass(this, OrderConfirmActivity.class);
                // The text is sent exactly as typed, so it can be an empty string.
                intent.putExtra("invoice", invoice_et.getText().toString());
                // The result goes back to whichever activity started this one for a result, and it
                // is keyed by this result code.
                setResult(Constant.ResultCodes.ORDER2INVOICE, intent);

                finish();
                break;

            // Only the back icon is handled; other clicks do nothing.
            default:
                break;
        }
    }
}
