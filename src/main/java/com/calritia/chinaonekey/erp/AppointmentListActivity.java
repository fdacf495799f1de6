/*
 * Shows a paged list of records from the ERP reservationInfoList endpoint, ten per request, in an
 * XRecyclerView. The field page holds the next page to ask for. onResume resets it to 1, rebuilds
 * the adapter, layout manager and listeners in initRecyclerview, and starts a refresh.
 * Pull-to-refresh also resets it to 1, load-more requests the current value, and each successful
 * response increments it. The submit button opens a dialog whose text becomes an advertName filter
 * and reloads from page 1. Tapping an item opens AlarmInfoActivity with fields of that record.
 */
package com.calritia.chinaonekey.erp;

import android.content.Intent;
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

import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.calritia.chinaonekey.R;
import com.calritia.chinaonekey.adapter.AppointmentListAdapter;
import com.calritia.chinaonekey.adapter.OnRecyclerViewItemClickListener;
import com.calritia.chinaonekey.basic.BaseActivity;
import com.calritia.chinaonekey.bean.ReservationPageBean;
import com.calritia.chinaonekey.bean.WeChatAdvert;
import com.calritia.chinaonekey.tools.MyLog;
import com.calritia.chinaonekey.tools.base.DisplayUtil;
import com.calritia.chinaonekey.tools.base.SpacesItemDecoration;
import com.calritia.chinaonekey.tools.okhttp.HttpUtils;
import com.calritia.chinaonekey.tools.okhttp.OKRequestCallback;
import com.calritia.chinaonekey.tools.okhttp.OkHttpManager;
import com.calritia.chinaonekey.tools.okhttp.RequestParam;

import java.util.ArrayList;
import java.util.List;

public class AppointmentListActivity extends BaseActivity implements View.OnClickListener {

