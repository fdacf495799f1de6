/*
 * Offers emergency calls, an emergency-service flow, supply verification and a remote video view
 * of a streamer device identified by a numeric cid. onCreate restores the saved cid, logs in
 * through MyViewerHelper and registers two broadcast receivers. One receiver fills
 * streamerOnlineMap, which the click and scan handlers read before opening WatchActivity. Clicks
 * first branch on network availability: offline, most rows dial directly; online, the camera is
 * probed, shared upload fields are set and the user is routed to registration or capture screens.
 * A QR scan returned to onActivityResult supplies cid, user name and password, which are persisted
 * through Init, and a long press offers to clear the saved cid.
 */
package com.calritia.chinaonekey;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.Uri;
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
import com.calritia.chinaonekey.eventbus.EventBusClass;
import com.calritia.chinaonekey.service.UploadService;
import com.calritia.chinaonekey.utils.Init;
import com.calritia.chinaonekey.utils.MyViewerHelper;
import com.calritia.chinaonekey.utils.NetUtils;
import com.calritia.chinaonekey.utils.ToastUtils;
import com.zhongyun.zxing.journeyapps.barcodescanner.CaptureActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 *
 * 红十字主页面：紧急救助，远程可视化和急救工具
 */
public class RedCrossActivity extends Activity implements View.OnClickListener,MyViewerHelper.LoginListener,View.OnLongClickListener {

    private String TAG = "RedCrossActivity";
    private Context ctx;
    private ImageView red_back;// 返回
    private RelativeLayout ln_120, emergency_service, iv_visual_verification, material_vertification;// 拨打急救、紧急救助、远程可视化
    private TextView tv_visual_verification;

    /**
     * Shared viewer obtained in onCreate; connectStreamer is called on it with the cid and the
     * credentials below.
     */
    private Viewer mViewer;

    /**
     * Streamer credentials start as empty strings, are reloaded from Init on each tap of the
     * remote-view row, and are overwritten and persisted when a scan is parsed.
     */
    private String mCid1 ="";
    private  String mUser1 ="";
    private String mPwd1 ="";
    /**
     * Numeric form of mCid1, set only when a parsed scan yields a valid long; it is reset to 0
     * when the scanned cid does not parse.
     */
    private long cid = 0;

    /**
     * Set by a long press so that the dialog's OK button clears the stored cid; nothing in this
     * class sets it back to false.
     */
    private boolean longClick1 = false;
    /**
     * Set when the remote-view row is tapped online; onActivityResult parses the scanned text only
     * when this is true, otherwise it connects with the current cid and credentials.
     */
    private boolean clicked1 = false;
    private MyViewerHelper myViewerHelper;
    public static final int REQUEST_CODE = 10002;//扫描二维码跳转标志
    /**
     * Not assigned anywhere in this class, so WatchActivity always receives false here.
     */
    private boolean hardecode;//硬解码标志

