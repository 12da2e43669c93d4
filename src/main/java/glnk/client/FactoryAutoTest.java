/*
 * Drives a native factory self-test and reports its progress to a FactoryAutoTestListener. The
 * constructor binds an EventHandler to a looper and passes native_setup a weak reference to this
 * object. The static onCmdMsgCallBack turns that reference back into the object, wraps each JSON
 * string in a message and posts it. handleMessage then parses the JSON on the looper thread and
 * calls the listener method picked by its "name" field. Call setListener before start, because
 * messages that arrive with no listener are logged and dropped. release calls native_release and
 * clears the handler and listener, after which new callbacks post nothing.
 */
package glnk.client;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import glnk.util.LogMgr;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class FactoryAutoTest {

	private static String TAG = "FactoryAutoTest-java";
	private EventHandler mEventHandler = null;
	private FactoryAutoTestListener mFactoryAutoTestListener = null;
	/**
	 * Returned by getChannelContext, and tested by handleMessage, which drops every message while
	 * this is 0.
	 */
	private long mNativeContext = 0;
	private long mNativeListenContext = 0;
	private static final int HANDLER_MSG = 0;

	/**
	 * Static entry point for native callbacks. The first argument is cast to WeakReference, so it
	 * must be the reference made in the constructor. If the object has been collected, the call is
	 * logged and does nothing. Posting instead of calling the listener directly moves delivery
	 * onto the handler's looper thread.
	 */
	@SuppressWarnings("unused")
	private static void onCmdMsgCallBack(Object FactoryAutoTest_ref,
			Object msg_ref) {
		FactoryAutoTest glnkCloudAVStream = (FactoryAutoTest) ((WeakReference) FactoryAutoTest_ref)
				.get();
		if (glnkCloudAVStream == null) {
			LogMgr.printf_E(TAG, "glnkCloudAVStream is null,error");
			return;
		}

		if (glnkCloudAVStream.mEventHandler != null) {
			Message m = glnkCloudAVStream.mEventHandler.obtainMessage(
					HANDLER_MSG, 0, 0, msg_ref);
			glnkCloudAVStream.mEventHandler.sendMessage(m);
		}
	}

	public FactoryAutoTest() {
		// The creating thread's looper is preferred, so listener calls come back on that thread. A
		// thread without a looper falls back to the main looper.
		Looper looper = Looper.myLooper();
		if (looper != null) {
			mEventHandler = new EventHandler(this, looper);
		} else {
			looper = Looper.getMainLooper();
			if (looper != null) {
				mEventHandler = new EventHandler(this, looper);
			} else {
				mEventHandler = null;
			}
		}

		// Only a weak reference is handed over, so holding it does not keep this object reachable.
		native_setup(new WeakReference<FactoryAutoTest>(this));

	}

	/**
	 * Keeps a strong reference to its FactoryAutoTest and reads its fields on every message, so it
	 * sees a listener change or a release made after construction.
	 */
	private static class EventHandler extends Handler {

		private FactoryAutoTest mGlnkCloudSearch = null;

		public EventHandler(FactoryAutoTest p_mGlnkCloudSearch, Looper looper) {
			super(looper);
			mGlnkCloudSearch = p_mGlnkCloudSearch;
		}

		@Override
		public void handleMessage(Message msg) {

			// Neither guard retries, so a message that arrives before setListener or after release
			// is lost.
			if (mGlnkCloudSearch.mNativeContext == 0) {
				LogMgr.printf_E(TAG, "mNativeContext is null,error");
				return;
			}

			if (mGlnkCloudSearch.mFactoryAutoTestListener == null) {
				LogMgr.printf_E(TAG, "mGlnkCloudSearchListener is null,error");
				return;
			}

			if (msg.what == HANDLER_MSG) {
				String json_str = (String) msg.obj;
				try {
					// Example:
					// {"name":"onItemResultCallBack","euFACTORY_TEST_ITEM":4,"euFACTORY_TEST_RESULT":0,"pRspData":"x"}
					// becomes onItemResult(4, 0, "x"). A missing key makes getInt or getString
					// throw JSONException, which is caught below, and nothing is delivered.
					JSONObject jsonte = new JSONObject(json_str);
					String name = jsonte.getString("name");
					if (name.equals("onConnFLowCallBack")) {
						int euFACTORY_TEST_FLOW = jsonte
								.getInt("euFACTORY_TEST_FLOW");

						mGlnkCloudSearch.mFactoryAutoTestListener
								.onConnFlow(euFACTORY_TEST_FLOW);
					} else if (name.equals("onItemStartCallBack")) {

						int euFACTORY_TEST_ITEM = jsonte
								.getInt("euFACTORY_TEST_ITEM");

						mGlnkCloudSearch.mFactoryAutoTestListener
								.onItemStart(euFACTORY_TEST_ITEM);

					} else if (name.equals("onItemResultCallBack")) {
						int euFACTORY_TEST_ITEM = jsonte
								.getInt("euFACTORY_TEST_ITEM");

						int euFACTORY_TEST_RESULT = jsonte
								.getInt("euFACTORY_TEST_RESULT");

						String pRspData = jsonte.getString("pRspData");

						mGlnkCloudSearch.mFactoryAutoTestListener
								.onItemResult(euFACTORY_TEST_ITEM,
										euFACTORY_TEST_RESULT, pRspData);
					} else if (name.equals("onEndCallBack")) {

						// onEndCallBack needs no fields beyond name.
						mGlnkCloudSearch.mFactoryAutoTestListener.onEnds();

					} else {
						LogMgr.printf_E(TAG, "unknow name = " + name);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					LogMgr.printf_E(TAG, "err json = " + json_str);
				}
			} else {
				LogMgr.printf_E(TAG, "unknow msg what = " + msg.what);
				return;
			}
		}

	}

	public void setListener(FactoryAutoTestListener p_GlnkCloudListener) {
		mFactoryAutoTestListener = p_GlnkCloudListener;
	}

	/**
	 * native_release runs while the listener is still set. Afterwards onCmdMsgCallBack posts
	 * nothing because the handler is null, and messages already queued are dropped by the listener
	 * check.
	 */
	public void release() {
		native_release();

		mEventHandler = null;
		mFactoryAutoTestListener = null;
	}

	public int start() {
		return native_start();
	}

	public int setMetaData(String pUser, String pPwd, String pDevUID) {
		// String.getBytes uses the platform default charset and adds no terminator. A null
		// argument throws NullPointerException before the native call.
		return native_setMetaData(pUser.getBytes(), pPwd.getBytes(),
				pDevUID.getBytes());
	}

	public int setItemType(int ItemType) {
		return native_setItemType(ItemType);
	}

	public long getChannelContext() {
		return mNativeContext;
	}

	private final native void native_setup(Object FactoryAutoTest_ref);

	private final native void native_release();

	private final native int native_start();

	private final native int native_setMetaData(byte[] pUser, byte[] pPwd,
			byte[] pDevUID);

	private final native int native_setItemType(int ItemType);

	/**
	 * Public codes for test items, connection-flow states and results; nothing in this class reads
	 * them.
	 */
	public static int FACTORY_TEST_ITEM_ABILITY = 0;
	public static int FACTORY_TEST_ITEM_4G = 1;
	public static int FACTORY_TEST_ITEM_PTZ_UD = 2;
	public static int FACTORY_TEST_ITEM_PTZ_LR = 3;
	public static int FACTORY_TEST_ITEM_IRCUT = 4;
	public static int FACTORY_TEST_ITEM_LED_RED = 5;
	public static int FACTORY_TEST_ITEM_LED_WHITE = 6;
	public static int FACTORY_TEST_ITEM_TF = 7;
	public static int FACTORY_TEST_ITEM_SPEAKER = 8;

	public static int FACTORY_TEST_FLOW_CONN_ING = 0;
	public static int FACTORY_TEST_FLOW_CONN_ED = 1;
	public static int FACTORY_TEST_FLOW_CONN_FAIL = 2;
	public static int FACTORY_TEST_FLOW_CONN_TO = 3;
	public static int FACTORY_TEST_FLOW_CONN_AUTH_FAIL = 4;
	public static int FACTORY_TEST_FLOW_CONN_AUTH_SUCC = 5;
	public static int FACTORY_TEST_FLOW_CONN_DISCONN = 6;

	public static int FACTORY_TEST_RESULT_SUCCESS = 0;
	public static int FACTORY_TEST_RESULT_FAIL = 1;
	public static int FACTORY_TEST_RESULT_TIMEOUT = 2;
}
