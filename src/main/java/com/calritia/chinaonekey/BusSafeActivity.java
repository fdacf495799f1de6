/*
 * Records camera video into a folder on external storage as soon as the screen opens, with a
 * per-second counter, and arms a shake-triggered alarm either from a confirmation dialog or from
 * pushed events. Arming switches updateThread from counting seconds to a short countdown. At zero
 * the countdown stops the recorder, stores the clip's start and stop times in the database,
 * renames the clip and posts it Base64-encoded with location data to the server. mHandler runs
 * both the delayed recorder start and updateThread on the main thread. The fields isPress, boo,
 * rte and second are the state shared by events, timer and upload.
 */
package com.calritia.chinaonekey;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.calritia.chinaonekey.application.MyApplication;
import com.calritia.chinaonekey.bean.JPushBean;
import com.calritia.chinaonekey.bean.Time;
import com.calritia.chinaonekey.eventbus.EventBusClass;
import com.calritia.chinaonekey.utils.FastJsonUtil;
import com.calritia.chinaonekey.utils.File2Base64util;
import com.calritia.chinaonekey.utils.Init;
import com.calritia.chinaonekey.utils.SensorManagerHelper;
import com.calritia.chinaonekey.view.LoadingDialog;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicHeader;
import org.apache.http.protocol.HTTP;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.DbManager;
import org.xutils.x;

/**
 * 行车安防
 */
public class BusSafeActivity extends Activity implements View.OnClickListener {
    private String TAG = BusSafeActivity.class.getSimpleName();
    private ImageView car_bufang_ml, car_chefang_ml, car_navigation_ml, car_setup_ml, car_camera_ml;
    private TextView text_fanhui;
    private MediaRecorder mediaRecorder;
    /**
     * Selects updateThread's mode: true runs the alarm countdown, false counts recording seconds;
     * set by a shake, by the handle message or by a push of type "11", and cleared when the
     * countdown ends.
     */
    private boolean isPress = false;
    private File mRecVedioPath;
    private File mRecAudioFile;
    private SurfaceView surfaceView;
    private List<Time> list_time;
    private TextView textview_time_ml = null;
    private TextView textview_time_ml2 = null;
    private Handler mHandler;
    /**
     * Duration text stored with each saved Time row; stop builds it from second just before the
     * recorder is stopped.
     */
    private String tr = "0秒";
    /**
     * sdf stamps the recording start (ste); sdf2 stamps the stop time (stp) and the alarm time
     * (adt). Both are static and shared by every instance.
     */
    public static SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd HH:mm:ss");
    public static SimpleDateFormat sdf2 = new SimpleDateFormat("yyyyMMdd HH:mm:ss");
    private String fileName;
    private String videoPath;
    /**
     * Seconds of the current recording, raised once per counting tick; only the restart branch of
     * stop sets it back to 0.
     */
    private int second = 0;
    private SensorManagerHelper helper;
    /**
     * ste and stp are the start and stop stamps saved by stop; rte is sent as the remote flag ("0"
     * local, "1" from a type "11" push); type and tel come from a push, and tel is also set by
     * sim.
     */
    private String tel, ct, rt, rte, ste, stp, type;
    private DbManager db;
    private Context ctx;
    /**
     * Static, so it outlives this activity: true lets a type "11" push start the countdown. Push
     * "9" or "11" sets it false; push "10", the end of a countdown and onDestroy set it back to
     * true.
     */
    public static Boolean boo = true;
    /**
     * Countdown start value. Trace: armed with 4, ticks show 3, 2, 1, 0, and the fifth tick finds
     * 0 and fires, so the alarm comes about 4 to 5 seconds after arming, depending on where the
     * one-second cycle was.
     */
    private int time_stop = 4;
    /**
     * Ticks once a second by re-posting itself on mHandler; it ends only when a branch does not
     * re-post or when callbacks are removed.
     */
    Runnable updateThread = new Runnable() {
        @Override
        public void run() {
            if (isPress) {
                if (time_stop > 0) {
                    time_stop--;
                    textview_time_ml2.setText("倒计时:" + time_stop + "s");
                    mHandler.postDelayed(updateThread, 1000);
                } else {
                    // Reset before firing so the next arming counts from 4 again, and boo is
                    // restored so a later push can arm. This branch does not re-post, so the timer
                    // stops here. record must run before postredeployalarm, because stopping
                    // triggers videoRename, which sets the fileName the upload reads.
                    time_stop = 4;
                    isPress = false;
                    boo = true;
                    record(car_camera_ml);
                    postredeployalarm();
                }
            } else {
                // Counting mode also hides the countdown label, because a new recording can start
                // after a countdown left it visible.
                second++;
                textview_time_ml2.setVisibility(View.GONE);
                textview_time_ml.setVisibility(View.VISIBLE);
                textview_time_ml.setText(second + "s");
                mHandler.postDelayed(updateThread, 1000);
            }

        }
    };


