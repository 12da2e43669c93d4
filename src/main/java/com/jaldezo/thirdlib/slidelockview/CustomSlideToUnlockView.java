/*
 * A slide-to-unlock control: the user drags an image to the right across a track while the hint
 * text fades, and on release the image animates either to the far end, which counts as an unlock,
 * or back to its resting margins, which counts as a reset. The touch listener moves the image by
 * changing its left margin. On release it starts a background thread that steps the margin and
 * posts each step to SlideHandler. The handler applies each step on its own looper thread and, on
 * the final message, swaps the image and calls the SlideListener. The field locked is shared
 * between the listener, the handler and the public setters, and decides whether a new drag may
 * begin.
 */
package com.jaldezo.thirdlib.slidelockview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaldezo.thirdlib.R;

import app.util.DisplayUtils;

import java.io.File;
import java.lang.ref.WeakReference;

public class CustomSlideToUnlockView extends RelativeLayout {

    protected Context context;

    private ImageView slideImageView;
    private TextView hintView;
    private RelativeLayout rootLayout;
    /**
     * Created in initViews. Background animation threads post margin updates here rather than
     * touching views directly.
     */
    SlideHandler handler;
    /**
     * Resting margins of the slide image, copied from its inflated layout params in initViews. The
     * back animation, its final snap and reset() all return the image to these values.
     */
    private Margins margins;

    private int touchDownX; // 落点
    private int lastRawX; // 最后的点
    /**
     * Equals the current raw X minus the touch-down raw X, so it is positive only while the finger
     * is right of where it went down. resetSlide, completeUnlock and reset set it back to 0.
     */
    private int slidDistance; // 滑动距离

    private int slideImageWidth; // 滑块宽度
    private int slideImageHeight; // 滑块高度
    private int slideImageResId; // 滑块图片id
    private int slideImageResIdAfter; // 滑块移动到尽头图片id
    private int viewBackgroundResId; // view背景id
    private String textHint; // 提示文本
    private int textSize; // 提示文本大小
    private int textColor; // 提示文本颜色

    /**
     * While true, ACTION_DOWN and ACTION_MOVE return false, so no new drag can start. It is set on
     * release while an animation runs, by completeUnlock and by setLockEnable(false).
     */
    private boolean locked;

    /**
     * Recomputed on every touch event as view width times slideThreshold, so this starting value
     * is replaced before any release is judged.
     */
    private static int unlockDistance = 600;
    /**
     * Static, so each constructor overwrites it with its own attribute value (default 0.5).
     */
    private static float slideThreshold = 0.5f;
    private SlideListener callback;

    /**
     * When false, the touch listener consumes every event without moving the slider.
     */
    private boolean slideEnabled;

