/*
 * Provides a horizontal slider whose middle image starts centred and can be dragged toward either
 * side, firing a completion callback when dragged past a threshold and a reset callback when it
 * snaps back. The constructor reads XML attributes and inflates the child views, and the first
 * onLayout centres the image and records both the XML margins and the centred rest margins. A
 * touch listener moves the image by editing its left and right margins, and on release starts a
 * background thread that steps the margins one pixel per message. SlideHandler applies each step
 * on the thread that built the view, and the final message swaps the image and notifies the
 * callback.
 */
package com.jaldezo.thirdlib.slidelockview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaldezo.thirdlib.R;

import app.util.DisplayUtils;

import java.io.File;
import java.lang.ref.WeakReference;

public class BidirectionalSliderView extends RelativeLayout {

    private static final String TAG = BidirectionalSliderView.class.getSimpleName();
    /**
     * Static, so every instance shares it and each constructor overwrites it with its own
     * threshold attribute.
     */
    private static float thresholdRatio = 0.5f;
    /**
     * Static and recomputed on every touch event from the current root width, so its initial value
     * is always replaced before ACTION_UP reads it.
     */
    private static int slideThreshold = 600;

    /**
     * Applies margin steps posted by the animation threads; built with the no-argument Handler
     * constructor, so messages run on the looper of the thread that created the view.
     */
    private static class SlideHandler extends Handler {
        /**
         * Held weakly so queued messages do not keep a detached view reachable.
         */
        WeakReference<BidirectionalSliderView> viewRef;

        SlideHandler(BidirectionalSliderView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message message) {
            BidirectionalSliderView wrapper = viewRef.get();
            // Once the view has been collected, any remaining steps are dropped.
            if (null == wrapper) {
                return;
            }
            LayoutMargins layoutMargins;
            MarginLayoutParams lp;

            // 8193 only moves the image, while 8194, 8195 and 8196 carry the final margins of an
            // animation and also swap the image and fire the matching callback.
            switch (message.what) {
                case 8193:
                    // 滑动过程
                    layoutMargins = (LayoutMargins) message.obj;
                    lp = (MarginLayoutParams) wrapper.middleSlideImage.getLayoutParams();
                    lp.setMargins(layoutMargins.left, layoutMargins.top, layoutMargins.right, layoutMargins.bottom);
                    wrapper.middleSlideImage.setLayoutParams(lp);
                    break;
                case 8195:
                    // 右滑中间图标消失
                    layoutMargins = (LayoutMargins) message.obj;
                    lp = (MarginLayoutParams) wrapper.middleSlideImage.getLayoutParams();
                    lp.setMargins(layoutMargins.left, layoutMargins.top, layoutMargins.right, layoutMargins.bottom);
                    wrapper.middleSlideImage.setLayoutParams(lp);
                    wrapper.showSecondaryImage();
                    wrapper.notifyRightComplete();
                    break;
                case 8194:
                    // 左滑的时候中间图标消失
                    layoutMargins = (LayoutMargins) message.obj;
                    lp = (MarginLayoutParams) wrapper.middleSlideImage.getLayoutParams();
                    lp.setMargins(layoutMargins.left, layoutMargins.top, layoutMargins.right, layoutMargins.bottom);
                    wrapper.middleSlideImage.setLayoutParams(lp);
                    wrapper.showSecondaryImage();
                    wrapper.notifyLeftComplete();
                    break;
                case 8196:
                    // 松手后图标交回原位
                    layoutMargins = (LayoutMargins) message.obj;
                    lp = (MarginLayoutParams) wrapper.middleSlideImage.getLayoutParams();
                    lp.setMargins(layoutMargins.left, layoutMargins.top, layoutMargins.right, layoutMargins.bottom);
                    wrapper.middleSlideImage.setLayoutParams(lp);
                    wrapper.showPrimaryImage();
                    wrapper.notifyReset();
                    break;
                default:
                    super.handleMessage(message);
            }
        }
    }

    /**
     * Plain holder for four margins; each animation step allocates a new one so a queued message
     * never sees later changes.
     */
    private class LayoutMargins {
        int left;
        int right;
        int top;
        int bottom;
    }

    /**
     * 滑动 view 宽度
     */
    private int viewWidth;
    /**
     * 滑动 view 高度
     */
    private int viewHeight;
    /**
     * 中间滑动尺寸
     */
    private int middleWidth;
    private int middleHeight;
    /**
     * 中间默认图片
     */
    private int middleResId;
    /**
     * 滑动后的图片
     */
    private int middleResIdAfter;

