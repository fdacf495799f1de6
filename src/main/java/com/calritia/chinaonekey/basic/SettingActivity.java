/*
 * Shows and edits the recording settings held in a single Setting record loaded from DbUtil when
 * the screen opens. Each of the four 0/1 fields of that record maps to a pair of radio buttons:
 * initViews checks the button matching the stored value, and the group listeners write each new
 * choice back into the in-memory record. Edits are saved only when the login button is pressed,
 * which stores the record and closes the screen; the back area closes it without saving. The
 * duration choice also changes the shared Constant.RecordTime at once, whether or not the record
 * is later saved.
 */
package com.calritia.chinaonekey.basic;

import android.Manifest;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.calritia.chinaonekey.R;
import com.calritia.chinaonekey.bean.Setting;
import com.calritia.chinaonekey.tools.Constant;
import com.calritia.chinaonekey.tools.base.DbUtil;

public class SettingActivity extends BaseActivity  implements View.OnClickListener{
    private TextView headTitle;
    private LinearLayout backL;

    private SettingActivity act;

    private Button login;

    private RadioGroup vop;
    private RadioGroup r_duration;
    private RadioGroup r_pic;
    private RadioGroup vfb;

    private RadioButton v_front;
    private RadioButton v_back;

    private RadioButton duration_5s;
    private RadioButton duration_8s;

    private RadioButton pic1;
    private RadioButton pic2;

    private RadioButton isvideo;
    private RadioButton ispic;

    /**
     * Set true by every onStart and cleared by the next onResume.
     */
    private boolean isNeedCheck = true;
    protected String[] needPermissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };
    /**
     * In-memory copy that the radio listeners edit; it reaches the database only through the login
     * click in onClick.
     */
    private Setting setting;

    private String tag = "SettingActivity";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_vsetting);

        act = this;

        // Must be loaded before initViews, because initViews reads its fields to pick the
        // initially checked buttons.
        setting = DbUtil.getSetting();

        initViews();
        doViews();
    }

    private void doViews() {
        login.setOnClickListener(this);

    }

    private void initViews() {
        View head = findViewById(R.id.header);

        backL = (LinearLayout) head.findViewById(R.id.backL);
        backL.setOnClickListener(act);
        headTitle = (TextView) head.findViewById(R.id.title);
        headTitle.setText("录像设置");

        login = (Button) findViewById(R.id.login);

        vop = (RadioGroup) findViewById(R.id.vop);

        r_duration = (RadioGroup) findViewById(R.id.r_duration);

        r_pic = (RadioGroup) findViewById(R.id.r_pic);

        vfb = (RadioGroup) findViewById(R.id.vfb);


        v_front = (RadioButton) findViewById(R.id.v_front);
        v_back = (RadioButton) findViewById(R.id.v_back);

        // A stored 0 selects the back option; any other value, not just 1, selects front.
        if (setting.getFrontOrback()==0){
            v_back.setChecked(true);
        }else{
            v_front.setChecked(true);
        }

        duration_5s = (RadioButton) findViewById(R.id.duration_5s);
        duration_8s = (RadioButton) findViewById(R.id.duration_8s);
        // As with the other three pairs, 0 selects the first button (5s) and any other value
        // selects the second.
        if (setting.getDuration()==0){
            duration_5s.setChecked(true);
        }else{
            duration_8s.setChecked(true);
        }

        pic1 = (RadioButton) findViewById(R.id.pic1);
        pic2 = (RadioButton) findViewById(R.id.pic2);
        if (setting.getPicsize()==0){
            pic1.setChecked(true);
        }else{
            pic2.setChecked(true);
        }

        isvideo = (RadioButton) findViewById(R.id.isvideo);
        ispic = (RadioButton) findViewById(R.id.ispic);
        if (setting.getVideoOrPic()==0){
            isvideo.setChecked(true);
        }else{
            ispic.setChecked(true);
        }

        // Listeners are attached only after the initial setChecked calls, so restoring the stored
        // state fires no listener and leaves Constant.RecordTime as it was.
        vop.setOnCheckedChangeListener(new MyRadioButtonListener1());
        r_duration.setOnCheckedChangeListener(new MyRadioButtonListener2());
        r_pic.setOnCheckedChangeListener(new MyRadioButtonListener3());
        vfb.setOnCheckedChangeListener(new MyRadioButtonListener4());


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId) {
            // Closes without saving, so edits to setting are dropped, but a duration change has
            // already altered Constant.RecordTime.
            case R.id.backL:
                finish();
                break;
            case R.id.login:
                // Fixes the id at 1 before saving, so each save is made with the same id.
                setting.setId(1);
                DbUtil.saveOrUpdateSetting(setting);
                finish();
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        isNeedCheck = true;
    }

    @Override
    protected void onResume() {
        super.onResume();

        if(isNeedCheck){
            isNeedCheck = false;
        }
    }

    // Video or picture mode
    class MyRadioButtonListener1 implements RadioGroup.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // A checked id that matches neither case leaves the setting unchanged; the other three
            // listeners behave the same way.
            switch (checkedId){
                case R.id.isvideo:
                    setting.setVideoOrPic(0);
                    break;
                case R.id.ispic:
                    setting.setVideoOrPic(1);
                    break;
            }

        }

    }
    class MyRadioButtonListener2 implements RadioGroup.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            switch (checkedId){
                case R.id.duration_5s:
                    setting.setDuration(0);
                    // Besides the stored index, the 5s choice writes 5500 into the shared
                    // Constant.RecordTime and the 8s choice writes 8500, taking effect before any
                    // save.
                    Constant.RecordTime = 5500;
                    break;
                case R.id.duration_8s:
                    setting.setDuration(1);
                    Constant.RecordTime = 8500;
                    break;
            }

        }

    }
    class MyRadioButtonListener3 implements RadioGroup.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            switch (checkedId){
                case R.id.pic1:
                    setting.setPicsize(0);
                    break;
                case R.id.pic2:
                    setting.setPicsize(1);
                    break;
            }

        }

    }
    class MyRadioButtonListener4 implements RadioGroup.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            switch (checkedId){
                case R.id.v_back:
                    // Back is stored as 0 and front as 1, matching how initViews reads the value
                    // back.
                    setting.setFrontOrback(0);
                    break;
                case R.id.v_front:
                    setting.setFrontOrback(1);
                    break;
            }

        }

    }

}
