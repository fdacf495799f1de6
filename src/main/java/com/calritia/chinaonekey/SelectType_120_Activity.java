/*
 * Lets the user pick a rescue category within a short countdown, then reports the incident and
 * hands off to a phone call. A Handler-driven tick counts down. If no button is pressed, it
 * submits with whatever category UploadService.mUploadData already holds. Submission runs show(),
 * which may first collect a description, then startup(). startup() sends an RSA-encrypted JSON
 * report over the network and posts a "Record_over" EventBus event. When an
 * "UploadService_up_over" event comes back, the loading dialog closes and call() shows a notice
 * for two seconds before calling callPhone and finishing. The isclosed flag, set once a submission
 * begins, stops further countdown ticks.
 */
package com.calritia.chinaonekey;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.calritia.chinaonekey.dialog.CustomDialogYesOrNo;
import com.calritia.chinaonekey.eventbus.EventBusClass;
import com.calritia.chinaonekey.service.UploadService;
import com.calritia.chinaonekey.utils.CommonTask_old;
import com.calritia.chinaonekey.utils.Init;
import com.calritia.chinaonekey.util.RSAUtils;
import com.calritia.chinaonekey.utils.ToastUtils;
import com.calritia.chinaonekey.view.EdittextWithClearButton;
import com.calritia.chinaonekey.view.LoadingDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class SelectType_120_Activity extends BaseActivity implements View.OnClickListener {

    /**
     * Label rewritten on every countdown tick.
     */
    private TextView timer;
    /**
     * Countdown start value. The first tick runs at once and decrements before display, so the
     * label reads 3, 2, 1, 0 at about 0, 1, 2 and 3 seconds, and show() fires on the 0 tick.
     */
    private int second = 4;
    private EdittextWithClearButton edt_ms;
    /**
     * Once true, queued or later ticks return without acting. It is set when a submission starts,
     * when the contact picker opens, and in onDestroy.
     */
    private boolean isclosed = false;
    private Context ctx;
    /**
     * Built during construction on the main thread, so the countdown and the delayed call both run
     * on the UI thread.
     */
    private Handler handler = new Handler();
    private LoadingDialog ld;
    /**
     * Number dialled by call(). onCreate and onClick may replace this default depending on the
     * city code and the button pressed.
     */
    private String callPhone = "120";
    /**
     * Prefix added to the call notice only when the network report has already succeeded.
     */
    private String flag = "*";
    /**
     * Set by the network task's success callback and read in call(). The notice therefore depends
     * on whether that callback ran before the upload-finished event arrived.
     */
    private boolean upload120Success = false;

    private Runnable task = new Runnable() {
        @Override
        public void run() {
            // Checked first so a tick that is already queued when a submission starts does not
            // submit a second time.
            if (isclosed) {
                return;
            }

            Log.e("发送", second + "秒");
            second--;

            timer.setText(second + "秒后结束选择！");

            // At zero the tick stops rescheduling itself and submits. Otherwise it queues the next
            // tick one second later.
            if (second < 1) {
                show();
            } else {
                handler.postDelayed(this, 1000);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_select_120_type);
        ctx = this;
        setTitle("救援选择");
        hidebtn_right();

        findViewById(R.id.btn_vip_special).setOnClickListener(this);
        findViewById(R.id.Button01).setOnClickListener(this);
        findViewById(R.id.Button02).setOnClickListener(this);
        findViewById(R.id.Button03).setOnClickListener(this);
        findViewById(R.id.Button04).setOnClickListener(this);
        findViewById(R.id.Button05).setOnClickListener(this);
        findViewById(R.id.Button06).setOnClickListener(this);

        timer = (TextView) findViewById(R.id.textView1);
        EventBus.getDefault().register(this);
        // Starts the countdown. A delay of 0 still runs the first tick later from the message
        // queue, after onCreate returns.
        handler.postDelayed(task, 0);
        ld = LoadingDialog.getInstance(this);

        // City code "010" uses a different dial target from the start, so a countdown-driven
        // submission calls it too. onClick repeats this check on each tap.
        if ("010".equals(Init.getCityCode(ctx))) {
            callPhone = "010999";
        }
    }

    /**
     * Stops the countdown and asks for a description. On confirm, the text is Base64-encoded with
     * DEFAULT flags, which insert line breaks, and stored in the upload data before startup()
     * runs.
     */
    private void showInputDialog() {
        isclosed = true;
        final CustomDialogYesOrNo customDialogYesOrNo = new CustomDialogYesOrNo(
                this, R.style.mystyle, "描述", "", "确定",
                new CustomDialogYesOrNo.CustomDialogYesOrNoListener() {
                    @Override
                    public void OnClick(View v) {
                        UploadService.mUploadData.setDp(new String(Base64
                                .encode(edt_ms.getText().toString().getBytes(),
                                        Base64.DEFAULT)));
                        startup();
                    }
                });
        customDialogYesOrNo.show();
        // edt_ms is read only when confirm is clicked, so assigning it after show() is enough. A
        // non-null edt_ms also tells sendDataToYjt that a description was requested.
        edt_ms = customDialogYesOrNo.getEditText();
    }

    /**
     * Runs when the upload service reports completion: it closes the loading dialog and moves on
     * to the call notice.
     */
    private void showDialog() {
        ld.dismiss();
        call();
    }

    /**
     * Both branches show a two-second notice naming callPhone, then start ACTION_CALL to it and
     * finish. They differ only in the "*" prefix, which appears when upload120Success is already
     * true. The dialog listener is empty, so confirming does not shorten the wait.
     */
    public void call() {

        if (upload120Success) {
            final CustomDialogYesOrNo customDialogYesOrNo = new CustomDialogYesOrNo(
                    this, R.style.mystyle,
                    "提示",
                    flag + "如有真实警情，请继续拨打" + callPhone + "进行报警", "",
                    new CustomDialogYesOrNo.CustomDialogYesOrNoListener() {

                        @Override
                        public void OnClick(View v) {
                        }
                    });
            customDialogYesOrNo.show();

            // The delayed runnable goes on the same handler, so removeCallbacksAndMessages in
            // onDestroy cancels the call if the activity is destroyed within the two seconds.
            handler.postDelayed(
                    new Runnable() {
                        public void run() {
                            customDialogYesOrNo.dismiss();
                            startActivity(new Intent("android.intent.action.CALL",
                                    Uri.parse("tel:" + callPhone)));
                            finish();
                        }
                    }, 2000);
        } else {
            final CustomDialogYesOrNo customDialogYesOrNo = new CustomDialogYesOrNo(
                    this, R.style.mystyle,
                    "提示",
                    "如有真实警情，请继续拨打" + callPhone + "进行报警", "",
                    new CustomDialogYesOrNo.CustomDialogYesOrNoListener() {

                        @Override
                        public void OnClick(View v) {
                        }
                    });
            customDialogYesOrNo.show();

            handler.postDelayed(
                    new Runnable() {
                        public void run() {
                            customDialogYesOrNo.dismiss();
                            startActivity(new Intent("android.intent.action.CALL",
                                    Uri.parse("tel:" + callPhone)));
                            finish();
                        }
                    }, 2000);
        }

    }

    /**
     * Each selectable button stores a category as "" + Math.pow(2, n). Because Math.pow returns a
     * double, the string ends in ".0": for example, n = 11 gives "2048.0". With city code "010",
     * every button dials "010999". Elsewhere, btn_vip_special switches callPhone to its own number
     * and the other buttons reset it to "120". Button05 and Button06 only show a toast and submit
     * nothing.
     */
    @Override
    public void onClick(View v) {
        if ("010".equals(Init.getCityCode(ctx))) {
            callPhone = "010999";
            switch (v.getId()) {
                case R.id.btn_vip_special:
                    UploadService.mUploadData.setAt("" + Math.pow(2, 23));
                    show();
                    break;
                case R.id.Button01:
                    UploadService.mUploadData.setAt("" + Math.pow(2, 11));
                    show();
                    break;
                case R.id.Button02:
                    UploadService.mUploadData.setAt("" + Math.pow(2, 9));
                    show();
                    break;
                case R.id.Button03:
                    // Stops the countdown while the contact picker is open. Submission continues
                    // only from onActivityResult.
                    isclosed = true;
                    UploadService.mUploadData.setAt("" + Math.pow(2, 10));
                    startActivityForResult(new Intent(this,
                            AppointedPersonListActivity.class), 1000);
                    break;
                case R.id.Button04:
                    UploadService.mUploadData.setAt("" + Math.pow(2, 23));
                    show();
                    break;
                case R.id.Button05:
                    Toast.makeText(ctx, "正在建设中。。。详情请咨询13000000000  谢谢关注！", Toast.LENGTH_LONG).show();
                    break;

                case R.id.Button06:
                    Toast.makeText(ctx, "正在建设中。。。详情请咨询13000000000  谢谢关注！", Toast.LENGTH_LONG).show();
                    break;
            }
        } else {
            switch (v.getId()) {
                case R.id.btn_vip_special:
                    callPhone = "4009120999";
                    UploadService.mUploadData.setAt("" + Math.pow(2, 23));
                    show();
                    break;
                case R.id.Button01:

                    callPhone = "120";
                    UploadService.mUploadData.setAt("" + Math.pow(2, 11));
                    show();
                    break;
                case R.id.Button02:
                    callPhone = "120";
                    UploadService.mUploadData.setAt("" + Math.pow(2, 9));
                    show();
                    break;
                case R.id.Button03:
                    callPhone = "120";
                    // Same as the "010" branch: the countdown stops and submission waits for the
                    // picker's result.
                    isclosed = true;
                    UploadService.mUploadData.setAt("" + Math.pow(2, 10));
                    startActivityForResult(new Intent(this,
                            AppointedPersonListActivity.class), 1000);
                    break;
                case R.id.Button04:
                    callPhone = "120";
                    UploadService.mUploadData.setAt("" + Math.pow(2, 23));
                    show();
                    break;
                case R.id.Button05:
                    Toast.makeText(ctx, "正在建设中。。。详情请咨询13000000000  谢谢关注！", Toast.LENGTH_LONG).show();
                    break;
                case R.id.Button06:
                    Toast.makeText(ctx, "正在建设中。。。详情请咨询13000000000  谢谢关注！", Toast.LENGTH_LONG).show();
                    break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 1000 with result code 1001 counts as a chosen contact. Its "appointedPhone"
        // extra is stored with setNs before submitting. Any other result leaves the countdown
        // stopped and nothing submitted.
        if (requestCode == 1000 && resultCode == 1001) {
            Bundle bundle = data.getExtras();
            UploadService.mUploadData.setNs(bundle.getString("appointedPhone"));
            show();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void show() {
        // Post types "2" and "4" collect a description first. Any other value, including null,
        // goes straight to startup().
        if ("2".equals(Init.getPostType(SelectType_120_Activity.this))
                || "4".equals(Init.getPostType(SelectType_120_Activity.this))) {// 上传文字
            showInputDialog();
        } else {
            startup();
        }
    }

    /**
     * The network report is fired without waiting for its result. The rest of the flow waits for
     * the "UploadService_up_over" event, whether or not the report succeeded.
     */
    public void startup() {
        ld.show("上传中...");
        isclosed = true;
        sendDataToYjt();
        EventBusClass eventBusClass = EventBusClass.getInstance();
        eventBusClass.setTAG("Record_over");
        EventBus.getDefault().post(eventBusClass);
    }

    // Escapes text for use inside a JSON string literal
    private static String escapeJson(String text) {
        // JSONObject.quote returns the text escaped and wrapped in double quotes. The substring
        // drops those two outer quotes, so a"b becomes a\"b.
        String quoted = JSONObject.quote(text);
        return quoted.substring(1, quoted.length() - 1);
    }

    /**
     * Builds one of four JSON bodies. A file name fn ending in ".jpg" goes into the pic array with
     * video empty. Any other name goes into video, with pic holding one empty string. fn must be
     * non-null, because endsWith is called on it. Values from getGln and getGlt are written
     * unquoted, so they must render as JSON numbers.
     */
    private void sendDataToYjt() {
        String fn = UploadService.mUploadData.getFn();
        String str = "";
        // edt_ms is non-null only after the description dialog was shown here. An empty entry
        // still takes this branch. situation then carries the escaped plain text, not the Base64
        // form stored with setDp.
        if (edt_ms != null && edt_ms.getText() != null) {
            if (fn.endsWith(".jpg")) {
                str = "{" +
                        "\"areaname\":\"\"," +
                        "\"photo\":" + "\""+ "\"," +
                        "\"pic\":" + "[\"" + fn + "\"]," +//图片地址
                        "\"video\":" + "\"" + "\"" + "," +//视频地址
                        "\"type\":" + 1 + "," +//值为固定1
                        "\"areacode\":" + "\"" + Init.getCityCode(ctx) + "\"" + "," +
                        "\"uid\":" + 0 + "," +
                        "\"citycode\":" + "\"" + UploadService.mUploadData.getAc() + "\"" + "," +
                        "\"phone\":" + "\"" + UploadService.mUploadData.getTs() + "\"" + "," +
                        "\"name\":" + "\"" + "\"" + "," +
                        "\"x\":" + UploadService.mUploadData.getGln() + "," +
                        "\"y\":" + UploadService.mUploadData.getGlt() + "," +
                        "\"infoflag\":" + 0 + "," +
                        "\"location\":" + "\"" + Init.getAddress(this) + "\"" + "," +//地址
                        "\"situation\":" + "\"" + escapeJson(edt_ms.getText().toString()) + "\"" + "}";//描述
            } else {
                str = "{" +
                        "\"areaname\":\"\"," +
                        "\"photo\":" + "\""+ "\"," +
                        "\"pic\":" + "[\"" + "" + "\"]," +//图片地址
                        "\"video\":" + "\"" + fn + "\"" + "," +//视频地址
                        "\"type\":" + 1 + "," +//值为固定1
                        "\"areacode\":" + "\"" + Init.getCityCode(ctx) + "\"" + "," +
                        "\"uid\":" + 0 + "," +
                        "\"citycode\":" + "\"" + UploadService.mUploadData.getAc() + "\"" + "," +
                        "\"phone\":" + "\"" + UploadService.mUploadData.getTs() + "\"" + "," +
                        "\"name\":" + "\"" + "\"" + "," +
                        "\"x\":" + UploadService.mUploadData.getGln() + "," +
                        "\"y\":" + UploadService.mUploadData.getGlt() + "," +
                        "\"infoflag\":" + 0 + "," +
                        "\"location\":" + "\"" + Init.getAddress(this) + "\"" + "," +//地址
                        "\"situation\":" + "\"" + escapeJson(edt_ms.getText().toString()) + "\"" + "}";//描述
            }

        } else {
            // No description was requested, so situation is sent as an empty string.
            if (fn.endsWith(".jpg")) {
                str = "{" +
                        "\"areaname\":\"\"," +
                        "\"photo\":" + "\""+ "\"," +
                        "\"pic\":" + "[\"" + fn + "\"]," +//图片地址
                        "\"video\":" + "\"" + "\"" + "," +//视频地址
                        "\"type\":" + 1 + "," +//值为固定1
                        "\"areacode\":" + "\"" + Init.getCityCode(ctx) + "\"" + "," +
                        "\"uid\":" + 0 + "," +
                        "\"citycode\":" + "\"" + UploadService.mUploadData.getAc() + "\"" + "," +
                        "\"phone\":" + "\"" + UploadService.mUploadData.getTs() + "\"" + "," +
                        "\"name\":" + "\"" + "\"" + "," +
                        "\"x\":" + UploadService.mUploadData.getGln() + "," +
                        "\"y\":" + UploadService.mUploadData.getGlt() + "," +
                        "\"infoflag\":" + 0 + "," +
                        "\"location\":" + "\"" + Init.getAddress(this) + "\"" + "," +//地址
                        "\"situation\":" + "\"" + "" + "\"" + "}";//描述
            } else {
                str = "{" +
                        "\"areaname\":\"\"," +
                        "\"photo\":" + "\""+ "\"," +
                        "\"pic\":" + "[\"" + "" + "\"]," +//图片地址
                        "\"video\":" + "\"" + fn + "\"" + "," +//视频地址
                        "\"type\":" + 1 + "," +//值为固定1
                        "\"areacode\":" + "\"" + Init.getCityCode(ctx) + "\"" + "," +
                        "\"uid\":" + 0 + "," +
                        "\"citycode\":" + "\"" + UploadService.mUploadData.getAc() + "\"" + "," +
                        "\"phone\":" + "\"" + UploadService.mUploadData.getTs() + "\"" + "," +
                        "\"name\":" + "\"" + "\"" + "," +
                        "\"x\":" + UploadService.mUploadData.getGln() + "," +
                        "\"y\":" + UploadService.mUploadData.getGlt() + "," +
                        "\"infoflag\":" + 0 + "," +
                        "\"location\":" + "\"" + Init.getAddress(this) + "\"" + "," +//地址
                        "\"situation\":" + "\"" + "" + "\"" + "}";//描述
            }
        }
        // The whole plain JSON is replaced by the string returned from RSAUtils.encryptedData.
        // That string is then wrapped as {"request":"<that string>"}.
        String result = RSAUtils.encryptedData(str);

        str = "{\"request\":" + "\"" + result + "\"" + "}";

        CommonTask_old task = new CommonTask_old();
        task.setTaskHandler(new CommonTask_old.CommonTaskHandler_old() {
            @Override
            public void taskSuccessful(String result) {
                // Only sets the flag that call() reads later; nothing is shown on success.
                upload120Success = true;
            }

            @Override
            public void taskFailed() {
                // After a failure the flow still reaches the call when the upload-finished event
                // arrives; only this toast reports the failure.
                ToastUtils.showShort(getApplicationContext(), "访问失败，请检查网络连接");
            }
        });
        task.execute(new String[]{"https://api.example/ylt-v2/message/add", str});
    }

    /**
     * Delivered on the main thread, so dialogs and the handler can be used directly. Events with
     * any other tag are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusClass event) {
        if (event.getTAG().equals("UploadService_up_over")) {
            showDialog();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Queued countdown ticks and the delayed call are removed; this flag also makes ticks return early.
        isclosed = true;
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

}
