/*
 * Wraps a native download session: the constructor binds an event handler to a looper and gives
 * native code a weak reference to this object, doTask and start pass the request down as byte
 * arrays, and native code reports back through the three static callbacks. The file-length and end
 * callbacks are posted to the handler, so they reach the listener on the looper thread. File data
 * goes straight to the listener on whatever thread native code calls from. release tears down the
 * native side and detaches the handler, after which new length and end callbacks are dropped.
 */
package glnk.cloud;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import glnk.util.LogMgr;

import java.lang.ref.WeakReference;

public class GlnkCloudDownLoadFile
{
    /**
     * Read by handleMessage and getChannelContext; nothing in this class writes it, and while it
     * stays zero every queued event is discarded.
     */
    private long mNativeContext = 0;
    private long mNativeListenContext = 0;
    private static String TAG = "GlnkCloudDownFile-java";

    private EventHandler mEventHandler = null;

    private GlnkCloudDownFileListener mGlnkCloudDownFileListener = null;

    /*****************constract function*****************/

    public GlnkCloudDownLoadFile()
    {
        // Prefer the constructing thread's looper so listener callbacks run there; a worker thread
        // without a looper falls back to the main thread.
        Looper looper;
        if ((looper = Looper.myLooper()) != null) {
            mEventHandler = new EventHandler(this, looper);
        } else if ((looper = Looper.getMainLooper()) != null) {
            mEventHandler = new EventHandler(this, looper);
        } else {
            mEventHandler = null;
        }

        // Because only a weak reference is handed over, this object can still be collected, and
        // the static callbacks then get null, log it and return.
        native_setup(new WeakReference<GlnkCloudDownLoadFile>(this)); //保存当前对象（native层用他找回本对象）
    }

    public void release()
    {
        native_release();
        // Clearing the handler makes later length and end callbacks return without posting;
        // messages already queued still reach handleMessage.
        mEventHandler = null;
    }

    /*
     * 设置GlnkCloudDownFileListener
     * */
    public void setListener(GlnkCloudDownFileListener glnkCloudDownFileListener)
    {
        mGlnkCloudDownFileListener = glnkCloudDownFileListener;
    }

    /*****************native function*****************/
    /*
     * 设置下载任务
     * */
    public int doTask(String filePath,String cmdParam)
    {
        // String.getBytes uses the platform default charset, which is UTF-8 on Android; a null
        // argument throws NullPointerException before native code is reached.
        return native_doTask(filePath.getBytes(),cmdParam.getBytes());
    }

    /*
     * 开始下载
     * */
    public int start()
    {
        return native_start();
    }

    /*****************get function*****************/
    /*
     * 获取native上下文
     * */
    public long getChannelContext()
    {
        return mNativeContext;
    }

    /*****************native function defination*****************/
    private final native void native_setup(Object libuGlnkCloudDownLoadFile_this);
    private final native void native_release();
    private final native int native_doTask(byte[] filePath,byte[] cmdParam);
    private final native int native_start();

    /**************call back from native*******************/
    private static void onFileLenCallBack(Object glnkCloudLocalPlayer_ref, int fileLen)
    {
        GlnkCloudDownLoadFile glnkCloudDownFile = ((GlnkCloudDownLoadFile) ((WeakReference) glnkCloudLocalPlayer_ref).get());
        if (glnkCloudDownFile == null) {
            LogMgr.printf_E(TAG, "glnkCloudDownFile is null,error");
            return;
        }

        if (glnkCloudDownFile.mEventHandler != null) {
            // The length travels in arg1 and no obj is attached.
            Message msg = glnkCloudDownFile.mEventHandler.obtainMessage(HANDLER_FILE_LEN, fileLen, 0, null);
            glnkCloudDownFile.mEventHandler.sendMessage(msg);
        }
    }

    private static void onFileDataCallBack(Object glnkCloudLocalPlayer_ref,byte[] data)
    {
        GlnkCloudDownLoadFile glnkCloudDownFile = ((GlnkCloudDownLoadFile) ((WeakReference) glnkCloudLocalPlayer_ref).get());
        if (glnkCloudDownFile == null) {
            LogMgr.printf_E(TAG, "glnkCloudDownFile is null,error");
            return;
        }
        // Data is handed over synchronously on the native caller's thread, unlike the length and
        // end events, so the listener must cope with being called from that thread.
        glnkCloudDownFile.onFileDataCallBack2(data);
    }

    private static void onEndsCallBack(Object glnkCloudLocalPlayer_ref, int result)
    {
        GlnkCloudDownLoadFile glnkCloudDownFile = ((GlnkCloudDownLoadFile) ((WeakReference) glnkCloudLocalPlayer_ref).get());
        if (glnkCloudDownFile == null) {
            LogMgr.printf_E(TAG, "glnkCloudDownFile is null,error");
            return;
        }

        if (glnkCloudDownFile.mEventHandler != null) {
            Message msg = glnkCloudDownFile.mEventHandler.obtainMessage(HANDLER_ONENDS, result, 0, null);
            glnkCloudDownFile.mEventHandler.sendMessage(msg);
        }
    }

    private static class EventHandler extends Handler
    {
        private GlnkCloudDownLoadFile mGlnkCloudDownLoadFile;

        public EventHandler(GlnkCloudDownLoadFile glnkCloudDownLoadFile, Looper looper)
        {
            super(looper);
            mGlnkCloudDownLoadFile = glnkCloudDownLoadFile;
        }

        @Override
        public void handleMessage(Message msg)
        {
            // Both guards run on the looper thread at delivery time, so a listener set after the
            // event was posted still receives it.
            if (mGlnkCloudDownLoadFile.mNativeContext == 0) {
                LogMgr.printf_E(TAG, "mNativeContext is null,error");
                return;
            }

            if (mGlnkCloudDownLoadFile.mGlnkCloudDownFileListener == null) {
                LogMgr.printf_E(TAG, "mGlnkCloudPlayListener is null,error");
                return;
            }

            switch (msg.what){
                case HANDLER_FILE_LEN:{
                    int fileLen = msg.arg1;
                    mGlnkCloudDownLoadFile.mGlnkCloudDownFileListener.onFileLen(fileLen);
                }break;
                case HANDLER_ONENDS:{
                    int result = msg.arg1;
                    mGlnkCloudDownLoadFile.mGlnkCloudDownFileListener.onEnds(result);
                }break;
                default:
                    LogMgr.printf_E(TAG, "unknow msg what = " + msg.what);
                    break;
            }
        }
    }

    public void onFileDataCallBack2(byte[] data){
        if (mGlnkCloudDownFileListener != null) {
            mGlnkCloudDownFileListener.onFileData(data);
        }
    }


    private static final int HANDLER_FILE_LEN = 0;
    private static final int HANDLER_ONENDS = 1;


}
