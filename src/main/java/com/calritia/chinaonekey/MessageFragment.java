/*
 * Shows a grid of twelve image buttons above an auto-playing image carousel, and forwards each
 * button tap to the hosting Activity as a fixed string key through IndexListener. onAttach runs
 * before onCreateView, so mListener already holds the Activity when taps are wired. onCreateView
 * inflates the layout, binds the views, attaches the tap handlers, then configures and starts the
 * banner. startVideoCall is a separate public entry that opens VideoCallActivity only while the
 * chat client reports a server connection.
 */
package com.calritia.chinaonekey;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.hyphenate.chat.EMClient;
import com.calritia.chinaonekey.tools.Constant;
import com.calritia.chinaonekey.tools.MyLog;
import com.calritia.chinaonekey.tools.imgLoader.GlideImageLoader;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

public class MessageFragment extends Fragment  {

	/**
	 * Views come in pairs sharing a number: the view ending in a sends a plain key, and the view
	 * ending in b sends a key ending in live, for example a120a sends "a120" and a120b sends
	 * "120live".
	 */
	private ImageView a120a;
	private ImageView a120b;
	private ImageView a119a;
	private ImageView b110a;
	private ImageView a122a;
	private ImageView a110a;
	private ImageView a123a;

	private ImageView a119b;
	private ImageView b110b;
	private ImageView a122b;
	private ImageView a110b;
	private ImageView a123b;

	private View view;
	/**
	 * Holds the host Activity cast to IndexListener in onAttach; every tap handler calls it
	 * directly.
	 */
	private IndexListener mListener;

	public MessageFragment() {
		super();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the Fragment adds the returned view to the container
		// itself.
		view = inflater.inflate(R.layout.fragment_message, container, false);

		a120a = (ImageView) view.findViewById(R.id.a120a);
		a120b = (ImageView) view.findViewById(R.id.a120b);
		a119a= (ImageView) view.findViewById(R.id.a119a);
		a119b= (ImageView) view.findViewById(R.id.a119b);
		b110a = (ImageView) view.findViewById(R.id.b110a);
		b110b = (ImageView) view.findViewById(R.id.b110b);
		a122a = (ImageView) view.findViewById(R.id.a122a);
		a122b = (ImageView) view.findViewById(R.id.a122b);
		a110a = (ImageView) view.findViewById(R.id.a110a);
		a110b = (ImageView) view.findViewById(R.id.a110b);
		a123a= (ImageView) view.findViewById(R.id.a123a);
		a123b = (ImageView) view.findViewById(R.id.a123b);
		a120a.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The key is the only data passed, so the Activity alone decides what each tap
				// does.
				mListener.onIndexListener("a120");

			}
		});
		a119a.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				mListener.onIndexListener("a119");

			}
		});
		b110a.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				mListener.onIndexListener("b110");

			}
		});
		a122a.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				mListener.onIndexListener("a122");

			}
		});
		a123a.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				mListener.onIndexListener("a123");

			}
		});
		a110a.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Logs before forwarding; it is the only handler here that logs.
				MyLog.e("~~~~~~a110a~~~~~~~~~~");
				mListener.onIndexListener("a110");

			}
		});
		a120b.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The b views send keys with inconsistent prefixes, so any receiver must match
				// these exact strings.
				mListener.onIndexListener("120live");

			}
		});
		a119b.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				mListener.onIndexListener("119live");

			}
		});
		b110b.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				mListener.onIndexListener("b110live");

			}
		});
		a122b.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				mListener.onIndexListener("122live");

			}
		});
		a123b.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				mListener.onIndexListener("123live");

			}
		});
		a110b.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				mListener.onIndexListener("a110live");

			}
		});


		Banner banner = (Banner)view.findViewById(R.id.fragment_main_home_banner);
		//设置banner样式
		banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
		banner.setImageLoader(new GlideImageLoader());
		// Drawable resource ids are handed to GlideImageLoader, which loads each one into a slide,
		// so six slides rotate.
		List<Integer> images = new ArrayList<>();
		images.add(R.drawable.l1);
		images.add(R.drawable.l2);
		images.add(R.drawable.l3);
		images.add(R.drawable.l4);
		images.add(R.drawable.l5);
		images.add(R.drawable.l6);
		banner.setImages(images);

		//设置banner动画效果
		banner.setBannerAnimation(Transformer.DepthPage);
		//设置自动轮播，默认为true
		banner.isAutoPlay(true);
		//设置轮播时间
		banner.setDelayTime(3000);
		//设置指示器位置（当banner模式中有指示器时）
		banner.setIndicatorGravity(BannerConfig.CENTER);
		//banner设置方法全部调用完毕时最后调用
		banner.start();

		// Registered after start, and the click body does nothing, so tapping a slide has no
		// effect.
		banner.setOnBannerListener(new OnBannerListener() {
			@Override
			public void OnBannerClick(int position) {
			}
		});



		return view;
	}


	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// If the Activity does not implement IndexListener, the cast fails and is rethrown
			// with a message naming the Activity.
			mListener = (MessageFragment.IndexListener) activity;
		}
		catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement IndexListener");
		}
	}


	public interface IndexListener {

		/**
		 * Mark is the key string chosen by the tapped view.
		 */
		public void onIndexListener(String Mark);
	}


	/**
	 * Calls noclick now and schedules canclick after Constant.RecordTime plus one second; the
	 * Handler binds to the calling thread's Looper, so this must run on a thread that has one,
	 * such as the main thread.
	 */
	private void clickContrl() {
		noclick();
		Runnable r = new Runnable() {

			@Override
			public void run() {
				canclick();
			}
		};
		Handler handler = new Handler();
		handler.postDelayed(r, Constant.RecordTime + 1000L);
	}
	private void canclick() {
	}

	private void noclick() {
	}

	/**
	 * make a video call
	 */
	public void startVideoCall(String str) {
		// When disconnected, only a short toast is shown and no screen opens.
		if (!EMClient.getInstance().isConnected())

			Toast.makeText(getActivity(), R.string.not_connect_to_server, Toast.LENGTH_SHORT).show();

		else {
			// The callee name is "ChinaOneClick" followed by str, so str "120" gives
			// "ChinaOneClick120", and isComingCall is passed as false.
			startActivity(new Intent(getActivity(), VideoCallActivity.class).putExtra("username", "ChinaOneClick"+str)
					.putExtra("isComingCall", false));
		}

	}



	@Override
	public void onHiddenChanged(boolean hidden) {
		// Adds nothing beyond the superclass behaviour.
		super.onHiddenChanged(hidden);
	}
}
