/*
 * Lets the user open a door over Bluetooth with one of the keys stored as JSON by Init. onCreate
 * sets up the key SDK with this activity as its listener, parses the stored keys and lists them.
 * Tapping a key, with Bluetooth on, sends an open request and shows the opening dialog 50 ms
 * later. The SDK then answers through onComplete or onError, which close that dialog and post the
 * success or failure dialog. On success, the tapped key's pid, the time and the phone number are
 * also sent to the server.
 */
package com.calritia.chinaonekey;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hzblzx.miaodou.sdk.MiaodouKeyAgent;
import com.hzblzx.miaodou.sdk.core.bluetooth.MDActionListener;
import com.hzblzx.miaodou.sdk.core.model.BigSurprise;
import com.hzblzx.miaodou.sdk.core.model.MDVirtualKey;
import com.calritia.chinaonekey.adapter.KeysAdapter;
import com.calritia.chinaonekey.bean.KeyInfo;
import com.calritia.chinaonekey.dialog.FailOpenDoorDialog;
import com.calritia.chinaonekey.dialog.OpenedDoorDialog;
import com.calritia.chinaonekey.dialog.OpeningDoorDialog;
import com.calritia.chinaonekey.utils.CommonTask_old;
import com.calritia.chinaonekey.utils.Init;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 一键开门
 *
 */

public class SelectKeysActivity extends BaseActivity  implements View.OnClickListener, MDActionListener {
    /**
     * keyInfo holds the key tapped most recently.
     */
    private KeyInfo keyInfo,keyInfo1,keyInfo2;
    private List<KeyInfo> keyInfoList = new ArrayList<>();
    private OpeningDoorDialog dialog;
    ImageView image;
    private Vibrator vibrator;
    private ListView lvKeys;
    private boolean openSuccess;
    /**
     * Of these, pid is the only one assigned: a tap sets it, and uploadOpenInfo reads it once the
     * door has opened.
     */
    private String  userId = "",
                    keyName = "",
                    community = "",
                    keyId = "",
                    pid = "";
    /**
     * Produces the opentime value sent with each upload.
     */
    public SimpleDateFormat timeFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");