    private AppointmentListActivity act;
    private LinearLayout backL;
    private TextView headTitle;
    private Button submit;
    private AppointmentListAdapter customListAdapter;
    private XRecyclerView recyclerView;
    /**
     * customerList is the adapter's backing list; it is only cleared and appended in place, never
     * reassigned, so each adapter built over it sees the updates after notifyDataSetChanged.
     */
    private List<WeChatAdvert> customerList =new ArrayList<>();
    private String tag = "AppointmentListActivity";
    private String mobile="";
    /**
     * One-based number of the next page to fetch; for example, once the first load succeeds it
     * becomes 2, so the first load-more asks for page 2.
     */
    private int page = 1;
    private RecyclerView.OnScrollListener scrollListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_custom_list);
        act = this;
        View parentView = findViewById(R.id.header);
        backL = (LinearLayout) parentView.findViewById(R.id.backL);
        backL.setOnClickListener(act);
        headTitle = (TextView) parentView.findViewById(R.id.title);
        headTitle.setText("常识知识");
        initViews();
        LinearLayoutManager layoutManager = new LinearLayoutManager(act);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        doViews();


    }

    private void doViews() {

        submit.setOnClickListener(this);
    }

    private void initViews() {
        recyclerView = (XRecyclerView) findViewById(R.id.recyclerview);
        submit = (Button) findViewById(R.id.submit);
        recyclerView.setRefreshProgressStyle(22);
        recyclerView.setLoadingMoreProgressStyle(7);
        recyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
        // The 10dp spacing is converted to pixels once here; initViews runs only from onCreate, so
        // repeated onResume calls do not stack decorations.
        int spacingInPixels = DisplayUtil.dip2px(act, 10);
        SpacesItemDecoration decoration=new SpacesItemDecoration(spacingInPixels);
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
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                // The ok and cancel views are plain TextViews inside a custom layout, so each one
                // dismisses the dialog itself through the AlertDialog returned by show().
                final View view = View.inflate(this, R.layout.dialog_editview, null);
                final EditText Editmobile = (EditText) view.findViewById(R.id.mobile);
                final TextView ok = (TextView) view.findViewById(R.id.ok);
                TextView cancelButton = (TextView) view.findViewById(R.id.cancal);
                builder.setView(view).create();
                final AlertDialog show = builder.show();
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MyLog.e("~~~~~mobile~~~~~`"+Editmobile.getText().toString());
                        // Submitting empty text clears the filter, because initDatas leaves out
                        // advertName when mobile is empty; resetting page to 1 makes the response
                        // replace the list instead of appending to it.
                        mobile = Editmobile.getText().toString();
                        page =1;
                        initDatas();
                        show.dismiss();
                    }
                });
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        show.dismiss();
                    }
                });

                break;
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
        page = 1;
        initRecyclerview();
    }

    private void initDatas() {
        // The request always carries limit=10 and the current page, plus advertName only when a
        // filter is set; for example, filter "abc" on page 3 sends advertName=abc, limit=10 and
        // page=3.
        String url = HttpUtils.erp_url+"/reservationInfo/reservationInfoList";
        RequestParam requestParam = new RequestParam();
        if(mobile != null && !"".equals(mobile)){
            requestParam.add("advertName",mobile);
        }
        requestParam.add("limit","10");
        requestParam.add("page",""+page);
        OkHttpManager.getInstance(0, false).get(url, requestParam, new OKRequestCallback() {
            @Override
            public void onSuccess(String result) {
                MyLog.e("~~~~reservationInfoList--" + result);
                if (result != null && !"".equals(result)) {
                    Gson gson = new Gson();
                    ReservationPageBean response = gson.fromJson(result, ReservationPageBean.class);
                    // Only errcode 0 changes the list: page 1 clears it first so a refresh
                    // replaces the content, and later pages append. page advances only here, so
                    // after a failure or a non-zero errcode the same page is requested again.
                    if (response.getErrcode() == 0) {
                        if (page == 1) {
                            customerList.clear();
                            customerList.addAll(response.getData().getRecords());
                            customListAdapter.notifyDataSetChanged();
                            page++;
                        }else{
                            customerList.addAll(response.getData().getRecords());
                            customListAdapter.notifyDataSetChanged();
                            page++;
                        }

                    }
                }
                // Both indicators are stopped whatever the outcome, because this callback does not
                // know whether a refresh or a load-more started the request.
                recyclerView.refreshComplete();
                recyclerView.loadMoreComplete();
            }
            @Override
            public void onFailure(int code, Exception e) {
                submit.setClickable(true);
                MyLog.exception("submit--",e);
                recyclerView.refreshComplete();
                recyclerView.loadMoreComplete();
            }
        });
        customListAdapter.notifyDataSetChanged();
    }

    /**
     * Called on every onResume, so it builds a new adapter over the same list and a new layout
     * manager each time. The previous scroll listener is removed first so listeners do not pile up
     * across resumes.
     */
    private void initRecyclerview() {


        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {

            @Override
            public void onRefresh() {
                MyLog.e("~~~~initRecyclerview~~onRefresh~~");
                // 下拉刷新从第一页重新加载
                page = 1;
                initDatas();

            }
            @Override
            public void onLoadMore() {
                MyLog.e("~~~~initRecyclerview~~onLoadMore~~");
                initDatas();
            }
        });
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        customListAdapter = new AppointmentListAdapter(act, customerList);
        recyclerView.setAdapter(customListAdapter);
        // A one-column vertical staggered grid is used. Gap handling is off, and span assignments
        // are invalidated on each scroll-state change so item positions are recomputed.
        final StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        recyclerView.setLayoutManager(layoutManager);

        if (scrollListener != null) {
            recyclerView.removeOnScrollListener(scrollListener);
        }
        scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int scrollState) {
                super.onScrollStateChanged(view, scrollState);
                layoutManager.invalidateSpanAssignments();
            }
        };
        recyclerView.addOnScrollListener(scrollListener);


        // Maps record fields onto the extras AlarmInfoActivity reads: advertName becomes
        // alarmname, editor becomes mobile, and advertText becomes ageStageText, which that screen
        // prefixes with its base URL and routes by jpg or mp4 suffix. advertTime is sent as the
        // string reservationInfoId.
        customListAdapter.setOnItemClickListener(new OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                MyLog.e("====onItemClick==" + position);
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("alarmname",customerList.get(position).getAdvertName());
                bundle.putString("mobile",customerList.get(position).getEditor());
                bundle.putString("ageStageText",customerList.get(position).getAdvertText());
                bundle.putString("reservationInfoId",""+customerList.get(position).getAdvertTime());
                intent.putExtras(bundle);
                intent.setClass(act, AlarmInfoActivity.class);
                startActivity(intent);
            }

            @Override
            public void onMobileClick(View view, int position) {
                MyLog.e("====onMobileClick==" + position);

            }
        });


        // Starts the refresh flow, which reaches onRefresh above and loads page 1 into the newly
        // attached adapter.
        recyclerView.refresh();

    }


}
