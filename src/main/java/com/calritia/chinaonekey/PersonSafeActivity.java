/*
 * Runs a screen of six "care" slots, each bound to one video collector by a cid, user name and
 * password that Init keeps between launches. Tapping a slot with a stored numeric cid asks the
 * viewer to connect and, if that cid is already known to be online, opens WatchActivity; otherwise
 * it opens the QR scanner. The scan result comes back through onActivityResult, which parses it
 * and saves it into whichever slot the clicked flags mark. A long press clears a slot's cid after
 * confirmation. Two broadcast receivers record online state in streamerOnlineMap and rewrite slot
 * labels, while onCreate posts the phone number to a server to check the account and fill cidList
 * for CidListActivity.
 */
package com.calritia.chinaonekey;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.taltavik.rvs.viewer.Viewer;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.calritia.chinaonekey.eventbus.EventBusClass;
import com.calritia.chinaonekey.utils.Init;
import com.calritia.chinaonekey.utils.MyViewerHelper;
import com.calritia.chinaonekey.view.LoadingDialog;
import com.zhongyun.zxing.journeyapps.barcodescanner.CaptureActivity;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicHeader;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 人安全采集端扫描二维码的界面 */
public class PersonSafeActivity extends Activity implements View.OnClickListener, MyViewerHelper.LoginListener, View.OnLongClickListener{
    private ImageView iv_bk; // 返回图标
    private TextView    tv_care_1,tv_care_2,tv_care_3,tv_care_4,tv_care_5,tv_care_6,text_set;
    private String ctsn3 ="" ,ctsn2 ="" ,ctsn1 ="",ctsn4 ="",ctsn5 ="",ctsn6 ="";
    private RelativeLayout rl_care_1,rl_care_2,rl_care_3,rl_care_4,rl_care_5,rl_care_6; // 视频关怀区
    private Context ctx;
    private String TAG = "PersonSafeActivity";
    /**
     * Per-slot values, reloaded from Init on every tap and overwritten by a scan. Slots 1 to 3 use
     * Init's Cid1/User1/Pwd1 to Cid3 accessors, but slots 4, 5 and 6 use the Cid5, Cid6 and Cid7
     * families, so from slot 4 on the accessor number is one higher than the slot number.
     */
    private String //关怀区1的cid
        mCid1 = "",
        //关怀区1的用户名
        mUser1 = "",
        //关怀区1的密码
        mPwd1 = "",
        //关怀区2的cid
        mCid2 = "",
        //关怀区2的用户名
        mUser2 = "",
        //关怀区2的密码
        mPwd2 = "",
        //关怀区3的cid
        mCid3 = "",
        //关怀区3的用户名
        mUser3 = "",
        //关怀区3的密码
        mPwd3 = "",
        //关怀区4的cid
        mCid4 = "",
        //关怀区4的用户名
        mUser4 = "",
        //关怀区4的密码
        mPwd4 = "",
        //关怀区5的cid
        mCid5 = "",
        //关怀区5的用户名
        mUser5 = "",
        //关怀区5的密码
        mPwd5 = "",
        //关怀区6的cid
        mCid6 = "",
        //关怀区6的用户名
        mUser6 = "",
        //关怀区6的密码
    mPwd6 = "";

    //视频扫描
    public static final int REQUEST_CODE = 10001;

