/*
 * Shows a paged, pull-to-refresh list of alarm records fetched from the myContacts endpoint, and
 * opens AlarmInfoActivity for a tapped record. Each onResume rebuilds the list setup and calls
 * refresh, which goes through the loading listener into initDatas for the first page; load-more
 * fetches whatever page is current. The success callback fills or extends customerList, notifies
 * the adapter and advances page. customerList is read by both the adapter and the item click
 * handler, and page is read by every load path but advanced only after a successful response.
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

public class ContactsAlarmActivity extends BaseActivity implements View.OnClickListener {

    private ContactsAlarmActivity act;
    private TextView headTitle;
    private LinearLayout backL;
    private XRecyclerView recyclerView;

    private OrderListAdapter customListAdapter;
    /**
     * The adapter is built over this list, and the response callbacks clear and refill it before
     * calling notifyDataSetChanged.
     */
    private List<InfoQuestion> customerList = new ArrayList<>();
    private String mobile = "";
    /**
     * Number of the next page to request: it starts at 1, is set back to 1 by onResume,
     * pull-to-refresh and the submit button, and is advanced only after a response with errcode 0.
     */
    private int page = 1;
    /**
     * Kept so a later initRecyclerview call can remove the listener it added before.
     */
    private RecyclerView.OnScrollListener scrollListener;

    private Button submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_statistics_list);
        act = this;

        View header = findViewById(R.id.header);
        backL = ((LinearLayout) header.findViewById(R.id.backL));
        backL.setOnClickListener(act);

        headTitle = ((TextView) header.findViewById(R.id.title));
        headTitle.setText("紧急联系人报警信息");

        initViews();
        doViews();

        LinearLayoutManager layoutManager = new LinearLayoutManager(act);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

    }

    /**
     * 对一些控件进行逻辑处理
     */
    private void doViews() {

        submit.setOnClickListener(this);

    }

    /**
     * 初始化一些基本的控件，如findviewbyid等
     */
    private void initViews() {
        recyclerView = (XRecyclerView) findViewById(R.id.recyclerview);
        submit = ((Button) findViewById(R.id.submit));

        recyclerView.setRefreshProgressStyle(22);
        recyclerView.setLoadingMoreProgressStyle(7);
        recyclerView.setArrowImageView(R.drawable.iconfont_downgrey);

        // 10 dp is converted to pixels for the current screen density before it is used as the
        // item spacing.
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
            // Starts again from the first page, so the callback clears the list instead of
            // appending to it.
            case R.id.submit:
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
        // initRecyclerview runs on every resume, so returning from the detail screen reloads the
        // list from page 1.
        page = 1;
        initRecyclerview();
    }

    /**
     * Whether the list is replaced or appended depends only on page; isRefresh only chooses which
     * indicator is stopped when the response arrives.
     */
    private void initDatas(final boolean isRefresh) {
        String url = HttpUtils.erp_url+ "/InfoQuestion/myContacts";

        RequestParam param = new RequestParam();
        // Ten records per request; for example, after two successful loads page is 3 and the
        // request carries page=3, limit=10.
        param.add("limit","10");
        param.add("page",page+"");
        OkHttpManager.getInstance().get(url, param, new OKRequestCallback() {
            @Override
            public void onSuccess(String result) {
                MyLog.e("~~~~gethis~~~~" + result);
                if (result != null && !"".equals(result)) {
                    InfoQuestionBean customerListBen = new Gson().fromJson(result,InfoQuestionBean.class);
                    // Any other errcode leaves both the list and page unchanged, but the indicator
                    // below is still stopped.
                    if (customerListBen.getErrcode() == 0) {
                        // The first page replaces the list and moves page to 2; later pages append
                        // and move it on by one each.
                        if (page == 1) {
                            customerList.clear();

                            for (InfoQuestion questionUser : customerListBen.getData().getRecords()) {
                                customerList.add(questionUser);
                            }
                            customListAdapter.notifyDataSetChanged();
                            page++;
                        } else {
                            for (InfoQuestion tripBean : customerListBen.getData().getRecords()) {
                                customerList.add(tripBean);
                            }
                            customListAdapter.notifyDataSetChanged();
                            page++;
                        }
                    }
                }
                if (isRefresh) {
                    recyclerView.refreshComplete();
                } else {
                    recyclerView.loadMoreComplete();
                }
            }

            @Override
            public void onFailure(int errorNo, Exception e) {
                submit.setClickable(true);
                MyLog.exception("submit--", e);
                if (isRefresh) {
                    recyclerView.refreshComplete();
                } else {
                    recyclerView.loadMoreComplete();
                }
            }
        });

        // This runs when initDatas returns, independent of the callbacks above, which stop the
        // refresh or load-more indicator themselves.
        customListAdapter.notifyDataSetChanged();

    }

    private void initRecyclerview() {
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener(){
            @Override
            public void onRefresh() {
                MyLog.e("~~~~initRecyclerview~~onRefresh~~");
                // Only refresh resets page; load-more uses page as the last success left it, so
                // after a failed load-more the next one asks for the same page again.
                page = 1;

                initDatas(true);
            }

            @Override
            public void onLoadMore() {
                MyLog.e("~~~~initRecyclerview~~onLoadMore~~");
                initDatas(false);
            }
        });
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // A new adapter is created on each resume, wrapping the same customerList field.
        customListAdapter = new OrderListAdapter(act, customerList);
        recyclerView.setAdapter(customListAdapter);
        // A single-span vertical staggered grid, so the items are laid out as one column.
        final StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1,
                StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        recyclerView.setLayoutManager(layoutManager);
        // Without this removal, every resume would add one more scroll listener to the same view.
        if (scrollListener != null) {
            recyclerView.removeOnScrollListener(scrollListener);
        }
        scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Recomputes span assignments whenever the scroll state changes, since gap
                // handling is turned off above.
                layoutManager.invalidateSpanAssignments();
            }
        };
        recyclerView.addOnScrollListener(scrollListener);

        // postion indexes customerList, whose order matches what the adapter was last notified
        // about.
        customListAdapter.setOnItemClickListener(new OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view , int postion) {
                MyLog.e("====onItemClick=="+postion);
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("alarmtype",customerList.get(postion).getType());
                bundle.putString("mobile",customerList.get(postion).getMobile());
                bundle.putString("ageStageText",customerList.get(postion).getVds());
                bundle.putString("position",customerList.get(postion).getPosition());
                bundle.putString("alarmtext",customerList.get(postion).getDesciption());
                bundle.putString("alarmname",customerList.get(postion).getUserName());
                // Appending "" turns the coordinate values into text, because every extra in this
                // bundle is put as a string.
                bundle.putString("gps1",customerList.get(postion).getGps1()+"");
                bundle.putString("gps2",customerList.get(postion).getGps2()+"");
                bundle.putString("alarmtime",customerList.get(postion).getTime());
                intent.putExtras(bundle);
                intent.setClass(act, AlarmInfoActivity.class);
                startActivity(intent);
            }

            @Override
            public void onMobileClick(View view , int postion) {
                MyLog.e("====onMobileClick=="+postion);

            }
        });

        // Shows the refresh header and triggers onRefresh, which loads page 1 into the new
        // adapter.
        recyclerView.refresh();

    }

}
