/*
 * Receives decoded frames from native code, as YUV planes or RGB565 bytes, and hands them to a
 * GlnkAvDecDataListener on a Handler thread. Native calls arrive through static methods that hold
 * a weak reference; each copies the data into member buffers and then posts a message. The handler
 * later passes those same buffers to the listener. Writer and callback share the buffers under the
 * mIsDecDataOp flag, and whichever side finds it set gives up and logs instead of waiting. Video
 * size events travel the same message path without touching the buffers.
 */
package glnk.media;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import glnk.util.FileOperater;
import glnk.util.LogMgr;

import java.lang.ref.WeakReference;

public class GlnkAvDecData
{

    private static String TAG = "GlnkAvDecData-java";

    /**
     * Message codes the handler switches on; any other value is logged as unknown.
     */
    private static final int HANDLER_YUV = 1;

    private static final int HANDLER_RGB = 2;

    private static final int HANDLER_VIDEOSIZE = 3;

    private EventHandler mEventHandler = null;

    private GlnkAvDecDataListener mListener = null;

    /**
     * Zero means no live native context, and the handler then drops every message silently.
     */
    private long mNativeContext = 0L;

    private int mAudioSampleRate = 0;

    private int mAudioChannels = 0;

    /**
     * Flag, tested and set under the object monitor, that keeps the writer and the callback off the
     * buffers at the same time. When they collide, the frame or the callback is dropped and an
     * error is logged.
     */
    private boolean mIsDecDataOp = false;

    /**
     * Plane buffers owned by this object and passed to the listener by reference. They are reused
     * for as long as the Y length stays the same.
     */
    private byte[] mYDataBuff = null;

    private byte[] mUDataBuff = null;

    private byte[] mVDataBuff = null;

    private FileOperater mFileOperater = null;

    private byte[] mRgbBuff = null;

    /**
     * Decoded-data type values; GlnkCloudPlayer passes the chosen one to native code along with
     * this object's context.
     */
    public static final int DECDATA_TYPE_YUV = 0x00000001;

    public static final int DECDATA_TYPE_RGB565 = 0x00000002;

    public GlnkAvDecData()
    {

        Looper looper;

        // Listener calls run on the constructing thread's looper, or on the main looper when that
        // thread has none.
        if ((looper = Looper.myLooper()) != null)
        {
            mEventHandler = new EventHandler(this, looper);
        }
        else if ((looper = Looper.getMainLooper()) != null)
        {
            mEventHandler = new EventHandler(this, looper);
        }
        else
        {
            mEventHandler = null;
        }
        native_setup(new WeakReference<GlnkAvDecData>(this));

        return;
    }

    /**
     * Runs on the handler thread and holds the flag for the whole listener call, so a frame that
     * arrives meanwhile is dropped by copyRgbData. mRgbBuff is null before the first frame and
     * after release, and in that case the call ends here with a log.
     */
    private void callBackRgb()
    {

        if (mRgbBuff == null)
        {
            LogMgr.printf_E(TAG, "mRgbBuff is null,error");
            return;
        }

        if (!tryBeginDecDataOp())
        {
            LogMgr.printf_E(TAG, "rgb buff is writing,cannot callback");
            return;
        }
        mListener.onRgb565CallBack(mRgbBuff);
        endDecDataOp();

        return;
    }

    private void callBackYuv()
    {

        if (mYDataBuff == null)
        {
            LogMgr.printf_E(TAG, "mYDataBuff is null,error");
            return;
        }

        if (!tryBeginDecDataOp())
        {
            LogMgr.printf_E(TAG, "yuv buff is writing,cannot callback");
            return;
        }
        mListener.onYuvCallBack(mYDataBuff, mUDataBuff, mVDataBuff);
        endDecDataOp();

        return;
    }

    /**
     * The test and the set happen in one step under the object monitor, so only one side can win.
     * It never blocks: a false result means the other side is busy.
     */
    private synchronized boolean tryBeginDecDataOp()
    {

        if (mIsDecDataOp)
        {
            return false;
        }
        mIsDecDataOp = true;
        return true;
    }

    private synchronized void endDecDataOp()
    {

        mIsDecDataOp = false;
    }

    /**
     * Copies the native RGB bytes into mRgbBuff and reallocates only when the length changes.
     * Frames of 614400 bytes keep reusing one array, while a switch to 460800 allocates a new one.
     * An empty array is ignored.
     */
    private void copyRgbData(byte[] buf)
    {

        int rgbLength = buf.length;
        if (rgbLength < 1)
        {
            return;
        }

        if (!tryBeginDecDataOp())
        {
            LogMgr.printf_E(TAG, "rgb buff is callbacking,cannot write");
            return;
        }

        if (mRgbBuff == null || mRgbBuff.length != rgbLength)
        {
            mRgbBuff = null;

            mRgbBuff = new byte[rgbLength];
        }

        System.arraycopy(buf, 0, mRgbBuff, 0, rgbLength);

        endDecDataOp();

        return;
    }

    /**
     * Native entry point for RGB frames. It copies first and then posts HANDLER_RGB, so the
     * listener runs on the handler thread after the copy has returned.
     */
    private static void onRgbDataCallBack(Object channel, byte[] buf)
    {

        GlnkAvDecData dataChannel = (GlnkAvDecData) ((WeakReference) channel)
                .get();
        if (dataChannel == null)
        {
            LogMgr.printf_E(TAG, "dataChannel is null,error");
            return;
        }

        dataChannel.copyRgbData(buf);

        if (dataChannel.mEventHandler != null)
        {
            Message msg = dataChannel.mEventHandler.obtainMessage(
                    GlnkAvDecData.HANDLER_RGB, 0, 0, null);
            dataChannel.mEventHandler.sendMessage(msg);
        }

        return;
    }

