/*
 * Shows a settings screen for an upload interval and a yes/no switch, and saves them through Init.
 * onCreate binds the views via init and fills both labels from the stored values. Tapping either
 * row opens a bottom popup wheel, and confirming it writes the chosen string into tv_te or
 * tv_yesornot. The two TextViews are the only place pending choices are kept, and only the
 * share_save button reads them back and stores them.
 */
package com.calritia.chinaonekey;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calritia.chinaonekey.utils.Init;
import com.calritia.chinaonekey.utils.ToastUtils;
import com.calritia.chinaonekey.view.WPopupWindow;
import com.calritia.chinaonekey.view.WheelView;

public class ShareSetActivity extends Activity implements OnClickListener {

	private Button btn_no;
	private Button btn_yes;

	private RelativeLayout rl_back;

	private Context ctx;

	private RelativeLayout rl_open;
	private RelativeLayout rl_guiji;

	private WheelView wv;
	private PopupWindow pwindow;
	/**
	 * Set to "1" or "0" by the yes/no popup's confirm button; the save path reads tv_yesornot's
	 * text instead.
	 */
	private String she;
	
	private TextView tv_yesornot;
	private TextView tv_te;
	private ImageView share_save;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_shareset);
		ctx = this;
		// init must run before the setText calls below because it assigns tv_te and tv_yesornot;
		// swapping the order would throw NullPointerException.
		init();
		
		// The labels start with the stored values, so saving without opening a popup writes the
		// same values back.
		tv_te.setText(Init.getShareTime(ShareSetActivity.this));
		tv_yesornot.setText(Init.getShareOpen(ShareSetActivity.this));
		
		
		Log.e("默认上传时间",tv_te.getText().toString());
	}

	public void init() {
		share_save = (ImageView)findViewById(R.id.share_save);
		rl_back = (RelativeLayout) findViewById(R.id.rl_back);
		rl_open = (RelativeLayout) findViewById(R.id.rl_open);
		rl_guiji = (RelativeLayout) findViewById(R.id.rl_guiji);

		tv_yesornot = (TextView) findViewById(R.id.tv_yesornot);
		tv_te = (TextView) findViewById(R.id.tv_te);

		rl_back.setOnClickListener(this);
		rl_open.setOnClickListener(this);
		rl_guiji.setOnClickListener(this);
		share_save.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// Writes whatever the two labels show; leaving through rl_back finishes without storing,
		// so popup choices are discarded.
		case R.id.share_save:
			
			Init.setShareTime(tv_te.getText().toString(),ShareSetActivity.this);
			Init.setShareOpen(tv_yesornot.getText().toString(),ShareSetActivity.this);
			ToastUtils.showShort(ShareSetActivity.this, "设置成功");
			finish();
			
			
			break;
		case R.id.rl_back:

			finish();

			break;
		case R.id.rl_open:

			wheelyesornot();

			break;
		case R.id.rl_guiji:

			wheel();

			break;

		default:
			break;
		}

	}

	public void wheel() {

		View vi = LayoutInflater.from(this).inflate(R.layout.wheel_view, null);

		final WheelView picker = (WheelView) vi.findViewById(R.id.wheel);

		// The wheel holds only these four strings, and the confirm button copies the selected one
		// verbatim into tv_te, so a saved share time comes from this set.
		picker.addData("10");
		picker.addData("30");
		picker.addData("60");
		picker.addData("360");
		picker.setCenterItem(4);

		final WPopupWindow popupWindow = new WPopupWindow(vi);
		// This freshly inflated copy of the activity layout is used only as the anchor view for
		// showAtLocation, with the popup at the bottom and zero offsets.
		View mview = LayoutInflater.from(this).inflate(
				R.layout.activity_shareset, null);
		popupWindow.showAtLocation(mview, Gravity.BOTTOM, 0, 0);

		vi.findViewById(R.id.right).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						// The String cast holds because only strings were added to this wheel.
						String item = (String) picker.getCenterItem();

						tv_te.setText(item);
						popupWindow.dismiss();
					}
				});

		vi.findViewById(R.id.left).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				popupWindow.dismiss();
			}
		});
	}

	public void wheelyesornot() {

		View vi_got = LayoutInflater.from(this).inflate(
				R.layout.wheel_yesornot, null);

		final WheelView picke = (WheelView) vi_got
				.findViewById(R.id.wheel_1);

		picke.addData("是");
		picke.addData("否");
		picke.setCenterItem(3);

		final WPopupWindow popupWindow_1 = new WPopupWindow(vi_got);
		View viewfatherq = LayoutInflater.from(this).inflate(
				R.layout.activity_shareset, null);
		popupWindow_1.showAtLocation(viewfatherq, Gravity.BOTTOM, 0, 0);

		vi_got.findViewById(R.id.sure).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						
						String str = (String) picke.getCenterItem();
						
						// Only "是" and "否" update the label and she; any other center item changes
						// nothing, but the popup is still dismissed.
						if(str.equals("是")){
							she = "1";
							tv_yesornot.setText(str);
							Log.e("是", she+"==="+tv_yesornot.getText().toString());
						}else if(str.equals("否")){
							she = "0";
							tv_yesornot.setText(str);
							Log.e("否", she+"==="+tv_yesornot.getText().toString());
						}
						
						
						popupWindow_1.dismiss();
					}
				});

		vi_got.findViewById(R.id.cancel).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						popupWindow_1.dismiss();
					}

				});
	}

	
}
