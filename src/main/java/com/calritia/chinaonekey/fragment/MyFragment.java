/*
 * Builds the account screen: it inflates the layout, shows the stored head image and phone number,
 * sends a login request whose reply decides the status text in the name field, and opens other
 * activities when menu rows are tapped. onCreateView calls initView, which binds the views,
 * registers with EventBus and starts the request. The parsed login reply is also posted on
 * EventBus for other subscribers. The registration made in initView is undone in onDestroy.
 */
package com.calritia.chinaonekey.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calritia.chinaonekey.AlarmListActivity;
import com.calritia.chinaonekey.DetailListActivity;
import com.calritia.chinaonekey.FunctionActivity;
import com.calritia.chinaonekey.PersonListActivity;
import com.calritia.chinaonekey.PersonSafeList;
import com.calritia.chinaonekey.R;
import com.calritia.chinaonekey.SOSListActivity;
import com.calritia.chinaonekey.SetActivity;
import com.calritia.chinaonekey.VipInsertActivity;
import com.calritia.chinaonekey.bean.LoginJsonBean;
import com.calritia.chinaonekey.bean.RegisteAndLogin;
import com.calritia.chinaonekey.dialog.CustomDialogYesOrNo;
import com.calritia.chinaonekey.eventbus.EventBusClass;
import com.calritia.chinaonekey.utils.CommonTask_old;
import com.calritia.chinaonekey.utils.FastJsonUtil;
import com.calritia.chinaonekey.utils.Init;
import com.calritia.chinaonekey.view.CircleImageView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyFragment extends Fragment implements View.OnClickListener {

	private TextView tv_name, tv_phone;
	private String TAG = "MyFragment";
	private CircleImageView im_head;
	private LinearLayout ln_vipinfo, ln_circle, ln_history, ln_police, ln_person, ln_share, ln_set, ln_vip_insert,safe_bus,ll_safe_person,
			ln_function;

	/**
	 * Holds the label last written to tv_name from the login reply.
	 */
	private String strApprove = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		super.onCreateView(inflater, container, savedInstanceState);

		View view = inflater.inflate(R.layout.fragment_my, container, false);
		initView(view);
		return view;
	}

	/**
	 * Must run after inflation, because every lookup reads from the inflated view passed in.
	 */
	private void initView(View v) {
		tv_name = (TextView) v.findViewById(R.id.tv_name);
		tv_phone = (TextView) v.findViewById(R.id.tv_phone);
		im_head = (CircleImageView) v.findViewById(R.id.img_head);

		ln_vipinfo = (LinearLayout) v.findViewById(R.id.ln_vipinfo);
		ln_circle = (LinearLayout) v.findViewById(R.id.ln_circle);
		ln_history = (LinearLayout) v.findViewById(R.id.ln_history);
		ln_police = (LinearLayout) v.findViewById(R.id.ln_police);
		ln_person = (LinearLayout) v.findViewById(R.id.ln_person);
		ln_share = (LinearLayout) v.findViewById(R.id.ln_share);
		ln_vip_insert = (LinearLayout) v.findViewById(R.id.ln_vip_insert);
		ln_set = (LinearLayout) v.findViewById(R.id.ln_set);
		safe_bus= (LinearLayout) v.findViewById(R.id.safe_bus);
		ll_safe_person=(LinearLayout) v.findViewById(R.id.ll_safe_person);
		ln_function=(LinearLayout) v.findViewById(R.id.ln_function);

		ln_circle.setOnClickListener(this);
		ln_history.setOnClickListener(this);
		ln_police.setOnClickListener(this);
		ln_person.setOnClickListener(this);
		ln_share.setOnClickListener(this);
		ln_vip_insert.setOnClickListener(this);
		ln_set.setOnClickListener(this);
		safe_bus.setOnClickListener(this);
		ll_safe_person.setOnClickListener(this);
		ln_function.setOnClickListener(this);
		ln_vipinfo.setOnClickListener(this);

		// The guard keeps a second call from registering twice, which EventBus rejects with an
		// exception.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		// Glide shows default_head both when the load fails (error) and when the URL is null
		// (fallback).
		Glide.with(getActivity()).load(Init.getHeadURL(getActivity()))
				.error(R.drawable.default_head)
				.fallback(R.drawable.default_head).into(im_head);
		initApproveStatus();
		tv_phone.setText(Init.getPhoneNumber(getActivity()));
	}

	public void initApproveStatus() {
		String strUrl = "http://" + Init.getIP(getActivity()) + ":"
				+ Init.getPort(getActivity()) + "/login";

		RegisteAndLogin registeAndLogin = new RegisteAndLogin();
		registeAndLogin.setTs(Init.getPhoneNumber(getActivity()));
		registeAndLogin.setTup(Init.getPassWord(getActivity()));
		registeAndLogin.setAn(Init.getAPPVersion(getActivity()));
		registeAndLogin.setLn(Init.getLon(getActivity()));
		registeAndLogin.setLt(Init.getLat(getActivity()));
		registeAndLogin.setGln(Init.getGpsLon(getActivity()));
		registeAndLogin.setGlt(Init.getGpsLat(getActivity()));
		// The address is Base64 encoded from the platform default charset; Base64.DEFAULT also
		// inserts line breaks, including a trailing newline.
		byte[] bs = Base64.encode(Init.getAddress(getActivity()).getBytes(),
				Base64.DEFAULT);// base64编码
		registeAndLogin.setDp(new String(bs));
		registeAndLogin.setRid(Init.getRegistrationID(getActivity()));
		// The bean is serialized to JSON, and CommonTask_old receives it as the second parameter,
		// after the URL.
		String loginjson = FastJsonUtil.objectToString(registeAndLogin);

		CommonTask_old loginTask = new CommonTask_old();
		loginTask
				.setTaskHandler(new CommonTask_old.CommonTaskHandler_old() {
					public void taskSuccessful(String json) {
						LoginJsonBean loginJsonBean = FastJsonUtil
								.stringToObject(json, LoginJsonBean.class);
						// The reply is posted before any check, so subscribers see it even when Or
						// is not 1.
						EventBus.getDefault().post(loginJsonBean);

						// The label changes only when Or is 1; otherwise tv_name keeps its earlier
						// text.
						if (Integer.valueOf(loginJsonBean.getOr()) == 1) {
							strApprove = loginJsonBean.getCr();
							// Cr is mapped as follows: "" or "0" becomes not verified, "1" under
							// review, "2" failed and "3" the stored real name. Any other value,
							// for example "4", is shown unchanged.
							if (strApprove.equals("") || strApprove.equals("0")) {
								strApprove = "未实名认证";
							} else if (strApprove.equals("1")) {
								strApprove = "审核中";
							} else if (strApprove.equals("2")) {
								strApprove = "认证失败";
							} else if (strApprove.equals("3")) {
								strApprove = Init.getRealName(getActivity());
							}
							tv_name.setText(strApprove);
						}
					}

					public void taskFailed() {
					}
				});

		loginTask.execute(new String[] { strUrl, loginjson });
	}

	@Override
	public void onDestroy() {
		// Pairs with the register in initView; onDestroy runs once, so one unregister matches the
		// single guarded register.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * Dispatches on the tapped view's id. ln_person and ln_function open with request code 0,
	 * while the other rows use plain startActivity.
	 */
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.ln_vipinfo:
			intent = new Intent(getActivity(), DetailListActivity.class);
			startActivity(intent);
			break;
		case R.id.ln_person:
			intent = new Intent(getActivity(), PersonListActivity.class);
			startActivityForResult(intent, 0);
			break;
		case R.id.ln_history:// 历史帮助列表
			// frPerson is a static field of SOSListActivity, so it keeps whatever an earlier
			// caller set; it is cleared here before the list opens.
			SOSListActivity.frPerson = null;
			intent = new Intent(getActivity(), SOSListActivity.class);
			startActivity(intent);
			break;
		case R.id.ln_police:
			intent = new Intent(getActivity(), AlarmListActivity.class);
			startActivity(intent);
			break;
		case R.id.ln_set:
			intent = new Intent(getActivity(), SetActivity.class);
			startActivity(intent);
			break;
		case R.id.ln_vip_insert:
			intent = new Intent(getActivity(), VipInsertActivity.class);
			startActivity(intent);
			break;
		case R.id.ll_safe_person:
			Intent person_intent = new Intent(getActivity(), PersonSafeList.class);
			startActivity(person_intent);
			break;
		case R.id.ln_function:
			intent=new Intent(getActivity(), FunctionActivity.class);
			startActivityForResult(intent, 0);
			break;
		// ln_circle, ln_share and safe_bus have this listener but no case, so taps on them end
		// here and do nothing.
		default:
			break;
		}
	}

	/**
	 * Shows a one-button dialog saying the feature is not yet available; its click handler takes
	 * no action.
	 */
	private void showDialog() {
		final CustomDialogYesOrNo dialog = new CustomDialogYesOrNo(
				getActivity(), R.style.mystyle, "提示", "此功能暂时未开通", "确定",
				new CustomDialogYesOrNo.CustomDialogYesOrNoListener() {
					@Override
					public void OnClick(View v) {
					}
				});
		dialog.show();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(EventBusClass event) {

	}
}
