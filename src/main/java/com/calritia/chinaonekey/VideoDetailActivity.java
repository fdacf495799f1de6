package com.calritia.chinaonekey;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.calritia.chinaonekey.bean.FrSOS;

/**
 * 视频警情详情：与图片详情相同的信息和地图，点击资料区域用播放页播放视频（tfurl）
 */
public class VideoDetailActivity extends PicDetailActivity {

    public static FrSOS frSOS;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        PicDetailActivity.frSOS = frSOS;
        super.onCreate(savedInstanceState);
        findViewById(R.id.im_pic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(VideoDetailActivity.this, PlayVideoActivity.class);
                intent.putExtra("spfburl", frSOS.getTfurl());
                startActivity(intent);
            }
        });
    }
}
