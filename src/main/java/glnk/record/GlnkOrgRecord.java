/*
 * Receives audio and video frames, command messages and stream-format data from native code
 * through static callbacks, and delivers them to a GlnkOrgRecordListener on a Looper thread. Each
 * frame is queued in a DataChannelAVBuff on the caller's thread, and the handler pops one node for
 * each HANDLER_AV message it handles. Command JSON is parsed on the handler thread into onEnds or
 * onVideoTotalSize. Stream-format messages store the sample rate and channel count, and
 * startTracking needs both before it can create local PCM playback. While that playback exists,
 * PCM frames go to it instead of the listener.
 */
package glnk.record;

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

public class GlnkOrgRecord {

    private static String TAG = "GlnkOrgRecord-java";

    /**
     * Message codes for EventHandler. HANDLER_MSG carries a JSON string in obj, HANDLER_AV signals
     * one queued frame with no payload, and STREAM_INFO carries format bytes in a Bundle under
     * "data".
     */
    private static final int HANDLER_MSG = 0x00;
    private static final int HANDLER_AV = 0x01;
    private static final int STREAM_INFO = 0x02;

    //jni回调c
    private EventHandler mEventHandler = null;     // 处理回调消息

	/**
	 * Holds frames between the native callback thread and the handler thread. Each
	 * onAVStreamCallBack pushes one node and posts one HANDLER_AV message, and each handled
	 * HANDLER_AV message pops one node.
	 */
	private DataChannelAVBuff mDataChannelAVBuff = null;

	/**
	 * Not assigned anywhere in this Java code. getChannelContext returns it, and while it is zero
	 * EventHandler drops every message.
	 */
	private long mNativeContext = 0;

    private long mNativeListenContext = 0;

    /**
     * Created by startTracking and released by stopTracking. While it is non-null, type 3 frames
     * are pushed here instead of going to onAudioDataPcm.
     */
    private GlnkAudioTrack mGlnkAudioTrack = null;

    private GlnkOrgRecordListener mListener = null;


    // 毒音频数据来设置
    private int mAudioSampleRate = 0;
    /**
     * Both values stay zero until a STREAM_INFO message is handled, and startTracking refuses to
     * run while the rate is below 1.
     */
    private int mAudioChannels = 0;

	public GlnkOrgRecord() {
        // Callbacks are delivered on the creating thread's looper if it has one, otherwise on the
        // main looper. With no handler, the native callbacks skip posting.
        Looper looper;
        if ((looper = Looper.myLooper()) != null) {
          mEventHandler = new EventHandler(this, looper);
        } else if ((looper = Looper.getMainLooper()) != null) {
          mEventHandler = new EventHandler(this, looper);
        } else {
          mEventHandler = null;
        }
        // 固定buff的视频数据
		mDataChannelAVBuff = new DataChannelAVBuff();

        /* Native setup requires a weak reference to our object.
         * It's easier to create it here than in C++.
         */
        native_setup(new WeakReference(this));
	}

	/**
	 * Native state is released first, then playback is stopped, then the buffer is released. The
	 * callbacks check the buffer and handler for null, so after they are cleared they skip queuing
	 * and posting. A message that is already queued finds the listener null and is dropped.
	 */
	public void release() {
		native_release();
        stopTracking();
		if (mDataChannelAVBuff != null) {
			mDataChannelAVBuff.release();
		}
        // 设置空
		mEventHandler = null;
		mDataChannelAVBuff = null;
        mListener = null;
	}

    private final native void native_setup(Object camera_this);
    private final native void native_release();
    private final native void native_pausePlay();
    private final native void native_resumePlay();    
    private final native int native_start(byte[] sFilePath);

	public long getChannelContext() {
		return mNativeContext;
	}

    public void pausePlay()
    {
        native_pausePlay();
    }

    public void resumePlay()
    {
        native_resumePlay();
    }

	public void setListener(GlnkOrgRecordListener l) {
		mListener = l;
	}

    /**
     * Returns -1 in three cases: no stream format with a rate of at least 1 has arrived, a track
     * already exists, or InitPlayout returns nonzero (the half-built track is then discarded).
     * Otherwise it returns startPlayout's result. For example, a format reporting 8000 Hz mono
     * leads to InitPlayout(1, 8000).
     */
    public int startTracking()
    {
        if(mAudioSampleRate < 1)
        {
            LogMgr.printf_E(TAG, "is no play,can not tracking");
            return -1;
        }

        if(mGlnkAudioTrack != null)
        {
            LogMgr.printf_E(TAG, "is play,cat not starttracking again");
            return -1;
        }

        int iRet = -1;

        mGlnkAudioTrack = new GlnkAudioTrack(AudioManager.STREAM_MUSIC);
        mGlnkAudioTrack.setbIsDoubleTalk(false);
        iRet = mGlnkAudioTrack.InitPlayout(mAudioChannels,mAudioSampleRate);
 
        if(iRet != 0)
        {
            mGlnkAudioTrack = null;
            return -1;
        }
     
        return mGlnkAudioTrack.startPlayout();
    }

