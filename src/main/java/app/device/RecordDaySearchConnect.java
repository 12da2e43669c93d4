/*
 * Asks the device for its list of days with recordings. It passes the authorization result,
 * disconnect errors and the device's raw text reply to one listener.
 */
package app.device;

import app.util.LogUtils;

public class RecordDaySearchConnect extends BaseConnect {

	private final String TAG = "TlvHSearchDateConnect";

	private RecordDaySearchListener listener;

	public interface RecordDaySearchListener {
		void	onAuthorized(int result);
		void	onError(int errorCode, String errorMsg);
		void    onManuData(String response);
	}

	public void setListener(RecordDaySearchListener listener) {
		this.listener = listener;
	}

	public void requestRecordDays() {
		// The fixed JSON request goes out as it is, with no trailing NUL.
		String s = "{\"get\":{\"RecordDayList\":null}}";
		LogUtils.debug(TAG, "searchDate  = ");
		// With no channel, the request is dropped and the listener gets no error.
		if (null != channel) {
			LogUtils.debug(TAG, "searchDate 搜索有报警的日期 = ");
			channel.sendManuData(s.getBytes());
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
	protected void onIOCtrlByManu3(byte[] response) {
		super.onIOCtrlByManu3(response);
		// The reply is decoded with the platform default charset and is not parsed here.
		String result = new String(response);
		LogUtils.debug(TAG, "tlvIOCtrlByManu result = " + result);
		if (null != listener)
			listener.onManuData(result);
	}
}
