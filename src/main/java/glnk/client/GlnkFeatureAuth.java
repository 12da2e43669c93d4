/*
 * Thin wrapper over a native feature-authorization task. The constructor stores the listener and
 * registers this object with native_setup through a weak reference. doTask passes the request
 * bytes and string to native_doTask and returns its code, and release calls native_release.
 * Results come back through the private onFeatureAuthResult, which forwards them with an empty
 * device UID.
 */
package glnk.client;

import android.content.Context;

import java.lang.ref.WeakReference;

public class GlnkFeatureAuth {

	public GlnkFeatureAuth(Context p_Context,
			GlnkFeatureAuthListener p_GlnkFeatureAuthListener) {
		mContext = p_Context;
		mGlnkFeatureAuthListener = p_GlnkFeatureAuthListener;
		native_setup(new WeakReference<GlnkFeatureAuth>(this));
	}

	public int doTask(byte[] pRqstData, String szRspData) {
		return native_doTask(pRqstData, szRspData);
	}

	public void release() {
		native_release();
	}

	// -----下面是private 变量

	private Context mContext;
	private GlnkFeatureAuthListener mGlnkFeatureAuthListener = null;
	private long mNativeContext = 0;

	// -----下面是private 方法

	@SuppressWarnings("unused")
	private void onFeatureAuthResult(int nRspCode, int nHttpCode, String pRspData) {
		// The listener is fixed at construction; if it was null, results are silently ignored.
		if (mGlnkFeatureAuthListener != null) {
			mGlnkFeatureAuthListener.onFeatureAuthResult(nRspCode, nHttpCode,
					pRspData, "");
		}
	}

	// --------下面是native方法

	private final native void native_release();

	private final native void native_setup(Object GlnkFeatureAuth_this);

	private final native int native_doTask(byte[] pRqstData, String szRspData);

}
