/*
 * Wraps a native cloud search session: the constructor binds an event handler to a looper and
 * registers a weak reference to this object with native code, and setMetaData and start pass the
 * search parameters down. Native code reports back through one static callback carrying a JSON
 * string. That string is posted to the handler, where its "name" field picks which listener method
 * runs on the looper thread. stop releases the native side and clears both the handler and the
 * listener, so callbacks after it are dropped and messages already queued find no listener.
 */
package glnk.cloud;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import glnk.util.LogMgr;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class GlnkCloudSearch{
    private long mNativeContext = 0;
    private long mNativeListenContext = 0;
    private static String TAG = "GlnkCloudSearch-java";

    public static int CLOUD_CONFIG_TYPE_IFRAME = 0x01;
    public static int CLOUD_CONFIG_TYPE_ALARM = 0x02;
    public static int CLOUD_CONFIG_TYPE_THUMBNAIL = 0x03;
    public static int CLOUD_CONFIG_TYPE_ALARM_VIDEO = 0x04;

    private EventHandler mEventHandler = null;

    private GlnkCloudSearchListener mGlnkCloudSearchListener = null;

    /*****************constract function*****************/

    public GlnkCloudSearch()
    {
        // Callbacks run on the constructing thread's looper when it has one, otherwise on the main
        // looper.
        Looper looper;
        if ((looper = Looper.myLooper()) != null) {
            mEventHandler = new EventHandler(this, looper);
        } else if ((looper = Looper.getMainLooper()) != null) {
            mEventHandler = new EventHandler(this, looper);
        } else {
            mEventHandler = null;
        }

        native_setup(new WeakReference<GlnkCloudSearch>(this)); //保存当前对象（native层用他找回本对象）
    }

    public void stop()
    {
        native_release();
        mEventHandler = null;
        // Clearing the listener as well as the handler means messages already in the queue are
        // discarded by handleMessage instead of reaching the caller after stop.
        mGlnkCloudSearchListener = null;
    }

    /*
     * 设置GlnkCloudSearchListener
     * */
    public void setListener(GlnkCloudSearchListener glnkCloudSearchListener)
    {
        mGlnkCloudSearchListener = glnkCloudSearchListener;
    }

    /*****************native function*****************/
    /*
     * 设置搜索参数
     * */
    public int setMetaData(String cloudAddr,int cloudPort,String cmdParam,int dataType)
    {
        // Address and command strings are encoded with the default charset (UTF-8 on Android);
        // port and dataType are passed through unchanged, and the native return code is returned
        // as is.
        return native_setMetaData(cloudAddr.getBytes(),cloudPort,cmdParam.getBytes(),dataType);
    }

    /*
     * 开始搜索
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
    private final native void native_setup(Object libuGlnkCloudClient_this);
    private final native void native_release();
    private final native int native_setMetaData(byte[] cloudAddr,int cloudPort,byte[] cloudCmd,int dataType);
    private final native int native_start();

    /**************call back from native*******************/

    private static void onCmdMsgCallBack(Object glnkCloudLocalPlayer_ref, Object msg)
    {
        // A collected owner yields null from the weak reference, so a late callback is logged and
        // ignored.
        GlnkCloudSearch glnkCloudClient = ((GlnkCloudSearch) ((WeakReference) glnkCloudLocalPlayer_ref).get());
        if (glnkCloudClient == null) {
            LogMgr.printf_E(TAG, "glnkCloudAVStream is null,error");
            return;
        }

        if (glnkCloudClient.mEventHandler != null) {
            // The JSON text travels as the message obj; arg1 and arg2 are unused.
            Message message = glnkCloudClient.mEventHandler.obtainMessage(HANDLER_MSG, 0, 0, msg);
            glnkCloudClient.mEventHandler.sendMessage(message);
        }
    }

    private static class EventHandler extends Handler{
        private GlnkCloudSearch mGlnkCloudSearch;

        public EventHandler(GlnkCloudSearch glnkCloudSearch, Looper looper)
        {
            super(looper);
            mGlnkCloudSearch = glnkCloudSearch;
        }

        @Override
        public void handleMessage(Message msg)
        {
            // Nothing in this class writes mNativeContext; while it is zero every message,
            // including search results, is dropped.
            if (mGlnkCloudSearch.mNativeContext == 0) {
                LogMgr.printf_E(TAG, "mNativeContext is null,error");
                return;
            }

            if (mGlnkCloudSearch.mGlnkCloudSearchListener == null) {
                LogMgr.printf_E(TAG, "mGlnkCloudSearchListener is null,error");
                return;
            }

            switch (msg.what) {
                case HANDLER_MSG: {
                    String jsonInfo = (String) msg.obj;
                    try {
                        // Every branch reads all its fields before calling the listener, so a
                        // missing or mistyped field throws JSONException and no callback fires for
                        // that message. For example {"name":"onCloudPeriodCount","nCount":3} ends
                        // in onCloudPeriodCount(3).
                        JSONObject objCmd = new JSONObject(jsonInfo);
                        String name = objCmd.getString("name");
                        if(name.equals("onSearchDataRate")){
                            int bytePersecond = objCmd.getInt("bytesPersecond");
                            mGlnkCloudSearch.mGlnkCloudSearchListener.onSearchDataRate(bytePersecond);
                        }else if(name.equals("onCloudPeriodCount")){
                            int nCount = objCmd.getInt("nCount");
                            mGlnkCloudSearch.mGlnkCloudSearchListener.onCloudPeriodCount(nCount);
                        }else if(name.equals("onCloudPeriodTime")){
                            int nBegHour = objCmd.getInt("nBegHour");
                            int nBegMin = objCmd.getInt("nBegMin");
                            int nBegSec = objCmd.getInt("nBegSec");

                            int nEndHour = objCmd.getInt("nEndHour");
                            int nEndMin = objCmd.getInt("nEndMin");
                            int nEndSec = objCmd.getInt("nEndSec");
                            mGlnkCloudSearch.mGlnkCloudSearchListener.onCloudPeriodTime(nBegHour,nBegMin,nBegSec,
                                    nEndHour,nEndMin,nEndSec);
                        }else if(name.equals("onCloudPushInfo")){
                            // An alarm entry carries only a start time, plus the alarm type, both
                            // channel numbers and the picture name.
                            int nBegHour = objCmd.getInt("nBegHour");
                            int nBegMin = objCmd.getInt("nBegMin");
                            int nBegSec = objCmd.getInt("nBegSec");

                            int nAlarmType = objCmd.getInt("nAlarmType");
                            int nChannelNo = objCmd.getInt("nChannelNo");
                            int nVirChannelNo = objCmd.getInt("nVirChannelNo");

                            String pAlarmPicName = objCmd.getString("pAlarmPicName");
                            mGlnkCloudSearch.mGlnkCloudSearchListener.onCloudPushInfo(nBegHour,nBegMin,nBegSec,
                                    nAlarmType,nChannelNo,nVirChannelNo,pAlarmPicName);
                        }else if(name.equals("onSearchEnds")){
                            int result = objCmd.getInt("result");
                            mGlnkCloudSearch.mGlnkCloudSearchListener.onSearchEnds(result);
                        }
                        else if(name.equals("onDataRate")){
                            // onDataRate and onEnds are accepted as alternative names and map to
                            // the same listener methods as onSearchDataRate and onSearchEnds.
                            int bytePersecond = objCmd.getInt("bytesPersecond");
                            mGlnkCloudSearch.mGlnkCloudSearchListener.onSearchDataRate(bytePersecond);
                        }else if(name.equals("onEnds")){
                            int result = objCmd.getInt("result");
                            mGlnkCloudSearch.mGlnkCloudSearchListener.onSearchEnds(result);
                        }else{
                            // An unrecognised name is only logged, so a new event from native code
                            // needs a new branch here.
                            LogMgr.printf_E(TAG, "unknow name = " + name);
                        }
                    } catch (JSONException e) {
                        // The raw JSON is logged so the rejected payload can be inspected.
                        e.printStackTrace();
                        LogMgr.printf_E(TAG, "err json = " + jsonInfo);
                    }
                }
                break;
                default:
                    LogMgr.printf_E(TAG, "unknow msg what = " + msg.what);
                    break;
            }
        }
    }

    private static final int HANDLER_MSG = 0;

}
