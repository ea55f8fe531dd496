/*
 * Shows the messages of one message type, received in the launching intent under "message", and
 * lets the user open or clear them. Each onResume posts a signed request to the list endpoint. A
 * successful reply replaces messageList, rebuilds the adapter, and sets the list, empty text and
 * title-bar clear button to match. While isFirst is true, each successful load also calls bulkRead
 * to mark every loaded message read. Tapping a row opens an http link in a web page, routes an
 * sswt link to an internal screen through retInternalModule, or shows the message detail when
 * there is no link. Clearing goes through a confirmation dialog whose buttons land in onClick.
 */
package cn.obraro.mobile.sswt.mall.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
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
import cn.obraro.mobile.sswt.modelnew.MessageChildInfo;
import cn.obraro.mobile.sswt.modelnew.MessageInfo;
import cn.obraro.mobile.sswt.order.activity.OrderDetailActivity;
import cn.obraro.mobile.sswt.search.activity.SearchActivity;
import cn.obraro.mobile.sswt.shop_spree_activity.holder.MessageChildHolder;
import cn.obraro.mobile.sswt.ui.home.activity.ShowWebActivity;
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

public class MessageListActivity extends BaseActivity {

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

    /**
     * Recreated by bindWidgets on every successful load; the clear success path calls
     * notifyDataSetChanged on whichever instance is current.
     */
    private MyAdapter adapter;

    /**
     * Replaced by each successful list response. bulkRead and clearAllMessage read it, and a
     * successful clear empties it in place before refreshing the adapter.
     */
    protected List<MessageChildInfo.MessageListEntity> messageList;


    /**
     * The message type this screen shows, read from the intent in init. Its type id goes into
     * every list request and its title into the title bar.
     */
    private MessageInfo.Message message;

    private AlertDialog clearDialog;

    /**
     * Stays true until a bulkRead reply has status "1"; while true, every successful list load
     * sends another bulkRead.
     */
    private boolean isFirst= true;
    @Override
    protected void init() {
        setContentView(R.layout.messageslist);
        ViewUtils.inject(this);
        lv_messages.setDividerHeight(0);
        // The launching intent must carry a serializable MessageInfo.Message under "message",
        // otherwise the next line throws on null.
        message = (MessageInfo.Message) getIntent().getSerializableExtra("message");
        titlebar_title_tv.setText(message.getMessageTypeTitle());
        // The clear button stays hidden until a load returns at least one message.
        titlebar_right_tv.setVisibility(View.GONE);
        titlebar_right_tv.setText(R.string.clear);
        titlebar_right_tv.setTextColor(UIUtils.getColor(R.color.white));

    }

