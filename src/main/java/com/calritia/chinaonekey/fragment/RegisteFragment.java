/*
 * Runs a phone-number sign-up screen that asks an SMS service for a verification code, checks the
 * typed code, and then posts the registration to the app's server. A "next" event from EventBus
 * drives the flow: the first press requests a code through SMSSDK, and later presses submit the
 * typed code for checking. SMSSDK results pass through mHandler on the UI thread, and a confirmed
 * code leads to postInformation. On success, postInformation saves the credentials and opens
 * RealNameActivity. While the fragment is resumed, an SMS content observer can send the received
 * code to a second handler, which fills the code box.
 */
package com.calritia.chinaonekey.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;
import cn.smssdk.utils.SMSLog;

import com.calritia.chinaonekey.R;
import com.calritia.chinaonekey.RealNameActivity;
import com.calritia.chinaonekey.bean.RegisteAndLogin;
import com.calritia.chinaonekey.bean.RegisteJsonBean;
import com.calritia.chinaonekey.dialog.CustomDialogYesOrNo;
import com.calritia.chinaonekey.eventbus.EventBusClass;
import com.calritia.chinaonekey.utils.CommonTask_old;
import com.calritia.chinaonekey.utils.FastJsonUtil;
import com.calritia.chinaonekey.utils.Init;
import com.calritia.chinaonekey.utils.NetUtils;
import com.calritia.chinaonekey.utils.PhoneNumberUtils;
import com.calritia.chinaonekey.utils.SmsObserver;
import com.calritia.chinaonekey.utils.ToastUtils;
import com.calritia.chinaonekey.view.EdittextWithClearButton;
import com.calritia.chinaonekey.view.LoadingDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class RegisteFragment extends Fragment {


    private LinearLayout llt_type;
    private TextView tv_type;
    private EditText edt_sms;
    private LinearLayout ln_sms;
    private TextView vertifyView;
    private EdittextWithClearButton edt_code;
    private EdittextWithClearButton edt_phone;
    private EdittextWithClearButton edt_password;
    private String TAG = "RegisteFragment";
    private LoadingDialog ld;
    /**
     * Set true once the SMSSDK event handler is registered; onDestroy only unregisters SDK
     * handlers when it is true.
     */
    private boolean ready;

    private SmsObserver mObserver;

    private String inviteType = "";
    private String number = "";

    /**
     * Value the SMS handler expects in msg.what before it treats msg.obj as the code string.
     */
    public static final int MSG_RECEIVED_CODE = 1;
    /**
     * Static, so every instance shares it. It becomes true once getCodeSMS passes its checks,
     * which makes the next "next" press verify the code instead of requesting a new one. onDestroy
     * resets it.
     */
    public static boolean isGetSms=false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view=inflater.inflate(R.layout.fragment_registe,container,false);
        initView(view);
        // The observer is built here but only registered in onResume and removed in onPause.
        mObserver = new SmsObserver(getActivity(), handler);
        return view;
    }

    private void initView(View v) {
        llt_type = (LinearLayout) v.findViewById(R.id.llt_type);
        tv_type = (TextView) v.findViewById(R.id.tv_type);
        edt_sms = (EditText) v.findViewById(R.id.edt_sms);
        ln_sms = (LinearLayout) v.findViewById(R.id.ln_sms);
        vertifyView = (TextView) v.findViewById(R.id.tv_getsms);
        vertifyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        edt_code = (EdittextWithClearButton) v.findViewById(R.id.edt_code);
        edt_phone = (EdittextWithClearButton) v.findViewById(R.id.edt_phone);
        edt_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s == null || s.length() == 0) return;
                // 按 3-4-4 格式在手机号中插入空格
                StringBuilder sb = new StringBuilder();
                // Rebuilds the text in 3-4-4 groups. A space is dropped unless it sits at source
                // index 3 or 8. When the builder reaches length 4 or 9 and the last character is
                // not a space, a space goes in before that character. Example: "13812345678"
                // becomes "138 1" at the fourth digit, "138 1234 5" at the ninth, and ends as "138
                // 1234 5678".
                for (int i = 0; i < s.length(); i++) {
                    if (i != 3 && i != 8 && s.charAt(i) == ' ') {
                        continue;
                    } else {
                        sb.append(s.charAt(i));
                        if ((sb.length() == 4 || sb.length() == 9)) {
                            if (sb.charAt(sb.length() - 1) != ' ')
                                sb.insert(sb.length() - 1, ' ');
                        }
                    }
                }
                // Rewrites only when the formatted text differs, because setText fires this
                // watcher again, and equal text stops the recursion.
                if (!sb.toString().equals(s.toString())) {
                    // Puts the cursor after the edited character. If a space now sits at start, an
                    // insertion steps past it and a deletion steps back; a plain one-character
                    // deletion steps back one. Example: typing "1" after "138" gives start 3,
                    // before 0 and "138 1", so the cursor goes to 5.
                    int index = start + 1;
                    if (sb.charAt(start) == ' ') {
                        if (before == 0) {
                            index++;
                        } else {
                            index--;
                        }
                    } else {
                        if (before == 1) {
                            index--;
                        }
                    }
                    edt_phone.setText(sb.toString());
                    edt_phone.setSelection(index);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        edt_password = (EdittextWithClearButton) v.findViewById(R.id.edt_password);
        // Not focusable, so the password cannot be typed; a click copies the phone text, spaces
        // included, which later steps strip.
        edt_password.setFocusable(false);
        EventBus.getDefault().register(this);
        // Kept non-cancelable so the user cannot close it before a callback or task result
        // dismisses it.
        ld = LoadingDialog.getInstance(getActivity());
        ld.setCancelable(false);
        //1. 初始化SDK
        initShareSDK();
        edt_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edt_password.setText(edt_phone.getText());
                new CustomDialogYesOrNo(getActivity(), R.style.mystyle, "提示", "密码默认为手机号,可在设置中修改密码", "确定", new CustomDialogYesOrNo.CustomDialogYesOrNoListener() {
                    @Override
                    public void OnClick(View v) {
                        // Confirming the notice requests the SMS code right away.
                        getCodeSMS();
                    }
                }).show();
            }
        });

    }

    /**
     * One handler receives every SMSSDK result. Instead of touching views in the callback, it
     * packs each result into a Message (arg1 event, arg2 result, obj data) and posts it to
     * mHandler.
     */
    private void initShareSDK() {

        //2.注册sms回调监听
        SMSSDK.registerEventHandler(new EventHandler() {
            //3.回调函数，所有操作的回调都在这里，例如: 获取短信验证码回调，校验短信验证码回调
            public void afterEvent(int event, int result, Object data) {
                //发送消息
                Message msg = new Message();
                msg.arg1 = event;
                msg.arg2 = result;
                msg.obj = data;
                Log.i("SMSSDK", "event:" + event + "-----result:" + result + "-----data:" + data);
                mHandler.sendMessage(msg);
            }
        });
        ready = true;
    }

    /**
     * Bound to the looper of the thread that constructs the fragment; it turns SDK results into
     * toasts and next steps.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            int event = msg.arg1;
            int result = msg.arg2;
            Object data = msg.obj;
            Log.e("event", "event=" + event);
            Log.i("SMSSDK", "-----result---0" + event + "----*" + result + "----" + data);
            // Dismissed for every outcome, so the loader shown by getCodeSMS or beginCheckCode is
            // closed whether the SDK succeeds or fails.
            ld.dismiss();
            if (result == SMSSDK.RESULT_COMPLETE) {
                if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {// 获取验证码成功

                    Toast.makeText(getActivity(), "发送验证码成功", Toast.LENGTH_SHORT).show();
                } else if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {

                    Toast.makeText(getActivity(), "验证成功", Toast.LENGTH_SHORT).show();
                    // Only a code the SDK has verified leads to the server registration request.
                    postInformation();

                } else if (event == SMSSDK.EVENT_GET_SUPPORTED_COUNTRIES) {
                    //返回支持发送验证码的国家列表
                    Toast.makeText(getActivity(), "其他", Toast.LENGTH_SHORT).show();
                }

            } else {
                // On failure, data is cast to Throwable and its message parsed as JSON, and a
                // non-empty "detail" is shown. If the cast or parse throws, a generic retry toast
                // appears instead. If detail is empty, nothing is shown.
                try {
                    ((Throwable) data).printStackTrace();
                    Throwable throwable = (Throwable) data;
                    JSONObject object = new JSONObject(throwable.getMessage());
                    String des = object.optString("detail");
                    object.optInt("status");
                    if (!TextUtils.isEmpty(des)) {
                        Toast.makeText(getActivity(), des, Toast.LENGTH_SHORT).show();
                        return;
                    }
                } catch (Exception e) {
                    SMSLog.getInstance().w(e);
                    Toast.makeText(getActivity(), "操作失败，请稍后重试", Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    /**
     * Delivered on the main thread; only the "RegisteActivity_clicknext" tag acts, choosing
     * verification or code request from isGetSms.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusClass ev) {
        if (ev.getTAG().equals("RegisteActivity_clicknext")) {
            if(isGetSms){
                beginCheckCode();
            }else{
                getCodeSMS();
            }
        }
    }

    @Override
    public void onDestroy() {
        isGetSms=false;
        EventBus.getDefault().unregister(this);
        if (ready) {
            //3.反注册监听
            SMSSDK.unregisterAllEventHandler();
        }
        super.onDestroy();
    }

    /**
     * Checks, in order, that the phone is non-empty, the password is non-empty, the code is
     * non-empty and the phone number is valid; the first failure shows a toast and stops. The
     * submit uses country code 86 and the phone without spaces, and the outcome arrives in
     * mHandler.
     */
    private void beginCheckCode() {
        if (TextUtils.isEmpty(edt_phone.getText().toString())) {
            ToastUtils.showShort(getActivity(), "请输入手机号");
            return;
        }
        if (TextUtils.isEmpty(edt_password.getText().toString())) {
            ToastUtils.showShort(getActivity(), "请输入密码");
            return;
        }
        if(TextUtils.isEmpty(edt_sms.getText().toString())){
            ToastUtils.showShort(getActivity(), "请输入验证码");
            return;
        }
        if (!PhoneNumberUtils.isMobileNO(edt_phone.getText().toString())) {
            ToastUtils.showShort(getActivity(), "不是有效的手机号");
            return;
        }
        ld.show("加载中...");
        //校验验证码
        SMSSDK.submitVerificationCode("86", edt_phone.getText().toString().replaceAll(" ", ""),
                edt_sms.getText().toString());
    }

    /**
     * Validates the phone and network first. It then sets isGetSms, shows the code row, disables
     * the resend label, starts the 60-second countdown and shows the loader before asking SMSSDK
     * for a code. isGetSms is set before the SDK answers, so a failed send still makes the next
     * press verify.
     */
    public void getCodeSMS() {
        if (TextUtils.isEmpty(edt_phone.getText().toString())) {
            ToastUtils.showShort(getActivity(), "请输入手机号");
            return;
        }
        if (!PhoneNumberUtils.isMobileNO(edt_phone.getText().toString())) {
            ToastUtils.showShort(getActivity(), "不是有效的手机号");
            return;
        }
        if (!NetUtils.isConnected(getActivity())) {
            ToastUtils.showShort(getActivity(), "请打开网络连接");
            return;
        }
        isGetSms=true;
        ln_sms.setVisibility(View.VISIBLE);
        vertifyView.setEnabled(false);
        timer.start();
        ld.setCancelable(false);
        ld.setCanceledOutside(false);
        ld.show("加载中...");
        SMSSDK.getVerificationCode("86", edt_phone.getText().toString().replaceAll(" ", ""));
        // Posts the "RegisteFragment_overgetsms" tag so subscribers learn a code was requested.
        EventBusClass ev2 = EventBusClass.getInstance();
        ev2.setTAG(TAG + "_overgetsms");
        EventBus.getDefault().post(ev2);

    }

    /**
     * Counts 60000 ms in 1000 ms ticks, and the label shows whole seconds left; for example, 45300
     * ms shows "45". When the count ends, the label is re-enabled and reads "重新发送".
     */
    private CountDownTimer timer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            vertifyView.setText("" + millisUntilFinished / 1000);
        }

        @Override
        public void onFinish() {
            vertifyView.setEnabled(true);
            vertifyView.setText("重新发送");
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        Uri uri = Uri.parse("content://sms");
        getActivity().getContentResolver().registerContentObserver(uri, true,mObserver);
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.e(TAG, "onPause: ------------------");
        getActivity().getContentResolver().unregisterContentObserver(mObserver);
    }

    /**
     * Handed to SmsObserver; it writes the received code into the code box.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {

            if (msg.what == MSG_RECEIVED_CODE) {
                Log.e(TAG + "验证码自动填写走不走", "mHandler: ------------------");
                String verifyCode = (String) msg.obj;
                edt_sms.setText(verifyCode);
            }

        }
    };


    /**
     * Builds the registration bean from the phone, password and promotion code with spaces
     * removed, plus the app version, both coordinate pairs, the Base64 address and the
     * registration ID. It serializes the bean with FastJsonUtil and sends url and data through
     * CommonTask_old. The reply's "or" field picks the outcome.
     */
    private void postInformation(){
        ld.show("加载中...");
        String url = "http://" + Init.getIP(getActivity()) + ":" + Init.getPort(getActivity()) + "/reg";
        RegisteAndLogin bean = new RegisteAndLogin();
        bean.setTs(edt_phone.getText().toString().replaceAll(" ", ""));
        bean.setTup(edt_password.getText().toString().replaceAll(" ", ""));
        bean.setPce(edt_code.getText().toString().replaceAll(" ", ""));
        bean.setAn(Init.getAPPVersion(getActivity()));
        bean.setLn(Init.getGpsLon(getActivity()));
        bean.setLt(Init.getGpsLat(getActivity()));
        bean.setGln(Init.getLon(getActivity()));
        bean.setGlt(Init.getLat(getActivity()));
        // Base64.DEFAULT appends line breaks, and getBytes uses the platform default charset.
        bean.setDp(new String(Base64.encode(Init.getAddress(getActivity()).getBytes(), Base64.DEFAULT)));
        bean.setRid(Init.getRegistrationID(getActivity()));
        String data = FastJsonUtil.objectToString(bean);
        CommonTask_old registerReqManager = new CommonTask_old();
        registerReqManager.setTaskHandler(new CommonTask_old.CommonTaskHandler_old() {
            @Override
            public void taskSuccessful(String result) {
                Log.e("注册json", result);
                ld.dismiss();
                RegisteJsonBean jsonBean = FastJsonUtil.stringToObject(result, RegisteJsonBean.class);
                // Integer.valueOf throws NumberFormatException if the returned "or" value is not
                // numeric.
                int or = Integer.valueOf(jsonBean.getOr());
                ToastUtils.showLong(getActivity(), jsonBean.getOre());
                if (or == 1) {
                    Init.setPhoneNumber(edt_phone.getText().toString().replaceAll(" ", ""), getActivity());
                    Init.setPassWord(edt_password.getText().toString().replaceAll(" ", ""), getActivity());
                    // With or equal to 1, the credentials are saved either way. A null promotion
                    // type only shows an "already registered" toast. Otherwise the code and its
                    // type are stored, the user is marked registered, RealNameActivity is flagged
                    // and opened, and the host activity finishes.
                    if (jsonBean.getPct() == null) {
                        ToastUtils.showLong(getActivity(), "已经注册，请直接登录");
                    } else {
                        Init.setPromotionCode(edt_code.getText().toString().replaceAll(" ", ""), getActivity());
                        Init.setPromotionCodeType(jsonBean.getPct(), getActivity());
                        Init.setIsRegisted("1", getActivity());
                        RealNameActivity.isRegiste = true;
                        getActivity().startActivity(new Intent(getActivity(), RealNameActivity.class));
                        getActivity().finish();
                    }
                }
            }

            @Override
            public void taskFailed() {
                // The failure toast uses the application context, and the loader is dismissed
                // afterwards.
                ToastUtils.showShort(getActivity().getApplicationContext(), "访问失败，请检查网络连接");
                ld.dismiss();
            }
        });
        registerReqManager.execute(url, data);
    }



}
