/*
 * Static test helpers that drive a device SDK through the singleton returned by
 * DeviceSysteam.getDeviceSysteam(). Most methods check their string arguments with
 * UtilYF.StringValidity, log and return -1 if the check fails, and otherwise forward the call.
 * GetDeviceInfo stores the device's record and alarm plan lists in the static grecordPlans and
 * galarmPlans. SetDeviceRecordPlan and SetDeviceAlarmPlan later append to those same lists from a
 * background thread and send them to the device, so whether GetDeviceInfo ran first changes what
 * those writes contain. The test constants below feed the arming and voice helpers.
 */
package com.sellavio.SDKTest;

import com.anxinnet.lib360net.Data.HHEnum;
import com.anxinnet.lib360net.Util.UtilYF;
import com.anxinsdk.sdkinterface.DeviceSysteam;
import com.anxinsdk.sdkinterface.LibAnxinVideo;
import com.sellavio.SDKInterface.AlarmPlan;
import com.sellavio.SDKInterface.AlarmZones;
import com.sellavio.SDKInterface.ChannelInfo;
import com.sellavio.SDKInterface.DevRunState;
import com.sellavio.SDKInterface.DeviceBasicInfo;
import com.sellavio.SDKInterface.RecordPlan;
import com.sellavio.SDKInterface.SDKGlobalArea;

import java.util.ArrayList;
import java.util.List;

public class DeviceTest {
	/**
	 * Used as the log tag, and as both of the first two arguments of every UtilYF.StringValidity
	 * call in this class.
	 */
	public static final String tag="sdkDeviceTest";
	/**
	 * alarmTest, bufan and chefan each assign this field before they use it.
	 */
	public static DeviceSysteam mDeviceSysteam ;
	
	/**
	 * Device id used by alarmTest, bufan and chefan, which take the login server and password from
	 * SDKGlobalArea.
	 */
	public static final String  TestDevID = "AX-403A-2017092100092";
	/**
	 * TestVoiceDevID and the two WiFi values below are passed only by TestVoice to
	 * DeviceSysteam.StartVoiceSetWifi.
	 */
	public static final  String  TestVoiceDevID  = "VS-360-2015102800005";
	public static final  String  TestWIFIssid  =  "AAA";
	public static final String    TestWIFIPassword  =  "WIFI_PASSWORD_PLACEHOLDER";
	
