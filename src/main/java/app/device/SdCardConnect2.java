package app.device;

import app.util.LogUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class SdCardConnect2 extends BaseConnect {

	private final String TAG = "TlvHTFCardConnect";

	private SdCardListener listener;

	public interface SdCardListener {
		void onAuthorized(int result);

		void onError(int errorCode, String errorMsg);

		void onManuData(String response);

		void onFormatState(int state);

		void onProgress(int total, int used, int surplus);
	}

	public void setListener(SdCardListener listener) {
		this.listener = listener;
	}
	
	/**
	 * 获取sd卡容量
	 */
	public void requestSdCardCapacity() {
		LogUtils.debug(TAG, "sendGetDevSdStateInfo 获取sd卡容量： = ");
		if (null != channel)
			channel.sendData(1222, "\u0000".getBytes());
	}

	/**
	 * sd卡格式化
	 */
	public void formatSdCard(int nStorageID) {
		LogUtils.debug(TAG, "sendSdFormat nStorageID sd卡格式化： = " + nStorageID);

		if (null != channel) {
			SdFormatPayload payload = new SdFormatPayload();
			payload.storageId = nStorageID;
			channel.sendData(1224, payload.toBytes());
		}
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
			listener.onError(errorCode, "tlvDisconnected");
	}

	@Override
	protected void onIOCtrl3(int type, byte[] result) {
		super.onIOCtrl3(type, result);
		LogUtils.debug(TAG, "tlvIOCtrl type = " + type + "\n = " + new String(result));
	}

	@Override
	protected void onIOCtrlByManu3(byte[] response) {
		super.onIOCtrlByManu3(response);
		String result = new String(response);
		LogUtils.debug(TAG, "tlvIOCtrlByManu result = " + result);
		if (null != listener)
			listener.onManuData(result);
	}

	/**
	 * sd卡格式化请求
	 */
	public class SdFormatPayload {
		public int storageId;
		public int flag;

		public byte[] toBytes() {
			ByteBuffer buffer = ByteBuffer.allocate(4 * 2);
			buffer.order(ByteOrder.LITTLE_ENDIAN);
			buffer.putInt(storageId);
			buffer.putInt(flag);
			return buffer.array();
		}
	}

	@Override
	protected void onDevSdFormatRsp2(int state) {
		super.onDevSdFormatRsp2(state);
		if (null != listener)
			listener.onFormatState(state);
	}

	@Override
	protected void onDevSdStateItemRsp2(int total, int used, int surplus) {
		super.onDevSdStateItemRsp2(total, used, surplus);
		if (null != listener)
			listener.onProgress(total, used, surplus);
	}
}
