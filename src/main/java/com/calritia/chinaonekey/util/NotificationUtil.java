/*
 * Posts a notification that opens the given intent when tapped, then plays the default
 * notification sound.
 */
package com.calritia.chinaonekey.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;

import com.calritia.chinaonekey.application.MyApplication;

public class NotificationUtil {

    /**
     * 通知
     *
     * @param intent
     */
    public static void notificationMethod(Context context, Intent intent, String title, String content, int requestCode) {
        // A null or empty content posts nothing and plays no sound.
        if (content == null || "".equals(content)) {
            return;
        }
        //获取系统服务
        NotificationManager mManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // requestCode is used both for the PendingIntent and as the notification id. Posting again
        // with the same code replaces the earlier notification, and FLAG_UPDATE_CURRENT updates
        // the existing PendingIntent's extras.
        PendingIntent pit = PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        Notification mNotification = new Notification.Builder(context)
                .setTicker(content)
                .setContentTitle(title)
                .setContentText(content)
                .setContentIntent(pit).getNotification();
        //设置为点击消失
        mNotification.flags |= Notification.FLAG_AUTO_CANCEL;

        // 通知
        mManager.notify(requestCode, mNotification);


        // The sound is played separately through a Ringtone built from the application context; if
        // no default ringtone is found, nothing is played.
        Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Ringtone r = RingtoneManager.getRingtone(MyApplication.getInstance(), notification);
        if (r != null) {
            r.play();
        }

    }
}
