/*
 * Shows a user's bank cards as swipeable list rows and deletes a card on the server when its
 * delete button is tapped. All rows share one swipe listener, which closes any row still open
 * before another starts opening and records open rows in mUnClosedLayouts, so the buttons and
 * closeAllLayout can shut them. A delete posts the user's stored credentials, the card id and a
 * signature of those three values. When the server replies with status "1", the card is removed
 * from the list passed to the constructor and the rows are redrawn.
 */
package cn.obraro.mobile.sswt.ui.home.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import cn.obraro.mobile.sswt.BaseActivity;
import cn.obraro.mobile.sswt.R;
import cn.obraro.mobile.sswt.modelnew.BankListInfos;
import cn.obraro.mobile.sswt.modelnew.BaseBean;
import cn.obraro.mobile.sswt.ui.home.view.SwipeLayout;
import cn.obraro.mobile.sswt.utils.GsonUtils;
import cn.obraro.mobile.sswt.utils.LogUtils;
import cn.obraro.mobile.sswt.utils.ParamsList;
import cn.obraro.mobile.sswt.utils.UIUtils;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SwipeListAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * The caller's list object itself, not a copy, so a successful delete also removes the card
     * from the caller's list.
     */
    private List<BankListInfos.Bank> card_list;
    private Set<SwipeLayout> openedItems;

    /**
     * One instance is made per bind and holds that row's card, so delete acts on the card
     * currently shown rather than on the position tag set on the buttons.
     */
    class MyOnClickListener implements View.OnClickListener {

        private BankListInfos.Bank bank;

        MyOnClickListener(BankListInfos.Bank bank) {
            this.bank = bank;
        }

        @Override
        public void onClick(View v) {
            // Both buttons first close every open row; the call button does nothing beyond that.
            switch (v.getId()) {
                case R.id.bt_call:
                    closeAllLayout();
                    break;
                case R.id.bt_delete:
                    closeAllLayout();
                    sendPost2Server(bank);
                    break;
            }

        }
    }

    public SwipeListAdapter(Context context, List<BankListInfos.Bank> card_list) {
        mContext = context;
        this.card_list = card_list;
        openedItems = new HashSet<SwipeLayout>();

    }

    @Override
    public int getCount() {
        // A null list is shown as an empty list instead of throwing.
        return (card_list != null ? card_list.size() : 0);

    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {

        return 0;
    }

    // //即侧滑的时候，我们让别的条目都关闭
    HashSet<SwipeLayout> mUnClosedLayouts = new HashSet<SwipeLayout>();
    /**
     * Shared by every row. Opening a second row closes the first before the new one is recorded,
     * so normally only one row stays open.
     */
    SwipeLayout.SwipeListener mSwipeListener = new SwipeLayout.SwipeListener() {

        @Override
        public void onStartOpen(SwipeLayout layout) {
            closeAllLayout();
            mUnClosedLayouts.add(layout);
        }

        @Override
        public void onStartClose(SwipeLayout arg0) {

        }

        @Override
        public void onOpen(SwipeLayout layout) {
            // Adding a row already recorded by onStartOpen has no effect, because this is a set.
            mUnClosedLayouts.add(layout);
        }

        @Override
        public void onClose(SwipeLayout layout) {
            mUnClosedLayouts.remove(layout);
        }
    };

    // 关闭所有已打开的条目
    public void closeAllLayout() {
        if (mUnClosedLayouts.size() != 0) {
            for (SwipeLayout l : mUnClosedLayouts) {
                l.close(true, false);
            }
            mUnClosedLayouts.clear();
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        ViewHolder mHolder = null;
        // Inflates and finds the child views only when no recycled row is given; the holder is
        // kept in the view's tag for reuse.
        if (v == null) {
            v = View.inflate(mContext,R.layout.list_item_bank, null);
            mHolder = ViewHolder.fromValues(v);
            v.setTag(mHolder);
        }
        mHolder = (ViewHolder) v.getTag();
        final BankListInfos.Bank bank = card_list.get(position);

        // The root of list_item_bank must be a SwipeLayout, or this cast throws.
        SwipeLayout swipeLayout = (SwipeLayout) v;
        // A recycled row may still be open from the card it showed before, so it is reset to
        // closed before being reused.
        swipeLayout.close(false, false);
        swipeLayout.getFrontView().setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        swipeLayout.setSwipeListener(mSwipeListener);
        mHolder.tv_bank_name.setText(bank.getBankName());
        mHolder.tv_bank_des.setText(bank.getCardNo());

        View.OnClickListener onActionClick = new MyOnClickListener(bank);
        mHolder.mButtonCall.setTag(position);
        mHolder.mButtonCall.setOnClickListener(onActionClick);
        mHolder.mButtonDel.setTag(position);
        mHolder.mButtonDel.setOnClickListener(onActionClick);
        return v;
    }

    /**
     * mContext must be a BaseActivity for the progress dialog calls. The id and password come from
     * the "user" preferences and become empty strings when missing.
     */
    public void sendPost2Server(final BankListInfos.Bank bank) {
        String url = "https://app.example:8012//api/CardDetail/DeleteCard";
        // 显示进度
        ((BaseActivity) mContext).showProgressDialog(false);
        SharedPreferences pref = mContext.getSharedPreferences("user", Context.MODE_PRIVATE);
        String userId = pref.getString("userid", "");
        String passWord = pref.getString("userpassword", "");
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("user_id", userId);
        requestParams.addBodyParameter("pwd", passWord);
        requestParams.addBodyParameter("card_id", bank.getCardId());

        // The signature is built from the same three values in the order user id, password, card
        // id, matching the body fields above.
        List<String> signatureParams = new ArrayList<>();
        signatureParams.add(userId);
        signatureParams.add(passWord);
        signatureParams.add(bank.getCardId());
        requestParams.addBodyParameter("Signature", ParamsList.getParams(signatureParams));

        HttpUtils httpUtils = new HttpUtils();
        // Cached responses for this HttpUtils instance expire after 10000 milliseconds.
        httpUtils.configCurrentHttpCacheExpiry(10000);
        httpUtils.send(HttpRequest.HttpMethod.POST, url, requestParams, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                // 停止显示进度
                ((BaseActivity) mContext).stopProgressDialog();
                LogUtils.e("errorcode:" + error.getExceptionCode() + "   msg:" + msg);
                Toast.makeText(UIUtils.getContext(), msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                ((BaseActivity) mContext).stopProgressDialog();
                String result = null;
                try {
                    result = responseInfo.result;
                    BaseBean bean = GsonUtils.json2Bean(result, BaseBean.class);
                    // Only status "1" counts as success. The card is removed by object match and
                    // the list is then redrawn. A null bean or status throws and ends in the same
                    // failure toast as a non-"1" status.
                    if (bean.getStatus().equals("1")) {
                        LogUtils.i("删除银行卡成功");
                        card_list.remove(bank);
                        notifyDataSetChanged();
                    } else {
                        Toast.makeText(UIUtils.getContext(), "删除银行卡失败" + result, Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(UIUtils.getContext(), "删除银行卡失败" + result, Toast.LENGTH_SHORT).show();
                }

            }
        });


    }

    /**
     * Keeps one Toast, made with the first context passed, so each later message replaces the
     * previous text instead of queuing a new toast.
     */
    public static class Utils {
        // Toast
        public static Toast mToast;

        public static void showToast(Context mContext, String msg) {
            if (mToast == null) {
                mToast = Toast.makeText(mContext, "", Toast.LENGTH_SHORT);
            }
            mToast.setText(msg);
            mToast.show();
        }
    }

    public void closeAll() {
        for (SwipeLayout item : openedItems) {
            item.close();
        }
        openedItems.clear();
    }

    // 优化 ViewHolder
    static class ViewHolder {
        public TextView mButtonCall;
        public TextView mButtonDel;
        public TextView tv_bank_name;
        public TextView tv_bank_des;

        private ViewHolder(final TextView buttonCall, final TextView buttonDel,
                           final TextView tv_bank_name, final TextView tv_bank_des) {
            mButtonCall = buttonCall;
            mButtonDel = buttonDel;
            this.tv_bank_name = tv_bank_name;
            this.tv_bank_des = tv_bank_des;
        }

        /**
         * Looks up the two buttons and two text views once for each newly inflated row.
         */
        public static ViewHolder fromValues(final View root) {
            return new ViewHolder((TextView) root.findViewById(R.id.bt_call),
                    (TextView) root.findViewById(R.id.bt_delete),
                    (TextView) root.findViewById(R.id.tv_bank_name),
                    (TextView) root.findViewById(R.id.tv_bank_des));
        }

    }
}