    private RelativeLayout rootLayout;
    private ImageView middleSlideImage;
    private TextView leftHintView;
    private TextView rightHintView;
    /**
     * The image's margins from the inflated layout, captured once by layoutMiddleSlider; the touch
     * listener and slide-out animations use them as the outer bounds of travel.
     */
    private LayoutMargins currentMargins;
    /**
     * Margins that centre the image, computed once by layoutMiddleSlider; snap-back animations and
     * restoreMiddleSlider return the image here.
     */
    private LayoutMargins originMargins;

    private String leftHint;
    private String rightHint;
    private int backgroundResId;
    private int hintSize;
    private int hintColor;
    /**
     * While true, ACTION_DOWN and ACTION_MOVE are refused; set on release and cleared by
     * notifyReset, restoreMiddleSlider or setLockEnable(true).
     */
    private boolean locked;
    private SlideHandler handler;
    private BiSliderCallback callback;
    /**
     * Raw X at ACTION_DOWN; slidDistance is measured from it.
     */
    private int touchDownX;
    /**
     * Raw X of the previous touch event, used for the per-event step dx.
     */
    private int lastTouchX;
    /**
     * Signed total drag since ACTION_DOWN; its sign picks the animation on release and it is
     * zeroed when any animation finishes.
     */
    private int slidDistance;
    /**
     * 可滑动,默认可滑动
     */
    private boolean slideEnabled;
    /**
     * layoutMiddleSlider 只执行一次
     */
    private boolean resetDone = false;

    protected Context context;

