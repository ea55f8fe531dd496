/*
 * Shows one bill of one of four kinds, chosen by the "type" intent extra, and offers a toggle that
 * moves the shown amount between two scales a factor of 200 apart. loadData reads the id, type and
 * cardNo extras, sets the type icon and label, stores a handler for that type in
 * onSuccessListener, and then calls queryRechargeBill with that type's endpoint. queryRechargeBill
 * posts the signed parameters and passes the response body to the stored handler. The handler
 * parses the body with GsonUtils, fills the fixed views and appends name/value rows, built from
 * the pay layout, to parent. The toggle state is saved under "convert" in shared preferences and
 * read back into isConvert. The handler records the first amount it shows in pre_money, which the
 * toggle listeners convert.
 */
package cn.obraro.mobile.sswt.credit.activity;

import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.obraro.mobile.sswt.BaseActivity;
import cn.obraro.mobile.sswt.R;
import cn.obraro.mobile.sswt.constant.Constant;
import cn.obraro.mobile.sswt.modelnew.AccountPeriodInfo;
import cn.obraro.mobile.sswt.modelnew.BuyInfo;
import cn.obraro.mobile.sswt.modelnew.FeedBackInfo;
import cn.obraro.mobile.sswt.modelnew.RechargeBill;
import cn.obraro.mobile.sswt.utils.GsonUtils;
import cn.obraro.mobile.sswt.utils.ParamsList;
import cn.obraro.mobile.sswt.utils.ToastUtils;
import cn.obraro.mobile.sswt.utils.UIUtils;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 账单详情页面，分为四种，充值，回馈，账期，消费,根据不同的状态用不同的样式
 */
public class BillDetail extends BaseActivity {


    /**
     * These fields are filled by ButterKnife.bind in init and are null until then, so init must
     * run before any of them is used.
     */
    @Bind(R.id.tv_type)
    TextView tvType;
    @Bind(R.id.tv_bill_des)
    TextView tvBillDes;
    @Bind(R.id.tv_bank)
    TextView tvBank;
    @Bind(R.id.tv_time)
    TextView tvTime;
    /**
     * Holds the signed amount. Both toggle listeners rewrite this text in place, and the first
     * rewrite is also what covert_money captures.
     */
    @Bind(R.id.tv_money)
    TextView tv_money;
    @Bind(R.id.titlebar_back_iv)
    ImageView titlebarBackIv;
    @Bind(R.id.titlebar_title_tv)
    TextView titlebarTitleTv;
    /**
     * The handlers append pay-layout rows to this container. Each response adds rows, and nothing
     * here removes them.
     */
    @Bind(R.id.parent)
    LinearLayout parent;
    /**
     * A divider that is made visible together with ll, only for recharge bills that carry a bank
     * name.
     */
    @Bind(R.id.v2)
    View v2;
    @Bind(R.id.tb_position)
    ToggleButton tb_position;
    @Bind(R.id.ll)
    LinearLayout ll;
    /**
     * Receives the raw response body from queryRechargeBill. loadData installs one anonymous
     * implementation for each bill type.
     */
    interface onSuccessListener {

        void onSuccess(String result);
    }

    /**
     * Holds only one handler at a time. It must be set before the request so the callback can
     * reach it; while it is null, the response is ignored.
     */
    private onSuccessListener onSuccessListener;
    /**
     * id, type and cardNo are copied from the intent in loadData. Each is sent both in the
     * signature list and as its own body field.
     */
    private String id;
    private String type;
    private String cardNo;
    /**
     * Opened in setListener under the name "sample" with mode 0 (private). The editor writes the
     * toggle state back to the same file.
     */
    private SharedPreferences pre;
    private SharedPreferences.Editor editor;

    @Override
    protected void init() {
        // The layout must be set before ButterKnife.bind, because the binder finds views in the
        // content view.
        setContentView(R.layout.bill_detail);
        ButterKnife.bind(this);
    }