    /**
     * Created during construction on the main thread, so messages sent from the sleeping worker
     * thread in dialog are handled here, where touching views is allowed. Message 1 switches
     * updateThread into countdown mode; a repeated message while counting only sets the same state
     * again.
     */
    Handler handle = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            if (msg.what == 1) {
                textview_time_ml2.setVisibility(View.VISIBLE);
                textview_time_ml.setVisibility(View.GONE);
                isPress = true;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature must be requested before setContentView, which is why it comes first.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        //设置为全屏显示
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.getWindow().setFormat(PixelFormat.TRANSLUCENT);
        setContentView(R.layout.activity_bus_safe);
        ctx = this;
        // init must run before showVideoCount, which toggles car_navigation_ml, and before
        // startRecord, which needs the surface holder. sim runs asynchronously and may fill tel
        // later.
        init();
        sim();
        // db must exist before any stop call, because stop saves a Time row with it.
        db = x.getDb(new MyApplication().getDaoConfig());
        showVideoCount();
        videoPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/hfdatabase/video/";
        Log.i("videopath", videoPath + "============sdfafasdf");
        mRecVedioPath = new File(videoPath);
        if (!mRecVedioPath.exists()) {
            mRecVedioPath.mkdirs();
        }
        // mHandler is created only here, after init, so startRecord and updateThread must not be
        // posted earlier; onDestroy also relies on it.
        mHandler = new Handler();
        startRecord();

    }


    public void init() {
        textview_time_ml = (TextView) findViewById(R.id.textview_time_ml);
        textview_time_ml2 = (TextView) findViewById(R.id.textview_time_ml2);//倒计时
        car_bufang_ml = (ImageView) findViewById(R.id.car_bufang_ml);
        car_chefang_ml = (ImageView) findViewById(R.id.car_chefang_ml);
        car_navigation_ml = (ImageView) findViewById(R.id.car_navigation_ml);
        car_setup_ml = (ImageView) findViewById(R.id.car_setup_ml);
        surfaceView = (SurfaceView) findViewById(R.id.surfaceview);

        surfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        // Requests a fixed 176x144 preview buffer; the recorder itself encodes at 320x240.
        surfaceView.getHolder().setFixedSize(176, 144); // 设置Surface分辨率
        surfaceView.getHolder().setKeepScreenOn(true);// 屏幕常亮
        car_camera_ml = (ImageView) findViewById(R.id.car_camera_ml);
        text_fanhui = (TextView) findViewById(R.id.text_fanhui);
        car_bufang_ml.setOnClickListener(this);
        car_chefang_ml.setOnClickListener(this);
        car_navigation_ml.setOnClickListener(this);
        car_setup_ml.setOnClickListener(this);
        text_fanhui.setOnClickListener(this);
        // Paired with the unregister in onDestroy. car_camera_ml gets no listener; record is
        // reached only from the countdown's final tick.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Drops pending updateThread ticks and any not-yet-run startRecord runnable, so neither
        // touches the recorder or views after destroy.
        mHandler.removeCallbacksAndMessages(null);
        if (helper != null) {
            helper.stop();
        }
        // Restores the static flag so the next instance starts ready to accept a type "11" push.
        boo = true;
    }

