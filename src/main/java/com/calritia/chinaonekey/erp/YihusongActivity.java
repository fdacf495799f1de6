/*
 * Lists alarm records fetched page by page from the ERP endpoint, ten per page, and opens
 * AlarmInfoActivity with the details of the tapped record. onResume rebuilds the adapter and
 * listeners in initRecyclerview and starts a load. Pull-to-refresh and the submit button reset
 * page to 1, while load-more asks for the next page. On errcode 0 the callback clears customerList
 * for page 1 or appends otherwise. Both branches then advance page, so after each success page
 * names the next page to request.
 */
package com.calritia.chinaonekey.erp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.calritia.chinaonekey.R;
import com.calritia.chinaonekey.adapter.OnRecyclerViewItemClickListener;
import com.calritia.chinaonekey.adapter.OrderListAdapter;
import com.calritia.chinaonekey.basic.BaseActivity;
import com.calritia.chinaonekey.bean.InfoQuestion;
import com.calritia.chinaonekey.bean.InfoQuestionBean;
import com.calritia.chinaonekey.tools.MyLog;
import com.calritia.chinaonekey.tools.base.DisplayUtil;
import com.calritia.chinaonekey.tools.base.SpacesItemDecoration;
import com.calritia.chinaonekey.tools.okhttp.HttpUtils;
import com.calritia.chinaonekey.tools.okhttp.OKRequestCallback;
import com.calritia.chinaonekey.tools.okhttp.OkHttpManager;
import com.calritia.chinaonekey.tools.okhttp.RequestParam;

import java.util.ArrayList;
import java.util.List;

