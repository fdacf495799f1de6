/*
 * Uploads one alarm record to the configured server's /postalarm path. The service subscribes to
 * EventBus while it is alive. An event tagged "Record_over" starts a background thread that
 * serializes the static UploadData and posts it. A failed first post triggers exactly one retry.
 * Success, an unparsable reply, or a second failure all end with an event tagged
 * "UploadService_up_over". The public static mUploadData holds the record: this class only reads
 * it and replaces it with an empty UploadData on each start and after a successful reply.
 */
package com.calritia.chinaonekey.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.calritia.chinaonekey.bean.RegisteJsonBean;
import com.calritia.chinaonekey.bean.UploadData;
import com.calritia.chinaonekey.eventbus.EventBusClass;
import com.calritia.chinaonekey.utils.CommonTask_old;
import com.calritia.chinaonekey.utils.FastJsonUtil;
import com.calritia.chinaonekey.utils.Init;

import java.util.Timer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//上传数据service
public class UploadService extends Service {

    /**
     * Prefix of the completion tag, giving "UploadService_up_over".
     */
    private String TAG = "UploadService";

    private Timer mTimer;

    /**
     * Static, so it can be reached without a reference to the service. It is swapped for a new
     * empty UploadData on every start and after each answered upload.
     */
    public static UploadData mUploadData;

    private boolean isconnectrun;//重连线程是否生效

    private boolean eventBusIsRegiste = false;

    /*
    * 检测service状态
    * */
    public static boolean serviceisRun;

    //默认的生命周期回调

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        isconnectrun = false;

        // Stays true from a start command until onDestroy.
        serviceisRun = true;

        // Every start command discards any record set before it, so the record has to be filled
        // after the service has been started.
        mUploadData = new UploadData();

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onCreate() {

        // Registered in onCreate and unregistered in onDestroy, so this instance receives events
        // only while it exists.
        EventBus.getDefault().register(this);// 注册EventBus

        super.onCreate();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);//注销eventbus
        super.onDestroy();

        serviceisRun = false;

        if(null != mTimer){
            mTimer.cancel();
        }
    }

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    /**
     * EventBus calls this on the main thread, so the network call is moved to a new thread. Events
     * with any other tag are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN) //主线程执行
    public void onEventMainThread(EventBusClass mEventBusClass) {

        if (mEventBusClass.getTAG().equals("Record_over")) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    //上传警情信息到服务器
                    postInformation();

                    Log.e("服务","上传警情");
                }
            }).start();
        }

    }

    //发送上传,后台手动发送网络请求
    private void postInfoTwice() {

        //上传报警信息
        String reg_url = "http://" + Init.getIP(UploadService.this) + ":" + Init.getPort(UploadService.this) + "/postalarm";
        // Sends the same request as postInformation one more time. Its failure handler only posts
        // the completion event, so there is no third attempt and the record is not reset.
        Log.e(TAG, reg_url);
        //取出ads字段，先用占位符序列化
        String bast64 = mUploadData.getAds();
        mUploadData.setAds("chinaonekeydata");
        String jsonStr = FastJsonUtil.objectToString(mUploadData);
        Log.i(TAG, jsonStr);
        //json中再把ads字段的值替换回来
        jsonStr = jsonStr.replace("chinaonekeydata", bast64);
        CommonTask_old upload2ServerTask = new CommonTask_old();
        upload2ServerTask.setTaskHandler(new CommonTask_old.CommonTaskHandler_old() {
            @Override
            public void taskSuccessful(String json) {
                Log.i("上传成功", json + "=================json敬请上传结果");
                //上传返回信息，信息要求json格式
                RegisteJsonBean registerState = FastJsonUtil.stringToObject(json, RegisteJsonBean.class);

                // The integer parse only decides whether the early return is taken. Both branches
                // reset the record and post the same completion event.
                try {
                    Integer.valueOf(registerState.getOr());

                } catch (Exception e) {
                    mUploadData = new UploadData();
                    //广播信息更新（上传完成广播）
                    EventBusClass mEventBusClass = EventBusClass.getInstance();
                    mEventBusClass.setTAG(TAG + "_up_over");
                    EventBus.getDefault().post(mEventBusClass);
                    return;
                }

                mUploadData = new UploadData();
                //广播信息更新（上传完成广播）
                EventBusClass mEventBusClass = EventBusClass.getInstance();
                mEventBusClass.setTAG(TAG + "_up_over");
                EventBus.getDefault().post(mEventBusClass);

            }

            @Override
            public void taskFailed() {
                Log.e("===上传失败2222===", "第二次上传失败");
                //广播信息更新
                EventBusClass mEventBusClass = EventBusClass.getInstance();
                mEventBusClass.setTAG(TAG + "_up_over");
                EventBus.getDefault().post(mEventBusClass);
            }
        });
        upload2ServerTask.execute(reg_url, jsonStr);
    }

    //发送上传,后台手动发送网络请求
    public void postInformation() {
        //上传报警信息
        String reg_url = "http://" + Init.getIP(UploadService.this) + ":" + Init.getPort(UploadService.this) + "/postalarm";
        Log.e(TAG, reg_url);
        //取出ads字段，先用占位符序列化
        String bast64 = mUploadData.getAds();
        mUploadData.setAds("chinaonekeydata");
        String jsonStr = FastJsonUtil.objectToString(mUploadData);
        // Puts the field back right after serializing, so the record in memory is unchanged if
        // postInfoTwice has to read it again.
        mUploadData.setAds(bast64);
        //json中再把ads字段的值替换回来
        jsonStr = jsonStr.replace("chinaonekeydata", bast64);
        CommonTask_old upload2ServerTask = new CommonTask_old();
        upload2ServerTask.setTaskHandler(new CommonTask_old.CommonTaskHandler_old() {
            @Override
            public void taskSuccessful(String json) {
                Log.e("上传成功", json + "=================json敬请上传结果");
                //上传返回信息，信息要求json格式
                RegisteJsonBean registerState = FastJsonUtil.stringToObject(json, RegisteJsonBean.class);
                // A reply whose or field is not an integer ends here. So does an empty reply: it
                // parses to a null bean, and the resulting NullPointerException is caught too.
                // Either way the record is reset and the completion event is posted without
                // reading ore.
                try {
                    Integer.valueOf(registerState.getOr());
                } catch (Exception e) {
                    mUploadData = new UploadData();
                    //广播信息更新（上传完成广播）
                    EventBusClass mEventBusClass = EventBusClass.getInstance();
                    mEventBusClass.setTAG(TAG + "_up_over");
                    EventBus.getDefault().post(mEventBusClass);
                    return;
                }
                // ore is only logged and does not change the outcome.
                String ore = registerState.getOre();
                Log.e("上传返回结果", String.valueOf(ore));

                //上传成功后，数据结构置为空等待再次记录数据
                mUploadData = new UploadData();

                //广播信息更新（上传完成广播）
                EventBusClass mEventBusClass = EventBusClass.getInstance();
                mEventBusClass.setTAG(TAG + "_up_over");
                EventBus.getDefault().post(mEventBusClass);
            }

            @Override
            public void taskFailed() {
                // Only this first attempt retries. As an AsyncTask callback, this runs on the main
                // thread.
                Log.e("===上传失败===", "第一次上传失败");
                //第一次上传失败，发送第二次请求
                postInfoTwice();
            }
        });
        // params[0] is the URL and params[1] is the JSON body, which is the order
        // CommonTask_old.doInBackground reads them in.
        upload2ServerTask.execute(reg_url, jsonStr);
    }
}
