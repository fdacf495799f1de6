package com.calritia.chinaonekey.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.calritia.chinaonekey.eventbus.EventBusClass;

import org.greenrobot.eventbus.EventBus;

/**
 * 极光推送接收：自定义消息或通知的附加字段（JPushBean 的 json：type、aid、tel）以 "JPush_over" 转给各界面
 */
public class JPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())
                || JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            EventBusClass event = EventBusClass.getInstance();
            event.setTAG("JPush_over");
            event.setSdata(intent.getStringExtra(JPushInterface.EXTRA_EXTRA));
            EventBus.getDefault().post(event);
        }
    }
}
