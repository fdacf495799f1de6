/*
 * Shows a paged contact list fetched from the ERP server, optionally filtered by a phone number
 * typed into a dialog, and opens the dialer for a tapped entry. onResume rebuilds the adapter and
 * list listeners and starts a refresh. Pull-to-refresh and the search dialog reset page to 1,
 * while load-more asks for the current page. initDatas fetches ten records per request into the
 * shared customerList, clearing it only for page 1, and advances page after each successful
 * response. finishLoading then ends whichever indicator started the request.
 */
package com.calritia.chinaonekey.erp;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.calritia.chinaonekey.R;
import com.calritia.chinaonekey.adapter.CustomListAdapter;
import com.calritia.chinaonekey.adapter.OnRecyclerViewItemClickListener;
import com.calritia.chinaonekey.basic.BaseActivity;
import com.calritia.chinaonekey.bean.Customer;
import com.calritia.chinaonekey.bean.CustomerPageBean;
import com.calritia.chinaonekey.tools.MyLog;
import com.calritia.chinaonekey.tools.base.DisplayUtil;
import com.calritia.chinaonekey.tools.base.SpacesItemDecoration;
import com.calritia.chinaonekey.tools.okhttp.HttpUtils;
import com.calritia.chinaonekey.tools.okhttp.OKRequestCallback;
import com.calritia.chinaonekey.tools.okhttp.OkHttpManager;
import com.calritia.chinaonekey.tools.okhttp.RequestParam;

import java.util.ArrayList;
import java.util.List;

//通讯录查询列表
public class CustomListActivity extends BaseActivity implements View.OnClickListener {

    private CustomListActivity act;

    private XRecyclerView recyclerView;
    private LinearLayout backL;
    private TextView headTitle;

    /**
     * Backing list handed to CustomListAdapter; it is only cleared and appended to in place, never
     * replaced by another list.
     */
    private List<Customer> customerList = new ArrayList<>();//客户列表

    private String tag = "CustomListActivity";

