package com.calritia.chinaonekey;

import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.TextView;

/**
 * 视频通话页：extra "username" 为对方环信账号，"isComingCall" 区分来电/去电，
 * "mobile" 为对方手机号（有则显示），"livetime" 为可通话分钟数（大于 0 时到时自动挂断）
 */
public class VideoCallActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_call_state;
    private Chronometer ch_call;
    private Button btn_answer;
    private int livetime;
    private Handler handler = new Handler();
    private Runnable hangup = new Runnable() {
        @Override
        public void run() {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_call);
        setTitle(R.string.video_call_title);
        hidebtn_right();
        String mobile = getIntent().getStringExtra("mobile");
        ((TextView) findViewById(R.id.tv_call_name))
                .setText(mobile != null ? mobile : getIntent().getStringExtra("username"));
        livetime = getIntent().getIntExtra("livetime", 0);
        tv_call_state = (TextView) findViewById(R.id.tv_call_state);
        ch_call = (Chronometer) findViewById(R.id.ch_call);
        btn_answer = (Button) findViewById(R.id.btn_answer);
        btn_answer.setOnClickListener(this);
        ((Button) findViewById(R.id.btn_hangup)).setOnClickListener(this);
        if (getIntent().getBooleanExtra("isComingCall", false)) {
            tv_call_state.setText(R.string.video_call_incoming);
        } else {
            btn_answer.setVisibility(View.GONE);
            tv_call_state.setText(R.string.video_call_outgoing);
            startTiming();
        }
    }

    /** 开始计时；有可通话时长时到时挂断 */
    private void startTiming() {
        ch_call.setBase(SystemClock.elapsedRealtime());
        ch_call.start();
        if (livetime > 0) {
            handler.postDelayed(hangup, livetime * 60 * 1000L);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_answer:
                btn_answer.setVisibility(View.GONE);
                tv_call_state.setText(R.string.video_call_connected);
                startTiming();
                break;
            case R.id.btn_hangup:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(hangup);
        ch_call.stop();
        super.onDestroy();
    }
}