public class YihusongActivity extends BaseActivity implements View.OnClickListener {
    private YihusongActivity act;
    private LinearLayout backL;
    private TextView headTitle;
    /**
     * Handed to OrderListAdapter; initDatas fills this same list, and the item click handler reads
     * rows from it by position.
     */
    private List<InfoQuestion> customerList = new ArrayList<>();
    private XRecyclerView recyclerView;
    private OrderListAdapter customListAdapter;
    private Button submit;
    private String mobile = "";
    /**
     * Next page to request, counted from 1. It is set back to 1 by onResume, submit and onRefresh,
     * and increased by one after each successful load.
     */
    private int page = 1;
    private RecyclerView.OnScrollListener scrollListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_statistics_list);

        act = this;
        View head = this.findViewById(R.id.header);
        backL = (LinearLayout) head.findViewById(R.id.backL);
        backL.setOnClickListener(act);
        headTitle = (TextView) head.findViewById(R.id.title);
        headTitle.setText("医护送报警列表");

        initViews();
        doViews();

        LinearLayoutManager ms = new LinearLayoutManager(act);
        // 设置垂直滑动
        ms.setOrientation(LinearLayoutManager.VERTICAL);

    }
    /**
     * Only the submit button gets a listener here; the back row is wired in onCreate.
     */
    private void doViews() {
        submit.setOnClickListener(this);
    }
    private void initViews() {
        recyclerView=(XRecyclerView) findViewById(R.id.recyclerview);
        submit = (Button) findViewById(R.id.submit);
        recyclerView.setRefreshProgressStyle(22);
        recyclerView.setLoadingMoreProgressStyle(7);
        recyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
        SpacesItemDecoration decoration = new SpacesItemDecoration(DisplayUtil.dip2px(act, 10));
        recyclerView.addItemDecoration(decoration);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backL:
                finish();
                break;
            case R.id.submit:
                // Restarting at page 1 makes the next response replace the list. With no break,
                // control falls into default, which only breaks.
                page = 1;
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
        MyLog.e("~~~~list~onResume~~~~~");
        super.onResume();
        // Each resume starts over from the first page, because initRecyclerview's refresh reloads
        // the list.
        page = 1;
        initRecyclerview();

    }

    /**
     * Queues an asynchronous GET with limit 10 and the current page. A refresh asks for page 1,
     * shows up to 10 records and moves page to 2. A load-more then asks for page 2, appends up to
     * 10 more records and moves page to 3.
     */
    private void initDatas(boolean isRefresh) {
        String url = HttpUtils.erp_url+ "/InfoQuestion/yihusongAlarmList";
        RequestParam params=new RequestParam();
        params.add("limit", "10");
        params.add("page", String.valueOf(page));
        OkHttpManager.getInstance().get(url, params, new OKRequestCallback(){
            @Override
            public void onSuccess(String data) {
                // Ends the refresh indicator first, so it stops even when the body is empty or
                // errcode is non-zero.
                recyclerView.refreshComplete();
                MyLog.e("~~~~yihusongAlarmList~~~~"+data);
                // A null or empty body changes nothing, including page, so the next load-more asks
                // for the same page again.
                if (data != null && !"".equals(data)) {

                    InfoQuestionBean storeReportBean = new Gson().fromJson(data, InfoQuestionBean.class);
                    // Only errcode 0 updates the list or page; any other code is ignored silently.
                    if (storeReportBean.getErrcode() == 0) {
                        // Page 1 is a fresh load, so old rows are cleared before the new records
                        // go in.
                        if ( page ==1) {
                            customerList.clear();
                            for (InfoQuestion orderStatistic:
                                    storeReportBean.getData().getRecords()) {
                                customerList.add(orderStatistic);
                            }
                            customListAdapter.notifyDataSetChanged();
                            // Advancing here makes the first load-more after a refresh ask for
                            // page 2.
                            page++;

                        } else {
                            for (InfoQuestion orderStatistic:
                                    storeReportBean.getData().getRecords()) {
                                customerList.add(orderStatistic);
                            }
                            customListAdapter.notifyDataSetChanged();
                            page++;
                        }


                    }

                }
            }

            @Override
            public void onFailure(int code, Exception e) {
                // page is left unchanged, so the next load-more asks for the same page again.
                submit.setClickable(true);
                recyclerView.refreshComplete();
                MyLog.exception("submit--", e);
            }
        });
        // Runs right after the request is queued, before any response, so it only redraws the list
        // as it stands.
        customListAdapter.notifyDataSetChanged();
    }


    /**
     * Builds a new adapter over customerList, sets a single-column layout, swaps the scroll
     * listener, attaches the item click handler and then calls refresh to start a load.
     */
    private void initRecyclerview() {


        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {

            /**
             * 下拉刷新
             */
            @Override
            public void onRefresh() {
                MyLog.e("~~~~initRecyclerview~~onRefresh~~");
                // Pull-to-refresh goes back to page 1 so the callback clears the old rows.
                page = 1;
                initDatas(true);
            }

            /**
             * 加载更多
             */
            @Override
            public void onLoadMore() {
                MyLog.e("~~~~initRecyclerview~~onLoadMore~~");
                initDatas(false);
            }
        });
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        customListAdapter = new OrderListAdapter(act,customerList);
        recyclerView.setAdapter(customListAdapter);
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

        // Copies the tapped record's fields into a bundle for AlarmInfoActivity; position is used
        // directly as an index into customerList.
        customListAdapter.setOnItemClickListener(new OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                MyLog.e("====onItemClick=="+position);
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("alarmtype", customerList.get(position).getType());
                bundle.putString("mobile",customerList.get(position).getMobile() );
                // The record's getVds value is passed under the key ageStageText.
                bundle.putString("ageStageText", customerList.get(position).getVds());
                bundle.putString("position", customerList.get(position).getPosition());
                bundle.putString("alarmtext", customerList.get(position).getDesciption());
                bundle.putString("alarmname", customerList.get(position).getUserName());
                // Appending an empty string turns each GPS value into text, whatever its type, so
                // it can be stored with putString.
                bundle.putString("gps1", customerList.get(position).getGps1()+"");
                bundle.putString("gps2", customerList.get(position).getGps2()+"");
                bundle.putString("alarmtime", customerList.get(position).getTime());
                intent.putExtras(bundle);
                intent.setClass(YihusongActivity.this.act, AlarmInfoActivity.class);
                startActivity(intent);
            }
            @Override
            public void onMobileClick(View view, int position) {
                MyLog.e("====onMobileClick=="+position);
            }

        });
        // Starts a load only after the listener, adapter and layout are in place, so the response
        // has an adapter to notify.
        recyclerView.refresh();

    }


}
