/*
 * Displays one dispatched alarm and walks the responding unit through its status steps. It plays a
 * video from the "furl" extra in a VideoView with custom controls, marks the alarm's coordinates
 * on an AMap map while tracking the device's own location, and posts JSON status feedback to the
 * server, re-querying the feedback list afterwards to redraw the step timeline. Playback is driven
 * through mHandler: playMedia posts MSG_SURFACE_PREPARE, setDataSource attaches listeners,
 * onPrepared posts MSG_SURFACE_START, and a one-second Timer posts MSG_UPDATE_PROGRESS to refresh
 * the seek bar. The length of the queried feedback array, kept in hasFeedbacks, decides which
 * steps show as finished and which button is enabled. Photos and videos captured for a feedback
 * gather in docList, are shown in three thumbnail slots and are Base64-encoded into the request.
 */
package com.calritia.chinaonekey;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.Thumbnails;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMap.OnMarkerClickListener;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.LocationSource.OnLocationChangedListener;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.GeocodeSearch.OnGeocodeSearchListener;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.bumptech.glide.Glide;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.calritia.chinaonekey.application.MyApplication;
import com.calritia.chinaonekey.entity.Document;
import com.calritia.chinaonekey.utils.DensityUtils;
import com.calritia.chinaonekey.utils.ImageTools;
import com.calritia.chinaonekey.utils.Init;
import com.calritia.chinaonekey.utils.NetUtils;
import com.calritia.chinaonekey.utils.TimerUtil;
import com.calritia.chinaonekey.view.MapContainer;

import java.io.File;
import java.io.FileInputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicHeader;
import org.apache.http.protocol.HTTP;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 警情详情界面
 */
