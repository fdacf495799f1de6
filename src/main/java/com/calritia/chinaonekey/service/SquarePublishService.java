/*
 * Uploads a list of image files one at a time, then stops itself. The start intent supplies file
 * paths under "photos". The handler takes the next path, advances index and uploads the file on a
 * new thread through PictureUpload2OssUtil. The success callback records the returned name and the
 * image size in images, then posts UPLOAD_IMG again to continue. Once index passes the last photo,
 * or when there were no photos at all, uploadContent stops the service; any failed upload stops it
 * too.
 */
package com.calritia.chinaonekey.service;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.calritia.chinaonekey.oss.PictureUpload2OssUtil;
import com.calritia.chinaonekey.tools.MyLog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SquarePublishService extends Service {

    public static final int UPLOAD_OK = 1;
    public static final int UPLOAD_FAIL = 2;
    public static final int STOP_SERVICE = 3;
    public static final int UPLOAD_IMG = 4;
    public static final int UPLOAD_CONTENT = 5;
    /**
     * Position of the next photo to upload. Only the handler advances it, so each path is taken
     * once.
     */
    private int index = 0;
    private ArrayList<String> photos = new ArrayList<>();
    /**
     * Grows by one map per successful upload, in list order, because the next upload starts only
     * after the previous one succeeds.
     */
    private List<Map<String, Object>> images = new ArrayList<>();
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        photos = intent.getExtras().getStringArrayList("photos");
        // A null or empty list skips the image step and goes straight to UPLOAD_CONTENT.
        if (photos != null && photos.size() > 0) {//先传图片
            Message msg = new Message();
            msg.what = UPLOAD_IMG;
            handler.sendMessage(msg);
        }else{//直接传内容
            Message msg = new Message();
            msg.what = UPLOAD_CONTENT;
            handler.sendMessage(msg);
        }
        // START_NOT_STICKY means a killed service is not recreated, so an interrupted batch is not
        // resumed.
        return START_NOT_STICKY;
    }

    @Override
    public void onCreate() {
        MyLog.e("SquarePublishService", "onCreate");
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        MyLog.e("SquarePublishService", "onDestroy");
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        MyLog.e("SquarePublishService", "onBind");
        return null;
    }

    /**
     * The no-argument Handler binds to the looper of the creating thread, the main thread for a
     * service, so handleMessage always runs there.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPLOAD_IMG:
                    // For example, with three photos the messages take index 0, 1 and 2 in turn;
                    // the fourth UPLOAD_IMG sees index 3 >= 3 and finishes.
                    if(index>=photos.size()){//文件传完
                        uploadContent();
                    }else {
                        // The upload runs off the handler thread. index moves forward before
                        // the upload starts.
                        final String filePath = photos.get(index);
                        index++;
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                uploadImg(filePath);
                            }
                        }).start();
                        break;
                    }
                    break;
                case UPLOAD_CONTENT:
                    uploadContent();
                    break;
                // Success and failure both end the service the same way.
                case UPLOAD_OK:
                    stopService();
                    break;
                case UPLOAD_FAIL:
                    stopService();
                    break;
            }
        }
    };

    private void uploadContent(){
        stopService();
    }
    private void uploadImg(String filePath){
        final File file = new File(filePath);
        // Success posts UPLOAD_IMG to the handler to start the next file. Failure posts
        // UPLOAD_FAIL, which stops the service, so the remaining photos are never tried.
        PictureUpload2OssUtil.getInstance().onUpload(file.getPath(), new PictureUpload2OssUtil.PictureUploadCallback() {
            @Override
            public void successCallback(boolean ok, String fileName) {
                // Width and height are read from the local file, not from the uploaded copy.
                int array []= getImageWidthHeight(file.getPath());
                Map<String, Object> image_map = new HashMap<>();
                image_map.put("filename", fileName);
                image_map.put("width", array[0]);
                image_map.put("height", array[1]);
                images.add(image_map);
                Message msg = new Message();
                msg.what = UPLOAD_IMG;
                handler.sendMessage(msg);
            }
            @Override
            public void failureCallback(boolean ok, String fileName) {
                uploadFail();
            }
        });

    }
    /**
     * 获取图片的宽和高，并不是把图片读入内存中
     */
    public static int[] getImageWidthHeight(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // If the file cannot be decoded, BitmapFactory sets outWidth and outHeight to -1, so the
        // caller receives -1 for both.
        options.inJustDecodeBounds = true;// 不去读图片，仅获取图片尺寸
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);// 此时返回null
        MyLog.e("======getImageWidthHeight======="+bitmap);
        int[] wh = new int[2];
        wh[0] = options.outWidth;
        wh[1] = options.outHeight;
        return wh;
    }
    private void uploadFail(){
        Message msg = new Message();
        msg.what = UPLOAD_FAIL;
        handler.sendMessage(msg);
    }
    private void stopService(){
        // stopSelf without a start id stops the service even if newer start commands arrived.
        this.stopSelf();
    }
    private void sendMsg(String msg){
    }
}
