package app.device;

import android.text.format.DateFormat;

import com.jaldezo.elneno.single.GlnkApplication;

import app.util.LogUtils;

import app.protocol.IoCtrlResponse;
import app.protocol.NetLedSetRequest;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 高级设置对时、重启、恢复出厂、指示灯、提示音
 * 
 */
public class AdvancedSettingsConnect extends BaseConnect {

	private final String TAG = "TlvAdvancedSettingsConnect";

	private AdvancedSettingsListener listener;

	public interface AdvancedSettingsListener {
		void onAuthorized(int result);

		void onError(int errorCode, String errorMsg);

		void onManuData(String response);

		void onSetResult(int type, String response);

		void onStatusChanged(int status);

		void onSetReply(int isSucc);

		void onGetReply(int isSucc);
	}

	public void setListener(AdvancedSettingsListener listener) {
		this.listener = listener;
	}

	/**
	 * 获取声音指示
	 */
	public void requestHintTone() {
		JSONObject json = new JSONObject();
		String hintTone = "";
		try {
			json.put("hinttone", "null");
			hintTone = json.toString().replaceAll("\\\\", "").replaceAll("\"null\"", "null") + "\u0000";
			LogUtils.debug(TAG, "getHintTone json = " + hintTone);
			if (null != channel)
				channel.sendManuData(hintTone.getBytes());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取网络指示
	 */
	public void requestNetLed() {
		JSONObject json = new JSONObject();
		String hintTone = "";
		try {
			json.put("netled", "null");
			hintTone = json.toString().replaceAll("\\\\", "").replaceAll("\"null\"", "null") + "\u0000";
			LogUtils.debug(TAG, "getNetLed json = " + hintTone);
			if (null != channel)
				channel.sendManuData(hintTone.getBytes());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设备对时
	 */
	public void syncTime() {
		LogUtils.debug(TAG, "startReboot 设备对时 = ");
		if (null != channel) {
			int nTimeingSource;
			boolean is24Hour = DateFormat.is24HourFormat(GlnkApplication.getInstance());
			if (is24Hour) {
				nTimeingSource = 0;
			} else {
				nTimeingSource = 1;
			}
			Calendar tz1 = Calendar.getInstance(Locale.getDefault());
			int iTimeZone = tz1.get(Calendar.ZONE_OFFSET) / 1000;
			TimeZone timeZone = TimeZone.getDefault();
			int deviateTimes = 0;
			if (timeZone.inDaylightTime(new Date(System.currentTimeMillis()))) {
				deviateTimes = timeZone.getDSTSavings() / 1000;
			}
			String miao = System.currentTimeMillis() / 1000 + "";
			int sec = Integer.parseInt(miao);
			String haoMiao = System.currentTimeMillis() % 1000 + "";
			int usec = Integer.parseInt(haoMiao);
			channel.sendsyncTime(nTimeingSource, iTimeZone, deviateTimes, sec, usec);
		}
	}

	/**
	 * 设置声音指示
	 */
	public void setHintTone(int type, int isOn) {
		LogUtils.debug(TAG, "setHintTone type = " + type + "\nisOn = " + isOn);

		NetLedSetRequest request = new NetLedSetRequest();
		request.type = type;
		request.isOn = isOn;

		if (null != channel)
			channel.sendData(1063, request.toBytes());
	}

	/**
	 * 设置网络指示
	 */
	public void setNetLed(int type, int isOn) {
		LogUtils.debug(TAG, "setNetLed type = " + type + "\nisOn = " + isOn);

		NetLedSetRequest request = new NetLedSetRequest();
		request.type = type;
		request.isOn = isOn;

		if (null != channel)
			channel.sendData(1063, request.toBytes());
	}

	/**
	 *  恢复出厂
	 */
	public void resetFactory() {
		LogUtils.debug(TAG, "startFactoryReset 恢复出厂设置 = ");
		if (null != channel)
			channel.startFactoryReset();
	}

	/**
	 * 重启设备
	 */
	public void restartDevice() {
		LogUtils.debug(TAG, "startReboot 重启设备 = ");
		if (null != channel)
			channel.startReboot();
	}

	@Override
	protected void onAuthorized3(int result) {
		super.onAuthorized3(result);
		LogUtils.debug(TAG, "tlvAuthorized result = " + result);
		if (null != listener)
			listener.onAuthorized(result);
	}

	@Override
	protected void onDisconnected3(int errorCode) {
		super.onDisconnected3(errorCode);
		LogUtils.debug(TAG, "tlvDisconnected errorCode = " + errorCode);
		if (null != listener)
			listener.onError(errorCode, "onDisconnected");
	}

	@Override
	protected void onIOCtrl3(int type, byte[] result) {
		super.onIOCtrl3(type, result);
		LogUtils.debug(TAG, "tlvIOCtrl type = " + type + "\n = " + new String(result));
		if (type == 1064) {
			try {
				IoCtrlResponse res = IoCtrlResponse.parse(result, 0);
				if (null != listener) {
					if (1 == res.result) {
						listener.onSetResult(type, "success");
					} else {
						listener.onSetResult(type, "failed");
					}
				}

				LogUtils.debug(TAG, "tlvIOCtrl res.result = " + res.result);

			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onIOCtrlByManu3(byte[] response) {
		super.onIOCtrlByManu3(response);
		String result = new String(response);
		LogUtils.debug(TAG, "tlvIOCtrlByManu result = " + result);
		if (null != listener)
			listener.onManuData(result);
	}

	@Override
	protected void onSyncTimeRsp2(int isSucc) {
		super.onSyncTimeRsp2(isSucc);
		if (null != listener)
			listener.onStatusChanged(isSucc);
	}

	@Override
	protected void onRebootRsp2(int isSucc) {
		super.onRebootRsp2(isSucc);
		if (null != listener)
			listener.onGetReply(isSucc);
	}

	@Override
	protected void onFactoryResetRsp2(int isSucc) {
		super.onFactoryResetRsp2(isSucc);
		if (null != listener)
			listener.onSetReply(isSucc);
	}
}