    //    接受推过来的事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusClass event) {
//        接受推指令
        if (event.getTAG().equals("JPush_over")) {
            // Events with null or empty data are ignored; any parse failure in the block is caught
            // and ignored.
            if (event.getSdata() != null && !"".equals(event.getSdata())) {
                try {
                    JPushBean jPushBean = FastJsonUtil.stringToObject(event.getSdata(), JPushBean.class);
                    tel = jPushBean.getTel();
                    type = jPushBean.getType();
                    // Type "9" arms shake detection remotely. Unlike the dialog, a shake here
                    // starts the countdown at once, with no 3-second delay. Trace: boo becomes
                    // false, so the boo check below takes the else branch and the "已远程" toast is
                    // always shown after a "9".
                    if ("9".equals(type)) {
                        boo = false;
                        rte = "0";
                        if (helper != null) {
                            helper.stop();
                        }
                        helper = new SensorManagerHelper(BusSafeActivity.this);
                        helper.start();
                        helper.setOnShakeListener(new SensorManagerHelper.OnShakeListener() {
                            @Override
                            public void onShake() {
                                isPress = true;
                                textview_time_ml2.setVisibility(View.VISIBLE);
                                textview_time_ml.setVisibility(View.GONE);
                            }
                        });
                    }
                    // A type "11" push starts the countdown immediately and marks the upload as
                    // remote (rte "1"), but only while boo is true. A second "11", or one after a
                    // "9", only shows the toast.
                    if (boo) {
                        if ("11".equals(type)) {
                            boo = false;
                            rte = "1";
                            textview_time_ml2.setVisibility(View.VISIBLE);
                            textview_time_ml.setVisibility(View.GONE);
                            isPress = true;
                        }
                    } else {
                        Toast.makeText(ctx, "已远程", Toast.LENGTH_SHORT).show();
                    }
                    // Type "10" stops the sensor and re-enables remote arming. If boo was false,
                    // the toast above has already been shown before this one.
                    if ("10".equals(type)) {
                        boo = true;
                        rte = "0";
                        if (helper != null) {
                            helper.stop();
                        }
                        Toast.makeText(ctx, "撤防", Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {

                }


            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
//            布防
            case R.id.car_bufang_ml:
                // A dialog-armed alarm is uploaded as local (rte "0").
                rte = "0";
                dialog();
                break;
//            撤防
            case R.id.car_chefang_ml:
                dialog_cefan();
                break;
//            查看视频
            case R.id.car_navigation_ml:
                videoShow();
                break;
//            设置
            case R.id.car_setup_ml:
                Intent intent3 = new Intent(ctx, BusSetActivity.class);
                startActivity(intent3);
                break;
//            返回
            case R.id.text_fanhui:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 返回
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // FileShow is started with request code 4 from videoShow, so the button state is
        // recomputed when it returns, since the file count may have changed.
        if (requestCode == 4)
            showVideoCount();
    }


    /**
     * 点击录制、停止
     *
     * @param v
     */
    public void record(View v) {
        // Only the camera view counts; stop then either finishes the running recording or starts a
        // new one.
        if (v.getId() == R.id.car_camera_ml) {
            stop();
        }
    }

    /**
     * 开始录像
     */
    // 使用MediaRecorder开始录像
    public void startRecord() {
        // Delayed one second before the recorder is set up. The try block follows the
        // MediaRecorder state order: sources, then output format, then size and encoders, then
        // output file and preview, then prepare and start.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {

                try {
//                创建临时文件
                    mRecAudioFile = File.createTempFile("vedio", ".mp4", mRecVedioPath);
                    mediaRecorder = new MediaRecorder();
                    mediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);//声音源
                    mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
                    mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);//输出格式
                    mediaRecorder.setVideoSize(320, 240);//视频尺寸
                    mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);//音频编码格式
                    mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);//视频编码格式

                    mediaRecorder.setOutputFile(mRecAudioFile.getAbsolutePath());

                    mediaRecorder.setPreviewDisplay(surfaceView.getHolder().getSurface());//设置预览

                    mediaRecorder.setOutputFile(mRecAudioFile.getAbsolutePath());//文件路径
                    mediaRecorder.prepare();
                    mediaRecorder.start();
                    ste = sdf.format(new Date());

                } catch (Exception e) {
                    // On failure the recorder is released and updateThread is never posted, so no
                    // counter runs and mediaRecorder stays null; the next stop call would try to
                    // record again.
                    e.printStackTrace();
                    if (mediaRecorder != null) {
                        mediaRecorder.release();
                        mediaRecorder = null;
                    }
                    return;


                }
                // The timer starts only once start has succeeded, so second counts only recorded
                // time.
                mHandler.post(updateThread);
            }

        }, 1000);
    }

    /**
     * 停止录像
     */
    public void stop() {
        // Acts as a toggle: with an active recorder it finishes the clip, and with none it resets
        // the counter and starts a new recording.
        if (mediaRecorder != null) {
            try {
                stp = sdf2.format(new Date());
                // Captured before stopping, so the saved duration equals the counter shown on
                // screen.
                tr = second + "秒";
                mediaRecorder.stop();
                mediaRecorder.release();
                mediaRecorder = null;
                mHandler.removeCallbacks(updateThread);
//                存结束时间
                Time time = new Time();
                time.setStartime(ste);
                time.setStoptime(stp);
                time.setTimer(tr);
                // Each finished clip adds a new Time row with its start, stop and duration
                // strings.
                db.saveOrUpdate(time);
            } catch (Exception e) {
                e.printStackTrace();
                if (mediaRecorder != null) {
                    mediaRecorder.release();
                    mediaRecorder = null;
                }
                mHandler.removeCallbacks(updateThread);
            }
            // Runs even when stopping failed. mRecAudioFile is set here, because startRecord
            // creates the file before it creates the recorder.
            videoRename();
        } else {
            second = 0;
            startRecord();
        }
    }

    /**
     * 停止摄像
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Finishes and renames the clip but saves no Time row and does not restart. mediaRecorder
        // is left null, so a later stop call starts a fresh recording.
        if (mediaRecorder != null) {
            try {
                mediaRecorder.stop();
                mediaRecorder.release();
                mediaRecorder = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
            videoRename();
            mHandler.removeCallbacks(updateThread);
        }
    }

    /**
     * 预览
     */
    public void videoShow() {
        Intent intent = new Intent();
        intent.putExtra("path", videoPath);
        intent.setClass(this, FileShow.class);
        // Request code 4 is the one onActivityResult checks to refresh the viewing button.
        startActivityForResult(intent, 4);
    }

    /**
     * 为录制视频重命名
     */
    protected void videoRename() {
        videoPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/hfdatabase/video/";
        // The final name is the value from Init.getPhoneNumber followed by the local time as
        // yyyyMMddHHmmss and ".mp4". postredeployalarm uploads this fileName, so the rename must
        // happen before the upload.
        fileName = Init.getPhoneNumber(this) + new SimpleDateFormat("yyyyMMddHHmmss").format(
                new Date(System.currentTimeMillis())) + ".mp4";
        File path = new File(videoPath);
        if (!path.exists()) {
            path.mkdirs();
        }
        File newFile = new File(videoPath, fileName);
        // Renames only if the temporary file still exists; the boolean result of renameTo is not
        // checked.
        if (mRecAudioFile.exists()) {
            mRecAudioFile.renameTo(newFile);
        }
    }

    /**
     * 没有视频文件时禁用查看按钮
     */
    public void showVideoCount() {
        videoPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/hfdatabase/video/";
        File path = new File(videoPath);
        if (!path.exists()) {
            path.mkdirs();
        }
        // listFiles returns null when the path is not a readable directory; that case and an empty
        // folder both disable the viewing button. Any file counts, including a temporary clip
        // still being recorded.
        File[] file_list = path.listFiles();
        if (file_list == null || file_list.length == 0) {
            car_navigation_ml.setEnabled(false);
        } else {
            car_navigation_ml.setEnabled(true);
        }
    }

    /**
     * 布防dialog弹窗
     */
    public void dialog() {
        RelativeLayout dialog_view = (RelativeLayout) LayoutInflater.from(this).inflate(
                R.layout.alert_dialog, null);
        // Not cancelable, so only the two buttons close it. The custom layout is set on the window
        // after show, once the dialog's window has been created.
        final Dialog dialog = new AlertDialog.Builder(this).create();
        dialog.setCancelable(false);
        dialog.show();
        dialog.getWindow().setContentView(dialog_view);
        TextView textview = (TextView) dialog_view.findViewById(R.id.dialog_msg_ml);
        textview.setText("确认布防么吗？");
        Button dialog_ok = (Button) dialog_view.findViewById(R.id.dialog_ok);
        dialog_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                car_bufang_ml.setImageResource(R.drawable.bufang_gray);
                // Any previous sensor helper is stopped first, so only one shake listener is
                // active at a time.
                if (helper != null) {
                    helper.stop();
                }
                helper = new SensorManagerHelper(BusSafeActivity.this);
                helper.start();
                helper.setOnShakeListener(new SensorManagerHelper.OnShakeListener() {
                    @Override
                    public void onShake() {
                        // Each shake starts its own thread, which waits 3 seconds and then sends
                        // message 1 to handle. A message arriving after a countdown has finished
                        // starts a new countdown.
                        new Thread() {
                            public void run() {
                                try {
                                    Thread.sleep(3000);
                                    handle.sendEmptyMessage(1);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }.start();
                    }
                });
                dialog.dismiss();
            }
        });
        Button dialog_cancel = (Button) dialog_view.findViewById(R.id.dialog_cancel);
        dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                car_bufang_ml.setImageResource(R.drawable.car_bufang_2);
                dialog.cancel();
            }
        });
    }

    /**
     * 撤防dialog弹窗
     */
    public void dialog_cefan() {
        RelativeLayout dialog_view = (RelativeLayout) LayoutInflater.from(this).inflate(
                R.layout.alert_dialog, null);
        final Dialog dialog = new AlertDialog.Builder(this).create();
        dialog.setCancelable(false);
        dialog.show();
        dialog.getWindow().setContentView(dialog_view);
        TextView textview = (TextView) dialog_view.findViewById(R.id.dialog_msg_ml);
        textview.setText("确认撤防么吗？");
        Button dialog_ok = (Button) dialog_view.findViewById(R.id.dialog_ok);
        dialog_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming stops shake detection, so no new countdown can start; isPress and boo
                // are left as they are.
                car_chefang_ml.setImageResource(R.drawable.cefang_gray);
//                取消摇动手机
                if (helper != null) {
                    helper.stop();
                }
                Toast.makeText(ctx, "取消晃动", Toast.LENGTH_SHORT).show();
                dialog.dismiss();

            }
        });
        Button dialog_cancel = (Button) dialog_view.findViewById(R.id.dialog_cancel);
        dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                car_chefang_ml.setImageResource(R.drawable.car_chefang_2);
                dialog.cancel();
            }
        });
    }

    /**
     * 上传报警
     */
    public void postredeployalarm() {
        LoadingDialog.getInstance(this).show("上传中...");
        AsyncHttpClient client = new AsyncHttpClient();
        // The server address comes from Init.getIP, and the port and path are fixed.
        String url = "http://" + Init.getIP(this) + ":8181/postredeployalarm";
        JSONObject ss_ = new JSONObject();
        try {
//            视频名称
            ss_.put("fn", fileName);
//            上传手机号
            ss_.put("ts", Init.getPhoneNumber(this));
//            上传地理位置
            ss_.put("ad", new String(new String(Base64.encode(Init.getAddress(this).getBytes(), Base64.DEFAULT))));
//            经度
            ss_.put("gln", Init.getLon(this));
//            纬度
            ss_.put("glt", Init.getLat(this));
//            GPS 经度,当前位置
            ss_.put("In", Init.getGpsLon(this));
//            GPS 纬度,当前位置
            ss_.put("It", Init.getGpsLat(this));
//            行政区域
            ss_.put("ac", Init.getAdCode(this));
//            触发报警时间
            ss_.put("adt", sdf2.format(new Date()));
            ss_.put("atp", "1");
//            远程0. 非远程 1.远程操作
            ss_.put("rte", rte);
//            视频二进制数据
            ss_.put("ads", File2Base64util.encodeBase64File(videoPath + fileName));
            Log.i("文件名和路劲", videoPath + fileName);
            Log.i("jsonobject上传警情参数", ss_ + "== ss_参数");
        } catch (Exception e) {
            e.printStackTrace();
        }
        ByteArrayEntity entity = null;
        try {
            // Sent as UTF-8 JSON bytes. If encoding failed, entity would stay null.
            entity = new ByteArrayEntity(ss_.toString().getBytes("UTF-8"));
            entity.setContentType(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        client.post(this, url, entity, "application/json", new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    Log.i("结果", response + "=========response");
                    LoadingDialog.getInstance(BusSafeActivity.this).dismiss();
                    // Only "or" equal to "1" shows the completion toast; other values just close
                    // the loading dialog.
                    if (response.getString("or").equals("1")) {
                        Toast.makeText(BusSafeActivity.this, "上传完成", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                // The loading dialog is closed on failure too, so it never stays open after a
                // reply or error.
                LoadingDialog.getInstance(BusSafeActivity.this).dismiss();
                Toast.makeText(BusSafeActivity.this, "网络状况不良，请检查网络！", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 查询本机号码对应的号码
     */
    public void sim() {
        AsyncHttpClient client = new AsyncHttpClient();
        // Asks the server, by this device's number, for the number linked to it.
        String url = "http://" + Init.getIP(this) + ":8181/queryredeployalarm_sim";
        JSONObject ss_ = new JSONObject();
        try {
            ss_.put("ts", Init.getPhoneNumber(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
        ByteArrayEntity entity = null;
        try {
            entity = new ByteArrayEntity(ss_.toString().getBytes("UTF-8"));
            entity.setContentType(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        client.post(this, url, entity, "application/json", new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    if (response.getString("or").equals("1")) {
                        JSONArray jsarr = response.getJSONArray("fr");
                        // Each entry overwrites tel, so only the last entry's "ts" is kept; an
                        // empty array leaves tel unchanged.
                        for (int i = 0; i < jsarr.length(); i++) {
                            JSONObject json = jsarr.getJSONObject(i);
                            tel = json.getString("ts");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                Toast.makeText(BusSafeActivity.this, "网络状况不良，请检查网络！", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
