package app.device;

import glnk.util.TransBigBuffToDev;
import glnk.util.TransBigBuffToDevProcessListener;

import app.util.LogUtils;

import org.json.JSONObject;

public class DeviceUpdateConnect3 extends DeviceConnect {

	private final String TAG = "TlvDeviceUpdateConnect";

	private TransBigBuffToDev transfer = null;
	
	private DeviceUpdateListener listener;

	public interface DeviceUpdateListener {
		void	onAuthorized(int result);
		void	onError(int errorCode, String errorMsg);
		void    onTransferEnd(int result);
		void    onManuData(String response);
	}

	public void setListener(DeviceUpdateListener listener) {
		this.listener = listener;
	}
	
	/**
	 * 设备升级
	 */
	public void startFileTransfer(String filePath) {
		stopFileTransfer();

		int sep = filePath.lastIndexOf('/');
		String destFile = filePath.substring(0, Math.max(sep, 0));
        String srcFile = filePath.substring(sep + 1);
		LogUtils.debug(TAG, "startTransFileForDev filePath = " + destFile);

		transfer = new TransBigBuffToDev(channel, destFile, srcFile);
		transfer.setTransBigBuffToDevProcessListener(processListener);
		int kTransStart = transfer.start();
		LogUtils.debug(TAG, "startTransFileForDev ret = " + kTransStart);
	}

	/**
	 * stop to send file data
	 */
	public void stopFileTransfer() {
		if (null != transfer) {
			transfer.stop();
			transfer = null;
		}
	}

	/**
	 * 获取设备语音报警设置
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
		if (null != channel)
			channel.sendManuData(s.getBytes());
		else {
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
	}

	@Override
	protected void onIOCtrlByManu2(byte[] response) {
		super.onIOCtrlByManu2(response);
		String result = new String(response);
		LogUtils.debug(TAG, "tlvIOCtrlByManu result = " + result);
		if (null != listener)
			listener.onManuData(result);
	}

	// 监听传输进度
	private TransBigBuffToDevProcessListener processListener = new TransBigBuffToDevProcessListener() {
        @Override
        public void onProcess(int nPercent) {
            super.onProcess(nPercent);
            LogUtils.error(TAG, "onProcess nPercent = " + nPercent);
        }

        @Override
        public void onTransEnds(int nRet) {
            super.onTransEnds(nRet);
            LogUtils.error(TAG, "onTransEnds = " + nRet);
            if (null != listener)
                listener.onTransferEnd(nRet);
        }

		@Override
		public void startTrans() {
			super.startTrans();
			LogUtils.error(TAG, "startTrans ");
		}
	};

}
