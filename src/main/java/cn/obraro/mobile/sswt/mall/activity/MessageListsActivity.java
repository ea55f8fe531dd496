/*
 * Shows the signed-in user's MessageInfo.Message entries and lets the user clear all messages in
 * one request. Each onResume posts a signed request to the list-all endpoint. A successful reply
 * stores messageInfo, sets the clear button from its empty flag, replaces messageList, and
 * rebuilds the adapter and empty state. Rows are drawn by MessageHolder, and no item click
 * listener is set. The clear button opens a confirmation dialog. Confirming closes it, shows
 * progress and posts the clear-all request, and a successful reply empties the list and shows the
 * empty view.
 */
package cn.obraro.mobile.sswt.mall.activity;

import android.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.obraro.mobile.sswt.BaseActivity;
import cn.obraro.mobile.sswt.R;
import cn.obraro.mobile.sswt.base.BaseHolder;
import cn.obraro.mobile.sswt.base.MyBaseAdapter;
import cn.obraro.mobile.sswt.modelnew.BaseBean;
import cn.obraro.mobile.sswt.modelnew.MessageInfo;
import cn.obraro.mobile.sswt.shop_spree_activity.holder.MessageHolder;
import cn.obraro.mobile.sswt.utils.GsonUtils;
import cn.obraro.mobile.sswt.utils.LogUtils;
import cn.obraro.mobile.sswt.utils.ParamsList;
import cn.obraro.mobile.sswt.utils.ToastUtils;
import cn.obraro.mobile.sswt.utils.UIUtils;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

public class MessageListsActivity extends BaseActivity {

    @ViewInject(R.id.lv_messages)
    private ListView lv_messages;

    @ViewInject(R.id.tv_empty)
    private TextView tv_empty;

    @ViewInject(R.id.titlebar_title_tv)
    private TextView titlebar_title_tv;

    @ViewInject(R.id.titlebar_back_iv)
    private ImageView titlebar_back_iv;


    @ViewInject(R.id.titlebar_right_tv)
    private TextView titlebar_right_tv;

    private MyAdapter adapter;

    /**
     * Replaced by each successful list response, and emptied in place by a successful clear.
     */
    protected List<MessageInfo.Message> messageList;


    private MessageInfo messageInfo;
    private boolean isHasMessage = false;
    private AlertDialog clearDialog;

    @Override
    protected void init() {
        setContentView(R.layout.messageslist);
        ViewUtils.inject(this);
        titlebar_title_tv.setText(R.string.message_list);
        titlebar_right_tv.setText(R.string.clear);
        // Hidden until a list reply reports messages through its empty flag.
        titlebar_right_tv.setVisibility(View.GONE);
        titlebar_right_tv.setTextColor(UIUtils.getColor(R.color.white));
    }

