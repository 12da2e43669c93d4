/*
 * Plays frame-by-frame animations on an ImageView from a resource array of drawable ids. One
 * shared FrameAnimator holds the current array id and interval: configure overwrites them, and
 * createPlayer reads them at that moment to build a FramePlayer. Each player loops through its
 * frames on a Handler, decoding each frame into one reused mutable bitmap. The loop runs until
 * stop is called or the view has been collected.
 */
package app.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.widget.ImageView;

import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.single.GlnkApplication;

import java.lang.ref.SoftReference;

public class FrameAnimator {

    private int frameArrayId;

    public int intervalMs;

    private static FrameAnimator instance;

    private Context context;

    /**
     * Reads every typed-array entry as a resource id, with 0 for entries that are not resources,
     * then recycles the array as TypedArray requires.
     */
    private int[] loadFrameIds(int res) {
        TypedArray ta = context.getResources().obtainTypedArray(res);
        int n = ta.length();
        int[] frameIds = new int[ta.length()];
        for (int i = 0; i < n; ++i) {
            frameIds[i] = ta.getResourceId(i, 0);
        }
        ta.recycle();
        return frameIds;
    }

    public interface AnimationListener{
        void onComplete();
    }

    /**
     * Lazily creates the single shared instance and always overwrites its settings. Players
     * created earlier keep their own ids and delay, while later ones take the new values.
     */
    public static FrameAnimator configure(int arrayId, int intervalMs){
        if(instance == null){
            instance = new FrameAnimator();
        }
        instance.setFrameConfig(arrayId, intervalMs);
        return instance;
    }

    public void setFrameConfig(int arrayId, int intervalMs) {
        this.frameArrayId = arrayId;
        this.intervalMs = intervalMs;
    }

    public FrameAnimator() {
        frameArrayId = R.array.wifi_animation;
        intervalMs = 500;
        context = GlnkApplication.getInstance();
    }

    public FramePlayer createPlayer(ImageView imageView){
        return new FramePlayer(imageView, loadFrameIds(this.frameArrayId), intervalMs);
    }

    public class FramePlayer {

        private int[] frameIds;

        private int frameIndex;

        private int delayMs;

        private SoftReference<ImageView> viewRef;

        private boolean running;

        private boolean posted;

        /**
         * Created without a Looper argument, so frames run on the thread that constructed the
         * player.
         */
        private Handler handler = new Handler();

        private BitmapFactory.Options opt;

        private Bitmap bitmap = null;

        private AnimationListener listener;

        /**
         * frameIds must be non-empty, and its first frame must load as a BitmapDrawable because of
         * the cast below. A blank bitmap with that frame's size and config becomes the target for
         * every later decode.
         */
        public FramePlayer(ImageView view, int[] frameIds, int delayMs){
            this.frameIds = frameIds;
            this.frameIndex = -1;
            this.viewRef = new SoftReference<>(view);
            this.running = false;
            this.posted = false;
            this.delayMs = delayMs;
            view.setImageResource(frameIds[0]);
            Bitmap bmp = ((BitmapDrawable)view.getDrawable()).getBitmap();
            bitmap = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), bmp.getConfig());
            opt = new BitmapFactory.Options();
            opt.inBitmap = bitmap;
            opt.inMutable = true;
            opt.inSampleSize = 1;
        }

        /**
         * frameIndex starts at -1, so with three frames the ticks show 0, 1, 2, 0 and so on.
         */
        private int getNextFrameId(){
            frameIndex++;
            if(frameIndex >= frameIds.length){
                frameIndex = 0;
            }
            return frameIds[frameIndex];
        }

        public synchronized void start(){
            running = true;
            // A tick chain is already queued, so setting running is enough to keep it going; a
            // stop followed by start therefore does not queue a second chain.
            if(posted){
                return;
            }
            final Runnable frameSwitcher = new Runnable() {
                @Override
                public void run() {
                    ImageView view = viewRef.get();
                    // The chain ends on the first tick after stop, or after the view is collected.
                    // Clearing posted lets a later start queue a new chain.
                    if(!running || view == null){
                        posted = false;
                        if(listener != null) listener.onComplete();
                        return;
                    }else{
                        posted = true;
                    }
                    // The next tick is queued before this frame is decoded, so the interval is
                    // counted from the start of each tick.
                    handler.postDelayed(this, delayMs);
                    if(view.isShown()){
                        int id = getNextFrameId();
                        if(bitmap != null){
                            Bitmap tempBitmap = null;
                            try{
                                // inBitmap makes the decoder write into the reused bitmap. When
                                // that yields null, the frame is set by id instead and reuse is
                                // dropped for all later frames.
                                tempBitmap = BitmapFactory.decodeResource(view.getResources(), id, opt);
                            }catch(Exception e){
                                e.printStackTrace();
                            }
                            if(tempBitmap != null){
                                view.setImageBitmap(tempBitmap);
                            }else{
                                view.setImageResource(id);
                                bitmap.recycle();
                                bitmap = null;
                            }
                        }else{
                            view.setImageResource(id);
                        }
                    }
                }
            };
            handler.post(frameSwitcher);
        }

        public synchronized void stop(){
            this.running = false;
        }
    }
}