    private Handler handler = new Handler();//开门缓冲
    private Handler handler1 = new Handler();//开门成功缓冲
    private Handler handler2 = new Handler();//开门失败缓冲

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_keys);
        setTitle("一键开门");

        hidebtn_right();
        image = (ImageView) findViewById(R.id.image);
        image.setFocusable(true);
        image.setFocusableInTouchMode(true);
        image.requestFocus();
        image.requestFocusFromTouch();

        lvKeys = (ListView) findViewById(R.id.lv_btn_keys);

        dialog = new OpeningDoorDialog(this);
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // The SDK is initialised, bound to Bluetooth and given this activity as its listener
        // before any key can be tapped, because open results come back only through the
        // MDActionListener methods.
        MiaodouKeyAgent.init(this);// 初始化SDK
        MiaodouKeyAgent.registerBluetooth(this);// 蓝牙初始化
        MiaodouKeyAgent.setMDActionListener(this);// 开门回调监听
        MiaodouKeyAgent.enableToast();//测试 提示是否成功
        //---测试获取钥匙信息查询有没有钥匙
        String keyInfoListJson=Init.getKeyInfoList(this);
        Log.e("===一键开门页面获取的钥匙信息===",keyInfoListJson);
        Gson gson = new Gson();
        // Gson returns null for null or empty text, which leads to the else branch below.
        List<KeyInfo> parsedKeys = gson.fromJson(keyInfoListJson, new TypeToken<List<KeyInfo>>() {}.getType());
        keyInfoList = parsedKeys;
        if (keyInfoList != null){
            // An empty list still gets an adapter, but the user is asked to apply for a key.
            if(keyInfoList.size()<=0){
                Toast.makeText(SelectKeysActivity.this,"请申请钥匙使用开门功能",Toast.LENGTH_SHORT).show();
            }
            KeysAdapter keysAdapter = new KeysAdapter(this,keyInfoList);
            lvKeys.setAdapter(keysAdapter);
        }
        else {
            Toast.makeText(SelectKeysActivity.this,"请申请钥匙使用开门功能",Toast.LENGTH_SHORT).show();
        }

        lvKeys.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                //判断蓝牙是否打开 没有蓝牙无法用开门功能 : 如果没打开,返回值为false
                if (getDefaultAdapter(SelectKeysActivity.this) == null || !getDefaultAdapter(SelectKeysActivity.this).isEnabled()){
                    Toast.makeText(SelectKeysActivity.this,"请打开蓝牙使用开门功能",Toast.LENGTH_SHORT).show();
                    Log.e("===未打开蓝牙===","0000");
                }
                else {
                    Log.e("===已打开蓝牙===","1111");
                    // A plain ListView has no header rows, so the position indexes keyInfoList
                    // directly.
                    keyInfo = keyInfoList.get(i);
                    if (keyInfo != null){
                        // The open request goes out first; pid is stored for a later upload, the
                        // opening dialog is scheduled and the phone vibrates for 500 ms.
                        MiaodouKeyAgent.openDoor(SelectKeysActivity.this, keyInfo.getUserId(), keyInfo.getKeyName(),
                                keyInfo.getCommunity(), keyInfo.getKeyId());
                        pid = keyInfo.getPid();//钥匙ID
                        openDoor();
                        vibrator.vibrate(500);
                    } else {
                        Toast.makeText(SelectKeysActivity.this,"请申请钥匙使用开门功能",Toast.LENGTH_SHORT).show();
                    }
                }



            }
        });
    }

    //跨版本获取蓝牙状态
    public BluetoothAdapter getDefaultAdapter(Context context){
        BluetoothAdapter bluetoothAdapter;
        // API 17 and below uses the static getter; API 18 and above uses the BluetoothManager
        // system service.
        if (Build.VERSION.SDK_INT<=17){
            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        }
        else if (Build.VERSION.SDK_INT >= 18){
            BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
            bluetoothAdapter = manager.getAdapter();
        }
        else {
            bluetoothAdapter = null;
        }
        return bluetoothAdapter;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any vibration still running when the screen closes.
        vibrator.cancel();
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onOpendoorGetSurpirsed(List<BigSurprise> list) {

    }

    @Override
    public void findAvaliableKey(MDVirtualKey mdVirtualKey) {
        Log.e("===执行1111111===","11111111");
    }

    /**
     * Success callback: the opening dialog closes before the success dialog is scheduled.
     */
    @Override
    public void onComplete(int i, MDVirtualKey mdVirtualKey) {
        Log.e("===开门成功AAAA===","11111111");

        dialog.dismiss();
        openedDoor();
    }

    @Override
    public void onDisconnect() {

    }

    /**
     * Failure callback; the three-argument overload below does nothing.
     */
    @Override
    public void onError(int i, int i1) {
        Log.e("===开门失败BBBBBBBB===","222222222");

        dialog.dismiss();
        failOpenDoor();
    }

    @Override
    public void onError(int i, int i1, MDVirtualKey mdVirtualKey) {

    }

    @Override
    public void scaningDevices() {
        Log.e("===扫描设备===","11111111");

    }

    //开门成功弹框
    public void openedDoor(){
        // After 50 ms the open record is uploaded first, and then the success dialog is built.
        handler1.postDelayed(new Runnable() {
            @Override
            public void run() {
                uploadOpenInfo();

                OpenedDoorDialog openedDoorDialog = new OpenedDoorDialog(SelectKeysActivity.this);
                // A screen closed meanwhile shows no dialog.
                if (!isDestroyed())
                    openedDoorDialog.show();
            }
        },50);
    }

    //开门失败弹框
    public void failOpenDoor(){
        // After 50 ms the failure dialog appears unless the activity has been destroyed.
        handler2.postDelayed(new Runnable() {
            @Override
            public void run() {
                FailOpenDoorDialog failOpenDoorDialog = new FailOpenDoorDialog(SelectKeysActivity.this);
                if (!isDestroyed())
                    failOpenDoorDialog.show();
            }
        },50);
    }
 
    //上传开门信息
    protected void uploadOpenInfo(){
        String url = "http://www.vendor.example/WebMine/open.do";
        Log.e("===上传开门信息接口地址===",url);

        String localTimeStr = timeFormatter.format(new Date(System.currentTimeMillis()));
        // The body has the shape {"pid":..., "opentime":"yyyy-MM-dd HH:mm:ss", "tel":...}, with
        // tel taken from the stored phone number.
        String jsonData = "{"
                + "\"pid\":\"" +pid + "\","
                + "\"opentime\":\"" + localTimeStr + "\","
                + "\"tel\":\"" + Init.getPhoneNumber(SelectKeysActivity.this) + "\""
                + "}";
        Log.e("===开门成功的pid===",pid);
        CommonTask_old commonTasks = new CommonTask_old();
        // Both outcomes are only logged; a failed upload is not retried and the user is not told.
        commonTasks.setTaskHandler(new CommonTask_old.CommonTaskHandler_old() {
            @Override
            public void taskSuccessful(String json) {
                Log.e("===上传开门信息返回值===",json);
            }
            @Override
            public void taskFailed() {
                Log.e("===上传开门信息失败===","+++");
            }
        });
        commonTasks.execute(url, jsonData);

    }
 


    //开门中弹框
    public void openDoor(){
        // The 50 ms delay and the isDestroyed check mirror the success and failure dialogs;
        // onComplete and onError dismiss this dialog.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isDestroyed())
                    dialog.show();
            }
        },50);

    }
}
