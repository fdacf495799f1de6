/*
 * Hosts the device list screen. It sets up a title bar whose left button closes the activity,
 * places a DevListFragment into the child_fragment container, and hands that fragment to the host
 * activity. The host must implement OnHeadlineSelectedListener; onAttach checks this before
 * onCreateView runs, and init depends on the callback being set.
 */
package com.sellavio.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sellavio.view.TitleBarView;
import com.calritia.chinaonekey.R;

public class DevListFatherFragment extends Fragment {

	private static final String TAG = "DevListFatherFragment";
	private View mBaseView;
	private Context mContext;

	private TitleBarView mTitleBarView;
	private FragmentManager fm;
	private Fragment webListFragment;

	/**
	 * Callbacks the host activity implements; of these, only onArticleSelected is called here.
	 */
	public interface OnHeadlineSelectedListener {
		public void onArticleSelected(Fragment webfragment);
		public void onFinish(int flags);
	}

	OnHeadlineSelectedListener mCallback;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		mContext = getActivity();
		
    	mBaseView = inflater.inflate(R.layout.fragment_news_father, null);
    	findView();
    	
		// getFragmentManager returns the manager this fragment itself belongs to, not its child
		// manager, so the list fragment is added alongside this one.
		fm = getFragmentManager();

		init();

		return mBaseView;
	}

	private void findView() {
		
		mTitleBarView = (TitleBarView) mBaseView.findViewById(R.id.title_bar);

	}

	private void init() {

		mTitleBarView.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE, View.GONE);
		mTitleBarView.setTitleText("\u6211\u7684\u6444\u50cf\u673a");
		mTitleBarView.setBtnLeftstate(true);
		mTitleBarView.setBtnLeftOnclickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});

		FragmentTransaction ft = fm.beginTransaction();
		
		// On the first pass the list fragment is created with the argument isweblist set to "true"
		// and added; if this instance already holds one, for example after its view is recreated,
		// it is only shown again.
		if (webListFragment == null) {
			webListFragment = new DevListFragment();
			Bundle bundle = new Bundle();
			bundle.putString("isweblist", "true");
			webListFragment.setArguments(bundle);
			ft.add(R.id.child_fragment, webListFragment);

		} else {
			ft.show(webListFragment);

		}

		ft.commit();
		// commit only schedules the transaction, so the listener can receive the fragment before
		// it is attached.
		mCallback.onArticleSelected(webListFragment);

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// This makes sure that the container activity has implemented
		// the callback interface. If not, it throws an exception
		try {
			mCallback = (OnHeadlineSelectedListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement OnHeadlineSelectedListener");
		}
	}

}