    private CustomListAdapter customListAdapter;
    private Button submit;
    /**
     * Phone filter taken from the search dialog; while it is empty, no username parameter is sent.
     */
    private String mobile = "";
    /**
     * The next page to request, counting from 1. It is reset to 1 for a refresh or a new search
     * and advanced by one after each successful response, so after pages 1 and 2 have loaded it
     * holds 3.
     */
    private int page = 1;
    /**
     * Kept so initRecyclerview can remove the listener it added on an earlier onResume before it
     * adds a new one.
     */
    private RecyclerView.OnScrollListener scrollListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_custom_list);
        act = this;

        View headView = this.findViewById(R.id.header);
        backL = (LinearLayout) headView.findViewById(R.id.backL);
        backL.setOnClickListener(act);
        headTitle = (TextView) headView.findViewById(R.id.title);
        headTitle.setText("通讯录查询");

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
            case R.id.submit://按手机号查询

                // Builds the search dialog from dialog_editview; the OK and cancel handlers below
                // close the instance returned by show().
                android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
                View view1 = View.inflate(this, R.layout.dialog_editview, null);
                final EditText Editmobile = (EditText) view1.findViewById(R.id.mobile);
                TextView okView = (TextView) view1.findViewById(R.id.ok);
                TextView cancelView = (TextView) view1.findViewById(R.id.cancal);
                builder.setView(view1).create();

                final AlertDialog dialog = builder.show();
                okView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {

                        MyLog.e("~~~~~mobile~~~~~`" + Editmobile.getText().toString());
                        // The typed number becomes the filter for every later request, load-more
                        // included, until another search replaces it; an empty entry clears the
                        // filter.
                        mobile = Editmobile.getText().toString();
                        // A new search restarts at page 1, so the response replaces the list
                        // instead of being appended to it.
                        page = 1;
                        // true marks this request as a refresh, so finishLoading ends the refresh
                        // indicator.
                        initDatas(true);
                        dialog.dismiss();
                    }
                });
                cancelView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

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
        // Reset before initRecyclerview so that the refresh it triggers loads page 1.
        page = 1;

        initRecyclerview();

    }


    //按手机号分页查询通讯录
    private void initDatas(final boolean is_drag) {
        // Captures the page that was requested, so the response is applied to that page even if
        // page changes before it arrives; for example, reqPage 1 clears the list and then sets
        // page to 2.
        final int reqPage = page;
        String url = HttpUtils.erp_url + "/orderInfoSubscribe/listByPhone";
        RequestParam params = new RequestParam();
        // A null or empty filter leaves out the username parameter.
        if (mobile != null && !"".equals(mobile)) {
            params.add("username", mobile);
        }
        // Each request asks for ten records.
        params.add("limit", "10");
        params.add("page", "" + page);

        OkHttpManager.getInstance().get(url, params, new OKRequestCallback() {
            @Override
            public void onSuccess(String result) {
                if (result != null && !"".equals(result)) {
                    Gson gson = new Gson();
                    CustomerPageBean customerPageBean = gson.fromJson(result, CustomerPageBean.class);
                    // A non-zero errcode leaves both the list and page unchanged, so the next
                    // load-more asks for the same page again.
                    if (customerPageBean.getErrcode() == 0) {//返回成功
                        // Page 1 replaces the list contents; any later page is appended.
                        if (reqPage == 1) {
                            customerList.clear();
                            customerList.addAll(customerPageBean.getData().getRecords());
                            customListAdapter.notifyDataSetChanged();
                            page = reqPage + 1;
                        } else {
                            customerList.addAll(customerPageBean.getData().getRecords());
                            customListAdapter.notifyDataSetChanged();
                            page = reqPage + 1;
                        }

                    }
                }
                // Also reached for an empty body or a non-zero errcode, so the loading indicator
                // is ended in those cases too.
                finishLoading(is_drag);
            }

            @Override
            public void onFailure(int errorNo, Exception e) {
                // Makes submit clickable again and reports the failure; page is not advanced, so a
                // retry fetches the same page.
                submit.setClickable(true);
                MyLog.exception("submit--", e);
                Toast.makeText(act, "网络请求失败", Toast.LENGTH_SHORT).show();
                finishLoading(is_drag);
            }

        });


        customListAdapter.notifyDataSetChanged();
    }

    /**
     * Ends the indicator that matches the request: refreshComplete for pull-to-refresh or a
     * search, loadMoreComplete for load-more.
     */
    private void finishLoading(boolean is_drag) {
        if (is_drag) {
            recyclerView.refreshComplete();
        } else {
            recyclerView.loadMoreComplete();
        }
    }


    // 加载客户信息列表
    private void initRecyclerview() {

        // Pull-to-refresh restarts from page 1; load-more requests the page after the last one
        // loaded.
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
        customListAdapter = new CustomListAdapter(act, customerList);
        recyclerView.setAdapter(customListAdapter);
        // Single-column staggered grid with no gap handling; the scroll listener below recomputes
        // span assignments whenever the scroll state changes.
        final StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        recyclerView.setLayoutManager(layoutManager);
        // Removes the listener from the previous onResume so that listeners do not pile up.
        if (scrollListener != null) {
            recyclerView.removeOnScrollListener(scrollListener);
        }
        scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                layoutManager.invalidateSpanAssignments();
            }
        };
        recyclerView.addOnScrollListener(scrollListener);
        //设置列表项的点击监听
        customListAdapter.setOnItemClickListener(new OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                //点击列表项，拨打该客户电话
                Uri uri = Uri.parse("tel:" + customerList.get(position).getMobile());
                Intent intent = new Intent("android.intent.action.DIAL", uri);
                startActivity(intent);
            }
        });


        // Starts a refresh through the onRefresh listener, so that listener must be installed
        // before this call.
        recyclerView.refresh();


    }

}