    public CustomSlideToUnlockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // 获取自定义属性，并且运用到控件上
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.SlideToUnlockView);
        // Must run before initViews, which sizes the image and styles the hint from the values
        // read here.
        readStyleAttributes(typedArray);

        initViews();
    }

    /**
     * Runs from SlideHandler once the back animation has posted its final message; it clears
     * locked so the next drag can start.
     */
    private void resetSlide() {
        locked = false;
        slidDistance = 0;
        if (callback != null) {
            callback.onReset(CustomSlideToUnlockView.this);
        }
    }

    /**
     * Runs after the end animation finishes. Unlike resetSlide it leaves locked true, so the
     * slider stays at the end until reset() or setLockEnable(true).
     */
    private void completeUnlock() {
        locked = true;
        slidDistance = 0;
        if (callback != null) {
            callback.onUnlock(CustomSlideToUnlockView.this);
        }
    }

    /**
     * 渐变提示
     * @param distance 滑动距离
     */
    private void updateHintAlpha(int distance) {
        // Alpha falls linearly to 0 at the unlock distance. For example, a 1000 px wide view with
        // threshold 0.5 gives unlockDistance 500; a 200 px slide gives alpha 1 - 200/500 = 0.6,
        // and 500 px or more gives 0.
        if (Math.abs(distance) >= Math.abs(unlockDistance)) {
            hintView.setAlpha(0);
        } else {
            hintView.setAlpha(1 - (Math.abs(distance) * 1.0f / Math.abs(unlockDistance)));
        }
    }

    private void showAfterImage() {
        // Attribute ids default to -1 when unset, so the > 0 check leaves the current image
        // unchanged in that case.
        if (slideImageResIdAfter > 0) {
            slideImageView.setImageResource(slideImageResIdAfter);
        }
    }

    private void showDefaultImage() {
        if (slideImageResId > 0) {
            slideImageView.setImageResource(slideImageResId);
        }
    }

    /**
     * Runs on a new thread, stepping the left margin down by 3 px every 2 ms toward the resting
     * left margin. Each step is posted to the handler as message 4097, and a final 4099 message
     * then snaps the image back and resets state.
     */
    private void animateBackToStart(final View imgView) {

        final ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) imgView.getLayoutParams();
        final int desLeft = margins.left;

        new Thread(new Runnable() {//  由线程来控制间隔  
            @Override
            public void run() {
                int curLeft = layoutParams.leftMargin;//当前导航控件的左间距
                int curRight = layoutParams.rightMargin;//当前导航控件的右间距
                log("CustomSlideToUnlockView", "threadToLeft, params1.leftMargin：" + curLeft);
                log("CustomSlideToUnlockView", "threadToLeft, params1.rightMargin："+ curRight);
                try {
                    // The last step can overshoot by up to 2 px. For example, going from 301 to a
                    // resting margin of 0 steps 301, 298, … 1, -2, then stops. The 4099 message
                    // that follows corrects this.
                    while (curLeft > desLeft) {
                        curLeft -= 3;
                        Message message = handler.obtainMessage(4097);
                        Margins margins = new Margins();
                        margins.left = curLeft;
                        margins.right = CustomSlideToUnlockView.this.margins.right;
                        margins.top = CustomSlideToUnlockView.this.margins.top;
                        margins.bottom = CustomSlideToUnlockView.this.margins.bottom;
                        message.obj = margins;
                        handler.sendMessage(message);
                        Thread.sleep(2);
                    }

                    // The loop-local Margins is out of scope here, so this is the view's margins
                    // field: the exact resting position.
                    Message message = handler.obtainMessage(4099);
                    message.obj = margins;
                    handler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Mirror of animateToEnd's counterpart: it steps the left margin up by 3 px every 2 ms until
     * it reaches the end position, then posts message 4098, which marks the unlock.
     */
    private void animateToEnd(final View imgView) {

        final ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) imgView.getLayoutParams();
        // The end position puts the image against the right edge, less the right margin. For
        // example, a 600 px root, a 100 px image and a 20 px right margin give 480.
        final int desLeft = rootLayout.getWidth() - slideImageWidth - margins.right;

        new Thread(new Runnable() {//  由线程来控制间隔  
            @Override
            public void run() {
                int curLeft = layoutParams.leftMargin;//当前导航控件的左间距
                int curRight = layoutParams.rightMargin;//当前导航控件的右间距
                log("CustomSlideToUnlockView", "threadToLeft, params1.leftMargin：" + curLeft);
                log("CustomSlideToUnlockView", "threadToLeft, params1.rightMargin："+ curRight);
                try {
                    while (curLeft < desLeft) {
                        curLeft += 3;
                        Message message = handler.obtainMessage(4097);
                        Margins margins = new Margins();
                        margins.left = curLeft;
                        margins.right = CustomSlideToUnlockView.this.margins.right;
                        margins.top = CustomSlideToUnlockView.this.margins.top;
                        margins.bottom = CustomSlideToUnlockView.this.margins.bottom;
                        message.obj = margins;
                        handler.sendMessage(message);
                        Thread.sleep(2);
                    }
                    // Sends the exact end position, correcting up to 2 px of overshoot from the
                    // last 3 px step.
                    Message message = handler.obtainMessage(4098);
                    Margins margins = new Margins();
                    margins.left = desLeft;
                    margins.right = CustomSlideToUnlockView.this.margins.right;
                    margins.top = CustomSlideToUnlockView.this.margins.top;
                    margins.bottom = CustomSlideToUnlockView.this.margins.bottom;
                    message.obj = margins;
                    handler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 读取自定义属性属性
     */
    private void readStyleAttributes(TypedArray typedArray) {
        // Width and height default to 50 dp, converted to pixels when no attribute is given.
        slideImageWidth = (int) typedArray.getDimension(R.styleable.SlideToUnlockView_slideImageViewWidth, DisplayUtils.dpToPx(getContext(), 50));
        slideImageHeight = (int) typedArray.getDimension(R.styleable.SlideToUnlockView_slideImageViewHeight, DisplayUtils.dpToPx(getContext(), 50));
        slideImageResId = typedArray.getResourceId(R.styleable.SlideToUnlockView_slideImageViewResId, -1);
        slideImageResIdAfter = typedArray.getResourceId(R.styleable.SlideToUnlockView_slideImageViewResIdAfter, -1);
        viewBackgroundResId = typedArray.getResourceId(R.styleable.SlideToUnlockView_viewBackgroundResId, -1);
        textHint = typedArray.getString(R.styleable.SlideToUnlockView_textHint);
        // Read as a plain integer and scaled by DisplayUtils.scaleTextSize, not as a dimension.
        textSize = typedArray.getInteger(R.styleable.SlideToUnlockView_textSize, 7);
        textColor = typedArray.getColor(R.styleable.SlideToUnlockView_textColorResId, getResources().getColor(android.R.color.white));
        slideThreshold = typedArray.getFloat(R.styleable.SlideToUnlockView_slideThreshold, 0.5f);
        typedArray.recycle();
    }

    /**
     * 初始化UI
     */
    protected void initViews() {
        // SlideHandler uses the no-argument Handler constructor, so it is bound to the looper of
        // the thread building the view. All animation steps are applied there.
        slideEnabled = true;
        handler = new SlideHandler(this);
        LayoutInflater.from(context).inflate(R.layout.layout_view_slide_to_unlock,
                this, true);

        rootLayout = (RelativeLayout) findViewById(R.id.rl_root);
        slideImageView = (ImageView) findViewById(R.id.iv_slide);
        hintView = (TextView) findViewById(R.id.tv_hint);

        // The layout must provide RelativeLayout params for iv_slide; the cast fails otherwise.
        RelativeLayout.LayoutParams paramsSlidImage = (RelativeLayout.LayoutParams) slideImageView.getLayoutParams();
        paramsSlidImage.width = slideImageWidth;
        paramsSlidImage.height = slideImageHeight;
        slideImageView.setLayoutParams(paramsSlidImage);

        // Snapshot taken after the width and height are applied but before any drag, so it records
        // the inflated layout's margins.
        margins = new Margins();
        margins.left = paramsSlidImage.leftMargin;
        margins.right = paramsSlidImage.rightMargin;
        margins.top = paramsSlidImage.topMargin;
        margins.bottom = paramsSlidImage.bottomMargin;


        showDefaultImage();
        if (viewBackgroundResId > 0) {
            rootLayout.setBackgroundResource(viewBackgroundResId);
        }

        ViewGroup.MarginLayoutParams paramsHint = (ViewGroup.MarginLayoutParams) hintView.getLayoutParams();
        // The hint's right margin equals the slider width.
        paramsHint.setMargins(0, 0, slideImageWidth, 0);
        hintView.setLayoutParams(paramsHint);

        hintView.setTextSize(DisplayUtils.scaleTextSize(getContext(),textSize));
        hintView.setTextColor(textColor);
        hintView.setText(TextUtils.isEmpty(textHint)? "" : textHint);

        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts" + File.separator + "dax-bold.woff.ttf");
        if(typeface != null) {
            hintView.setTypeface(typeface);
        }

        //触摸监听
        slideImageView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(final View imgView, MotionEvent event) {
                // Returning true here still consumes the gesture, so touches on a disabled slider
                // do nothing and do not reach parent views.
                if(!slideEnabled) {
                    return true;
                }
                // Same end position as animateToEnd; a drag is clamped to it.
                final int endLeft = rootLayout.getWidth() - slideImageWidth - margins.right;
                // Measured against the whole view's width, not the track. For example, a 1000 px
                // wide view with threshold 0.5 requires more than 500 px of slide to unlock.
                unlockDistance = (int) (CustomSlideToUnlockView.this.getWidth() * slideThreshold);
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN://按下
                        // Returning false on ACTION_DOWN means this listener does not take the
                        // gesture, so while locked no drag can start.
                        if (locked) {
                            return false;
                        }

                        if (callback != null) {
                            callback.onSlide(CustomSlideToUnlockView.this, slidDistance);
                        }

                        lastRawX = (int) event.getRawX();
                        touchDownX = (int) event.getRawX();
                        log("CustomSlideToUnlockView", lastRawX + "X,=============================ACTION_DOWN");
                        break;
                    case MotionEvent.ACTION_MOVE://移动
                        if (locked) {
                            return false;
                        }
                        log("CustomSlideToUnlockView", "=============================ACTION_MOVE \n");
                        log("CustomSlideToUnlockView", "event.getRawX()=============================" + event.getRawX());
                        // offsetX is the movement since the last applied event and moves the
                        // margin. slidDistance is the total since touch-down and drives alpha, the
                        // callback and the unlock decision.
                        int offsetX = (int) event.getRawX() - lastRawX;
                        slidDistance = (int) event.getRawX() - touchDownX;
                        log("CustomSlideToUnlockView", "mSlidedDistance=============================" + slidDistance);
                        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) imgView.getLayoutParams();
                        int left = layoutParams.leftMargin;
                        int top = layoutParams.topMargin;
                        int right = layoutParams.rightMargin;
                        int bottom = layoutParams.bottomMargin;
                        log("CustomSlideToUnlockView", "left:" + left + ",top:" + top + ",right:" + right + ",bottom" + bottom);
                        int leftNew = left + offsetX;
                        // Moving left of the touch-down point is ignored. lastRawX is not updated
                        // on this path, so the next accepted offset is measured from the last
                        // point that was applied.
                        if (slidDistance <= 0)
                            return true;
                        // The image can never go past the end position; there is no lower clamp
                        // because slides left of the start return early above.
                        if (leftNew > endLeft) {
                            leftNew = endLeft;
                        }
                        layoutParams.setMargins(leftNew, top, right,
                                bottom);
                        log("CustomSlideToUnlockView", "leftNew:" + leftNew + ",top:" + top + ",right:" + right + ",bottom" + bottom);
                        imgView.setLayoutParams(layoutParams);
                        updateHintAlpha(slidDistance);
                        if (callback != null) {
                            callback.onSlide(CustomSlideToUnlockView.this, slidDistance);
                        }
                        lastRawX = (int) event.getRawX();
                        break;
                    case MotionEvent.ACTION_UP://抬起
                        // ACTION_UP is not checked against locked. Every release therefore starts
                        // one of the two animations, and locks the view until it finishes.
                        locked = true;
                        log("CustomSlideToUnlockView", "MotionEvent.ACTION_UP,之前移动的偏移值：" + DisplayUtils.getOffset(imgView));

                        // The comparison is strict: a slide exactly equal to unlockDistance
                        // animates back.
                        if(slidDistance > unlockDistance) {
                            animateToEnd(imgView);
                        }else {
                            animateBackToStart(imgView);
                        }

                        break;
                    case MotionEvent.ACTION_CANCEL:
                        // 手势被父布局拦截，滑块交回原位
                        locked = true;
                        animateBackToStart(imgView);
                        break;
                }

                return true;
            }
        });
    }

    /**
     * Restores the resting position, default image and full hint alpha directly, without
     * animation. It does not call onReset.
     */
    public void reset() {
        locked = false;
        slidDistance = 0;
        showDefaultImage();
        hintView.setAlpha(1);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) slideImageView.getLayoutParams();
        layoutParams.setMargins(margins.left, margins.top, margins.right, margins.bottom);
        slideImageView.setLayoutParams(layoutParams);
    }

    /**
     * Both ids get the same resource, so the image no longer changes when the slider reaches the
     * end.
     */
    public void setSlideImageResource(int res) {
        this.slideImageResId = res;
        this.slideImageResIdAfter = res;
        slideImageView.setImageResource(res);
    }

    /**
     * Takes a drawable or color resource id, passed to setBackgroundResource.
     */
    public void setViewBackgroundColor(int res) {
        this.viewBackgroundResId = res;
        rootLayout.setBackgroundResource(res);
    }

    /**
     * 日志输出，当前为空实现
     */
    private void log(String tag, String string) {

    }

    public void setCallBack(SlideListener callBack) {
        this.callback = callBack;
    }

    /**
     * 是否可以锁定
     */
    public void setLockEnable(boolean enable) {
        // Inverted: setLockEnable(false) sets locked, which blocks new drags; true clears it.
        locked = !enable;
    }

    /**
     * 是否可以滑动
     */
    public void setSlideEnable(boolean enable) {
        this.slideEnabled = enable;
    }

    /**
     * 设置更新提示语
     */
    public void setTips(String text) {
        hintView.setText(text);
    }

    /**
     * onSlide fires on touch-down with the current distance and after each accepted move. onUnlock
     * and onReset are called from SlideHandler after the matching animation completes.
     */
    public interface SlideListener {
        void onSlide(CustomSlideToUnlockView v, int distance);
        void onReset(CustomSlideToUnlockView v);
        void onUnlock(CustomSlideToUnlockView v);
    }

    /**
     * Holds the view only through a WeakReference, so queued animation messages do not keep it
     * reachable.
     */
    private static class SlideHandler extends Handler {

        WeakReference<CustomSlideToUnlockView> viewRef;

        public SlideHandler(CustomSlideToUnlockView view) {
            viewRef = new WeakReference<CustomSlideToUnlockView>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // If the view has been collected, remaining messages are dropped.
            CustomSlideToUnlockView view = viewRef.get();
            if(view == null) {
                return;
            }
            switch (msg.what) {
                // Intermediate animation step: only the margins change.
                case 4097:
                    Margins margins1 = (Margins) msg.obj;
                    ViewGroup.MarginLayoutParams params1 = (ViewGroup.MarginLayoutParams)
                            view.slideImageView.getLayoutParams();
                    params1.setMargins(margins1.left, margins1.top,
                            margins1.right, margins1.bottom);
                    view.slideImageView.setLayoutParams(params1); //使layout更新
                    break;
                // End reached: hint hidden, end image shown if one was set, then completeUnlock
                // keeps the slider locked.
                case 4098:
                    Margins margins2 = (Margins) msg.obj;
                    ViewGroup.MarginLayoutParams params2 = (ViewGroup.MarginLayoutParams)
                            view.slideImageView.getLayoutParams();
                    params2.setMargins(margins2.left, margins2.top,
                            margins2.right, margins2.bottom);
                    view.slideImageView.setLayoutParams(params2); //使layout更新
                    view.hintView.setAlpha(0);
                    view.showAfterImage();
                    view.completeUnlock();
                    break;
                // Back at rest: hint fully visible, default image restored, then resetSlide
                // unlocks the slider.
                case 4099:
                    Margins margins = (Margins) msg.obj;
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)
                            view.slideImageView.getLayoutParams();
                    params.setMargins(margins.left, margins.top,
                            margins.right, margins.bottom);
                    view.slideImageView.setLayoutParams(params); //使layout更新
                    view.hintView.setAlpha(1);
                    view.showDefaultImage();
                    view.resetSlide();
                    break;
            }
        }
    }

    /**
     * Mutable holder for the four margins, used both for the resting snapshot and as the payload
     * of each handler message.
     */
    private class Margins {
        int left,right,top,bottom;
    }
}
