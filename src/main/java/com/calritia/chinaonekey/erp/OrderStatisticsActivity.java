/*
 * Shows a paged list of InfoQuestion records fetched from the server's /InfoQuestion/my endpoint,
 * and opens AlarmInfoActivity with the details of a tapped record. onResume rebuilds the adapter
 * and listeners and starts a refresh. Pull-to-refresh and submit reset page to 1, while load-more
 * keeps it. Each response of up to ten records replaces the list for page 1 or is appended
 * otherwise, then page advances and the indicator chosen by is_drag is stopped. The callback reads
 * page when the response arrives, so the value current at that moment, not the one sent, decides
 * between clearing and appending.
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

//报警历史列表
public class OrderStatisticsActivity extends BaseActivity implements View.OnClickListener {

    private OrderStatisticsActivity act;

    private XRecyclerView recyclerView;
    private LinearLayout backL;
    private TextView headTitle;

    /**
     * Backing list handed to OrderListAdapter; it is only cleared and appended to in place.
     */
    private List<InfoQuestion> customerList = new ArrayList<>();//报警记录列表


    private OrderListAdapter customListAdapter;
    /**
     * Kept so the listener added on an earlier onResume can be removed before a new one is added.
     */
    private RecyclerView.OnScrollListener spanScrollListener;
    private Button submit;

    private String mobile = "";
    /**
     * The next page to request, counting from 1. It is reset to 1 on refresh or submit and
     * incremented after each successful response, so it holds 3 after pages 1 and 2 have loaded.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_statistics_list);
        act = this;

        View headView = this.findViewById(R.id.header);
        backL = (LinearLayout) headView.findViewById(R.id.backL);
        backL.setOnClickListener(act);
        headTitle = (TextView) headView.findViewById(R.id.title);
        headTitle.setText("报警历史");

        initViews();
        doViews();

        LinearLayoutManager layoutManager = new LinearLayoutManager(act);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

    }

    private void doViews() {
        submit.setOnClickListener(this);
    }

    private void initViews() {
        recyclerView = (XRecyclerView) this.findViewById(R.id.recyclerview);
        submit = (Button) this.findViewById(R.id.submit);
        recyclerView.setRefreshProgressStyle(22);
        recyclerView.setLoadingMoreProgressStyle(7);
        recyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
        // Puts 10dp of spacing between items, converted to pixels for the screen density.
        SpacesItemDecoration decoration = new SpacesItemDecoration(DisplayUtil.dip2px(act,
                10));
        recyclerView.addItemDecoration(decoration);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backL://返回
                this.finish();
                break;
            case R.id.submit://从第一页重新加载
                // Reloads from the first page; the list is cleared when the response arrives.
                page = 1;
                initDatas(true);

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
        // Reset so that the refresh started in initRecyclerview requests page 1.
        page = 1;

        initRecyclerview();

    }


    //分页获取报警历史
    private void initDatas(final boolean is_drag) {
        // The request sends no filter, only limit and page.
        String url = HttpUtils.erp_url + "/InfoQuestion/my";
        RequestParam params = new RequestParam();
        // Each request asks for ten records.
        params.add("limit", "10");
        params.add("page", "" + page);

        OkHttpManager.getInstance().get(url, params, new OKRequestCallback() {
            @Override
            public void onSuccess(String result) {
                MyLog.e("~~~~gethis~~~~" + result);
                if (result != null && !"".equals(result)) {
                    Gson gson = new Gson();
                    InfoQuestionBean infoQuestionBean = gson.fromJson(result, InfoQuestionBean.class);
                    // A non-zero errcode changes nothing, so the next load-more asks for the same
                    // page again.
                    if (infoQuestionBean.getErrcode() == 0) {//返回成功
                        // A value of 1 replaces the list and anything else appends to it.
                        if (page == 1) {
                            customerList.clear();

                            for (InfoQuestion infoQ : infoQuestionBean.getData().getRecords()) {

                                customerList.add(infoQ);

                            }
                            customListAdapter.notifyDataSetChanged();
                            // page is advanced only after a successful response, so it names the
                            // next page to fetch.
                            page++;
                        } else {

                            for (InfoQuestion infoQ : infoQuestionBean.getData().getRecords()) {

                                customerList.add(infoQ);

                            }
                            customListAdapter.notifyDataSetChanged();
                            page++;
                        }

                    }
                }
                // true ends the pull-to-refresh indicator and false the load-more one. This also
                // runs for an empty body or a non-zero errcode.
                if (is_drag) recyclerView.refreshComplete(); else recyclerView.loadMoreComplete();
            }

            @Override
            public void onFailure(int errorNo, Exception e) {
                // Re-enables submit and logs the error; page stays unchanged, so the same page is
                // requested next time.
                submit.setClickable(true);
                MyLog.exception("submit--", e);
                if (is_drag) recyclerView.refreshComplete(); else recyclerView.loadMoreComplete();
            }

        });


        customListAdapter.notifyDataSetChanged();
    }


    // 加载报警历史列表
    private void initRecyclerview() {

        // Refresh restarts at page 1; load-more asks for the current value of page.
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                MyLog.e("~~~~initRecyclerview~~onRefresh~~");
                page = 1;
                initDatas(true);

            }

            @Override
            public void onLoadMore() {
                MyLog.e("~~~~initRecyclerview~~onLoadMore~~");
                initDatas(false);

            }
        });

        recyclerView.setOverScrollMode(View
                .OVER_SCROLL_NEVER);
        // A new adapter is built on every onResume around the same customerList.
        customListAdapter = new OrderListAdapter(act, customerList);
        recyclerView.setAdapter(customListAdapter);
        // Single-column staggered grid with no gap handling; the scroll listener below recomputes
        // span assignments whenever the scroll state changes.
        final StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        recyclerView.setLayoutManager(layoutManager);
        // Removes the previous onResume's listener so that listeners do not pile up.
        if (spanScrollListener != null) {
            recyclerView.removeOnScrollListener(spanScrollListener);
        }
        spanScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                layoutManager.invalidateSpanAssignments();
            }
        };
        recyclerView.addOnScrollListener(spanScrollListener);
        //设置列表项的点击监听
        customListAdapter.setOnItemClickListener(new OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                //点击列表项，进入报警详情
                MyLog.e("====onItemClick==" + position);
                Intent intent = new Intent();

                Bundle b = new Bundle();
                // Copies the tapped record's fields into extras under keys such as alarmtype, gps1
                // and gps2; the coordinates are turned into strings with String.valueOf before
                // they are stored.
                b.putString("alarmtype", customerList.get(position).getType());
                b.putString("mobile", customerList.get(position).getMobile());
                b.putString("ageStageText", customerList.get(position).getVds());
                b.putString("position", customerList.get(position).getPosition());
                b.putString("alarmtext", customerList.get(position).getDesciption());
                b.putString("alarmname", customerList.get(position).getUserName());
                b.putString("gps1", String.valueOf(customerList.get(position).getGps1()));
                b.putString("gps2", String.valueOf(customerList.get(position).getGps2()));
                b.putString("alarmtime", customerList.get(position).getTime());

                intent.putExtras(b);
                intent.setClass(act, AlarmInfoActivity.class);
                startActivity(intent);
            }

            @Override
            public void onMobileClick(View view, int position) {
                // Taps on the mobile field are only logged.
                MyLog.e("====onMobileClick==" + position);
            }
        });


        // Starts a refresh through the onRefresh listener, so that listener must be installed
        // before this call.
        recyclerView.refresh();


    }

}
