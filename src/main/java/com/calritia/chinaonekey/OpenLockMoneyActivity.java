/*
 * A screen of tappable lock-type rows: tapping a row stores a code string in the static dct and
 * opens a bottom popup offering photo, video or cancel. The photo path launches the camera with a
 * timestamped output file on external storage, and the video path launches the recorder with a
 * 30-second limit. When a capture returns OK, onActivityResult Base64-encodes the result into a
 * one-item map list and appends a Document to Jianli.docList, then opens AfterPictureActivity.
 * Name_image and Name_vedio are chosen before the capture starts and read again when the result
 * arrives, so they are saved in the instance state.
 */
package com.calritia.chinaonekey;

import Decoder.BASE64Encoder;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.calritia.chinaonekey.entity.Document;
import com.calritia.chinaonekey.utils.ImageThumbnail;
import com.calritia.chinaonekey.utils.Init;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OpenLockMoneyActivity extends Activity implements OnClickListener {
	private RelativeLayout door_lock_rl;
	private RelativeLayout juan_lock_rl;
	private RelativeLayout boli_lock_rl;
	private RelativeLayout che_lock_rl;
	private RelativeLayout indoor_lock_rl;
	private RelativeLayout chejia_5;
	private RelativeLayout chejia_4;
	private RelativeLayout chejia_3;
	private RelativeLayout chejia_2;
	private RelativeLayout chejia_1;
	private RelativeLayout atm_lock;
	private RelativeLayout jinkumen_lock;
	private RelativeLayout jixiebaoxian_rl;
	private RelativeLayout dianzibaoxian_rl;
	private ScrollView scrollview;
	private Context ctx;
	private PopupWindow pop;
	private Button paizhao, shipin, qvxiao;
	private String Name_image;
	/**
	 * Request code for the camera intent, matched by the PICTURE_TAKE case in onActivityResult.
	 */
	private static final int PICTURE_TAKE = 1;
	public static List<Map<String, String>> list_picture;
	public static Bitmap bitImg;// 保存拍照图片Bitmap
	public static Bitmap bitmap;// 压缩后的图片
	/**
	 * Used both as the request code for the video intent and as the value passed for
	 * EXTRA_VIDEO_QUALITY.
	 */
	private static final int VIDEO_0 = 0;
	private static final int VIDEO_1 = 1;
	private String Name_vedio;
	public static Bitmap bitVideo;
	public static File file_vedio;
	public static List<Map<String, String>> list_vedio;
	private LinearLayout ln_money_quxiao;
	public static Uri uri;
	public static String filePath;
	public static String data_vedio;
	public static String i;
	/**
	 * Set by onClick to a per-row code string just before showPop; public static, so it keeps the
	 * last tapped row's value across instances.
	 */
	public static String dct;
	public static File temp;
	/**
	 * Seventeen digits (year, month, day, hour, minute, second, millisecond) used as the filename
	 * prefix; "hh" is the 12-hour clock, so it runs 01 to 12.
	 */
	public static SimpleDateFormat sdf2 = new SimpleDateFormat(
			"yyyyMMddhhmmssSSS");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Non-null only when the activity is recreated, for example while the camera app was in
		// front, so the chosen file names survive until onActivityResult reads them.
		if (savedInstanceState != null) {
			Name_image = savedInstanceState.getString("Name_image");
			Name_vedio = savedInstanceState.getString("Name_vedio");
		}
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_openlock_money);
		ctx = OpenLockMoneyActivity.this;
		// Must run before the focus calls below, because ln_money_quxiao is assigned inside init.
		init();
		// 清除焦点
		ln_money_quxiao.setFocusable(true);
		// Giving focus to the cancel row at start keeps focus away from the other rows.
		ln_money_quxiao.setFocusableInTouchMode(true);
		ln_money_quxiao.requestFocus();
		ln_money_quxiao.requestFocusFromTouch();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("Name_image", Name_image);
		outState.putString("Name_vedio", Name_vedio);
	}

	public void init() {
		scrollview = (ScrollView) findViewById(R.id.scrollview_view_openlockmoney);
		// Returning false leaves the touch to the ScrollView's own scrolling; the getAction result
		// is discarded.
		scrollview.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				event.getAction();
				return false;
			}
		});

		ln_money_quxiao = (LinearLayout) findViewById(R.id.ln_money_quxiao);// 取消
		door_lock_rl = (RelativeLayout) findViewById(R.id.door_lock_rl);// 房门及柜门
		juan_lock_rl = (RelativeLayout) findViewById(R.id.juan_lock_rl);// 卷帘门
		boli_lock_rl = (RelativeLayout) findViewById(R.id.boli_lock_rl);// 玻璃门及窗户
		che_lock_rl = (RelativeLayout) findViewById(R.id.che_lock_rl);// 车锁
		indoor_lock_rl = (RelativeLayout) findViewById(R.id.indoor_lock_rl);// 室内追访（非法入侵）
		chejia_5 = (RelativeLayout) findViewById(R.id.chejia_5);
		chejia_4 = (RelativeLayout) findViewById(R.id.chejia_4);
		chejia_3 = (RelativeLayout) findViewById(R.id.chejia_3);
		chejia_2 = (RelativeLayout) findViewById(R.id.chejia_2);
		chejia_1 = (RelativeLayout) findViewById(R.id.chejia_1);
		atm_lock = (RelativeLayout) findViewById(R.id.atm_lock);// ATM
		jinkumen_lock = (RelativeLayout) findViewById(R.id.jinkumen_lock);// 金库门
		jixiebaoxian_rl = (RelativeLayout) findViewById(R.id.jixiebaoxian_rl);// 机械保险柜
		dianzibaoxian_rl = (RelativeLayout) findViewById(R.id.dianzibaoxian_rl);// 电子保险柜
		// All fifteen rows share this activity as listener, so onClick dispatches on the view id.
		ln_money_quxiao.setOnClickListener(this);
		door_lock_rl.setOnClickListener(this);
		juan_lock_rl.setOnClickListener(this);
		boli_lock_rl.setOnClickListener(this);
		che_lock_rl.setOnClickListener(this);
		indoor_lock_rl.setOnClickListener(this);
		chejia_5.setOnClickListener(this);
		chejia_4.setOnClickListener(this);
		chejia_3.setOnClickListener(this);
		chejia_2.setOnClickListener(this);
		chejia_1.setOnClickListener(this);
		atm_lock.setOnClickListener(this);
		jinkumen_lock.setOnClickListener(this);
		jixiebaoxian_rl.setOnClickListener(this);
		dianzibaoxian_rl.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Cancel finishes the activity; every other row sets dct and opens the same popup. For
		// example, tapping the ATM row gives dct "13".
		switch (v.getId()) {
		case R.id.ln_money_quxiao:
			finish();
			break;
		case R.id.door_lock_rl:
			dct = "1";
			showPop();
			break;
		case R.id.juan_lock_rl:
			dct = "3";
			showPop();
			break;
		case R.id.boli_lock_rl:
			dct = "4";
			showPop();
			break;
		case R.id.che_lock_rl:
			dct = "5";
			showPop();
			break;
		case R.id.indoor_lock_rl:
			dct = "2";
			showPop();
			break;
		case R.id.chejia_5:
			dct = "6";
			showPop();
			break;
		case R.id.chejia_4:
			dct = "7";
			showPop();
			break;
		case R.id.chejia_3:
			dct = "8";
			showPop();
			break;
		case R.id.chejia_2:
			dct = "9";
			showPop();
			break;
		case R.id.chejia_1:
			dct = "10";
			showPop();
			break;
		case R.id.atm_lock:
			dct = "13";
			showPop();
			break;
		case R.id.jinkumen_lock:
			dct = "14";
			showPop();
			break;
		case R.id.jixiebaoxian_rl:
			dct = "11";
			showPop();
			break;
		case R.id.dianzibaoxian_rl:
			dct = "12";
			showPop();
			break;
		}
	}

	private void showPop() {
		// A new popup is inflated on every tap; the true argument makes it focusable, and the
		// dismiss listener restores full window alpha however it closes.
		View view = LayoutInflater.from(this).inflate(
				R.layout.click_imageview_takepicture, null);
		pop = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, true);
		pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1.0f;
				getWindow().setAttributes(lp);
			}
		});

		WindowManager.LayoutParams params = getWindow().getAttributes();
		// Dims the activity window to 60% opacity while the popup is showing.
		params.alpha = 0.6f;
		getWindow().setAttributes(params);

		// This freshly inflated layout serves only as the anchor for showAtLocation, which places
		// the popup at the bottom edge with zero offsets.
		View rootView = LayoutInflater.from(this).inflate(
				R.layout.activity_openlock_money,
				null);
		pop.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
		paizhao = (Button) view.findViewById(R.id.btn_paizhao);
		shipin = (Button) view.findViewById(R.id.btn_shipin);
		qvxiao = (Button) view.findViewById(R.id.btn_qvxiao);
		paizhao.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				pop.dismiss();
				// 让其背景变正常
				WindowManager.LayoutParams params = getWindow().getAttributes();
				params.alpha = 1.0f;
				getWindow().setAttributes(params);
				// The name is the timestamp, then "image", then the value from
				// Init.getPhoneNumber, then ".jpg", e.g. "<17 digits>image<number>.jpg".
				Name_image = sdf2.format(new Date())
						+ "image"
						+ Init.getPhoneNumber(ctx) + ".jpg";
				// 调用相机
				Intent intent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				// 指定调用相机拍照后照片的存储路径
				intent.putExtra(
						MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(new File(Environment
								.getExternalStorageDirectory(), Name_image)));
				// EXTRA_OUTPUT makes the camera write the full-size photo to that file; the
				// PICTURE_TAKE branch reads it back by rebuilding the same path from Name_image.
				startActivityForResult(intent, PICTURE_TAKE);
			}
		});
		shipin.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				pop.dismiss();
				WindowManager.LayoutParams params = getWindow().getAttributes();
				params.alpha = 1.0f;
				getWindow().setAttributes(params);
				// This name goes only into the map's "fn" and the Document; the recorder intent is
				// given no output path, so the file location comes back through the result Uri.
				Name_vedio = sdf2.format(new Date())
						+ "video"
						+ Init.getPhoneNumber(ctx) + ".mp4";
				Intent intent = new Intent(
						MediaStore.ACTION_VIDEO_CAPTURE);
				// 设置质量
				intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, VIDEO_0);
				// 设置最大时长：秒
				intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 30);
				// Request code VIDEO_0 routes the result to the first case of onActivityResult.
				startActivityForResult(intent, VIDEO_0);
			}
		});
		qvxiao.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				pop.dismiss();
				// 让其背景变正常
				WindowManager.LayoutParams params = getWindow().getAttributes();
				params.alpha = 1.0f;
				getWindow().setAttributes(params);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or failed capture returns here, so no list, Document or navigation change
		// happens.
		if (resultCode != RESULT_OK)
			return;
		switch (requestCode) {
		case VIDEO_0:
			// The same Uri is also stored in SelectType_locksafe_Activity.uri.
			uri = SelectType_locksafe_Activity.uri = data.getData();
			// 获得缩略图
			ContentResolver cr = getContentResolver();
			Cursor cursor = cr.query(uri, null, null, null, null);
			// With no row for the Uri there is no id or path, so the branch returns without adding
			// anything.
			if (cursor == null || !cursor.moveToFirst()) {
				if (cursor != null)
					cursor.close();
				return;
			}
			// The _ID column feeds the thumbnail lookup, and the DATA column gives the file path
			// that is then read in full.
			int id = cursor
					.getInt(cursor.getColumnIndex(MediaStore.Video.Media._ID));
			Jianli.filePath = cursor.getString(cursor
					.getColumnIndex(MediaStore.MediaColumns.DATA));
			cursor.close();
			Jianli.bitVideo = MediaStore.Video.Thumbnails.getThumbnail(
					getContentResolver(), id,
					MediaStore.Video.Thumbnails.MICRO_KIND, null);
			file_vedio = new File(Jianli.filePath);
			try {
				FileInputStream input = new FileInputStream(file_vedio);
				ByteArrayOutputStream output = new ByteArrayOutputStream();
				// The buffer is sized from available(); the loop still appends each chunk until
				// read returns -1, so the whole file ends up in output.
				byte[] buffer = new byte[input.available()];
				int len = 0;
				while ((len = input.read(buffer)) != -1) {
					output.write(buffer, 0, len);
				}
				input.close();
				output.flush();
				output.close();
				// With Base64.DEFAULT the output is wrapped with line breaks.
				data_vedio = Base64.encodeToString(output.toByteArray(),
						Base64.DEFAULT);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				return;
			} catch (IOException e) {
				e.printStackTrace();
				return;
			}
			// 视频集合
			Jianli.list_vedio = new ArrayList<Map<String, String>>();

			Map<String, String> map = new HashMap<String, String>();
			map.put("fn", Name_vedio);
			map.put("ft", "1");
			map.put("fb", data_vedio);

			Jianli.list_vedio.add(map);
			cursor.close();
			// 保存必要参数
			Document document = new Document();
			document.setIsPic(false);
			document.setVideoName(Name_vedio);
			document.setVideoThu(Jianli.bitVideo);
			document.setVideoPath(Jianli.filePath);
			Jianli.docList.add(document);
			// 拍摄成功，跳转页面
			Intent intent = new Intent();
			intent.setClass(ctx, AfterPictureActivity.class);
			startActivity(intent);
			break;
		case PICTURE_TAKE:
			// 保存取得的图片
			Jianli.temp = new File(Environment.getExternalStorageDirectory() + "/"
					+ Name_image);
			ContentResolver cResolver = this.getContentResolver();
			try {
				InputStream in = cResolver
						.openInputStream(Uri.fromFile(Jianli.temp));
				try {
					bitImg = BitmapFactory.decodeStream(in);
				} finally {
					in.close();
				}
			} catch (FileNotFoundException e) {

				e.printStackTrace();
				return;
			} catch (IOException e) {
				// A failure while closing is only logged; the bitmap may already be decoded, and
				// the null check below decides whether to go on.
				e.printStackTrace();
			}
			if (bitImg == null || bitImg.isRecycled())
				return;
			// Both sides are divided by beSpan with integer division; for example, a 4000x3000
			// photo with beSpan 8 is scaled to 500x375.
			int beSpan = ImageThumbnail.reckonThumbnail(bitImg.getWidth(),
					bitImg.getHeight(), 400, 500);
			bitmap = ImageThumbnail.PicZoom(bitImg, bitImg.getWidth() / beSpan,
					bitImg.getHeight() / beSpan);
			ByteArrayOutputStream baos = null;
			byte[] photo = null;
			try {
				baos = new ByteArrayOutputStream();
				// The scaled bitmap, not the original, is compressed at JPEG quality 90.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);
				baos.flush();
				baos.close();
				photo = baos.toByteArray();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Pictures use this Decoder encoder, while videos use android.util.Base64, so the two
			// "fb" strings come from different encoders.
			BASE64Encoder encoder = new BASE64Encoder();
			String d = encoder.encode(photo);

			// 图片集合
			Jianli.list_picture = new ArrayList<Map<String, String>>();

			Map<String, String> map1 = new HashMap<String, String>();
			map1.put("fn", Name_image);
			map1.put("ft", "2");
			map1.put("fb", d);

			Jianli.list_picture.add(map1);

			// 将tempfile拍摄图片bitImg给回收了
			bitImg.recycle();
			Document document2 = new Document();
			document2.setIsPic(true);
			document2.setPicName(Name_image);
			// The path points to the full-size file written by the camera, not to the scaled JPEG
			// that was encoded.
			document2.setPicPath(Environment
					.getExternalStorageDirectory()
					+ "/" + Name_image);
			Jianli.docList.add(document2);
			// 拍摄成功，跳转页面
			Intent pictureIntent = new Intent();
			pictureIntent.setClass(ctx, AfterPictureActivity.class);
			startActivity(pictureIntent);
			break;
		}
	}
}