    /**
     * Does nothing when no track exists, so release can call it without a check.
     */
    public void stopTracking()
    {
        if(mGlnkAudioTrack != null)
        {
            mGlnkAudioTrack.releasePlayout();
            mGlnkAudioTrack = null;
        }
    }
    
    /**
     * The URL is passed as bytes in the platform default charset, and a null URL throws before the
     * native call.
     */
    public int start(String sUrl)
    {
        return native_start(sUrl.getBytes());
    }


    public int startRecord(int type, int channel, String path, int chn) {
        return 0;
    }


    public void stopRecord() {
        return;
    }


    /**
     * Runs on the native caller's thread. It resolves the weak reference, keeps only types 1, 2
     * and 3 (which the handler routes to onAudioData, onVideoData and PCM handling), queues the
     * frame, then posts one empty HANDLER_AV message. If the buffer is null but the handler is
     * not, the message is still posted, and the handler returns when it finds no buffer.
     */
    private static void onAVStreamCallBack(Object glnkOrgRecord_ref,
        byte[] destData, int avtype, int timestamp, int frameIdx, int isIFrame) {

        GlnkOrgRecord glnkCloudAVStream =
            (GlnkOrgRecord)((WeakReference)glnkOrgRecord_ref).get();
        if (glnkCloudAVStream == null) {
            LogMgr.printf_E(TAG, "glnkCloudAVStream is null,error");
            return;
        }

        if(avtype != 1 && avtype !=2 && avtype !=3)
        {
            LogMgr.printf_E(TAG, "unknow avtype = "+avtype);
            return;
        }

        if(glnkCloudAVStream.mDataChannelAVBuff != null)
        {
        	glnkCloudAVStream.mDataChannelAVBuff.push_back(destData, avtype, timestamp, frameIdx, isIFrame);
        }  

        if (glnkCloudAVStream.mEventHandler != null) {
            Message msg = glnkCloudAVStream.mEventHandler
                .obtainMessage(HANDLER_AV, 0, 0, null);
            glnkCloudAVStream.mEventHandler.sendMessage(msg);
        }

        return;

    }


      // Called from native code. 处理回调的消息
    private static void onCmdMsgCallBack(Object glnkOrgRecord_ref, Object obj) {
      // The native payload travels untouched in msg.obj. The handler casts it to String and parses
      // it on the looper thread.
      GlnkOrgRecord glnkCloudAVStream =
          (GlnkOrgRecord) ((WeakReference) glnkOrgRecord_ref).get();
      if (glnkCloudAVStream == null) {
        LogMgr.printf_E(TAG, "glnkCloudAVStream is null,error");
        return;
      }

      if (glnkCloudAVStream.mEventHandler != null) {
        Message msg = glnkCloudAVStream.mEventHandler.obtainMessage(
            HANDLER_MSG, 0, 0, obj);
        glnkCloudAVStream.mEventHandler.sendMessage(msg);
      }
    }

    /**
     * Unlike the other callbacks, this one logs an error when the handler is missing. The raw
     * format bytes travel in a Bundle and are decoded only on the handler thread.
     */
    private static void onStreamInfoCallBack(Object glnkOrgRecord_ref,
        byte[] data) {
        GlnkOrgRecord glnkCloudAVStream = (GlnkOrgRecord) ((WeakReference) glnkOrgRecord_ref).get();
        if (glnkCloudAVStream == null) {
            LogMgr.printf_E(TAG, "glnkCloudAVStream is null,error");
            return;
        }
        if (glnkCloudAVStream.mEventHandler == null) {
            LogMgr.printf_E(TAG, "glnkCloudAVStream  mEventHandler is null,error");
            return;
        }

        Message msg = new Message();
        Bundle b = new Bundle();
        b.putByteArray("data", data);
        msg.setData(b);
        msg.what = STREAM_INFO;

        glnkCloudAVStream.mEventHandler.sendMessage(msg);
        return;
    }