    @Override
    protected void setListener() {
        super.setListener();
        titlebar_back_iv.setOnClickListener(this);
        // Shown once here; both list callbacks call stopProgressDialog.
        showProgressDialog(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        getMessageLists();
    }

    //获取消息列表
    private void getMessageLists() {

        String url = "https://mall.example:8012//api/MessageAPI/listAll";
        RequestParams requestParams = new RequestParams();

        requestParams.addBodyParameter("user_id", mUserID);
        requestParams.addBodyParameter("pwd", mPassWord);

        //签名
        List<String> params = new ArrayList<>();
        params.add(mUserID);
        params.add(mPassWord);
        // The signature covers only the user id and password, in body order, since this request
        // carries no type id.
        requestParams.addBodyParameter("Signature", ParamsList.getParams(params));

        HttpUtils httpUtils = new HttpUtils();
        // Sets this instance's response cache expiry to 5000 ms; each request uses a fresh
        // HttpUtils.
        httpUtils.configCurrentHttpCacheExpiry(5000);

        httpUtils.send(HttpRequest.HttpMethod.POST, url, requestParams, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                stopProgressDialog();

                LogUtils.e("errorcode:" + e.getExceptionCode() + "   msg:" + s);
                // A transport failure hides the list and shows the network error text in the empty
                // view.
                showErrorUI();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                stopProgressDialog();

                try {
                    String result = responseInfo.result;
                    LogUtils.i("home data ：" + result);
                    messageInfo = GsonUtils.json2Bean(result, MessageInfo.class);
                    if (messageInfo.getStatus().equals("1")) {
                        // The clear button follows the server's empty flag rather than the list
                        // size. A null flag throws, and the catch then skips the rest of this
                        // update, including the list replacement.
                        if (messageInfo.getEmpty().equals("0")) {
                            titlebar_right_tv.setVisibility(View.VISIBLE);
                        } else {
                            titlebar_right_tv.setVisibility(View.GONE);
                        }

                        messageList = messageInfo.getMessageList();

                        // A new adapter is built on every successful load and set on the ListView.
                        bindWidgets();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    //数据绑定控件
    protected void bindWidgets() {


        adapter = new MyAdapter(messageList, lv_messages);
        lv_messages.setAdapter(adapter);


        showEmptyUI();
    }


    //显示空页面
    public void showEmptyUI() {

        // A null or empty list shows the empty text in place of the list.
        if (messageList == null || messageList.size() <= 0) {

            lv_messages.setVisibility(View.GONE);
            tv_empty.setVisibility(View.VISIBLE);

        } else {
            lv_messages.setVisibility(View.VISIBLE);
            tv_empty.setVisibility(View.GONE);
        }
    }


    //显示错误页面
    public void showErrorUI() {

        lv_messages.setVisibility(View.GONE);
        tv_empty.setVisibility(View.VISIBLE);
        tv_empty.setText("网络有问题哦，请检查网络后重试");
    }


    /**
     * Adapter drawing rows with MessageHolder. There is no paging: isHasMore is false and onLoad
     * returns null.
     */
    class MyAdapter extends MyBaseAdapter<MessageInfo.Message> {
        private ListView view;

        public MyAdapter(List<MessageInfo.Message> list, ListView view) {
            super(list);
            this.view = view;
        }

        @Override
        public Boolean isHasMore() {
            return false;
        }

        @Override
        public List<MessageInfo.Message> onLoad() {
            return null;
        }

        @Override
        public BaseHolder<MessageInfo.Message> getHolder() {
            BaseHolder<MessageInfo.Message> holder = new MessageHolder();
            return holder;
        }
    }



    /**
     * xUtils binds this to the title-bar clear button; the dialog's two buttons are handled by
     * onClick.
     */
    @OnClick(R.id.titlebar_right_tv)
    public void clear(View view){

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View  reg_view = View.inflate(this,R.layout.message_dialoge,null);
        Button bt_ensure = (Button) reg_view.findViewById(R.id.bt_ensure);
        Button bt_cancel = (Button) reg_view.findViewById(R.id.bt_cancel);
        bt_ensure.setOnClickListener(this);
        bt_cancel.setOnClickListener(this);
        builder.setView(reg_view);
        clearDialog = builder.show();

    }




    @Override
    public void onClick(View v) {
        // Base handling runs first; only the dialog buttons are handled here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.bt_ensure:
                clearAllMessage();
                break;
            case R.id.bt_cancel:
                Log.e("","cancel");
                if(null != clearDialog){
                    clearDialog.cancel();
                }
                break;
        }
    }

    private void clearAllMessage() {

        // The dialog is closed before the request is sent, and a progress dialog covers the wait
        // instead.
        if(null != clearDialog){
            clearDialog.cancel();
        }

        showProgressDialog(null);

        String url = "https://mall.example:8012//api/MessageAPI/clearAll";
        RequestParams requestParams = new RequestParams();

        requestParams.addBodyParameter("user_id",mUserID);
        requestParams.addBodyParameter("pwd",mPassWord);
        //签名
        List<String> params = new ArrayList<>();
        params.add(mUserID);
        params.add(mPassWord);
        // Signed over the user id and password in the same order as the body parameters.
        requestParams.addBodyParameter("Signature", ParamsList.getParams(params));

        HttpUtils httpUtils = new HttpUtils();
        httpUtils.configCurrentHttpCacheExpiry(5000);

        httpUtils.send(HttpRequest.HttpMethod.POST, url, requestParams, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                stopProgressDialog();
                LogUtils.e("errorcode:" + e.getExceptionCode() + "   msg:" + s);
                // The failure toast shows the exception code followed directly by the message
                // text.
                ToastUtils.showToast(UIUtils.getContext(),e.getExceptionCode()+s, Toast.LENGTH_SHORT);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    // Progress is stopped before parsing, so it closes even when parsing throws.
                    stopProgressDialog();
                    String result = responseInfo.result;
                    LogUtils.i("data ：" + result);
                    BaseBean baseBean = GsonUtils.json2Bean(result, BaseBean.class);
                    if(baseBean.getStatus().equals("1")){
                        // On status "1" the list is emptied, the adapter refreshed and the empty
                        // view shown. Any other status changes nothing on screen.
                        if (messageList != null && messageList.size() > 0) {
                            messageList.clear();
                            adapter.notifyDataSetChanged();
                            showEmptyUI();
                            LogUtils.i("消息被清空");
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }


}
