/*
 * Extends GLMediaView for direct-connection camera streams. A non-empty SSID makes the view open
 * streams through openDirectLiveStream instead of openLiveStream. Binding fixes the stream count
 * at two, marks the streamer type as 5, and picks stream 1 or 0 from the quality flag; changing
 * quality closes the open stream and rebinds. PCM output is turned into a loudness level sent to
 * the registered Handler. Flings become PTZ moves while the render's display_w equals display_w_3.
 */
package com.taltavik.rvs.viewer.ui;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewTreeObserver;

import com.taltavik.rvs.internal.RvsLog;
import com.taltavik.rvs.viewer.bean.StreamerInfo;
import com.taltavik.rvs.viewer.constant.StreamerType;

public class GLMediaViewExDirect extends GLMediaView{
	private final static String TAG = GLMediaViewExDirect.class.getSimpleName();
	private int vHeight = -1;
	private int vWidth = -1;
	private int mCurrentWidth = -1;
	private int mCurrentHeight = -1;
	private int mFirstSpace;
	private String mSsid = "";
	private Handler mHandler;
	
	public GLMediaViewExDirect(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GLMediaViewExDirect(Context context) {
		super(context);
		//设置平滑滤波模式
		setSmoothMode(1000);	
		// Only this constructor registers the listener. It records the measured size on the first
		// pre-draw, then removes itself so the size is captured once.
		getViewTreeObserver().addOnPreDrawListener(

				new ViewTreeObserver.OnPreDrawListener() {

					@Override
					public boolean onPreDraw() {
						vWidth = getMeasuredWidth();
						vHeight = getMeasuredHeight();
						mCurrentWidth = vWidth;
						mCurrentHeight = vHeight;
						getViewTreeObserver().removeOnPreDrawListener(this);
						return true;
					}
				});
	}
	
	public void setHandler(Handler handler){
		mHandler = handler;
	}
	
	public void setSsid(String ssid){
		mSsid = ssid;
	}
	
	@Override
	public void onPcmOutput(short[] buffer, int size) {
		super.onPcmOutput(buffer, size);
		// Loudness is measured only when a Handler is set and the frame holds samples.
		if(mHandler!=null&&size>0){
		long v = 0;
		   // 将 buffer 内容取出，进行平方和运算
		   for (int i = 0; i < buffer.length; i++) {
		    v += buffer[i] * buffer[i];
		   }
		   Log.w(TAG,"onPcmOutput v:"+v+"--size:"+size);
		   // 平方和除以数据总长度，得到音量大小。可以获取白噪音值，然后对实际采样进行标准化。
		   // 如果想利用这个数值进行操作，建议用 sendMessage 将其抛出，在 Handler 里进行处理。
		   int soundPorgress =(int)( 10 * Math.log10(v / (double) size));
		   Log.w(TAG,"onPcmOutput soundPorgress:"+soundPorgress);
		   if(soundPorgress>=0){
			   // The level travels as the message's what code, and only when it is zero or more.
			   mHandler.sendEmptyMessage(soundPorgress);
		   }
		}
	}
	@Override
	protected void openLiveStream() {
		// A positive id means a stream is already open, so nothing is reopened.
		if(0l < liveStreamId){
			return;
		}
		if (!mSsid.isEmpty()) {
			liveStreamId = media.openDirectLiveStream(cid, mSsid, cameraIndex,
					streamId, 0);
		} else {
			liveStreamId = media
					.openLiveStream(cid, cameraIndex, streamId, 0);
		}
		StringBuilder stringBuilder = new StringBuilder(String.valueOf(mCidLogStr));
		stringBuilder.append("get liveStreamId = ").append(liveStreamId);

		RvsLog.i(GLMediaView.class, "openLiveStream()",
				stringBuilder.toString());
		
		// While fewer than ten link attempts are counted, a failed open posts message 0 to
		// mHandlerGL after 5000 ms and returns early.
		if (0l == liveStreamId && mLinkCount < 10) {
			mHandlerGL.sendEmptyMessageDelayed(0,
					5000);
			return;
		} else if (0l == liveStreamId) {
			linkFailed(LinkCameraError.OPEN_LIVE_STREAM_FAIL);
		}
		
		mLinkCount = 0;
		glMediaViewRender.setLiveStreamId(liveStreamId);
	}
	
	@Override
	public void bindCid(long cid, int cameraIndex) {
		checkCid(cid, cameraIndex);
		bindCid(cid, cameraIndex, null);
	}
	@Override
	public void bindCid(long cid, int cameraIndex, StreamerInfo streamerInfo) {
		checkCid(cid, cameraIndex);
        // The count is fixed at 2, so the high/low branch below is always taken.
        mStreamCount = 2;
        if (mStreamCount <= 0) {
            linkFailed(LinkCameraError.NO_CAMERA_INFO);
            RvsLog.e(GLMediaView.class, "bindCid()","mStreamCount <= 0");
            return;
        }
        // direct connection streamer type
        streamerType = 5;
       
        int streamId;
        if(mStreamCount > 1){
            mLowStreamId = 0;
            mHightStreamId = 1;
            // Stream 1 serves high quality and stream 0 serves low.
            streamId = mIsHighQuality ?mHightStreamId : mLowStreamId;
        }else{
            streamId = 0;
        }
        
        if(mEnableHardwareDecoder){
			startHardwareDecoder();
		}
        
        StringBuilder stringBuilder = new StringBuilder(String.valueOf(mCidLogStr));
        stringBuilder.append("mStreamerType = ").append(StreamerType.convertStreamerTypeToString(streamerType));

        RvsLog.i(GLMediaView.class, "bindCid()",stringBuilder.toString());
        bindCid(cid, cameraIndex, streamId);
       
	}
	@Override
	public void changeQulity(boolean is, ChangeQulityResultCallback callback) {
		// The argument is not read; each call simply flips the current quality.
		mIsHighQuality = !mIsHighQuality;
        mChangeQulityResultCallback = callback;
		// Only direct-connection views reopen: the old stream is closed, decoder ids are reset to
		// -1, the render is marked first, and the new stream is bound before reporting 0.
		if (streamerType == 5) {
			if (liveStreamId>0){
				media.closeStream(liveStreamId);
				liveStreamId = 0;
			}
			glMediaViewRender.setStreamDecoder(-1, -1);
			glMediaViewRender.isFirst = true;
			bindCid(cid, cameraIndex,mIsHighQuality ? mHightStreamId : mLowStreamId);
			if (mChangeQulityResultCallback != null) {
				mChangeQulityResultCallback.onResult(0);
			}
		}
	}
	
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		float deltaX = e2.getX() - e1.getX();
		 float deltaY = e2.getY() - e1.getY();
		 if (glMediaViewRender.display_w == glMediaViewRender.display_w_3) {
				 // The dominant axis decides the move, scaled by 0.2, so a 250-pixel horizontal
				 // drag sends 50.
				 if (Math.abs(deltaX)>Math.abs(deltaY)) {
					command.ctrlPTZorMove(cid, cameraIndex, 0,(int)(0.2*(int)deltaX), 0, 0);
				}else {
					command.ctrlPTZorMove(cid, cameraIndex, 0,0,(int)(0.2*(int)deltaY), 0);
				}
			}
		return true;
	}
}
