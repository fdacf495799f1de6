/*
 * Screen for making a post on the square: it reads content, a semicolon-separated pic list and a
 * type from the extras, and for type 2 (video) it makes a thumbnail whose PNG path replaces pic.
 * initDatas runs after the thumbnail step, so it can split the generated path into photos. The
 * send button passes photos to SquarePublishService once and closes the screen, while the hardware
 * back key is ignored.
 */
package com.calritia.chinaonekey;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calritia.chinaonekey.basic.BaseActivity;
import com.calritia.chinaonekey.service.SquarePublishService;
import com.calritia.chinaonekey.tools.FileUtil;
import com.calritia.chinaonekey.tools.MyLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 广场-发布activity
 */
public class SquarePublishActivity extends BaseActivity implements View.OnClickListener{
    private SquarePublishActivity act;
    private LocalBroadcastManager lbm;
    private LinearLayout backL,sendL;

    private String content,pic;
    private int type = 0, editTextLength = 0;//2：视频
    private TextView send,keyboardL;
    /**
     * True once a post has been handed to the service; it blocks a second send and the back
     * button.
     */
    private boolean sendState;
    private String videoFile, videoFileName;
    private static String[] needPermissions = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};

    /**
     * Request codes matching the 100 and 101 cases in onActivityResult.
     */
    private static int AT_REQUEST_CODE=100;
    private static int TOPIC_REQUEST_CODE=101;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_square_publish);
        act=this;
        Bundle bundle=getIntent().getExtras();
        // Without extras every field keeps its default, so type stays 0.
        if(bundle!=null){
            content=bundle.getString("content");
            pic=bundle.getString("pic");
            type=bundle.getInt("type");
            MyLog.e("====1=====" + pic + "==" + type);
        }


        //拍摄视频
        if (type == 2) {
            videoFile = bundle.getString("videoFile");
            int width = bundle.getInt("width");
            int height = bundle.getInt("height");
            getVideoThumbnail(videoFile, width / 2, height / 2);
        }

        MyLog.e("====2=====" + pic + "==" + type);

        // Must run after the thumbnail step so that a generated pic path reaches photos.
        initView();
        initDatas();
    }

    private void initView(){
        backL=(LinearLayout)findView(R.id.backL);
        backL.setOnClickListener(act);

        sendL=(LinearLayout)findView(R.id.sendL);
        sendL.setOnClickListener(act);
        send=(TextView)findView(R.id.send);
        keyboardL=(TextView)findViewById(R.id.keyboardL);
    }

    @Override
    public void onClick(View v) {
        // Clicks are dispatched by view id; only backL and sendL are registered in initView.
        switch (v.getId()){
            case R.id.backL:
                onBack();
                break;
            case R.id.sendL:
                // Posting happens only once; sendState is set while sending. The service receives the photo list
                // with retweentId 0, and this screen closes immediately.
                if (!sendState) {
                    sendState = true;
                    Intent intent = new Intent(act, SquarePublishService.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("retweentId", 0);
                    bundle.putStringArrayList("photos", photos);
                    intent.putExtras(bundle);
                    startService(intent);
                    finish();
                }
                break;
        }

    }

    private void initDatas() {
        if (content != null) {
            String content1 = "";
            if (!"".equals(content)) {
                content1=content;
            }
        }


        MyLog.e("=====result==pic===="+pic);
        // pic is split on ';' and added to photos, for example "a.jpg;b.jpg" adds two entries; a
        // single path gives one.
        if (pic != null && !"".equals(pic)) {
            List<String> picList = Arrays.asList(pic.split(";"));
            MyLog.e("=====result======"+picList.size());
            photos.addAll(picList);
        }
    }

    /**
     * Back does nothing while a send is in progress.
     */
    private void onBack(){
        if (!sendState) {
            finish();
        }
    }
    /**
     * Image paths sent to the service under the key "photos".
     */
    ArrayList<String> photos = new ArrayList<String>();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        MyLog.e("---------------onActivityResult-------------------"+requestCode+"+="+resultCode);
        switch(requestCode){
            case 233:
                break;
            case 100:
                // The extras are read only when a result intent is present and holds the expected
                // key.
                if (data != null && data.getExtras().getString("username") != null) {
                    String str = data.getExtras().getString("username");
                }
                break;
            case 101:
                if (data != null && data.getExtras().getString("topicName") != null) {
                    String str = data.getExtras().getString("topicName");
                }

        }
    }

    /**
     * 获取视频缩图
     * @param videoPath 视频文件
     * @param width 缩图宽度
     * @param height 缩图高度
     * @return 缩图
     */
    private Bitmap getVideoThumbnail(String videoPath, int width, int height){
        MyLog.e("=======getVideoThumbnail========="+width+"="+height);
        Bitmap bitmap = null;
        try {
            bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Video.Thumbnails.MINI_KIND);// 获取视频缩图
            bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);// 获取缩小后适合的图片大小
            saveBitmap(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
            MyLog.exception("", e);
        }
        return bitmap;
    }

    /**
     * 保存缩图文件
     * @param bitmap 缩图
     */
    public void saveBitmap(Bitmap bitmap) {
        String filePath = FileUtil.SHORT_VIDEO + "/" + FileUtil.randomFileName() + ".png";
        File file = new File(filePath);
        // Missing parent directories are created before the PNG is written.
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        FileOutputStream outputStream =null;
        try {
            outputStream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 90,outputStream);
            outputStream.flush();
            outputStream.close();
            // pic is replaced only after a successful write; if writing fails, the value from the
            // extras is kept.
            pic=filePath;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }



    /**
     * The hardware back key is suppressed, so only backL, through onBack, closes the screen
     * without sending.
     */
    @Override
    public void onBackPressed() {
        //屏蔽返回键
    }
}
