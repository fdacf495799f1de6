/*
 * Shows one person's movement track for a chosen day on an AMap map and replays it step by step.
 * Tapping start_time opens the calendar, clickDate writes the picked day into start_time, and
 * tv_watchmap posts a query for that day. The reply fills list with records that have distinct
 * coordinates, and mark() rebuilds latLngs, draws the red polyline with start and end markers, and
 * sets processBar's maximum to the point count. Replay is a timer loop: runnable sends message 1
 * to handler, which moves processBar one step and reposts runnable; each progress change moves the
 * head marker through AddCarMarker.
 */
package com.calritia.chinaonekey;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.SlidingDrawer;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.bumptech.glide.Glide;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.calritia.chinaonekey.bean.FrPerson;
import com.calritia.chinaonekey.utils.CalendarView;
import com.calritia.chinaonekey.utils.CalendarViewBuilder;
import com.calritia.chinaonekey.utils.CalendarViewPagerLisenter;
import com.calritia.chinaonekey.utils.CustomDate;
import com.calritia.chinaonekey.utils.CustomViewPagerAdapter;
import com.calritia.chinaonekey.utils.Init;
import com.calritia.chinaonekey.view.CircleImageView;
import com.calritia.chinaonekey.view.LoadingDialog;
import com.calritia.chinaonekey.view.MapContainer;
import com.calritia.chinaonekey.view.MarkerHeadTarget;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicHeader;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 行动轨迹具体界面
 */
