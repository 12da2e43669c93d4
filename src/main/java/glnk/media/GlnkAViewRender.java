/*
 * Draws decoded video frames, held in a bitmap, onto a view canvas and reports video size changes.
 * Native code reaches this object through static callbacks that it gets as a weak reference in
 * native_setup. prepareBitmap allocates the RGB_565 frame bitmap, postRender asks the view to
 * redraw, releaseBitmap recycles bitmaps, and postEventFromNative queues size messages on a
 * Handler. onRender draws mCanvasBitmap under the native render lock through the current matrix,
 * and getFrame builds a bitmap from it. When mNativeContext is 0, the size callbacks, the redraw
 * callback and the handler drop their work.
 */
package glnk.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import glnk.util.LogMgr;

import java.lang.ref.WeakReference;

public class GlnkAViewRender
{

    private static String TAG = "GlnkAViewRender";

    /**
     * Handle for the native side; this class only reads it. Zero means no live native context:
     * postEventFromNative, postRender and the size handler stop when they see 0, while
     * prepareBitmap and releaseBitmap do not check it.
     */
    private long mNativeContext = 0L;

    private Canvas mCanvas = null;

    private Matrix mMatrix = null;

    private Paint mPaint = null;

    private AView mView = null;

    private PorterDuffXfermode mClearMode = null;

    private PorterDuffXfermode mDstoverMode = null;

    private PaintFlagsDrawFilter mPaintFilter = null;

    /**
     * Frame bitmap shared by the native callbacks and onRender. Only onPrepareBitmap replaces it,
     * and it recycles the old bitmap first.
     */
    private Bitmap mCanvasBitmap = null;

    private EventHandler mEventHandler = null;

    /**
     * Both sizes stay -1 until the handler receives a size message. GlnkCloudPlayer.startRecord
     * treats a height below 1 as no video yet.
     */
    private int mVideoHeight = -1;

    private int mVideoWidth = -1;

    private OnVideoSizeChangedListener mOnVideoSizeChangedListener = null;

    public GlnkAViewRender(Context context, AView view)
    {

        // The handler binds to the constructing thread's looper, or to the main looper when that
        // thread has none, so size events and listener calls run on that thread.
        Looper looper;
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
        // Passing a WeakReference means the native side does not hold this object strongly. Each
        // static callback unwraps it and returns early if it has been collected.
        native_setup(new WeakReference<GlnkAViewRender>(this));

        mView = view;
        mMatrix = new Matrix();
        mPaint = new Paint();
        mClearMode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
        mDstoverMode = new PorterDuffXfermode(PorterDuff.Mode.DST_OVER);
        // The filter clears no flags and turns on anti-aliasing and bitmap filtering for draws on
        // the canvas it is set on.
        mPaintFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
                | Paint.FILTER_BITMAP_FLAG);
        if (mView != null)
        {
            // A null view is allowed: the link is skipped, and postRender then has nothing to
            // invalidate.
            mView.setAViewRender(this);
        }
        mPaint.setAntiAlias(true);

        mMatrix.reset();

