/*
 * Plays cloud video by linking a GlnkCloudAVStream with a native player, a GlnkAViewRender for
 * display and, optionally, a GlnkAvDecData for raw frame callbacks. Each setter passes native
 * contexts down: first the render or decode-data context, then the stream context. start starts
 * the stream before the native player. release stops the stream, frees the native player and then
 * releases the render and decode-data objects. Playback, seek, tracking and recording calls are
 * forwarded to the stream.
 */
package glnk.media;

import android.graphics.Bitmap;

import glnk.cloud.GlnkCloudAVStream;
import glnk.cloud.GlnkCloudPlayListener;
import glnk.cloud.GlnkCloudSearchListener;
import glnk.util.LogMgr;

import java.lang.ref.WeakReference;

public class GlnkCloudPlayer
{
    private static String TAG = "GlnkCloudSearchAndPlay";

    private GlnkCloudAVStream mGlnkCloudAVStream = null;

    private GlnkAViewRender mGlnkAViewRender = null;

    private long mNativeContext = 0L;

    private GlnkAvDecData mGlnkAvDecData = null;

    public GlnkCloudPlayer()
    {
        mGlnkCloudAVStream = new GlnkCloudAVStream();
        native_setup(new WeakReference<GlnkCloudPlayer>(this));

        return;
    }

    private final native int native_getCurTimestamp();

    private final native void native_release();

    private final native void native_setCloudAVStream(long avStreamContext);

    private final native void native_setDecDataCallBack(
            long avDecDataContext, int decDataType);

    private final native void native_setViewRender(
            long aViewRendeContext);

    private final native void native_setup(Object GlnkCloudAVStream);

    private final native int native_start();

    public long getChannelContext()
    {

        return mNativeContext;
    }

    /**
     * Returns the native player's current timestamp, or 0 after release, when the stream field has
     * been set to null.
     */
    public int getCurrentPosition()
    {
        int ts = 0;

        if (mGlnkCloudAVStream == null)
        {
            LogMgr.printf_E(TAG, "is release get ts fail");

            return 0;
        }

        ts = native_getCurTimestamp();

        return ts;
    }

    public Bitmap getFrame()
    {

        Bitmap bitmap = null;

        if (mGlnkAViewRender != null)
        {
            bitmap = mGlnkAViewRender.getFrame();
        }

        return bitmap;
    }

    /**
     * Only the first render is kept, and later calls log and return. The render's context goes to
     * native code first, followed by the stream context.
     */
    public void setGlnkAViewRender(GlnkAViewRender render)
    {

        if (mGlnkAViewRender != null)
        {
            LogMgr.printf_E(TAG, "is no null,drop it");
            return;
        }

        mGlnkAViewRender = render;
        native_setViewRender(render.getChannelContext());

        native_setCloudAVStream(mGlnkCloudAVStream.getChannelContext());

        return;
    }

    /**
     * Builds the GlnkAvDecData here, so its handler binds to the calling thread's looper.
     * decDataType takes a value such as GlnkAvDecData.DECDATA_TYPE_YUV. A second call is dropped
     * with a log.
     */
    public void setGlnkAvDecDataListener(GlnkAvDecDataListener listener,
            int decDataType)
    {

        if (mGlnkAvDecData != null)
        {
            LogMgr.printf_E(TAG, "mGlnkAvDecData is no null,drop it");
            return;
        }

        mGlnkAvDecData = new GlnkAvDecData();
        mGlnkAvDecData.setGlnkServiceListener(listener);
        native_setDecDataCallBack(mGlnkAvDecData.getChannelContext(),
                decDataType);

        native_setCloudAVStream(mGlnkCloudAVStream.getChannelContext());
        return;
    }

    /**
     * Starts the stream first, then returns the native player's start result.
     */
    public int start()
    {

        mGlnkCloudAVStream.start();
        return native_start();
    }

    /**
     * Needs a render that has already reported a size; before that its height is -1, and this
     * returns -1. Height is passed before width, so a 1280x720 video calls startRecord(720, 1280,
     * path, debugVer) on the stream.
     */
    public int startRecord(String fitchSavePath, int debugVer)
    {

        if (mGlnkAViewRender == null)
        {
            LogMgr.printf_E(TAG, "GlnkRecord mGlnkAViewRender is null");
            return -1;
        }

        if (mGlnkAViewRender.getVideoHeigth() < 1)
        {
            LogMgr.printf_E(TAG,
                    "GlnkRecord is no video now,can not record");
            return -1;
        }

        return mGlnkCloudAVStream.startRecord(
                mGlnkAViewRender.getVideoHeigth(),
                mGlnkAViewRender.getVideoWidth(), fitchSavePath, debugVer);
    }

    /**
     * The stream is stopped and the native player freed before the render and decode-data objects
     * are released; afterwards all three fields are null.
     */
    public void release()
    {

        mGlnkCloudAVStream.stop();
        mGlnkCloudAVStream = null;

        native_release();

        if (mGlnkAViewRender != null)
        {
            mGlnkAViewRender.release();
            mGlnkAViewRender = null;
        }

        if (mGlnkAvDecData != null)
        {
            mGlnkAvDecData.release();
            mGlnkAvDecData = null;
        }

        return;
    }

    public void pausePlay()
    {

        mGlnkCloudAVStream.pausePlay();

        return;
    }

    public void resumePlay()
    {

        mGlnkCloudAVStream.resumePlay();

        return;
    }

    public int seekTo(int snId, int startTime, int endTime)
    {

        return mGlnkCloudAVStream.seekTo(snId, startTime, endTime);
    }

    public void setListener(GlnkCloudPlayListener listener,
            GlnkCloudSearchListener searchListener)
    {

        mGlnkCloudAVStream.setListener(listener, searchListener);

        return;
    }

    public int setMetaData(String url, int emViewType, String td)
    {

        return mGlnkCloudAVStream.setMetaData(url, emViewType, td);
    }

    public int setPlayInterval(int snid, int emBizType, int day, int month,
            int year, int sourceType)
    {

        return mGlnkCloudAVStream.setPlayInterval(snid, emBizType, day,
                month, year, sourceType);
    }

    public int startTracking()
    {

        return mGlnkCloudAVStream.startTracking();
    }

    public void stopRecord()
    {

        mGlnkCloudAVStream.stopRecord();

        return;
    }

    public void stopTracking()
    {

        mGlnkCloudAVStream.stopTracking();
    }
}
