/*
 * Plays back a stored recording by pairing a GlnkOrgRecord with a native player whose handle sits
 * in mNativeContext. The constructor builds the record and registers a weak reference to this
 * player with native code. A view renderer and a decoded-data sink can each be attached once.
 * Attaching either one also gives the native player the record's channel context. start opens the
 * file on the record and then starts the native side, and release tears both down along with the
 * attached sinks.
 */
package glnk.media;

import android.graphics.Bitmap;

import glnk.record.GlnkOrgRecord;
import glnk.record.GlnkOrgRecordListener;
import glnk.util.LogMgr;

import java.lang.ref.WeakReference;

public class GlnkOrgRecordPlayer {
	private static String TAG = "GlnkOrgRecordPlayer-java";
	private GlnkOrgRecord mGlnkOrgRecord = null;

	private GlnkAViewRender mGlnkAViewRender = null;
	private long mNativeContext; // accessed by native methods

	private GlnkAvDecData mGlnkAvDecData = null;

	/**
	 * The record is created before native_setup, so setListener and the playback calls can use it
	 * right after construction. The WeakReference lets native code refer back to this player
	 * without keeping it from being garbage collected.
	 */
	public GlnkOrgRecordPlayer() {
		mGlnkOrgRecord = new GlnkOrgRecord();
		// Java only writes zero here; after that it only reads the field through
		// getChannelContext.
		mNativeContext = 0;
		native_setup(new WeakReference<GlnkOrgRecordPlayer>(this));
	}

	public long getChannelContext() {
		return mNativeContext;
	}

	public void setListener(GlnkOrgRecordListener listener) {
		mGlnkOrgRecord.setListener(listener);
	}

	private final native void native_setup(Object glnkStreamObj);

	private final native void native_release();

	private final native void native_setViewRender(long GlnkAViewRender);

	private final native void native_setDecDataCallBack(long GlnkAvDecData, int dataType);

	private final native void native_setGlnkGetRecordOrgAV(long glnkGetRecordOrgAV);

	private final native int native_start();

	private final native int native_getCurTimestamp();

	/**
	 * The record is released and nulled first, so getCurTimestamp returns 0 afterwards.
	 * resumePlay, start and the other record-forwarding calls dereference the record and must not
	 * be called after this.
	 */
	public void release() {
		mGlnkOrgRecord.release();
		mGlnkOrgRecord = null;
		native_release();
		if (null != mGlnkAViewRender) {
			mGlnkAViewRender.release();
			mGlnkAViewRender = null;
		}

		if (null != mGlnkAvDecData) {
			mGlnkAvDecData.release();
			mGlnkAvDecData = null;
		}
	}

	public void resumePlay() {
		mGlnkOrgRecord.resumePlay();
	}

	public void pausePlay() {
		mGlnkOrgRecord.pausePlay();
	}

	public void stopRecord() {
		mGlnkOrgRecord.stopRecord();
	}

	public int startTracking() {
		return mGlnkOrgRecord.startTracking();
	}

	public void stopTracking() {
		mGlnkOrgRecord.stopTracking();
	}

	/**
	 * Only the first renderer is kept; a later one is logged and ignored without being released.
	 * The record's context is passed to native code right after the renderer's, so a renderer
	 * attached on its own is enough to link the record.
	 */
	public void setGlnkAViewRender(GlnkAViewRender glnkAViewRender) {
		if (null != mGlnkAViewRender) {
			LogMgr.printf_E(TAG, "is no null,drop it");
			return;
		}
		mGlnkAViewRender = glnkAViewRender;
		native_setViewRender(mGlnkAViewRender.getChannelContext());
		native_setGlnkGetRecordOrgAV(mGlnkOrgRecord.getChannelContext());
	}

	/**
	 * The player creates and owns this GlnkAvDecData, and release frees it. A second call is
	 * logged and ignored, so its listener is never installed.
	 */
	public void setGlnkAvDecDataListener(GlnkAvDecDataListener listener, int dataType) {
		if (null != mGlnkAvDecData) {
			LogMgr.printf_E(TAG, "mGlnkAvDecData is no null,drop it");
			return;
		}
		mGlnkAvDecData = new GlnkAvDecData();
		mGlnkAvDecData.setGlnkServiceListener(listener);
		native_setDecDataCallBack(mGlnkAvDecData.getChannelContext(), dataType);
		native_setGlnkGetRecordOrgAV(mGlnkOrgRecord.getChannelContext());
	}

	/**
	 * The record's own start result is dropped; the caller gets only the native start result.
	 */
	public int start(String absFilePath) {
		mGlnkOrgRecord.start(absFilePath);
		return native_start();
	}

	public Bitmap getFrame() {
		if (null != mGlnkAViewRender) {
			return mGlnkAViewRender.getFrame();
		}
		return null;
	}

	public int getCurTimestamp() {
		if (null == mGlnkOrgRecord) {
			LogMgr.printf_E(TAG, "is release get ts fail");
			return 0;
		}
		return native_getCurTimestamp();
	}

	/**
	 * Returns -1 when no renderer is attached or the renderer reports a video height below 1, for
	 * example 0 before any frame has arrived. Height is passed before width.
	 */
	public int startRecord(String absFilePath, int type) {

		if (null == mGlnkAViewRender) {
			LogMgr.printf_E(TAG, "GlnkRecord mGlnkAViewRender is null");
			return -1;
		}

		if (mGlnkAViewRender.getVideoHeigth() < 1) {
			LogMgr.printf_E(TAG, "GlnkRecord is no video now,can not record");
			return -1;
		}

		return mGlnkOrgRecord.startRecord(mGlnkAViewRender.getVideoHeigth(), mGlnkAViewRender.getVideoWidth(),
				absFilePath, type);
	}
}