public class WalkHistoryActivity extends Activity implements View.OnClickListener,
        AMap.OnMarkerClickListener, SeekBar.OnSeekBarChangeListener, CalendarView.CallBack {
    private LinearLayout llt_1, llt_2, llt_calendar;
    private RelativeLayout rlt_1;
    private MapView history_map;
    private AMap aMap;
    private Button replayButton;
    private SeekBar speedbar, processBar;
    /**
     * Moving head marker for the current replay step; AddCarMarker destroys it before adding a new
     * one, so at most one is shown.
     */
    private Marker marker;
    private Context ctx;
    private TextView history_tv_back, walk_time, walk_name, walk_tv_glt,
            walk_tv_gln, start_time;
    private ImageView history_iv_bk;
    /**
     * Track records from the last successful query, keyed by the server field names; null until
     * the first query succeeds, and AddCarMarker returns early while it is null.
     */
    private List<Map<String, String>> list;
    private ScrollView scroll_walk;
    private LoadingDialog ld;
    private MarkerOptions markerOption;
    /**
     * One LatLng per entry of list, in the same order; processBar's maximum equals its size, so
     * progress p maps to latLngs.get(p - 1).
     */
    private ArrayList<LatLng> latLngs = new ArrayList<LatLng>();
    private List<Marker> listMarkers = new ArrayList<Marker>();
    /**
     * Delay in milliseconds between replay steps, set from speedbar: 1000 at position 0, 500 at 1,
     * 100 at 2.
     */
    private long mRefreshInterval = 1000;
    private Handler timer = new Handler();
    private Runnable runnable;
    private CircleImageView walk_head;
    private String id;
    private TextView walk_tv_place;
    private MapContainer map_container;
    private List<FrPerson> PersonList;
    /**
     * Person whose track is queried; it is static and public and is not assigned in this class, so
     * it must be set before tv_watchmap is tapped.
     */
    public static FrPerson frperson;
    private TextView tv_watchmap;

    private View mContentPager;// 抽屉组件内容容器
    private SlidingDrawer mSlidingDrawer;// 抽屉组件
    private ViewPager viewPager;
    private CalendarView[] views;
    private CalendarViewBuilder builder = new CalendarViewBuilder();
    private CustomDate mClickDate;

    /**
     * 当前点击日期字符串的key
     */
    public final static String MAIN_ACTIVITY_CLICK_DATE = "main_click_date";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_walkhistory);
        ctx = this;
        // init() runs after setContentView because it looks up every view from that layout.
        init();
        history_map = (MapView) findViewById(R.id.history_map);
        // The MapView must receive onCreate with the saved state before initView calls getMap on
        // it.
        history_map.onCreate(savedInstanceState);// 此方法必须重写
        initView();

        // Each run only posts message 1; the handler does the step and decides whether to schedule
        // the next run.
        runnable = new Runnable() {
            @Override
            public void run() {
                handler.sendMessage(Message.obtain(handler, 1));

            }
        };
    }

    /**
     * Handles replay ticks on the main thread, so changing processBar here also calls
     * onProgressChanged, which redraws the head marker.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                int proess = processBar.getProgress();
                // Example: with max 5 and progress 4 it steps to 5 and schedules one more tick;
                // that tick sees progress 5 == max and ends the loop.
                if (proess != processBar.getMax()) {
                    processBar.setProgress(proess + 1);
                    timer.postDelayed(runnable, mRefreshInterval);
                    replayButton.setBackgroundResource(R.drawable.video_pause2);
                } else {
                    ((Button) findViewById(R.id.replay_btn)).setText("回放");
                    replayButton
                            .setBackgroundResource(R.drawable.video_play);
                }
            }

        };
    };

    /**
     * Looks up the views and wires the listeners; it also builds the calendar views that
     * setViewPager needs, so it must run before that call.
     */
    public void init() {
        scroll_walk = (ScrollView) findViewById(R.id.scroll_walk);
        map_container = (MapContainer) findViewById(R.id.map_container);
        map_container.setScrollView(scroll_walk);
        llt_1 = (LinearLayout) findViewById(R.id.llt_1);
        llt_2 = (LinearLayout) findViewById(R.id.llt_2);
        rlt_1 = (RelativeLayout) findViewById(R.id.rlt_1);
        llt_calendar = (LinearLayout) findViewById(R.id.llt_calendar);
        replayButton = (Button) findViewById(R.id.replay_btn);
        processBar = (SeekBar) findViewById(R.id.seekbar_2);
        speedbar = (SeekBar) findViewById(R.id.seekbar_1);
        processBar.setOnSeekBarChangeListener(this);
        speedbar.setOnSeekBarChangeListener(this);
        replayButton.setOnClickListener(this);
        walk_name = (TextView) findViewById(R.id.walk_name);
        walk_time = (TextView) findViewById(R.id.walk_time);
        walk_tv_gln = (TextView) findViewById(R.id.walk_tv_gln);
        walk_tv_glt = (TextView) findViewById(R.id.walk_tv_glt);
        walk_tv_place = (TextView) findViewById(R.id.walk_tv_place);
        tv_watchmap = (TextView) findViewById(R.id.tv_watchmap);
        start_time = (TextView) findViewById(R.id.start_time);
        history_tv_back = (TextView) findViewById(R.id.history_tv_back);
        history_iv_bk = (ImageView) findViewById(R.id.history_iv_bk);
        walk_head = (CircleImageView) findViewById(R.id.walk_head);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // Builds 5 calendar views that report back through this activity's CalendarView.CallBack
        // methods (clickDate, changeDate, onMesureCellHeight).
        views = builder.createMassCalendarViews(WalkHistoryActivity.this, 5,
                this);
        mContentPager = findViewById(R.id.contentPager);
        mSlidingDrawer = (SlidingDrawer) findViewById(R.id.sildingDrawer);
        // 设置ViewPager的数据
        setViewPager();
        // 设置mSlidingDrawer,实现抽屉的内容响应拖拽打开关闭
        setOnDrawListener();
        history_iv_bk.setOnClickListener(this);
        start_time.setOnClickListener(this);
        tv_watchmap.setOnClickListener(this);
        ld = LoadingDialog.getInstance(WalkHistoryActivity.this);

        // Gives focus to the back image when the screen opens.
        history_iv_bk.setFocusable(true);
        history_iv_bk.setFocusableInTouchMode(true);
        history_iv_bk.requestFocus();
        history_iv_bk.requestFocusFromTouch();

    }

    /**
     * Gives the calendar views to the pager; CalendarViewPagerLisenter receives the same adapter
     * to handle page changes.
     */
    private void setViewPager() {
        CustomViewPagerAdapter adapter = new CustomViewPagerAdapter<CalendarView>(
                views);
        viewPager.setAdapter(adapter);
        // 设置viewpager当前被选中的item
        viewPager.setCurrentItem(498);// 设置到中间，这样可以向左向右循环滑动了

        // 设置监听器
        viewPager
                .setOnPageChangeListener(new CalendarViewPagerLisenter(adapter));
    }

    /**
     * 设置mSlidingDrawer
     */
    private void setOnDrawListener() {
        // The calendar views switch to style 1 once the drawer is open and back to style 0 as soon
        // as a drag starts.
        mSlidingDrawer
                .setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {
                    @Override
                    public void onDrawerOpened() {
                        // 切换日历视图样式
                        builder.swtichCalendarViewsStyle(1);
                    }
                });

        mSlidingDrawer
                .setOnDrawerScrollListener(new SlidingDrawer.OnDrawerScrollListener() {

                    @Override
                    public void onScrollStarted() {
                        // 切换日历视图样式
                        builder.swtichCalendarViewsStyle(0);
                    }

                    @Override
                    public void onScrollEnded() {
                    }

                });
    }

    @Override
    public void onClick(View view) {
        // Each branch matches a view whose listener was set in init().
        switch (view.getId()) {
            case R.id.history_iv_bk:
                finish();
                break;
            case R.id.replay_btn:
                // The button text holds the replay state: "回放" means stopped and " 停止 " means
                // playing.
                if (replayButton.getText().toString().trim()
                        .equals("回放")) {
                    // With no track loaded the tap does nothing, so no timer is started.
                    if (latLngs.size() > 0) {
                        // If a previous replay reached the end, progress goes back to 0 so that
                        // the replay starts from the first point again.
                        if (processBar.getProgress() == processBar
                                .getMax()) {
                            processBar.setProgress(0);
                            replayButton.setTextSize(1);
                            replayButton.setTextColor(-1);
                        }
                        replayButton.setText(" 停止 ");
                        // Starts the loop; the first step comes after one interval, not at once.
                        timer.postDelayed(runnable, mRefreshInterval);
                        replayButton.setBackgroundResource(R.drawable.video_pause2);
                    }
                } else {

                    // Stopping only removes the pending run, so progress stays where it is and the
                    // next play continues from there.
                    timer.removeCallbacks(runnable);
                    replayButton.setText(" 回放 ");
                    replayButton.setBackgroundResource(R.drawable.video_play);

                }
                break;
            case R.id.start_time:
                llt_calendar.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_watchmap:
                llt_calendar.setVisibility(View.GONE);
                // Sends the query for the date now shown in start_time; the calendar is hidden
                // first.
                querylocationbydatetime(frperson);

                break;

        }
    }

    /**
     * 初始化AMap对象
     */
    private void initView() {
        // The null check makes the map setup run only once; getMap needs the MapView already
        // created in onCreate.
        if (aMap == null) {
            aMap = history_map.getMap();

            UiSettings uiSettings = aMap.getUiSettings();
            uiSettings.setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示

            uiSettings.setScaleControlsEnabled(true);// 控制比例尺控件是否显示
            uiSettings.setCompassEnabled(false);// 控制指南针图层是否显示

            uiSettings.setZoomControlsEnabled(false);
            uiSettings.setLogoPosition(2);// Logo 位置
            // Marker taps go to onMarkerClick, which shows the detail panels.
            aMap.setOnMarkerClickListener(this);

        }

    }

    /**
     * 画线
     */
    public void mark() {
        // Start and end markers are collected here and added in one batch after the loop.
        ArrayList<MarkerOptions> moList = new ArrayList<MarkerOptions>();
        // 轨迹点与 list 一一对应，每次重画前清空
        latLngs.clear();
        for (int i = 0; i < list.size(); i++) {
            // Each pass clears the map and draws the polyline again through all points so far, so
            // only the last pass's line stays: the full track.
            aMap.clear();
            // The latitude is taken from "glt" and the longitude from "gln"; a value that cannot
            // be parsed throws NumberFormatException.
            latLngs.add(new LatLng(Double.valueOf(list.get(i).get("glt")), Double
                    .valueOf(list.get(i).get("gln"))));
            Log.e("轨迹线", latLngs + "============");
            processBar.setMax(latLngs.size());
            aMap.addPolyline((new PolylineOptions()).addAll(latLngs).color(Color.RED)
                    .width(10).visible(true));
            markerOption = new MarkerOptions();
            // Map.equals compares contents; because query results drop repeated coordinates, only
            // the first record matches list.get(0), and it gets the start icon.
            if (list.get(i).equals(list.get(0))) {

                markerOption.position(latLngs.get(i)).draggable(true)// 设置Marker可拖动
                        .anchor(0.5f, 1f);
                Log.e("开始的坐标", latLngs.get(i) + "=======");
                markerOption.icon(BitmapDescriptorFactory
                        .fromBitmap(BitmapFactory.decodeResource(getResources(),
                                R.drawable.start_map)));

                moList.add(markerOption);
            }
            // Only the last record matches here, so it gets the end icon; a one-point track
            // matches both checks at the same index.
            if (list.get(i).equals(list.get(list.size() - 1))) {

                markerOption.position(latLngs.get(i)).draggable(true)// 设置Marker可拖动
                        .anchor(0.5f, 1f);
                Log.e("结束的坐标", latLngs.get(i) + "=======");
                markerOption.icon(BitmapDescriptorFactory
                        .fromBitmap(BitmapFactory.decodeResource(getResources(),
                                R.drawable.end_map)));

                moList.add(markerOption);
            }
        }

        // Passing true to addMarkers asks the map to move the camera so that the added markers are
        // in view.
        listMarkers = aMap.addMarkers(moList, true);
        history_map.invalidate();
    }

    /**
     * 在第 i 个轨迹点上绘制带头像、姓名和号码的标记
     */
    private void AddCarMarker(int i) {
        // i is 1-based: valid values are 1 through latLngs.size(), and 0 is filtered out by
        // onProgressChanged. Example: with 5 points, progress 3 uses latLngs.get(2), the third
        // point.
        if (list == null || i > latLngs.size()) {
            return;
        }
        if (marker != null) {
            // Destroys the previous step's marker so that only one moving marker is shown.
            marker.destroy();
        }
        LatLng title = latLngs.get(i - 1);
        final View markerView = LayoutInflater.from(ctx).inflate(R.layout.marker, null);
        final CircleImageView imageView = (CircleImageView) markerView.findViewById(R.id.cir_imageview);
        final TextView textName = (TextView) markerView.findViewById(R.id.text_name);
        final TextView textPhone = (TextView) markerView.findViewById(R.id.text_phone);
        // Name, number and avatar always come from the first record; only the position changes
        // between steps.
        textName.setText(list.get(0).get("n"));
        textPhone.setText(list.get(0).get("s"));
        MarkerOptions options1 = new MarkerOptions();
        options1.position(title).visible(true).draggable(false)
                .anchor(0.5f, 0.5f);
        // The icon is made from the inflated view before the avatar image is loaded.
        options1.icon(BitmapDescriptorFactory.fromView(markerView));

        this.marker = aMap.addMarker(options1);
        // Glide loads the avatar asynchronously into MarkerHeadTarget, which gets the image view,
        // the marker layout and the added marker.
        Glide.with(this).load(list.get(0).get("lmhiu")).dontAnimate().into(new MarkerHeadTarget(imageView, markerView, marker));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Forwards the saved state so the MapView can restore itself in onCreate.
        history_map.onSaveInstanceState(outState);// 此方法必须重写

    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onResume() {
        super.onResume();
        history_map.onResume();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onPause() {
        super.onPause();
        history_map.onPause();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes any pending replay run and queued tick messages before the map is destroyed, so
        // no later step touches the views or the map.
        timer.removeCallbacks(runnable);
        handler.removeCallbacksAndMessages(null);
        history_map.onDestroy();

    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    // 点击 Marker 需要接口：AMap.OnMarkerClickListener
    @Override
    public boolean onMarkerClick(Marker arg) {
        // Any marker tap shows the detail panels filled in by the last query.
        llt_1.setVisibility(View.VISIBLE);
        llt_2.setVisibility(View.VISIBLE);
        rlt_1.setVisibility(View.VISIBLE);
        walk_tv_place.setVisibility(View.VISIBLE);
        // Returning true marks the tap as handled, so the map's default marker handling is
        // skipped.
        return true;
    }


    /**
     * 按所选日期查询历史轨迹
     * @param fr 被查询的人
     */
    private void querylocationbydatetime(FrPerson  fr) {
        // The loading dialog is dismissed in both onSuccess and onFailure.
        ld.show("加载中...");
        AsyncHttpClient client = new AsyncHttpClient();
        // The host comes from Init.getIP; requests go to port 8181 over plain HTTP.
        String url = "http://" + Init.getIP(this) + ":8181/querylocationbydatetime";
        JSONObject obj = new JSONObject();
        try {
            // If fr is null, the NullPointerException is caught below before any field is set, and
            // the request is still sent with an empty JSON object.
            obj.put("ts",fr.getS());
            // The day is whatever start_time shows, built by clickDate as year-month-day without
            // zero padding, with start and end times added to cover the whole day.
            obj.put("sdt",start_time.getText().toString()+" 00:00:00");
            obj.put("edt",start_time.getText().toString()+" 23:59:59");
            Log.e("历史轨迹上传时间参数",obj+"==");
        } catch (Exception e) {
            e.printStackTrace();
        }
        ByteArrayEntity entity = null;
        try {
            // UTF-8 is always supported, so in practice entity is never null after this block.
            entity = new ByteArrayEntity(obj.toString().getBytes("UTF-8"));
            entity.setContentType(new BasicHeader("Content-Type", "application/json"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The callbacks run on the thread that created the client, here the main thread, so they
        // may change views directly.
        client.post(this, url, entity, "application/json", new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                ld.dismiss();
                try {
                    String or = response.getString("or");
                    // Only "1" is handled; any other value leaves list, the map and the panels as
                    // they were.
                    if (or.equals("1")) {
                        // A new list replaces the old one, but processBar progress and the moving
                        // marker are not reset here.
                        list = new ArrayList<Map<String, String>>();
                        JSONArray alarmArray = response.getJSONArray("fr");
                        Log.e("alarmArray", alarmArray+"===");
                        for (int i = 0; i < alarmArray.length(); i++) {
                            Map<String, String> map = new HashMap<String, String>();
                            // getString throws JSONException if a field is missing; the loop stops
                            // at that record and keeps the ones already added.
                            JSONObject  respone =  alarmArray.getJSONObject(i);
                            map.put("dt", respone.getString("dt"));
                            map.put("s", respone.getString("s"));
                            map.put("n", respone.getString("n"));
                            map.put("lmhiu", respone.getString("lmhiu"));
                            map.put("id", respone.getString("id"));
                            map.put("gln", respone.getString("gln"));//经度
                            map.put("glt", respone.getString("glt"));//纬度
                            map.put("dp", respone.getString("dp"));
                            // Drops a record whose longitude and latitude strings both match one
                            // already kept, so the replay never repeats a point.
                            boolean post = hasPoint(list, respone.getString("gln"), respone.getString("glt"));
                            if (!post) {
                                list.add(map);
                                Log.e("接口获取数据", list.get(0).get("glt")
                                        + list.get(0).get("gln"));
                                // mark() redraws the whole track after each new record, and the
                                // detail fields are overwritten each time, so at the end they show
                                // the last distinct record.
                                mark();
                                walk_name.setText(respone.getString("n"));
                                history_tv_back
                                        .setText(respone.getString("n") + "历史轨迹");
                                walk_time.setText(respone.getString("dt"));
                                walk_tv_gln.setText(respone.getString("gln"));
                                walk_tv_glt.setText(respone.getString("glt"));
                                walk_tv_place.setText(respone.getString("dp"));
                                Glide.with(WalkHistoryActivity.this).load(respone.getString("lmhiu")).into(walk_head);

                            }

                        }

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                ld.dismiss();
                Toast.makeText(WalkHistoryActivity.this, "网络状况不良，请检查网络！", Toast.LENGTH_SHORT).show();
            }

        });


    }



    /**
     * Exact string comparison: "116.4" and "116.40" count as different points.
     */
    private boolean hasPoint(List<Map<String, String>> receiver, String gln, String glt) {
        for (Map<String, String> m : receiver) {
            if (gln.equals(m.get("gln")) && glt.equals(m.get("glt")))
                return true;
        }
        return false;
    }

    /**
     * 去除重复数据：列表中已有相同经度时返回 true
     */
    public boolean useLoop(List receiver, String arg) {

        for (Iterator iterator = receiver.iterator(); iterator.hasNext(); ) {
            Map map = (Map) iterator.next();
            if (map.get("gln").equals(arg))
                return true;

        }
        return false;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int process, boolean arg2) {
        // seekbar_1 picks the replay speed and seekbar_2 is the replay position, moved by the user
        // or by handler.
        switch (seekBar.getId()) {
            case R.id.seekbar_1:

                // The new interval applies from the next scheduled step; the step already posted
                // keeps its old delay.
                if (process == 1) {
                    speedbar.setProgress(1);
                    mRefreshInterval = 500;
                } else if (process == 2) {
                    speedbar.setProgress(2);
                    mRefreshInterval = 100;
                } else if (process == 0) {
                    speedbar.setProgress(0);
                    mRefreshInterval = 1000;
                }
                break;
            case R.id.seekbar_2:

                // Progress 0 draws no head marker because AddCarMarker uses progress - 1 as the
                // index.
                if (process != 0) {
                    AddCarMarker(process);
                    replayButton.setBackgroundResource(R.drawable.video_play);
                }
                try {
                    // Pauses the thread that calls this for 100 ms on each position change; during
                    // replay that is the main thread.
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                break;
        }

    }

    @Override
    public void clickDate(CustomDate date) {
        // The date text set here is what querylocationbydatetime later sends.
        mClickDate = date;
        start_time.setText(date.year + "-"+date.month+"-"+date.day);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onMesureCellHeight(int cellSpace) {
        // 将日历控件与下面的内容的间距设置为一个格子的高度
        // 由于使用了ViewPager，如果不使用LayoutParams直接设置，
        // 其子控件View会无法测量导致高度为0或者很小
        mSlidingDrawer.getLayoutParams().height = mContentPager.getHeight()
                - cellSpace;

    }

    @Override
    public void changeDate(CustomDate date) {
        setShowDateViewText(date.year, date.month, date.day);
    }

    public void setShowDateViewText(int select_year, int select_month,
                                    int select_day) {
    }
}