    // 有音频播放时将pcm数据交给播放器，返回是否已处理
    private boolean pushAudioTrack(byte[] data)
    {
        if(mGlnkAudioTrack != null)
        {
            mGlnkAudioTrack.pushPcmData(data);
            return  true;
        }
        return false;
    }

  /**
   * Dispatches posted messages on the looper chosen in the constructor, using a direct reference
   * to its owner.
   */
  private static class EventHandler extends Handler {
    private GlnkOrgRecord glnkOrgRecord;

    public EventHandler(GlnkOrgRecord cli, Looper looper) {
      super(looper);
      glnkOrgRecord = cli;
    }

    @Override
    public void handleMessage(Message msg) {
      byte[] buffer;
      // A HANDLER_AV message dropped here never calls pop, so its frame stays queued until a later
      // message pops it.
      if (glnkOrgRecord.mNativeContext == 0) {
        LogMgr.printf_E(TAG, "mNativeContext is null,error");
        return;
      }

      if (glnkOrgRecord.mListener == null) {
          LogMgr.printf_E(TAG, "mListener is null,error");
          return;
      }

      if (msg.what == HANDLER_AV) {
          if (glnkOrgRecord.mDataChannelAVBuff == null) {
              LogMgr.printf_E(TAG, "mDataChannelAVBuff is null,error");
              return;
          }

          // Exactly one node is taken per message, and a null node means nothing is delivered.
          DataChannelAVBuff.AVBuffNode avStreamBuffNode = glnkOrgRecord.mDataChannelAVBuff.pop();
          if (avStreamBuffNode != null) {
              if (avStreamBuffNode.m_nAVType == 1) {
                  glnkOrgRecord.mListener.onAudioData(avStreamBuffNode.mAVData, avStreamBuffNode.m_nTimestamp);
              } else if (avStreamBuffNode.m_nAVType == 3) {
                  // 没有音频播放时交给上层的PCM回调
                  if(!glnkOrgRecord.pushAudioTrack(avStreamBuffNode.mAVData)){
                     glnkOrgRecord.mListener.onAudioDataPcm(avStreamBuffNode.mAVData, avStreamBuffNode.m_nTimestamp);
                  }
              } else if (avStreamBuffNode.m_nAVType == 2) {
                  boolean isIFrame = false;
                  // Any positive flag counts as a key frame: 1 gives true, and 0 or a negative
                  // value gives false.
                  if (avStreamBuffNode.m_nIsIFrame > 0) {
                      isIFrame = true;
                  }
                  glnkOrgRecord.mListener.onVideoData(avStreamBuffNode.mAVData, avStreamBuffNode.m_nFrameIndex, avStreamBuffNode.m_nTimestamp, isIFrame);
              }else{
                  LogMgr.printf_E(TAG, "unknow avtype = "+avStreamBuffNode.m_nAVType);
              }
          }
      } else if (msg.what == HANDLER_MSG) {
      // Expects an object with a "name" field. onEnds reads "result" and onVideoTotalSize reads
      // "nSec". A missing field or a string that is not JSON ends in the catch block and is only
      // logged.
      String sJson = (String) msg.obj;
      try {
        JSONObject jsObject = new JSONObject(sJson);
        String sName = jsObject.getString("name");
        if (sName.equals("onEnds")) {
          int iResult = jsObject.getInt("result");
          glnkOrgRecord.mListener.onEnds(iResult);
        } else if (sName.equals("onVideoTotalSize")) {
          int nSec = jsObject.getInt("nSec");
          glnkOrgRecord.mListener.onVideoTotalSize(nSec);
        } else {
          LogMgr.printf_E(TAG, "unknow name = " + sName);
        }
      } catch (JSONException e) {
        e.printStackTrace();
        LogMgr.printf_E(TAG, "err json = " + sJson);
      }
      } else if (msg.what == STREAM_INFO) {
        // The listener receives the raw bytes before they are decoded. The stored rate and channel
        // count affect only a later startTracking, and a track that is already running keeps its
        // original settings.
        buffer = msg.getData().getByteArray("data");
        glnkOrgRecord.mListener.onAVStreamFormat(buffer);
        GlnkStreamFormat glnkStreamFormat = GlnkStreamFormat.getGlnkStreamFormat(buffer);
        glnkOrgRecord.mAudioSampleRate = glnkStreamFormat.getAudioSampleRate();
        glnkOrgRecord.mAudioChannels = glnkStreamFormat.getAudioChannels();
      } else {
        LogMgr.printf_E(TAG, "unknow msg what = " + msg.what);
      }
    }
  }

}
