/*
 * Runs a province → city → district picker inside one activity and returns the choice to its
 * caller. Each AreaFragment level reports the tapped row to onFragmentInteraction. That method
 * queries the local district database for the next level's rows and, if there are any, hides the
 * current fragment and adds a new AreaFragment on the back stack. The chosen names build up in
 * mapSelect and go back as the "addressInfo" result extra once a level has no children or a
 * district is picked.
 */
package com.calritia.chinaonekey.basic.areaselect;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calritia.chinaonekey.R;
import com.calritia.chinaonekey.application.MyApplication;
import com.calritia.chinaonekey.tools.FileUtil;
import com.calritia.chinaonekey.tools.MyLog;
import com.calritia.chinaonekey.tools.base.DbUtil;

import java.io.PrintWriter;
import java.io.Serializable;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 三级联动地址选择
 */
public class AreaSelectActivity extends FragmentActivity implements AreaFragment.OnFragmentInteractionListener,View.OnClickListener {
    private AreaSelectActivity act;
    private LinearLayout backL;
    private TextView headTitle;

    private Fragment oneFragment;
    private Fragment twoFragment;
    /**
     * Holds the chosen names under provName, cityName and districtName. It is cleared each time a
     * province is picked, so going back and choosing another province does not keep an old city or
     * district.
     */
    private Map mapSelect = new HashMap();

    private int level;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_area_select);

        act = AreaSelectActivity.this;

        View header = findViewById(R.id.header);
        backL = (LinearLayout) header.findViewById(R.id.backL);
        backL.setOnClickListener(act);
        headTitle = (TextView) header.findViewById(R.id.title);
        headTitle.setText("选择地区");

        // The first level starts with id 0 and level 1. Deeper levels are added in
        // onFragmentInteraction rather than replaced, so the back stack can restore the earlier
        // ones.
        oneFragment = AreaFragment.newInstance(0,1);
        getSupportFragmentManager().beginTransaction().replace(R.id.content, oneFragment).commit();
    }

    @Override
    public void onClick(View v) {
        if(v.equals(backL)){
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home){  //点击按钮返回上一级或finish activity
            FragmentManager fm = getSupportFragmentManager();
            if (fm.getBackStackEntryCount() > 0){
                fm.popBackStack();  //弹出fragment栈顶
            }else{
                finish();
            }
        }
        // Returns true for every menu item, not just home.
        return true;
    }

    /**
     * m is the tapped row map, read by its upper-case keys ID and NAME. level is the level of the
     * fragment that was tapped: 1 for province, 2 for city, 3 for district.
     */
    @Override
    public void onFragmentInteraction(Map m,int level){
        if(m == null){
            return;
        }

        List<Map<String,Object>> list = new ArrayList<>();
        int id = Integer.parseInt(String.valueOf(m.get("ID")));
        try {
            DbUtil db = null;
            MyLog.e("cityinfo-level",""+level);
            String sql = "";
            db = new DbUtil(MyApplication.getContext(), FileUtil.DISTRICT_DB_NAME);
            // Level 1 loads the cities of the picked province and level 2 the districts of the
            // picked city. At level 3 sql stays empty, so no query runs and list stays empty.
            if(level == 1){
                sql = "select * from city where province_id = " + id;
            }
            if(level == 2){
                sql = "select * from district where city_id = " + id;
            }
            if(!"".equals(sql)) {
                list = db.getListBySqlToUpperCase(sql);
            }
        } catch (Exception e) {
            e.printStackTrace();
            StringWriter errors = new StringWriter();
            e.printStackTrace(new PrintWriter(errors, true));
            MyLog.e("error===========", errors.toString());
        }
        FragmentTransaction transactions = getSupportFragmentManager().beginTransaction();
        switch(level){
            case 1:
                mapSelect.clear();
                mapSelect.put("provName",m.get("NAME"));
                // Example: a province whose id matches no city rows yields an empty list, so the
                // result holds only provName and the picker closes at once.
                if (list == null || list.size() == 0) {
                    //没有二级数据时，直接返回选择结果
                    Intent back = new Intent();
                    back.putExtra("addressInfo", (Serializable) mapSelect);
                    setResult(RESULT_OK, back);
                    finish();
                    return;
                } else {
                    // Hiding instead of removing keeps the province list alive, and addToBackStack
                    // lets popBackStack show it again.
                    transactions.hide(oneFragment);
                    twoFragment = AreaFragment.newInstance(id, 2);
                    transactions.add(R.id.content, twoFragment).addToBackStack(null).commit();
                }
                break;
            case 2:
                mapSelect.put("cityName",m.get("NAME"));

                if (list == null || list.size() == 0) {
                    //没有三级数据时，直接返回选择结果
                    Intent back = new Intent();
                    back.putExtra("addressInfo", (Serializable) mapSelect);
                    setResult(RESULT_OK, back);
                    finish();
                    return;
                } else {
                    // twoFragment is the city level saved at level 1. The district fragment is not
                    // kept in a field because nothing hides it later.
                    transactions.hide(twoFragment);
                    Fragment fragment = AreaFragment.newInstance(id, 3);
                    transactions.add(R.id.content, fragment).addToBackStack(null).commit();
                }
                break;
            case 3:
                try {
                    // A district pick always ends the picker, and by now the map holds all three
                    // names.
                    mapSelect.put("districtName", m.get("NAME"));
                    Intent back = new Intent();
                    back.putExtra("addressInfo", (Serializable) mapSelect);
                    setResult(RESULT_OK,back);
                    finish();
                    return;
                }catch (Exception e) {
                    e.printStackTrace();
                    StringWriter errors = new StringWriter();
                    e.printStackTrace(new PrintWriter(errors, true));
                    MyLog.e("onFragmentInteraction-error===========", errors.toString());
                }
                break;
            default:
                break;
        }
    }

}
