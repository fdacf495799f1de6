/*
 * Reacts to the chat SDK's incoming-call broadcast that AmapLocationService registers. When a chat
 * user has logged in before and the call type is "video", it opens VideoCallActivity for the
 * caller as an incoming call. It also holds a submit helper that posts a fixed-type report, built
 * from the location stored in Constant, to the ERP server and sends a chat text message when the
 * post succeeds.
 */
package com.calritia.chinaonekey.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.util.EMLog;
import com.calritia.chinaonekey.VideoCallActivity;
import com.calritia.chinaonekey.tools.Constant;
import com.calritia.chinaonekey.tools.MyLog;
import com.calritia.chinaonekey.tools.base.DbUtil;
import com.calritia.chinaonekey.tools.okhttp.HttpUtils;
import com.calritia.chinaonekey.tools.okhttp.OKRequestCallback;
import com.calritia.chinaonekey.tools.okhttp.OkHttpManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 来电接收
 *
 */
public class CallReceiver extends BroadcastReceiver{

    @Override
    public void onReceive(Context context, Intent intent) {
        //if there's no currently logged in user, ignore the call
        if (!EMClient.getInstance().isLoggedInBefore()) {
            // Calls that arrive with no previously logged-in chat user are dropped before any
            // extras are read.
            return;
        }
        String from = intent.getStringExtra("from");
        String type = intent.getStringExtra("type");
        MyLog.e("~~~~~~~~~~CallReceiver~~~~~~~~~from~~~"+from+"~~type~~"+type);
        // Only "video" starts an activity; any other type, including null, falls through to the
        // debug log. FLAG_ACTIVITY_NEW_TASK is needed because a receiver's context is not an
        // activity.
        if("video".equals(type)){
            //start video call activity
            context.startActivity(new Intent(context, VideoCallActivity.class).putExtra("username", from)
                    .putExtra("isComingCall", true).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
        EMLog.d("CallReceiver", "app received a incoming call");
    }
    private void submit() {
        String url = HttpUtils.erp_url + "/InfoQuestion/insert";
        Map<String, Object> map=new HashMap<>();
        map.put("type","5099");
        map.put("images","");
        // Takes the last coordinates that AmapLocationService's callback stored in the shared
        // Constant fields.
        map.put("gps1", Constant.longitude);
        map.put("gps2", Constant.latitude);
        map.put("staffId","131148");
        map.put("points","");
        // The position field is the stored address with the user id appended directly.
        map.put("position", Constant.position+ DbUtil.getUser().getUserId());
        map.put("desciption","实时");
        map.put("pose","");
        String params = new Gson().toJson(map);
        OkHttpManager.getInstance().postJson(url, params, new OKRequestCallback() {
            @Override
            public void onSuccess(String result) {
                // Runs only after the post succeeds; a failure is logged and no message is sent.
                EMMessage message = EMMessage.createTxtSendMessage("新信息", "example_user01");
                //发送消息
                EMClient.getInstance().chatManager().sendMessage(message);
            }
            @Override
            public void onFailure(int code, Exception e) {
                MyLog.exception("submit--",e);
            }
        });
    }
}