    /**
     * Cid of the most recent scan as a number; 0 means the scan gave no usable cid, and
     * onActivityResult stops before connecting.
     */
    private long cid = 0;
    private LoadingDialog ld;
    /**
     * Exactly one of these six flags is set true by each slot tap in onClick, so that the later,
     * asynchronous scan result in onActivityResult knows which slot to save into.
     */
    private boolean clicked1 = false;
    private boolean clicked2 = false;
    private boolean clicked3 = false;
    private boolean clicked4 = false;
    private boolean clicked5 = false;
    private boolean clicked6 = false;
    /**
     * Set by onLongClick so that dialog(), which has no slot parameter, knows which slot to clear
     * when its OK button is pressed.
     */
    private boolean longClick1 = false;
    private boolean longClick2 = false;
    private boolean longClick3 = false;
    private boolean longClick4 = false;
    private boolean longClick5 = false;
    private boolean longClick6 = false;
    private Viewer mViewer;
    /**
     * Cid to last reported online state, written only by streamerStateRecver and read by the tap
     * and scan paths before opening WatchActivity; a cid with no broadcast yet has no entry, which
     * those paths treat as offline.
     */
    private Map<Long, Boolean> streamerOnlineMap;
    /**
     * 是否为硬件解码
     */
    private boolean hardecode;
    private String ct1,cts1,cts2,cts3,cts4,cts5,cts6;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features have to be requested before the content view is set, so this line must
        // stay ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_person_safe);
        ctx = this;
        ld=LoadingDialog.getInstance(this);
        //调用查询是否开卡接口
        queryterminalviplist();
        // Starts the viewer login; the matching logout is in onDestroy. The account check queued
        // just above runs asynchronously and may finish at any point after this.
        myViewerHelper = MyViewerHelper.getInstance(this);
        myViewerHelper.setLoginListener(this);
        myViewerHelper.login();
        // Must run before the label code below, because it is what assigns tv_care_1 to tv_care_6;
        // it also registers this activity with EventBus.
        init();
        // Loads each slot's saved cid; slots 4 to 6 read through getCid5 to getCid7, matching the
        // setters used when a scan is saved.
        mCid1 = Init.getCid1(ctx);
        mCid2 = Init.getCid2(ctx);
        mCid3 = Init.getCid3(ctx);
        mCid4 = Init.getCid5(ctx);
        mCid5 = Init.getCid6(ctx);
        mCid6 = Init.getCid7(ctx);
        //判断关怀区cid是否为空，若为空设置为：可视化关怀n
        if (mCid1 != null && mCid1 != "") {
            // The label is the bare cid so that matchesCid in the online receiver can later find
            // this slot by comparing its text with a broadcast cid.
            tv_care_1.setText(mCid1);

        } else tv_care_1.setText("可视化关怀1");
        //判断关怀区cid是否为空，若为空设置为：可视化关怀n
        if (mCid2 != null && mCid2 != "") {
            tv_care_2.setText(mCid2);

        } else tv_care_2.setText("可视化关怀2");
        //判断关怀区cid是否为空，若为空设置为：可视化关怀n
        if (mCid3 != null && mCid3 != "") {
            tv_care_3.setText(mCid3);

        } else tv_care_3.setText("可视化关怀3");
        if (mCid4 != null && mCid4 != "") {
            tv_care_4.setText(mCid4);

        } else tv_care_4.setText("可视化关怀4");
        if (mCid5 != null && mCid5 != "") {
            tv_care_5.setText(mCid5);

        } else tv_care_5.setText("可视化关怀5");
        if (mCid6 != null && mCid6 != "") {
            tv_care_6.setText(mCid6);

        } else tv_care_6.setText("可视化关怀6");
        // 注册用户状态监听回调Receiver
        mViewer = Viewer.getViewer();
        // The map is created before either receiver is registered, so onReceive never runs against
        // a null map.
        streamerOnlineMap = new HashMap<Long, Boolean>();
        // Online and offline reports for collectors arrive on this action and drive
        // streamerStateRecver.
        registerReceiver(streamerStateRecver, new IntentFilter("com.taltavik.ex.viewer.streamer.online"));
        // 注册会话状态监听回调Receiver
        registerReceiver(sessionStateRecver, new IntentFilter("com.taltavik.ex.viewer.streamer.session"));
        List<String> cidList = new ArrayList<>();

    }
    /**
     * Binds the back icon, the list link and the six slot layouts, and routes their clicks and
     * long presses to onClick and onLongClick. The EventBus registration here is undone in
     * onDestroy, so init must run only once per instance.
     */
    public void init() {
        //注册消息接收
        EventBus.getDefault().register(this);
        iv_bk=(ImageView)findViewById(R.id.iv_bk);
        rl_care_1 = (RelativeLayout)findViewById(R.id.rl_care_1);
        rl_care_2 = (RelativeLayout)findViewById(R.id.rl_care_2);
        rl_care_3 = (RelativeLayout)findViewById(R.id.rl_care_3);
        rl_care_4 = (RelativeLayout)findViewById(R.id.rl_care_4);
        rl_care_5 = (RelativeLayout)findViewById(R.id.rl_care_5);
        rl_care_6 = (RelativeLayout)findViewById(R.id.rl_care_6);
        text_set=(TextView) findViewById(R.id.text_set);
        tv_care_1 = (TextView)findViewById(R.id.tv_care_1);
        tv_care_2 = (TextView)findViewById(R.id.tv_care_2);
        tv_care_3 = (TextView)findViewById(R.id.tv_care_3);
        tv_care_4 = (TextView)findViewById(R.id.tv_care_4);
        tv_care_5 = (TextView)findViewById(R.id.tv_care_5);
        tv_care_6 = (TextView)findViewById(R.id.tv_care_6);

        iv_bk.setOnClickListener(this);
        rl_care_1.setOnClickListener(this);
        rl_care_2.setOnClickListener(this);
        rl_care_3.setOnClickListener(this);
        rl_care_1.setOnLongClickListener(this);
        rl_care_2.setOnLongClickListener(this);
        rl_care_3.setOnLongClickListener(this);
        rl_care_4.setOnClickListener(this);
        rl_care_5.setOnClickListener(this);
        rl_care_6.setOnClickListener(this);

        rl_care_4.setOnLongClickListener(this);
        rl_care_5.setOnLongClickListener(this);
        rl_care_6.setOnLongClickListener(this);

        text_set.setOnClickListener(this);
    }
   //解析二维码获取用户名
    private String getUserName(String str) {
        // Pulls the word-character run between "username=" and "&password"; for
        // "cid=5&username=ab_1&password=x" this gives "ab_1". Returns "" when nothing matches.
        String regex = "username=(\\w+)&password";   //定义正则规则。
        Pattern p = Pattern.compile(regex);
        Matcher matcher = p.matcher(str);
        String ss="";
        // Every match is visited and each overwrites ss, so if the text contains several, the last
        // one is returned.
        while (matcher.find()) {                   //遍历。
            ss=matcher.group(1);            //获取一对括号中的字符，0表示全部。
        }
        return ss;
    }
    //截取密码
    private String getPwd(String str) {
        // Takes everything after the last '=', so for "cid=5&username=ab&password=x9" the result
        // is "x9"; a string with no '=' comes back whole, because lastIndexOf gives -1 and the
        // substring starts at 0.
        return str.substring(str.lastIndexOf("=") + 1, str.length());
    }
    //截取cid
    private String getCid(String str) {
        // Takes the text between the first '=' and the next '&', or to the end when there is no
        // '&': "cid=123&username=a" gives "123" and "cid=77" gives "77". A string with no '='
        // starts at index 0.
        int start = str.indexOf("=") + 1;
        int end = str.indexOf("&", start);
        return str.substring(start, end < 0 ? str.length() : end);
    }
    //判断关怀区文字是否对应该cid
    private boolean matchesCid(TextView tv, String msg) {
        String s = tv.getText().toString();
        // True when the label is exactly the cid or the cid followed by a three-character suffix,
        // which is the length of the status texts the receiver appends. For cid "123", both "123"
        // and "123已在线" match; "1234" does not, because dropping three characters leaves "1".
        return s.equals(msg) || (s.length() >= 3 && s.substring(0, s.length() - 3).equals(msg));
    }
    /**

     *  请求二维码码结果 */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the QR scanner launched with REQUEST_CODE are handled; other request
        // codes just go to the superclass.
        if (requestCode == REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    String scanResult = data.getExtras().getString("SCAN_RESULT"); // 获取扫描结果
                    // The log line below replaces each password value with *** before writing, so
                    // the password never reaches the log in full.
                    if (scanResult != null){
                        // 日志中隐藏密码
                        Log.e("二维码scanResult===",scanResult.replaceAll("password=[^&]*", "password=***"));
                        //关怀区1：保存扫描得到的cid、用户名、密码
                        if(clicked1) {
                            // The slot comes from the clicked flags set by the tap that opened the
                            // scanner. Cid, user and password are all saved before the cid is
                            // checked, so an unusable scan still replaces this slot's stored
                            // values.
                            mCid1 = getCid(scanResult);
                            mUser1 = getUserName(scanResult);
                            mPwd1 = getPwd(scanResult);
                            Init.setCid1(mCid1, ctx);
                            Init.setUser1(mUser1, ctx);
                            Init.setPwd1(mPwd1, ctx);
                            // A non-numeric cid zeroes cid and shows a toast; the label is left
                            // unchanged and the next tap on this slot, finding the saved
                            // non-numeric cid, opens the scanner again.
                            if (isValidLong(mCid1)) {
                                cid = Long.valueOf(mCid1);
                                tv_care_1.setText(mCid1);
                            } else {
                                cid = 0;
                                Toast.makeText(ctx, "请扫描可视化关怀中的二维码", Toast.LENGTH_LONG).show();
                            }

                        }

                        //关怀区2：保存扫描得到的cid、用户名、密码
                        else if(clicked2) {
                            mCid2 = getCid(scanResult);
                            mUser2 = getUserName(scanResult);
                            mPwd2 = getPwd(scanResult);
                            Init.setCid2(mCid2, ctx);
                            Init.setUser2(mUser2, ctx);
                            Init.setPwd2(mPwd2, ctx);

                            if (isValidLong(mCid2)) {
                                cid = Long.valueOf(mCid2);
                                tv_care_2.setText(mCid2);
                            } else {
                                cid = 0;
                                Toast.makeText(ctx, "请扫描可视化关怀中的二维码", Toast.LENGTH_LONG).show();
                            }

                        }
                        //关怀区3：保存扫描得到的cid、用户名、密码
                        else if(clicked3) {
                            mCid3 = getCid(scanResult);
                            mUser3 = getUserName(scanResult);
                            mPwd3 = getPwd(scanResult);
                            Init.setCid3(mCid3, ctx);
                            Init.setUser3(mUser3, ctx);
                            Init.setPwd3(mPwd3, ctx);

                            if (isValidLong(mCid3)) {
                                cid = Long.valueOf(mCid3);
                                tv_care_3.setText(mCid3);
                            } else {
                                cid = 0;
                                Toast.makeText(ctx, "请扫描可视化关怀中的二维码", Toast.LENGTH_LONG).show();
                            }

                        }
                        //关怀区4：保存扫描得到的cid、用户名、密码
                        else if(clicked4) {
                            mCid4 = getCid(scanResult);
                            mUser4 = getUserName(scanResult);
                            mPwd4 = getPwd(scanResult);
                            // Slot 4 is persisted through the set*5 accessors, the same family its
                            // tap reads through getCid5.
                            Init.setCid5(mCid4, ctx);
                            Init.setUser5(mUser4, ctx);
                            Init.setPwd5(mPwd4, ctx);

                            if (isValidLong(mCid4)) {
                                cid = Long.valueOf(mCid4);
                                tv_care_4.setText(mCid4);
                            } else {
                                cid = 0;
                                Toast.makeText(ctx, "请扫描可视化关怀中的二维码", Toast.LENGTH_LONG).show();
                            }

                        }
                        //关怀区5：保存扫描得到的cid、用户名、密码
                        else if(clicked5) {
                            mCid5 = getCid(scanResult);
                            mUser5 = getUserName(scanResult);
                            mPwd5 = getPwd(scanResult);
                            Init.setCid6(mCid5, ctx);
                            Init.setUser6(mUser5, ctx);
                            Init.setPwd6(mPwd5, ctx);

                            if (isValidLong(mCid5)) {
                                cid = Long.valueOf(mCid5);
                                tv_care_5.setText(mCid5);
                            } else {
                                cid = 0;
                                Toast.makeText(ctx, "请扫描可视化关怀中的二维码", Toast.LENGTH_LONG).show();
                            }

                        }
                        //关怀区6：保存扫描得到的cid、用户名、密码
                        else if(clicked6) {
                            mCid6 = getCid(scanResult);
                            mUser6 = getUserName(scanResult);
                            mPwd6 = getPwd(scanResult);
                            Init.setCid7(mCid6, ctx);
                            Init.setUser7(mUser6, ctx);
                            Init.setPwd7(mPwd6, ctx);

                            if (isValidLong(mCid6)) {
                                cid = Long.valueOf(mCid6);
                                tv_care_6.setText(mCid6);
                            } else {
                                cid = 0;
                                Toast.makeText(ctx, "请扫描可视化关怀中的二维码", Toast.LENGTH_LONG).show();
                            }

                        }
                        // Covers both a non-numeric scan and a cid that parses to 0; either way no
                        // connection is attempted.
                        if (cid == 0) {
                            return;
                        }
                        // 连接采集端
                        mViewer.connectStreamer(cid, getUserName(scanResult), getPwd(scanResult));
                        // 判断采集端是否在线，在线就跳转到视频监视页面
                        Boolean b = streamerOnlineMap.get(cid);
                        if (b != null && b.booleanValue()) {
                            // WatchActivity gets the numeric cid and the hardecode flag as extras.
                            Intent i = new Intent(this, WatchActivity.class);
                            i.putExtra("cid", cid);
                            // 是否为硬件解码
                            i.putExtra("hardecode", hardecode);
                            startActivity(i);
                        }
                    }else {
                        Log.e("二维码结果为空===","扫描结果为空");
                    }

                }
            } else if (resultCode == RESULT_CANCELED) {
                // A cancelled scan only logs whatever result text the intent still carries.
                if (data != null) {
                    String str = data.getExtras().getString("SCAN_RESULT"); //获取扫描结果
                    Log.e("二维码str===",str);
                }
            }
        }
    }
    //判断是否为long型
    public static boolean isValidLong(String str) {
        // Long.parseLong throws NumberFormatException for null, empty, non-digit or out-of-range
        // text, so "123" gives true while "", "12a" and null give false.
        try {
            Long.parseLong(str);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }

    }
    //菜单
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Adds one item whose group, item id and order are all 0.
        menu.add(0, 0, 0, "添加采集端");

        return true;
    }
    @Override
    public void onClick(View v) {
        // Dispatches on the view id: the back icon, the card list link, or one of the six slots.
        // Each slot case follows the same steps, reload from Init, mark the clicked flag, then
        // connect or scan, differing only in the slot fields and Init accessors it uses.
        switch (v.getId()) {
            //点击左上角 返回
            case R.id.iv_bk:
                finish();
                break;
            case R.id.text_set:
                // Passes cidList, which getCidNum fills from the server, so the list shown is
                // empty until that request has succeeded.
                Intent intent = new Intent(this, CidListActivity.class);
                intent.putExtra("cidList", (Serializable) cidList);
                // Tells CidListActivity which screen opened it.
                intent.putExtra("flag","PersonSafeActivity");
                startActivity(intent);
                break;
            //关怀区1监控
            case R.id.rl_care_1:
                //读取保存的设备cid，用户名，密码
                mCid1 = Init.getCid1(ctx);
                mUser1 = Init.getUser1(ctx);
                mPwd1 = Init.getPwd1(ctx);
                // Clearing the other five flags keeps exactly one slot marked, because
                // onActivityResult picks the first true flag in slot order.
                clicked1 = true;
                clicked2 = false;
                clicked3 = false;
                clicked4 = false;
                clicked5 = false;
                clicked6 = false;

                //判断关怀区cid是否为空，若为空启动扫描活动
                if (mCid1 != null && mCid1 != "") {
                    // A stored cid that is not a number is treated the same as an empty one, and
                    // the scanner is opened to replace it.
                    if (isValidLong(mCid1)) {
                        long c = Long.valueOf(mCid1);
                        // 连接采集端
                        mViewer.connectStreamer(c, mUser1, mPwd1);
                        // 判断采集端是否在线，在线就跳转到视频监视页面
                        Boolean b = streamerOnlineMap.get(c);
                        // Only broadcasts already received can mark the cid online; a collector
                        // reported offline, or not reported yet, gets the toast below, and the
                        // screen stays on this page.
                        if (b != null && b.booleanValue()) {
                            Intent i = new Intent(this, WatchActivity.class);
                            i.putExtra("cid", c);
                            // 是否为硬件解码
                            i.putExtra("hardecode", hardecode);
                            startActivity(i);
                            // Returning here leaves onClick right after starting WatchActivity;
                            // nothing follows the switch, so this has the same effect as the break
                            // below.
                            return;
                        } else {
                            Toast.makeText(this, "采集端未在线", Toast.LENGTH_SHORT).show();
                        }


                    } else {
                        Intent intent1 = new Intent(this, CaptureActivity.class);
                        startActivityForResult(intent1, REQUEST_CODE);
                    }

                } else {
                    Intent intent1 = new Intent(this, CaptureActivity.class);
                    startActivityForResult(intent1, REQUEST_CODE);

                }
                break;
            //关怀区2监控
            case R.id.rl_care_2:
                //读取保存的设备cid，用户名，密码
                mCid2 = Init.getCid2(ctx);
                mUser2 = Init.getUser2(ctx);
                mPwd2 = Init.getPwd2(ctx);
                clicked1 = false;
                clicked2 = true;
                clicked3 = false;
                clicked4 = false;
                clicked5 = false;
                clicked6 = false;

                //判断cid是否为空，若为空启动扫描活动
                if (mCid2 != null && mCid2 != "") {
                    if (isValidLong(mCid2)) {
                        long c = Long.valueOf(mCid2);
                        // 连接采集端
                        mViewer.connectStreamer(c, mUser2, mPwd2);
                        // 判断采集端是否在线，在线就跳转到视频监视页面
                        Boolean b = streamerOnlineMap.get(c);
                        if (b != null && b.booleanValue()) {
                            Intent i = new Intent(this, WatchActivity.class);
                            i.putExtra("cid", c);
                            // 是否为硬件解码
                            i.putExtra("hardecode", hardecode);
                            startActivity(i);
                            return;
                        } else {
                            Toast.makeText(this, "采集端未在线", Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        Intent intent1 = new Intent(this, CaptureActivity.class);
                        startActivityForResult(intent1, REQUEST_CODE);
                    }

                } else {
                    Intent intent1 = new Intent(this, CaptureActivity.class);
                    startActivityForResult(intent1, REQUEST_CODE);

                }
                break;
            //关怀区3监控
            case R.id.rl_care_3:
                //读取保存的设备cid，用户名，密码
                mCid3 = Init.getCid3(ctx);
                mUser3 = Init.getUser3(ctx);
                mPwd3 = Init.getPwd3(ctx);
                clicked1 = false;
                clicked2 = false;
                clicked3 = true;
                clicked4 = false;
                clicked5 = false;
                clicked6 = false;

                //判断cid是否为空，若为空启动扫描活动
                if (mCid3 != null && mCid3 != "") {
                    if (isValidLong(mCid3)) {
                        long c = Long.valueOf(mCid3);
                        // 连接采集端
                        mViewer.connectStreamer(c, mUser3, mPwd3);
                        // 判断采集端是否在线，在线就跳转到视频监视页面
                        Boolean b = streamerOnlineMap.get(c);
                        if (b != null && b.booleanValue()) {
                            Intent i = new Intent(this, WatchActivity.class);
                            i.putExtra("cid", c);
                            // 是否为硬件解码
                            i.putExtra("hardecode", hardecode);
                            startActivity(i);
                            return;
                        } else {
                            Toast.makeText(this, "采集端未在线", Toast.LENGTH_SHORT).show();
                        }


                    } else {
                        Intent intent1 = new Intent(this, CaptureActivity.class);
                        startActivityForResult(intent1, REQUEST_CODE);
                    }

                } else {
                    Intent intent1 = new Intent(this, CaptureActivity.class);
                    startActivityForResult(intent1, REQUEST_CODE);

                }
                break;
            case R.id.rl_care_4:
                // Slot 4 reads through the getCid5/getUser5/getPwd5 accessors.
                mCid4 = Init.getCid5(ctx);
                mUser4 = Init.getUser5(ctx);
                mPwd4 = Init.getPwd5(ctx);
                clicked1 = false;
                clicked2 = false;
                clicked3 = false;
                clicked4 = true;
                clicked5 = false;
                clicked6 = false;

                //判断cid是否为空，若为空启动扫描活动
                if (mCid4 != null && mCid4 != "") {
                    if (isValidLong(mCid4)) {
                        long c = Long.valueOf(mCid4);
                        // 连接采集端
                        mViewer.connectStreamer(c, mUser4, mPwd4);
                        // 判断采集端是否在线，在线就跳转到视频监视页面
                        Boolean b = streamerOnlineMap.get(c);
                        if (b != null && b.booleanValue()) {
                            Intent i = new Intent(this, WatchActivity.class);
                            i.putExtra("cid", c);
                            // 是否为硬件解码
                            i.putExtra("hardecode", hardecode);
                            startActivity(i);
                            return;
                        } else {
                            Toast.makeText(this, "采集端未在线", Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        Intent intent1 = new Intent(this, CaptureActivity.class);
                        startActivityForResult(intent1, REQUEST_CODE);
                    }

                } else {
                    Intent intent1 = new Intent(this, CaptureActivity.class);
                    startActivityForResult(intent1, REQUEST_CODE);

                }
                break;
            case R.id.rl_care_5:
                // Slot 5 reads through the getCid6/getUser6/getPwd6 accessors.
                mCid5 = Init.getCid6(ctx);
                mUser5 = Init.getUser6(ctx);
                mPwd5 = Init.getPwd6(ctx);
                clicked1 = false;
                clicked2 = false;
                clicked3 = false;
                clicked4 = false;
                clicked5 = true;
                clicked6 = false;

                //判断cid是否为空，若为空启动扫描活动
                if (mCid5 != null && mCid5 != "") {
                    if (isValidLong(mCid5)) {
                        long c =  Long.valueOf(mCid5);
                        // 连接采集端
                        mViewer.connectStreamer(c, mUser5, mPwd5);
                        // 判断采集端是否在线，在线就跳转到视频监视页面
                        Boolean b = streamerOnlineMap.get(c);
                        if (b != null && b.booleanValue()) {
                            Intent i = new Intent(this, WatchActivity.class);
                            i.putExtra("cid", c);
                            // 是否为硬件解码
                            i.putExtra("hardecode", hardecode);
                            startActivity(i);
                            return;
                        } else {
                            Toast.makeText(this, "采集端未在线", Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        //扫描二维码
                       Intent in = new Intent(PersonSafeActivity.this,CaptureActivity.class);
                       startActivityForResult(in,REQUEST_CODE);
                    }

                } else {
                    //扫描二维码
                    Intent in = new Intent(PersonSafeActivity.this,CaptureActivity.class);
                    startActivityForResult(in,REQUEST_CODE);

                }
                break;
            case R.id.rl_care_6:
                // Slot 6 reads through the getCid7/getUser7/getPwd7 accessors.
                mCid6 = Init.getCid7(ctx);
                mUser6 = Init.getUser7(ctx);
                mPwd6 = Init.getPwd7(ctx);
                clicked1 = false;
                clicked2 = false;
                clicked3 = false;
                clicked4 = false;
                clicked5 = false;
                clicked6 = true;

                //判断cid是否为空，若为空启动扫描活动
                if (mCid6 != null && mCid6 != "") {
                    if (isValidLong(mCid6)) {
                        long c =  Long.valueOf(mCid6);
                        // 连接采集端
                        mViewer.connectStreamer(c, mUser6, mPwd6);
                        // 判断采集端是否在线，在线就跳转到视频监视页面
                        Boolean b = streamerOnlineMap.get(c);
                        if (b != null && b.booleanValue()) {
                            Intent i = new Intent(this, WatchActivity.class);
                            i.putExtra("cid", c);
                            // 是否为硬件解码
                            i.putExtra("hardecode", hardecode);
                            startActivity(i);
                            return;
                        } else {
                            Toast.makeText(this, "采集端未在线", Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        Intent in = new Intent(PersonSafeActivity.this,CaptureActivity.class);
                        startActivityForResult(in,REQUEST_CODE);
                    }

                } else {
                    //扫描二维码
                    Intent in = new Intent(PersonSafeActivity.this,CaptureActivity.class);
                    startActivityForResult(in,REQUEST_CODE);

                }
                break;
            default:
                break;
        }

    }


    @Override
    public void onDestroy() {

        //解注册消息接受
        EventBus.getDefault().unregister(this);
        // Both receivers were registered in onCreate; unregistering them here stops later
        // broadcasts from reaching this destroyed activity's views.
        unregisterReceiver(streamerStateRecver);
        // 解注册会话状态监听Receiver
        unregisterReceiver(sessionStateRecver);
        // Pairs with the login started in onCreate.
        MyViewerHelper.getInstance(this).logout();

        super.onDestroy();
    }


    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();

    }
    /**
     * Card numbers returned by getCidNum, handed to CidListActivity from the list link.
     */
    private List<String> cidList = new ArrayList<>();
    /**
     * POSTs {"ts": phone number} as UTF-8 JSON to port 8181 of the host stored in Init. When the
     * reply's "or" is "1", each "safecard_no" in the "fr" array is added to cidList.
     */
    public  void getCidNum() {
        final AsyncHttpClient client = new AsyncHttpClient();
        final String url = "http://" + Init.getIP(this) + ":8181/queryvipcardby5";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ts", Init.getPhoneNumber(this));
            Log.i("ts", Init.getPhoneNumber(this));

        } catch (Exception e) {
            e.printStackTrace();
        }
        ByteArrayEntity entity = null;
        try {
            // The body is built as raw UTF-8 bytes with a JSON content type, since the server is
            // sent a JSON document rather than form fields.
            entity = new ByteArrayEntity(jsonObject.toString().getBytes("UTF-8"));
            entity.setContentType(new BasicHeader("Content-Type", "application/json"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        client.post(this, url, entity, "application/json", new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    // A missing "or" or "fr" key, or an entry without "safecard_no", throws
                    // JSONException; the catch below then leaves cidList holding whatever was
                    // added before the failure.
                    String or = response.getString("or");
                    if(or.equals("1")) {
                        JSONArray js = response.getJSONArray("fr");
                        for(int i=0;i<js.length();i++) {
                        JSONObject j = js.getJSONObject(i);

                            // The list is never cleared, so each successful call appends to the
                            // numbers from earlier calls.
                            cidList.add(j.getString("safecard_no"));

                            Log.e("人安全cid",j.getString("safecard_no")+"");
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                // Any transport or HTTP error produces this network toast; cidList is left
                // unchanged.
                Toast.makeText(PersonSafeActivity.this, "网络状况不良，请检查网络！", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Sends the same phone-number body to the terminal VIP list endpoint and walks the returned
     * "fr" entries to decide whether to show the purchase dialog or load card numbers.
     */
    public  void queryterminalviplist() {
        final AsyncHttpClient client = new AsyncHttpClient();
        final String url = "http://" + Init.getIP(this) + ":8181/queryterminalviplist";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ts", Init.getPhoneNumber(this));
            Log.i("ts", Init.getPhoneNumber(this));

        } catch (Exception e) {
            e.printStackTrace();
        }
        ByteArrayEntity entity = null;
        try {
            entity = new ByteArrayEntity(jsonObject.toString().getBytes("UTF-8"));
            entity.setContentType(new BasicHeader("Content-Type", "application/json"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        client.post(this, url, entity, "application/json", new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    String or = response.getString("or");
                    if(or.equals("1")) {
                        JSONArray js = response.getJSONArray("fr");
                        for (int i = 0; i < js.length(); i++) {
                            JSONObject j = js.getJSONObject(i);
                            String    ct = j.getString("ct");
                            String    st = j.getString("st");

                            Log.e("人安全ct",j.getString("ct")+"和"+j.getString("st"));
                            // ct1 is set to "1" on every pass, so only entries whose "ct" is
                            // exactly "1" are considered; all others are skipped.
                            ct1 = "1";
                            if(ct1.equals(ct)){
                                if("0".equals(st)){
                                    // With "st" equal to "0" the purchase dialog opens and the
                                    // loop continues, so several such entries would each open a
                                    // dialog.
                                    buyVipDialog();
                                }else if("1".equals(st)) {
                                    // With "st" equal to "1" the card numbers are fetched and the
                                    // loop ends, so later entries are ignored.
                                    getCidNum();
                                    return;
                                }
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
                Toast.makeText(PersonSafeActivity.this, "网络状况不良，请检查网络！", Toast.LENGTH_SHORT).show();
            }
        });
    }
    //开卡提示框
    public void buyVipDialog(){

        // Shows a dialog that cannot be dismissed with back or an outside touch and that asks the
        // user to buy an account; only its two buttons close it.
        final RelativeLayout ll = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.alert_dialog_video, null);
        final Dialog dialog = new AlertDialog.Builder(this).create();
        dialog.setCancelable(false);

        dialog.show();
        // The custom layout is set after show(), once the dialog window exists, so it replaces the
        // default alert content.
        dialog.getWindow().setContentView(ll);
        TextView tv = (TextView) ll.findViewById(R.id.dialog_msg_ml);
        tv.setText("请购买人安全账号");
        Button button2 = (Button) ll.findViewById(R.id.dialog_ok);
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // OK opens the payment page and then closes this dialog.
                Intent intent=new Intent(PersonSafeActivity.this, UserPayDetailActivity.class);
                startActivity(intent);
                dialog.dismiss();
            }
        });

        Button button = (Button) ll.findViewById(R.id.dialog_cancel);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
    }
    //长按监听
    @Override
    public boolean onLongClick(View v) {
        // Marks exactly one longClick flag for the pressed slot and opens the confirmation dialog;
        // views with any other id are ignored.
        switch(v.getId()){
            case R.id.rl_care_1:
                longClick1 =  true;
                longClick2 = false;
                longClick3 = false;
                longClick4 = false;
                longClick5 = false;
                longClick6 = false;
                dialog();
                break;
            case R.id.rl_care_2:
                longClick1 =  false;
                longClick2 = true;
                longClick3 = false;
                longClick4 = false;
                longClick5 = false;
                longClick6 = false;
                dialog();
                break;
            case R.id.rl_care_3:
                longClick1 =  false;
                longClick2 = false;
                longClick3 = true;
                longClick4 = false;
                longClick5 = false;
                longClick6 = false;
                dialog();
                break;
            case R.id.rl_care_4:
                longClick1 =  false;
                longClick2 = false;
                longClick3 = false;
                longClick4 = true;
                longClick5 = false;
                longClick6 = false;
                dialog();
                break;
            case R.id.rl_care_5:
                longClick1 =  false;
                longClick2 = false;
                longClick3 = false;
                longClick4 = false;
                longClick5 = true;
                longClick6 = false;
                dialog();
                break;
            case R.id.rl_care_6:
                longClick1 =  false;
                longClick2 = false;
                longClick3 = false;
                longClick4 = false;
                longClick5 = false;
                longClick6 = true;
                dialog();
                break;
            default:break;
        }

        // Returning true consumes the long press, so the ordinary onClick for the same slot does
        // not fire after it.
        return true;
    }
    //确认删除二维码dialog
    public void dialog (){

        // Confirmation dialog built the same way as buyVipDialog. Pressing OK clears the slot
        // marked by the longClick flags.
        final RelativeLayout ll = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.alert_dialog_video, null);
        final Dialog dialog = new AlertDialog.Builder(this).create();
        dialog.setCancelable(false);

        dialog.show();
        dialog.getWindow().setContentView(ll);
        TextView tv = (TextView) ll.findViewById(R.id.dialog_msg_ml);
        tv.setText("确认断开连接吗？");
        Button button2 = (Button) ll.findViewById(R.id.dialog_ok);
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //关怀区1
                if(longClick1){
                    // Only the cid is cleared, saved as "", and the label goes back to the
                    // placeholder; the stored user name and password stay. The next tap then finds
                    // an empty cid and opens the scanner.
                    mCid1 = "";
                    Init.setCid1(mCid1,ctx);
                    tv_care_1.setText("可视化关怀1");
                }
                //关怀区2
                else if(longClick2){
                    mCid2 = "";
                    Init.setCid2(mCid2,ctx);
                    tv_care_2.setText("可视化关怀2");
                }
                //关怀区3
                else if(longClick3){
                    mCid3 = "";
                    Init.setCid3(mCid3,ctx);
                    tv_care_3.setText("可视化关怀3");

                }else if(longClick4){
                    mCid4 = "";
                    // Slot 4 is cleared through setCid5, the same family it is read from.
                    Init.setCid5(mCid4,ctx);
                    tv_care_4.setText("可视化关怀4");

                }
                else if(longClick5){
                    mCid5 = "";
                    Init.setCid6(mCid5,ctx);
                    tv_care_5.setText("可视化关怀5");

                }else if(longClick6){
                    mCid6 = "";
                    Init.setCid7(mCid6,ctx);
                    tv_care_6.setText("可视化关怀6");

                }

                // Dismissing after the update keeps the dialog open until the slot is cleared;
                // cancel below closes it without changing anything.
                dialog.dismiss();
            }
        });

        Button button = (Button) ll.findViewById(R.id.dialog_cancel);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
    }
    private MyViewerHelper myViewerHelper;
    @Override
    public void onLoginResult(boolean result) {
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusClass event) {

    }


    /**
     * Handles collector online and offline broadcasts: it records the state in streamerOnlineMap,
     * shows a toast, and rewrites the label of every slot that currently shows this cid.
     */
    private BroadcastReceiver streamerStateRecver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent == null) {
                return;
            }
            // A broadcast without the extra gives cid -1 and online false, so it is recorded as
            // offline under -1.
            long streamerCid = intent.getLongExtra("streamerCid", -1);

            String msg = "";
            // The cid's decimal text is what matchesCid compares with the labels.
            msg += streamerCid;
            boolean online = intent.getBooleanExtra("online", false);
            // Recorded before any label check, so a tap on the slot can open WatchActivity even if
            // no label matched.
            streamerOnlineMap.put(streamerCid, Boolean.valueOf(online));

                if (online) {

                    Toast.makeText(ctx, streamerCid + " 已在线", Toast.LENGTH_SHORT).show();
                    // Each slot is checked on its own, so two slots showing the same cid are both
                    // updated. A label "123已离线" matches cid 123 and becomes "123已在线", replacing
                    // the old suffix rather than adding a second one.
                    if(matchesCid(tv_care_1, msg)){
                        tv_care_1.setText(msg+"已在线");
                        Log.e("click1","1== ");
                    }
                    if(matchesCid(tv_care_2, msg)){
                        tv_care_2.setText(msg+"已在线");
                        Log.e("click2","2=== ");
                    }
                    if(matchesCid(tv_care_3, msg)){
                        tv_care_3.setText(msg+"已在线");
                        Log.e("click3","3== ");
                    }
                    if(matchesCid(tv_care_4, msg)){
                        tv_care_4.setText(msg+"已在线");
                        Log.e("click4","4== ");
                    }
                    if(matchesCid(tv_care_5, msg)){
                        tv_care_5.setText(msg+"已在线");
                        Log.e("click5","5== ");
                    }
                    if(matchesCid(tv_care_6, msg)){
                        tv_care_6.setText(msg+"已在线");
                        Log.e("click6","6== ");

                    }

                } else {
                    // Offline mirrors the online branch, giving labels the offline suffix; the map
                    // entry set above is what makes later taps show "未在线" for this cid.
                    Toast.makeText(ctx, streamerCid + " 已离线", Toast.LENGTH_SHORT).show();
                    if(matchesCid(tv_care_1, msg)){
                        tv_care_1.setText(msg+"已离线");
                        Log.e("click1","1--- ");

                    }
                    if(matchesCid(tv_care_2, msg)){
                        tv_care_2.setText(msg+"已离线");
                        Log.e("click2","2--- ");
                    }
                    if(matchesCid(tv_care_3, msg)){
                        tv_care_3.setText(msg+"已离线");
                        Log.e("click3","3--- ");
                    }
                    if(matchesCid(tv_care_4, msg)){
                        tv_care_4.setText(msg+"已离线");
                        Log.e("click4","4--- ");
                    }
                    if(matchesCid(tv_care_5, msg)){
                        tv_care_5.setText(msg+"已离线");
                        Log.e("click5","5--- ");
                    }
                    if(matchesCid(tv_care_6, msg)){
                        tv_care_6.setText(msg+"已离线");
                        Log.e("click6","6--- ");

                    }

                }

        }
    };

    /**
     * Reports session state for a collector as a toast only; it changes neither the map nor any
     * label.
     */
    private BroadcastReceiver sessionStateRecver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent == null) {
                return;
            }

            // Without the extras the toast shows cid -1 and the not-connected text.
            long streamerCid = intent.getLongExtra("streamerCid", -1);
            boolean connected = intent.getBooleanExtra("session", false);
            if (connected) {
                Toast.makeText(ctx, streamerCid + " 已连通，可以观看实时视频", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(ctx, streamerCid + " 未连通", Toast.LENGTH_SHORT).show();
            }
        }
    };


}
