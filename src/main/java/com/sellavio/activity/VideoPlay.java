/*
 * Plays live video from the current device and runs the screen around it. onCreate binds the
 * views, wires the listeners, starts a timed connection-progress counter on a worker thread and
 * hands SDKGlobalArea.currentDevid to a PlaySurfaceView. Worker threads and the SDK broadcast
 * receiver post back through two main-thread Handlers, which update the progress text and
 * overlays. A play-state broadcast marks the connection done: it hides the loading layers, sizes
 * the video for the current orientation and enables push-to-talk. Push-to-talk switches audio
 * between talking and listening through the Agency mediator. The full-screen and back buttons
 * request rotations that onConfigurationChanged turns into layout changes.
 */
package com.sellavio.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.anxinnet.lib360net.Data.HHEnum;
import com.anxinnet.lib360net.Util.UtilYF;
import com.anxinnet.lib360net.agency.Agency;
import com.anxinsdk.sdkData.SdkManager;
import com.anxinsdk.sdkinterface.LibAnxinVideo;
import com.sellavio.SDKInterface.SDKBroadcastType;
import com.sellavio.SDKInterface.SDKGlobalArea;
import com.sellavio.SDKTest.DeviceTest;
import com.sellavio.common.BroadcastType;
import com.sellavio.lib360.video.PlaySurfaceView;
import com.sellavio.util.CustomClipLoading;
import com.sellavio.util.RippleView;
import com.sellavio.util.SystemMethod;
import com.sellavio.util.ToastUtil;
import com.sellavio.view.TitleBarView;
import com.calritia.chinaonekey.R;

/**
 * Implements SoundPool.OnLoadCompleteListener, but its onLoadComplete callback has an empty body.
 */
public class VideoPlay extends Activity implements SoundPool.OnLoadCompleteListener
{

    protected static final String TAG = "VideoPlay";
    /**
     * Renders the stream. initVideoEnv replaces the instance it creates with the first child of
     * the chosen video frame, the stop broadcast destroys its surface, and onDestroy drops the
     * reference.
     */
    private PlaySurfaceView psurView = null;
    /**
     * Fetched again from Agency.getMediator() at the start of every audio handler, so it holds the
     * mediator from the most recent audio action.
     */
    private Agency agent = null;
    private RelativeLayout RL_holdtospk_land;
    private TextView Text_network_speed_land;
    private TextView tv_downspeed;
    private TextView tv_connection_progress;
    private TextView tv_infoconnet;
    private TextView tv_infoconnect;
    private FrameLayout FL_player_surface_anxin;
    private RelativeLayout RL_holdtospk;
    private HorizontalScrollView horizontalScrollView;
    private RelativeLayout RL_Btn_listen;
    private RelativeLayout RL_CONTROL_V;
    private RelativeLayout RL_title_bar, RL_title_bar_land;
    private ImageView btn_listen;
    private ImageView btn_listen_land;
    private Button BTN_definition;
    private Button BTN_definition_land;
    private ImageView img_round;
    private ImageView img_icon_refresh;
    private ImageView bufan_tv1;
    private ImageView chefan_tv2;
    /**
     * Last text received with B_PhoneVirtualityRemote_RESP; it is shown as a toast.
     */
    private String remote="";
    /**
     * Last bitrate string from B_ReportBitrate_REQ, shown with a "KB/s" suffix in both the
     * portrait and landscape speed labels.
     */
    private String downkbs = "";
//  横屏图标
    private RippleView BTN_no_full_screen_land;
    private RippleView BTN_back;
    private TextView TV_hold_to_spk;
    private TextView TV_hold_to_spk_land;
    private SoundPool soundPool;
    private Context mContext;
    // 按住说话是否已开始通话
    private boolean isgetholdtouchflag = false;
    // 1 通话中 / 2 监听
    private int audioFlage = 2;
    /**
     * True only after handlerListen muted listening. handlerCall resets it to false when the
     * mediator exists.
     */
    private boolean muteListen = false;
    private TitleBarView mTitleBarView;
    private FrameLayout FL_show_Land;
    private FrameLayout FL_loading;
    private FrameLayout FL_SDloading;
    private ImageView Image_devshow;
    private GestureDetector mGestureDetector;
    private FrameLayout player_surface_frame;
    private LinearLayout LL_videoplay;
    /**
     * Message codes for videohandler2. Its VIDEOHANDLER branch has no body, so that code is only
     * scheduled 3000 ms ahead and removed again. The value 1 matches MSG_holdspeak_call, but the
     * two are posted to different Handlers and never meet.
     */
    private static final int VIDEOHANDLER = 1;
    private static final int VIDEOSHENK = 11;
    private static final int VIDEOSHENK12 = 12;
    private static final int VIDEOSHENK13 = 13;
    private static final int VIDEOCONTROL_OK = 2;
    private CustomClipLoading img_customloading;
    // 0 标清视频清晰度 （默认） 1高清
    private int ModeFlage = 0;
    /**
     * Written by the firstconnect worker thread, which counts it from 0 up to 95, and by
     * video_connect_success, which sets it to 100; the main-thread handler reads it to draw the
     * percentage.
     */
    private int first_connect_progress ;
    /**
     * Buffering percentage advanced by the startround thread from 10 to 85. reconnect sets it to
     * 100, which ends that loop because 100 is above 84.
     */
    private int progress ;
    // 强制取消进度
    private boolean progress_out_flag = false;
    /**
     * Set by reconnect and cleared by stopround and by the refresh-icon click. While it is true,
     * VIDEOSHENK13 does not overwrite the reconnect prompt with a buffering percentage.
     */
    private boolean reconnectflag=false;
    /**
     * Device id passed to DeviceTest.GetDeviceInfo after a B_PhoneVirtualityRemote_RESP broadcast.
     */
    public static final String TestDevID = "AX-403A-2017030900005";
    
