package com.calritia.chinaonekey;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.calritia.chinaonekey.bean.RescueTeam;
import com.calritia.chinaonekey.utils.FastJsonUtil;
import com.calritia.chinaonekey.utils.Init;
import com.calritia.chinaonekey.utils.ToastUtils;

import java.util.List;

/**
 * 公益救援：按救援类型找本地区的救援队电话并拨打。
 * 救援队列表来自 Init.getSOSPhoneList，先找本区县，再找市、省、全国（000000），都没有拨 110
 */
public class WelfareRescueActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welfare_rescue);
        setTitle(R.string.welfare_rescue_title);
        hidebtn_right();
        // 布局与救援选择页共用，这里没有倒计时
        ((TextView) findViewById(R.id.textView1)).setVisibility(View.GONE);
        findViewById(R.id.llt_rescue_other).setOnClickListener(this);
        findViewById(R.id.llt_rescue_car).setOnClickListener(this);
        findViewById(R.id.llt_rescue_motain).setOnClickListener(this);
        findViewById(R.id.llt_rescue_water).setOnClickListener(this);
        findViewById(R.id.llt_rescue_city).setOnClickListener(this);
        findViewById(R.id.llt_rescue_nature).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llt_rescue_other: // 其他
                call("1");
                break;
            case R.id.llt_rescue_motain: // 登山
                call("2");
                break;
            case R.id.llt_rescue_water: // 水上
                call("3");
                break;
            case R.id.llt_rescue_car: // 车祸
                call("4");
                break;
            case R.id.llt_rescue_city: // 城市
                call("5");
                break;
            case R.id.llt_rescue_nature:
                call("6");
                break;
        }
    }

    private void call(String rescueType) {
        RescueTeam team = findTeam(rescueType);
        String phone = "110";
        if (team != null) {
            phone = team.getPhoneNumber();
            ToastUtils.showShort(this, team.getRescueName());
        }
        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }

    private RescueTeam findTeam(String rescueType) {
        List<RescueTeam> teams = FastJsonUtil.stringToList(Init.getSOSPhoneList(this), RescueTeam.class);
        if (teams == null) {
            return null;
        }
        String ad = Init.getAdCode(this);
        String[] codes = ad.length() == 6
                ? new String[]{ad, ad.substring(0, 4) + "00", ad.substring(0, 2) + "0000", "000000"}
                : new String[]{"000000"};
        for (String code : codes) {
            for (RescueTeam team : teams) {
                if (rescueType.equals(team.getRescueType()) && code.equals(team.getAdministrativeCode())) {
                    return team;
                }
            }
        }
        return null;
    }
}