    /**
     * Last online flag reported per streamer cid by streamerStateRecver; a cid with no entry is
     * treated as offline by both lookups.
     */
    private Map<Long, Boolean> streamerOnlineMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_redcross);
        // ctx must be set before initView and the Init reads below, which all use it.
        ctx = this;
        initView();
        // The label shows the saved cid so the user sees which device is paired; a null or empty
        // value falls back to the default caption.
        String Cid_id = Init.getCid4(ctx);
        mCid1 = Cid_id;
        if (Cid_id != null&&!Cid_id.isEmpty()) {
            tv_visual_verification.setText(Cid_id);
        }
        else {
            tv_visual_verification.setText("远程可视化");
        }
        // Login is only started here; onLoginResult ignores the outcome, so nothing on this screen
        // waits for it.
        myViewerHelper = MyViewerHelper.getInstance(this);
        myViewerHelper.setLoginListener(this);
        myViewerHelper.login();
        mViewer= Viewer.getViewer();
        streamerOnlineMap = new HashMap<>();
        // Both receivers are unregistered in onDestroy; registering them again without that would
        // leak them.
        registerReceiver(streamerStateRecver, new IntentFilter("com.taltavik.ex.viewer.streamer.online"));
        registerReceiver(sessionStateRecver,new IntentFilter("com.taltavik.ex.viewer.streamer.session"));
        List<String> list = new ArrayList<>();
    }

    public void initView() {
        // Registering here pairs with the unregister in onDestroy; EventBus rejects a second
        // registration of the same object, so initView must run once per instance.
        EventBus.getDefault().register(this);
        tv_visual_verification = (TextView) findViewById(R.id.tv_visual_verification);
        red_back = (ImageView) findViewById(R.id.red_back);
        ln_120 = (RelativeLayout) findViewById(R.id.ln_120);
        emergency_service = (RelativeLayout) findViewById(R.id.emergency_service);
        material_vertification = (RelativeLayout) findViewById(R.id.material_vertification);
        iv_visual_verification = (RelativeLayout) findViewById(R.id.iv_visual_verification);
        red_back.setOnClickListener(this);
        ln_120.setOnClickListener(this);
        emergency_service.setOnClickListener(this);
        iv_visual_verification.setOnClickListener(this);
        material_vertification.setOnClickListener(this);
        // Only the remote-view row handles long presses, which open the disconnect dialog.
        iv_visual_verification.setOnLongClickListener(this);

    }

    /**
     * 判断摄像头是否可以正常使用
     * @return 可以使用为TRUE 否则为FALSE
     */
    public boolean isCameraCanUse() {
        // Probes the back camera by opening it; any exception from open or setDisplayOrientation
        // leaves the flag false. On success the camera is released at once so later screens can
        // open it.
        boolean isCanUse = true;
        Camera mCamera = null;
        try {
            mCamera = Camera.open(Camera.CameraInfo.CAMERA_FACING_BACK);
            mCamera.setDisplayOrientation(90);
        } catch (Exception e) {
            isCanUse = false;
        }
        if (isCanUse) {
            mCamera.release();
            mCamera = null;
        }
        return isCanUse;
    }

    /**
     * 判断是否有网络
     */
    private boolean isNetworkCanUse() {
        ConnectivityManager cwjManager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network counts as unavailable; otherwise the active network's availability
        // decides.
        return cwjManager.getActiveNetworkInfo() != null ? cwjManager.getActiveNetworkInfo().isAvailable() : false;

    }

    /**
     * Informational dialog whose only button simply dismisses it.
     */
    private void showAuthorityLackDialog(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示")
                .setMessage(msg)
                .setCancelable(true)
                .setNeutralButton("知道了",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the scanner started with REQUEST_CODE are handled.
        switch (requestCode) {
            case REQUEST_CODE:
                switch (resultCode) {
                    case RESULT_OK:
                        if (data != null) {
                            Bundle b = data.getExtras();
                            // The scanner returns the decoded text under the SCAN_RESULT extra.
                            String scanResult = b.getString("SCAN_RESULT");
                            if (scanResult != null) {
                                Log.e("===二维码===", scanResult);
                                if (clicked1) {
                                    // The cid is the text between the first "=" and the first "&":
                                    // for "cid=123&username=ab&password=xy", start is 4 and end is
                                    // 7, giving "123"; with no "&", end is -1 and the result is
                                    // empty.
                                    int start = scanResult.indexOf("=") + 1;
                                    int end = scanResult.indexOf("&");
                                    // 不含 cid 的二维码按无效处理
                                    String result1 = end >= start ? scanResult.substring(start, end) : "";
                                    mCid1 = result1;
                                    mUser1 = getUserName(scanResult);
                                    mPwd1 = getPwd(scanResult);
                                    // Values are saved before validation, so an unparsable scan
                                    // still replaces the stored cid, user and password.
                                    Init.setCid4(mCid1, ctx);
                                    Init.setUser4(mUser1, ctx);
                                    Init.setPwd4(mPwd1, ctx);
                                    // A non-numeric or empty cid resets cid to 0 and returns
                                    // before any connection attempt.
                                    if (isValidLong(mCid1)) {
                                        cid = Long.valueOf(mCid1);
                                        tv_visual_verification.setText(mCid1);
                                    } else {
                                        cid = 0l;
                                        Toast.makeText(ctx, "请扫描可视化关怀中的二维码", Toast.LENGTH_LONG).show();
                                        return;
                                    }

                                }
                                // This runs whatever cid holds; an invalid scan returns before it.
                                mViewer.connectStreamer(cid, mUser1, mPwd1);
                                // Navigation happens only if the streamer was already reported
                                // online; otherwise the connect request is sent and the screen
                                // stays.
                                if (streamerOnlineMap.get(cid) != null && streamerOnlineMap.get(cid)) {
                                    Intent intent = new Intent(this, WatchActivity.class);
                                    intent.putExtra("cid", cid);
                                    intent.putExtra("hardecode", hardecode);
                                    startActivity(intent);
                                }

                            } else {
                                Log.e("===二维码结果为空===", "扫描结果为空");
                            }
                        }
                        break;
                    case RESULT_CANCELED:
                        // A cancelled scan only logs whatever text was returned.
                        if (data != null) {
                            Bundle b = data.getExtras();
                            String scanResult = b.getString("SCAN_RESULT");
                            Log.e("===二维码1223===", scanResult);

                        }
                        break;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns the last word-character run between "username=" and "&password"; for
     * "...username=ab&password=xy" it returns "ab", and with no match it returns an empty string.
     */
    private String getUserName(String info) {
        String result = "";
        Pattern pattern = Pattern.compile("username=(\\w+)&password");
        Matcher matcher = pattern.matcher(info);
        while (matcher.find()) {
            result = matcher.group(1);
        }
        return result;
    }

    /**
     * Everything after the last "=" is taken as the password, so "...password=xy" gives "xy"; with
     * no "=" the index becomes 0 and the whole string is returned.
     */
    private String getPwd(String info) {
        int lastIndex = info.lastIndexOf("=") + 1;
        return info.substring(lastIndex, info.length());
    }

    /**
     * True only when Long.parseLong accepts the text; null, empty or out-of-range input throws
     * NumberFormatException and yields false.
     */
    public static boolean isValidLong(String value) {
        try {
            Long.parseLong(value);
        } catch (NumberFormatException ex) {
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View view) {
        // Offline path: no camera check and no upload fields are set; the emergency-service and
        // 120 rows dial immediately.
        if (!isNetworkCanUse()) {//无网络直接拨打电话
            switch (view.getId()) {
                case R.id.emergency_service://专家服务
                    Intent phoneIntent2 = new Intent("android.intent.action.CALL", Uri.parse("tel:" + "01000000001"));
                    startActivity(phoneIntent2);
                    break;
                // The remote-view row does nothing without a network.
                case R.id.iv_visual_verification://远程可视化
                    break;
                case R.id.ln_120://紧急拨号
                    // The stored city code "010" selects a different number than the default 120.
                    if ("010".equals(Init.getCityCode(ctx))) {
                        Intent phoneIntent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + "010999"));
                        startActivity(phoneIntent);

                    } else {
                        Intent phoneIntent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + "120"));
                        startActivity(phoneIntent);
                    }
                    break;
                case R.id.red_back://返回
                    finish();
                    break;
                case R.id.material_vertification://物资核实
                    startActivity(new Intent(ctx, TakeAndScanActivity.class));
                    break;
            }
        } else {
            // Online, every row, back included, is blocked until the camera probe succeeds.
            if (!isCameraCanUse()) {
                showAuthorityLackDialog("摄像头已被禁用！\n请放开相关权限");
                return;
            }
            // UploadService holds a static upload record; these fields are set before routing so
            // the capture screens started below read them.
            UploadService.mUploadData.setDp("");
            UploadService.mUploadData.setAt("1");

            UploadService.mUploadData.setPce(Init.getPromotionCode(ctx));// 推广标识
            UploadService.mUploadData.setPct(Init.getPromotionCodeType(ctx));// 推广码类型

            switch (view.getId()) {
                case R.id.iv_visual_verification://可视化关怀
                    // Credentials are reloaded from storage on each tap, discarding any in-memory
                    // values.
                    mCid1 = Init.getCid4(ctx);
                    mUser1 = Init.getUser4(ctx);
                    mPwd1 = Init.getPwd4(ctx);
                    clicked1 = true;
                    // Without a stored cid the scanner is opened, and onActivityResult continues
                    // the flow.
                    if(mCid1==null||mCid1==""){
                        startActivityForResult(new Intent(this, CaptureActivity.class), REQUEST_CODE);

                    }else {
                        if (isValidLong(mCid1)) {
                            // This local cid shadows the field, so the field keeps its earlier
                            // value.
                            long cid = Long.valueOf(mCid1);
                            mViewer.connectStreamer(cid,mUser1,mPwd1);
                            // The map reflects broadcasts received so far, not the result of the
                            // connect call just made, so a first tap may report offline.
                            if(streamerOnlineMap.get(cid) != null &&streamerOnlineMap.get(cid)){
                                Intent intent = new Intent(this,WatchActivity.class);
                                intent.putExtra("cid",cid);
                                intent.putExtra("hardecode",hardecode);
                                startActivity(intent);
                            }
                            else{
                                Toast.makeText(this,"采集端未在线",Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            startActivityForResult(new Intent(this, CaptureActivity.class), REQUEST_CODE);
                        }
                    }
                    break;
                case R.id.material_vertification://物资核实
                    startActivity(new Intent(ctx, TakeAndScanActivity.class));
                    break;
                case R.id.emergency_service://专家服务
                    // The hint number is stored first so the offline fallback below dials it
                    // through getHintPhone.
                    Init.setHintPhone("01000000001", ctx);
                    if (NetUtils.isConnected(ctx)) {// 有网络
                        // Only an Init flag equal to "1" counts as registered; any other value,
                        // including null, goes to registration.
                        if ("1".equals(Init.getIsRegisted(ctx))) {// 是否已经注册过，有网络并且已经注册
                            // Record type "23" and atp "2" mark this branch; the 120 branch sets
                            // record type "2" and leaves atp as it was.
                            UploadService.mUploadData.setRt("23");
                            UploadService.mUploadData.setAtp("2");
                            // Data type "1" selects GatherActivity, anything else TakePicActivity;
                            // the static from field tells the target which flow started it.
                            if ("1".equals(Init.getDataType(ctx))) {
                                // 1实时急救，0.拍照急救
                                GatherActivity.from = "emergency";
                                startActivity(new Intent(ctx, GatherActivity.class));
                            } else {
                                TakePicActivity.from = "emergency";
                                startActivity(new Intent(ctx, TakePicActivity.class));
                            }

                        } else {// 有网络情况下，跳转到注册界面
                            startActivity(new Intent(ctx, RegisteActivity.class));

                        }

                    } else {// 如果没有网络的情况下，直接拨号
                        ToastUtils.showShort(ctx, ctx.getResources().getString(R.string.toast_no_net_call));
                        callNumber(Init.getHintPhone(ctx));
                    }

                    break;
                // Mirrors the emergency-service branch with "120" as hint number and source tag.
                case R.id.ln_120://拨打120
                    Init.setHintPhone("120", ctx);
                    if (NetUtils.isConnected(ctx)) {
                        //有网络

                        if ("1".equals(Init.getIsRegisted(ctx))) {//是否已经注册过，有网络并且已经注册
                            UploadService.mUploadData.setRt("2");
                            if ("1".equals(Init.getDataType(ctx))) {
                                // 1实时急救，0.拍照急救
                                GatherActivity.from = "120";
                                startActivity(new Intent(ctx, GatherActivity.class));

                            } else {

                                TakePicActivity.from = "120";
                                startActivity(new Intent(ctx, TakePicActivity.class));
                            }

                        } else {// 有网络情况下，跳转到注册界面
                            startActivity(new Intent(ctx, RegisteActivity.class));

                        }
                    } else {// 如果没有网络的情况下，直接拨号
                        ToastUtils.showShort(ctx, ctx.getResources().getString(R.string.toast_no_net_call));
                        callNumber(Init.getHintPhone(ctx));

                    }

                    break;
                case R.id.red_back://返回
                    finish();
                    break;
            }
        }
    }

    /**
     * Places the call directly with ACTION_CALL instead of opening the dialer, so it relies on the
     * call permission being granted.
     */
    private void callNumber(String callNumber) {

        Intent phoneIntent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + callNumber));
        startActivity(phoneIntent);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Adds a single item with id 0; this class does not handle its selection.
        menu.add(0, 0, 0, "添加采集端");
        return true;
    }

    @Override
    public void onDestroy() {
        // Resets the label, then undoes each registration made in onCreate and initView and logs
        // the helper out.
        tv_visual_verification.setText("远程可视化");
        EventBus.getDefault().unregister(this);
        unregisterReceiver(streamerStateRecver);
        unregisterReceiver(sessionStateRecver);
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusClass myEvent) {

    }

    /**
     * Login outcome is ignored; connection attempts proceed regardless.
     */
    @Override
    public void onLoginResult(boolean loginSuccess) {
    }
    private BroadcastReceiver streamerStateRecver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent != null){
                // A missing cid extra becomes -1, which is still stored as a map key.
                long cid = intent.getLongExtra("streamerCid",-1);
                boolean isOnline = intent.getBooleanExtra("online",false);
                streamerOnlineMap.put(cid,isOnline);
                if(isOnline){
                    // The status text replaces the cid shown on the label.
                    tv_visual_verification.setText(cid+"已在线");
                    Toast.makeText(ctx, cid+" 已在线", Toast.LENGTH_SHORT).show();
                }else {
                    tv_visual_verification.setText(cid+"已离线");
                    Toast.makeText(ctx, cid+" 已离线", Toast.LENGTH_SHORT).show();
                }
            }
        }
    };
    private BroadcastReceiver sessionStateRecver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent != null){
                // Session broadcasts only show a toast and leave streamerOnlineMap unchanged.
                long sid = intent.getLongExtra("streamerCid",-1);
                boolean isSession = intent.getBooleanExtra("session",false);
                if(isSession){
                    Toast.makeText(ctx, sid+" 已连通，可以观看实时视频", Toast.LENGTH_SHORT).show();
                }   else {
                    Toast.makeText(ctx, sid+" 未连通", Toast.LENGTH_SHORT).show();
                }
            }
        }
    };
    @Override
    public boolean onLongClick(View v) {
        switch (v.getId()) {
            case R.id.iv_visual_verification://远程可视化

                // Marks that the dialog came from a long press so its OK button may clear the cid.
                longClick1 = true;
                dialog();
                break;
        }
        // Returning true consumes the long press, so lifting the finger does not also deliver
        // onClick for the same view.
        return true;
    }
    /**
     * Builds the disconnect confirmation; the custom layout is installed after show(), replacing
     * the dialog's own content.
     */
    public void dialog() {
        LayoutInflater inflater = LayoutInflater.from(this);
        RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.alert_dialog_video, null);

        final Dialog dialog = new AlertDialog.Builder(this).create();
        // Not cancelable, so the back key does not close it; only the two buttons do.
        dialog.setCancelable(false);
        dialog.show();
        dialog.getWindow().setContentView(layout);
        TextView text1 = (TextView) layout.findViewById(R.id.dialog_msg_ml);
        text1.setText("确认断开连接吗？");
        Button ok = (Button) layout.findViewById(R.id.dialog_ok);
        ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // OK clears only the stored cid and resets the label; the stored user, password
                // and any viewer connection are left as they are.
                if (longClick1) {
                    mCid1 = "";
                    Init.setCid4(mCid1, ctx);
                    tv_visual_verification.setText("可视化关怀");
                }
                dialog.dismiss();
            }
        });
        Button cancel = (Button) layout.findViewById(R.id.dialog_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.cancel();
            }
        });
    }

}
