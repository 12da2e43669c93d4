package app.device;

import app.util.LogUtils;
import app.util.Rc4Codec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 报警设置
 * 
 *
 */
public class AlarmSetConnect extends DeviceConnect {

	private final String TAG = "TlvAlarmSetConnect";

	private AlarmSetListener listener;

	public interface AlarmSetListener {
		void	onAuthorized(int result);
		void	onError(int errorCode, String errorMsg);
		void    onAlarmResult(int type, String resultInfo);
		void    onSetReply(int isSucc);
		void    onGetReply(int result);
		void    onManuData(String response);
	}

	public void setListener(AlarmSetListener listener) {
		this.listener = listener;
	}

	/**
	 * 发送报警布防和撤防json指令
	 */
	public void sendAlarmCommand(String cmd) {
		if (null != channel) {
			try {
				cmd = Rc4Codec.encodeJsonWithKey(cmd, "GLOPT" + groupId);
				channel.sendData(1020, cmd.getBytes());
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		} else {
			if (null != listener)
				listener.onError(-1, "Get Channel Failed.");
		}
	}

	/**
	 * 设置语音报警
	 */
	public void setAlarmVoice(boolean open, String voiceId) {
		String s = "";
		JSONObject json = new JSONObject();
		try {
			if (open) {
				json.put("setalarmvoice", "open");
			} else {
				json.put("setalarmvoice", "close");
			}
			json.put("voiceid", voiceId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		s = json.toString() + "\u0000";
		LogUtils.debug(TAG, "setAlarmVoice s = " + s);
		if (null != channel)
			channel.sendManuData(s.getBytes());
		else {
			if (null != listener)
				listener.onError(-1, "Get Channel Failed.");
		}
	}

	/**
	 * 获取设备语音报警设置
	 * 
	 */
	public void requestAlarmVoice() {
		String s = "";
		JSONObject json = new JSONObject();
		try {
			json.put("getalarmvoice", "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		s = json.toString() + "\u0000";
		LogUtils.debug(TAG, "getAlarmVoiceSet s = " + s);
		if (null != channel){
			channel.sendManuData(s.getBytes());
		}
		else {
			if (null != listener)
				listener.onError(-1, "Get Channel Failed.");
		}
	}

	/**
	 * 设备设置人体跟踪功能开关
	 * 
	 * @param nSwitch 是否开启人体跟踪
	 *
	 */
	public void setHumanTrack(int nSwitch) {
		LogUtils.debug(TAG, "setHumanTrackSwitch open = " + nSwitch);
		if (null != channel) {
			channel.sendHumanTrackSet(nSwitch);
		}
	}

	/**
	 * 请求人体跟踪
	 * 
	 */
	public void requestHumanTrack() {
		if (null != channel) {
			channel.sendHumanTrackGet();
		}
	}

	/**
	 * 请求移动检测
	 *
	 */
	public void requestMotionDetect() {
		if (null != channel) {
			try {
				JSONObject req = new JSONObject();
				JSONObject para = new JSONObject();
				JSONArray array = new JSONArray();
				array.put(1);
				para.put("Channels", array);
				req.put("MotionDetectReq", para);

				String msg = req.toString();
				msg = Rc4Codec.encodeJsonWithKey(msg, "GLOPT" + groupId);
				channel.sendData(1022, msg.getBytes());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			if (null != listener)
				listener.onError(-1, "Get Channel Failed.");
		}
	}

	@Override
	protected void onAuthorized2(int result) {
		super.onAuthorized2(result);
		LogUtils.debug(TAG, "tlvAuthorized result = " + result);
		if (null != listener)
			listener.onAuthorized(result);
	}

	@Override
	protected void onDisconnected2(int errorCode) {
		super.onDisconnected2(errorCode);
		LogUtils.debug(TAG, "tlvDisconnected errorCode = " + errorCode);
		if (null != listener)
			listener.onError(errorCode, "tlvDisconnected");
	}

	@Override
	protected void onIOCtrl2(int type, byte[] response) {
		super.onIOCtrl2(type, response);
		LogUtils.debug(TAG, "tlvIOCtrl type = " + type + "\n = " + new String(response));
		if (type == 1023) {
			String s = Rc4Codec.decodeJsonWithKey(new String(response), "GLOPT" + groupId);
			LogUtils.debug(TAG, "tlvIOCtrl result = " + s);
			if (null != listener) {
				listener.onAlarmResult(type, s);
			}
		}
		else if (type == 1021) {
			String s = Rc4Codec.decodeJsonWithKey(new String(response), "GLOPT" + groupId);
			LogUtils.debug(TAG, "tlvIOCtrl result = " + s);
			if (null != listener) {
				listener.onAlarmResult(type, s);
			}
		}else {
			if (null != listener) {
				listener.onAlarmResult(type, new String(response));
			}
		}
	}

	@Override
	protected void onIOCtrlByManu2(byte[] response) {
		super.onIOCtrlByManu2(response);
		String result = new String(response);
		LogUtils.debug(TAG, "tlvIOCtrlByManu result = " + result);
		if (null != listener)
			listener.onManuData(result);
	}

	@Override
	protected void onDevHumanTrackSet(int isSucc) {
		super.onDevHumanTrackSet(isSucc);
		if (null != listener)
			listener.onSetReply(isSucc);
	}

	@Override
	protected void onDevHumanTrackGet(int isOpen) {
		super.onDevHumanTrackGet(isOpen);
		if (null != listener)
			listener.onGetReply(isOpen);
	}
}