public class AlarmDetailActivity extends Activity implements LocationSource,
		AMapLocationListener, OnGeocodeSearchListener,
		OnMarkerClickListener {
	/**
	 * View references for the video controls, the status timeline, the feedback editor and the
	 * full-screen image overlay; the video ones are bound in initMediaController and the rest in
	 * intiViews, so none may be touched before those run.
	 */
	private ImageButton ibJingxiangBack;
	private RelativeLayout rlJingxiangMediaController;
	private TextView tvJingxiangCurrentpostion;
	private SeekBar sbJingxiangProgress;
	private TextView tvJingxiangDurtionposition;
	private LinearLayout llJingxiangFullOrWrap;
	private ImageView ivJingxiangFullScreen;
	private VideoView vvJingxiangShipin;
	private ProgressBar pbJingxiangProgress;
	private ImageView ivJingxiangPlayorpause;
	private ImageView ivJingxiangFirstPlay;
	private TextView tvJingxiangKaishiInfo;
	private TextView tvJingxiangKaishiTime;
	private Button btnJingxiangKaishiAnniu;
	private TextView tvJingxiangDaodaTime;
	private Button btnJingxiangDaodaAnniu;
	private ImageView ivJingxiangFankui;
	private TextView tvJingxiangFankui;
	private LinearLayout llJingxiangFankuiPool;
	private Button btnJingxiangFankuiAnniu;
	private LinearLayout llJingxiangBianjiFirst;
	private Button btnJingxiangBianjiQvxiao;
	private Button btnJingxiangBianjiWenjian;
	private EditText etJingxiangBianjiShuru;
	private Button btnJingxiangBianjiFasong;
	private LinearLayout llJingxiangBianjiSecond;
	private ImageView ivJingxiangBianjiTupian0;
	private ImageView ivJingxiangBianjiTupian1;
	private ImageView ivJingxiangBianjiTupian2;
	private ImageButton ibJingxiangBianjiAdd;
	private LinearLayout llJingxiangXuanxiang;
	private Button btnJingxiangXuanxiangPaizhao;
	private Button btnJingxiangXuanxiangShipin;
	private Button btnJingxiangXuanxiangQvxiao;
	private RelativeLayout rlJingxiangFullBackground;
	private ImageView ivJingxiangFullImage;
	/**
	 * Timer that drives the once-a-second progress refresh; it is null whenever no refresh is
	 * running, and onBufferingUpdate uses that null to ignore buffering reports.
	 */
	private Timer mServerTimer = null;

	/**
	 * Message codes handled by mHandler; MSG_SURFACE_DESTORY toggles the play/pause button on a
	 * touch rather than destroying anything, and MSG_MEDIA_CONTROLLER_HIDE is accepted but does
	 * nothing.
	 */
	private static final int MSG_SURFACE_PREPARE = 0;
	private static final int MSG_SURFACE_START = 1;
	private static final int MSG_SURFACE_DESTORY = 3;
	private static final int MSG_SCREEN_FULL = 4;
	private static final int MSG_SCREEN_WRAP = 5;
	private static final int MSG_UPDATE_PROGRESS = 6;
	private static final int MSG_MEDIA_CONTROLLER_HIDE = 7;
	/**
	 * Bundle key under which the playback position in milliseconds is saved and restored.
	 */
	private static final String KEY_CURRENT_POSITION = "KEY_CURRENT_POSITION";

	/**
	 * Playback position in milliseconds captured in onPause or restored from saved state; onResume
	 * seeks to it, and 0 or less means start from the beginning.
	 */
	private int mResumePostion = 0;
	/**
	 * Fallback duration returned by getDuration when the VideoView reports -1;
	 * resetProgressAndTimer sets it to 0, so the fallback is 0 once a source has been set.
	 */
	private int mDuration = -1;
	/**
	 * True after the user pauses or the activity pauses; on BUFFERING_END it lets the spinner be
	 * hidden even though the video is not playing.
	 */
	private boolean mIsHandPause = false;
	/**
	 * Copy of VideoView's private state field, read through reflection in getCurrentState.
	 */
	private int mCurrentState = 0;
	/**
	 * Whether the video was playing at the moment onPause ran.
	 */
	private boolean mIsOnPauseStatus = false;
	/**
	 * Set once MSG_SURFACE_START has been handled, meaning prepare finished and playback was
	 * started.
	 */
	private boolean mIsPrepred = false;
	/**
	 * Set in onPause and cleared in onResume; if preparation completes while it is set, onPrepared
	 * pauses the video instead of starting it, then clears the flag.
	 */
	private boolean mIsBackPrepared = false;
	private boolean mIsBigWindow = false;// 当大窗口时就为true,当小屏时就是false

	/**
	 * Map view and the AMap instance it supplies; aMap stays null if getMap fails inside initMap.
	 */
	private MapView mapView;
	private AMap aMap;
	/**
	 * Listener handed over by the map in activate; each location fix is forwarded to it so the
	 * map's own location layer moves, and deactivate sets it back to null.
	 */
	private OnLocationChangedListener mListener;
	private AMapLocationClient mLocationClient = null;
	public AMapLocationClientOption mLocationOption = null;
	private String addressName;
	private GeocodeSearch geocoderSearch;
	/**
	 * Scroll view and map container that are linked in intiViews so the map can sit inside the
	 * scrolling page.
	 */
	private ScrollView slw;
	private MapContainer map_container;
	/**
	 * Longitude and latitude of the latest successful location fix; they stay 0.0 until the first
	 * fix arrives, and the received and start status posts send them as they are.
	 */
	private double lng;
	private double lat;
	/**
	 * Target points; when this list is not empty each location fix marks its first point and draws
	 * a dotted line to it.
	 */
	private List<LatLonPoint> lats = new ArrayList<LatLonPoint>();
	private Button btn_map;
	/**
	 * Request codes passed to startActivityForResult and matched in onActivityResult; SCALE
	 * divides both photo dimensions, so a 4000x3000 shot becomes 800x600.
	 */
	private static final int TAKE_PICTURE = 2;
	private static final int SCALE = 5;
	private static final int VIDEO_CAPTURE0 = 0;
	private static final int VIDEO_CAPTURE1 = 1;

	/**
	 * File name of the photo being captured, created in the external storage root; it is saved in
	 * the instance state so onActivityResult can still find the file if the activity is recreated
	 * while the camera is open.
	 */
	private String imgName;
	private String videoName;
	/**
	 * Number of entries in the last queried feedback array; it selects the timeline state and is
	 * also sent as the step value by submitPaijingFankuiData.
	 */
	private int hasFeedbacks;
	private String reportType;
	private String alarmType;

	/**
	 * Time and address captured at the moment each status step is submitted, shown in the timeline
	 * once the server accepts the step.
	 */
	private String daodaTime;
	private String daodaAddress;
	private String spId;
	private String fankuiTime;
	private String fankuiAddress;
	private String shoudaoTime;
	private String shoudaoAddress;
	private String kaishiTime;
	private String kaishiAddress;
	/**
	 * Alarm id, coordinates and video source taken from the launching intent; alarmGlt is parsed
	 * as latitude and alarmGln as longitude wherever the map is positioned.
	 */
	private String alarmId;
	private String alarmGln;
	private String alarmGlt;
	private String furl;

	/**
	 * Handler created with no looper argument, so it belongs to the thread that builds the
	 * activity, the main thread; the Timer thread and media callbacks reach the views only through
	 * the messages it handles.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// The path arrives in msg.obj from playMedia.
			case MSG_SURFACE_PREPARE:
				String path = (String) msg.obj;
				setDataSource(path);
				break;
			// Posted by onPrepared: hide the spinner, show the pause icon, clear the placeholder
			// background and start both playback and the progress timer.
			case MSG_SURFACE_START:
				mIsPrepred = true;
				pbJingxiangProgress.setVisibility(View.GONE);
				ivJingxiangPlayorpause
						.setImageResource(R.drawable.jc_click_pause_selector);
				vvJingxiangShipin.setBackgroundColor(getResources().getColor(
						android.R.color.transparent));
				vvJingxiangShipin.start();
				startProgressTimer();
				break;
			// Posted on every touch-down on the video: the play/pause button is hidden if it is
			// showing, otherwise shown.
			case MSG_SURFACE_DESTORY:
				if (ivJingxiangPlayorpause.getVisibility() == View.VISIBLE) {
					mediaControllerHide();
				} else {
					mediaControllerShow();
				}
				break;
			case MSG_SCREEN_FULL:
				screenFullModeUI();
				break;
			case MSG_SCREEN_WRAP:
				screenWrapModeUI();
				break;
			// Timer ticks pass 0, which setProgressAndTime treats as "leave the buffering bar as
			// it is".
			case MSG_UPDATE_PROGRESS:
				setProgressController(0);
				break;
			case MSG_MEDIA_CONTROLLER_HIDE:
				break;
			}
		}
	};

	/**
	 * MediaPlayer captured from the first onPrepared call so the info and buffering listeners are
	 * attached to it once.
	 */
	private MediaPlayer mMediaPlayer;

	/**
	 * 初始化mediaController
	 */
	private void initMediaController() {
		// Binds the playback views and wires their click handlers; onCreate calls this before
		// resetProgressAndTimer and playMedia, which both use these views.
		vvJingxiangShipin = (VideoView) findViewById(R.id.vv_jingxiang_shipin);
		pbJingxiangProgress = (ProgressBar) findViewById(R.id.pb_jingxiang_progress);
		ivJingxiangPlayorpause = (ImageView) findViewById(R.id.iv_jingxiang_playorpause);
		ivJingxiangFirstPlay = (ImageView) findViewById(R.id.iv_jingxiang_first_play);
		rlJingxiangMediaController = (RelativeLayout) findViewById(R.id.rl_jingxiang_media_controller);
		tvJingxiangCurrentpostion = (TextView) findViewById(R.id.tv_jingxiang_currentpostion);
		sbJingxiangProgress = (SeekBar) findViewById(R.id.sb_jingxiang_progress);
		tvJingxiangDurtionposition = (TextView) findViewById(R.id.tv_jingxiang_durtionposition);
		llJingxiangFullOrWrap = (LinearLayout) findViewById(R.id.ll_jingxiang_full_or_wrap);
		ivJingxiangFullScreen = (ImageView) findViewById(R.id.iv_jingxiang_full_screen);
		ivJingxiangPlayorpause.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// check mediaController status
				if (vvJingxiangShipin.isPlaying()) {

					vvJingxiangShipin.pause();
					ivJingxiangPlayorpause
							.setImageResource(R.drawable.jc_click_play_selector);
					mIsHandPause = true;
				} else {
					vvJingxiangShipin.start();
					ivJingxiangPlayorpause.setVisibility(View.GONE);
					ivJingxiangPlayorpause
							.setImageResource(R.drawable.jc_click_pause_selector);
					mIsHandPause = false;
				}
			}
		});
		llJingxiangFullOrWrap.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				windowChanged();
			}
		});
		ivJingxiangFirstPlay.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Manual first start: offline only shows a toast, otherwise the first-play button
				// is hidden and the intent's video source is played.
				if (!NetUtils.isConnected(AlarmDetailActivity.this)) {// 判断网络
					Toast.makeText(AlarmDetailActivity.this, "", Toast.LENGTH_SHORT).show();
				} else {
					ivJingxiangFirstPlay.setVisibility(View.GONE);
					playMedia(furl);
				}
			}
		});

	}

	/**
	 * 设置视频源监听
	 */
	private void setShipinListaner() {
		// Attaches the touch, error, completion and prepared listeners; setDataSource calls it
		// each time before setting a new source.
		vvJingxiangShipin.setOnTouchListener(mOnTouchListener);
		vvJingxiangShipin.setOnTouchListener(mOnTouchListener);
		vvJingxiangShipin.setOnErrorListener(mOnErrorListener);// 视频播放错误监听
		vvJingxiangShipin.setOnCompletionListener(mOnCompletionListener);// 视频播放完成监听
		vvJingxiangShipin.setOnPreparedListener(mOnPreparedListener);
	}

	/**
	 * Posts the path to mHandler instead of calling setDataSource directly, so the source is set
	 * on a later turn of the main loop; offline it only shows a toast.
	 */
	public void playMedia(String filepath) {
		if (!NetUtils.isConnected(this)) {
			Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
		} else {
			Message message = Message.obtain();
			message.obj = filepath;
			message.what = MSG_SURFACE_PREPARE;
			mHandler.sendMessage(message);
		}
	}

	/**
	 * An empty or null path does nothing; otherwise the spinner is shown, progress is reset and
	 * the path is played as a file URI when it names an existing file, or handed to setVideoPath
	 * otherwise, which also accepts URLs.
	 */
	public void setDataSource(String data) {
		if (TextUtils.isEmpty(data)) {
			return;
		}
		pbJingxiangProgress.setVisibility(View.VISIBLE);
		ivJingxiangPlayorpause.setVisibility(View.GONE);
		resetProgressAndTimer();
		vvJingxiangShipin.requestFocus();
		vvJingxiangShipin.setBackgroundColor(getResources().getColor(
				R.color.videobackcolor));

		try {
			setShipinListaner();
			File vFile = new File(data);
			if (vFile.isFile()) {
				Uri url = Uri.fromFile(vFile);
				vvJingxiangShipin.setVideoURI(url);
			} else {
				vvJingxiangShipin.setVideoPath(data);
			}
			// Called right after setting the source; VideoView holds the start request until
			// preparation finishes, and onPrepared then decides whether to keep playing.
			vvJingxiangShipin.start();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns false, so the error is not reported as handled here and VideoView's own error
	 * handling applies.
	 */
	private MediaPlayer.OnErrorListener mOnErrorListener = new MediaPlayer.OnErrorListener() {
		@Override
		public boolean onError(MediaPlayer mediaPlayer, int framework_err,
				int impl_err) {
			return false;
		}
	};
	/**
	 * Treats the end as real only when the position is within 1000 ms of the duration, e.g. 29500
	 * of 30000; then the controls are shown and the video is replayed from the start, unless
	 * offline or while the feedback text box has focus.
	 */
	private MediaPlayer.OnCompletionListener mOnCompletionListener = new MediaPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(MediaPlayer mp) {
			if (mp.getDuration() != -1
					&& mp.getCurrentPosition() >= mp.getDuration() - 1000) {
				cancleControllerTimer();
				ivJingxiangPlayorpause
						.setImageResource(R.drawable.jc_click_play_selector);
				mediaControllerShow();
				if (NetUtils.isConnected(AlarmDetailActivity.this)
						&& !etJingxiangBianjiShuru.hasFocus()) {
					ivJingxiangFirstPlay.setVisibility(View.GONE);
					playMedia(furl);
				}
			}

		}
	};
	/**
	 * Shows the spinner while buffering; when buffering ends during playback or a user pause, the
	 * spinner goes and the play/pause button returns only if the controller layout is visible.
	 */
	private MediaPlayer.OnInfoListener mOnInfoListener = new MediaPlayer.OnInfoListener() {
		@Override
		public boolean onInfo(MediaPlayer mp, int what, int extra) {
			switch (what) {
			case MediaPlayer.MEDIA_INFO_BUFFERING_START:
				pbJingxiangProgress.setVisibility(View.VISIBLE);
				if (ivJingxiangPlayorpause.getVisibility() == View.VISIBLE) {
					ivJingxiangPlayorpause.setVisibility(View.GONE);
				}
				break;
			case MediaPlayer.MEDIA_INFO_BUFFERING_END:
				if (vvJingxiangShipin.isPlaying() || mIsHandPause) {
					pbJingxiangProgress.setVisibility(View.GONE);
					ivJingxiangPlayorpause
							.setVisibility(rlJingxiangMediaController
									.getVisibility() == View.VISIBLE ? View.VISIBLE
									: View.GONE);
				}
				break;

			}
			return true;
		}
	};
	/**
	 * After onPause the prepared video is paused and the flag cleared; otherwise MSG_SURFACE_START
	 * starts playback on the handler.
	 */
	private MediaPlayer.OnPreparedListener mOnPreparedListener = new MediaPlayer.OnPreparedListener() {
		@Override
		public void onPrepared(MediaPlayer mp) {
			if (mIsBackPrepared) {
				vvJingxiangShipin.pause();
				mIsBackPrepared = false;
			} else {
				mHandler.sendEmptyMessage(MSG_SURFACE_START);
			}

			if (mMediaPlayer == null) {
				mMediaPlayer = mp;
				mMediaPlayer.setOnInfoListener(mOnInfoListener);
				mMediaPlayer
						.setOnBufferingUpdateListener(mOnBufferingUpdateListener);
			}
		}

	};
	/**
	 * Buffering percentages are ignored while no progress timer runs; positive values go to the
	 * seek bar's secondary progress on the same 0-100 scale that setProgressController computes
	 * for the primary progress.
	 */
	private MediaPlayer.OnBufferingUpdateListener mOnBufferingUpdateListener = new MediaPlayer.OnBufferingUpdateListener() {
		@Override
		public void onBufferingUpdate(MediaPlayer mp, int percent) {
			if (mServerTimer == null) {
				return;
			}
			if (percent > 0) {
				setProgressController(percent);
			}
		}
	};

	/**
	 * A touch-down toggles the play/pause button through the handler; returning false leaves the
	 * event unconsumed for the view.
	 */
	private View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				mHandler.sendEmptyMessage(MSG_SURFACE_DESTORY);
			}

			return false;
		}
	};

	// ** 全屏模式*/
	public void screenFullModeUI() {

		// Full-screen mode: shrink icon and a video view filling its parent.
		ivJingxiangFullScreen.setImageResource(R.drawable.jc_shrink);
		setScreenLayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
	}

	// ** 小屏模式*/
	public void screenWrapModeUI() {

		// Small mode: enlarge icon and a video view 220 dp high, converted to pixels for this
		// screen.
		ivJingxiangFullScreen.setImageResource(R.drawable.jc_enlarge);
		setScreenLayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				DensityUtils.dp2px(this, 220));
	}

	/** 设置屏幕参数 */
	private void setScreenLayoutParams(int width, int height) {
		// The alignment rules are added only when both sizes are MATCH_PARENT, pinning the
		// full-screen video to every edge and the centre; the small mode keeps plain parameters.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width,
				height);
		if (width == RelativeLayout.LayoutParams.MATCH_PARENT
				&& height == RelativeLayout.LayoutParams.MATCH_PARENT) {
			lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		}
		vvJingxiangShipin.setLayoutParams(lp);
		vvJingxiangShipin.requestFocus();
	}

	/** 切换全屏与小屏 */
	public void windowChanged() {
		if (mIsBigWindow == false) {
			mIsBigWindow = true;
			mHandler.sendEmptyMessage(MSG_SCREEN_FULL);
		} else {
			mIsBigWindow = false;
			mHandler.sendEmptyMessage(MSG_SCREEN_WRAP);

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back while in full screen returns to the small player and is consumed; in small mode it
		// falls through to the default handling, which closes the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK && mIsBigWindow) {
			windowChanged();

			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	// 以下是设置进度方法
	private void setProgressAndTime(int currentTime, int duration,
			int currentProgress, int secondpProgress) {
		// Negative progress is shown as 0.
		sbJingxiangProgress.setProgress(currentProgress > 0 ? currentProgress
				: 0);
		// The secondary bar changes only for positive values, so timer ticks passing 0 do not
		// erase the buffering progress.
		if (secondpProgress > 0) {
			sbJingxiangProgress.setSecondaryProgress(secondpProgress);
		}
		tvJingxiangCurrentpostion
				.setText(TimerUtil.stringForTime(currentTime));
		tvJingxiangDurtionposition.setText(TimerUtil.stringForTime(duration));
	}

	// 隐藏播放按钮
	private void mediaControllerHide() {
		ivJingxiangPlayorpause.setVisibility(View.GONE);
		cancleControllerTimer();

	}

	// 显示播放按钮
	private void mediaControllerShow() {
		cancleControllerTimer();

		ivJingxiangPlayorpause
				.setVisibility(pbJingxiangProgress.getVisibility() == View.VISIBLE ? View.GONE
						: View.VISIBLE);

		ivJingxiangPlayorpause
				.setImageResource(vvJingxiangShipin.isPlaying() ? R.drawable.jc_click_pause_selector
						: R.drawable.jc_click_play_selector);
		startProgressTimer();
	}

	/**
	 * VideoView reports -1 while it has no usable duration; mDuration is used in that case.
	 */
	public int getDuration() {
		int finalDuration = vvJingxiangShipin.getDuration();
		return finalDuration == -1 ? mDuration : finalDuration;

	}

	/**
	 * Returns 0 once onDestroy has cleared the view reference.
	 */
	private int getMediaCurrentPostion() {
		if (vvJingxiangShipin != null) {
			return vvJingxiangShipin.getCurrentPosition();
		}
		return 0;
	}

	/**
	 * Clears the bars and both time labels and resets the duration fallback before a new source is
	 * loaded.
	 */
	private void resetProgressAndTimer() {
		mDuration = 0;
		sbJingxiangProgress.setProgress(0);
		sbJingxiangProgress.setSecondaryProgress(0);
		tvJingxiangCurrentpostion.setText("00:00");
		tvJingxiangDurtionposition.setText("00:00");
	}

	/**
	 * Any earlier timer is cancelled first, so only one runs; the first tick fires at once and
	 * then every 1000 ms, and because the task runs on the Timer's thread it only posts a message.
	 */
	private void startProgressTimer() {
		cancleControllerTimer();
		mServerTimer = new Timer();
		TimerTask mServerTimerTask = new TimerTask() {
			@Override
			public void run() {
				try {
					mHandler.sendEmptyMessage(MSG_UPDATE_PROGRESS);
				} catch (IllegalStateException e) {
					e.printStackTrace();
				}
			}
		};
		mServerTimer.schedule(mServerTimerTask, 0, 1000);
	}

	/**
	 * Cancelling and then nulling the field is what makes onBufferingUpdate stop updating the seek
	 * bar.
	 */
	private void cancleControllerTimer() {
		if (mServerTimer != null) {
			mServerTimer.cancel();
			mServerTimer = null;
		}
	}

	// 设置进度条，
	private void setProgressController(int percent) {
		int currentPositon = 0;
		int duration = -1;
		try {
			currentPositon = vvJingxiangShipin.getCurrentPosition(); // 视频的进度
			duration = getDuration();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}

		setProgressAndTime(currentPositon, duration, (currentPositon * 100)
				/ (duration == 0 ? 1 : duration), percent);
	}

	/**
	 * The map's state, the playback position and the pending photo name are saved so a recreated
	 * activity can restore all three.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
		outState.putInt(KEY_CURRENT_POSITION, getMediaCurrentPostion());
		outState.putString("imgName", imgName);
	}

	/**
	 * Restores the position that onResume seeks to and the photo name that onActivityResult needs.
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		if (savedInstanceState != null) {
			mResumePostion = savedInstanceState
					.getInt(KEY_CURRENT_POSITION, 0);
			imgName = savedInstanceState.getString("imgName");

		}
	}

	/**
	 * Reads VideoView's private mCurrentState through reflection; if the field is missing or
	 * inaccessible the stack trace is printed and mCurrentState keeps its earlier value.
	 */
	private void getCurrentState() {
		try {
			Field reflectField = VideoView.class
					.getDeclaredField("mCurrentState");
			reflectField.setAccessible(true);
			mCurrentState = reflectField.getInt(vvJingxiangShipin);
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}

	// 以上是设置进度方法
	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
		mIsBackPrepared = false;
		try {
			if (vvJingxiangShipin != null) {

				vvJingxiangShipin
						.seekTo(mResumePostion > 0 ? mResumePostion : 0);
				vvJingxiangShipin.start();
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
		getCurrentState();

	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
		mIsBackPrepared = true;
		mIsOnPauseStatus = vvJingxiangShipin.isPlaying();
		try {
			if (vvJingxiangShipin != null) {
				vvJingxiangShipin.pause();
				mIsHandPause = true;
				mResumePostion = getMediaCurrentPostion();
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
		if (vvJingxiangShipin != null) {
			vvJingxiangShipin = null;
		}
		cancleControllerTimer();
		mHandler.removeCallbacksAndMessages(null);
	}
	
	/**
	 * Formats the time stamped on each submitted status step as year-month-day
	 * hours:minutes:seconds.
	 */
	SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	
	private SimpleDateFormat sdf2 = new SimpleDateFormat("");
	
	/**
	 * Header and timeline views: the reporter's photo and details, then each status step's icon,
	 * label, action button and time or address text.
	 */
	private ImageView ivJingxiangPhoto;
	private TextView tvJingxiangName;
	private TextView tvJingxiangXinfen;
	private TextView tvJingxiangJinglei;
	private TextView tvJingxiangShijian;
	private TextView tvJingxiangWeizhi;
	private ImageView ivJingxiangPaifa;
	private TextView tvJingxiangPaifa;
	private TextView tvJingxiangPaifaInfo;
	private TextView tvJingxiangPaifaTime;
	private ImageView ivJingxiangShoudao;
	private TextView tvJingxiangShoudao;
	private Button btnJingxiangShoudaoAnniu;
	private TextView tvJingxiangShoudaoInfo;
	private TextView tvJingxiangShoudaoTime;
	private ImageView ivJingxiangKaishi;
	private TextView tvJingxiangKaishi;
	private ImageView ivJingxiangDaoda;
	private TextView tvJingxiangDaoda;
	private LinearLayout llJingxiangDaodaTupian;
	private ImageView ivJingxiangDaodaTupian0;
	private ImageView ivJingxiangDaodaTupian1;
	private ImageView ivJingxiangDaodaTupian2;

	/**
	 * Views are bound right after the layout is set because the intent extras are written into
	 * them straight away; reportType "1" shows 110 and "2" shows 120, and any other value leaves
	 * the label unchanged.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_alarm_detail);
		intiViews();
		Intent intent = getIntent();
		alarmId = intent.getStringExtra("alarmId");
		furl = intent.getStringExtra("furl");
		alarmGln = intent.getStringExtra("alarmGln");
		alarmGlt = intent.getStringExtra("alarmGlt");
		spId = intent.getStringExtra("spId");
		String headImage = intent.getStringExtra("headImage");
		Glide.with(this).load(headImage).into(ivJingxiangPhoto);
		tvJingxiangName.setText(intent.getStringExtra("name"));
		reportType = intent.getStringExtra("reportType");
		alarmType = intent.getStringExtra("alarmType");
		if (reportType.equals("1")) {
			tvJingxiangXinfen.setText("110");
		} else if (reportType.equals("2")) {
			tvJingxiangXinfen.setText("120");
		}
		// alarmType is 0 or a power of two from 2 to 2048; each matching branch sets the type
		// label, and unmatched values leave it unchanged.
		if (alarmType.equals("0")) {
			tvJingxiangJinglei.setText("");
		} else if (alarmType.equals("2")) {
			tvJingxiangJinglei.setText("");
		} else if (alarmType.equals("4")) {
			tvJingxiangJinglei.setText("");
		} else if (alarmType.equals("8")) {
			tvJingxiangJinglei.setText("");
		} else if (alarmType.equals("16")) {
			tvJingxiangJinglei.setText("");
		} else if (alarmType.equals("32")) {
			tvJingxiangJinglei.setText("");
		} else if (alarmType.equals("64")) {
			tvJingxiangJinglei.setText("");
		} else if (alarmType.equals("128")) {
			tvJingxiangJinglei.setText("");
		} else if (alarmType.equals("256")) {
			tvJingxiangJinglei.setText("");
		} else if (alarmType.equals("512")) {
			tvJingxiangJinglei.setText("");
		} else if (alarmType.equals("1024")) {
			tvJingxiangJinglei.setText("120\u4e3a\u6307\u5b9a\u4eba\u6c42\u6551");
		} else if (alarmType.equals("2048")) {
			tvJingxiangJinglei.setText("120\u4e3a\u964c\u751f\u4eba\u6c42\u6551");
		}
		tvJingxiangShijian.setText(intent.getStringExtra("time"));
		tvJingxiangWeizhi.setText(intent.getStringExtra("address"));
		
		Log.i("furl",furl);
		//视频
		initMediaController();
		resetProgressAndTimer();
		if (NetUtils.isConnected(this)) {// 判断网络
			ivJingxiangFirstPlay.setVisibility(View.GONE);
			playMedia(furl);
		}
		//地图
		mapView = (MapView) findViewById(R.id.mv_jingxiang_map);
		mapView.onCreate(savedInstanceState);
		try {
			initMap();
		} catch (AMapException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		aMap.clear();
		// Centres the camera on the alarm at zoom level 18 and drops a draggable marker of hue 240
		// anchored at its bottom centre.
		LatLng latlng = new LatLng(Double.parseDouble(alarmGlt),
				Double.parseDouble(alarmGln));
		aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latlng, 18));
		aMap.addMarker(new MarkerOptions().anchor(0.5f, 1).position(latlng)
				.draggable(true)
				.icon(BitmapDescriptorFactory.defaultMarker(240)));
		
		// Loads the feedback history, which sets the timeline and enables the right button, then
		// wires the button listeners.
		getAlarmFeedbackInfo();
		setListeners();														
	}

	/**
	 * Attachments collected for the next feedback post; its size before each add picks the
	 * thumbnail slot, 0, 1 or 2.
	 */
	private ArrayList<Document> docList = new ArrayList<Document>();

	/**
	 * Wires every button: the back button, one submit button per status step, the feedback editor,
	 * the capture choices and the full-screen overlay.
	 */
	private void setListeners() {
		ibJingxiangBack.setOnClickListener(new OnClickListener() {
			/**
			 * 返回上一层
			 */
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// The received step and the start step each post immediately with no editor.
		btnJingxiangShoudaoAnniu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				submitShoudaoJingqingData();// 提交至服务器
			}
		});

		btnJingxiangKaishiAnniu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				submitKaishiZhixingData();
			}
		});

		/**
		 * 到达现场动作
		 */
		btnJingxiangDaodaAnniu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				llJingxiangBianjiFirst.setVisibility(View.VISIBLE);
				etJingxiangBianjiShuru.requestFocus();
			}
		});

		btnJingxiangFankuiAnniu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				llJingxiangBianjiFirst.setVisibility(View.VISIBLE);
				etJingxiangBianjiShuru.requestFocus();
			}
		});

		// Cancelling closes the editor, hides the add button and discards every collected
		// attachment along with its thumbnails.
		btnJingxiangBianjiQvxiao.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				llJingxiangBianjiFirst.setVisibility(View.GONE);
				ibJingxiangBianjiAdd.setVisibility(View.GONE);
				docList.clear();
				ivJingxiangBianjiTupian0.setImageResource(Color
						.parseColor(""));
				ivJingxiangBianjiTupian1.setImageResource(Color
						.parseColor(""));
				ivJingxiangBianjiTupian2.setImageResource(Color
						.parseColor(""));
				ivJingxiangBianjiTupian0.setVisibility(View.GONE);
				ivJingxiangBianjiTupian1.setVisibility(View.GONE);
				ivJingxiangBianjiTupian2.setVisibility(View.GONE);
			}
		});

		btnJingxiangBianjiWenjian.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				llJingxiangBianjiSecond.setVisibility(View.VISIBLE);
			}
		});

		// The send button stays disabled until the success or failure handler of
		// submitPaijingFankuiData enables it again.
		btnJingxiangBianjiFasong.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				btnJingxiangBianjiFasong.setEnabled(false);
				if (hasFeedbacks == 2) {
					submitPaijingFankuiData();
				} else {
					submitPaijingFankuiData();
				}
			}
		});

		// Shows the photo, video and cancel choices.
		ibJingxiangBianjiAdd.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				llJingxiangXuanxiang.setVisibility(View.VISIBLE);
			}
		});

		btnJingxiangXuanxiangPaizhao.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The photo name joins the sdf2 time text, "image", the user's phone number and
				// ".jpg"; EXTRA_OUTPUT makes the camera write the full image to that file in the
				// external storage root, which onActivityResult then reads back by the same name.
				imgName = sdf2.format(new Date()) + "image"
						+ MyApplication.userPhone + ".jpg";
				Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(
						Environment.getExternalStorageDirectory(), imgName)));

				startActivityForResult(intent, TAKE_PICTURE);
			}
		});
		btnJingxiangXuanxiangShipin.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Video capture asks for quality 0, the low setting, and a 30 second limit; the
				// stored file path comes back through the content provider, not from videoName.
				videoName = sdf2.format(new Date()) + "video"
						+ MyApplication.userPhone + "";
				Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
				intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 30);
				startActivityForResult(intent, VIDEO_CAPTURE0);
			}
		});

		btnJingxiangXuanxiangQvxiao.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				llJingxiangXuanxiang.setVisibility(View.GONE);
			}
		});

		// Tapping the full-screen overlay hides it and clears the enlarged image.
		rlJingxiangFullBackground.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				rlJingxiangFullBackground.setVisibility(View.GONE);
				ivJingxiangFullImage.setImageResource(Color.TRANSPARENT);
			}
		});

	}

	/**
	 * Handles both capture results; any result other than RESULT_OK leaves docList and the
	 * thumbnails unchanged.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			android.content.Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {

		case TAKE_PICTURE:

			if (resultCode == RESULT_OK) {

				// Reads the full-size photo written by the camera; a file that cannot be decoded
				// skips the rest of this case.
				Bitmap original = BitmapFactory.decodeFile(Environment
						.getExternalStorageDirectory() + "/" + imgName);
				if (original == null) {
					break;
				}
				int x = original.getWidth();
				int y = original.getHeight();
				// The photo is shrunk by SCALE in each dimension and the full bitmap recycled at
				// once to free its memory.
				Bitmap zoomed = ImageTools.zoomBitmap(original, x / SCALE, y / SCALE);
				original.recycle();

				// 这里展现的是处理后的图像
				if (docList.size() == 0) {
					ivJingxiangBianjiTupian0.setImageBitmap(zoomed);
					ivJingxiangBianjiTupian0.setVisibility(View.VISIBLE);
				} else if (docList.size() == 1) {
					ivJingxiangBianjiTupian1.setImageBitmap(zoomed);
					ivJingxiangBianjiTupian1.setVisibility(View.VISIBLE);
				} else if (docList.size() == 2) {
					ivJingxiangBianjiTupian2.setImageBitmap(zoomed);
					ivJingxiangBianjiTupian2.setVisibility(View.VISIBLE);
					ibJingxiangBianjiAdd.setVisibility(View.GONE);
				}

				llJingxiangXuanxiang.setVisibility(View.GONE);
				// The recorded path is the same file the camera wrote; the reduced bitmap is then
				// passed to ImageTools.savePhotoToSDCard with that same directory and name.
				Document document = new Document();
				document.setIsPic(true);
				document.setPicName(imgName);
				document.setPicPath(Environment.getExternalStorageDirectory()
						+ "/" + imgName);
				docList.add(document);
				ImageTools.savePhotoToSDCard(zoomed, Environment
						.getExternalStorageDirectory().getAbsolutePath(),
						imgName);

			}
			break;
		case VIDEO_CAPTURE0:

			if (resultCode == RESULT_OK) {
				// Looks up the returned video in the content provider; a null cursor or one with
				// no rows ends the method without adding anything.
				Uri uri = data.getData();
				ContentResolver cr = this.getContentResolver();
				Cursor cursor = cr.query(uri, null, null, null, null);
				if (cursor == null || !cursor.moveToNext()) {
					return;
				}
				// The row's _id gives the micro thumbnail shown in the slot and _data gives the
				// file path uploaded later.
				int _id = cursor.getInt(cursor.getColumnIndex("_id"));
				String path = cursor.getString(cursor.getColumnIndex("_data"));
				Bitmap bmp = Thumbnails.getThumbnail(
						AlarmDetailActivity.this.getContentResolver(), _id,
						Thumbnails.MICRO_KIND, null);
				if (docList.size() == 0) {
					ivJingxiangBianjiTupian0.setImageBitmap(bmp);
					ivJingxiangBianjiTupian0.setVisibility(View.VISIBLE);
				} else if (docList.size() == 1) {
					ivJingxiangBianjiTupian1.setImageBitmap(bmp);
					ivJingxiangBianjiTupian1.setVisibility(View.VISIBLE);
				} else if (docList.size() == 2) {
					ivJingxiangBianjiTupian2.setImageBitmap(bmp);
					ivJingxiangBianjiTupian2.setVisibility(View.VISIBLE);
					ibJingxiangBianjiAdd.setVisibility(View.GONE);
				}
				llJingxiangXuanxiang.setVisibility(View.GONE);
				Document document = new Document();
				document.setIsPic(false);
				document.setVideoName(videoName);
				document.setVideoThu(bmp);
				document.setVideoPath(path);
				docList.add(document);
				Log.d("ddd", "filepath==" + path);
				File file = new File(path);
				cursor.close();
			}
			break;
		}
	}

	/**
	 * Reads the whole file into a buffer sized to its length and returns it Base64-encoded with
	 * DEFAULT flags, which adds line breaks; a missing file throws, and each caller catches it.
	 */
	private String encodeBase64File(String path) throws Exception {
		Log.e("aaaaa", path);
		File file = new File(path);
		Log.e("aaaaa", file.exists() + "");
		FileInputStream inputFile = new FileInputStream(file);
		byte[] buffer = new byte[(int) file.length()];
		inputFile.read(buffer);
		inputFile.close();
		String encodeToString = Base64.encodeToString(buffer, Base64.DEFAULT);
		Log.e("", encodeToString);
		Log.e("aaaaa", "");

		return encodeToString;
	}

	/**
	 * Posts the received step with step value "1", the current time, the address from
	 * Init.getAddress and the last fix's lng and lat, which are still 0.0 if no fix has arrived,
	 * along with two empty attachment arrays.
	 */
	protected void submitShoudaoJingqingData() {
		AsyncHttpClient client = new AsyncHttpClient();

		String requesturl = "http://" + Init.getIP(this)
				+ ":8181/addsendpolicefeedback";

		JSONObject feedback = new JSONObject();
		try {
			shoudaoTime = sdf1.format(new Date());
			shoudaoAddress = Init.getAddress(this);
			feedback.put("spid", spId);
			feedback.put("", alarmId);
			feedback.put("", "1");
			feedback.put("", shoudaoTime);
			feedback.put("", new String(Base64.encode("".getBytes(),
					Base64.DEFAULT)));
			feedback.put("", lng);
			feedback.put("", lat);
			feedback.put("", lng);
			feedback.put("", lat);
			feedback.put("", new String(new String(Base64.encode(
					shoudaoAddress.getBytes(), Base64.DEFAULT))));
			JSONArray photoList = new JSONArray();
			JSONArray videoTfList = new JSONArray();
			feedback.put("", photoList);
			feedback.put("", videoTfList);

		} catch (Exception e) {
			e.printStackTrace();
		}

		// The body is the JSON text as UTF-8 sent as application/json; if encoding failed the
		// entity would stay null.
		ByteArrayEntity entity = null;
		try {
			entity = new ByteArrayEntity(feedback.toString().getBytes("UTF-8"));
			entity.setContentType(new BasicHeader(HTTP.CONTENT_TYPE,
					"application/json"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// On success the server's message is toasted, and if the status field equals "1" this step
		// turns grey with its time and address shown while the start step is highlighted and its
		// button enabled; failure only shows a toast.
		client.post(this, requesturl, entity, "application/json",
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {

						super.onSuccess(statusCode, headers, response);
						Log.i("subtimShoudao", "onSuccess");
						Log.i("subtimShoudao", response.toString());
						try {
							Toast.makeText(AlarmDetailActivity.this,
									response.getString(""), 0).show();
							if (response.getString("").equals("1")) {

								btnJingxiangShoudaoAnniu
										.setVisibility(View.GONE);
								tvJingxiangShoudaoInfo
										.setText(shoudaoAddress);
								tvJingxiangShoudaoTime.setText(shoudaoTime);
								tvJingxiangShoudaoInfo
										.setVisibility(View.VISIBLE);
								tvJingxiangShoudaoTime
										.setVisibility(View.VISIBLE);

								ivJingxiangShoudao
										.setImageResource(R.drawable.weichuli);
								tvJingxiangShoudao.setTextColor(Color
										.GRAY);
								ivJingxiangKaishi
										.setImageResource(R.drawable.chuliwan);
								tvJingxiangKaishi.setTextColor(Color.rgb(0, 0,
										160));
								btnJingxiangKaishiAnniu.setEnabled(true);

							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						Log.i("subtimShoudao", "onFailure");
						Toast.makeText(
								AlarmDetailActivity.this,
								"",
								0).show();
					}
				});
	}

	/**
	 * Same request with step value "2"; acceptance finishes the start step and highlights and
	 * enables the arrival step.
	 */
	protected void submitKaishiZhixingData() {
		AsyncHttpClient client = new AsyncHttpClient();

		String requesturl = "http://" + Init.getIP(this)
				+ ":8181/addsendpolicefeedback";
		JSONObject feedback = new JSONObject();
		try {
			kaishiTime = sdf1.format(new Date());
			kaishiAddress = Init.getAddress(this);
			feedback.put("spid", spId);
			feedback.put("", alarmId);
			feedback.put("", "2");
			feedback.put("", kaishiTime);
			feedback.put("", new String(Base64.encode("".getBytes(),
					Base64.DEFAULT)));
			feedback.put("", lng);
			feedback.put("", lat);
			feedback.put("", lng);
			feedback.put("", lat);
			feedback.put("", new String(Base64.encode(
					kaishiAddress.getBytes(), Base64.DEFAULT)));
			JSONArray photoList = new JSONArray();
			JSONArray videoTfList = new JSONArray();
			feedback.put("", photoList);
			feedback.put("", videoTfList);

		} catch (Exception e) {
			e.printStackTrace();
		}

		ByteArrayEntity entity = null;
		try {
			entity = new ByteArrayEntity(feedback.toString().getBytes("UTF-8"));
			entity.setContentType(new BasicHeader(HTTP.CONTENT_TYPE,
					"application/json"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		client.post(this, requesturl, entity, "application/json",
				new JsonHttpResponseHandler() {
					/**
					 * 开始执行————正面回复
					 */
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Log.i("subtimShoudao", "onSuccess");
						Log.i("subtimShoudao", response.toString());
						try {
							Toast.makeText(AlarmDetailActivity.this,
									response.getString(""), 0).show();
							if (response.getString("").equals("1")) {
								btnJingxiangKaishiAnniu
										.setVisibility(View.GONE);
								tvJingxiangKaishiInfo
										.setText(kaishiAddress);
								tvJingxiangKaishiTime.setText(kaishiTime);
								tvJingxiangKaishiInfo
										.setVisibility(View.VISIBLE);
								tvJingxiangKaishiTime
										.setVisibility(View.VISIBLE);

								ivJingxiangKaishi
										.setImageResource(R.drawable.weichuli);
								tvJingxiangKaishi.setTextColor(Color
										.GRAY);
								ivJingxiangDaoda
										.setImageResource(R.drawable.chuliwan);
								tvJingxiangDaoda.setTextColor(Color.rgb(0, 0,
										160));
								btnJingxiangDaodaAnniu.setEnabled(true);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						Log.i("subtimShoudao", "onFailure");
						Toast.makeText(
								AlarmDetailActivity.this,
								"",
								0).show();
					}
				});
	}

	/**
	 * Posts step value "3" with the trimmed editor text, Base64-encoded, and every collected
	 * attachment: pictures go to the photo array and videos to the video array, each file encoded
	 * whole. An exception from any file skips the remaining puts, and the request is still sent
	 * with what was added before.
	 */
	protected void submitDaodaXianchangData() {
		AsyncHttpClient client = new AsyncHttpClient();

		String requesturl = "http://" + Init.getIP(this)
				+ ":8181/addsendpolicefeedback";
		JSONObject feedback = new JSONObject();
		try {
			
			daodaTime = sdf1.format(new Date());
			daodaAddress = Init.getAddress(this);
			feedback.put("spid", spId);
			feedback.put("", alarmId);
			feedback.put("", "3");
			feedback.put("", daodaTime);
			feedback.put("",
					new String(Base64.encode(etJingxiangBianjiShuru.getText()
							.toString().trim().getBytes(), Base64.DEFAULT)));
			feedback.put("", lng);
			feedback.put("", lat);
			feedback.put("", lng);
			feedback.put("", lat);
			feedback.put("", new String(Base64.encode(
					daodaAddress.getBytes(), Base64.DEFAULT)));
			JSONArray photoList = new JSONArray();
			JSONArray videoTfList = new JSONArray();
			for (int i = 0; i < docList.size(); i++) {
				if (docList.get(i).getIsPic()) {
					JSONObject photo = new JSONObject();
					photo.put("", docList.get(i).getPicName());
					photo.put("", encodeBase64File(docList.get(i)
							.getPicPath()));
					photoList.put(photo);
				} else {
					JSONObject video = new JSONObject();
					video.put("", docList.get(i).getVideoName());
					video.put("", encodeBase64File(docList.get(i)
							.getVideoPath()));
					videoTfList.put(video);
				}
			}
			feedback.put("", photoList);
			feedback.put("", videoTfList);

		} catch (Exception e) {
			e.printStackTrace();
		}

		ByteArrayEntity entity = null;
		try {
			entity = new ByteArrayEntity(feedback.toString().getBytes("UTF-8"));
			entity.setContentType(new BasicHeader(HTTP.CONTENT_TYPE,
					"application/json"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		client.post(this, requesturl, entity, "application/json",
				new JsonHttpResponseHandler() {
					// Success closes the editor, clears the attachments and thumbnails, marks the
					// arrival step and reloads the history; both success and failure enable the
					// send button again.
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {

						super.onSuccess(statusCode, headers, response);
						Log.i("subtimDaoda", "onSuccess");
						Log.i("subtimDaodaJson", response.toString());
						btnJingxiangBianjiFasong.setEnabled(true);
						try {
							Toast.makeText(AlarmDetailActivity.this,
									response.getString(""), 0).show();

							llJingxiangBianjiFirst.setVisibility(View.GONE);
							llJingxiangBianjiSecond.setVisibility(View.GONE);
							ivJingxiangBianjiTupian0.setImageResource(Color
									.parseColor(""));
							ivJingxiangBianjiTupian1.setImageResource(Color
									.parseColor(""));
							ivJingxiangBianjiTupian2.setImageResource(Color
									.parseColor(""));
							ivJingxiangBianjiTupian0
									.setVisibility(View.GONE);
							ivJingxiangBianjiTupian1
									.setVisibility(View.GONE);
							ivJingxiangBianjiTupian2
									.setVisibility(View.GONE);
							btnJingxiangBianjiFasong.setEnabled(true);
							docList.clear();
							ivJingxiangDaoda
									.setImageResource(R.drawable.weichuli);
							tvJingxiangDaoda.setTextColor(Color
									.parseColor(""));
							getAlarmFeedbackInfo();
						} catch (Exception e) {
							e.printStackTrace();

						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						btnJingxiangBianjiFasong.setEnabled(true);
						Log.i("subtimDaoda", "onFailure");
						Toast.makeText(
								AlarmDetailActivity.this,
								"",
								0).show();
					}
				});
	}

	/**
	 * Posts a feedback whose step value is the current entry count, so with four entries on the
	 * server it sends "4"; unlike the other posts its coordinates come from the Init getters
	 * rather than the lng and lat fields, and the photo array goes under "pl".
	 */
	protected void submitPaijingFankuiData() {
		AsyncHttpClient client = new AsyncHttpClient();

		String requesturl = "http://" + Init.getIP(this)
				+ ":8181/addsendpolicefeedback";
		JSONObject feedback = new JSONObject();
		try {
			
			fankuiTime = sdf1.format(new Date());
			fankuiAddress = Init.getAddress(this);
			feedback.put("spid", spId);
			feedback.put("", alarmId);
			feedback.put("", hasFeedbacks + "");
			feedback.put("", fankuiTime);
			feedback.put("",
					new String(Base64.encode(etJingxiangBianjiShuru.getText()
							.toString().trim().getBytes(), Base64.DEFAULT)));
			feedback.put("", Init.getGpsLon(this));
			feedback.put("", Init.getGpsLat(this));
			feedback.put("", Init.getLon(this));
			feedback.put("", Init.getLat(this));
			feedback.put("", new String(Base64.encode(
					fankuiAddress.getBytes(), Base64.DEFAULT)));
			JSONArray photoList = new JSONArray();
			JSONArray videoTfList = new JSONArray();
			for (int i = 0; i < docList.size(); i++) {
				if (docList.get(i).getIsPic()) {
					JSONObject photo = new JSONObject();
					photo.put("", docList.get(i).getPicName());
					photo.put("", encodeBase64File(docList.get(i)
							.getPicPath()));
					photoList.put(photo);
				} else {
					JSONObject video = new JSONObject();
					video.put("", docList.get(i).getVideoName());
					video.put("", encodeBase64File(docList.get(i)
							.getVideoPath()));
					videoTfList.put(video);
				}
			}
			feedback.put("pl", photoList);
			feedback.put("", videoTfList);

		} catch (Exception e) {
			e.printStackTrace();
		}

		ByteArrayEntity entity = null;
		try {
			entity = new ByteArrayEntity(feedback.toString().getBytes("UTF-8"));
			entity.setContentType(new BasicHeader(HTTP.CONTENT_TYPE,
					"application/json"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Logs the whole request body, including every Base64-encoded attachment.
		Log.i("sendFankuiObj", feedback.toString());
		client.post(this, requesturl, entity, "application/json",
				new JsonHttpResponseHandler() {
					// Success does not check a status field: the editor and attachments are
					// cleared and the history is reloaded, which redraws the feedback slips
					// including the new one.
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {

						super.onSuccess(statusCode, headers, response);
						Log.i("subtimFankui", "onSuccess");
						Log.i("subtimFankuiJson", response.toString());
						try {

							Toast.makeText(AlarmDetailActivity.this,
									response.getString(""), 0).show();

							llJingxiangBianjiFirst.setVisibility(View.GONE);
							llJingxiangBianjiSecond.setVisibility(View.GONE);
							ivJingxiangBianjiTupian0.setImageResource(Color
									.TRANSPARENT);
							ivJingxiangBianjiTupian1.setImageResource(Color
									.TRANSPARENT);
							ivJingxiangBianjiTupian2.setImageResource(Color
									.TRANSPARENT);
							ivJingxiangBianjiTupian0
									.setVisibility(View.GONE);
							ivJingxiangBianjiTupian1
									.setVisibility(View.GONE);
							ivJingxiangBianjiTupian2
									.setVisibility(View.GONE);
							btnJingxiangBianjiFasong.setEnabled(true);
							docList.clear();
							getAlarmFeedbackInfo();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						btnJingxiangBianjiFasong.setEnabled(true);
						Log.i("subtimFankui", "onFailure");
						Toast.makeText(
								AlarmDetailActivity.this,
								"",
								0).show();
					}
				});
	}

	/**
	 * Inflates item_feedback, adds the view with id ll_jingxiang_fankui_slip to the feedback pool
	 * and fills its text, address and time; only the first three attachments are shown, and
	 * entries beyond that are ignored.
	 */
	private void addHandleFeedbackSlip(String fankuiInfo,
			final JSONArray tfurlList, String fankuiAddress, String fankuiTime)
			throws JSONException {
		LayoutInflater inflater = LayoutInflater.from(this);
		LinearLayout huifuforCloned = (LinearLayout) findViewById(R.id.ll_jingxiang_fankui_pool);
		View layout = inflater.inflate(R.layout.item_feedback, null);
		LinearLayout huifuLayout = (LinearLayout) layout
				.findViewById(R.id.ll_jingxiang_fankui_slip);

		huifuforCloned.addView(huifuLayout);
		TextView tv_info = (TextView) huifuLayout
				.findViewById(R.id.tv_jingxiang_fankui_slip_info);

		tv_info.setText(fankuiInfo);
		// An attachment whose "ft" is "1" is a picture, loaded into the thumbnail and opened in
		// the full-screen overlay on tap; anything else shows the image at "tfurl" and opens
		// PlayVideoActivity with an "spfburl" extra on tap. tfurlList is final because these
		// listeners read it later.
		if (tfurlList.length() >= 1) {
			ImageView iv_0 = (ImageView) huifuLayout
					.findViewById(R.id.iv_jingxiang_fankui_slip_tupian_0);
			iv_0.setVisibility(View.VISIBLE);
			if (tfurlList.getJSONObject(0).getString("ft")
					.equals("1")) {
				Glide.with(this)
						.load(tfurlList.getJSONObject(0).getString("")).into(
								iv_0);
				iv_0.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
							Glide.with(AlarmDetailActivity.this)
									.load(tfurlList.getJSONObject(0).getString(
											""))
									.into(ivJingxiangFullImage);
							rlJingxiangFullBackground.setVisibility(View.VISIBLE);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});

			} else {
				Glide.with(this)
						.load(tfurlList.getJSONObject(0).getString("tfurl"))
						.into(iv_0);
				iv_0.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
							Intent intent = new Intent(
									AlarmDetailActivity.this,
									PlayVideoActivity.class);
							intent.putExtra("spfburl",
									tfurlList.getJSONObject(0).getString(""));
							startActivity(intent);
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});
			}
		}
		if (tfurlList.length() >= 2) {
			ImageView iv_1 = (ImageView) huifuLayout
					.findViewById(R.id.iv_jingxiang_fankui_slip_tupian_1);
			iv_1.setVisibility(View.VISIBLE);
			if (tfurlList.getJSONObject(1).getString("ft")
					.equals("1")) {
				Glide.with(this)
						.load(tfurlList.getJSONObject(1).getString("")).into(
								iv_1);
				iv_1.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
							Glide.with(AlarmDetailActivity.this)
									.load(tfurlList.getJSONObject(1).getString(
											""))
									.into(ivJingxiangFullImage);
							rlJingxiangFullBackground.setVisibility(View.VISIBLE);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});

			} else {
				Glide.with(this)
						.load(tfurlList.getJSONObject(1).getString("tfurl"))
						.into(iv_1);
				iv_1.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
							Intent intent = new Intent(
									AlarmDetailActivity.this,
									PlayVideoActivity.class);
							intent.putExtra("spfburl",
									tfurlList.getJSONObject(1).getString(""));
							startActivity(intent);
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});
			}
		}
		if (tfurlList.length() >= 3) {
			ImageView iv_2 = (ImageView) huifuLayout
					.findViewById(R.id.iv_jingxiang_fankui_slip_tupian_2);
			iv_2.setVisibility(View.VISIBLE);
			if (tfurlList.getJSONObject(2).getString("ft")
					.equals("1")) {
				Glide.with(this)
						.load(tfurlList.getJSONObject(2).getString("")).into(
								iv_2);
				iv_2.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
							Glide.with(AlarmDetailActivity.this)
									.load(tfurlList.getJSONObject(2).getString(
											""))
									.into(ivJingxiangFullImage);
							rlJingxiangFullBackground.setVisibility(View.VISIBLE);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});

			} else {
				Glide.with(this)
						.load(tfurlList.getJSONObject(2).getString("tfurl"))
						.into(iv_2);
				iv_2.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
							Intent intent = new Intent(
									AlarmDetailActivity.this,
									PlayVideoActivity.class);
							intent.putExtra("spfburl",
									tfurlList.getJSONObject(2).getString(""));
							startActivity(intent);
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});
			}
		}

		TextView tv_address = (TextView) huifuLayout
				.findViewById(R.id.tv_jingxiang_fankui_slip_address);
		tv_address.setText(fankuiAddress);
		TextView tv_time = (TextView) huifuLayout
				.findViewById(R.id.tv_jingxiang_fankui_slip_time);
		tv_time.setText(fankuiTime);
	}

	/**
	 * Posts the alarm id to the query endpoint and rebuilds the timeline from the returned
	 * feedback array; failure only shows a toast.
	 */
	private void getAlarmFeedbackInfo() {
		AsyncHttpClient client = new AsyncHttpClient();

		String requesturl = "http://" + Init.getIP(this)
				+ ":8181/querysendpolicefeedback";
		JSONObject getInfoObj = new JSONObject();

		try {
			getInfoObj.put("", alarmId);
			Log.i("", alarmId);
		} catch (Exception e) {
			e.printStackTrace();
		}

		ByteArrayEntity entity = null;
		try {
			entity = new ByteArrayEntity(getInfoObj.toString().getBytes(
					"UTF-8"));
			entity.setContentType(new BasicHeader(HTTP.CONTENT_TYPE,
					"application/json"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		client.post(this, requesturl, entity, "application/json",
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {

						super.onSuccess(statusCode, headers, response);
						Log.i("getAlarmFeedback", "onSuccess");
						Log.i("alarmFeedbackJson", response.toString());
						LayoutInflater inflater = LayoutInflater.from(AlarmDetailActivity.this);
						LinearLayout huifuforCloned = (LinearLayout) findViewById(R.id.ll_jingxiang_fankui_pool);
						// The pool is emptied before the response is parsed, so repeated reloads
						// do not stack duplicate slips.
						huifuforCloned.removeAllViews();
						try {
							// Nothing is redrawn unless "or" equals "1"; the array length then
							// picks the state: 1 fills the dispatch step and enables the received
							// button, and 3, for example, fills dispatch, received and start and
							// enables the arrival button.
							if (response.getString("or").equals("1")) {
								JSONArray feedbackArr = response
										.getJSONArray("");
								hasFeedbacks = feedbackArr.length();
								if (hasFeedbacks == 1) {
									paifaJingqingFinished(response);
									
									ivJingxiangShoudao
											.setImageResource(R.drawable.chuliwan);
									tvJingxiangShoudao.setTextColor(Color.rgb(0, 0, 160));
									btnJingxiangShoudaoAnniu.setEnabled(true);

								} else if (hasFeedbacks == 2) {
									paifaJingqingFinished(response);
									shoudaoJingqingFinished(response);
									ivJingxiangKaishi.setImageResource(R.drawable.chuliwan);
									tvJingxiangKaishi.setTextColor(Color.rgb(0, 0, 160));
									btnJingxiangKaishiAnniu.setEnabled(true);

								} else if (hasFeedbacks == 3) {
									paifaJingqingFinished(response);
									shoudaoJingqingFinished(response);
									kaishiZhixingFinished(response);
									ivJingxiangDaoda
											.setImageResource(R.drawable.chuliwan);
									tvJingxiangDaoda.setTextColor(Color.rgb(0,
											0, 160));
									btnJingxiangDaodaAnniu.setEnabled(true);

								} else if (hasFeedbacks == 4) {
									paifaJingqingFinished(response);
									shoudaoJingqingFinished(response);
									kaishiZhixingFinished(response);
									daodaXianchangFinished(response);
									ivJingxiangFankui
											.setImageResource(R.drawable.chuliwan);
									tvJingxiangFankui.setTextColor(Color.rgb(
											0, 0, 160));
									btnJingxiangFankuiAnniu.setEnabled(true);

								} else if (hasFeedbacks > 4) {// 是处理反馈
									paifaJingqingFinished(response);
									shoudaoJingqingFinished(response);
									kaishiZhixingFinished(response);
									daodaXianchangFinished(response);
									ivJingxiangFankui
											.setImageResource(R.drawable.chulizhong);
									tvJingxiangFankui.setTextColor(Color.rgb(
											0, 0, 160));
									btnJingxiangFankuiAnniu.setEnabled(true);
									for (int i = 4; i < hasFeedbacks; i++) {
										JSONObject fankui = feedbackArr
												.getJSONObject(i);
										JSONArray tfurlList = fankui
												.getJSONArray("fl");
										String fankuiInfo = fankui
												.getString("");
										String fankuiAddress = fankui
												.getString("");
										String fankuiTime = fankui
												.getString("");

										addHandleFeedbackSlip(fankuiInfo,
												tfurlList, fankuiAddress,
												fankuiTime);
									}
								}

							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						Log.i("getAlarmFeedback", "onFailure");
						Toast.makeText(
								AlarmDetailActivity.this,
								"",
								0).show();
					}
				});
	}

	/**
	 * The dispatch step's text and time come from the first feedback entry.
	 */
	private void paifaJingqingFinished(JSONObject response)
			throws JSONException {
		tvJingxiangPaifaInfo.setText(response.getJSONArray("")
				.getJSONObject(0).getString(""));
		tvJingxiangPaifaTime.setText(response.getJSONArray("")
				.getJSONObject(0).getString(""));
		tvJingxiangPaifaInfo.setVisibility(View.VISIBLE);
		tvJingxiangPaifaTime.setVisibility(View.VISIBLE);
	}

	/**
	 * The received step uses the second entry and hides its button, since that step is already
	 * done.
	 */
	private void shoudaoJingqingFinished(JSONObject response)
			throws JSONException {

		tvJingxiangShoudaoInfo.setText(response.getJSONArray("")
				.getJSONObject(1).getString(""));
		tvJingxiangShoudaoTime.setText(response.getJSONArray("")
				.getJSONObject(1).getString(""));
		tvJingxiangShoudaoInfo.setVisibility(View.VISIBLE);
		tvJingxiangShoudaoTime.setVisibility(View.VISIBLE);
		btnJingxiangShoudaoAnniu.setVisibility(View.GONE);
	}

	/**
	 * The start step uses the third entry and hides its button.
	 */
	private void kaishiZhixingFinished(JSONObject response)
			throws JSONException {

		tvJingxiangKaishiInfo.setText(response.getJSONArray("")
				.getJSONObject(2).getString(""));
		tvJingxiangKaishiTime.setText(response.getJSONArray("")
				.getJSONObject(2).getString(""));
		tvJingxiangKaishiInfo.setVisibility(View.VISIBLE);
		tvJingxiangKaishiTime.setVisibility(View.VISIBLE);
		btnJingxiangKaishiAnniu.setVisibility(View.GONE);
	}

	/**
	 * The arrival step reads up to three attachments from the fourth entry's "fl" list, using the
	 * same "ft" rule as addHandleFeedbackSlip; docDaodaArr is final because the click listeners
	 * read it later.
	 */
	private void daodaXianchangFinished(JSONObject response)
			throws JSONException {
		final JSONArray docDaodaArr = response.getJSONArray("").getJSONObject(3).getJSONArray("fl");
		if(docDaodaArr.length() >= 1){
			if(docDaodaArr.getJSONObject(0)
			.getString("ft").equals("1")){
				ivJingxiangDaodaTupian0.setVisibility(View.VISIBLE);
				Glide.with(this)
				.load(docDaodaArr.getJSONObject(0)
						.getString(""))
				.into(ivJingxiangDaodaTupian0);
				ivJingxiangDaodaTupian0.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						try {
							Glide.with(AlarmDetailActivity.this)
							.load(docDaodaArr.getJSONObject(0)
									.getString(""))
							.into(ivJingxiangFullImage);
							rlJingxiangFullBackground.setVisibility(View.VISIBLE);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
			}else{
				ivJingxiangDaodaTupian0.setVisibility(View.VISIBLE);
				Glide.with(this)
				.load(docDaodaArr.getJSONObject(0)
						.getString("tfurl"))
				.into(ivJingxiangDaodaTupian0);
				ivJingxiangDaodaTupian0
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
							Intent intent = new Intent(
									AlarmDetailActivity.this,
									PlayVideoActivity.class);
							intent.putExtra("spfburl",
									docDaodaArr.getJSONObject(0)
											.getString(""));
							startActivity(intent);
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});
			}
		}
		if(docDaodaArr.length() >= 2){
			if(docDaodaArr.getJSONObject(1)
					.getString("ft").equals("1")){
						ivJingxiangDaodaTupian1.setVisibility(View.VISIBLE);
						Glide.with(this)
						.load(docDaodaArr.getJSONObject(1)
								.getString(""))
						.into(ivJingxiangDaodaTupian1);
						ivJingxiangDaodaTupian1.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								try {
									Glide.with(AlarmDetailActivity.this)
									.load(docDaodaArr.getJSONObject(1)
											.getString(""))
									.into(ivJingxiangFullImage);
									rlJingxiangFullBackground.setVisibility(View.VISIBLE);
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						});
					}else{
						ivJingxiangDaodaTupian1.setVisibility(View.VISIBLE);
						Glide.with(this)
						.load(docDaodaArr.getJSONObject(1)
								.getString("tfurl"))
						.into(ivJingxiangDaodaTupian1);
						ivJingxiangDaodaTupian1
						.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								try {
									Intent intent = new Intent(
											AlarmDetailActivity.this,
											PlayVideoActivity.class);
									intent.putExtra("spfburl",
											docDaodaArr.getJSONObject(1)
													.getString(""));
									startActivity(intent);
								} catch (JSONException e) {
									e.printStackTrace();
								}

							}
						});
					}
		}
		if(docDaodaArr.length() >= 3){
			if(docDaodaArr.getJSONObject(2)
					.getString("ft").equals("1")){
						ivJingxiangDaodaTupian2.setVisibility(View.VISIBLE);
						Glide.with(this)
						.load(docDaodaArr.getJSONObject(2)
								.getString(""))
						.into(ivJingxiangDaodaTupian2);
						ivJingxiangDaodaTupian2.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								try {
									Glide.with(AlarmDetailActivity.this)
									.load(docDaodaArr.getJSONObject(2)
											.getString(""))
									.into(ivJingxiangFullImage);
									rlJingxiangFullBackground.setVisibility(View.VISIBLE);
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						});
					}else{
						ivJingxiangDaodaTupian2.setVisibility(View.VISIBLE);
						Glide.with(this)
						.load(docDaodaArr.getJSONObject(2)
								.getString("tfurl"))
						.into(ivJingxiangDaodaTupian2);
						ivJingxiangDaodaTupian2
						.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								try {
									Intent intent = new Intent(
											AlarmDetailActivity.this,
											PlayVideoActivity.class);
									intent.putExtra("spfburl",
											docDaodaArr.getJSONObject(2)
													.getString(""));
									startActivity(intent);
								} catch (JSONException e) {
									e.printStackTrace();
								}

							}
						});
					}
		}

		// The arrival time also comes from the fourth entry, and the arrival button is hidden.
		tvJingxiangDaodaTime.setText(response.getJSONArray("")
				.getJSONObject(3).getString(""));
		tvJingxiangDaodaTime.setVisibility(View.VISIBLE);
		btnJingxiangDaodaAnniu.setVisibility(View.GONE);
	}

	/**
	 * 初始化AMap对象
	 * 
	 * @throws Exception
	 */
	private void initMap() throws Exception {
		// Reuses an existing map if one is set, then configures it and registers this activity for
		// geocoding results.
		if (aMap == null) {
			aMap = mapView.getMap();

		}
		setUpMap();
		geocoderSearch = new GeocodeSearch(this);
		geocoderSearch.setOnGeocodeSearchListener(this);

	}

	/**
	 * 设置一些amap的属性
	 * 
	 * @throws Exception
	 */
	private void setUpMap() throws Exception {
		// Setting this activity as the location source with the location layer enabled makes the
		// map call activate, which starts the location client created here.
		mLocationClient = new AMapLocationClient(getApplicationContext());
		mLocationOption = new AMapLocationClientOption();
		MyLocationStyle myLocationStyle = new MyLocationStyle();
		myLocationStyle.myLocationIcon(BitmapDescriptorFactory
				.fromResource(R.drawable.location_marker));// 设置小蓝点的图标
		myLocationStyle.strokeColor(Color.WHITE);// 设置圆形的边框颜色
		aMap.setMyLocationStyle(myLocationStyle);
		aMap.setLocationSource(this);// 设置定位监听
		aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
		aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
		aMap.setOnMarkerClickListener(this);

	}

	/**
	 * 激活定位
	 */
	@Override
	public void activate(OnLocationChangedListener listener) {
		// Keeps the map's listener and starts battery-saving location updates every 2000 ms,
		// delivered to onLocationChanged.
		mListener = listener;
		mLocationOption
				.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);// 低功耗定位
		mLocationOption.setInterval(2000);// 两秒定位一次
		mLocationClient.setLocationOption(mLocationOption);
		mLocationClient.setLocationListener(this);
		mLocationClient.startLocation();
	}

	/**
	 * Requests an asynchronous reverse geocode within 200 m of the point; the result arrives in
	 * onRegeocodeSearched.
	 */
	public void getAddress(final LatLonPoint latLonPoint) {
		RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200,
				GeocodeSearch.AMAP);// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
		geocoderSearch.getFromLocationAsyn(query);// 设置异步逆解析请求
	}

	/**
	 * 停止定位
	 */
	@Override
	public void deactivate() {
		// Stops and destroys the location client; a later activate would reuse this destroyed
		// client.
		mListener = null;
		mLocationClient.stopLocation();
		mLocationClient.onDestroy();

	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		// Only rCode 0 with a formatted address shows that address in a toast; any other outcome
		// is ignored.
		if (rCode == 0) {
			if (result != null && result.getRegeocodeAddress() != null
					&& result.getRegeocodeAddress().getFormatAddress() != null) {
				addressName = result.getRegeocodeAddress().getFormatAddress()
						+ "";

				Toast.makeText(this, addressName, Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * 定位成功后回调函数
	 */
	@Override
	public void onLocationChanged(AMapLocation aLocation) {
		// Each fix is forwarded to the map's listener, and only fixes with error code 0 update lat
		// and lng.
		if (mListener != null && aLocation != null) {
			mListener.onLocationChanged(aLocation);
		}
		Bundle bundle = aLocation.getExtras();
		if (bundle != null) {
			bundle.getString("desc");
		}

		if (aLocation != null && aLocation.getErrorCode() == 0) {
			Double geoLat = aLocation.getLatitude();
			Double geoLng = aLocation.getLongitude();
			lat = aLocation.getLatitude();
			lng = aLocation.getLongitude();

			PolylineOptions po = new PolylineOptions();
			// add方法增加多个经纬度点，从而决定了划线的路线。
			po.add(new LatLng(geoLat, geoLng));
			// 没有目标点时不画线
			if (!lats.isEmpty()) {
				aMap.addMarker(new MarkerOptions()
						.anchor(0.5f, 1)
						.position(
								new LatLng(lats.get(0).getLatitude(),
										lats.get(0).getLongitude())).draggable(true)
						.icon(BitmapDescriptorFactory.defaultMarker(240)));
				po.add(new LatLng(lats.get(0).getLatitude(), lats.get(0)
						.getLongitude()));
				// 设置划线的颜色
				po.color(Color.RED);
				// 设置划线的宽度
				po.width(10);
				po.setDottedLine(true);
				aMap.addPolyline(po);
			}
		}
	}

	/**
	 * marker的点击事件
	 */
	@Override
	public boolean onMarkerClick(Marker marker) {
		// Reverse geocodes the clicked marker's position; returning false lets the map's default
		// marker handling run as well.
		LatLonPoint latLonPoint = new LatLonPoint(marker.getPosition().latitude,
				marker.getPosition().longitude);
		RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200,
				GeocodeSearch.AMAP);// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
		geocoderSearch.getFromLocationAsyn(query);// 设置异步逆解析请求
		return false;
	}

	/**
	 * Binds the page views; the map button clears every marker and line and puts the camera and
	 * marker back on the alarm, just as onCreate does.
	 */
	private void intiViews() {
		slw = (ScrollView) findViewById(R.id.slw);
		map_container = (MapContainer) findViewById(R.id.map_container);
		map_container.setScrollView(slw);
		btn_map = (Button) findViewById(R.id.btn_map);
		btn_map.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				aMap.clear();
				LatLng latlng = new LatLng(Double.parseDouble(alarmGlt),
						Double.parseDouble(alarmGln));
				aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latlng, 18));
				aMap.addMarker(new MarkerOptions().anchor(0.5f, 1)
						.position(latlng).draggable(true)
						.icon(BitmapDescriptorFactory.defaultMarker(240)));

			}
		});
		ibJingxiangBack = (ImageButton) findViewById(R.id.ib_jingxiang_back);
		ivJingxiangPhoto = (ImageView) findViewById(R.id.iv_jingxiang_photo);
		tvJingxiangName = (TextView) findViewById(R.id.tv_jingxiang_name);
		tvJingxiangXinfen = (TextView) findViewById(R.id.tv_jingxiang_xinfen);
		tvJingxiangJinglei = (TextView) findViewById(R.id.tv_jingxiang_jinglei);
		tvJingxiangShijian = (TextView) findViewById(R.id.tv_jingxiang_shijian);
		tvJingxiangWeizhi = (TextView) findViewById(R.id.tv_jingxiang_weizhi);
		ivJingxiangPaifa = (ImageView) findViewById(R.id.iv_jingxiang_paifa);
		tvJingxiangPaifa = (TextView) findViewById(R.id.tv_jingxiang_paifa);
		tvJingxiangPaifaInfo = (TextView) findViewById(R.id.tv_jingxiang_paifa_info);
		tvJingxiangPaifaTime = (TextView) findViewById(R.id.tv_jingxiang_paifa_time);
		ivJingxiangShoudao = (ImageView) findViewById(R.id.iv_jingxiang_shoudao);
		tvJingxiangShoudao = (TextView) findViewById(R.id.tv_jingxiang_shoudao);
		btnJingxiangShoudaoAnniu = (Button) findViewById(R.id.btn_jingxiang_shoudao_anniu);
		tvJingxiangShoudaoInfo = (TextView) findViewById(R.id.tv_jingxiang_shoudao_info);
		tvJingxiangShoudaoTime = (TextView) findViewById(R.id.tv_jingxiang_shoudao_time);
		ivJingxiangKaishi = (ImageView) findViewById(R.id.iv_jingxiang_kaishi);
		tvJingxiangKaishi = (TextView) findViewById(R.id.tv_jingxiang_kaishi);
		btnJingxiangKaishiAnniu = (Button) findViewById(R.id.btn_jingxiang_kaishi_anniu);
		tvJingxiangKaishiInfo = (TextView) findViewById(R.id.tv_jingxiang_kaishi_info);
		tvJingxiangKaishiTime = (TextView) findViewById(R.id.tv_jingxiang_kaishi_time);
		ivJingxiangDaoda = (ImageView) findViewById(R.id.iv_jingxiang_daoda);
		tvJingxiangDaoda = (TextView) findViewById(R.id.tv_jingxiang_daoda);
		btnJingxiangDaodaAnniu = (Button) findViewById(R.id.btn_jingxiang_daoda_anniu);
		llJingxiangDaodaTupian = (LinearLayout) findViewById(R.id.ll_jingxiang_daoda_tupian);
		ivJingxiangDaodaTupian0 = (ImageView) findViewById(R.id.iv_jingxiang_daoda_tupian_0);
		ivJingxiangDaodaTupian1 = (ImageView) findViewById(R.id.iv_jingxiang_daoda_tupian_1);
		ivJingxiangDaodaTupian2 = (ImageView) findViewById(R.id.iv_jingxiang_daoda_tupian_2);
		tvJingxiangDaodaTime = (TextView) findViewById(R.id.tv_jingxiang_daoda_time);
		ivJingxiangFankui = (ImageView) findViewById(R.id.iv_jingxiang_fankui);
		tvJingxiangFankui = (TextView) findViewById(R.id.tv_jingxiang_fankui);
		llJingxiangFankuiPool = (LinearLayout) findViewById(R.id.ll_jingxiang_fankui_pool);
		btnJingxiangFankuiAnniu = (Button) findViewById(R.id.btn_jingxiang_fankui_anniu);
		llJingxiangBianjiFirst = (LinearLayout) findViewById(R.id.ll_jingxiang_bianji_first);
		btnJingxiangBianjiQvxiao = (Button) findViewById(R.id.btn_jingxiang_bianji_qvxiao);
		btnJingxiangBianjiWenjian = (Button) findViewById(R.id.btn_jingxiang_bianji_wenjian);
		etJingxiangBianjiShuru = (EditText) findViewById(R.id.et_jingxiang_bianji_shuru);
		btnJingxiangBianjiFasong = (Button) findViewById(R.id.btn_jingxiang_bianji_fasong);
		llJingxiangBianjiSecond = (LinearLayout) findViewById(R.id.ll_jingxiang_bianji_second);
		ivJingxiangBianjiTupian0 = (ImageView) findViewById(R.id.iv_jingxiang_bianji_tupian_0);
		ivJingxiangBianjiTupian1 = (ImageView) findViewById(R.id.iv_jingxiang_bianji_tupian_1);
		ivJingxiangBianjiTupian2 = (ImageView) findViewById(R.id.iv_jingxiang_bianji_tupian_2);
		ibJingxiangBianjiAdd = (ImageButton) findViewById(R.id.ib_jingxiang_bianji_add);
		llJingxiangXuanxiang = (LinearLayout) findViewById(R.id.ll_jingxiang_xuanxiang);
		btnJingxiangXuanxiangPaizhao = (Button) findViewById(R.id.btn_jingxiang_xuanxiang_paizhao);
		btnJingxiangXuanxiangShipin = (Button) findViewById(R.id.btn_jingxiang_xuanxiang_shipin);
		btnJingxiangXuanxiangQvxiao = (Button) findViewById(R.id.btn_jingxiang_xuanxiang_qvxiao);
		rlJingxiangFullBackground = (RelativeLayout) findViewById(R.id.rl_jingxiang_full_background);
		ivJingxiangFullImage = (ImageView) findViewById(R.id.iv_jingxiang_full_image);
	}

	/**
	 * Left empty; only reverse geocoding results are handled.
	 */
	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {
	}

}