    /**
     * Null until the first B_ReportVideoPlayState_REQ, then "true". The PTZ test and the delayed
     * message therefore start at most once per activity instance.
     */
    private String isfirst_Flag;
    /**
     * Makes sure the stop broadcast from the title back button or out() is sent at most once.
     */
    private boolean isback = false;
    /**
     * Chooses the host frame for the video: 0 uses player_surface_frame and the horizontal scroll
     * view, 1 uses FL_player_surface_anxin. Nothing in this class changes it from 0.
     * setmovevideosize needs it to be 0 or 1.
     */
    private int isanxinDEVconnect = 0;
	PowerManager pm;
	/**
	 * The order matters. The layout must be set before findView can look views up, init needs the
	 * views findView bound, and playback starts last. The receiver is registered later, in
	 * onResume.
	 */
	@Override
    protected void onCreate(Bundle savedInstanceState)
    {
		
        super.onCreate(savedInstanceState);
        mContext = this;

        setContentView(R.layout.video_play2);
        findView();
        init();

        initVideoEnv();
    }

    /**
     * Unregisters the receiver and releases the surface reference. Playback itself is stopped on
     * the B_ReportVideoPlayState_RESP path.
     */
    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        destroyBroadCaster();

        try
        {
            psurView = null;
        }
        catch (Exception e)
        {
        }
    }

    /**
     * Registered in onResume for four actions. It runs on the main thread, so it updates views
     * directly.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            String action = intent.getAction();
            // 开始实时视频
            if (action.equals(SDKBroadcastType.B_ReportVideoPlayState_REQ))
            {
            	ToastUtil.gxsLog(TAG, "视频连接成功");
                // Only the first play-state report starts the PTZ test thread and posts what 7
                // after 3000 ms. handler has no branch for 7, so that message changes nothing
                // there.
                if (isfirst_Flag == null || isfirst_Flag.equals("")) {
                	PTZTestThread();
                	isfirst_Flag = "true";
                	handler.sendEmptyMessageDelayed(7, 3000);
				}
                // Runs on every play-state report. It pins the progress at 100% and schedules the
                // overlay teardown.
                video_connect_success();
                UtilYF.Log(UtilYF.SeriousError, TAG,
                        UtilYF.getLineInfo() + "  "
                                + "PPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPP");
            }
            else if (action.equals(SDKBroadcastType.B_ReportVideoPlayState_RESP))
            {
				UtilYF.Log(UtilYF.KeyProcess, TAG,
						UtilYF .getLineInfo()
								+ "  B_ReportVideoPlayState_RESP  stop  video video exit playser....  ");
				// The stop call is static; the getInstance() call before it has its result
				// discarded.
				LibAnxinVideo.getInstance();
				LibAnxinVideo.stopVideoPlay();
                // psurView may already be null if onDestroy ran before this broadcast arrived.
                if (psurView != null)
                {
                    psurView.destroySurface();
                }
            }
            else if (action.equals(SDKBroadcastType.B_ReportBitrate_REQ))
            {
                // If the extra is missing, string concatenation shows "null" followed by "KB/s".
                downkbs = intent.getStringExtra(BroadcastType.I_ReportBitrate);
                tv_downspeed.setText(downkbs + "KB/s");
                Text_network_speed_land.setText(downkbs + "KB/s");
            }
            else if (action.equals(SDKBroadcastType.B_PhoneVirtualityRemote_RESP))
            {
                // After showing the text, it requests device info for TestDevID using the login
                // stored in SDKGlobalArea.
                remote = intent.getStringExtra(BroadcastType.I_PhoneVirtualityRemote);
                Toast.makeText(VideoPlay.this, remote, Toast.LENGTH_SHORT).show();
				//获得设备信息
                  DeviceTest.GetDeviceInfo(SDKGlobalArea.LoginUser, SDKGlobalArea.LoginPassword,TestDevID);
            }
        }
    };

    @Override
    public void onLoadComplete(SoundPool soundPool, int sampleId, int status)
    {
    }

    /**
     * Click handler shared by portrait and landscape controls; each pair of ids maps twin controls
     * to the same action.
     */
    private View.OnClickListener listener1 = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            switch (v.getId())
            {
                case R.id.RL_Btn_listen:
                case R.id.btn_listen_land:
                    handlerListen();
                    break;

                case R.id.BTN_definition:
                case R.id.BTN_definition_land:
                    UtilYF.Log(UtilYF.KeyProcess, TAG, UtilYF.getLineInfo() + "audio input .");
                    handlerMode();
                    break;

                case R.id.BTN_back:
                case R.id.BTN_no_full_screen_land:
                    // Only rotates when not already portrait; in portrait the back and
                    // exit-full-screen buttons do nothing.
                    if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                    {
                        VideoPlay.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    	// Detaches the touch listener that fed taps to the gesture detector, so
                    	// taps stop toggling the landscape overlay.
                    	if (isanxinDEVconnect == 0){
	                        LL_videoplay.setOnTouchListener(null);
                    	}
                    }
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * Chooses the video frame by isanxinDEVconnect and takes its first child as the
     * PlaySurfaceView. If the frame has no child, getChildAt returns null, psurView becomes null
     * and only an error is logged. A child of another type would fail the cast.
     */
    private void initVideoEnv()
    {

        UtilYF.Log(UtilYF.KeyProcess, SDKGlobalArea.getSDKTag() + "VideoPlay", UtilYF
                .getLineInfo() + " initVideoEnv ..........");
        // Whenever the frame lookup succeeds, this new instance is replaced by the frame's child.
        psurView = new PlaySurfaceView(getApplicationContext());

        FrameLayout Videoshow = null;
        if(isanxinDEVconnect == 0){
        	Videoshow = (FrameLayout)findViewById(R.id.player_surface_frame);
        }else if(isanxinDEVconnect == 1){
        	Videoshow = (FrameLayout)findViewById(R.id.FL_player_surface_anxin);	
        }

        if (null != Videoshow)
        {
            psurView = (PlaySurfaceView) Videoshow.getChildAt(0);
        }

        if (null != psurView)
        {
            UtilYF.Log(UtilYF.SeriousError, TAG,
                                 UtilYF.getLineInfo()
                                         + "start playsurfaceview !!!!!!!!");
            // Starts playback for whatever device id is in SDKGlobalArea.currentDevid at this
            // moment.
            psurView.startupPlayVideo(SDKGlobalArea.currentDevid);
        }
        else
        {
            UtilYF.Log(UtilYF.SeriousError, TAG,
                                 UtilYF.getLineInfo()
                                         + "get playsurfaceview  is  error.");
        }
    }

    /**
     * Called from every onResume. The four actions added here are exactly the ones the receiver
     * dispatches on.
     */
    private void registerBroadCaster()
    {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(SDKBroadcastType.B_ReportVideoPlayState_REQ);
        intentFilter.addAction(SDKBroadcastType.B_ReportVideoPlayState_RESP);
        intentFilter.addAction(SDKBroadcastType.B_ReportBitrate_REQ);
        intentFilter.addAction(SDKBroadcastType.B_PhoneVirtualityRemote_RESP);
        this.registerReceiver(this.receiver, intentFilter);
        ToastUtil.gxsLog("bbb", UtilYF.getLineInfo() + "注册广播成功");
    }

    /**
     * receiver is assigned at construction, so the null check always passes. The catch absorbs the
     * IllegalArgumentException that unregisterReceiver throws when the receiver is not registered.
     */
    private void destroyBroadCaster()
    {
        if (null != receiver)
        {
            try
            {
                this.unregisterReceiver(receiver);
            }
            catch (Exception e)
            {
            }

        }
    }

    /**
     * Setting 100 ends the firstconnect loop, whose condition is at most 94, and makes
     * Msg_progress_begin stop rewriting the label.
     */
    private void video_connect_success()
    {
        this.first_connect_progress = 100;
        tv_connection_progress.setText("100%");
        tv_infoconnet.setText(getResources().getString(R.string.connection_successful));

        // stopround disables push-to-talk. The Msg_progress_over message posted 200 ms later
        // enables it again through control(true), so the order of these two steps matters.
        stopround();
        handler.sendEmptyMessageDelayed(5, 200);
        ToastUtil.gxsLog(TAG, "视频连接成功");
        
    }
    //云台测试的线程
    private void PTZTestThread()
	{
		// Background PTZ sequence: a 2 s wait, then four moves (UP, DOWN, LEFT, RIGHT) with 3 s
		// after each, about 14 s in all. An interrupt only prints the stack and skips that wait.
		new Thread()
		{
			@Override
			public void run()
			{
                UtilYF.Log(UtilYF.SeriousError, TAG,
                        UtilYF.getLineInfo() + "  "
                                + "PPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPP");
				try
				{
					sleep(2000);
				}
				catch (InterruptedException e2)
				{
					e2.printStackTrace();
				}
				for (int i = 0; i < 4; i++)
				{
					UtilYF .Log(
							 UtilYF
									.SeriousError,
							 "PTZsdkVideoPlay",
							 UtilYF .getLineInfo()
									+ "  iiiiiiiiiiiiiiiiiiiiiiiiiiiii---------- i "
									+ i
									+ " devid "
									+ SDKGlobalArea.currentDevid);
					// UP is a default that every value of i from 0 to 3 overwrites below.
					HHEnum.PTZMULV3DIR direction = HHEnum.PTZMULV3DIR.UP;
					if (i == 0)
					{
						direction = HHEnum.PTZMULV3DIR.UP;
					}
					else if (i == 1)
					{
						direction = HHEnum.PTZMULV3DIR.DOWN;
					}
					else if (i == 2)
					{
						direction = HHEnum.PTZMULV3DIR.LEFT;
					}
					else if (i == 3)
					{
						direction = HHEnum.PTZMULV3DIR.RIGHT;
					}
					DeviceTest
							.MULV3PTZControl(SDKGlobalArea.currentDevid, 3,
							        true, direction, 2);

					try
					{
						sleep(3000);
					}
					catch (InterruptedException e)
					{
						e.printStackTrace();
					}
				}
			}
		}.start();
	}
    
    
  //抓拍测试的线程
    private void TakePictrueThread()
	{
		// Background thread that calls LibAnxinVideo.TakePictrue twice, about 10 s and 20 s after
		// it starts.
		new Thread()
		{
			@Override
			public void run()
			{
				try
				{
					sleep(10000);
				}
				catch (InterruptedException e2)
				{
					e2.printStackTrace();
				}
                UtilYF.Log(UtilYF.SeriousError, SdkManager.sdkTag+TAG,
                        UtilYF.getLineInfo() + "  "
                                + "PPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPP" + "  11111 ");
				LibAnxinVideo.TakePictrue();
				try
				{
					sleep(10000);
				}
				catch (InterruptedException e2)
				{
					e2.printStackTrace();
				}
                UtilYF.Log(UtilYF.SeriousError, SdkManager.sdkTag+TAG,
                        UtilYF.getLineInfo() + "  "
                                + "PPPPPPPPPPPPPPPPPPPPPPPPPPPPPPPP" + " 2222 ");
				LibAnxinVideo.TakePictrue();
			}
		}.start();
	}

    /**
     * Binds every view and attaches the shared listeners. It must run before init and before any
     * message handler touches these fields.
     */
    private void findView()
    {
    	bufan_tv1 = (ImageView)findViewById(R.id.bufan_tv1);
    	chefan_tv2 = (ImageView)findViewById(R.id.chefan_tv2);
        RL_title_bar = (RelativeLayout) findViewById(R.id.RL_title_bar);
        mTitleBarView = (TitleBarView) findViewById(R.id.title_bar);
        tv_downspeed = (TextView) findViewById(R.id.tv_downspeed);
        tv_connection_progress = (TextView) findViewById(R.id.tv_connection_progress);
        tv_infoconnet = (TextView) findViewById(R.id.tv_infoconnet);
        Text_network_speed_land = (TextView) findViewById(R.id.Text_network_speed_land);
        BTN_definition = (Button) findViewById(R.id.BTN_definition);
        BTN_definition_land = (Button) findViewById(R.id.BTN_definition_land);
        // Both definition buttons start hidden.
        BTN_definition_land.setVisibility(View.GONE);
        BTN_definition.setVisibility(View.GONE);
        RL_CONTROL_V = (RelativeLayout) findViewById(R.id.RL_CONTROL_V);
        BTN_no_full_screen_land = (RippleView) findViewById(R.id.BTN_no_full_screen_land);
        BTN_back =  (RippleView) findViewById(R.id.BTN_back);
        RL_title_bar_land = (RelativeLayout) findViewById(R.id.RL_title_bar_land);
        img_round = (ImageView) findViewById(R.id.img_round);
        img_icon_refresh = (ImageView) findViewById(R.id.img_icon_refresh);
        img_customloading = (CustomClipLoading) findViewById(R.id.img_customloading);
        RL_holdtospk_land = (RelativeLayout) findViewById(R.id.RL_holdtospk_land);
        RL_holdtospk = (RelativeLayout) findViewById(R.id.RL_holdtospk);
        btn_listen = (ImageView) findViewById(R.id.Btn_listen);
        RL_Btn_listen = (RelativeLayout) findViewById(R.id.RL_Btn_listen);
        btn_listen_land = (ImageView) findViewById(R.id.btn_listen_land);
        Image_devshow = (ImageView) findViewById(R.id.Image_devshow);
        FL_loading = (FrameLayout) findViewById(R.id.FL_loading);
        FL_SDloading = (FrameLayout) findViewById(R.id.FL_SDloading);

        tv_infoconnect = (TextView) findViewById(R.id.tv_infoconnect);
        TV_hold_to_spk = (TextView) findViewById(R.id.TV_hold_to_spk);
        TV_hold_to_spk_land = (TextView) findViewById(R.id.TV_hold_to_spk_land);
        
        
//        旋转适配屏幕
        LL_videoplay = (LinearLayout) findViewById(R.id.RL_videoplay);
        horizontalScrollView=(HorizontalScrollView)findViewById(R.id.HorizontalScrollView);
//        横屏图标
        FL_show_Land = (FrameLayout) findViewById(R.id.FL_show_Land);
        // The landscape control overlay starts invisible. Rotating to landscape, a confirmed
        // single tap or a press on a hold area shows it.
        FL_show_Land.setVisibility(View.INVISIBLE);
        player_surface_frame = (FrameLayout)findViewById(R.id.player_surface_frame);
        FL_player_surface_anxin = (FrameLayout)findViewById(R.id.FL_player_surface_anxin);
        // Receives events only while setmovevideosize has a forwarding touch listener attached to
        // LL_videoplay, which happens in landscape.
        mGestureDetector = new GestureDetector(this, new MySimpleOnGestureListener());

        // Portrait and landscape hold areas share one listener, so push-to-talk behaves the same
        // in both orientations.
        RL_holdtospk_land.setOnTouchListener(mholdlistener);

        RL_holdtospk.setOnTouchListener(mholdlistener);
        RL_Btn_listen.setOnClickListener(listener1);
        btn_listen_land.setOnClickListener(listener1);

        BTN_no_full_screen_land.setOnClickListener(listener1);
        BTN_back.setOnClickListener(listener1);
        
        // Push-to-talk stays disabled until the connection completes. A disabled view does not
        // call its OnTouchListener, so mholdlistener stays silent until then.
        control(false);
        if (isanxinDEVconnect == 0) {
        	horizontalScrollView.setVisibility(View.VISIBLE);
        	horizontalScrollView.invalidate();
		}else if(isanxinDEVconnect == 1){
			horizontalScrollView.setVisibility(View.INVISIBLE);
			horizontalScrollView.invalidate();
			}
    }
    private void init(){
        
        //设置监听事件
        bufan_tv1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				bufan_tv1.setImageResource(R.drawable.bufan_image);
				// DeviceTest.bufan runs on its own thread so the click does not wait for it. The
				// trailing sleep only delays the end of that thread.
				new Thread()
   				{
   					@Override
   					public void run()
   					{
   						UtilYF.Log(UtilYF.KeyProcess, SdkManager.sdkTag+TAG,
   								UtilYF.getLineInfo() + " enbaleAlarm.....  ");
   					   DeviceTest.bufan();
   						UtilYF.Log(UtilYF.KeyProcess, SdkManager.sdkTag+TAG,
   								UtilYF.getLineInfo() + " enbaleAlarm.....  " + " end ");
   						try
   						{
   							sleep(1000);
   						}
   						catch (InterruptedException e)
   						{
   							e.printStackTrace();
   						}							
   					}
   				}.start();
   				// Shown right after the thread starts, without waiting for the DeviceTest call to
   				// return.
   				Toast.makeText(mContext, "布防成功", Toast.LENGTH_SHORT).show();
			}
		});
        // Same pattern as bufan_tv1, but calls DeviceTest.chefan and shows its own fixed toast.
        chefan_tv2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				chefan_tv2.setImageResource(R.drawable.chefan_image);
				new Thread()
   				{
   					@Override
   					public void run()
   					{
   						UtilYF.Log(UtilYF.KeyProcess, SdkManager.sdkTag+TAG,
   								UtilYF.getLineInfo() + " enbaleAlarm.....  ");
   					   DeviceTest.chefan();
   						UtilYF.Log(UtilYF.KeyProcess, SdkManager.sdkTag+TAG,
   								UtilYF.getLineInfo() + " enbaleAlarm.....  " + " end ");
   						try
   						{
   							sleep(1000);
   						}
   						catch (InterruptedException e)
   						{
   							e.printStackTrace();
   						}							
   					}
   				}.start();
   				Toast.makeText(mContext, "撤防成功", Toast.LENGTH_SHORT).show();
			}
		});
        
        mTitleBarView.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE,
                View.VISIBLE);
        mTitleBarView.setTitleText("设备");
        mTitleBarView.setBtnLefticon(R.drawable.icon_leftarrow01_nor);
        mTitleBarView.setBtnRightText(R.string.fullsreen);

        mTitleBarView.setBtnLeftOnclickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
            	// The first press broadcasts B_ReportVideoPlayState_RESP with "YES" and finishes.
            	// This activity's receiver listens for that action too, so if it is still
            	// registered on delivery it stops playback and destroys the surface. Later presses
            	// only finish.
            	if (!isback)
            	{
                isback = true;
                	sendbroadcast(SDKBroadcastType.B_ReportVideoPlayState_RESP, SDKBroadcastType.I_ReportVideoPlayState, "YES");
                    finish();
                    overridePendingTransition(0, R.anim.activity_down);
            	}else {
                    finish();
                    }
            }
        });

        mTitleBarView.setBtnRightOnclickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                //切换到全屏
                // 设置全屏显示
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                // Full-screen flags are set first, then landscape is requested. The layout for it
                // is done in onConfigurationChanged when the activity handles the rotation itself.
                if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
                {
                    VideoPlay.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }

            }
        });



        // Spinning tip animation on img_round; a linear interpolator keeps the rotation speed
        // constant.
        Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.tip);
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);

        if (operatingAnim != null) img_round.startAnimation(operatingAnim);

        RL_title_bar_land.setAlpha(0.85f);
        // Starts the timed progress counter; video_connect_success ends it.
        firstconnect();


        // With the value fixed at 1, the first test (not 1) fails, so the condition is false and
        // ModeFlage stays 0.
        int correctonlineflag = 1 ;

        if (correctonlineflag != 1 && correctonlineflag != 0
                && (correctonlineflag == 2 || correctonlineflag == 3))
        {
            ModeFlage = 1;
        }
        
    }
    //连接动画播放
    private void startround()
    {
    	
        // Reached from VIDEOSHENK, which handlerMode sends. It shows the buffering overlay at 10%
        // and resets both speed labels to 0KB/s.
        FL_SDloading.setVisibility(View.VISIBLE);
        img_customloading.setVisibility(View.VISIBLE);
        img_customloading.start();
        img_icon_refresh.setVisibility(View.INVISIBLE);
        tv_infoconnect.setVisibility(View.VISIBLE);
        tv_infoconnect.setText(getResources().getString(R.string.In_buffer) + 10 + "%");
        tv_downspeed.setText("0KB/s");
        Text_network_speed_land.setText("0KB/s");
        progress=10 ;
        progress_out_flag=false;
        // progress is incremented before each 120 ms sleep, so labels read 11%, 12% and so on. The
        // loop stops once progress reaches 85 or progress_out_flag is set: 75 steps, about 9 s.
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                while (progress <= 84 && !progress_out_flag)
                {
                    progress++;
                    try
                    {
                        Thread.sleep(120);
                        videohandler2.sendEmptyMessage(VIDEOSHENK13);
                    }
                    catch (InterruptedException e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * Hides the buffering overlay and disables both hold areas. Callers that want push-to-talk
     * back must call control(true), as VIDEOSHENK12 and Msg_progress_over do.
     */
    private void stopround()
    {

        FL_SDloading.setVisibility(View.INVISIBLE);
        img_customloading.setVisibility(View.INVISIBLE);
        img_customloading.stop();
        RL_holdtospk_land.setEnabled(false);
        RL_holdtospk.setEnabled(false);

        // Clearing this lets VIDEOSHENK13 write buffering percentages again.
        reconnectflag = false;
    }

    /**
     * The counter is driven by time alone and is not tied to any real progress. It runs until
     * video_connect_success sets 100 or the count passes 94.
     */
    private void firstconnect()
    {


        this.first_connect_progress = 0;

        tv_connection_progress.setText(first_connect_progress + "%");

        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                // Trace: values 1 to 59 take 110 ms each and post Msg_progress_begin every step,
                // about 6.5 s. Values 60 to 95 take the first branch: 500 ms each, posting only
                // when the next value is a multiple of 5 (64, 69, up to 94).
                while (first_connect_progress <= 94)
                {
                    first_connect_progress++;
                    try
                    {
                        if(first_connect_progress>=60){
                        	Thread.sleep(500);
                        	if (((first_connect_progress + 1) % 5) == 0)
                        	{
                        		handler.sendEmptyMessage(3);
                        	}
                        }else if (first_connect_progress>=80) {
                    	Thread.sleep(2000);
                    	if (((first_connect_progress + 1) % 5) == 0)
                    	{
                    		handler.sendEmptyMessage(3);
                    	}
                        }else {
                    	Thread.sleep(110);
                    	handler.sendEmptyMessage(3);
                        }
                        // At 30, 60 and 90 this posts Msg_progress_change, which picks the stage
                        // text from first_connect_progress/30.
                        if (first_connect_progress%30==0) {
                        	handler.sendEmptyMessage(4);
                        }
                    }
                    catch (InterruptedException e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        }).start();


    }

    /**
     * Shows the reconnect prompt with a refresh icon. Setting progress to 100 ends any running
     * startround loop, and reconnectflag keeps its percentage updates off the prompt.
     */
    private void reconnect()
    {

        tv_downspeed.setText("0KB/s");
        Text_network_speed_land.setText("0KB/s");

        FL_SDloading.setVisibility(View.VISIBLE);
        progress=100;

        reconnectflag=true;
        img_customloading.setVisibility(View.INVISIBLE);
        img_customloading.stop();
        img_icon_refresh.setVisibility(View.VISIBLE);
        // The refresh click only hides the overlay and clears reconnectflag; it does not call
        // initVideoEnv again.
        img_icon_refresh.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                FL_SDloading.setVisibility(View.INVISIBLE);
                 reconnectflag=false;
            }
        });

        tv_infoconnect.setVisibility(View.VISIBLE);
        tv_infoconnect.setText(getResources().getString(R.string.Click_reconnect));
    }

    /**
     * Builds an intent with the given action and one string extra under the given key.
     */
    private void sendbroadcast(String BroadcastMsg,String BroadcastContent,String msg){
		Intent intent1 = new Intent();
	    intent1.setAction(BroadcastMsg);
	    intent1.putExtra(BroadcastContent, msg);
	    sendBroadcast(intent1);
    }

    /**
     * Created on the main thread, so every message runs on the UI thread. Worker threads post here
     * to touch views.
     */
    private android.os.Handler videohandler2 = new android.os.Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            if (msg.what == VIDEOHANDLER)
            {
            }
            else if (msg.what == VIDEOCONTROL_OK)
            {
                FL_show_Land.setVisibility(View.VISIBLE);
                FL_show_Land.requestLayout();
                // Removing before sending keeps at most one pending VIDEOHANDLER, so its 3000 ms
                // window restarts each time the overlay is shown.
                videohandler2.removeMessages(VIDEOHANDLER);
                videohandler2.sendEmptyMessageDelayed(VIDEOHANDLER, 3000);
            }
            else if (msg.what == VIDEOSHENK)
            {
                startround();
            }
            else if (msg.what == VIDEOSHENK12)
            {
                stopround();
                control(true);
            }
            else if (msg.what == VIDEOSHENK13)
            {
            	// Neither a forced cancel nor a reconnect prompt is overwritten with a buffering
            	// percentage.
            	if(!progress_out_flag && !reconnectflag){ 
            	tv_infoconnect.setText(getResources().getString(R.string.In_buffer)+progress+"%");
            	}
            }
        }
    };

    /**
     * Message codes for handler; 3, 4 and 5 are posted by the progress counter and
     * video_connect_success.
     */
    private static final int MSG_holdspeak_call = 1;
    private static final int MSG_holdspeak_listen = 2;
    private static final int Msg_progress_begin = 3;
    private static final int Msg_progress_change= 4;
    private static final int Msg_progress_over = 5;

    /**
     * Main-thread handler for push-to-talk timing and connection progress. It has no branch for
     * what 7, which the receiver posts.
     */
    private android.os.Handler handler = new android.os.Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            if (msg.what == MSG_holdspeak_call)
            {
                isgetholdtouchflag = true;
                handlerCall();
            }
            else if (msg.what == MSG_holdspeak_listen)
            {
                handlerListenEx();
            }
            else if (msg.what == Msg_progress_begin)
            {
            	// After video_connect_success writes 100%, a late message from the counter thread
            	// would roll the label back, so that case is skipped.
            	if (first_connect_progress != 100) {
                tv_connection_progress.setText(first_connect_progress+"%");
            	}
            	
            }
            else if (msg.what == Msg_progress_change)
            {
            	// Integer division maps 30 to 1 (access_to_video), 60 to 2 (connect_to_server) and
            	// 90 to 3 (trying_to_load). The counter posts this message only at those three
            	// values.
            	if (first_connect_progress/30 == 2) {
            		tv_infoconnet.setText(getResources().getString(R.string.connect_to_server));
				}else if (first_connect_progress/30 == 1) {
					tv_infoconnet.setText(getResources().getString(R.string.access_to_video));
				}else if (first_connect_progress/30 == 3) {
					tv_infoconnet.setText(getResources().getString(R.string.trying_to_load));
				}
            	
            }
            else if (msg.what == Msg_progress_over)
            {

				((FrameLayout)findViewById(R.id.videoguideing)).setVisibility(View.INVISIBLE);
                // Hides the guide and loading layers, sizes the video for the current orientation
                // and then enables push-to-talk.
                FL_loading.setVisibility(View.INVISIBLE);
                FL_SDloading.setVisibility(View.INVISIBLE);
				setmovevideosize();
				control(true);
            }
        }
    };


    /**
     * Press and hold to talk. ACTION_DOWN schedules the call after 100 ms. If release comes first,
     * the pending call is dropped, so a tap shorter than 100 ms never opens talk.
     */
    View.OnTouchListener mholdlistener = new View.OnTouchListener()
    {
        @Override
        public boolean onTouch(View v, MotionEvent event)
        {
            switch (event.getAction())
            {
                case MotionEvent.ACTION_DOWN:
                    TV_hold_to_spk.setText(getResources().getString(R.string.videoinfo3));
                    TV_hold_to_spk_land.setText(getResources().getString(R.string.videoinfo3));
                    // In landscape, cancels the pending VIDEOHANDLER so the overlay window is
                    // renewed while the user holds the button.
                    if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                    {
                        videohandler2.removeMessages(VIDEOHANDLER);
                        FL_show_Land.setVisibility(View.VISIBLE);
                        FL_show_Land.requestLayout();
                    }

                    handler.removeMessages(MSG_holdspeak_call);
                    handler.sendEmptyMessageDelayed(MSG_holdspeak_call, 100);

                    // Reset after scheduling; the delayed MSG_holdspeak_call sets it to true when
                    // it actually fires.
                    isgetholdtouchflag = false;
                    break;

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    TV_hold_to_spk.setText(getResources().getString(R.string.videoinfo2));
                    TV_hold_to_spk_land.setText(getResources().getString(R.string.videoinfo2));
                    // Once the call has started, listening is restored 50 ms after release.
                    // Removing any pending listen message first keeps repeated releases from
                    // queueing more than one.
                    if (isgetholdtouchflag)
                    {
                        handler.removeMessages(MSG_holdspeak_listen);
                        handler.sendEmptyMessageDelayed(MSG_holdspeak_listen, 50);
                    }
                    else
                    {
                        handler.removeMessages(MSG_holdspeak_call);
                    }
                    break;

                default:
                    break;
            }

            // Returns false, so the event is not consumed and the view's own touch handling still
            // runs.
            return false;
        }
    };


    /**
     * Runs 100 ms into a hold. It moves the audio from listening (2) to talking (1) by calling
     * agent.MuteListen() and then agent.disableMuteSpeak().
     */
    private void handlerCall()
    {
        UtilYF .Log(
                 UtilYF.KeyProcess, TAG,
                 UtilYF .getLineInfo() + " close  +audioFlage " +
                         audioFlage);

        agent = Agency.getMediator();

        // audioFlage becomes 1 even when the mediator is null; that case only logs.
        if (2 == audioFlage)
        {
            audioFlage = 1;

            if (agent != null)
            {
                // Cleared because handlerListenEx only calls disableMuteListenEx when muteListen
                // is false.
                muteListen = false;
                agent.MuteListen();
                agent.disableMuteSpeak();
            }
            else
            {
                UtilYF.Log(UtilYF.SeriousError, TAG,
                                     UtilYF.getLineInfo()
                                             + " Agency instance is null.");
            }
        }
        else
        {
            UtilYF .Log(UtilYF.SeriousError,
                                 TAG, UtilYF.getLineInfo()
                            + "invide param audioFlage " + audioFlage);
        }

    }

    /**
     * Runs 50 ms after release. It moves the audio from talking (1) back to listening (2) by
     * calling agent.MuteSpeak().
     */
    private void handlerListenEx()
    {
        UtilYF .Log(
                 UtilYF.KeyProcess, TAG,
                 UtilYF .getLineInfo() + " open  +audioFlage " + audioFlage + " muteListen " + muteListen);
        agent = Agency.getMediator();
        if (1 == audioFlage)
        {
            audioFlage = 2;
            if (agent != null)
            {
                agent.MuteSpeak();
                // On the handlerCall path with a mediator present, muteListen was reset to false,
                // so this branch runs and listening is turned back on.
                if (!muteListen)
                {
                    agent.disableMuteListenEx();
                    muteListen = false;
                }
            }
            else
            {
                UtilYF.Log(UtilYF.SeriousError, TAG,
                                     UtilYF.getLineInfo()
                                             + " Agency instance is null.");
            }
        }
        else
        {
            UtilYF .Log(UtilYF.SeriousError,
                                 TAG, UtilYF.getLineInfo() +
                    "invide param audioFlage " + audioFlage);
        }


    }

    /**
     * Flips ModeFlage between 0 and 1 and then starts the buffering animation through VIDEOSHENK.
     */
    private void handlerMode()
    {

        if (1 == ModeFlage)
        {
            ModeFlage = 0;
        }
        else if (ModeFlage == 0)
        {
            ModeFlage = 1;
        }
        else
        {
            UtilYF.Log(UtilYF.SeriousError, TAG, UtilYF.getLineInfo() +
                    "invide param audioFlage " + audioFlage);
        }
        videohandler2.sendEmptyMessage(VIDEOSHENK);

    }

    /**
     * Toggles listen mute and swaps the icons on both orientations' buttons. It acts only in
     * listening state 2, so a tap while talking does nothing. It calls the mediator without a null
     * check.
     */
    private void handlerListen()
    {
        agent = Agency.getMediator();
        UtilYF.Log(UtilYF.SeriousError, TAG,
                             UtilYF.getLineInfo() + "handlerListen audioFlage " +
                                     audioFlage + "  muteListen " + muteListen);
        if (audioFlage == 2)
        {
            if (!muteListen)
            {
                agent.MuteListen();
                muteListen = true;
                btn_listen_land.setBackgroundResource(R.drawable.btn_voice2);
                btn_listen.setBackgroundResource(R.drawable.btn_voice2);
            }
            else
            {
                agent.disableMuteListen();
                muteListen = false;
                btn_listen_land.setBackgroundResource(R.drawable.btn_voice1);
                btn_listen.setBackgroundResource(R.drawable.btn_voice1);
            }
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
    	switch (keyCode)
        {
            case KeyEvent.KEYCODE_BACK:
                finish();
                overridePendingTransition(0, R.anim.activity_down);
                // out() sends the stop broadcast at most once, guarded by isback, and also calls
                // finish.
                out();
                break;
        }
    	return super.onKeyUp(keyCode, event);
    }

    /**
     * Same exit path as the title bar's back button: broadcast once, then finish with the
     * slide-down transition.
     */
    private void out() {
    	if (!isback) {
    		isback = true;
			sendbroadcast(SDKBroadcastType.B_ReportVideoPlayState_RESP, SDKBroadcastType.I_ReportVideoPlayState, "YES");
		}
        finish();
        overridePendingTransition(0, R.anim.activity_down);
	}

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        // Reads the resources' current configuration, which already reflects the new orientation
        // when this callback runs.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
            FL_show_Land.setVisibility(View.VISIBLE);
            RL_CONTROL_V.setVisibility(View.INVISIBLE);
            RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
            if (isanxinDEVconnect == 0) {
            	horizontalScrollView.setLayoutParams(param);
            	horizontalScrollView.invalidate();
			}
            
            
            setmovevideosize();
            
            RL_title_bar.setVisibility(View.INVISIBLE);

            // Starts the 3000 ms VIDEOHANDLER window for the overlay just shown.
            videohandler2.removeMessages(VIDEOHANDLER);
            videohandler2.sendEmptyMessageDelayed(VIDEOHANDLER,3000);
        }
        else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
        {
            RL_CONTROL_V.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
            param.addRule(RelativeLayout.BELOW,R.id.RL_title_bar);
            if (isanxinDEVconnect == 0) {
            	horizontalScrollView.setLayoutParams(param);
            	horizontalScrollView.invalidate();
			}
            setmovevideosize();
            
            RL_title_bar.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams param2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
            if (isanxinDEVconnect == 0) {
                param2.addRule(RelativeLayout.BELOW,R.id.HorizontalScrollView);
			}
            FL_show_Land.setVisibility(View.INVISIBLE);
            if (isanxinDEVconnect == 0){
                LL_videoplay.setOnTouchListener(null);
            }
            // Clears FLAG_FULLSCREEN through the window attributes and also clears
            // FLAG_LAYOUT_NO_LIMITS, so portrait shows the status bar again.
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attrs);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }

        super.onConfigurationChanged(newConfig);
    }

    /**
     * Toggles the landscape overlay. onSingleTapConfirmed fires only after the double-tap timeout,
     * so a double tap does not toggle it twice.
     */
    private class MySimpleOnGestureListener extends GestureDetector.SimpleOnGestureListener{
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e){
        	// When the overlay becomes visible, the 3000 ms VIDEOHANDLER window restarts.
        	if(FL_show_Land.isShown()){
        		FL_show_Land.setVisibility(View.INVISIBLE);
                FL_show_Land.requestLayout();
        	}else{
        		 FL_show_Land.setVisibility(View.VISIBLE);
    			 FL_show_Land.requestLayout();
    			 videohandler2.removeMessages(VIDEOHANDLER);
                 videohandler2.sendEmptyMessageDelayed(VIDEOHANDLER, 3000);
        	}
            return true;
        }
        /**
         * Defers to the base class, which returns false.
         */
        @Override
        public boolean onDoubleTap(MotionEvent e){
            return super.onDoubleTap(e);
        }
    }
    /**
     * Sizes the video frame and loading layers from the display metrics. Integer arithmetic
     * truncates every result.
     */
    private void setmovevideosize() {
		
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int phonewidth;
        int phoneheight;
        
        phonewidth = dm.widthPixels;
        phoneheight = dm.heightPixels;
        
        ViewGroup.LayoutParams linearParams=null;
        // linearParams stays null unless isanxinDEVconnect is 0 or 1, and the next assignments
        // would throw in that case.
        if(isanxinDEVconnect == 0){
        	linearParams = player_surface_frame.getLayoutParams();
        }else if(isanxinDEVconnect == 1){
        	linearParams = FL_player_surface_anxin.getLayoutParams();
        }
        //调整大小
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
            {
            // Landscape fills the screen height at 16:9; a height of 1080 px gives a width of
            // 1080*160/90 = 1920.
            linearParams.height = phoneheight;
            linearParams.width = phoneheight * 160 / 90;

            if (isanxinDEVconnect == 0) {
                player_surface_frame.setLayoutParams(linearParams);
                if (FL_player_surface_anxin != null) {
                	FL_player_surface_anxin.setVisibility(View.GONE);
                }
			}else if(isanxinDEVconnect == 1){
	            FL_player_surface_anxin.setLayoutParams(linearParams);
			}
            
            RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            FL_loading.setLayoutParams(param);
            FL_SDloading.setLayoutParams(param);
            if (isanxinDEVconnect == 0) {
                // The forwarding listener returns false, so the layout's own touch handling still
                // runs after the gesture detector sees the event.
                LL_videoplay.setOnTouchListener(new View.OnTouchListener() {

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        //重点！！将触摸事件让给手势识别类
                        mGestureDetector.onTouchEvent(event);
                        return false;
                    }
                });
            }

        }
        else
            {
                if(isanxinDEVconnect == 0){
                    // Portrait mode 0 widens the frame past the screen by 100dp; at a density of
                    // 3, a width of 1080 gives 1380 and a height of 1380*90/160 = 776.
                    linearParams.width = phonewidth + SystemMethod.dip2px(mContext,100);
                    linearParams.height = linearParams.width * 90 /160 ;
                    //临时改变竖屏时的size

                    player_surface_frame.setLayoutParams(linearParams);
                    player_surface_frame.invalidate();
                    if (FL_player_surface_anxin != null) {
                        FL_player_surface_anxin.setVisibility(View.GONE);
                    }
                }else if(isanxinDEVconnect == 1){
                    linearParams.width =  phonewidth;
                    linearParams.height = linearParams.width * 90 /160 ;
                    FL_player_surface_anxin.setLayoutParams(linearParams);
                    FL_player_surface_anxin.invalidate();
                }


                // The loading layers sit under the title bar and match the video height just
                // computed.
                RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,linearParams.height);
                    param.addRule(RelativeLayout.BELOW,R.id.RL_title_bar);
                
                    FL_loading.setLayoutParams(param);
                FL_SDloading.setLayoutParams(param);
                
                // Small screens trigger the compact control layout. 480x800 qualifies (width under
                // 500), 720x1280 does not, and exactly 1080x1920 does.
                if(phonewidth<500||phoneheight<1000||   phonewidth == 1080 && phoneheight == 1920){
                    changesizeforcontrol_var();
                }
                Image_devshow.setScaleType(ImageView.ScaleType.FIT_XY);
                // Mode 0 also moves the scroll view to the same position and hides the loading and
                // landscape overlays.
                if (isanxinDEVconnect == 0) {
                horizontalScrollView.setLayoutParams(param);
                horizontalScrollView.invalidate();
                FL_SDloading.setVisibility(View.GONE);
                FL_loading.setVisibility(View.GONE);
                FL_show_Land.setVisibility(View.GONE);
				}
                RelativeLayout.LayoutParams param2 = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
                if (isanxinDEVconnect == 0) {
                    param2.addRule(RelativeLayout.BELOW,R.id.HorizontalScrollView);
				}
                if (isanxinDEVconnect == 0){
                    LL_videoplay.setOnTouchListener(null);
                }

            }

        }

	/**
	 * Registers the receiver each time the activity resumes; onDestroy is the matching unregister.
	 */
	@Override
    protected void onResume()
    {
        super.onResume();
        registerBroadCaster();
    }

    /**
     * A disabled hold area skips its OnTouchListener, so this switches push-to-talk on or off for
     * both orientations at once.
     */
    private void control(boolean flag)
    {
        if (flag)
        {

            RL_holdtospk_land.setEnabled(true);
            RL_holdtospk.setEnabled(true);
        }
        else
        {
            RL_holdtospk_land.setEnabled(false);
            RL_holdtospk.setEnabled(false);
        }

    }

    /**
     * Compact layout for the screens chosen in setmovevideosize: a 140dp control panel pinned to
     * the bottom and a 114dp square hold button centred in it.
     */
    private void changesizeforcontrol_var()
    {

        RelativeLayout.LayoutParams param2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                SystemMethod.dip2px(mContext, 140));
        param2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        RL_CONTROL_V.setLayoutParams(param2);


        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
                SystemMethod.dip2px(mContext, 114),
                SystemMethod.dip2px(mContext, 114));
        param.addRule(RelativeLayout.CENTER_IN_PARENT);
        RL_holdtospk.setLayoutParams(param);
    }
	/**
	 * Only logs the lifecycle step.
	 */
	@Override
	protected void onStart() {
		super.onStart();
        UtilYF .Log(
                UtilYF.KeyProcess, TAG,
                UtilYF .getLineInfo() + "onStart  onStart  onStart  onStart.");
	}
}
