/*
 * Lets the user pick settings from four radio groups, then saves three of the picks plus a derived
 * data type through Init when the right toolbar button is pressed, and closes. Each group's
 * listener copies the checked button's string tag into a field. Each restore loop checks the child
 * whose tag matches the stored value. The listeners are registered before the loops run, so
 * restoring a selection also fires the listener and loads the stored value into the field.
 */
package com.calritia.chinaonekey;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.calritia.chinaonekey.utils.Init;
import com.calritia.chinaonekey.utils.ToastUtils;

public class SettingActivity extends BaseActivity {

    /**
     * Hold the tags of the current selections as strings; the save handler writes them as they are
     * at the moment the button is pressed.
     */
    private String RecordTime,PostType,DataType,cameraType;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        setTitle("设置");
        getbtn_right().setText("保存");
        // The save handler runs only on a tap, after onCreate has set the defaults and restored
        // the stored picks, so it writes whatever values the listeners last captured.
        getbtn_right().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                //保存
                Init.setPostType(PostType,SettingActivity.this);
                Init.setRecordTime(RecordTime,SettingActivity.this);
                Init.setDataType(DataType,SettingActivity.this);

                Init.setUseFrontCamera(cameraType,SettingActivity.this);

                ToastUtils.showShort(SettingActivity.this,"设置成功");
                finish();
            }
        });

        // These defaults stay in effect when a group's stored value matches no child, because then
        // no child is checked, no listener fires and the field keeps this value.
        RecordTime = "3";
        PostType="3";
        DataType="1";
        cameraType="0";


        RadioGroup radioGroup = (RadioGroup) findViewById(R.id.RadioGroup01);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                RadioButton radioButton = (RadioButton) findViewById(radioGroup
                        .getCheckedRadioButtonId());
                // The tag is cast to String, so every button in this group needs a string tag.
                // DataType follows the pick: tag "1" or "2" gives DataType "2", and any other tag,
                // such as "3", gives "1".
                PostType = (String) radioButton.getTag();
                if(radioButton.getTag().equals("1")||radioButton.getTag().equals("2")){
                    DataType="2";
                }else{
                    DataType="1";
                }
            }
        });

        // Walks exactly four children, and getChildAt returns null past the last child, so the
        // group must hold at least four children, each with a tag. If the stored type is "2", the
        // child tagged "2" is checked and the listener above sets PostType to "2" and DataType to
        // "2".
        for(int a=0;a<4;a++){
            View ag1  =radioGroup.getChildAt(a);
            Object type=ag1.getTag();
            if(type.equals(Init.getPostType(SettingActivity.this))) {
                RadioButton b = new RadioButton(SettingActivity.this);
                RadioButton cc=(RadioButton) radioGroup.getChildAt(a);
                cc.setChecked(true);
            }
        }


        RadioGroup radioGroup1 = (RadioGroup) findViewById(R.id.radioGroup1);
        radioGroup1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                RadioButton radioButton = (RadioButton) findViewById(radioGroup
                        .getCheckedRadioButtonId());
                RecordTime = (String) radioButton.getTag();
            }
        });

        // Restores record time the same way over five children; a stored value that matches no tag
        // leaves the default "3" in RecordTime.
        for(int b=0;b<5;b++){
            View ag1  =radioGroup1.getChildAt(b);
            Object type=ag1.getTag();
            if(type.equals(Init.getRecordTime(SettingActivity.this))) {
                RadioButton b1 = new RadioButton(SettingActivity.this);
                RadioButton cc=(RadioButton) radioGroup1.getChildAt(b);
                cc.setChecked(true);
            }
        }

        RadioGroup radioGroup2 = (RadioGroup) findViewById(R.id.RadioGroup02);
        radioGroup2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                RadioButton radioButton = (RadioButton) findViewById(radioGroup
                        .getCheckedRadioButtonId());

                cameraType = (String) radioButton.getTag();

            }
        });

        // Restores the camera choice from two children, comparing the stored value with each
        // child's tag as a string.
        for(int c=0;c<2;c++){
            View ag1  =radioGroup2.getChildAt(c);
            Object type=ag1.getTag();
            if(type.equals(Init.getUseFrontCamera(SettingActivity.this))) {
                RadioButton b2 = new RadioButton(SettingActivity.this);
                RadioButton cc=(RadioButton) radioGroup2.getChildAt(c);
                cc.setChecked(true);
            }
        }

        RadioGroup radioGroup3 = (RadioGroup) findViewById(R.id.RadioGroup03);
        radioGroup3.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                RadioButton radioButton = (RadioButton) findViewById(radioGroup
                        .getCheckedRadioButtonId());

            }
        });

        // Marks the child whose tag equals the stored clarity value, searching three children.
        for(int d=0;d<3;d++){
            View ag1  =radioGroup3.getChildAt(d);
            Object type=ag1.getTag();
            if(type.equals(Init.getClarity(SettingActivity.this))) {
                RadioButton b3 = new RadioButton(SettingActivity.this);
                RadioButton cc=(RadioButton) radioGroup3.getChildAt(d);
                cc.setChecked(true);
            }
        }
    }


    /**
     * Returning true lets the options menu be shown, though no items are added to it here.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        return true;
    }

}
