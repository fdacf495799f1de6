package com.calritia.chinaonekey;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.calritia.chinaonekey.eventbus.EventBusClass;
import com.calritia.chinaonekey.fragment.RegisteFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 注册页：承载 RegisteFragment，"下一步"按钮通过 EventBus 通知 fragment
 * （第一次点击获取验证码，之后校验验证码并注册）
 */
public class RegisteActivity extends BaseActivity {

    private Button btn_next;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registe);
        setTitle(R.string.registe_title);
        hidebtn_right();

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fl_registe, new RegisteFragment()).commit();
        }
        btn_next = (Button) findViewById(R.id.btn_next);
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBusClass ev = EventBusClass.getInstance();
                ev.setTAG("RegisteActivity_clicknext");
                EventBus.getDefault().post(ev);
            }
        });
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusClass ev) {
        // 验证码已发出，下一次点击即提交注册
        if ("RegisteFragment_overgetsms".equals(ev.getTAG())) {
            btn_next.setText(R.string.registe_submit);
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
