/*
 * Shows store operation statistics for a date range the user picks, and refuses ranges longer than
 * 30 days. Two date pickers write into calendarStart and calendarEnd and into the matching
 * yyyy-MM-dd strings. The submit button checks the range, and onResume rebuilds the list and
 * starts a load. Every load goes through initDatas, which sends only the two date strings to the
 * ERP endpoint. On errcode 0 it replaces or extends customerList, the list handed to the adapter.
 * The adapter must exist before initDatas runs, and onResume's call to initRecyclerview creates
 * it.
 */
package com.calritia.chinaonekey.erp;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.calritia.chinaonekey.R;
import com.calritia.chinaonekey.adapter.ReportListAdapter;
import com.calritia.chinaonekey.basic.BaseActivity;
import com.calritia.chinaonekey.bean.StoreReport;
import com.calritia.chinaonekey.bean.StoreReportBean;
import com.calritia.chinaonekey.tools.DateUtil;
import com.calritia.chinaonekey.tools.MyLog;
import com.calritia.chinaonekey.tools.ToastUtil;
import com.calritia.chinaonekey.tools.base.DisplayUtil;
import com.calritia.chinaonekey.tools.base.SpacesItemDecoration;
import com.calritia.chinaonekey.tools.okhttp.HttpUtils;
import com.calritia.chinaonekey.tools.okhttp.OKRequestCallback;
import com.calritia.chinaonekey.tools.okhttp.OkHttpManager;
import com.calritia.chinaonekey.tools.okhttp.RequestParam;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class StoreOperateStatisticsActivity extends BaseActivity implements View.OnClickListener {
    private StoreOperateStatisticsActivity act;
    private LinearLayout backL;
    private TextView headTitle;
    /**
     * Handed to ReportListAdapter in initRecyclerview; initDatas clears and refills this same list
     * object and then calls notifyDataSetChanged.
     */
    private List<StoreReport> customerList = new ArrayList<>();
    private XRecyclerView recyclerView;
    private ReportListAdapter customListAdapter;
    private String tag = "StoreOperateStatisticsActivity";
    private LinearLayout startL,endL;
    private TextView startData,endData;
    private Button submit;
    private String mobile = "";
    /**
     * A value of 0 marks a first load: initDatas replaces the list when page is 0 and appends
     * otherwise. Submit and onResume set it back to 0.
     */
    private int page = 0;
    /**
     * Kept so initRecyclerview can remove the previous listener before adding a new one, because
     * onResume calls that method on every resume.
     */
    private RecyclerView.OnScrollListener scrollListener;

    /**
     * Both start at the moment the activity is created, time of day included. The pickers set only
     * year, month and day, so that time-of-day part stays and feeds into the millisecond
     * difference used by the 30-day check.
     */
    Calendar calendarStart=Calendar. getInstance();
    Calendar calendarEnd=Calendar. getInstance();
    Calendar calendar=Calendar. getInstance();

    int year = calendar.get(Calendar.YEAR);// 获取年份

    /**
     * Calendar.MONTH counts from 0, so one is added for display; the first month reads as 0 and is
     * shown as 1.
     */
    int month = calendar.get(Calendar.MONTH) + 1;// 获取月份

    int day = calendar.get(Calendar.DAY_OF_MONTH);// 获取日
    /**
     * Sent as timeStart and timeEnd. initViews fills them from the fields above without zero
     * padding (month 3 and day 5 give -3-5), while the pickers rewrite them in yyyy-MM-dd form.
     */
    String startString = "";
    String endString = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Binds the header back row and title, then finds the views before attaching their
        // listeners; doViews would hit null views if initViews did not run first.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.operate_statistics_list);

        act = this;
        View head = this.findViewById(R.id.header);
        backL = (LinearLayout) head.findViewById(R.id.backL);
        backL.setOnClickListener(act);
        headTitle = (TextView) head.findViewById(R.id.title);
        headTitle.setText("运营统计");

        initViews();
        doViews();

        LinearLayoutManager ms = new LinearLayoutManager(act);
        // 设置垂直滑动
        ms.setOrientation(LinearLayoutManager.VERTICAL);

    }
    private void doViews() {
        submit.setOnClickListener(this);
        startL.setOnClickListener(this);
        endL.setOnClickListener(this);
    }
    /**
     * Must run before doViews and before initRecyclerview, since both use the views found here.
     */
    private void initViews() {
        recyclerView=(XRecyclerView) findViewById(R.id.recyclerview);
        startL = (LinearLayout) findViewById(R.id.startL);
        endL = (LinearLayout) findViewById(R.id.endL);
        startData = (TextView) findViewById(R.id.startData);
        endData = (TextView) findViewById(R.id.endData);
        submit = (Button) findViewById(R.id.submit);
        recyclerView.setRefreshProgressStyle(22);
        recyclerView.setLoadingMoreProgressStyle(7);
        recyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
        // The label and the request string start from the same unpadded text, so the first request
        // uses the current day for both ends.
        startData.setText(year + "-" + month + "-" + day);
        endData.setText(year + "-" + month + "-" + day);
        startString = year + "-" + month + "-" + day;
        endString = year + "-" + month + "-" + day;

        SpacesItemDecoration decoration = new SpacesItemDecoration(DisplayUtil.dip2px(act, 10));
        recyclerView.addItemDecoration(decoration);


    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * One handler for the back row, both date rows and the submit button, chosen by view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backL:
                finish();
                break;
            case R.id.startL:
                selectStart();
                break;
            case R.id.endL:
                selectEnd();
                break;
            case R.id.submit:
                // A positive result means the start instant lies after the end instant; a toast
                // says the start date may not be after the end date, and no request is sent.
                if (calendarStart.compareTo(calendarEnd) > 0) {
                    ToastUtil.centerToast(act,"开始日期不能大于结束日期！");
                    return;
                }
                // Integer division by the milliseconds in a day drops partial days: a span of 30
                // days plus a few hours gives 30 and passes, while 31 days gives 31 and is
                // refused.
                if((calendarEnd.getTimeInMillis()-calendarStart.getTimeInMillis())/ (24*3600*1000)>30){
                    ToastUtil.centerToast(act,"时间段不能大于30天！");
                    return;
                }
                // Resetting page to 0 makes initDatas replace the list instead of appending. With
                // no break, control falls into default, which only breaks.
                page = 0;
                initDatas(true);

            default:

                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onResume() {
        // Runs on first display and on each return to the screen; every time it rebuilds the
        // adapter and listeners and starts a fresh load.
        MyLog.e("~~~~list~onResume~~~~~");
        super.onResume();
        page = 0;
        initRecyclerview();

    }

    /**
     * Queues an asynchronous GET whose only parameters are the two date strings. The page value,
     * read inside the callback when the response arrives, decides whether the records replace or
     * extend the list.
     */
    private void initDatas(boolean isRefresh) {
        String url = HttpUtils.erp_url+ "/storeOperateStatistics/phoneGetStoreStatistics";
        RequestParam params=new RequestParam();
        params.add("timeStart", startString);
        params.add("timeEnd", endString);
        OkHttpManager.getInstance().get(url, params, new OKRequestCallback(){
            @Override
            public void onSuccess(String data) {
                MyLog.e("~~~~report~~~~"+data);
                // Ends the refresh indicator before parsing, so it also stops when the body is
                // empty or errcode is non-zero.
                recyclerView.refreshComplete();
                // A null or empty body is ignored and the current rows stay on screen.
                if (data != null && !"".equals(data)) {

                    StoreReportBean storeReportBean = new Gson().fromJson(data, StoreReportBean.class);
                    // Only errcode 0 changes the list; any other code leaves it as it was, with no
                    // message.
                    if (storeReportBean.getErrcode() == 0) {
                        // Page 0 is a fresh load, so old rows are cleared and the new records take
                        // their place instead of piling up.
                        if ( page ==0) {
                            customerList.clear();
                            customerList.addAll(storeReportBean.getData().getRecords());
                            customListAdapter.notifyDataSetChanged();

                        } else {
                            // Later pages add their records after the existing rows and then
                            // advance page.
                            customerList.addAll(storeReportBean.getData().getRecords());
                            customListAdapter.notifyDataSetChanged();
                            page++;
                        }


                    }

                }
            }

            @Override
            public void onFailure(int code, Exception e) {
                // The button is made clickable, the indicator is stopped and a toast reports the
                // failed request; the list keeps its previous rows.
                submit.setClickable(true);
                recyclerView.refreshComplete();
                ToastUtil.centerToast(act,"网络请求失败！");
                MyLog.exception("submit--", e);
            }
        });
        // Runs as soon as the request is queued, before any response, so it only redraws the list
        // as it stands.
        customListAdapter.notifyDataSetChanged();
    }


    /**
     * Builds a new adapter over customerList, sets a single-column layout, swaps the scroll
     * listener and then calls refresh on the XRecyclerView to start a load.
     */
    private void initRecyclerview() {


        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {

            /**
             * 下拉刷新
             */
            @Override
            public void onRefresh() {
                MyLog.e("~~~~initRecyclerview~~onRefresh~~");
                // Pull-to-refresh reloads with page as it stands; onResume and submit are what set
                // it to 0.
                initDatas(true);
            }

            /**
             * 加载更多
             */
            @Override
            public void onLoadMore() {
                MyLog.e("~~~~initRecyclerview~~onLoadMore~~");
                // Load-more uses the same request as a refresh, because initDatas sends only the
                // date range.
                initDatas(false);
            }
        });
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        customListAdapter = new ReportListAdapter(act,customerList);
        recyclerView.setAdapter(customListAdapter);
        // A single-column staggered grid lays items out like a vertical list, with gap handling
        // switched off.
        final StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        recyclerView.setLayoutManager(layoutManager);
        // Removing the old listener first keeps a single scroll listener attached, even though
        // onResume calls this method again and again.
        if (scrollListener != null) {
            recyclerView.removeOnScrollListener(scrollListener);
        }
        scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // 滚动状态变化时重新分配条目跨度
                layoutManager.invalidateSpanAssignments();
            }
        };
        recyclerView.addOnScrollListener(scrollListener);
        recyclerView.refresh();

    }


    /**
     * Opens the picker at the current start date. Nothing is loaded when a date is chosen; the
     * range is only checked and sent when submit is pressed.
     */
    private void selectStart() {
        MonPickerDialog datePick = new MonPickerDialog(this,3, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                // The picker's month is zero-based like Calendar.MONTH, so it is stored unchanged.
                StoreOperateStatisticsActivity.this.calendarStart.set(Calendar.YEAR, year);
                StoreOperateStatisticsActivity.this.calendarStart.set(Calendar.MONTH, monthOfYear);
                StoreOperateStatisticsActivity.this.calendarStart.set(Calendar.DAY_OF_MONTH,dayOfMonth);
                // Rewrites startString in zero-padded yyyy-MM-dd form, replacing the unpadded text
                // set in initViews.
                startString = DateUtil.clanderTodatetime(calendarStart,"yyyy-MM-dd");
                startData.setText(  startString
                );
            }
        }, calendarStart.get(Calendar.YEAR), calendarStart.get(Calendar.MONTH), calendarStart.get(Calendar.DAY_OF_MONTH));
        datePick.show();
    }

    /**
     * Works like selectStart, but updates calendarEnd, endString and the end label.
     */
    private void selectEnd() {
        MonPickerDialog datePick = new MonPickerDialog(this,3, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                StoreOperateStatisticsActivity.this.calendarEnd.set(Calendar.YEAR, year);
                StoreOperateStatisticsActivity.this.calendarEnd.set(Calendar.MONTH, monthOfYear);
                StoreOperateStatisticsActivity.this.calendarEnd.set(Calendar.DAY_OF_MONTH,dayOfMonth);
                endString = DateUtil.clanderTodatetime(calendarEnd,"yyyy-MM-dd");
                endData.setText( endString
                );
            }
        }, calendarEnd.get(Calendar.YEAR), calendarEnd.get(Calendar.MONTH), calendarEnd.get(Calendar.DAY_OF_MONTH));
        datePick.show();
    }
    /**
     * A DatePickerDialog whose title shows only the year while the user changes the date.
     */
    public class MonPickerDialog extends DatePickerDialog {

        public MonPickerDialog(Context context, OnDateSetListener listener, int year, int monthOfYear, int dayOfMonth) {
            super(context, listener, year, monthOfYear, dayOfMonth);
        }

        public MonPickerDialog(Context context, int theme, OnDateSetListener listener, int year, int monthOfYear, int dayOfMonth) {
            super(context, theme, listener, year, monthOfYear, dayOfMonth);
        }

        @Override
        public void onDateChanged(DatePicker view, int newYear, int newMonth, int newDay) {
            super.onDateChanged(view, newYear, newMonth, newDay);
            // Each change replaces the dialog title with the new year followed by the character
            // for year.
            this.setTitle(newYear + "年");
        }
    }
}
