/*
 * Builds and submits an order screen after a picture or video capture. onCreate copies the
 * captured media lists and related values from static fields of Jianli and OpenLockMoneyActivity,
 * then shows a thumbnail of the capture. Each row opens an input or picker screen with
 * startActivityForResult, and onActivityResult writes the returned text back into the matching
 * TextView, so the views themselves hold the order fields. upload_http reads those views plus
 * location values from Init, Base64-encodes the free-text fields, attaches the file list and posts
 * JSON to the calllock endpoint. It runs from the submit button and also when an EventBus
 * "JPush_over" event of type "5" arrives; registration in init is paired with the unregister in
 * onDestroy.
 */
package com.calritia.chinaonekey;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.speech.util.VedioUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.calritia.chinaonekey.bean.JPushBean;
import com.calritia.chinaonekey.entity.Document;
import com.calritia.chinaonekey.eventbus.EventBusClass;
import com.calritia.chinaonekey.utils.FastJsonUtil;
import com.calritia.chinaonekey.utils.ImageThumbnail;
import com.calritia.chinaonekey.utils.Init;
import com.calritia.chinaonekey.view.ActionSheetDialog;
import com.calritia.chinaonekey.view.LoadingDialog;

import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicHeader;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AfterPictureActivity extends Activity implements View.OnClickListener{

	private RelativeLayout relative_detail_address ,relative_lianxi_way ,relative_service_way,relative_prepare_time,relative_beizhu;
	private TextView text_detail_position,lianxi_way,tv_quickly_door,text_prepare_time,text_beizhu,text_qvxiao;
	private ImageView after_picture;
	private Button finish_xiadan;
	private Context ctx;
	/**
	 * Request codes passed to startActivityForResult and matched in onActivityResult; the date
	 * picker uses the literal 1 instead and is handled separately there.
	 */
	public static final int CODE_RESULT_ADDRESS = 0xa1;
	public static final int CODE_RESULT_WAY = 0xa2;
	public static final int CODE_RESULT_BEIZHU = 0xa3;
	private String acode, adress, da, dcdt, dp, ds, gln, glt, ts;
	public static String filepath;
	/**
	 * Service way sent as "ct" in upload_http; it starts at 1 and is replaced by the index passed
	 * to the sheet listener in showDialog.
	 */
	private  int type=1;
	private String dct,le,lt,ln;
	public static List<Map<String, String>> picture,vedio;
	public static ArrayList<Document> docList;
	public static Bitmap bitmapVideo;
	private String cdt;
	private String ct;
	public static SimpleDateFormat sdf2 = new SimpleDateFormat("yyyyMMddhhmmssSSS");
	/**
	 * Formats the current time for "cdt" with a 24-hour HH field, unlike sdf2 above, which uses
	 * the 12-hour hh field plus milliseconds.
	 */
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private TextView tv_map_position;
	private String Name_image,Name_vedio;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(com.calritia.chinaonekey.R.layout.after_picture);
		ctx = this;
		// init binds the views, so it has to run before tv_map_position or any other view field is
		// touched.
		init();
		//定位
		tv_map_position.setText(Init.getAddress(this));
		 // These values come from other activities' static fields and must already be set when
		 // this screen opens; docList in particular must be non-null because the loop below calls
		 // size() on it.
		 dct = OpenLockMoneyActivity.dct;
		 le = Jianli.le;
		 picture = Jianli.list_picture;
		 vedio=Jianli.list_vedio;
		 docList = Jianli.docList;
		 filepath = Jianli.filePath;
		 bitmapVideo = Jianli.bitVideo;
		 
		 // Picture entries decode Jianli.temp and video entries query
		 // SelectType_locksafe_Activity.uri; both write into the same ImageView, so the last entry
		 // in docList decides what stays on screen.
		 for(int i=0;i<docList.size();i++){
				if(docList.get(i).getIsPic()){
					ContentResolver cr = getContentResolver();
					try {
						Bitmap bmp = BitmapFactory.decodeStream(cr
								.openInputStream(Uri.fromFile(Jianli.temp)));// 解析图片
						 // Both sides are divided by the same returned factor; for example a
						 // factor of 4 turns a 1200x1600 bitmap into 300x400.
						 int yuanBeilv =ImageThumbnail.reckonThumbnail(bmp.getWidth(),
								bmp.getHeight(), 300, 400);
						 Bitmap newBmp = ImageThumbnail.PicZoom(bmp, bmp.getWidth() / yuanBeilv,
								bmp.getHeight() / yuanBeilv);
						after_picture.setImageBitmap(newBmp);
						// The full-size decoded bitmap is recycled once the scaled one has been
						// set on the view.
						bmp.recycle();
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
				}else{
					Cursor cursor = getContentResolver().query(  
			                SelectType_locksafe_Activity.uri, null, null, null, null);    
			         // Only the first row of the cursor is read.
			         if(cursor != null && cursor.moveToNext()) { //判断 cursor 中是否存有数据  
			              int thumbId = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Thumbnails._ID));//获取媒体 ID  
			              // filepath is overwritten with the video's DATA path; that path feeds
			              // getVideoThumbnail for the displayed frame, while bitmapVideo keeps the
			              // micro thumbnail looked up by thumbId.
			              filepath =cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA)); // 获取视频的路径  
			              bitmapVideo = MediaStore.Images.Thumbnails.getThumbnail(this.getContentResolver(), thumbId, MediaStore.Images.Thumbnails.MICRO_KIND, null);  
			                //这个方法需要第二个形参,获取方式为:thumbId  
			              
			                Bitmap bm =VedioUtil.getVideoThumbnail(filepath);  
			              after_picture.setImageBitmap(bm);
			         }  
			          cursor.close();  
				}
		 }
	
	}

	/**
	 * Wires every clickable row, the cancel text and the submit button to onClick, and registers
	 * this instance with EventBus so onEventMainThread can receive events until onDestroy
	 * unregisters it.
	 */
	public void init() {
		text_qvxiao = (TextView) findViewById(com.calritia.chinaonekey.R.id.text_qvxiao);
		tv_map_position = (TextView) findViewById(com.calritia.chinaonekey.R.id.tv_map_position);
		relative_detail_address = (RelativeLayout) findViewById(com.calritia.chinaonekey.R.id.relative_detail_address);
		relative_lianxi_way = (RelativeLayout) findViewById(com.calritia.chinaonekey.R.id.relative_lianxi_way);
		relative_service_way = (RelativeLayout) findViewById(com.calritia.chinaonekey.R.id.relative_service_way);
		relative_prepare_time=(RelativeLayout) findViewById(com.calritia.chinaonekey.R.id.relative_prepare_time);
		relative_beizhu = (RelativeLayout) findViewById(com.calritia.chinaonekey.R.id.relative_beizhu);
		text_detail_position = (TextView) findViewById(com.calritia.chinaonekey.R.id.text_detail_position);
		lianxi_way = (TextView) findViewById(com.calritia.chinaonekey.R.id.lianxi_way);
		tv_quickly_door=(TextView)findViewById(com.calritia.chinaonekey.R.id.tv_quickly_door);
		text_prepare_time=(TextView) findViewById(com.calritia.chinaonekey.R.id.text_prepare_time);
		text_beizhu = (TextView) findViewById(com.calritia.chinaonekey.R.id.text_beizhu);
		after_picture = (ImageView) findViewById(com.calritia.chinaonekey.R.id.after_picture);
		finish_xiadan = (Button) findViewById(com.calritia.chinaonekey.R.id.finish_xiadan);
		relative_detail_address.setOnClickListener(this);
		relative_lianxi_way.setOnClickListener(this);
		relative_service_way.setOnClickListener(this);
		relative_beizhu.setOnClickListener(this);
		text_qvxiao.setOnClickListener(this);
		finish_xiadan.setOnClickListener(this);
		relative_prepare_time.setOnClickListener(this);
		EventBus.getDefault().register(this);
	}
	@Override
	public void onClick(View v) {
		Intent i = null;
		switch (v.getId()) {
		case com.calritia.chinaonekey.R.id.text_qvxiao:
				finish();
			break;
		case com.calritia.chinaonekey.R.id.relative_detail_address:
			i = new Intent(this, InputMessageActivity.class);
			i.putExtra("address", text_detail_position.getText().toString());
			i.putExtra("type", "address");
			startActivityForResult(i, CODE_RESULT_ADDRESS);
			break;
		case com.calritia.chinaonekey.R.id.relative_lianxi_way:
			i = new Intent(this, InputMessageActivity.class);
			i.putExtra("way", lianxi_way.getText().toString());
			i.putExtra("type", "way");
			startActivityForResult(i, CODE_RESULT_WAY);
			break;
		case com.calritia.chinaonekey.R.id.relative_prepare_time:
			Intent in = new Intent(this, DatePickActivity.class);
			in.putExtra("date", text_prepare_time.getText().toString());
			startActivityForResult(in, 1);
			break;
		case com.calritia.chinaonekey.R.id.relative_service_way:
			showDialog();
			break;
		case com.calritia.chinaonekey.R.id.relative_beizhu:
			i = new Intent(this, InputMessageActivity.class);
			i.putExtra("beizhu", text_beizhu.getText().toString());
			i.putExtra("type", "beizhu");
			startActivityForResult(i, CODE_RESULT_BEIZHU);

			break;
		case com.calritia.chinaonekey.R.id.finish_xiadan:
				 upload_http();
		
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result code of 0 is RESULT_CANCELED, so a cancelled child screen leaves every field as
		// it was.
		if (resultCode == 0)
			return;
		switch (requestCode) {
		case CODE_RESULT_ADDRESS:
			if (data != null)
				text_detail_position.setText(data.getStringExtra("address"));
			break;
		case CODE_RESULT_WAY:
			if (data != null)
				lianxi_way.setText(data.getStringExtra("way"));
			break;
		case CODE_RESULT_BEIZHU:
			if (data != null)
				text_beizhu.setText(data.getStringExtra("beizhu"));
			break;
		default:
			break;
		}
		// The date picker's request code 1 matches no case in the switch above, so its result is
		// handled here; the text is only replaced when the returned date differs.
		if(resultCode==RESULT_OK&&requestCode==1){
			String date = data.getStringExtra("date");
			if(!text_prepare_time.getText().toString().equals(date)){
				text_prepare_time.setText(data.getStringExtra("date"));
			}else{
				System.out.println("选择未变");
			}
		}
	}

	   /**
	    * Offers two service ways; the listener indexes with which - 1, so the code treats which as
	    * 1-based: picking the second item sets type to 2 and shows "预约上门".
	    */
	   public void showDialog() {
	        final List<String> listSelectString = new ArrayList<String>();
	        listSelectString.add("立即上门");
	        listSelectString.add("预约上门");
	        ActionSheetDialog  dialog  =new ActionSheetDialog(AfterPictureActivity.this).builder().setTitle("请选择").setCancelable(false)
	                .setCanceledOnTouchOutside(false);
	                for (int i = 0; i < listSelectString.size(); i++) {
	                    dialog.addSheetItem(listSelectString.get(i), ActionSheetDialog.SheetItemColor.Blue,
	                            new ActionSheetDialog.OnSheetItemClickListener() {
	                                @Override
	                                public void onClick(int which) {
	                                    type = which;
	                                    tv_quickly_door.setText(listSelectString.get(which - 1));
	                                }
	                            });
	                }
	                dialog.show();
	    }
	
	@Override
	public void onDestroy() {
		// Reports result code 0 (RESULT_CANCELED) to the caller.
		setResult(0, new Intent());
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(EventBusClass event) {
		if (event.getTAG().equals("JPush_over")) {
			if (null == event.getSdata() || "".equals(event.getSdata()))
				return;
			try {
				JPushBean bean = FastJsonUtil.stringToObject(
						event.getSdata(), JPushBean.class);
				String tv_neishilist_liangxitype = bean.getType();
				if ("5".equals(tv_neishilist_liangxitype)) {
					upload_http();
					MediaPlayer player = MediaPlayer.create(ctx,
							R.raw.oneclickhelp);
					player.start();

				}
			} catch (Exception e) {
			}
		}

	}
	
	 /**
	  * Shows a loading dialog, builds the request JSON from the current view texts and Init
	  * values, and posts it; the dialog is dismissed in the success branch where "or" is "1".
	  */
	 public void upload_http() {
		 LoadingDialog.getInstance(this).show("加载中...");
		 
		 String URL = "http://"+ Init.getIP(this)+ ":8181/calllock";
		 AsyncHttpClient client = new AsyncHttpClient();
		 JSONObject jsonObject = new JSONObject();
				try {
					 cdt = sdf.format(new Date());
					 jsonObject.put("ac", Init.getAdCode(this));
					 // Base64.DEFAULT wraps lines and ends with a newline, so "ab" is sent as
					 // "YWI=\n"; the bytes come from the platform default charset.
					 jsonObject.put("ad", new String(new String(Base64.encode(tv_map_position.getText().toString().getBytes(), Base64.DEFAULT))));
					 jsonObject.put("gln", Init.getLon(this));
					 jsonObject.put("glt", Init.getLat(this));
					 jsonObject.put("ts", Init.getPhoneNumber(this));
					 jsonObject.put("cdt", cdt);
					 jsonObject.put("In", Init.getGpsLon(this));
					 jsonObject.put("It", Init.getGpsLat(this));
					 // Spaces are stripped from the remark and address texts before encoding.
					 jsonObject.put("dp", new String(new String(Base64.encode(text_beizhu.getText().toString().replaceAll(" ", "").getBytes(), Base64.DEFAULT))));
					 jsonObject.put("le", le);
					 jsonObject.put("dct", dct);
					 jsonObject.put("da", new String(new String(Base64.encode(text_detail_position.getText().toString().replaceAll(" ", "").getBytes(), Base64.DEFAULT))));
					 // Replacing empty matches with an empty string leaves the contact text as it
					 // is.
					 jsonObject.put("ds",lianxi_way.getText().toString().replaceAll("", ""));
					 jsonObject.put("ct", type);
					 jsonObject.put("dcdt",text_prepare_time.getText().toString());
					 JSONArray pictuthumbnail = new JSONArray();
					 JSONArray vedio_pictuthumbnail = new JSONArray();
					 // "fl" is put again for each document, so the kind of the last document
					 // decides whether picture or video entries are sent; the arrays keep growing
					 // across documents of the same kind, e.g. two picture documents with 3
					 // pictures each give 6 entries.
					 for(int i=0;i<docList.size();i++){
							if(docList.get(i).getIsPic()){
								for(int a=0; a<picture.size();a++){
									JSONObject j = new JSONObject();
									j.put("fn",picture.get(a).get("fn"));
									j.put("ft", picture.get(a).get("ft"));
									j.put("fb",picture.get(a).get("fb"));
									pictuthumbnail.put(j);
								}
								jsonObject.put("fl",pictuthumbnail);
							}else{
								for(int a=0; a<vedio.size();a++){
									JSONObject j = new JSONObject();
									j.put("fn",vedio.get(a).get("fn"));
									j.put("ft", vedio.get(a).get("ft"));
									j.put("fb",vedio.get(a).get("fb"));
									vedio_pictuthumbnail.put(j);
								}
								jsonObject.put("fl",vedio_pictuthumbnail);
							}
					 }
				} catch (Exception e) {
					// A failure here still lets the partially filled jsonObject be sent below.
					e.printStackTrace();
				}
				ByteArrayEntity entity = null;
				try {
					// UTF-8 is always supported by Java, so the catch below is not reached in
					// practice.
					entity = new ByteArrayEntity(jsonObject.toString().getBytes(
							"UTF-8"));
					entity.setContentType(new BasicHeader("Content-Type",
							"application/json"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				client.post(this, URL, entity, "application/json",
						new JsonHttpResponseHandler() {
							@Override
							public void onSuccess(int statusCode, Header[] headers,
									JSONObject response) {
								super.onSuccess(statusCode, headers, response);
								Log.e("锁下单结果", response + "lll");
								try {
									// Only "or" equal to "1" counts as success: the screen closes,
									// a toast confirms it and the loading dialog is dismissed;
									// other values leave the screen open.
									if (response.getString("or").equals("1")) {
										 AfterPictureActivity.this.finish();
										 Toast.makeText(AfterPictureActivity.this, "完成",Toast.LENGTH_SHORT).show();
										 LoadingDialog.getInstance(AfterPictureActivity.this).dismiss();
									}
								} catch (JSONException e1) {
									e1.printStackTrace();
								}

							}

							@Override
							public void onFailure(int statusCode, Header[] headers,
									Throwable throwable, JSONObject errorResponse) {
								super.onFailure(statusCode, headers, throwable,
										errorResponse);
								Toast.makeText(AfterPictureActivity.this, "网络状况不良，请检查网络！",
										Toast.LENGTH_SHORT).show();
							}

						});
	}
	
}
