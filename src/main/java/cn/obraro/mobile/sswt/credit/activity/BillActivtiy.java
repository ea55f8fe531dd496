/*
 * Shows a card's bill records in a list grouped under sticky month headers, with a date-range
 * panel, a type filter and a toggle that switches how each amount is shown. A query posts the
 * range, type, card number and a signature built from the same values, then replaces the adapter
 * with the first page of 40 records. Scrolling to the end fetches further pages on a thread pool
 * and appends them to the same list the adapter holds. Shared fields carry state between these
 * paths: begin and end hold the range as yyyy/MM/dd, the controlType flags hold the filter, pageNo
 * and ishasmore track paging, and isConvert chooses the amount format. Views are bound in init and
 * cleared in onDestroy, and each asynchronous callback returns early once they are null.
 */
package cn.obraro.mobile.sswt.credit.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.obraro.mobile.sswt.BaseActivity;
import cn.obraro.mobile.sswt.R;
import cn.obraro.mobile.sswt.database.MyDBHelper;
import cn.obraro.mobile.sswt.mall.fragment.dialog.ChooseFragment;
import cn.obraro.mobile.sswt.mall.fragment.dialog.DatePickerFragment;
import cn.obraro.mobile.sswt.manager.ThreadManager;
import cn.obraro.mobile.sswt.modelnew.BillInfo;
import cn.obraro.mobile.sswt.utils.CommonUtil;
import cn.obraro.mobile.sswt.utils.DateFormatter;
import cn.obraro.mobile.sswt.utils.GsonUtils;
import cn.obraro.mobile.sswt.utils.HttpClientUtils;
import cn.obraro.mobile.sswt.utils.ParamsList;
import cn.obraro.mobile.sswt.utils.ToastUtils;
import cn.obraro.mobile.sswt.utils.UIUtils;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nineoldandroids.animation.ValueAnimator;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import se.emilsjolander.stickylistheaders.ExpandableStickyListHeadersListView;
import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class BillActivtiy extends BaseActivity {

    /**
     * Fields annotated with Bind are filled by the generated view binder when init calls
     * ButterKnife.bind, and set back to null on unbind; they must stay package-visible so the
     * binder can assign them.
     */
    @Bind(R.id.titlebar_back_iv)
    ImageView titlebarBackIv;
    @Bind(R.id.titlebar_title_tv)
    TextView titlebarTitleTv;
    @Bind(R.id.expand_listview)
    ExpandableStickyListHeadersListView expandListview;
    @Bind(R.id.define_query)
    TextView define_query;

    /**
     * Records of the current query. The adapter holds this same list, so load-more appends through
     * it and notifyDataSetChanged then shows the new rows.
     */
    private List<BillInfo.BillEntity> billInfos;

    /**
     * Null until the first successful query, which is why the toggle listener checks for an
     * adapter before refreshing.
     */
    private MyAdapter madapter;
    /**
     * Mirrors the toggle and the "convert" preference; getView reads it to choose between the two
     * amount formats.
     */
    private boolean isConvert;

    /**
     * Calendars handed to the date pickers as their starting dates; both stay null until a date
     * has been picked.
     */
    GregorianCalendar gc_begin, gc_end;
    SimpleDateFormat sdf;
    /**
     * Working calendar: set to today and then moved back 7 days at load, then reset to each picked
     * date. getHeaderId also reads its year.
     */
    GregorianCalendar gc;
    /**
     * Query range as yyyy/MM/dd strings, reused by load-more for every later page.
     */
    String begin, end;


    @Bind(R.id.start_year)
    TextView start_year;
    @Bind(R.id.start_month)
    TextView start_month;
    @Bind(R.id.start_day)
    TextView start_day;
    @Bind(R.id.time_start_ll)
    LinearLayout time_start_ll;//开始时间
    @Bind(R.id.end_year)
    TextView end_year;
    @Bind(R.id.end_month)
    TextView end_month;
    @Bind(R.id.end_day)
    TextView end_day;
    @Bind(R.id.time_end_ll)
    LinearLayout time_end_ll;//结束时间
    @Bind(R.id.query)
    Button query;
    @Bind(R.id.rl_time)
    RelativeLayout rl_time;
    @Bind(R.id.tb_position)
    ToggleButton tb_position;
    @Bind(R.id.et_choose)
    TextView et_choose;


    /**
     * Filter flags. Exactly one is true after initDefineQueryTime or a matched choice, and getType
     * reads them in this order.
     */
    private boolean controlType_all;
    private boolean controlType_1;
    private boolean controlType_2;
    private boolean controlType_3;
    private boolean controlType_4;
    private List<BillInfo.BillEntity> billInfos_type1;
    private List<BillInfo.BillEntity> billInfos_type2;
    private List<BillInfo.BillEntity> billInfos_type3;
    private List<BillInfo.BillEntity> billInfos_type4;
    /**
     * Private preferences file "sample", assigned in setListener; onResume reads it, so it must be
     * assigned before the first resume.
     */
    private SharedPreferences pre;

    /**
     * Inflates the layout and binds the views; every later step that touches a bound field depends
     * on this having run first.
     */
    @Override
    protected void init() {
        setContentView(R.layout.bill);
        ButterKnife.bind(this);
    }

    /**
     * Sets the title, the default range and filter, and the list listeners. No data is fetched
     * here; the list stays empty until a query or a filter choice.
     */
    @Override
    protected void loadData() {
        super.loadData();
        titlebarTitleTv.setText("账单");

        // Must run before any adapter is built, since it creates df, which getView uses to format
        // amounts.
        initDefineQueryTime();

        // Footer shown while a further page loads; it is added by the scroll listener and removed
        // there or by the load-more callback.
        footer = UIUtils.inflate(R.layout.layout_load_more);
        expandListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A click on the last visible row while one footer is attached is taken as the
                // footer and ignored; any other position indexes the adapter's data directly.
                if (expandListview.getFooterViewsCount() != 1 || position != parent.getLastVisiblePosition())//不是Footerview
                {
                    Intent intent = new Intent(BillActivtiy.this, BillDetail.class);
                    // Passes the record's type and id, plus the logged-in user's card number from
                    // the local database, to the detail screen.
                    intent.putExtra("type", madapter.getData().get(position).getType());
                    intent.putExtra("id", madapter.getData().get(position).getId());
                    intent.putExtra("cardNo", MyDBHelper.getHelper(BillActivtiy.this).getUserInfo().getCardNo());
                    startActivity(intent);
                }
            }
        });

        //滑动加载
        expandListview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                view.getLastVisiblePosition();
                int last_postition = view.getLastVisiblePosition();
                // Starts a page load only when the last row is visible, no load is running and
                // paging still allows more. isLoading is set first so that further scroll events
                // do nothing until the result arrives.
                if (last_postition > 0 && last_postition == totalItemCount - 1 && !isLoading && ishasmore == LOAD_MORE) {
                    isLoading = true;
                    expandListview.addFooterView(footer);
                    // Runs on a pool thread; isLoading is cleared and the footer removed when its
                    // result reaches the main thread.
                    madapter.loadMore();
                }

                // After a short or failed page, the footer is taken away on the next scroll.
                if (ishasmore != LOAD_MORE) {
                    expandListview.removeFooterView(footer);
                }
            }
        });
        expandListview.setOnHeaderClickListener(new StickyListHeadersListView.OnHeaderClickListener() {
            @Override
            public void onHeaderClick(StickyListHeadersListView l, View header, int itemPosition, long headerId, boolean currentlySticky) {
               // Tapping a header toggles its group. headerId is the value from getHeaderId, so
               // all rows of the same month share one toggle.
               if (expandListview.isHeaderCollapsed(headerId)) {
                    expandListview.expand(headerId);
                } else {
                    expandListview.collapse(headerId);
                }
            }
        });
    }

    /**
     * Gives the four per-type lists fresh empty instances at the start of each query.
     */
    private void initControl() {
        billInfos_type1 = new ArrayList<>();
        billInfos_type2 = new ArrayList<>();
        billInfos_type3 =new ArrayList<>();
        billInfos_type4 = new ArrayList<>();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restores the saved choice. setChecked fires the change listener only if the state
        // differs; the listener then writes the same value back and refreshes the list.
        isConvert = pre.getBoolean("convert",false);
            tb_position.setChecked(isConvert);
    }

    @Override
    protected void setListener() {
        super.setListener();
        //转积分
        pre = getSharedPreferences("sample", Context.MODE_PRIVATE);
        // One editor is kept for the listener's lifetime and committed on each change.
        final SharedPreferences.Editor editor = pre.edit();
        tb_position.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // commit writes synchronously, so the saved value is in place before the list
                // redraws.
                editor.putBoolean("convert", isChecked);
                editor.commit();
                isConvert = isChecked;
                // Before the first successful query there is no adapter to refresh.
                if (expandListview.getAdapter() != null) {
                    madapter.notifyDataSetChanged();
                }
            }
        });

        // All of these route to onClick, which switches on the view id.
        et_choose.setOnClickListener(this);
        titlebarBackIv.setOnClickListener(this);
        define_query.setOnClickListener(this);
        time_start_ll.setOnClickListener(this);
        time_end_ll.setOnClickListener(this);
        query.setOnClickListener(this);
    }

    //设置日历起始时间为默认7天
    private DecimalFormat df;
    /**
     * Resets the filter to all and the range to the last week, writing each part into the date
     * fields with two-digit months and days.
     */
    private void initDefineQueryTime() {

        controlType_all = true;
        controlType_1 = false;
        controlType_2 = false;
        controlType_3 = false;
        controlType_4 = false;
        df = new DecimalFormat("####.##");

        //结束时间为今天
        gc = new GregorianCalendar();
        sdf = new SimpleDateFormat("yyyy/MM/dd");
        int year = gc.get(GregorianCalendar.YEAR);
        // Calendar months count from zero, hence the +1 before display.
        int month = gc.get(GregorianCalendar.MONTH) + 1;
        int day = gc.get(GregorianCalendar.DAY_OF_MONTH);

        end_year.setText("" + year);
        // Pads to two digits: month 3 becomes "03", while month 11 stays "11".
        end_month.setText(((month < 10) ? ("0" + month) : "" + month));
        end_day.setText(((day < 10) ? ("0" + day) : "" + day));
        // end is formatted before gc is moved, so it holds today.
        end = sdf.format(gc.getTime());

        //起始时间为前7天
        gc.add(gc.DAY_OF_MONTH, -7);
        // Moving back 7 days rolls the month and year as needed; from the 3rd of a month it lands
        // in the previous month.
        begin = sdf.format(gc.getTime());
        year = gc.get(GregorianCalendar.YEAR);
        month = gc.get(GregorianCalendar.MONTH) + 1;
        day = gc.get(GregorianCalendar.DAY_OF_MONTH);
        start_year.setText("" + year);
        start_month.setText(((month < 10) ? ("0" + month) : "" + month));
        start_day.setText(((day < 10) ? ("0" + day) : "" + day));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        // Each case handles one of the views registered in setListener.
        switch (v.getId()) {
            case R.id.et_choose:
                ChooseFragment chooseFragment = new ChooseFragment();
                // The chosen label sets exactly one filter flag. A label outside the five cases
                // leaves the flags as they were, and the query still runs with them.
                chooseFragment.setOnCompleteLister(new ChooseFragment.OnCompleteLister() {
                    @Override
                    public void onComplete(String choose) {

                        et_choose.setText(choose);

                        switch (choose){
                            case "全部":
                                controlType_all = true;
                                controlType_1 = false;
                                controlType_2 = false;
                                controlType_3 = false;
                                controlType_4 = false;
                                break;

                            case "充值":
                                controlType_all = false;
                                controlType_1 = true;
                                controlType_2 = false;
                                controlType_3 = false;
                                controlType_4 = false;
                                break;

                            case "回馈":
                                controlType_all = false;
                                controlType_1 = false;
                                controlType_2 = true;
                                controlType_3 = false;
                                controlType_4 = false;
                                break;

                            case "账期":
                                controlType_all = false;
                                controlType_1 = false;
                                controlType_2 = false;
                                controlType_3 = true;
                                controlType_4 = false;
                                break;

                            case "消费":
                                controlType_all = false;
                                controlType_1 = false;
                                controlType_2 = false;
                                controlType_3 = false;
                                controlType_4 = true;
                                break;
                        }

                        String type="";
                        // getType returns its argument unchanged only when no flag is set, so here
                        // that case yields an empty type.
                        type = getType(type);

                        // A new filter starts again at page 1 with 40 rows, over the range
                        // currently shown.
                        queryData("1", "40",begin,end,type);
                    }
                });
                chooseFragment.show(getSupportFragmentManager(), "chooseFragment");
                break;
            case R.id.define_query:

                // A height above zero means the panel is open, so this closes it; otherwise it
                // opens the panel.
                if (rl_time.getLayoutParams().height > 0) {//说明是显示的
                    retraction();
                } else {

                    expand();

                }
                break;
            case R.id.time_start_ll:

                // The picker starts from gc_begin, which is null until a start date has been
                // picked.
                DatePickerFragment datePicker = DatePickerFragment.newInstance(gc_begin);
                datePicker.setOnDateSetListener(new DatePickerFragment.OnDateSetListener() {
                    @Override
                    public void onDateSet(int year, int month, int day) {
                        // The listener's month counts from 1: it is shown padded and shifted back
                        // by one when set on the calendar.
                        start_year.setText("" + year);
                        start_month.setText(((month < 10) ? ("0" + month) : "" + month));
                        start_day.setText(((day < 10) ? ("0" + day) : "" + day));


                        /**
                         * 记录日历事件
                         */
                        gc.set(year, month - 1, day);
                        // gc_begin refers to the shared gc calendar, which becomes the picker's
                        // starting date next time.
                        gc_begin = gc;

                        // begin changes only here and in initDefineQueryTime; no query runs until
                        // the query button is pressed or a filter is chosen.
                        begin = sdf.format(gc.getTime());
                    }
                });

                datePicker.show(getSupportFragmentManager(), "time_start_ll");
                break;
            case R.id.time_end_ll:

                DatePickerFragment endDatePicker = DatePickerFragment.newInstance(gc_end);
                endDatePicker.setOnDateSetListener(new DatePickerFragment.OnDateSetListener() {
                    @Override
                    public void onDateSet(int year, int month, int day) {
                        end_year.setText("" + year);
                        end_month.setText(((month < 10) ? ("0" + month) : "" + month));
                        end_day.setText(((day < 10) ? ("0" + day) : "" + day));


                        /**
                         * 记录日历事件
                         */
                        gc.set(year, month - 1, day);
                        gc_end = gc;
                        // Mirrors the start picker, but updates end and gc_end.
                        end = sdf.format(gc.getTime());
                    }
                });

                endDatePicker.show(getSupportFragmentManager(), "time_end_ll");
                break;
            case R.id.query:
                Log.d("query", "begin " + begin);
                Log.d("query", "end " + end);
                // Pressing query also toggles the date panel, closing it when it is open.
                if (rl_time.getLayoutParams().height > 0) {//说明是显示的
                    retraction();
                } else {

                    expand();
                }

                String type="";
                
                // Same mapping as getType: "all" gives an empty type, otherwise the type is the
                // code 1 to 4 of the set flag.
                if(controlType_all){
                    type = "";
                }else if(controlType_1){
                    
                    type="1";
                }else if(controlType_2){
                    type="2";
                }else if(controlType_3){
                    type="3";
                }else if(controlType_4){
                    type="4";
                }
                
                
                queryData("1", "40",begin,end,type);
                break;
        }
    }

    /**
     * Starts a fresh listing: paging state is reset, then one POST fetches the first page. The
     * pageNo, begin and end parameters shadow the fields of the same names; this.pageNo is the int
     * page counter that load-more advances.
     */
    private void queryData(String pageNo, String pageSize,String begin,String end,String type){

        ishasmore = LOAD_MORE;
        this.pageNo = 1;
        initControl();


        String billUrl = "https://api.example:8012//api/Bill/BillList";
        // The signature list holds the same eight values as the body parameters below, in their
        // order. RunnableTask.onLoad builds the same list, so the two must change together.
        List<String> signatureParams = new ArrayList<>();
        signatureParams.add(mUserID);
        signatureParams.add(mPassWord);
        signatureParams.add(pageNo);
        signatureParams.add(pageSize);
        signatureParams.add(begin);
        signatureParams.add(end);
        signatureParams.add(MyDBHelper.getHelper(this).getUserInfo().getCardNo());
        signatureParams.add(type);

        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("Signature", ParamsList.getParams(signatureParams));
        requestParams.addBodyParameter("user_id", mUserID);
        requestParams.addBodyParameter("pwd", mPassWord);
        requestParams.addBodyParameter("pageNo", pageNo);//页码
        requestParams.addBodyParameter("pageSize", pageSize);//条数
        requestParams.addBodyParameter("startDate", begin);//开始日期
        requestParams.addBodyParameter("endDate", end);//结束日期
        requestParams.addBodyParameter("cardNo", MyDBHelper.getHelper(this).getUserInfo().getCardNo());//卡号
        requestParams.addBodyParameter("type", type);//类型


        // Both callbacks stop this dialog.
        showProgressDialog("正在查询中");

        HttpUtils httpUtils = new HttpUtils();
        // A timeout after 15 000 ms reaches onFailure like any other HTTP error.
        httpUtils.configTimeout(15 * 1000);
        httpUtils.send(HttpRequest.HttpMethod.POST, billUrl, requestParams, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                // Failure shows the library's message and leaves the current list and adapter as
                // they were.
                ToastUtils.showToast(BillActivtiy.this, "查询账单失败，错误信息为" + msg, Toast.LENGTH_SHORT);
                stopProgressDialog();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                stopProgressDialog();
                // The screen was left while the query ran: its views are unbound.
                if (expandListview == null) {
                    return;
                }
                String result = responseInfo.result;

                try {
                    BillInfo bean = GsonUtils.json2Bean(result, BillInfo.class);
                    String status = bean.getStatus();
                    // Only status "1" replaces the list. Any other status keeps the old rows
                    // without a message, and a body that cannot be parsed, or a null status,
                    // throws into the catch below.
                    if (status.equals("1")) {
                        billInfos = bean.getBillInfos();
                        // A new adapter is created for each query, so header groups are rebuilt
                        // from the new data.
                        madapter = new MyAdapter(BillActivtiy.this, billInfos);
                        expandListview.setAdapter(madapter);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showToast(BillActivtiy.this, "服务器异常", Toast.LENGTH_SHORT);
                }
            }
        });

    }


    //分页查询
    private View footer;
    /**
     * True from the moment a page load starts until its result is applied on the main thread with
     * a non-null list.
     */
    private boolean isLoading = false;
    /**
     * Paging state: LOAD_MORE allows another fetch, NO_MORE follows a short page, and LOAD_ERROR
     * follows a null result list. Its default of 0 equals LOAD_MORE.
     */
    private int ishasmore;
    /**
     * Last page requested; queryData resets it to 1, and each load-more request increments it
     * before sending.
     */
    private int pageNo = 1;

    public static final int LOAD_MORE = 0;
    public static final int NO_MORE = 1;
    public static final int LOAD_ERROR = 3;

    @Override
    protected void onDestroy() {
        // After unbind, every bound view field is null; callbacks still pending check for that.
        ButterKnife.unbind(this);
        super.onDestroy();
    }


    /**
     * Maps the filter flags to the request's type code, checking them in order so the first true
     * flag wins; controlType_2 alone gives "2". With no flag set, the argument comes back
     * unchanged.
     */
    private String getType(String type) {
        if (controlType_all) {
            type = "";
        } else if (controlType_1) {
            type = "1";
        } else if (controlType_2) {
            type = "2";
        } else if (controlType_3) {
            type = "3";
        } else if (controlType_4) {
            type = "4";
        }
        return type;
    }

    /**
     * An inner adapter, so rows can read isConvert and df, and the load task can read the
     * activity's range, filter and paging fields.
     */
    public class MyAdapter extends BaseAdapter implements StickyListHeadersAdapter {


        private LayoutInflater inflater;
        List<BillInfo.BillEntity> data;

        /**
         * Read by the item click listener to look up the clicked record.
         */
        public List<BillInfo.BillEntity> getData() {
            return data;
        }

        public MyAdapter(Context context, List<BillInfo.BillEntity> data) {
            inflater = LayoutInflater.from(context);
            this.data = data;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position serves as the item id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            if (convertView == null) {
                convertView = inflater.inflate(R.layout.list_item_layout, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            BillInfo.BillEntity billEntity = data.get(position);


            holder.name.setText(type2Title(billEntity.getType()));
            holder.time.setText(billEntity.getTime());

            // 200 points per unit of amount: converted shows amount, otherwise shows points
            if (isConvert) {
                // Converted view: amount plus points at 200 per unit. Amount 10 and point 300 give
                // 10 + 1.5 = 11.5, and df drops a zero fraction.
                holder.money.setText("" + df.format(Double.valueOf(billEntity.getAmount()) + (Double.valueOf(billEntity.getPoint()) / 200)));
            } else {
                // Unconverted view: everything is in points, so the same record gives 10 × 200 +
                // 300 = 2300.
                holder.money.setText("" + df.format(Double.valueOf(billEntity.getAmount()) * 200 + Double.valueOf(billEntity.getPoint())));
            }

                // Type 4 rows are red with a minus prepended. Other rows that already start with a
                // minus stay red; the rest get a plus and turn green.
                if (billEntity.getType().equals("4")) {
                    holder.money.setTextColor(UIUtils.getColor(R.color.red));
                    holder.money.setText("-" +holder.money.getText());
                } else {
                    if (holder.money.getText().toString().startsWith("-")) {
                        holder.money.setTextColor(UIUtils.getColor(R.color.red));
                    } else {
                        holder.money.setText("+" + holder.money.getText());
                        holder.money.setTextColor(UIUtils.getColor(R.color.green));
                    }
                }


            // An unknown type gets resource id 0 from type2Image.
            holder.iv.setImageResource(type2Image(billEntity.getType()));
            return convertView;
        }

        @Override
        public View getHeaderView(int position, View convertView, ViewGroup parent) {

            HeaderViewHolder holder;

            if (convertView == null) {
                holder = new HeaderViewHolder();
                convertView = inflater.inflate(R.layout.header, parent, false);

                holder.text = (TextView) convertView.findViewById(R.id.title);
                convertView.setTag(holder);

            } else {
                holder = (HeaderViewHolder) convertView.getTag();
            }
            String time = data.get(position).getTime();
            String headerText;
            // A fresh calendar supplies the current year for the comparison.
            GregorianCalendar gc = new GregorianCalendar();

            if(time.startsWith(""+gc.get(gc.YEAR))){
                if(time.substring(5,7).startsWith("0")){
                    headerText = time.substring(6,7)+"月";
                }else {
                    headerText = time.substring(5, 7) + "月";
                }
            }else {
                headerText = time.substring(0, 4) + "年" + time.substring(5, 7) + "月";
            }
            holder.text.setText(headerText);

            return convertView;
        }

        @Override
        public long getHeaderId(int position) {
            long headerId = 0;
            try {
                String time = data.get(position).getTime();
                if(time.startsWith(""+gc.get(gc.YEAR))){
                    String headerText;
                    if(time.substring(5,7).startsWith("0")){
                        headerText = time.substring(6,7);
                    }else {
                        headerText = time.substring(5, 7);
                    }
                    return Long.valueOf(headerText);

                }else {

                    return DateFormatter.string2Long_Year_Month(time.substring(0, 7));

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return headerId;

        }

        /**
         * Caches the row's four views so recycled rows skip findViewById.
         */
        class ViewHolder {
            TextView name;
            TextView time;
            TextView money;
            ImageView iv;

            public ViewHolder(View view) {
                name = (TextView) view.findViewById(R.id.name);
                time = (TextView) view.findViewById(R.id.time);
                money = (TextView) view.findViewById(R.id.money);
                iv = (ImageView) view.findViewById(R.id.iv);
            }
        }

        class HeaderViewHolder {
            TextView text;
        }

        //加载更多
        public void loadMore() {
            // Runs the next-page fetch off the main thread; the scroll listener has already set
            // isLoading.
            ThreadManager.getThreadPoolProxy().execute(new RunnableTask());
        }

        class RunnableTask implements Runnable {

            /**
             * Fetches the next page synchronously on the pool thread, with the same range, filter
             * and page size as queryData. Returns an empty list on an exception, an empty body or
             * a status other than "1"; otherwise it returns what the parsed bean holds.
             */
            private List<BillInfo.BillEntity> onLoad() {

                // Incremented before the request, so the first load-more asks for page 2; it is
                // not rolled back if the request fails.
                pageNo++;
                List<BillInfo.BillEntity> resultList = new ArrayList<>();
                try {

                    String type="";
                    type = getType(type);

                    String billUrl = "https://api.example:8012//api/Bill/BillList";
                    List<String> signatureParams = new ArrayList<>();

                    signatureParams.add(mUserID);
                    signatureParams.add(mPassWord);
                    signatureParams.add("" + pageNo);
                    signatureParams.add("40");
                    signatureParams.add(begin);
                    signatureParams.add(end);
                    signatureParams.add(MyDBHelper.getHelper(BillActivtiy.this).getUserInfo().getCardNo());
                    signatureParams.add(type);
                    List<BasicNameValuePair> postParameters = new ArrayList<>();

                    postParameters.add(new BasicNameValuePair("Signature", ParamsList.getParams(signatureParams)));
                    postParameters.add(new BasicNameValuePair("user_id", mUserID));
                    postParameters.add(new BasicNameValuePair("pwd", mPassWord));
                    postParameters.add(new BasicNameValuePair("pageNo", "" + pageNo));
                    postParameters.add(new BasicNameValuePair("pageSize", "40"));
                    postParameters.add(new BasicNameValuePair("startDate",begin));
                    postParameters.add(new BasicNameValuePair("endDate", end));
                    postParameters.add(new BasicNameValuePair("cardNo",
                            MyDBHelper.getHelper(BillActivtiy.this).getUserInfo().getCardNo()));
                    postParameters.add(new BasicNameValuePair("type", type));

                    String resObj = HttpClientUtils.post(billUrl
                            , postParameters);


                    // isServiceReturnNull screens out an empty response before it is parsed as
                    // JSON.
                    if (!CommonUtil.isServiceReturnNull(resObj)) {
                        JSONObject result = null;
                        result = new JSONObject(resObj);
                        // The status is checked on a plain JSONObject first, and the body is
                        // mapped into BillInfo only on success.
                        if (result != null && result.optString("status").equals("1")) {
                            BillInfo bean = GsonUtils.json2Bean(resObj, BillInfo.class);
                            resultList = bean.getBillInfos();
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                return resultList;
            }

            @Override
            public void run() {
                // The network call runs on this pool thread; only the handling of the result moves
                // to the main thread.
                final List<BillInfo.BillEntity> more_list = onLoad();
                UIUtils.runInMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // The screen was left while the page loaded: its views are unbound.
                        if (expandListview == null) {
                            return;
                        }
                        if (more_list != null) {
                            // A full page of 40 means more may exist, and a shorter one ends
                            // paging, including the empty list a failure yields. For example, 40
                            // rows keep LOAD_MORE, while 12 set NO_MORE.
                            if (more_list.size() == 40) {
                                ishasmore = LOAD_MORE;
                            }
                            if (more_list.size() < 40) {
                                ishasmore = NO_MORE;
                            }
                        } else {
                            ishasmore = LOAD_ERROR;
                        }
                        // Rows are appended to billInfos, the list the adapter holds, so
                        // notifyDataSetChanged shows them. isLoading is reset only on this branch.
                        if (more_list != null) {
                            billInfos.addAll(more_list);
                            if (expandListview.getAdapter() != null) {
                                MyAdapter.this.notifyDataSetChanged();
                            }
                            isLoading = false;
                            expandListview.removeFooterView(footer);
                        }
                    }
                });
            }
        }


        /**
         * Maps type codes 1 to 4 to their icons; any other code gives 0.
         */
        private int type2Image(String type) {
            int img_res = 0;
            switch (type) {
                case "1":
                    img_res = R.drawable.account_recharge;
                    break;
                case "2":
                    img_res = R.drawable.account_feedback;
                    break;
                case "3":
                    img_res = R.drawable.zhangqi;
                    break;
                case "4":
                    img_res = R.drawable.account_consumption;
                    break;

                default:
                    break;
            }
            return img_res;
        }

        private int type2Color(String type) {
            int color;
            switch (type) {
                case "1":
                    color = R.color.green;
                    break;
                case "2":
                    color = R.color.green;
                    break;
                case "3":
                    color = R.color.green;
                    break;
                case "4":
                    color = R.color.red;
                    break;
                default:
                    color = R.color.green;
                    break;
            }

            return color;
        }

        /**
         * Maps type codes 1 to 4 to their labels; any other code gives an empty string.
         */
        String type2Title(String type) {
            StringBuilder sb = new StringBuilder();
            switch (type) {
                case "1":
                    sb.append("充值");
                    break;
                case "2":
                    sb.append("回馈");
                    break;
                case "3":
                    sb.append("帐期");
                    break;
                case "4":
                    sb.append("消费");
                    break;

                default:
                    break;
            }
            return sb.toString();

        }

    }

    /**
     * Opens the date panel over 450 ms. The animated value runs from 120 to 0, so the height grows
     * from 0 to 120 dp while the top padding shrinks from 120 to 0; at a value of 60 the height is
     * 60 dp and the padding is 60 pixels.
     */
    private void expand() {
        ValueAnimator valueAnimator = ValueAnimator.ofInt(120, 0);
        valueAnimator.setDuration(450);
        valueAnimator.setTarget(rl_time);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // The screen was left while the panel moved: its views are unbound.
                if (rl_time == null) {
                    return;
                }
                // The height is converted from dp to pixels, while the padding uses the raw
                // animated value.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT
                        , UIUtils.dip2px(120 - (Integer) valueAnimator.getAnimatedValue()));
                rl_time.setLayoutParams(params);
                rl_time.setPadding(0, (Integer) valueAnimator.getAnimatedValue(), 0, 0);
            }
        });
        valueAnimator.start();
    }

    /**
     * The reverse of expand: the value runs from 0 to 120, which shrinks the height to zero. The
     * define_query and query handlers test that height to tell the panel is closed.
     */
    private void retraction() {
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, 120);
        valueAnimator.setDuration(450);
        valueAnimator.setTarget(rl_time);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // The screen was left while the panel moved: its views are unbound.
                if (rl_time == null) {
                    return;
                }
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT
                        , UIUtils.dip2px(120 - (Integer) valueAnimator.getAnimatedValue()));
                rl_time.setLayoutParams(params);
                rl_time.setPadding(0, (Integer) valueAnimator.getAnimatedValue(), 0, 0);
            }
        });
        valueAnimator.start();
    }


}
