/*
 * Starts a native LAN device search and relays its results to a LanSearcherListener. The
 * constructor registers this object with native_setup through a weak reference, and start always
 * passes search type 0. The private callbacks forward each hit and the finish event to the
 * listener.
 */
package glnk.client;

import android.content.Context;

import java.lang.ref.WeakReference;

public class LanSearcher {

	public LanSearcher(Context p_Context, LanSearcherListener p_LanSearcherListener) {
		mContext = p_Context;
		mLanSearcherListener = p_LanSearcherListener;
		native_setup(new WeakReference<LanSearcher>(this));
	}

	public int start() {
		return native_start(0);
	}

	public void release() {
		native_release();
	}

	// -----下面是private 变量

	private Context mContext;
	private LanSearcherListener mLanSearcherListener = null;
	private long mNativeContext = 0;

	// -----下面是private 方法

	@SuppressWarnings("unused")
	private void onLanSearchFinish() {
		if (mLanSearcherListener != null) {
			mLanSearcherListener.onSearchFinish();
		}
	}

	/**
	 * Only the UID and IP reach the listener; the port and device type are discarded.
	 */
	@SuppressWarnings("unused")
	private void onLanSearchResult(String szDevUID, String szDevIp, int nDevPort, int nDevType) {
		if (mLanSearcherListener != null) {
			mLanSearcherListener.onSearched(szDevUID, szDevIp);
		}
	}

	// --------下面是native方法

	private final native void native_release();

	private final native void native_setup(Object lanSearcher_this);

	private final native int native_start(int nType);

}