        return;
    }

    /**
     * Called from native code through prepareBitmap. It creates an RGB_565 bitmap at 2 bytes per
     * pixel, so 640x480 takes 614400 bytes, recycles the previous frame bitmap and stores the new
     * one. A width or height below 1 returns null and leaves the old bitmap in place.
     */
    private Bitmap onPrepareBitmap(int width, int height)
    {

        Bitmap bitmap;

        if (width < 1 || height < 1)
        {
            LogMgr.printf_E(TAG, "onPrepareBitmap fail,w = " + width
                    + ",h =" + height);
            return null;
        }

        bitmap = Bitmap.createBitmap(width, height,
                Bitmap.Config.RGB_565);
        if (bitmap == null)
        {
            LogMgr.printf_E(TAG, "createBitmap fail");
            return null;
        }

        // If recycling throws, the new bitmap is not stored, null is returned and mCanvasBitmap
        // keeps its previous value.
        try
        {
            onReleaseBitmap(mCanvasBitmap);

            mCanvasBitmap = bitmap;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            bitmap = null;
        }

        return bitmap;
    }

    private final native int nativeLockRender();

    private final native void nativeUnlockRender();

    /**
     * Queues a message built from the native arguments on the handler. The handler reads arg1 as
     * width and arg2 as height whatever the what value is.
     */
    private static void postEventFromNative(Object glnkRefObject,
            int what, int arg1, int arg2, Object obj)
    {

        GlnkAViewRender render = (GlnkAViewRender) ((WeakReference) glnkRefObject)
                .get();
        if (render == null)
        {
            return;
        }

        if (render.mNativeContext == 0L)
        {
            return;
        }

        if (render.mEventHandler != null)
        {
            Message msg = render.mEventHandler.obtainMessage(what,
                    arg1, arg2, obj);
            render.mEventHandler.sendMessage(msg);
        }

        return;
    }

    /**
     * The bitmap argument is not used, since the frame already sits in mCanvasBitmap. This only
     * schedules a redraw through postInvalidate, which may be called off the UI thread.
     */
    private static void postRender(Object glnkRefObject, Bitmap bitmap)
    {

        GlnkAViewRender render = (GlnkAViewRender) ((WeakReference) glnkRefObject)
                .get();
        if (render == null)
        {
            return;
        }

        if (render.mNativeContext == 0L)
        {
            return;
        }

        if (render.mView != null)
        {
            render.mView.postInvalidate();
        }

        return;
    }

    private static Bitmap prepareBitmap(Object glnkRefObject, int width,
            int height)
    {

        GlnkAViewRender render = (GlnkAViewRender) ((WeakReference) glnkRefObject)
                .get();
        if (render == null)
        {
            return null;
        }

        return render.onPrepareBitmap(width, height);
    }

    private final native void native_release();

    private final native void native_setup(Object glnkRefObject);

    private final native int native_getVideoWidth();

    private final native int native_getVideoHeight();

    private static void releaseBitmap(Object glnkRefObject,
            Bitmap bitmap)
    {

        GlnkAViewRender render = (GlnkAViewRender) ((WeakReference) glnkRefObject)
                .get();
        if (render == null)
        {
            return;
        }

        render.onReleaseBitmap(bitmap);

        return;
    }

    private void onReleaseBitmap(Bitmap bitmap)
    {

        if (bitmap != null)
        {
            bitmap.recycle();
        }

        return;
    }

    public long getChannelContext()
    {

        return mNativeContext;
    }

    /**
     * Builds a bitmap from the current frame with Bitmap.createBitmap. It returns null when no
     * frame exists yet or when creation throws.
     */
    public Bitmap getFrame()
    {

        Bitmap bitmap = null;

        if (mCanvasBitmap == null)
        {
            return null;
        }

        try
        {
            bitmap = Bitmap.createBitmap(mCanvasBitmap);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            bitmap = null;
        }

        return bitmap;
    }

    public Matrix getMatrix()
    {

        return mMatrix;
    }

    /**
     * Height last stored by the size handler, or -1 before any report.
     */
    public int getVideoHeigth()
    {

        return mVideoHeight;
    }

    public int getVideoWidth()
    {

        return mVideoWidth;
    }

    /**
     * Installs the given matrix and returns the one it replaced, so a caller can restore it later
     * with setMatrix.
     */
    public Matrix matrixChangeTo(Matrix matrix)
    {

        Matrix backMatrix = null;

        backMatrix = getMatrix();

        setMatrix(matrix);

        return backMatrix;
    }

    /**
     * Takes the native render lock first, and a negative result skips the whole draw, including
     * the clear. Otherwise the canvas is wiped with a CLEAR-mode paint and the frame is drawn
     * through the current matrix.
     */
    protected void onRender(Canvas canvas)
    {

        if (nativeLockRender() < 0)
        {
            LogMgr.printf_D(TAG, "nativeLockRender fail");
            return;
        }

        mCanvas = canvas;

        try
        {
            mPaint.setXfermode(mClearMode);
            canvas.drawPaint(mPaint);
            // The paint is left in DST_OVER mode after the clear, while the bitmap draw below
            // passes a null paint.
            mPaint.setXfermode(mDstoverMode);

            canvas.setDrawFilter(mPaintFilter);

            if (mCanvasBitmap != null)
            {
                canvas.drawBitmap(mCanvasBitmap, getMatrix(), null);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            // Unlock runs in finally, so the lock is released even if a draw call throws.
            nativeUnlockRender();
        }

        return;
    }

    public void release()
    {

        native_release();

        return;
    }

    public void setMatrix(Matrix matrix)
    {

        mMatrix = matrix;

        return;
    }

    public void setOnVideoSizeChangedListener(
            OnVideoSizeChangedListener listener)
    {

        mOnVideoSizeChangedListener = listener;

        return;
    }

    /**
     * Treats every message as a size change. For arg1 1280 and arg2 720 it stores width 1280 and
     * height 720, then calls the listener with (1280, 720).
     */
    private class EventHandler extends Handler
    {

        private GlnkAViewRender mGlnkAViewRender = null;

        public EventHandler(GlnkAViewRender render, Looper looper)
        {

            super(looper);

            mGlnkAViewRender = render;

            return;
        }

        @Override
        public void handleMessage(Message msg)
        {

            if (mGlnkAViewRender.mNativeContext == 0L)
            {
                LogMgr.printf_E(TAG,
                        "AViewRenderer went away with unhandled events");
                return;
            }

            int videoWidth = msg.arg1;
            int videoHeight = msg.arg2;

            mGlnkAViewRender.mVideoHeight = videoHeight;
            mGlnkAViewRender.mVideoWidth = videoWidth;

            if (mGlnkAViewRender.mOnVideoSizeChangedListener != null)
            {
                mGlnkAViewRender.mOnVideoSizeChangedListener
                        .onVideoSizeChanged(videoWidth, videoHeight);
            }

            return;
        }
    };
}
