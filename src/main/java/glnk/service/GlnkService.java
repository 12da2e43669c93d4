/*
 * Process-wide singleton front end for a native connection service. A static block loads the
 * native libraries and records whether loading succeeded, and getInstance creates the object
 * lazily under a lock. init must come before start: init registers a network-change watcher that
 * forwards changes to native code, and start reports the current daylight-saving state before
 * starting native work. Native code reports events through two static callbacks holding a weak
 * reference, turning JSON strings and gateway replies into messages that a handler decodes for the
 * listener. release stops the watcher, releases native state and clears the singleton.
 */
package glnk.service;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import glnk.util.LogMgr;
import glnk.util.NetWorkChange;
import glnk.util.NetWorkChangeListener;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class GlnkService{
	
	private static String TAG = "GlnkService-java";
	private static GlnkService instance = null;
	/**
	 * Set to false when any library fails to load in the static block, and reported by
	 * supported().
	 */
	private static boolean mbSpported = true;
	/**
	 * Zero-length array used only as a monitor, for the singleton field and for listener
	 * assignment.
	 */
	private static byte[] slock = new byte[0];
	private EventHandler mEventHandler = null;		// 处理回调消息
	private GlnkServiceListener mGlnkServiceListener = null;
	private long mNativeContext = 0;
	private Context mContext = null;
	/**
	 * init runs at most once per object. start requires init and runs once until release clears
	 * mbIsStart.
	 */
	private Boolean mbIsInit = false;
	private Boolean mbIsStart = false;
	private NetWorkChange mNetWorkChange = null;
	
	static {
		try {
			// Libraries load in the listed order, and the first failure skips the rest. The error
			// is caught and recorded in mbSpported, so class initialization itself does not fail.
			System.loadLibrary("glnkav");  

			System.loadLibrary("avcodec");
			System.loadLibrary("avfilter");
			System.loadLibrary("avformat");
			System.loadLibrary("avutil");
			System.loadLibrary("swresample");
			System.loadLibrary("swscale"); 
			System.loadLibrary("avdevice");
			System.loadLibrary("postproc");
			System.loadLibrary("anativehelper");
			LogMgr.printf_E(TAG, "find lib success");
		} catch (UnsatisfiedLinkError e) {
			e.printStackTrace();
			LogMgr.printf_E(TAG, "UnsatisfiedLinkError");
			mbSpported = false;
		}
	}
	
	/**
	 * Events are delivered on the calling thread's looper if it has one, otherwise on the main
	 * looper. With no handler, postEventFromNative posts nothing.
	 */
	private GlnkService(){
		Looper looper;
		if ((looper = Looper.myLooper()) != null) {
			mEventHandler = new EventHandler(this, looper);
		} else if ((looper = Looper.getMainLooper()) != null) {
			mEventHandler = new EventHandler(this, looper);
		} else {
			mEventHandler = null;
		}
		mbIsInit = false;
		native_setup(new WeakReference(this));
	}
	
	public static boolean supported(){
		return mbSpported;
	}
	
	/**
	 * Creation is serialized on slock, so concurrent first calls produce one instance. After
	 * release, the next call builds a new object and runs native_setup again.
	 */
	public static GlnkService getInstance(){
		synchronized (slock) {
			if (instance == null){
				instance = new GlnkService();
			}
		}
		return instance;
	}
	
	/**
	 * A repeated call returns 1 without touching native code. The watcher is created only if none
	 * exists, and native_init's result is returned.
	 */
	public int init(Context context){
		if (mbIsInit){
			LogMgr.printf_E(TAG, "is init ,do not init again");
			return 1;
		}
		
		if(mNetWorkChange == null){
			mNetWorkChange = new NetWorkChange(context);
			mNetWorkChange.setNetWorkChangeListener(mNetWorkChangeLitener);
			mNetWorkChange.init();
		}
		mbIsInit = true;
		mContext = context;
		return native_init(context);
	}
	
	/**
	 * After the singleton reference is cleared, getInstance builds a fresh object whose flags
	 * start false.
	 */
	public void release(){
		mbIsStart = false;
		if(mNetWorkChange != null){
			mNetWorkChange.release();
			mNetWorkChange.setNetWorkChangeListener(null);
			mNetWorkChange = null;
		}
		
		native_release();
		synchronized (slock) {
			if (instance == null) {
				return;
			}
			instance = null;
		}
	}
	

	public static final int CLOUD_JALDEZO_GEN = 0;
	public static final int CLOUD_JALDEZO_VIP_CN = 1;
	public static final int CLOUD_JALDEZO_VIP_US = 2;
	public static final int CLOUD_JALDEZO_VIP_CN_ADMIN = 3;
	public static final int CLOUD_JALDEZO_VIP_US_ADMIN = 4;
	public static final int CLOUD_JALDEZO_VIP_EU = 5; //欧洲
	public static final int CLOUD_JALDEZO_VIP_EU_ADMIN = 6; //欧洲
	public static final int CLOUD_JALDEZO_VIP_SG = 7; //新加坡
	public static final int CLOUD_JALDEZO_VIP_SG_ADMIN = 8; //新加坡
	public static final int CLOUD_JALDEZO_VIP_TEST = 9;
	public static final int CLOUD_JALDEZO_VIP_TEST_ADMIN = 10;
	// PPCS 聚合类型
	public final static int CLI_HUACHUANG_LBS = 0x01; 
	public final static int CLI_JALDEZO_4_CONTINENTS = 0x02;
	
	

	/**
	 * The first native argument is always 1, and only the level comes from the caller.
	 */
	public void setLogSwitch(int logLevel) {
		native_setLogSwitch(1,logLevel);
	}

	public void setSDKKey(String key) {
		native_setSDKKey(key);
	}

	public void setOnlyLan(int onLan) {
		native_setOnlyLan(onLan);
	}

	/**
	 * The native call is skipped only when both arguments are the very same String objects as the
	 * previous call. The first call compares against the initial empty strings.
	 */
	public void setAccountInfo(int cloudtype,String account,String passwd){
		if(msAccount == account && msPasswd == passwd){
			Log.e(TAG, "account info is same,do not set again");
			return;
		}
		msAccount = account;
		msPasswd = passwd;

		native_setAccountInfo(cloudtype,account,passwd);
	}
	
	/**
	 * Assigned under slock, the same lock that guards the singleton.
	 */
	public void setGlnkServiceListener(GlnkServiceListener glnkServiceListener){
		synchronized (slock){
			this.mGlnkServiceListener = glnkServiceListener;
		}
	}

	/**
	 * Returns 1 without native work if init has not run or start already ran. Otherwise it sends 1
	 * to native code when the default time zone is in daylight time at this moment, else 0, and
	 * then returns native_start's result.
	 */
	public int start(){
		if (!mbIsInit){
			LogMgr.printf_E(TAG, "is no init ,please init first");
			return 1;
		}

		if (mbIsStart){
			LogMgr.printf_E(TAG, "is start ,do not start again");
			return 1;
		}

		mbIsStart = true;
		
		TimeZone tz = TimeZone.getDefault();
		boolean bFlag = tz.inDaylightTime(new Date(System.currentTimeMillis()));
		if (bFlag) {
			native_set_daylight_saving_time(1);
			LogMgr.printf_E(TAG, "in Daylight saving time");
		} else{
			native_set_daylight_saving_time(0);
			LogMgr.printf_E(TAG, "not in Daylight saving time");
			
		}
		return native_start();
	}
	
	
	private final native void native_networkChange();
	
	/**
	 * Triggers the same native notification that the watcher sends, but on demand.
	 */
	public void networkChange(){
		native_networkChange();
	}


	/**
	 * Returns 0 whatever the native call does.
	 */
	public int resetCloudAuth(){
		native_resetCloudAuth();
		return 0;
	}

	
	public int setLibPlatForm(int platform){
		return native_setLibPlatForm(platform);
	}

	
	public int setLanConnType(int connType){ //1:台创，2：涛涛
		return native_setLanConnType(connType);
	}

	public int setDevTimeZone(String gid, int tz){
		return native_setDevTimeZone(gid, tz);
	}

	public void addGid(String gids){
		native_addGID(gids);
	}
	
	
	public int getStateByDevId(String pGid){
		return native_getStateByDevId(pGid);
	}
	
	public String getDevConnProcess(String pGid){
		return native_getDevConnProcess(pGid);
	}
	
	public String getSvrConnInfo(String pGid){
		return native_getSvrConnInfo(pGid);
	}
	
	public int sendMsgToDevByGoosvrOfReboot(String pGid, String cmd, String arg){
		return native_sendMsgToDevByGoosvrOfReboot(pGid, cmd, arg);
	}
	
	public String getGlnkBuildDate(){
		return native_getGlnkBuildDate();
	}
	

	
	private final native int native_init(Context context);
	private final native void native_setSDKKey(String key);
	private final native void native_setOnlyLan(int onlan);
	private final native int native_start();
	private final native void native_release();
	private final native void native_setLogSwitch(int enable, int logLevel);
	private final native int native_setLibPlatForm(int platform);
	private final native int native_setLanConnType(int connType);
	private final native int native_setDevTimeZone(String pGid, int timeZone);
	private final native int native_setLocalIp(String ip);
	private final native int native_addGID(String GIDs);
	private final native void native_setAccountInfo(int cloudtype,String account,String passwd);
	private final native int native_getStateByDevId(String pGid);
	private final native String native_getDevConnProcess(String pGid);
	private final native String native_getSvrConnInfo(String pGid);
	private final native void native_resetCloudAuth();
	private final native void native_setup(Object weakThiz);
	private final native int native_sendMsgToDevByGoosvrOfReboot(String pGid, String cmd, String arg);
	private final native int native_set_daylight_saving_time(int nFalge);
	private final native String native_getGlnkBuildDate();
	
	/**
	 * what codes for EventHandler. COMMON carries a JSON string in obj from postEventFromNative,
	 * and GOOTRANS carries fields in a Bundle from onGooSvrTransMsgRsp.
	 */
	static public int GLNKSERVER_HAND_MSG_COMMON = 0x2710;
	static public int GLNKSERVER_HAND_MSG_GOOTRANS = 0x2711;

	
	/**
	 * Last values given to setAccountInfo, used only for its repeat check.
	 */
	private String msAccount = "", msPasswd = "";
	/**
	 * Forwards each change reported by the watcher to native code. init registers this listener
	 * and release detaches it.
	 */
	private NetWorkChangeListener mNetWorkChangeLitener = new NetWorkChangeListener() {
		@Override
		public void onNetWorkChanged(){
			super.onNetWorkChanged();

			native_networkChange();

			LogMgr.printf_E(TAG, "onNetWorkChanged now");
		}
	};
	
	private static class EventHandler extends Handler {
			
		private GlnkService service;

		public EventHandler(GlnkService service, Looper looper) {
			super(looper);
			this.service = service;
		}
	
		@Override
		public void handleMessage(Message msg) {
			// Events are dropped while mNativeContext is zero or no listener is set.
			// mNativeContext is never assigned in this Java code.
			if (service.mNativeContext == 0) {
				LogMgr.printf_E(TAG, "GlnkService went away with unhandled events");
				return;
			}
			
			if (service.mGlnkServiceListener == null){
				LogMgr.printf_E(TAG, "mGlnkServiceListener is null");
				return;
			}

            // 传递到上层
			if (msg.what == GLNKSERVER_HAND_MSG_COMMON) {
				// Each name reads its own keys. A missing key or malformed text throws
				// JSONException, and the whole event is then only logged.
				String sJson = (String) msg.obj;
				try {
					JSONObject jsObject = new JSONObject(sJson);
					String sName = jsObject.getString("name");
					if (sName.equals("dev_status")) {
						String sGid = jsObject.getString("gid");
						int iStatus = jsObject.getInt("status");
						service.mGlnkServiceListener.onChanged("" + sGid, iStatus);
					} else if (sName.equals("onDevLPStatusChanged")) {
						String sGid = jsObject.getString("gid");
						int iStatus = jsObject.getInt("status");
						service.mGlnkServiceListener.onDevLPStatusChanged("" + sGid, iStatus);
					}

                    else if (sName.equals("onCloudAuthCallBack")) {
						// The cloud-auth event reads "gidlist" while the SDK-key event reads
						// "pregidlist". Both pass the result before the list.
						String gidList = jsObject.getString("gidlist");
						int result = jsObject.getInt("result");
						service.mGlnkServiceListener.onCloudAuthResult(result, gidList);
					}

                    else if (sName.equals("onSdkKeyAuthResultCallBack")) {
                        String gidList = jsObject.getString("pregidlist");
                        int result = jsObject.getInt("result");
                        service.mGlnkServiceListener.onSdkKeyAuthResult(result, gidList);
                    }
					
					else if (sName.equals("onDevLbsSvrTs")) {
						// The listener receives the timestamp before the gid, the reverse of the
						// neighbouring callbacks.
						String sGid = jsObject.getString("pGid");
						int iTs = jsObject.getInt("nTs");
                        service.mGlnkServiceListener.onDevLbsSvrTimeStamp(iTs, "" + sGid);
					}
                    else if (sName.equals("onWebAlarmReportCallBack")) {
                        String sGid = jsObject.getString("pGid");
                        String sDomain = jsObject.getString("pDomain");
                        int iPort = jsObject.getInt("nPort");
                        service.mGlnkServiceListener.onDevDoorDellWebDomain(""+ sGid, ""+sDomain, iPort);
                    }else if (sName.equals("onDevAbilityCallBack")) {
						String sGid = jsObject.getString("pGid");
						String sDevFuncList = jsObject.getString("pDevFuncList");
						service.mGlnkServiceListener.onDevAbilityCallBack(sGid, sDevFuncList);
					}else if (sName.equals("gooSvrAlarmPush")) {
						String sGid = jsObject.getString("pGid");
						String sAlarm = jsObject.getString("pAlarm");
						service.mGlnkServiceListener.onGooSvrAlarmPushCallBack(sGid, sAlarm);
					}else if (sName.equals("onGooSvrTransRebootRsp")) {
						String sGid = jsObject.getString("pGid");
						int iGooSvrRes = jsObject.getInt("nGooResult");
						int iDevRes = jsObject.getInt("nDevResult");
						service.mGlnkServiceListener.onGooSvrTransRebootRsp(sGid, iGooSvrRes, iDevRes);
					} else if(sName.equals("onDevCloudDaysCallBack")){
                        String gid = jsObject.getString("pGid");
						int iDays = jsObject.getInt("nSaveDays");
						service.mGlnkServiceListener.onDevCloudDaysCallBack(gid,iDays);
					} else if (sName.equals("onGooSvrDDStateTips")) {
						// Fields are read in one order but passed as gid, channel, state, nViewNo,
						// time, image path.
						int nstate = jsObject.getInt("nState");
						int nChan = jsObject.getInt("nChannelNo");
						int nViewNo = jsObject.getInt("nVirNo");
						String sTime = jsObject.getString("pAlarmTime");
						String sGid = jsObject.getString("pGid");
						String sImagURl = jsObject.getString("pImgePath");
						service.mGlnkServiceListener.onGooSvrDDStateTips(sGid, nChan, nstate, nViewNo, sTime, sImagURl);
					}
					else { // 其他消息
						LogMgr.printf_E(TAG, "unknow name = " + sName);
					}

				} catch (JSONException e) {
					e.printStackTrace();
					LogMgr.printf_E(TAG, "err json = " + sJson);
				}
			} else if (msg.what == GLNKSERVER_HAND_MSG_GOOTRANS) {
				// Keys match those written by onGooSvrTransMsgRsp. A missing int reads as 0 and a
				// missing array as null, following Bundle defaults.
				Bundle bundle = msg.getData();

				byte[] gid = bundle.getByteArray("gid");
				int nTlvCode = bundle.getInt("nTlvCode");
				int nGooResult = bundle.getInt("nGooResult");
				int nDevRes = bundle.getInt("nDevResult");
				byte[] tlvData = bundle.getByteArray("tlvData");
				int nTlvDataLen = bundle.getInt("nTlvDataLen");
				service.mGlnkServiceListener.onGooSvrTransMsgRsp(gid, nTlvCode, nGooResult, nDevRes, tlvData, nTlvDataLen);
			
			} else {
				LogMgr.printf_E(TAG, "unspport msg what = " + msg.what);
			}
		}
	}
		
	
	/**
	 * Called from native code with a weak reference. It returns silently if the object was
	 * collected or no handler exists, and obj must be a String because the handler casts it.
	 */
	private static void postEventFromNative(Object glnkservice_ref, Object obj) {
		GlnkService glnkService = (GlnkService) ((WeakReference) glnkservice_ref).get();
		if (glnkService == null) {
			return;
		}

		if (glnkService.mEventHandler != null) {
			Message msg = glnkService.mEventHandler.obtainMessage(GLNKSERVER_HAND_MSG_COMMON, 0, 0, obj);
			glnkService.mEventHandler.sendMessage(msg);
		}
	}
	
	// 接受网关转发来的lan top消息的时候
	private static void onGooSvrTransMsgRsp(Object glnkservice_ref, byte[] gid, int nTlvCode, int nGooResult, int nDevResult, byte[] tlvData, int nTlvDataLen){
		
		// Packs the gateway reply into a Bundle under the keys the handler reads, with the data
		// length sent separately from the array.
		GlnkService glnkService = (GlnkService) ((WeakReference) glnkservice_ref).get();
		if (glnkService == null) {
			return;    
		}
		Message msg = new Message();
		Bundle b = new Bundle();
		b.putByteArray("gid", gid);
		b.putInt("nTlvCode", nTlvCode);
		b.putInt("nGooResult", nGooResult);
		b.putInt("nDevResult", nDevResult);
		b.putByteArray("tlvData", tlvData);
		b.putInt("nTlvDataLen", nTlvDataLen);
		
		msg.setData(b);
		msg.what = GLNKSERVER_HAND_MSG_GOOTRANS;
		
		glnkService.mEventHandler.sendMessage(msg);
		
	}

}