	/**
	 * Sends PhoneVirtualityRemote with 8, logged as arming, then the same call with 4, logged as
	 * disarming, five seconds later; always returns 0 because the SDK results are not read.
	 */
	public static int  alarmTest()
	{
		mDeviceSysteam = DeviceSysteam.getDeviceSysteam();
		UtilYF.Log(UtilYF.KeyProcess, tag, UtilYF.getLineInfo()+"start "+"设防");
		mDeviceSysteam.PhoneVirtualityRemote(SDKGlobalArea.LoginSvr, SDKGlobalArea.LoginPassword, TestDevID, 8, 0);
		UtilYF.Log(UtilYF.KeyProcess, tag, UtilYF.getLineInfo()+"end "+"设防");
		
		// The pause separates the two remote commands; if the thread is interrupted the trace is
		// printed and the disarm call still runs at once.
		try {
			Thread.sleep(5000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		
		UtilYF.Log(UtilYF.KeyProcess, tag, UtilYF.getLineInfo()+"start "+"撤防测试");
		mDeviceSysteam.PhoneVirtualityRemote(SDKGlobalArea.LoginSvr, SDKGlobalArea.LoginPassword, TestDevID, 4, 0);
		UtilYF.Log(UtilYF.KeyProcess, tag, UtilYF.getLineInfo()+"end "+"撤防测试");
		
		return 0;
	}
	
	/**
	 * Performs only the first half of alarmTest: the call with 8, with no wait and no follow-up.
	 */
	public static void  bufan()
	{
		mDeviceSysteam = DeviceSysteam.getDeviceSysteam();
		UtilYF.Log(UtilYF.KeyProcess, tag, UtilYF.getLineInfo()+"start "+"设防");
		mDeviceSysteam.PhoneVirtualityRemote(SDKGlobalArea.LoginSvr, SDKGlobalArea.LoginPassword, TestDevID, 8, 0);
		UtilYF.Log(UtilYF.KeyProcess, tag, UtilYF.getLineInfo()+"end "+"设防");
	}
	
	/**
	 * Performs only the second half of alarmTest: the call with 4.
	 */
	public static void chefan()
	{
		UtilYF.Log(UtilYF.KeyProcess, tag, UtilYF.getLineInfo()+"start "+"撤防");
		// mDeviceSysteam is set here as well, so chefan does not depend on alarmTest or bufan.
		mDeviceSysteam = DeviceSysteam.getDeviceSysteam();
		mDeviceSysteam.PhoneVirtualityRemote(SDKGlobalArea.LoginSvr, SDKGlobalArea.LoginPassword, TestDevID, 4, 0);
		UtilYF.Log(UtilYF.KeyProcess, tag, UtilYF.getLineInfo()+"end "+"撤防");
	}
	
	/**
	 * 获取设备信息
	 * @param user
	 * @param password
	 * @param devID
	 * @return
	 */
	public static int  GetDeviceInfo(String user,String password,String devID)
	{
		// Returns -1 only when a string fails validation; once past the check it returns 0
		// whatever the queries below return.
		int iret = -1;
		// The password is validated here but not passed to any query below; the failure log prints
		// "***" instead of a non-null password.
		if(!UtilYF.StringValidity(tag, tag, user,password,devID))
		{
			UtilYF.Log(UtilYF.SeriousError, tag, UtilYF.getLineInfo()+" user "+user +" password "+(password == null ? "null" : "***")+"devID:"+devID);
			return iret;
		}
		UtilYF.Log(UtilYF.SeriousError, tag, UtilYF.getLineInfo()+" start... DEVICE info #######################"+devID);
		DeviceSysteam mDeviceSysteam = DeviceSysteam.getDeviceSysteam();
		if(mDeviceSysteam == null) UtilYF.Log(UtilYF.SeriousError, tag, UtilYF.getLineInfo()+" start.555555555555555555.");
		
		// The mirror value is only logged; setMirror is the method that changes it.
		int  mirror  =  mDeviceSysteam.GetDeviceMirror(devID);
		UtilYF.Log(UtilYF.SeriousError, tag, UtilYF.getLineInfo()+"------------- mirror "+mirror);
	
		List<RecordPlan> recordPlans  = mDeviceSysteam.GetDeviceRecordPlan(devID);
		// Replaces the shared list with the device's own list, which may be null or empty; the
		// plan-setter threads then append to this list and send it back, so existing device plans
		// are included in their writes.
		grecordPlans  = recordPlans;
		if(recordPlans == null || recordPlans.size() == 0)
		{
			UtilYF.Log(UtilYF.SeriousError, tag, UtilYF.getLineInfo()+" no record paln  ");
		}else
		{
			UtilYF.Log(UtilYF.SeriousError, tag, UtilYF.getLineInfo()+" record paln  number "+recordPlans.size());
			for(int i=0;i<recordPlans.size();i++)
				recordPlans.get(i).print();
		}
		
		List<AlarmPlan> alarmPlans  = mDeviceSysteam.GetDeviceAlarmPlan(devID);
		// Same sharing as grecordPlans: SetDeviceAlarmPlan appends its new plan to whatever list
		// is stored here.
		galarmPlans = alarmPlans;
		if(alarmPlans == null || alarmPlans.size() == 0)
		{
			UtilYF.Log(UtilYF.SeriousError, tag, UtilYF.getLineInfo()+" no alarmPlans paln  ");
		}else
		{
			UtilYF.Log(UtilYF.SeriousError, tag, UtilYF.getLineInfo()+" alarmPlans paln  number "+alarmPlans.size());
			for(int i=0;i<alarmPlans.size();i++)
				alarmPlans.get(i).print();
		}
		
		// Alarm zones are only printed, not stored in any field.
		List<AlarmZones> mAlarmZones  = mDeviceSysteam.GetSmartDeviceInfo(devID);
		if(mAlarmZones ==  null || mAlarmZones.size() == 0)
		{
			UtilYF.Log(UtilYF.SeriousError, tag, UtilYF.getLineInfo()+" no mAlarmZones paln  ");
		}else
		{
			UtilYF.Log(UtilYF.SeriousError, tag, UtilYF.getLineInfo()+" mAlarmZones paln  number "+mAlarmZones.size());
			for(int i=0;i<mAlarmZones.size();i++)
			{	
				mAlarmZones.get(i).print();
			}
		}
		
		// The host string and the user name are passed as given; a null result is logged and the
		// method goes on to the channel query.
		DeviceBasicInfo mDeviceBasicInfo =   mDeviceSysteam.GetDeviceBasicInfo( "video-host.example", user, devID);
		if(mDeviceBasicInfo == null)
		{
			UtilYF.Log(UtilYF.SeriousError, tag, UtilYF.getLineInfo()+" DEVICE info ##----  mDeviceBasicInfo  is null--------- ");
		}else
		{
			UtilYF.Log(UtilYF.SeriousError, tag, UtilYF.getLineInfo()+" Dalarm alrma 8888889999000---- "+mDeviceBasicInfo.getAlarmEnable());
			mDeviceBasicInfo.print(tag);
		}
		UtilYF.Log(UtilYF.SeriousError, tag, UtilYF.getLineInfo()+ " DEVICE info ######################################################end end  ");			
	
		List<ChannelInfo> chnInfoList = new ArrayList<ChannelInfo>();
		// The loop condition stops at once when the channel list is null, and null entries are
		// skipped, so neither case throws.
		List<ChannelInfo> chnList = mDeviceSysteam.QueryDevChannelInfo(devID);
	
		UtilYF.Log(UtilYF.SeriousError, tag, UtilYF.getLineInfo()+ "X111111111111111XXXXXXXXXXXXXXXXXXXX");
		for(int i = 0;chnList != null && i < chnList.size();i++)
		{
			if(chnList.get(i) != null)
				chnList.get(i).print(tag+UtilYF.getLineInfo());
		}
		iret = 0;
		return iret;
	}
	
	/**
	 * 设置X03设备的镜像
	 * @param user
	 * @param password
	 * @param devID
	 * @return
	 */
	public static int  setMirror(String user,String password,String devID,int mirror,int callID)
	{
		// mirror and callID are forwarded unchanged; the method returns 0 after the call instead
		// of any SDK result, and a failed check returns -1 without logging.
		int iret = -1;
		if(!UtilYF.StringValidity(tag, tag, user,password,devID))
		{
			return iret;
		}
		DeviceSysteam mDeviceSysteam = DeviceSysteam.getDeviceSysteam();
		mDeviceSysteam.setDeviceImagMirror(user, password, devID, mirror, callID);
		iret = 0;
		return iret;
	}
	
	
	/**
	 *  增加一个智能设备
	 * @param user
	 * @param password
	 * @param devID
	 * @param samrtID
	 * @param name
	 * @param delay
	 * @return
	 */
	public static int  addSmartDevice(String user,String password,String devID,String samrtID,String name,int delay)
	{
		// delay is not validated and is forwarded as is; the method returns 0 once the five
		// strings pass the check.
		int iret = -1;
		if(!UtilYF.StringValidity(tag, tag, user,password,devID,samrtID,name))
		{
			UtilYF.Log(UtilYF.SeriousError, tag, UtilYF.getLineInfo()+"  addSmartDevice user:"+user+" deviD "+devID +" samrtID "+samrtID+" name "+name);
			return iret;
		}
		DeviceSysteam mDeviceSysteam = DeviceSysteam.getDeviceSysteam();
		mDeviceSysteam.Add(user, password, devID, samrtID, name, delay);
		iret = 0;
		return iret;
	}
	
	/**
	 *  删除一个智能装置
	 * @param user
	 * @param password
	 * @param devID
	 * @param smartID
	 * @return
	 */
	public static int DeleteSmartDevice(String user,String password,String devID,String smartID)
	{
		// The failure log reuses the addSmartDevice label; it returns 0 after Delete is called.
		int iret = -1;
		if(!UtilYF.StringValidity(tag, tag, user,password,devID,smartID))
		{
			UtilYF.Log(UtilYF.SeriousError, tag, UtilYF.getLineInfo()+"  addSmartDevice user:"+user+" deviD "+devID +" samrtID "+smartID);
			return iret;
		}
		DeviceSysteam mDeviceSysteam = DeviceSysteam.getDeviceSysteam();
		mDeviceSysteam.Delete(user, password, devID, smartID);
		iret = 0;
		return iret;
	}
	
	/**
	 * 修改一个智能装置
	 * @param user
	 * @param password
	 * @param devID
	 * @param smartID
	 * @param smartName
	 * @param enableSmart
	 * @param smartDelay
	 * @return
	 */
	public static int UpdateSmartDevice(String user,String password,String devID,String smartID,String smartName,boolean enableSmart,int smartDelay)
	{
		// smartName is not among the checked strings, so a null name still reaches Update;
		// enableSmart and smartDelay are forwarded unchanged.
		int iret = -1;
		if(!UtilYF.StringValidity(tag, tag, user,password,devID,smartID))
		{
			UtilYF.Log(UtilYF.SeriousError, tag, UtilYF.getLineInfo()+"  addSmartDevice user:"+user+" deviD "+devID +" samrtID "+smartID);
			return iret;
		}
		DeviceSysteam mDeviceSysteam = DeviceSysteam.getDeviceSysteam();
		mDeviceSysteam.Update(user, password, devID, smartID, smartName, enableSmart, smartDelay);
		iret = 0;
		return iret;
	}
	
	/**
	 * 设备设备命名
	 * @param user
	 * @param password
	 * @param devID
	 * @param deviceName
	 * @return
	 */
	public static int setDeviceName(String user,String password,String devID,String deviceName)
	{
		// The failure log also carries the addSmartDevice label; the method returns 0 after the
		// SDK call.
		int iret = -1;
		if(!UtilYF.StringValidity(tag, tag, user,password,devID, deviceName))
		{
			UtilYF.Log(UtilYF.SeriousError, tag, UtilYF.getLineInfo()+"  addSmartDevice user:"+user+" deviD "+devID +" deviceName "+deviceName);
			return iret;
		}
		DeviceSysteam mDeviceSysteam = DeviceSysteam.getDeviceSysteam();
		mDeviceSysteam.setDeviceName(user, password, devID, deviceName);
		iret = 0;
		return iret;
	}
	
	
	/**
	 * 获取设备的运行状态
	 * @param devID
	 * @return
	 */
	public static DevRunState  GetDevRunState(String devID)
	{
		// Returns null both when devID fails validation and when the SDK gives no state; only a
		// non-null state is printed.
		DevRunState runState = null;
		if(!UtilYF.StringValidity(tag, tag, devID))
		{
			UtilYF.Log(UtilYF.SeriousError, tag, UtilYF.getLineInfo()+"  GetDevRunState  deviD "+devID);
			return runState;
		}
		DeviceSysteam mDeviceSysteam = DeviceSysteam.getDeviceSysteam();
		runState = mDeviceSysteam.getDevRunState(devID);
		if(runState != null)
			runState.print(tag);
		return runState;
	}
	
	
	/**
	 * 语音配置时，启动语音
	 */
	public static void  TestVoice()
	{
		// Uses the static StartVoiceSetWifi with the test constants, so no singleton is fetched;
		// TestStopVoice is the matching stop call.
		UtilYF.Log(UtilYF.SeriousError, tag, UtilYF.getLineInfo()+"  TestVoice  TestVoice  TestVoice  ");
		DeviceSysteam.StartVoiceSetWifi(TestVoiceDevID, TestWIFIssid, TestWIFIPassword);
		UtilYF.Log(UtilYF.SeriousError, tag, UtilYF.getLineInfo()+"  TestVoice  TestVoice  TestVoice   end end ");
	}
	
	/**
	 * Calls the static StopVoiceSetWifi with no arguments and logs the same text as TestVoice
	 * around it.
	 */
	public static void TestStopVoice()
	{
		UtilYF.Log(UtilYF.SeriousError, tag, UtilYF.getLineInfo()+"  TestVoice  TestVoice  TestVoice  ");
		DeviceSysteam.StopVoiceSetWifi();
		UtilYF.Log(UtilYF.SeriousError, tag, UtilYF.getLineInfo()+"  TestVoice  TestVoice  TestVoice   end end ");
	}
	
	/**
	 * 注册用户
	 * @param password
	 * @param phoneID
	 * @param dsc
	 * @return
	 */
	public static int  RegisterUser(String password,String phoneID,String dsc)
	{
		// Unlike the setters above, this returns the SDK's own result; -1 is returned when any of
		// the three strings fails validation.
		int  iret = -1;
		if(!UtilYF.StringValidity(tag, tag, password,phoneID,dsc))
		{
			UtilYF.Log(UtilYF.SeriousError, tag, UtilYF.getLineInfo()+"  GetDevRunState  password "+(password == null ? "null" : "***")+" phoneID "+phoneID+" dsc "+dsc);
			return iret;
		}
		DeviceSysteam mDeviceSysteam = DeviceSysteam.getDeviceSysteam();
		iret=mDeviceSysteam.RegisterUser(password, phoneID, dsc);
		return iret;
	}
	
	/**
	 * svr and phoneid are not validated and port is passed unchanged; the SDK result is returned.
	 */
	public static int AddDevToUser(String svr,int port,String user,String password,String devID,String phoneid)
	{
		int  iret = -1;
		if(!UtilYF.StringValidity(tag, tag, password,user,devID))
		{
			UtilYF.Log(UtilYF.SeriousError, tag, UtilYF.getLineInfo()+"  GetDevRunState  password "+(password == null ? "null" : "***"));
			return iret;
		}
		DeviceSysteam mDeviceSysteam = DeviceSysteam.getDeviceSysteam();
		iret=mDeviceSysteam.AddDevToUser(svr,port,user,  password,  devID, phoneid);
		return iret;
	}
	
	/**
	 * Same checks and argument order as AddDevToUser, forwarding to DelDevFromUser.
	 */
	public static int DelDevFromUser(String svr,int port,String user,String password,String devID,String phoneid)
	{
		int  iret = -1;
		if(!UtilYF.StringValidity(tag, tag, password,user,devID))
		{
			UtilYF.Log(UtilYF.SeriousError, tag, UtilYF.getLineInfo()+"  GetDevRunState  password "+(password == null ? "null" : "***"));
			return iret;
		}
		DeviceSysteam mDeviceSysteam = DeviceSysteam.getDeviceSysteam();
		iret=mDeviceSysteam.DelDevFromUser(svr, port, user,  password,  devID,  phoneid);
		return iret;
	}
	
	
	/**
	 * Shared between GetDeviceInfo, which replaces it, and the SetDeviceRecordPlan thread, which
	 * appends to it and resends it.
	 */
	static List<RecordPlan> grecordPlans = new ArrayList<RecordPlan>();
	/**
	 * Shared between GetDeviceInfo and the SetDeviceAlarmPlan thread in the same way as
	 * grecordPlans.
	 */
	static List<AlarmPlan> galarmPlans = new ArrayList<AlarmPlan>();
	static List<ChannelInfo> chnInfoList = new ArrayList<ChannelInfo>();
	
	public static int  SetDeviceAlarmPlan(final String user,final String password,final String devID,final  List<AlarmPlan> recordPlans)
	{
		// Returns -1 on every call, right after starting the thread; the outcome of the writes is
		// seen only in the logs.
		int  iret = -1;
		
		
		Thread  kkk = new Thread()
				{
					public void run()
					{
						
						// Validation runs inside the thread, so a bad argument is only logged and
						// the caller has already received -1.
						if(!UtilYF.StringValidity(tag, tag, password,user,devID))
						{
							UtilYF.Log(UtilYF.SeriousError, tag, UtilYF.getLineInfo()+"  password "+(password == null ? "null" : "***")+" user "+user+" devid "+devID);
							return ;
						}
						
						try {
							// Waits 10 seconds before the first write; an interrupt prints the
							// trace and the sequence continues.
							this.sleep(10000);
						} catch (InterruptedException e1) {
							e1.printStackTrace();
						}
						DeviceSysteam mDeviceSysteam = DeviceSysteam.getDeviceSysteam();
						// Builds a plan with alarm state 2, a start and end time, and recycle 255,
						// and appends it to galarmPlans, so the list sent holds any earlier
						// entries plus this one.
						AlarmPlan mPlan = new AlarmPlan();
						mPlan.setAlarmState(2);
						mPlan.setStartAlarmTime("00:00:20");
						mPlan.setEndAlarmTime("01:10:11");
						mPlan.setRecycle(255);
						galarmPlans.add(mPlan);
						UtilYF.Log(UtilYF.SeriousError, tag, UtilYF.getLineInfo()+"  ------------------ 增加布防计划");
						mDeviceSysteam.SetDeviceAlarmPlan(user,password, devID, galarmPlans);
						 
						try {
							this.sleep(10000);
						} catch (InterruptedException e1) {
							e1.printStackTrace();
						}
						// Every entry in the shared list, including ones read by GetDeviceInfo or
						// added by earlier runs, gets recycle 127 before the list is sent again.
						for(int i=0;galarmPlans != null && i<galarmPlans.size();i++)
						{
							galarmPlans.get(i).setRecycle(127);
						}
						UtilYF.Log(UtilYF.SeriousError, tag, UtilYF.getLineInfo()+"  ------------------ 修改布防计划");
						mDeviceSysteam.SetDeviceAlarmPlan(user, password, devID, galarmPlans);
						
						try {
							this.sleep(10000);
						} catch (InterruptedException e1) {
							e1.printStackTrace();
						}
						// This local list shadows the method parameter; sending it empty is the
						// third and last write, while galarmPlans keeps its entries, so a later
						// run appends to them again.
						List<AlarmPlan> recordPlans = new ArrayList<AlarmPlan>();
						UtilYF.Log(UtilYF.SeriousError, tag, UtilYF.getLineInfo()+"  ------------------ 之前所有的布防计划");
						mDeviceSysteam.SetDeviceAlarmPlan(user,password, devID, recordPlans);
					}
					
				};
				// start returns at once; the three writes happen about 10, 20 and 30 seconds later
				// on the new thread.
				kkk.start();
		return  iret;
	}
	
	public static int  SetDeviceRecordPlan(final String user,final String password,final String devID,final  List<RecordPlan> recordPlans)
	{
		// Always returns -1 straight after starting the thread, as SetDeviceAlarmPlan does.
		int  iret = -1;
		Thread  kkk = new Thread()
		{
			 public void run()
			{
					
					if(!UtilYF.StringValidity(tag, tag, password,user,devID))
					{
						UtilYF.Log(UtilYF.SeriousError, tag, UtilYF.getLineInfo()+"  password "+(password == null ? "null" : "***")+" user "+user+" devid "+devID);
						return ;
					}
					
					try {
						// The first pause here is 5 seconds rather than 10, so the writes happen
						// about 5, 15 and 25 seconds after the call.
						this.sleep(5000);
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}
					DeviceSysteam mDeviceSysteam = DeviceSysteam.getDeviceSysteam();
					// The new record plan gets a start and end time and recycle 63, and is
					// appended to the shared grecordPlans before the list is sent.
					RecordPlan mPlan = new RecordPlan();
					mPlan.setStartAlarmTime("00:00:20");
					mPlan.setEndAlarmTime("11:10:11");
					mPlan.setRecycle(63);
					grecordPlans.add(mPlan);
					UtilYF.Log(UtilYF.SeriousError, tag, UtilYF.getLineInfo()+"  ------------------ 增加录像计划");
					mDeviceSysteam.SetDeviceRecordPlan(user,password, devID, grecordPlans);
					 
					try {
						this.sleep(10000);
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}
					// Sets recycle 127 on every entry of the shared list, including the plan just
					// added, then resends the whole list.
					for(int i=0;grecordPlans != null && i<grecordPlans.size();i++)
					{
						grecordPlans.get(i).setRecycle(127);
					}
					UtilYF.Log(UtilYF.SeriousError, tag, UtilYF.getLineInfo()+"  ------------------ 修改录像 计划");
					mDeviceSysteam.SetDeviceRecordPlan(user, password, devID, grecordPlans);
					
					try {
						this.sleep(10000);
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}
					// The empty local list, logged as deleting all previous record plans, is sent
					// last; grecordPlans itself is left unchanged.
					List<RecordPlan> recordPlans = new ArrayList<RecordPlan>();
					UtilYF.Log(UtilYF.SeriousError, tag, UtilYF.getLineInfo()+"  ------------------ 删除之前所有的录像计划");
					mDeviceSysteam.SetDeviceRecordPlan(user,password, devID, recordPlans);
				}
				
			};
			kkk.start();
	return  iret;
	}
	
	public static int  GetUserSvrInfo(String user,String password,String phoneID)
	{
		// Returns the SDK result, or -1 when password, user or phoneID fails the check.
		int iret = -1;
		if(!UtilYF.StringValidity(tag, tag, password,user,phoneID))
		{
			UtilYF.Log(UtilYF.SeriousError, tag, UtilYF.getLineInfo()+"  password "+(password == null ? "null" : "***")+" user "+user +" phoneID "+phoneID);
			return iret;
		}
		DeviceSysteam mDeviceSysteam = DeviceSysteam.getDeviceSysteam();
		iret = mDeviceSysteam.GetUserSvrInfo( user, password, phoneID);
		return iret;
	}
	
	/**
	 * 设置X03的wifi的ssid和password
	 * @param user
	 * @param password
	 * @param devID
	 * @param wifi
	 * @param wifiPassword
	 * @return
	 */
	public static int SetAnxinX03Wifi(String user,String password,String devID,String wifi,String wifiPassword)
	{
		// Both WiFi strings must pass validation, but the failure log prints only user and devID,
		// with the password masked.
		int iret = -1;
		if(!UtilYF.StringValidity(tag, tag, password,user,devID,wifi,wifiPassword))
		{
			UtilYF.Log(UtilYF.SeriousError, tag, UtilYF.getLineInfo()+"  password "+(password == null ? "null" : "***")+" user "+user +" devID "+devID);
			return iret;
		}
		DeviceSysteam mDeviceSysteam = DeviceSysteam.getDeviceSysteam();
		iret = mDeviceSysteam.SetAnxinX03Wifi(user, password, devID, wifi, wifiPassword);
		return iret;
	}
	
	/**
	 * 重启设备
	 * @param user
	 * @param password
	 * @param devID
	 * @return
	 */
	public static int RebootDevice(String user,String password,String devID)
	{
		// Returns the SDK's reboot result directly, or -1 on invalid input.
		int iret = -1;
		if(!UtilYF.StringValidity(tag, tag, password,user,devID))
		{
			UtilYF.Log(UtilYF.SeriousError, tag, UtilYF.getLineInfo()+"  password "+(password == null ? "null" : "***")+" user "+user +" devID "+devID);
			return iret;
		}
		DeviceSysteam mDeviceSysteam = DeviceSysteam.getDeviceSysteam();
		iret = mDeviceSysteam.RebootDevice(user, password, devID);
		return iret;
	}
	
	/**
	 * Only devID is validated; the call goes to the static LibAnxinVideo rather than the
	 * DeviceSysteam singleton, and its result is returned.
	 */
	public static int  MULV3PTZControl(String devID, int nchn, boolean externChannle, HHEnum.PTZMULV3DIR direction, int duration)
	{
		int iret = -1;
		if(!UtilYF.StringValidity(tag, tag, devID))
		{
			UtilYF.Log(UtilYF.SeriousError, "PTZsdks"+tag, UtilYF.getLineInfo()+"----- devID "+devID);
			return iret;
		}else
		{
			iret = LibAnxinVideo.MULV3PTZControl(devID, nchn, externChannle, direction, duration);
		}
		return  iret;
	}
	
	public static int  i=1;
}
