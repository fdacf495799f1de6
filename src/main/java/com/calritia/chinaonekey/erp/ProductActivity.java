/*
 * Lists product log entries fetched page by page for a phone number the user types into a dialog.
 * onResume builds the adapter, layout manager and load listeners, then triggers a refresh.
 * Pull-to-refresh and a new search reset page to 1, and load-more keeps the current page. The
 * shared page counter advances only after a successful response, so page 1 replaces customerList
 * and later pages append to it. initRecyclerview must run before any fetch, because initDatas
 * notifies the adapter it creates.
 */
package com.calritia.chinaonekey.erp;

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
import com.calritia.chinaonekey.adapter.ProductListAdapter;
import com.calritia.chinaonekey.basic.BaseActivity;
import com.calritia.chinaonekey.bean.Product;
import com.calritia.chinaonekey.bean.ProductBean;
import com.calritia.chinaonekey.tools.MyLog;
import com.calritia.chinaonekey.tools.base.DisplayUtil;
import com.calritia.chinaonekey.tools.base.SpacesItemDecoration;
import com.calritia.chinaonekey.tools.okhttp.HttpUtils;
import com.calritia.chinaonekey.tools.okhttp.OKRequestCallback;
import com.calritia.chinaonekey.tools.okhttp.OkHttpManager;
import com.calritia.chinaonekey.tools.okhttp.RequestParam;

import java.util.ArrayList;
import java.util.List;

public class ProductActivity extends BaseActivity implements View.OnClickListener{
	private LinearLayout backL;
	private TextView headTitle;
	private ProductActivity act;
	private XRecyclerView recyclerView;
	private Button submit;
	
	/**
	 * The adapter holds this same list instance, so it is cleared and refilled in place rather
	 * than replaced.
	 */
	private List<Product> customerList = new ArrayList<>();
	private ProductListAdapter customListAdapter;
	private String tag=ProductActivity.class.getSimpleName();
	/**
	 * Starts empty, so the refresh started from onResume sends an empty phone until the user
	 * searches.
	 */
	private String mobile="";
	/**
	 * The 1-based page the next request asks for. For example, after page 1 loads it becomes 2,
	 * and onLoadMore then requests page 2.
	 */
	private int page=1;
	/**
	 * Kept in a field so that a later onResume can remove the old listener before adding a new
	 * one, instead of stacking them.
	 */
	private RecyclerView.OnScrollListener scrollListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.product_list);
		act = this;
		View titleView=this.findViewById(R.id.header);
		backL = (LinearLayout) titleView.findViewById(R.id.backL);
		backL.setOnClickListener(act);
		headTitle = (TextView) titleView.findViewById(R.id.title);
		headTitle.setText("客件查询");
		initViews();
		doViews();
		LinearLayoutManager manager= new LinearLayoutManager(act);
		manager.setOrientation(LinearLayoutManager.VERTICAL);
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
		// Item spacing of 10dp, converted to pixels for the current screen density.
		SpacesItemDecoration decoration=new SpacesItemDecoration(DisplayUtil.dip2px(act, 10));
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

			final View eView = View.inflate(ProductActivity.this, R.layout.dialog_editview, null);
			final EditText editMobile=(EditText) eView.findViewById(R.id.mobile);
			TextView okView=(TextView) eView.findViewById(R.id.ok);
			TextView cancalView=(TextView) eView.findViewById(R.id.cancal);

			builder.setView(eView).create();
			// The shown dialog is kept so that both the OK and the cancel handlers can dismiss it.
			final AlertDialog show = builder.show();
			okView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					MyLog.e("~~~~~mobile~~~~~`"+editMobile.getText().toString());
					mobile = editMobile.getText().toString();
					// Resetting to page 1 makes the response replace the list instead of appending
					// to the old phone's results.
					page=1;
					initDatas(true);
					show.dismiss();
				}
			});

			cancalView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					show.dismiss();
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
		page=1;
		initRecyclerview();
	}

	/**
	 * Issues a GET with the current phone and page. refreshComplete runs on both success and
	 * failure so the loading indicator always stops.
	 */
	private void initDatas(final boolean isrefresh) {
		String url= HttpUtils.erp_url+"/orderProduct/getLogByPhone";
		RequestParam params=new RequestParam();
		params.add("phone",mobile);
		params.add("page",""+page);
		OkHttpManager.getInstance().get(url,params, new OKRequestCallback() {
			@Override
			public void onSuccess(String result) {
				recyclerView.refreshComplete();
				MyLog.e("~~~~product~~~~"+result);
				// A null or empty body, or a nonzero errcode below, leaves both the list and page
				// unchanged.
				if (result!=null&&!"".equals(result)){
					ProductBean productBean = new Gson().fromJson(result, ProductBean.class);
					if (productBean.getErrcode()==0){
						if (page==1){
							customerList.clear();
							customerList.addAll(productBean.getData());
							customListAdapter.notifyDataSetChanged();
							page++;
						}else {
							customerList.addAll(productBean.getData());
							customListAdapter.notifyDataSetChanged();
							page++;
						}
					}
				}
			}

			@Override
			public void onFailure(int e,Exception e1) {
				// Makes the submit button clickable again after a failed request.
				submit.setClickable(true);
				recyclerView.refreshComplete();
				MyLog.exception("submit--",e1);
			}
		});
		// Runs as soon as the request is queued, before any response arrives.
		customListAdapter.notifyDataSetChanged();
	}


	/**
	 * Runs on every onResume and recreates the listener, adapter and layout manager each time. It
	 * then asks the view to refresh.
	 */
	private void initRecyclerview() {
		recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
			@Override
			public void onRefresh() {
				MyLog.e("~~~~initRecyclerview~~onRefresh~~");
				page=1;
				initDatas(true);
			}

			@Override
			public void onLoadMore() {
				MyLog.e("~~~~initRecyclerview~~onLoadMore~~");
				initDatas(false);
			}
		});
		// 这里禁止了Recycleview的Over滑动模式
		recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		customListAdapter = new ProductListAdapter(act, customerList);
		recyclerView.setAdapter(customListAdapter);
		// A one-column vertical staggered grid. With GAP_HANDLING_NONE, span assignments are
		// recalculated through the scroll listener below instead of automatically.
		final StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
		layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
		recyclerView.setLayoutManager(layoutManager);
		// Only the listener added by the previous call is removed. On the first call the field is
		// still null.
		if (scrollListener!=null){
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
		recyclerView.refresh();
	}

	
}
