/*
 * Offers three lock-service choices and, for repair or replacement, collects a photo or short
 * video through the system camera before moving on to AfterPictureActivity. A click records the
 * chosen service in Jianli.le. It then either opens OpenLockMoneyActivity directly or raises a
 * bottom popup offering photo, video or cancel. The popup builds a timestamped file name and
 * launches the capture intent. onActivityResult reads the captured media, Base64-encodes it into a
 * one-entry fn/ft/fb map, appends a Document to Jianli.docList and starts the next screen. Values
 * pass between these steps through instance and static fields rather than arguments.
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
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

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

public class SelectType_locksafe_Activity extends Activity implements
		View.OnClickListener {
	private Context ctx;
	/**
	 * Built when the photo option is tapped and rebuilt into a path in onActivityResult to find
	 * the file the camera wrote, so it must still hold that name when the result arrives.
	 */
	private String Name_image;
	/**
	 * Built when the video option is tapped, but it is not handed to the camera; it serves only as
	 * the fn name in the upload map and the Document.
	 */
	private String Name_vedio;
	private ImageView imageivew_call_phone;
	private TextView text_my;
	private LinearLayout back;
	private ImageView ib_start_lock;
	private ImageView ib_repair_lock;
	private ImageView ib_change_lock;
	private PopupWindow popupwindow;
	private Button btn_paizhao = null;
	private Button btn_shipin = null;
	private Button btn_qvxiao = null;
	/**
	 * Request codes: video capture is started with the literal 0 and photo capture with 1, while
	 * onActivityResult switches on VIDEO_0 and PICTURE_TAKE, so the literals and these constants
	 * must stay equal.
	 */
	private static final int VIDEO_0 = 0;
	private static final int VIDEO_1 = 1;
	private static final int PICTURE_TAKE = 1;
	public static File file_vedio;
	public static File temp;
	public static Bitmap bitImg;
	public static Bitmap bitmap;
	public static Bitmap bitVideo;
	public static List<Map<String, String>> list_picture; // 存储图片切割之后的字符串的集合
	public static List<Map<String, String>> list_vedio; // 存储视频切割之后的字符串的集合
	public static String data_vedio; // 视频
	public static String le;
	public static String filePath;
	public static Uri uri;
	/**
	 * Seventeen-digit file name prefix: year, month, day, hour on the 12-hour clock (hh), minutes,
	 * seconds and milliseconds; SimpleDateFormat is not thread-safe, so this shared instance is
	 * only used from the main thread here.
	 */
	public static SimpleDateFormat sdf2 = new SimpleDateFormat(
			"yyyyMMddhhmmssSSS");
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_lock_safe);
		ctx = this;
		init();
		back.setFocusable(true);
		back.setFocusableInTouchMode(true);
		back.requestFocus();
		back.requestFocusFromTouch();
	}

	public void init() {
		imageivew_call_phone = (ImageView) findViewById(R.id.imageivew_call_phone);
		text_my = (TextView) findViewById(R.id.text_my);
		back = (LinearLayout) findViewById(R.id.ln_back);
		ib_start_lock = (ImageView) findViewById(R.id.ib_start_lock);
		ib_repair_lock = (ImageView) findViewById(R.id.ib_repair_lock);
		ib_change_lock = (ImageView) findViewById(R.id.ib_change_lock);
		imageivew_call_phone.setOnClickListener(this);
		back.setOnClickListener(this);
		ib_start_lock.setOnClickListener(this);
		ib_repair_lock.setOnClickListener(this);
		ib_change_lock.setOnClickListener(this);
		text_my.setOnClickListener(this);
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.ln_back:
			finish();
			break;
		case R.id.imageivew_call_phone:
			// ACTION_CALL dials at once without the dialer's confirmation step and requires the
			// CALL_PHONE permission.
			Intent intent2 = new Intent(Intent.ACTION_CALL,
					Uri.parse("tel:01000000000"));
			startActivity(intent2);
			break;
		case R.id.ib_start_lock: // 开锁
			// Jianli.le stores the chosen service in a static field before leaving this screen:
			// "1" here, "2" for repair, "3" for replacement; only this choice skips media capture.
			Jianli.le="1";
			Intent i = new Intent(this, OpenLockMoneyActivity.class);
			startActivity(i);
			break;
		case R.id.text_my: // 我的
			Intent intent = new Intent(ctx, MyOrderActivity.class);
			startActivity(intent);
			
			break;
		case R.id.ib_repair_lock: // 修锁
			Jianli.le="2";
			showPopupWindow();
			break;

		case R.id.ib_change_lock: // 换锁
			Jianli.le="3";
			showPopupWindow();
			break;

		}
	}
	private void showPopupWindow() {
		View contentView0 = LayoutInflater.from(SelectType_locksafe_Activity.this).inflate(
				R.layout.click_imageview_takepicture, null);
		
		// A focusable popup takes touches and the back key; the activity window behind it is set
		// to 60% opacity until the popup closes.
		popupwindow = new PopupWindow(contentView0, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		WindowManager.LayoutParams lp = getWindow().getAttributes();  
		//0.0-1.0
		lp.alpha = 0.6f;  
		getWindow().setAttributes(lp);  
		View rootview = LayoutInflater.from(SelectType_locksafe_Activity.this).inflate(
				R.layout.activity_lock_safe, null);
		popupwindow.showAtLocation(rootview, Gravity.BOTTOM, 0, 0);
		
		btn_paizhao = (Button) contentView0
				.findViewById(R.id.btn_paizhao);
		btn_shipin = (Button) contentView0.findViewById(R.id.btn_shipin);
		btn_qvxiao = (Button) contentView0
				.findViewById(R.id.btn_qvxiao);
		
		// Shared by all three popup buttons: each tap first closes the popup and restores full
		// opacity, and cancel then does nothing more.
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupwindow.dismiss();
				WindowManager.LayoutParams lp = getWindow().getAttributes();  
				//0.0-1.0
				lp.alpha = 1f;  
				getWindow().setAttributes(lp);
				switch (v.getId()) {
				case R.id.btn_paizhao:
					// The name is the timestamp, then "image", the stored phone number and ".jpg";
					// the camera writes the full-size photo under this name in the external
					// storage root, and onActivityResult rebuilds the same path.
					Name_image =sdf2.format(new Date())+"image"+ Init.getPhoneNumber(ctx)+".jpg";
					// 把文件地址转换成Uri格式
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					// 设置系统相机拍摄照片完成后图片文件的存放地址
					intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri
							.fromFile(new File(Environment
									.getExternalStorageDirectory(),Name_image)));
					startActivityForResult(intent, 1);
					
					break;
				case R.id.btn_shipin:
					Name_vedio =sdf2.format(new Date())+"video"+ Init.getPhoneNumber(ctx)+".mp4";
					Intent intent1 = new Intent(
							MediaStore.ACTION_VIDEO_CAPTURE);
					// Quality 0 asks for low-quality video and the recorder stops after 30
					// seconds; with no EXTRA_OUTPUT the camera app picks the location and returns
					// a content URI instead.
					intent1.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
					intent1.putExtra(
							MediaStore.EXTRA_DURATION_LIMIT, 30);
					startActivityForResult(intent1, 0);
					break;
				case R.id.btn_qvxiao:
					break;
				}
			}
		};
		btn_paizhao.setOnClickListener(listener);
		btn_shipin.setOnClickListener(listener);
		btn_qvxiao.setOnClickListener(listener);
		// Also runs after a button-driven dismiss, so full opacity is restored however the popup
		// closes.
		popupwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1f;
				getWindow().setAttributes(lp);
			}
		});}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or failed capture changes no state.
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case VIDEO_0: {// 系统录制
			// The returned content URI is queried for the media row; its _id drives the thumbnail
			// lookup and its data column gives the file path the recording is read from.
			uri = data.getData();// 获得视频文件的信息
			ContentResolver cr = getContentResolver();
			Cursor cursor = cr.query(uri, null, null, null,
					null);
			if (cursor == null) {
				return;
			}
			if (cursor.moveToFirst()) {
				int ringtoneID = cursor.getInt(cursor
						.getColumnIndex(MediaStore.Images.Media._ID));// 视频文件id
				Jianli.filePath = cursor.getString(cursor
						.getColumnIndex(MediaStore.Images.Media.DATA));// 视频文件路径
				cursor.close();
				// MICRO_KIND asks MediaStore for its smallest thumbnail of the recording, which is
				// later attached to the video Document.
				Jianli.bitVideo = MediaStore.Video.Thumbnails
						.getThumbnail(getContentResolver(), ringtoneID,
								MediaStore.Video.Thumbnails.MICRO_KIND, null);

				file_vedio = new File(Jianli.filePath);

				FileInputStream fis = null;

				try {
					fis = new FileInputStream(file_vedio);
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					// The whole recording is read into memory, chunk by chunk, and collected in
					// baos, so memory use grows with the length of the clip.
					byte[] buffer = new byte[fis.available()];
					int len = 0;
					while ((len = fis.read(buffer)) != -1) {
						baos.write(buffer, 0, len);
					}
					baos.flush();// 将缓存区的数据刷出
					baos.close();

					byte[] bytes = baos.toByteArray();// 将缓存区的数据转换成字节数组
					// Base64.DEFAULT inserts line breaks, and the text is about a third larger
					// than the file, e.g. a 3 MB clip becomes roughly 4 MB of text.
					data_vedio = Base64.encodeToString(bytes, Base64.DEFAULT);
				} catch (FileNotFoundException e1) {
					e1.printStackTrace();
					// A failed read returns before the map, Document or next screen are created,
					// so earlier results stay as they were.
					return;
				} catch (IOException e) {
					e.printStackTrace();
					return;
				} finally {
					if (fis != null) {
						try {
							fis.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
				
				// list_vedio is replaced by a fresh one-entry list on each capture, while docList
				// below is appended to, so earlier captures remain there; ft "1" marks video, and
				// the photo path uses "2".
				Jianli.list_vedio=new ArrayList<Map<String, String>>();				
				Map<String,String> map=new HashMap<String,String>();
				map.put("fn", Name_vedio);
				map.put("ft", "1");
				map.put("fb", data_vedio);
				Jianli.list_vedio.add(map);
				cursor.close();
				
				
				Document doc = new Document();
				doc.setIsPic(false);
				doc.setVideoName(Name_vedio);
				doc.setVideoThu(Jianli.bitVideo);
				doc.setVideoPath(Jianli.filePath);
				Jianli.docList.add(doc);
				
				Intent i=new Intent();
         		i.setClass(ctx, AfterPictureActivity.class);
         		startActivity(i);

			}

			break;
		}
		case PICTURE_TAKE: {
			// 获取图片路径
			Jianli.temp = new File(Environment
					.getExternalStorageDirectory()+"/"+ Name_image);
						
			// The photo is read back from the external-storage path given to the capture intent,
			// rebuilt from Name_image.
			ContentResolver cr4 = getContentResolver();
			try {
				InputStream is = cr4.openInputStream(Uri.fromFile(Jianli.temp));
				try {
					bitImg = BitmapFactory.decodeStream(is);
				} finally {
					is.close();
				}

			} catch (FileNotFoundException e) {
				e.printStackTrace();
				// A missing photo file stops here, before any map, Document or next screen is
				// created.
				return;
			} catch (IOException e) {
				e.printStackTrace();
			}// 按指定路径解协位图
			// 获取解协图片再设置宽高
			double d = ImageThumbnail.reckonThumbnail(bitImg.getWidth(),
					bitImg.getHeight(), 300, 400);
			// 得到图片压缩的基数
			bitmap = ImageThumbnail.PicZoom(bitImg, (int) (bitImg.getWidth() / d),
					(int) (bitImg.getHeight() / d));// bitImg被压缩
			// At this point bitmap holds the photo divided by the ImageThumbnail factor d toward a
			// 300x400 box, e.g. d = 4 turns 1200x1600 into 300x400; it is then compressed as JPEG
			// at quality 30 to keep the payload small.
			byte[] bb = null;
			try {
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.JPEG, 30, bos);
				bos.flush();
				bos.close();
				bb = bos.toByteArray();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			// The photo bytes are encoded with BASE64Encoder, whereas the video path uses
			// android.util.Base64.
			BASE64Encoder base64Encoder = new BASE64Encoder();
			String fb = base64Encoder.encode(bb);

			Jianli.list_picture=new ArrayList<Map<String, String>>();
			Map<String,String> map=new HashMap<String,String>();
			map.put("fn", Name_image);
			map.put("ft", "2");
			map.put("fb", fb);
			Jianli.list_picture.add(map);
			// The full-size decoded bitmap is released once the scaled copy exists; only the
			// scaled one stays in the static field.
			bitImg.recycle();
			// Unlike the video Document, this one carries no thumbnail, only the photo's name and
			// path.
			Document doc = new Document();
			doc.setIsPic(true);
			doc.setPicName(Name_image);
			doc.setPicPath(Environment
					.getExternalStorageDirectory()+"/"+ Name_image);
			Jianli.docList.add(doc);
			Intent i=new Intent();
     		i.setClass(ctx, AfterPictureActivity.class);
     		startActivity(i);
					
			break;
		}
		}
	
	}
	/**
	 * Reads the file at path into one buffer sized to the file's length and returns it as Base64
	 * text with DEFAULT flags, first logging the path and whether the file exists.
	 */
	private String encodeBase64File(String path) throws Exception {
        Log.e("aaaaa", path);
        File  file = new File(path);
        Log.e("aaaaa", file.exists()+"");
        FileInputStream inputFile = new FileInputStream(file);
        byte[] buffer = new byte[(int)file.length()];
        inputFile.read(buffer);
        inputFile.close();
        return Base64.encodeToString(buffer, Base64.DEFAULT);
    }
}