    @Override
    protected void setListener() {
        super.setListener();
        titlebar_back_iv.setOnClickListener(this);
        // Shown once here; the list request's callbacks call stopProgressDialog on both success
        // and failure.
        showProgressDialog(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every return to the screen, not only after creation.
        getMessageLists();
    }

    //获取消息列表
    private void getMessageLists() {

        String url = "https://mall.example:8012//api/MessageAPI/list";
        RequestParams requestParams = new RequestParams();

        requestParams.addBodyParameter("user_id", mUserID);
        requestParams.addBodyParameter("pwd", mPassWord);
        requestParams.addBodyParameter("messageTypeId", message.getMessageTypeId());


        //签名
        List<String> params = new ArrayList<>();
        params.add(mUserID);
        params.add(mPassWord);
        params.add(message.getMessageTypeId());

        // ParamsList.getParams builds the signature from the user id, password and type id, added
        // in the same order as the body parameters above.
        requestParams.addBodyParameter("Signature", ParamsList.getParams(params));

        HttpUtils httpUtils = new HttpUtils();
        // Sets this instance's response cache expiry to 5000 ms; a fresh HttpUtils is made for
        // each request.
        httpUtils.configCurrentHttpCacheExpiry(5000);

        httpUtils.send(HttpRequest.HttpMethod.POST, url, requestParams, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                stopProgressDialog();

                LogUtils.e("errorcode:" + e.getExceptionCode() + "   msg:" + s);
                // On a transport failure the list is hidden and the empty view shows a network
                // error message instead.
                showErrorUI();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                stopProgressDialog();

                // A parse failure, a null status or any status other than "1" leaves the screen
                // unchanged; exceptions are only printed.
                try {
                    String result = responseInfo.result;
                    LogUtils.i("MESSAGE_CHILD_URL data ：" + result);
                    MessageChildInfo messageChildInfo = GsonUtils.json2Bean(result, MessageChildInfo.class);
                    if (messageChildInfo.getStatus().equals("1")) {
                        messageList = messageChildInfo.getMessageList();

                        // Hiding the button for an empty list is what keeps clearAllMessage, which
                        // reads get(0), reachable only when at least one message is loaded.
                        if (messageList.size() > 0) {
                            titlebar_right_tv.setVisibility(View.VISIBLE);
                        } else {
                            titlebar_right_tv.setVisibility(View.GONE);
                        }

                        bindWidgets();

                        // isFirst is cleared only by bulkRead's reply, so loads made before that
                        // reply arrives, or after a failed bulkRead, send the mark-read request
                        // again.
                        if (isFirst) {
                            bulkRead();
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    //数据绑定控件
    protected void bindWidgets() {


        // A new adapter is built for each load; its constructor also makes it the ListView's item
        // click listener.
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
        // Reuses the empty view to carry the network error text.
        tv_empty.setText("网络有问题哦，请检查网络后重试");
    }


    /**
     * Adapter and row click handler; MessageChildHolder draws the rows, and clicks are routed by
     * each message's detail URL.
     */
    class MyAdapter extends MyBaseAdapter<MessageChildInfo.MessageListEntity> implements AdapterView.OnItemClickListener {
        private ListView view;

        public MyAdapter(List<MessageChildInfo.MessageListEntity> list, ListView view) {
            super(list);
            this.view = view;
            view.setOnItemClickListener(this);

        }

        /**
         * No paging: isHasMore reports false and onLoad returns null.
         */
        @Override
        public Boolean isHasMore() {
            return false;
        }

        @Override
        public List<MessageChildInfo.MessageListEntity> onLoad() {
            return null;
        }

        @Override
        public BaseHolder<MessageChildInfo.MessageListEntity> getHolder() {
            BaseHolder<MessageChildInfo.MessageListEntity> holder = new MessageChildHolder();
            return holder;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            try {
                //http开头 即用户自定义的页面
                String strhttp = "http";
                String strsswt = "sswt";
                //获取用户点击的消息列表url
                String strUrl = list.get(position).getMessageDetailUrl();
                //判断url是否为空
                if (!TextUtils.isEmpty(strUrl)) {
                    // Only the first four characters are compared, so an "https" URL also counts
                    // as http. A URL shorter than four characters throws here, and the catch below
                    // swallows it, so nothing opens.
                    String prefix = strUrl.substring(0, 4).trim();
                    //如果该url链接为http开头 则跳转到该Activity显示该页面链接
                    if (strhttp.equals(prefix)) {
                        Intent intent = new Intent(UIUtils.getContext(), ShowWebActivity.class);
                        intent.putExtra("url", strUrl);
                        intent.putExtra("title", UIUtils.getString(R.string.web_page));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        UIUtils.getContext().startActivity(intent);

                        //如果该url链接为sswt开头 则跳转到该页面
                    } else if (strsswt.equals(prefix)) {
                        //截取url后的跳转页面参数
                        String[] str1 = strUrl.split("\\?");
                        if (str1.length > 1) {
                            //根据key来截取参数
                            String[] str2 = str1[1].split("\\&");
                            String ptid = "";//ID参数
                            String pttitle = "";//专场标题名称
                            if (str2.length > 0) {
                                //获取跳转页面类型
                                String pageType = str2[0].split("\\=")[1];
                                if (str2.length > 1) {
                                    ptid = str2[1].split("\\=")[1];
                                }
                                if (str2.length > 2) {
                                    pttitle = str2[2].split("\\=")[1];
                                }

                                //调用页面的方法
                                retInternalModule(Integer.valueOf(pageType), ptid, pttitle);
                            }
                        }
                    }
                } else {
                    //没有链接：显示消息详情
                    Intent intent = new Intent(UIUtils.getContext(), MessageDetailActivity.class);
                    // Without a link, the row's title and content are passed as extras to the
                    // detail screen.
                    intent.putExtra("title", list.get(position).getMessageTitle());
                    intent.putExtra("description", list.get(position).getMessageContent());
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    UIUtils.getContext().startActivity(intent);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


    //根据内置页面类型和ID进行跳转到指定页面
    private void retInternalModule(int pageType, String ptid, String pttitle) {
        // Types below 1, types 6 and 12, and any unlisted type start nothing. Types 203, 206, 207
        // and 220 open the brand search, item, theme and order screens with ptid under the
        // matching key, and only the theme screen also receives pttitle.
        try {
            if (pageType >= 1) {
                Intent intent = new Intent();
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                switch (pageType) {
                    case 12: //URL
                        break;
                    case 6: //首页
                        break;
                    case 203: //品牌 brand_id
                        intent.setClass(this,
                                SearchActivity.class);
                        intent.putExtra("brand_id", ptid);
                        UIUtils.getContext().startActivity(intent);
                        break;
                    case 207: //专场 theme_id
                        intent.setClass(this,
                                ThemeActivity.class);
                        intent.putExtra("theme_id", ptid);
                        intent.putExtra("title", pttitle);
                        UIUtils.getContext().startActivity(intent);
                        break;

                    case 206: //商品 item_id
                        intent.setClass(UIUtils.getContext(),
                                CommodityDetailActivity.class);
                        intent.putExtra("item_id", ptid);
                        UIUtils.getContext().startActivity(intent);
                        break;
                    case 220: //订单订单 order_id
                        intent.setClass(this,
                                OrderDetailActivity.class);
                        intent.putExtra("order_id", ptid);
                        UIUtils.getContext().startActivity(intent);
                        break;

                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * xUtils binds this to the title-bar clear button, which is visible only when the loaded list
     * has messages.
     */
    @OnClick(R.id.titlebar_right_tv)
    public void clear(View view){

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Both dialog buttons are handled by this activity's onClick. The dialog is kept in clearDialog
        // so it can be cancelled from there or from the clear callbacks.
        View  reg_view = View.inflate(this,R.layout.message_dialoge,null);
        Button bt_ensure = (Button) reg_view.findViewById(R.id.bt_ensure);
        Button bt_cancel = (Button) reg_view.findViewById(R.id.bt_cancel);
        bt_ensure.setOnClickListener(this);
          bt_cancel.setOnClickListener(this);
        builder.setView(reg_view);
        clearDialog = builder.show();

    }

    /**
     * Marks every loaded message read in a single request; for a null or empty list it sends
     * nothing.
     */
    public void bulkRead() {

        if (messageList !=null && messageList.size() > 0) {
            String url = "https://mall.example:8012//api/MessageAPI/bulkRead";
            RequestParams requestParams = new RequestParams();

            requestParams.addBodyParameter("user_id", mUserID);
            requestParams.addBodyParameter("pwd", mPassWord);
            // Ids are joined with "|", so ids 11, 12 and 13 give "11|12|13", and that same string
            // is both sent and signed.
            StringBuffer msg_ids = new StringBuffer();
            for (int i=0; i<messageList.size(); i++){
                MessageChildInfo.MessageListEntity message = messageList.get(i);
                if(i == 0){
                    msg_ids.append(message.getMessageId());
                }else {
                    msg_ids.append("|"+message.getMessageId());
                }
            }
            requestParams.addBodyParameter("messageIds",msg_ids.toString());

            //签名
            List<String> params = new ArrayList<>();
            params.add(mUserID);
            params.add(mPassWord);
            params.add(msg_ids.toString());

            requestParams.addBodyParameter("Signature", ParamsList.getParams(params));

            HttpUtils httpUtils = new HttpUtils();
            httpUtils.configCurrentHttpCacheExpiry(5000);

            httpUtils.send(HttpRequest.HttpMethod.POST, url, requestParams, new RequestCallBack<String>() {
                @Override
                public void onFailure(HttpException e, String s) {
                    // A failed mark-read is only logged, so isFirst stays true and the next
                    // successful load tries again.
                    LogUtils.e("errorcode:" + e.getExceptionCode() + "   msg:" + s);
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {

                    try {
                        String result = responseInfo.result;
                        LogUtils.i(" data ：" + result);
                        BaseBean baseBean = GsonUtils.json2Bean(result, BaseBean.class);
                        if(baseBean.getStatus().equals("1")){
                            // Status "1" stops any further bulkRead calls for this activity
                            // instance.
                            isFirst = false;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        }


    }



    @Override
    public void onClick(View v) {
        // Base handling runs first; only the two dialog buttons are handled here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.bt_ensure:
                // The dialog stays open while the request runs; its callbacks cancel it.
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

    /**
     * Clears this type's messages on the server. The type comes from the first loaded message, so
     * the list must hold at least one entry, and the clear button that leads here is shown only
     * then.
     */
    private void clearAllMessage() {

            String url = "https://mall.example:8012//api/MessageAPI/clear";
            RequestParams requestParams = new RequestParams();

            requestParams.addBodyParameter("user_id", mUserID);
            requestParams.addBodyParameter("pwd",mPassWord);
        requestParams.addBodyParameter("messageTypeId", ""+ messageList.get(0).getMessageType());
            //签名
            List<String> params = new ArrayList<>();
            params.add(mUserID);
            params.add(mPassWord);
            params.add(""+messageList.get(0).getMessageType());
            requestParams.addBodyParameter("Signature", ParamsList.getParams(params));

            HttpUtils httpUtils = new HttpUtils();
            httpUtils.configCurrentHttpCacheExpiry(5000);

            httpUtils.send(HttpRequest.HttpMethod.POST, url, requestParams, new RequestCallBack<String>() {
                @Override
                public void onFailure(HttpException e, String s) {

                    LogUtils.e("errorcode:" + e.getExceptionCode() + "   msg:" + s);
                    // On failure the dialog is closed and a clear-failed toast is shown.
                    if(null != clearDialog){
                        clearDialog.cancel();
                    }
                    ToastUtils.showToast(MessageListActivity.this,"清空失败",Toast.LENGTH_SHORT);
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    try {

                        String result = responseInfo.result;
                        LogUtils.i("home data ：" + result);
                        BaseBean bean = GsonUtils.json2Bean(result, BaseBean.class);
                        if(bean.getStatus().equals("1")){
                            // On status "1" the list is emptied in place, the adapter is refreshed
                            // and the clear button is hidden, since nothing is left to clear.
                            if (messageList != null && messageList.size() > 0) {
                                messageList.clear();
                                adapter.notifyDataSetChanged();
                                titlebar_right_tv.setVisibility(View.GONE);
                                LogUtils.i("消息被清空");
                            }
                        }else {
                            // Any other status shows the clear-failed toast; the dialog is
                            // cancelled after either outcome.
                            ToastUtils.showToast(MessageListActivity.this,"清空失败",Toast.LENGTH_SHORT);
                        }

                        if(null != clearDialog){
                            clearDialog.cancel();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });


    }

}