    @Override
    protected void loadData() {
        super.loadData();
        titlebarTitleTv.setText("账单");
        id = getIntent().getStringExtra("id");
        type = getIntent().getStringExtra("type");
        cardNo = getIntent().getStringExtra("cardNo");
        // A switch on a String throws NullPointerException when the "type" extra is absent. Any
        // value other than "1" to "4" falls to default, which sets no handler and sends no
        // request.
        switch (type) {
            case "1":
                // setCompoundDrawables draws with the drawable's own bounds, so they are set to
                // its minimum size first. Without setBounds the icon would have empty bounds.
                Drawable drawableLeft = getResources().getDrawable(R.drawable.account_recharge);
                drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
                tvType.setCompoundDrawables(drawableLeft, null, null, null);
                tvType.setText("充值");
                setOnSuccessListener(new onSuccessListener() {
                    @Override
                    public void onSuccess(String result) {
                        RechargeBill bean = GsonUtils.json2Bean(result, RechargeBill.class);
                        // Only status "1" fills the screen. Any other status leaves only the type
                        // icon and label set by loadData.
                        if (bean.getStatus().equals("1")) {
                            // The bank row and its divider appear only when the bank name is
                            // non-empty; otherwise they keep the visibility the layout gives them.
                            if(!TextUtils.isEmpty(bean.getBank())) {
                                ll.setVisibility(View.VISIBLE);
                                v2.setVisibility(View.VISIBLE);
                                tvBank.setText(bean.getBank());
                            }
                            tvTime.setText(bean.getTime());
                            // With isConvert set, the amount is shown as received. Otherwise it is
                            // multiplied by 200: for example, "5" becomes 1000 before Constant.df
                            // formats it.
                            if (isConvert) {
                                tv_money.setText(Constant.df.format(Double.valueOf(bean.getAmount())));
                            } else {
                                tv_money.setText(Constant.df.format(Double.valueOf(bean.getAmount()) * 200));
                            }
                            // pre_money keeps the formatted amount before any sign is added. The
                            // toggle listeners parse it back with Double.valueOf.
                            pre_money = tv_money.getText().toString();
                            // 如果是开关，则做转换处理
                            tb_position.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                                // This listener replaces the one that setListener attached,
                                // because a CompoundButton holds a single change listener. Its
                                // logic is the same, with its own covert_money and flag, starting
                                // as null and true.
                                private String covert_money;
                                private boolean flag = true;

                                @Override
                                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                    // The state is saved before the amount is recalculated, so a
                                    // parse failure below still records the new toggle position.
                                    editor.putBoolean("convert", isChecked);
                                    editor.commit();
                                    try {
                                        // On the first toggle only, pre_money is converted to the
                                        // other scale: multiplied by 200 if the screen opened
                                        // converted, divided by 200 otherwise.
                                        if (flag) {
                                            if (isConvert) {
                                                tv_money.setText(Constant.df.format(Double.valueOf(pre_money) * 200));

                                            } else {
                                                tv_money.setText(Constant.df.format(Double.valueOf(pre_money) / 200));
                                            }
                                        }
                                        // Captured once, from the text the first toggle produced.
                                        if (TextUtils.isEmpty(covert_money)) {
                                            covert_money = tv_money.getText().toString();
                                        }
                                        // Later toggles swap between the two cached texts instead
                                        // of computing again. The text they set comes from
                                        // df.format alone, so no "+" is added back.
                                        if (!flag) {
                                            if (isChecked) {
                                                if (isConvert) {
                                                    tv_money.setText(Constant.df.format(Double.valueOf(pre_money)));
                                                } else {
                                                    tv_money.setText(Constant.df.format(Double.valueOf(covert_money)));
                                                }
                                            } else {
                                                if (isConvert) {
                                                    tv_money.setText(Constant.df.format(Double.valueOf(covert_money)));

                                                } else {
                                                    tv_money.setText(Constant.df.format(Double.valueOf(pre_money)));
                                                }
                                            }
                                        }
                                        // flag is cleared only when the whole body succeeds. If
                                        // parsing throws first, the next toggle repeats the
                                        // first-time conversion.
                                        flag = false;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                            // The shown points or money get a sign. A "+" is added only when the
                            // text does not already start with "-".
                            tv_money.setText(pre_money.startsWith("-") ? pre_money : "+" + pre_money);
                            // The description is chosen from the sign of the raw amount, not the
                            // formatted text: a leading "-" gives "充值-转出", anything else "充值-转入".
                            tvBillDes.setText(bean.getAmount().startsWith("-") ? "充值-转出" : "充值-转入");
                        }
                    }
                });
                // The request is sent after setOnSuccessListener, so the response reaches this
                // type's handler. Each case repeats this order with its own endpoint.
                queryRechargeBill("https://service.example:8012//api/Bill/getRechargeBill");
                break;
            case "2":
                Drawable drawableLeft2 = getResources().getDrawable(R.drawable.account_feedback);
                drawableLeft2.setBounds(0, 0, drawableLeft2.getMinimumWidth(), drawableLeft2.getMinimumHeight());
                tvType.setCompoundDrawables(drawableLeft2, null, null, null);
                tvType.setText("回馈");
                setOnSuccessListener(new onSuccessListener() {
                    @Override
                    public void onSuccess(String result) {
                        FeedBackInfo bean = GsonUtils.json2Bean(result, FeedBackInfo.class);
                        // Only type "1" sets a description; other values leave tvBillDes
                        // unchanged. A null type throws, and queryRechargeBill catches that and
                        // shows it as a toast.
                        switch (bean.getType()) {
                            case "1":
                                tvBillDes.setText("积分回馈");
                                break;
                        }
                        tvTime.setText(bean.getTime());
                        // The scaling runs the other way from recharge and consumption. With
                        // isConvert set, the points are divided by 200, so "400" shows as "+"
                        // followed by the formatted 2. Otherwise the points are shown as received.
                        if (isConvert) {
                            tv_money.setText("+" + Constant.df.format(Double.valueOf(bean.getPoint()) / 200));
                        } else {
                            tv_money.setText("+" + Constant.df.format(Double.valueOf(bean.getPoint())));
                        }
                        // Here pre_money includes the leading "+", which Double.valueOf accepts as
                        // a sign.
                        pre_money = tv_money.getText().toString();
                        // The rate row is added only when the response carries a non-empty rate.
                        // This branch checks no status.
                        if (!TextUtils.isEmpty(bean.getYieldRate())) {
                            View view_pay = UIUtils.inflate(R.layout.pay);
                            TextView tv_name = (TextView) view_pay.findViewById(R.id.tv_name);
                            TextView tv_des = (TextView) view_pay.findViewById(R.id.tv_des);
                            tv_name.setText("回馈百分比");
                            tv_des.setText(bean.getYieldRate());
                            parent.addView(view_pay);
                        }
                    }
                });
                queryRechargeBill("https://service.example:8012//api/Bill/getFeedbackBill");
                break;
            case "3":
                Drawable drawableLeft3 = getResources().getDrawable(R.drawable.zhangqi);
                drawableLeft3.setBounds(0, 0, drawableLeft3.getMinimumWidth(), drawableLeft3.getMinimumHeight());
                tvType.setCompoundDrawables(drawableLeft3, null, null, null);
                tvType.setText("账期");
                setOnSuccessListener(new onSuccessListener() {
                    @Override
                    public void onSuccess(String result) {
                        AccountPeriodInfo bean = GsonUtils.json2Bean(result, AccountPeriodInfo.class);
                        // As with recharge, any status other than "1" leaves the screen with only
                        // the type icon and label.
                        if (bean.getStatus().equals("1")) {
                            tvTime.setText(bean.getTime());
                            if (isConvert) {
                                // Same scaling as feedback: divided by 200 when isConvert is set,
                                // shown as received otherwise, always with a leading "+".
                                tv_money.setText("+" + Constant.df.format(Double.valueOf(bean.getPoint()) / 200));

                            } else {
                                tv_money.setText("+" + Constant.df.format(Double.valueOf(bean.getPoint())));
                            }
                            pre_money = tv_money.getText().toString();
                            // Any billStatus other than "1" reads as in progress.
                            if (bean.getBillStatus().equals("1")) {
                                tvBillDes.setText("账期收益-已完成");
                            } else {
                                tvBillDes.setText("账期收益-进行中");
                            }
                            // Two rows are appended on each response, the order amount and the
                            // cumulative earnings, both shown as the server sends them.
                            View view_pay = UIUtils.inflate(R.layout.pay);
                            TextView tv_name = (TextView) view_pay.findViewById(R.id.tv_name);
                            TextView tv_des = (TextView) view_pay.findViewById(R.id.tv_des);
                            tv_name.setText("订单金额");
                            tv_des.setText(bean.getOrderPoint());
                            parent.addView(view_pay);
                            View view_pay2 = UIUtils.inflate(R.layout.pay);
                            TextView tv_name2 = (TextView) view_pay2.findViewById(R.id.tv_name);
                            TextView tv_des2 = (TextView) view_pay2.findViewById(R.id.tv_des);
                            tv_name2.setText("目前累计收益");
                            tv_des2.setText(bean.getSum_cumulative_point());
                            parent.addView(view_pay2);

                        }
                    }
                });
                queryRechargeBill("https://service.example:8012//api/Bill/getAccountPeriodBill");
                break;
            case "4":
                Drawable drawableLeft4 = getResources().getDrawable(R.drawable.account_consumption);
                drawableLeft4.setBounds(0, 0, drawableLeft4.getMinimumWidth(), drawableLeft4.getMinimumHeight());
                tvType.setCompoundDrawables(drawableLeft4, null, null, null);
                tvType.setText("消费");
                setOnSuccessListener(new onSuccessListener() {
                    @Override
                    public void onSuccess(String result) {
                        BuyInfo bean = GsonUtils.json2Bean(result, BuyInfo.class);
                        if (bean.getStatus().equals("1")) {
                            tvTime.setText(bean.getTime());
                            if (isConvert) {
                                // The sign is always "-" and is put in front of the formatted
                                // amount. With isConvert off, the amount is multiplied by 200, so
                                // "2.5" becomes "-" followed by the formatted 500.
                                tv_money.setText("-" + Constant.df.format(Double.valueOf(bean.getAmount())));

                            } else {
                                tv_money.setText("-" + Constant.df.format(Double.valueOf(bean.getAmount()) * 200));
                            }
                            pre_money = tv_money.getText().toString();
                            // Only consumption bills turn the amount red. The other types keep the
                            // layout's colour.
                            tv_money.setTextColor(UIUtils.getColor(R.color.red));
                            // Types "1" to "3" each set their own description; any other type
                            // leaves tvBillDes unchanged.
                            switch (bean.getType()) {
                                case "1":
                                    tvBillDes.setText("积分消费");
                                    break;
                                case "2":
                                    tvBillDes.setText("银联消费");
                                    break;
                                case "3":
                                    tvBillDes.setText("线下消费");
                                    break;
                            }
                            // payList不为空，则加载该视图
                            if (bean.getPayList() != null) {
                                // Each pay entry adds two rows, payment method and amount. A
                                // payType other than "1" or "2" leaves both values as the pay
                                // layout defines them.
                                for (int i = 0; i < bean.getPayList().size(); i++) {
                                    View view_pay = UIUtils.inflate(R.layout.pay);
                                    TextView tv_name = (TextView) view_pay.findViewById(R.id.tv_name);
                                    TextView tv_des = (TextView) view_pay.findViewById(R.id.tv_des);
                                    tv_name.setText("支付方式");
                                    if (bean.getPayList().get(i).getPayType().equals("1")) {
                                        tv_des.setText("充值积分");
                                    } else if (bean.getPayList().get(i).getPayType().equals("2")) {
                                        tv_des.setText("消费积分");
                                    }
                                    parent.addView(view_pay);
                                    View view_pay2 = UIUtils.inflate(R.layout.pay);
                                    TextView tv_name2 = (TextView) view_pay2.findViewById(R.id.tv_name);
                                    TextView tv_des2 = (TextView) view_pay2.findViewById(R.id.tv_des);
                                    tv_name2.setText("支付金额");
                                    if (bean.getPayList().get(i).getPayType().equals("1")) {
                                        tv_des2.setText(bean.getPayList().get(i).getAmount() + "充值积分");
                                    } else if (bean.getPayList().get(i).getPayType().equals("2")) {
                                        tv_des2.setText(bean.getPayList().get(i).getAmount() + "消费积分");
                                    }
                                    parent.addView(view_pay2);

                                }
                            }
                            if (bean.getItemList()!=null) {
                                // Each item adds three rows: name, quantity and unit price. For
                                // example, two pay entries and one item append 2×2 + 1×3 = 7 rows
                                // to parent.
                                for (int i = 0; i < bean.getItemList().size(); i++) {
                                    View view_pay = UIUtils.inflate(R.layout.pay);
                                    TextView tv_name = (TextView) view_pay.findViewById(R.id.tv_name);
                                    TextView tv_des = (TextView) view_pay.findViewById(R.id.tv_des);
                                    tv_name.setText("购买商品名");
                                    tv_des.setText(bean.getItemList().get(i).getName());
                                    parent.addView(view_pay);
                                    // The local variables are reused for the next row. Each row is
                                    // a new inflated view, so a row already added is not changed.
                                    view_pay = UIUtils.inflate(R.layout.pay);
                                    tv_name = (TextView) view_pay.findViewById(R.id.tv_name);
                                    tv_des = (TextView) view_pay.findViewById(R.id.tv_des);
                                    tv_name.setText("购买商品数量");
                                    tv_des.setText(bean.getItemList().get(i).getNumber());
                                    parent.addView(view_pay);
                                    view_pay = UIUtils.inflate(R.layout.pay);
                                    tv_name = (TextView) view_pay.findViewById(R.id.tv_name);
                                    tv_des = (TextView) view_pay.findViewById(R.id.tv_des);
                                    tv_name.setText("购买商品单价");
                                    tv_des.setText(bean.getItemList().get(i).getPrice());
                                    parent.addView(view_pay);
                                }
                            }

                        }
                    }
                });
                queryRechargeBill("https://service.example:8012//api/Bill/getbuyList");
                break;
            default:
                break;
        }
    }

    @Override
    protected void setListener() {
        super.setListener();
        titlebarBackIv.setOnClickListener(this);
        // Mode 0 is the private mode. The preference name "sample" must match wherever else the
        // "convert" flag is read.
        pre = getSharedPreferences("sample", 0);
        // The saved toggle state defaults to false the first time. It is read only here and the
        // listeners never update it, so every later toggle is judged against the state the screen
        // opened with.
        isConvert = pre.getBoolean("convert", false);
        editor = pre.edit();
        // setChecked runs before the listener is attached, so restoring the saved state does not
        // trigger a recalculation.
        tb_position.setChecked(isConvert);
        tb_position.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            // covert_money caches the amount in the other scale after the first toggle. flag stays
            // true until one toggle has completed without an exception.
            private String covert_money;
            private boolean flag = true;

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Every change is written with commit, and setListener reads it back the next time
                // this screen opens.
                editor.putBoolean("convert", isChecked);
                editor.commit();
                try {
                    // On the first toggle only, pre_money is converted to the other scale:
                    // multiplied by 200 if the screen opened converted, divided by 200 otherwise.
                    if (flag) {
                        if (isConvert) {
                            tv_money.setText(Constant.df.format(Double.valueOf(pre_money) * 200));

                        } else {
                            tv_money.setText(Constant.df.format(Double.valueOf(pre_money) / 200));
                        }
                    }
                    // Captured once, from the text the first toggle produced.
                    if (TextUtils.isEmpty(covert_money)) {
                        covert_money = tv_money.getText().toString();
                    }
                    // Later toggles alternate between the two cached texts. Example with isConvert
                    // false and pre_money "1000": the first toggle on shows 5, off shows 1000
                    // again, and on shows 5 from covert_money.
                    if (!flag) {
                        if (isChecked) {
                            if (isConvert) {
                                tv_money.setText(Constant.df.format(Double.valueOf(pre_money)));
                            } else {
                                tv_money.setText(Constant.df.format(Double.valueOf(covert_money)));
                            }
                        } else {
                            if (isConvert) {
                                tv_money.setText(Constant.df.format(Double.valueOf(covert_money)));

                            } else {
                                tv_money.setText(Constant.df.format(Double.valueOf(pre_money)));
                            }
                        }
                    }
                    // flag is cleared only after the whole body succeeds. If parsing throws first,
                    // the next toggle repeats the first-time conversion.
                    flag = false;
                } catch (Exception e) {
                    // Parse failures are printed and leave the current text. An example is
                    // pre_money still being null because no response has been shown yet.
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Delegates clicks to BaseActivity, including clicks on titlebarBackIv, which setListener
        // registers with this activity.
        super.onClick(v);
    }

    /**
     * Replaces any earlier handler, so only the handler set last receives the response.
     */
    public void setOnSuccessListener(onSuccessListener onSuccessListener) {
        this.onSuccessListener = onSuccessListener;
    }

    /**
     * The amount text captured by whichever handler ran. It is null until a response has been
     * shown.
     */
    private String pre_money;
    /**
     * Loaded from preferences in setListener and read by the handlers and toggle listeners, but
     * never reassigned after loading.
     */
    private boolean isConvert;

    // 根据类型不同来请求不同的接口
    private void queryRechargeBill(String billUrl) {
        // The five values go into the signature list in this order, and ParamsList.getParams
        // receives them in that order. The same values are then sent again as separate body
        // fields.
        List<String> signatureParams = new ArrayList<>();
        signatureParams.add(mUserID);
        signatureParams.add(mPassWord);
        signatureParams.add(cardNo);
        signatureParams.add(type);
        signatureParams.add(id);
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("Signature", ParamsList.getParams(signatureParams));
        requestParams.addBodyParameter("user_id", mUserID);
        requestParams.addBodyParameter("pwd", mPassWord);
        requestParams.addBodyParameter("cardNo", cardNo);
        requestParams.addBodyParameter("type", type);
        requestParams.addBodyParameter("id", id);
        // Both callbacks close the dialog, so it is dismissed whether the request succeeds or
        // fails.
        showProgressDialog("正在查询中");
        HttpUtils httpUtils = new HttpUtils();
        // Sets a cache expiry of 15 000 ms on this HttpUtils instance. A new instance is created
        // for each query.
        httpUtils.configCurrentHttpCacheExpiry(1000 * 15);
        httpUtils.send(HttpRequest.HttpMethod.POST, billUrl, requestParams, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                // On failure the toast shows the message from the HTTP layer, and no handler runs.
                ToastUtils.showToast(BillDetail.this, "查询账单失败，错误信息为" + msg, 0);
                stopProgressDialog();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                stopProgressDialog();
                String result = responseInfo.result;
                // Exceptions from the type handler, such as a parse error or a null status, are
                // caught here and their message is shown as a toast. The dialog is already closed
                // by then.
                try {

                    if (onSuccessListener != null) {
                        onSuccessListener.onSuccess(result);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showToast(BillDetail.this, e.getMessage(), 0);
                }
            }
        });
    }
}
