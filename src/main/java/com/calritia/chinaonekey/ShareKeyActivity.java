/*
 * Shows a screen with one button that, when tapped, shows a toast and opens a share dialog for a
 * fixed login link with a fixed title, text and image.
 */
package com.calritia.chinaonekey;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;
import com.calritia.chinaonekey.utils.Init;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

public class ShareKeyActivity extends BaseActivity implements View.OnClickListener{
	private Button btnShareKey;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share_keys);
		setTitle("分享钥匙");
		hidebtn_right();
		btnShareKey=(Button)findViewById(R.id.btn_share_key);
		btnShareKey.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		// Only the share button is handled; clicks from any other view fall through the switch.
		switch (v.getId()) {
		case R.id.btn_share_key:
			Toast.makeText(this, "钥匙分享", Toast.LENGTH_SHORT).show();
			showShare();
			break;
		}
	}
    private void showShare() {

		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();

		oks.setSilent(true);
		oks.setTitle("中国一键 不止安全，更懂托付");
		oks.setTitleUrl("http://app-server.example/AlarmWeb/login");
		oks.setText("中国一键");
		oks.setUrl("http://app-server.example/AlarmWeb/login");

		// The image URL is built from Init.VIHI_IMG plus a fixed path.
		oks.setImageUrl(Init.VIHI_IMG + "/moren/logo60.png");

		oks.setSite("sharesdk");
		oks.setSiteUrl("http://sharesdk.cn");
		oks.setDialogMode();
		oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {

            // Adjusts the content per platform: the first name match swaps the image URL for a
            // local path, while the QQ and Wechat matches only log.
            public void onShare(Platform platform,Platform.ShareParams paramsToShare) {

                if ("Alipay".equals(platform.getName())) {
                    paramsToShare.setImageUrl(null);
                    paramsToShare.setImagePath("/sdcard/abc.jpg");
                }else if("QQ".equals(platform.getName())){
					Log.e("===点击了QQ===","11111111111111+");
				}else if("Wechat".equals(platform.getName())){
					Log.e("===点击了微信===","222222222222");
				}
            }
        });
		// In this screen, debug output is turned off and the cache is cleared before the dialog is
		// shown.
		ShareSDK.closeDebug();
		ShareSDK.deleteCache();
		// 启动分享GUI
		oks.show(this);
	}
}
