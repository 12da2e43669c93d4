/*
 * Plays back and searches cloud recordings through a native session. Static callbacks take the
 * weak reference passed to native_setup. They push each accepted frame into a DataChannelAVBuff
 * with one HANDLER_AV message per frame, and post JSON event strings and stream-format bytes as
 * further messages. EventHandler pops one frame per HANDLER_AV message for the play listener and
 * routes JSON events by name. It also keeps the audio rate and channel count that startTracking
 * needs to open a GlnkAudioTrack. Nothing is delivered unless both listeners are set.
 */
package glnk.cloud;

import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import glnk.audiodevice.GlnkAudioTrack;
import glnk.client.DataChannelAVBuff;
import glnk.client.GlnkStreamFormat;
import glnk.util.LogMgr;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class GlnkCloudAVStream {



	private static String TAG = "GlnkCloudAVStream-java";
	private EventHandler mEventHandler = null;
	private DataChannelAVBuff mDataChannelAVBuff = null;
	private GlnkCloudSearchListener mGlnkCloudSearchListener = null;
	private GlnkCloudPlayListener mGlnkCloudPlayListener = null;
	private long mNativeContext = 0;
	private long mNativeListenContext = 0;
	private GlnkAudioTrack mGlnkAudioTrack = null;
	/**
	 * Filled in from the STREAM_INFO message. startTracking refuses to run while the rate is below
	 * 1, that is, before any stream format has been handled.
	 */
	private int mAudioSampleRate = 0;
	private int mAudioChannels = 0;

	private static final int HANDLER_MSG = 0;
	private static final int HANDLER_AV = 1;
	private static final int STREAM_INFO = 2;

	@SuppressWarnings("unused")
	private static void onAVStreamCallBack(Object glnkCloudAVStream_ref,
			byte[] avdata, int avtype, int frameindex, int avtimstamp, int iIFrame) {
		GlnkCloudAVStream glnkCloudAVStream = (GlnkCloudAVStream) ((WeakReference) glnkCloudAVStream_ref)
				.get();
		if (glnkCloudAVStream == null) {
			LogMgr.printf_E(TAG, "glnkCloudAVStream is null,error");
			return;
		}

		// Only types 1, 2 and 3 are queued. handleMessage sends 1 to onAudioData, 2 to onVideoData
		// and 3 to PCM playback.
		if (!(avtype == 1 || avtype == 2 || avtype == 3)) {
			LogMgr.printf_E(TAG, "unknow avtype = " + avtype);
			return;
		}

		// The frame goes into the buffer first. The message that follows carries no data; it only
		// tells the handler to pop one node.
		if (glnkCloudAVStream.mDataChannelAVBuff != null) {
			glnkCloudAVStream.mDataChannelAVBuff.push_back(avdata, avtype,
					frameindex, avtimstamp, iIFrame);
		}

		if (glnkCloudAVStream.mEventHandler != null) {
			Message m = glnkCloudAVStream.mEventHandler.obtainMessage(
					HANDLER_AV, 0, 0, null);
			glnkCloudAVStream.mEventHandler.sendMessage(m);
		}
	}

	@SuppressWarnings("unused")
	private static void onCmdMsgCallBack(Object glnkCloudAVStream_ref,
			Object msg_ref) {
		GlnkCloudAVStream glnkCloudAVStream = (GlnkCloudAVStream) ((WeakReference) glnkCloudAVStream_ref)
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

	@SuppressWarnings("unused")
	private static void onStreamInfoCallBack(Object glnkCloudAVStream_ref,
			byte[] stream_info) {
		GlnkCloudAVStream glnkCloudAVStream = (GlnkCloudAVStream) ((WeakReference) glnkCloudAVStream_ref)
				.get();
		if (glnkCloudAVStream == null) {
			LogMgr.printf_E(TAG, "glnkCloudAVStream is null,error");
			return;
		}

		if (glnkCloudAVStream.mEventHandler == null) {
			LogMgr.printf_E(TAG, "glnkCloudAVStream  mEventHandler is null,error");
			return;
		}

		// A Bundle carries the raw bytes under the key "data", which the STREAM_INFO branch of
		// handleMessage reads back.
		Message msg = new Message();

		Bundle data = new Bundle();
		data.putByteArray("data", stream_info);
		msg.setData(data);

		msg.what = STREAM_INFO;

		glnkCloudAVStream.mEventHandler.sendMessage(msg);
	}

	/**
	 * Returns whether a track existed, so the caller falls back to onAudioDataPcm when
	 * startTracking has not opened local playback.
	 */
	private boolean pushAudioTrack(byte[] pPcmData) {
		boolean bHasTrack = false;
		if (mGlnkAudioTrack != null) {
			bHasTrack = true;
			mGlnkAudioTrack.pushPcmData(pPcmData);
		}
		return bHasTrack;
	}

	public GlnkCloudAVStream() {
		// The creating thread's looper is preferred, so listener calls run there; otherwise the
		// main looper is used.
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

		// Created before native_setup, so a callback made with the new reference finds the buffer
		// already in place.
		mDataChannelAVBuff = new DataChannelAVBuff();
		native_setup(new WeakReference<GlnkCloudAVStream>(this));
	}

	/**
	 * Keeps a strong reference to the stream and reads its fields on every message, so when stop
	 * clears the listeners, messages already queued are affected too.
	 */
	private static class EventHandler extends Handler {

		private GlnkCloudAVStream mGlnkCloudAVStream = null;

		public EventHandler(GlnkCloudAVStream p_GlnkCloudAVStream, Looper looper) {
			super(looper);
			mGlnkCloudAVStream = p_GlnkCloudAVStream;
		}

		@Override
		public void handleMessage(Message msg) {

			// None of these guards retries. Both listeners must be non-null even for messages that
			// use only one of them. An AV frame whose message is dropped here stays in the buffer
			// and is popped by a later HANDLER_AV message.
			if (mGlnkCloudAVStream.mNativeContext == 0) {
				LogMgr.printf_E(TAG, "mNativeContext is null,error");
				return;
			}

			if (mGlnkCloudAVStream.mGlnkCloudPlayListener == null) {
				LogMgr.printf_E(TAG, "mGlnkCloudPlayListener is null,error");
				return;
			}

			if (mGlnkCloudAVStream.mGlnkCloudSearchListener == null) {
				LogMgr.printf_E(TAG, "mGlnkCloudSearchListener is null,error");
				return;
			}

			if (msg.what == HANDLER_AV) {

				if (mGlnkCloudAVStream.mDataChannelAVBuff == null) {
					LogMgr.printf_E(TAG, "mDataChannelAVBuff is null,error");
					return;
				}

				DataChannelAVBuff.AVBuffNode mAVStream = mGlnkCloudAVStream.mDataChannelAVBuff
						.pop();

				// A null node is skipped, consuming the message with no callback.
				if (mAVStream != null) {
					if (mAVStream.m_nAVType == 1) {
						mGlnkCloudAVStream.mGlnkCloudPlayListener.onAudioData(
								mAVStream.mAVData, mAVStream.m_nTimestamp);
					} else if (mAVStream.m_nAVType == 3) {
						// PCM goes to the local GlnkAudioTrack when one is open; the listener sees
						// it only otherwise.
						if (!mGlnkCloudAVStream.pushAudioTrack(mAVStream.mAVData)) {
							mGlnkCloudAVStream.mGlnkCloudPlayListener.onAudioDataPcm(
									mAVStream.mAVData, mAVStream.m_nTimestamp);
						}
					} else if (mAVStream.m_nAVType == 2) {

						boolean iIFrame = false;
						// Any positive flag counts as an I-frame: 1 gives true, 0 gives false.
						if (mAVStream.m_nIsIFrame > 0) {
							iIFrame = true;
						}

						mGlnkCloudAVStream.mGlnkCloudPlayListener.onVideoData(
								mAVStream.mAVData, mAVStream.m_nFrameIndex,
								mAVStream.m_nTimestamp, iIFrame);
					} else {
						LogMgr.printf_E(TAG, "unknow avtype = "
								+ mAVStream.m_nAVType);
					}
				}

			} else if (msg.what == HANDLER_MSG) {
				String json_str = (String) msg.obj;
				try {
					// The onSearchDataRate, onCloudPeriodCount, onCloudPeriodTime and onSearchEnds
					// events go to the search listener, and onDataRate and onEnds go to the play
					// listener. A missing key makes getInt throw JSONException, which is caught
					// below, so the event is logged and not delivered.
					JSONObject jsonte = new JSONObject(json_str);
					String name = jsonte.getString("name");
					if (name.equals("onSearchDataRate")) {
						int nBytePerSecond = jsonte.getInt("bytesPersecond");
						mGlnkCloudAVStream.mGlnkCloudSearchListener
								.onSearchDataRate(nBytePerSecond);
					} else if (name.equals("onCloudPeriodCount")) {
						int nCount = jsonte.getInt("nCount");
						mGlnkCloudAVStream.mGlnkCloudSearchListener
								.onCloudPeriodCount(nCount);
					} else if (name.equals("onCloudPeriodTime")) {

						// Example: nBegHour 8, nBegMin 0, nBegSec 0, nEndHour 8, nEndMin 30,
						// nEndSec 0 becomes onCloudPeriodTime(8, 0, 0, 8, 30, 0).
						int nBegHour = jsonte.getInt("nBegHour");
						int nBegMin = jsonte.getInt("nBegMin");
						int nBegSec = jsonte.getInt("nBegSec");
						int nEndHour = jsonte.getInt("nEndHour");
						int nEndMin = jsonte.getInt("nEndMin");
						int nEndSec = jsonte.getInt("nEndSec");
						mGlnkCloudAVStream.mGlnkCloudSearchListener
								.onCloudPeriodTime(nBegHour, nBegMin, nBegSec,
										nEndHour, nEndMin, nEndSec);
					} else if (name.equals("onSearchEnds")) {

						int result = jsonte.getInt("result");

						mGlnkCloudAVStream.mGlnkCloudSearchListener
								.onSearchEnds(result);
					} else if (name.equals("onDataRate")) {
						int nBytePerSecond = jsonte.getInt("bytesPersecond");
						mGlnkCloudAVStream.mGlnkCloudPlayListener
								.onPlayDataRate(nBytePerSecond);
					} else if (name.equals("onEnds")) {

						int result = jsonte.getInt("result");
						mGlnkCloudAVStream.mGlnkCloudPlayListener
								.onPlayEnds(result);
					} else {
						LogMgr.printf_E(TAG, "unknow name = " + name);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					LogMgr.printf_E(TAG, "err json = " + json_str);
				}
			} else if (msg.what == STREAM_INFO) {
				Bundle bData = msg.getData();
				byte[] byData = bData.getByteArray("data");

				// The raw bytes go to the listener first. GlnkStreamFormat then extracts the rate
				// and channel count kept for startTracking.
				mGlnkCloudAVStream.mGlnkCloudPlayListener
						.onAVStreamFormat(byData);

				GlnkStreamFormat mGlnkStreamFormat = GlnkStreamFormat
						.getGlnkStreamFormat(byData);

				mGlnkCloudAVStream.mAudioSampleRate = mGlnkStreamFormat
						.getAudioSampleRate();
				mGlnkCloudAVStream.mAudioChannels = mGlnkStreamFormat
						.getAudioChannels();

			} else {
				LogMgr.printf_E(TAG, "unknow msg what = " + msg.what);
				return;
			}
		}

	}

	public void setListener(GlnkCloudPlayListener p_GlnkCloudPlayListener,
			GlnkCloudSearchListener p_GlnkCloudSearchListener) {
		mGlnkCloudPlayListener = p_GlnkCloudPlayListener;
		mGlnkCloudSearchListener = p_GlnkCloudSearchListener;
	}

	public int start() {
		return native_start();
	}

	public int startTracking() {
		// Example: before any STREAM_INFO the rate is 0, so this returns -1. After a format with
		// 8000 Hz and 1 channel, InitPlayout(1, 8000) is called, with channels first.
		if (mAudioSampleRate < 1) {
			LogMgr.printf_E(TAG, "is no play,can not tracking");
			return -1;
		}

		if (mGlnkAudioTrack != null) {
			LogMgr.printf_E(TAG, "is play,cat not starttracking again");
			return -1;
		}
		mGlnkAudioTrack = new GlnkAudioTrack(AudioManager.STREAM_MUSIC);
		// A failed init discards the track, so a later call can try again instead of hitting the
		// already-playing check.
		if (mGlnkAudioTrack.InitPlayout(mAudioChannels, mAudioSampleRate) != 0) {
			mGlnkAudioTrack = null;
			return -1;
		}

		return mGlnkAudioTrack.startPlayout();
	}

	/**
	 * Recording and the native session stop first, then local playback and the buffer. Clearing
	 * the handler and buffer turns later native callbacks into no-ops, and messages already queued
	 * are dropped by the listener checks.
	 */
	public void stop() {
		stopRecord();
		native_release();
		stopTracking();

		if (mDataChannelAVBuff != null) {
			mDataChannelAVBuff.release();
		}

		mEventHandler = null;
		mDataChannelAVBuff = null;
		mGlnkCloudPlayListener = null;
		mGlnkCloudSearchListener = null;
	}

	public void stopTracking() {
		// Does nothing when no track is open, so stop can call it unconditionally.
		if (mGlnkAudioTrack != null) {
			mGlnkAudioTrack.releasePlayout();
			mGlnkAudioTrack = null;
		}
	}

	public void pausePlay() {
		native_pausePlay();
	}

	public void resumePlay() {
		native_resumePlay();
	}

	public int seekTo(int nPlayTime, int nUnLen, int nAccuracy) {
		return native_seekTo(nPlayTime, nUnLen, nAccuracy);
	}

	public int setMetaData(String device_name, int nchannel,
			String pRecDateFile) {
		// getBytes uses the platform default charset, and a null string throws
		// NullPointerException before the native call.
		return native_setMetaData(device_name.getBytes(), nchannel,
				pRecDateFile.getBytes());
	}

	public int setPlayInterval(int nBegTimeHour, int nBegTimeMin,
			int nBegTimeSec, int nEndTimeHour, int nEndTimeMin, int nEndTimeSec) {
		return native_setPlayInterval(nBegTimeHour, nBegTimeMin, nBegTimeSec,
				nEndTimeHour, nEndTimeMin, nEndTimeSec);
	}

	public String cloudPicPthToUrl(String pPicPath, String pPicOrVideo) {
		return native_cloudPicPathToUrl(pPicPath, pPicOrVideo);
	}

	/**
	 * This is the value handleMessage tests; while it is 0, every message is dropped.
	 */
	public long getChannelContext() {
		return mNativeContext;
	}

	public int startRecord(int nFileType, int nChannel,
			String p_szFilesavepath, int nFluencyAVOkMsUp) {
		// The path is converted with the default charset; a null path throws NullPointerException.
		return native_startRecord(nFileType, nChannel, p_szFilesavepath.getBytes(),nFluencyAVOkMsUp);
	}

	public void stopRecord() {
		native_stopRecord();
	}

	private final native void native_setup(Object glnkCloudAVStream_ref);

	private final native void native_release();

	private final native int native_start();

	private final native void native_pausePlay();

	private final native void native_resumePlay();

	private final native int native_seekTo(int nPlayTime, int nUnLen,
			int nAccuracy);

	private final native int native_setMetaData(byte[] device_name,
			int nchannel, byte[] pRecDateFile);

	private final native int native_setPlayInterval(int nBegTimeHour,
			int nBegTimeMin, int nBegTimeSec, int nEndTimeHour, int nEndTimeMin,
			int nEndTimeSec);

	private final native String native_cloudPicPathToUrl(String pPicPath,
			String pPicOrVideo);

	private final native int native_startRecord(int nFileType, int nChannel,
			byte[] p_szFilesavepath,int nFluencyAVOkMsUp);

	private final native void native_stopRecord();

}