    /**
     * Size changes bypass the buffers and go straight to the handler as arg1 width and arg2
     * height.
     */
    private static void onVideoSizeCallBack(Object glnkRef, int w, int h)
    {

        GlnkAvDecData glnkAvDecData = (GlnkAvDecData) ((WeakReference) glnkRef)
                .get();
        if (glnkAvDecData == null)
        {
            LogMgr.printf_E(TAG, "glnkAvDecData is null,error");
            return;
        }

        if (glnkAvDecData.mEventHandler != null)
        {
            Message msg = glnkAvDecData.mEventHandler.obtainMessage(
                    GlnkAvDecData.HANDLER_VIDEOSIZE, w, h, null);
            glnkAvDecData.mEventHandler.sendMessage(msg);
        }
        return;
    }

    private static void onYuvDataCallBack(Object channel, byte[] yDataBuff,
            byte[] uDataBuff, byte[] vDataBuff)
    {

        GlnkAvDecData glnkAvDecData = (GlnkAvDecData) ((WeakReference) channel)
                .get();
        if (glnkAvDecData == null)
        {
            LogMgr.printf_E(TAG, "glnkAvDecData is null,error");
            return;
        }

        glnkAvDecData.copyYuvDataBuff(yDataBuff, uDataBuff, vDataBuff);

        if (glnkAvDecData.mEventHandler != null)
        {
            Message msg = glnkAvDecData.mEventHandler.obtainMessage(
                    GlnkAvDecData.HANDLER_YUV, 0, 0, null);
            glnkAvDecData.mEventHandler.sendMessage(msg);
        }

        return;
    }

    /**
     * Copies the three planes into the member buffers, and any empty plane skips the whole frame.
     * All three arrays are reallocated together, and only the Y length decides when that happens.
     */
    public void copyYuvDataBuff(byte[] yDataBuff, byte[] uDataBuff,
            byte[] vDataBuff)
    {

        int yLength = yDataBuff.length;

        int uLength = uDataBuff.length;

        int vLength = vDataBuff.length;

        if (yLength < 1 || uLength < 1 || vLength < 1)
        {
            return;
        }

        if (!tryBeginDecDataOp())
        {
            LogMgr.printf_E(TAG, "yuv buff is callbacking,cannot write");
            return;
        }

        if (mYDataBuff == null || mYDataBuff.length != yLength)
        {
            mYDataBuff = null;
            mUDataBuff = null;
            mVDataBuff = null;

            mYDataBuff = new byte[yLength];
            mUDataBuff = new byte[uLength];
            mVDataBuff = new byte[vLength];
        }

        System.arraycopy(yDataBuff, 0, mYDataBuff, 0, yLength);
        System.arraycopy(uDataBuff, 0, mUDataBuff, 0, uLength);
        System.arraycopy(vDataBuff, 0, mVDataBuff, 0, vLength);

        endDecDataOp();

        return;
    }

    private final native void native_release();

    private final native void native_setup(Object GlnkAvDecData);

    public long getChannelContext()
    {

        return mNativeContext;
    }

    /**
     * Releases the native side first and then drops the buffers. A queued YUV or RGB message that
     * still gets through then finds null buffers and logs instead of calling the listener.
     */
    public void release()
    {

        native_release();

        mYDataBuff = null;
        mUDataBuff = null;
        mVDataBuff = null;
        mRgbBuff = null;

        return;
    }

    /**
     * Writes the Y, U and V planes in that order through FileOperater, each to the same fixed path
     * on external storage. The FileOperater is created on first use.
     */
    public void saveYuvBuff(byte[] yBuff, byte[] uBuff, byte[] vBuff)
    {

        if (mFileOperater == null)
            mFileOperater = new FileOperater();

        mFileOperater.writeData(yBuff, "/mnt/sdcard/Download/test_inter_yuv");

        mFileOperater.writeData(uBuff, "/mnt/sdcard/Download/test_inter_yuv");

        mFileOperater.writeData(vBuff, "/mnt/sdcard/Download/test_inter_yuv");

        return;
    }

    /**
     * Until a listener is set, the handler logs and drops each message it receives.
     */
    public void setGlnkServiceListener(GlnkAvDecDataListener listener)
    {

        mListener = listener;

        return;
    }

    private static class EventHandler extends Handler
    {

        private GlnkAvDecData glnkAvDecData = null;

        public EventHandler(GlnkAvDecData avDecData, Looper looper)
        {

            super(looper);

            glnkAvDecData = avDecData;

            return;
        }

        @Override
        public void handleMessage(Message msg)
        {

            // Checked for every message: with no native context the message is dropped silently,
            // and with no listener it is logged and dropped.
            if (glnkAvDecData.mNativeContext == 0L)
            {
                return;
            }

            if (glnkAvDecData.mListener == null)
            {
                LogMgr.printf_E(TAG, "mDataChannelListener is null,error");
                return;
            }

            switch (msg.what)
            {
                case GlnkAvDecData.HANDLER_YUV:
                    glnkAvDecData.callBackYuv();
                    break;

                case GlnkAvDecData.HANDLER_RGB:
                    glnkAvDecData.callBackRgb();
                    break;

                case GlnkAvDecData.HANDLER_VIDEOSIZE:
                    int w = msg.arg1;
                    int h = msg.arg2;

                    glnkAvDecData.mListener.onVideoSizeCallBack(w, h);
                    break;

                default:
                    LogMgr.printf_E(TAG, "unknow msg what = " + msg.what);
                    break;
            }

            return;
        }
    };
}