    /**
     * Only the XML-inflation constructor exists; attributes must be read before initViews because
     * initViews applies them.
     */
    public BidirectionalSliderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        readAttributes(context.obtainStyledAttributes(attrs, R.styleable.BidirectionalSliderView));
        initViews();
    }

    private void readAttributes(TypedArray typedArray) {
        // Defaults to 50 dp converted to pixels when the attribute is absent; the same holds for
        // the height below.
        middleWidth = (int) typedArray.getDimension(R.styleable.BidirectionalSliderView_middle_iv_width, DisplayUtils.dpToPx(getContext(), 50));
        middleHeight = (int) typedArray.getDimension(R.styleable.BidirectionalSliderView_middle_iv_height, DisplayUtils.dpToPx(getContext(), 50));
        // -1 marks an absent image; initViews and the show*Image methods only apply ids greater
        // than zero.
        middleResId = typedArray.getResourceId(R.styleable.BidirectionalSliderView_middle_iv_resid, -1);
        middleResIdAfter = typedArray.getResourceId(R.styleable.BidirectionalSliderView_middle_iv_resid_after, -1);

        backgroundResId = typedArray.getResourceId(R.styleable.BidirectionalSliderView_background_resId, -1);
        leftHint = typedArray.getString(R.styleable.BidirectionalSliderView_left_hint);
        rightHint = typedArray.getString(R.styleable.BidirectionalSliderView_right_hint);
        // This is a plain integer converted by DisplayUtils.scaleTextSize, not a dimension attribute.
        // The default is 7.
        hintSize = typedArray.getInteger(R.styleable.BidirectionalSliderView_hint_size, 7);
        // Defaults to white when no colour attribute is given.
        hintColor = typedArray.getColor(R.styleable.BidirectionalSliderView_hint_color_resId, getResources().getColor(android.R.color.white));
        thresholdRatio = typedArray.getFloat(R.styleable.BidirectionalSliderView_threshold, 0.5f);
        // The TypedArray is returned to the pool here, so it must not be read after this line.
        typedArray.recycle();
    }

    private void initViews() {
        slideEnabled = true;
        locked = false;
        // The handler must exist before any touch can start an animation thread that posts to it.
        if (null == handler) {
            handler = new SlideHandler(this);
        }
        // Inflates with attachToRoot true, so the children are added under this view and the ids
        // are looked up from it.
        View view = LayoutInflater.from(context).inflate(R.layout.bi_slide_to_unlock_view, this, true);

        rootLayout = view.findViewById(R.id.root);
        middleSlideImage = view.findViewById(R.id.middle_slide_iv);
        leftHintView = view.findViewById(R.id.left_tv_hint);
        rightHintView = view.findViewById(R.id.right_tv_hint);

        if (middleResId > 0) {
            middleSlideImage.setImageResource(middleResId);
        }
        if (backgroundResId > 0) {
            rootLayout.setBackgroundResource(backgroundResId);
        }
        leftHintView.setTextSize(DisplayUtils.scaleTextSize(getContext(), hintSize));
        leftHintView.setTextColor(hintColor);
        // A null or empty hint becomes an empty string; the right hint below follows the same
        // rule.
        leftHintView.setText(TextUtils.isEmpty(leftHint) ? "" : leftHint);
        rightHintView.setTextSize(DisplayUtils.scaleTextSize(getContext(), hintSize));
        rightHintView.setTextColor(hintColor);
        rightHintView.setText(!TextUtils.isEmpty(rightHint) ? rightHint : "");

        Typeface mTypeFace = Typeface.createFromAsset(getContext().getAssets(), "fonts" + File.separator + "dax-bold.woff.ttf");
        // The typeface is only applied when createFromAsset returned an object.
        if (null != mTypeFace) {
            leftHintView.setTypeface(mTypeFace);
            rightHintView.setTypeface(mTypeFace);
        }

        middleSlideImage.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(final View view, MotionEvent event) {
                // Unlike the locked case, a disabled slider still consumes the event, so parents
                // do not receive it.
                if (!slideEnabled) {
                    // 不可滑动
                    return true;
                }
                final MarginLayoutParams marginParams;
                // Travel bounds derived from the captured XML margins; for example, with a 400 px
                // root, a 50 px image and zero XML margins, targetLeft and
                // slide_out_left_middle_bount are 0 while targetRight and slide_out_right_bound
                // are 350.
                final int targetLeft = currentMargins.left;
                final int targetRight = rootLayout.getWidth() - middleWidth - currentMargins.left;
                final int slide_out_right_bound = rootLayout.getWidth() - middleWidth - currentMargins.right;
                final int slide_out_left_middle_bount = currentMargins.right;
                // Threshold is a fraction of half the root width: a 600 px root and ratio 0.5 give
                // 300 * 0.5 = 150 px.
                slideThreshold = (int) ((rootLayout.getWidth() / 2) * thresholdRatio);

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (locked) {
                            // Returning false refuses the gesture, so no further events of it
                            // reach this listener.
                            return false;
                        }
                        // 滑动的开始状态
                        if (null != callback) {
                            // Reports the current slidDistance at the start of a gesture; after a
                            // finished animation this is 0.
                            callback.onSlide(BidirectionalSliderView.this, slidDistance);
                        }
                        lastTouchX = (int) event.getRawX();
                        touchDownX = (int) event.getRawX();
                        log(TAG, lastTouchX + "X," + "=============================ACTION_DOWN");
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (locked) {
                            return false;
                        }
                        // 力度控制
                        int dx = (int) event.getRawX() - lastTouchX;
                        slidDistance = (int) event.getRawX() - touchDownX;
                        log(TAG, "dX=============================" + dx);
                        log(TAG, "mSlidedDistance=============================" + slidDistance);
                        if (null != callback) {
                            callback.onSlide(BidirectionalSliderView.this, slidDistance);
                        }
                        marginParams = (MarginLayoutParams) view.getLayoutParams();
                        int oldLeft = marginParams.leftMargin;
                        int top = marginParams.topMargin;
                        int oldRight = marginParams.rightMargin;
                        int bottom = marginParams.bottomMargin;
                        int leftNew = oldLeft + dx;
                        int rightNew = oldRight - dx;

                        // Positive total drag caps the left margin at the far bound and keeps the
                        // right margin at least the XML right margin; otherwise the left margin is
                        // kept at least the XML left margin and the right margin is capped.
                        if (slidDistance > 0) {
                            // 向左边滑动，在左边指定区域内滑动
                            if (leftNew > slide_out_right_bound) {
                                // 左边框在指定区域内
                                leftNew = slide_out_right_bound;
                            }
                            if (rightNew < slide_out_left_middle_bount) {
                                rightNew = slide_out_left_middle_bount;
                            }
                        } else {
                            // 向右滑动
                            if (leftNew < targetLeft) {
                                leftNew = targetLeft;
                            }
                            if (rightNew > targetRight) {
                                rightNew = targetRight;
                            }
                        }

                        marginParams.setMargins(leftNew, top, rightNew, bottom);
                        log(TAG, "leftNew:" + leftNew + "," + "top:" + top + "," + "rightNew:" + rightNew + "," + "bottom" + bottom);
                        view.setLayoutParams(marginParams);
                        // Updated only after the margins are applied, so the next dx covers just
                        // the movement since this event.
                        lastTouchX = (int) event.getRawX();
                        break;
                    case MotionEvent.ACTION_UP:
                        // The direction is taken from slidDistance left by the last ACTION_MOVE. A
                        // tap with no move leaves it at 0, which takes the else branch and snaps
                        // back through snapBackRight.
                        // Locked until the animation ends, so no second animation can start.
                        locked = true;
                        // A total drag shorter than the threshold snaps back, a longer one slides
                        // out: with a 150 px threshold, a drag of +200 calls slideOutLeft and +100
                        // calls snapBackLeft.
                        if (slidDistance > 0) {
                            // 向左边滑动
                            if (Math.abs(slidDistance) < slideThreshold) {
                                // 滑动到达指定阈值之内
                                snapBackLeft(view);
                            } else {
                                // 滑动到达指定阈值之外
                                slideOutLeft(view);
                            }
                        } else {
                            // 向右边滑动的操作
                            if (Math.abs(slidDistance) < slideThreshold) {
                                // 滑动到达指定阈值之内
                                snapBackRight(view);
                            } else {
                                // 滑动到达指定阈值之外
                                slideOutRight(view);
                            }
                        }
                        break;
                    // A cancelled gesture always snaps back, whatever the distance, chosen by the
                    // sign of slidDistance as on release.
                    case MotionEvent.ACTION_CANCEL:
                        // 手势被父布局拦截，图标交回原位
                        locked = true;
                        if (slidDistance > 0) {
                            snapBackLeft(view);
                        } else {
                            snapBackRight(view);
                        }
                        break;
                }
                // Every handled event is consumed, so the image keeps receiving the rest of the
                // gesture.
                return true;
            }
        });
    }

    /**
     * 右边滑动松手，交回位置
     */
    private void snapBackRight(View view) {
        // Targets are read now on the UI thread; the margins themselves are read at the start of
        // the thread below.
        final MarginLayoutParams marginParams = (MarginLayoutParams) view.getLayoutParams();
        final int targetRight = originMargins.right;
        final int targetLeft = originMargins.left;
        new Thread(new Runnable() {
            @Override
            public void run() {
                int left = marginParams.leftMargin;
                int right = marginParams.rightMargin;

                try {
                    // Steps one pixel per message until the right margin reaches the rest value:
                    // from right 300 to 175 this posts 125 messages about 1 ms apart, then the
                    // final message; if already there, only the final message is sent.
                    while (right > targetRight) {
                        right -= 1;
                        left += 1;
                        Message message = handler.obtainMessage(8193);
                        LayoutMargins margins = new LayoutMargins();
                        margins.left = left;
                        margins.right = right;
                        margins.top = currentMargins.top;
                        margins.bottom = currentMargins.bottom;
                        message.obj = margins;
                        handler.sendMessage(message);
                        Thread.sleep(1);
                    }
                    // The final message sets the exact centred margins and, via 8196, restores the
                    // first image and calls notifyReset.
                    Message message = handler.obtainMessage(8196);
                    LayoutMargins margins = new LayoutMargins();
                    margins.left = targetLeft;
                    margins.right = targetRight;
                    margins.top = currentMargins.top;
                    margins.bottom = currentMargins.bottom;
                    message.obj = margins;
                    handler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        ).start();
    }

    /**
     * Clears the lock taken on release so a new gesture can start.
     */
    private void notifyReset() {
        locked = false;
        slidDistance = 0;
        if (null != callback) {
            callback.onReset(this);
        }
    }

    /**
     * Leaves the view locked after a completed slide, so it stays put until restoreMiddleSlider or
     * setLockEnable(true).
     */
    private void notifyRightComplete() {
        locked = true;
        slidDistance = 0;
        if (null != callback) {
            callback.onRightComplete(this);
        }
    }

    private void notifyLeftComplete() {
        locked = true;
        slidDistance = 0;
        if (null != callback) {
            callback.onLeftComplete(this);
        }
    }

    /**
     * 往左交回原来位置
     */
    private void snapBackLeft(View view) {
        // Mirror of snapBackRight: steps the left margin down by one pixel per message until it
        // reaches the centred value, then sends 8196.
        final MarginLayoutParams marginParams = (MarginLayoutParams) view.getLayoutParams();
        final int targetRight = originMargins.right;
        final int targetLeft = originMargins.left;
        new Thread(new Runnable() {
            @Override
            public void run() {
                int left = marginParams.leftMargin;
                int right = marginParams.rightMargin;

                try {
                    while (left > targetLeft) {
                        left -= 1;
                        right += 1;
                        Message message = handler.obtainMessage(8193);
                        LayoutMargins margins = new LayoutMargins();
                        margins.left = left;
                        margins.right = right;
                        margins.top = currentMargins.top;
                        margins.bottom = currentMargins.bottom;
                        message.obj = margins;
                        handler.sendMessage(message);
                        Thread.sleep(1);
                    }
                    Message message = handler.obtainMessage(8196);
                    LayoutMargins margins = new LayoutMargins();
                    margins.left = targetLeft;
                    margins.right = targetRight;
                    margins.top = currentMargins.top;
                    margins.bottom = currentMargins.bottom;
                    message.obj = margins;
                    handler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        ).start();
    }

    /**
     * 向右边滑动，超出指定区域
     */
    private void slideOutRight(View view) {
        // Target right margin puts the image against the far edge: with a 400 px root, a 50 px
        // image and zero XML margins it is 350.
        final MarginLayoutParams marginParams = (MarginLayoutParams) view.getLayoutParams();
        final int targetRight = rootLayout.getWidth() - middleWidth - currentMargins.left;
        new Thread(new Runnable() {
            @Override
            public void run() {
                int left = marginParams.leftMargin;
                int right = marginParams.rightMargin;

                try {
                    // Each step shifts one pixel from the left margin to the right margin until
                    // the right margin reaches the target.
                    while (right < targetRight) {
                        left -= 1;
                        right += 1;
                        Message message = handler.obtainMessage(8193);
                        LayoutMargins margins = new LayoutMargins();
                        margins.left = left;
                        margins.right = right;
                        margins.top = currentMargins.top;
                        margins.bottom = currentMargins.bottom;
                        message.obj = margins;
                        handler.sendMessage(message);
                        Thread.sleep(1);
                    }
                    // The final message snaps the left margin to the XML value; 8195 then shows
                    // the second image and calls notifyRightComplete.
                    Message message = handler.obtainMessage(8195);
                    LayoutMargins margins = new LayoutMargins();
                    margins.left = currentMargins.left;
                    margins.right = targetRight;
                    margins.top = currentMargins.top;
                    margins.bottom = currentMargins.bottom;
                    message.obj = margins;
                    handler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        ).start();
    }

    /**
     * 向左边划动覆层出指定区域，回调
     */
    private void slideOutLeft(View view) {
        final MarginLayoutParams marginParams = (MarginLayoutParams) view.getLayoutParams();
        // Target left margin puts the image against the far edge: 400 - 50 - 0 = 350 with the same
        // example sizes.
        final int target_left = rootLayout.getWidth() - middleWidth - currentMargins.right;
        new Thread(new Runnable() {
            @Override
            public void run() {
                int left = marginParams.leftMargin;
                int right = marginParams.rightMargin;

                try {
                    while (left < target_left) {
                        left += 1;
                        right -= 1;
                        Message message = handler.obtainMessage(8193);
                        LayoutMargins margins = new LayoutMargins();
                        margins.left = left;
                        margins.right = right;
                        margins.top = currentMargins.top;
                        margins.bottom = currentMargins.bottom;
                        message.obj = margins;
                        handler.sendMessage(message);
                        Thread.sleep(1);
                    }
                    // The final message restores the XML right margin; 8194 then shows the second
                    // image and calls notifyLeftComplete.
                    Message message = handler.obtainMessage(8194);
                    LayoutMargins margins = new LayoutMargins();
                    margins.left = target_left;
                    margins.right = currentMargins.right;
                    margins.top = currentMargins.top;
                    margins.bottom = currentMargins.bottom;
                    message.obj = margins;
                    handler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        ).start();
    }

    /**
     * 显示第二张图片
     */
    private void showSecondaryImage() {
        // Skipped when no second image was configured, leaving the current image in place.
        if (middleResIdAfter > 0) {
            middleSlideImage.setImageResource(middleResIdAfter);
        }
    }

    private void showPrimaryImage() {
        if (middleResId > 0) {
            middleSlideImage.setImageResource(middleResId);
        }
    }

    /**
     * 重置滑动位置
     */
    public void restoreMiddleSlider() {
        // Jumps straight to the centred position with no animation and no onReset call;
        // originMargins is only set after the first layout, so this depends on that layout having
        // run.
        locked = false;
        slidDistance = 0;

        showPrimaryImage();
        MarginLayoutParams marginParams = (MarginLayoutParams) middleSlideImage.getLayoutParams();
        marginParams.setMargins(originMargins.left, originMargins.top, originMargins.right, originMargins.bottom);
        middleSlideImage.setLayoutParams(marginParams);
    }

    /**
     * 初始化控件位置
     *
     * @param view_width  滑动控件布局的宽度
     * @param view_height 滑动控件布局的高度
     */
    public void layoutMiddleSlider(int view_width, int view_height) {
        Log.d(TAG, "resetMiddleSliderPosition width = " + view_width + "\n" + "height = " + view_height + "\n" + "bResetMiddleSliderPosition = " + resetDone);
        // The resetDone flag makes every later layout pass return here, so margins are captured
        // from the inflated layout only once.
        if (resetDone) {
            return;
        }
        resetDone = true;

        LayoutParams lp = (LayoutParams) middleSlideImage.getLayoutParams();
        if (null == currentMargins) {
            currentMargins = new LayoutMargins();
        }
        // Stores the XML margins in currentMargins before they are replaced below with the
        // centring margins.
        int leftMargin = currentMargins.left = lp.leftMargin;
        int rightMargin = currentMargins.right = lp.rightMargin;
        currentMargins.top = lp.topMargin;
        currentMargins.bottom = lp.bottomMargin;
        // 处理滑动图标的尺寸
        int centerX = view_width / 2;
        int new_right_margin = centerX - middleWidth / 2 - rightMargin;
        int new_left_margin = centerX - middleWidth / 2 - leftMargin;

        if (null == originMargins) {
            originMargins = new LayoutMargins();
        }
        originMargins.left = new_left_margin;
        originMargins.right = new_right_margin;
        originMargins.top = lp.topMargin;
        originMargins.bottom = lp.bottomMargin;
        // The configured image size replaces whatever size the layout gave the image.
        lp.width = middleWidth;
        lp.height = middleHeight;
        Log.d(TAG, "resetMiddleSliderPosition slideImageViewHeight = " + middleHeight + "\n" + "slideImageViewWidth = " + middleWidth);
        lp.leftMargin = new_left_margin;
        lp.rightMargin = new_right_margin;
        Log.d(TAG, "resetMiddleSliderPosition new_left_margin = " + new_left_margin + "\n" + "new_right_margin = " + new_right_margin);
        middleSlideImage.setLayoutParams(lp);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Width comes from this view, while the touch listener and slide-out animations use
        // rootLayout's width; layoutMiddleSlider then centres the image once.
        viewWidth = getWidth();
        viewHeight = getHeight();
        layoutMiddleSlider(viewWidth, viewHeight);
    }

    private void log(String tag, String msg) {
    }

    /**
     * Callbacks run on the handler's thread; onSlide fires on touch down and each move, the others
     * when an animation ends.
     */
    public interface BiSliderCallback {
        void onLeftComplete(BidirectionalSliderView bidirectionalSliderView);

        void onReset(BidirectionalSliderView bidirectionalSliderView);

        void onRightComplete(BidirectionalSliderView bidirectionalSliderView);

        /**
         * The int passed here is the signed slidDistance, not a fixed direction code.
         */
        void onSlide(BidirectionalSliderView bidirectionalSliderView, int direction);
    }

    /**
     * 设置滑动监听器
     */
    public void setBiSliderCallBack(BiSliderCallback callBack) {
        this.callback = callBack;
    }

    public void setLeftTipsText(String mString) {
        this.leftHintView.setText(mString);
    }

    /**
     * 设置锁定状态
     *
     * @param bEnable true 可以滑动 else 状态不可滑动
     */
    public void setLockEnable(boolean bEnable) {
        // true accepts gestures and false makes ACTION_DOWN and ACTION_MOVE return false; it also
        // clears the lock left by a completed slide.
        locked = !bEnable;
    }

    public void setRightTipsText(String mString) {
        this.rightHintView.setText(mString);
    }

    /**
     * 设置左 右 滑动是否生效
     */
    public void setSlideEnable(boolean bEnable) {
        // Disabled means touches are consumed but the image does not move and no callbacks fire.
        this.slideEnabled = bEnable;
    }

    /**
     * Only the displayed image changes; the next animation end puts back the configured first or
     * second image if that image id is greater than zero.
     */
    public void setSlideImageResource(int resId) {
        middleSlideImage.setImageResource(resId);
    }

    /**
     * 设置背景色
     */
    public void setViewBackgroundColor(int resId) {
        // Despite the name, the argument is a resource id given to setBackgroundResource, not a
        // colour value.
        rootLayout.setBackgroundResource(resId);
    }
}
