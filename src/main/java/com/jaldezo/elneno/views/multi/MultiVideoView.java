/*
 * Hosts four MSingleVideoView children and shows them either as a 2x2 grid or with the focused one
 * filling the whole area. A touch-down picks the child under the finger and focuses it. A double
 * tap on the focused child switches between single and four mode through setVideoNums, which calls
 * requestLayout. onMeasure then gives each child params from videoMode, and onLayout puts the
 * children in the corners. Each child's player callbacks go to MultiVideoListener only while that
 * child is the selected one. After construction the group sits in modeInit, which ignores double
 * taps and lays out only the selected child, until setVideoNums is called.
 */
package com.jaldezo.elneno.views.multi;

import app.util.LogUtils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.jaldezo.elneno.glook.R;

import app.player.PlayArguments;
import app.player.VideoViewListener2;

import java.util.List;

/**
 * 多路视频控件
 */
public class MultiVideoView extends ViewGroup {

    public boolean enabled = false;

    private boolean dirty = false;

    private Context context;

    private String tag = null;

    private int index = 0;

    private PlayArguments playArgs = null;

    private int lastIndex = -1;

    private int count = 0;

    /**
     * videoMode holds one of these three values; the numbers for single (1) and four (0) are also
     * what setVideoNums passes to onModeChanged.
     */
    private final int modeSingle = 1;

    private final int modeFour = 0;

    private final int modeInit = 2;

    private int videoMode = 0;

    /**
     * Set on each touch-down that is not part of a double tap; a second down on the selected child
     * less than DOUBLE ms later counts as a double tap.
     */
    private long lastClickTime = 0; // 保存上次点击的时间
    private static final int DOUBLE = 300; // 双击最大时间间隔（单位：毫秒）

    private MSingleVideoView lastView = null;

    private MultiVideoListener multiVideoListener;
    private TouchCallBack onTouchCallBack;

    int pendingIndex = -1;

    /**
     * Only the list's size is read, in setPlayArgumentsList, to label the children.
     */
    private List<PlayArguments> playArgumentsList;

    //region MultiVideoListener
    public interface MultiVideoListener {
        void onStateChanged(int state);

        void onError(int error);

        void onDataReceived(int dataType, byte[] data);

        void onModeChanged(int mode);

        void onPositionChanged(int x, int y);
    }

    public void setMultiVideoListener(MultiVideoListener multiVideoListener) {
        this.multiVideoListener = multiVideoListener;
    }
    //endregion

    protected MSingleVideoView selectedView;//处于选中状态的view

    /**
     * Fixed at four children; index 0 to 3 map to top-left, top-right, bottom-left and
     * bottom-right in onLayout.
     */
    protected MSingleVideoView[] views;

    public MultiVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // initViews also sets videoMode to modeInit, so the group shows one child at full size
        // until setVideoNums picks a mode.
        initViews(4);
    }


    /**
     * Only reached when videoMode is not modeInit, so it switches four to single, or single back
     * to four.
     */
    private void toggleVideoMode() {
        if (videoMode == modeFour) {//切换成全屏
            setVideoNums(1);
        } else {
            setVideoNums(4);//切换成多屏
        }
        this.lastClickTime = 0;
    }

    /**
     * getDrawingRect supplies the size and getLocationOnScreen supplies the screen origin. For
     * example, a 540x960 child drawn at screen (540, 0) gives (540, 0, 1080, 960), which can be
     * compared with raw touch coordinates.
     */
    private Rect getScreenRect(View view) {
        Rect frame = new Rect();
        int points[] = new int[2];
        view.getDrawingRect(frame);
        view.getLocationOnScreen(points);
        frame.left = points[0];
        frame.top = points[1];
        frame.right += frame.left;
        frame.bottom += frame.top;
        return frame;
    }
    

    /**
     * Returns the first child, in array order, whose screen rect holds the point; if none does,
     * the current selection is kept, so a touch on a gap never clears focus.
     */
    private MSingleVideoView findViewAt(int ev_x, int ev_y) {
        MSingleVideoView finded = selectedView;
        int count = views.length;
        for (int i = 0; i < count; i++) {
            if (getScreenRect(views[i]).contains(ev_x, ev_y)) {
                finded = views[i];
                break;
            }
        }
        return finded;
    }

    /**
     * Builds the children, wires each listener, and leaves the group in modeInit with views[0]
     * selected and marked as a single view.
     */
    private void initViews(int count) {//初始化view

        views = new MSingleVideoView[count];
        for (int n = 0; n < count; n++) {

            if (n == 0) {
                selectedView = views[0];
            }
            // Each listener compares its own vl with selectedView when an event arrives, so a
            // later focus change redirects forwarding without registering listeners again.
            final MSingleVideoView vl = new MSingleVideoView(getContext());
            vl.setOpenPtz(openPtz);
            vl.setVideoViewListener(new VideoViewListener2() {
                @Override
                public void onVideoIoCtrl(int type, byte[] data) {
                    super.onVideoIoCtrl(type, data);

                    // Events from children that are not selected stop here after the base
                    // handling.
                    if (multiVideoListener != null && selectedView != null && selectedView == vl) {
                        multiVideoListener.onDataReceived(type, data);
                    }
                }

                @Override
                public void onVideoDisconnect(int error) {
                    super.onVideoDisconnect(error);
                    if (multiVideoListener != null && selectedView != null && selectedView == vl) {
                        multiVideoListener.onError(error);
                    }
                }

                @Override
                public void onVideoAuthorized(int event) {
                    super.onVideoAuthorized(event);
                    if (multiVideoListener != null && selectedView != null && selectedView == vl) {
                        multiVideoListener.onStateChanged(event);
                    }
                }

                @Override
                public void onVideoSizeChanged(int x, int y) {
                    super.onVideoSizeChanged(x, y);
                    if (multiVideoListener != null && selectedView != null && selectedView == vl) {
                        multiVideoListener.onPositionChanged(x, y);
                    }
                }

            });
            views[n] = vl;
            addView(vl);

        }
        videoMode = modeInit;
        selectedView = views[0];
        views[0].setSingleView(true);
    }

    /**
     * bringToFront moves the child to the end of the child list, so in single mode the full-size
     * child is drawn over the others; onLayout therefore places children by their views[] index,
     * not by child order.
     */
    public MSingleVideoView setFocusedView(MSingleVideoView v) {
        selectedView = v;
        selectedView.bringToFront();

        selectedView.setLayoutBg(R.color.focus_view_bg);
        for (int i = 0, count = views.length; i < count; i++) {
            if (selectedView != views[i]) {
                views[i].setLayoutBg(R.color.background_color);
            }
        }
        return selectedView;
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Children need MarginLayoutParams because onLayout and onMeasure cast their params to
        // that type.
        return new MarginLayoutParams(getContext(), attrs);
    }

    //region onInterceptTouchEvent 单击双击的监听
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        Log.d("dispatch", "dispatch onInterceptTouchEvent  multi");
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                Log.d("dispatch", "dispatch onIntercept  ACTION_DOWN multi");
                // Raw screen coordinates are kept because findViewAt tests against on-screen
                // rects, and onTouchEvent takes the swipe distance from them.
                downX = ev.getRawX();
                downY = ev.getRawY();//存储坐标
                MSingleVideoView v = findViewAt((int) downX, (int) downY);
                if (videoMode != modeInit) {
                    long clickTime = System.currentTimeMillis() - lastClickTime;
                    // Example: a down at 1000 ms followed by a down at 1250 ms gives 250 < 300, so
                    // the mode toggles. A first tap on a child that is not focused focuses it
                    // below, so a quick second tap on it then counts.
                    if (clickTime > 0 && clickTime < DOUBLE && v == selectedView) {//双击时处理.
                        Log.d("MultiVideoView", "dispatch double click  multi");
                        toggleVideoMode();
                        lastClickTime = 0;
                    } else {//单击时记录时间

                        lastClickTime = System.currentTimeMillis();
                    }
                }
                // In single mode focus is not moved, so a tap cannot swap which child fills the
                // screen.
                if (v != selectedView && videoMode != modeSingle) {
                    setFocusedView(v);
                }
                break;
            }
            case MotionEvent.ACTION_MOVE:
                Log.d("dispatch", "dispatch onIntercept  ACTION_MOVE multi");
                // A MOVE is not intercepted in single or init mode, so the focused child can
                // handle drags itself.
                if (videoMode == modeSingle || videoMode == modeInit) {
                    return false;
                } else if (videoMode == modeFour) {
                    return true;
                }
                // falls through
            case MotionEvent.ACTION_UP:
                Log.d("dispatch", "dispatch onIntercept  ACTION_UP multi");
                return videoMode == modeFour;
        }

        return super.onInterceptTouchEvent(ev);
    }

    //endregion

    //region onLayout
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        Log.d("onLayout", "onLayout");
        int count = getChildCount();

        if(selectedView == null){
           selectedView = (MSingleVideoView)getChildAt(0);
        }

        if (count < 2 || videoMode == modeInit) {//单击布局只有一个.
            selectedView.layout(0, 0, getWidth(), getHeight());
            return;
        }


        for (int i = 0; i < count; i++) {
            MSingleVideoView child = views[i];
            final int width = child.getMeasuredWidth();
            final int height = child.getMeasuredHeight();
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();

            int childLeft = 0;
            int childTop = 0;
            switch (i) {
                case 0:
                    childLeft = lp.leftMargin;
                    childTop = lp.topMargin;
                    break;
                case 1:
                    // Right-column children are aligned to the right edge, minus both horizontal
                    // margins; with zero margins and 540 px children on a 1080 px group, left is
                    // 540.
                    childLeft = getWidth() - width - lp.leftMargin - lp.rightMargin;
                    childTop = lp.topMargin;
                    break;
                case 2:
                    childLeft = lp.leftMargin;
                    childTop = getHeight() - height - lp.bottomMargin;
                    break;
                case 3:
                    childLeft = getWidth() - width - lp.leftMargin - lp.rightMargin;
                    childTop = getHeight() - height - lp.bottomMargin;
                    break;
                default:
                    break;
            }
            child.layout(childLeft, childTop, childLeft + width, childTop + height);
        }
    }

    //endregion

    //region onMeasure
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Log.d("onMeasure", "onMeasure multi");

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int count  =  views.length;

        // RelativeLayout.LayoutParams extends MarginLayoutParams, so the casts in onLayout and
        // below succeed, with margins left at zero.
        RelativeLayout.LayoutParams singleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        singleParams.height = heightSize;
        singleParams.width = widthSize;

        RelativeLayout.LayoutParams fourParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        // Integer halves: a 1080x1921 spec gives 540x960 per grid child.
        fourParams.height = heightSize/2;
        fourParams.width = widthSize/2;

        for(int i = 0 ;i < count;i++){
            MSingleVideoView child = views[i];
            if(child == selectedView){
                if (videoMode == modeSingle || videoMode == modeInit) {
                    selectedView.setLayoutParams(singleParams);//全屏下全填充.
                }else{
                    selectedView.setLayoutParams(fourParams);
                }
            }else{
                child.setLayoutParams(fourParams);
            }
        }

        // measureChildren turns each fixed params width and height into an EXACTLY spec, so the
        // children's measured sizes match the params set above.
        measureChildren(widthMeasureSpec, heightMeasureSpec);

        int count1 = getChildCount();
        if (count1 < 2 || videoMode == modeInit) {
            measureChildren(MeasureSpec.EXACTLY, MeasureSpec.EXACTLY);
            setMeasuredDimension(widthSize, heightSize);
            return;
        }

        int left = 0;
        int right = 0;
        int top = 0;
        int bottom = 0;

        for (int i = 0; i < count1; i++) {
            MSingleVideoView child = (MSingleVideoView) getChildAt(i);

            final int width = child.getWidth();
            final int height = getHeight() / 2;

            LayoutParams lp = child.getLayoutParams();
            MarginLayoutParams mlp = (MarginLayoutParams) lp;

            // left sums the top row's widths and right the bottom row's; top sums the left
            // column's heights and bottom the right column's. The larger of each pair is used when
            // the spec is not EXACTLY.
            if (i == 0 || i == 1) {
                left += (width + mlp.leftMargin + mlp.rightMargin);
            }
            if (i == 2 || i == 3) {
                right += (width + mlp.leftMargin + mlp.rightMargin);
            }
            if (i == 0 || i == 2) {
                top += (height + mlp.topMargin + mlp.bottomMargin);
            }
            if (i == 1 || i == 3) {
                bottom += (height + mlp.topMargin + mlp.bottomMargin);
            }
        }

        int width = Math.max(left, right);
        int height = Math.max(top, bottom);
        if ((videoMode == modeSingle ||  videoMode == modeInit) && selectedView != null) {
            setMeasuredDimension(widthSize, heightSize);

        } else {
            setMeasuredDimension(widthMode == MeasureSpec.EXACTLY ? widthSize : width, heightMode == MeasureSpec.EXACTLY ? heightSize : height);
        }

    }

    //endregion

    //region onTouchEvent 滑动事件

    float downX = 0;
    float downY = 0;
    float upY   = 0;
    float upX   = 0;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Log.d("dispatch", "dispatch onTouchEvent  multi");
        if (onTouchCallBack != null) {
            onTouchCallBack.onTouch();
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                Log.d("dispatch", "dispatch onTouchEvent  ACTION_DOWN multi");
                return  true;
            }
            case MotionEvent.ACTION_MOVE: {
                Log.d("dispatch", "dispatch onTouchEvent  ACTION_MOVE multi");
                return  true;
            }
            case MotionEvent.ACTION_UP:
                break;
            default:
                return  super.onTouchEvent(event);
        }

        Log.d("dispatch", "dispatch onTouchEvent  ACTION_UP multi");

        upX = event.getRawX();
        upY = event.getRawY();//存储坐标

        if(videoMode == modeFour) {
            if (upX - downX > 100) {
                Log.d("MultiVideoView", "dispatch Right flip");
            }else if(upX - downX < -100){
                Log.d("MultiVideoView", "dispatch left flip");

            }

            // The stored points are cleared so the next gesture starts from its own down position.
            upX = 0;
            upY = 0;
            downX = 0;
            downY = 0;

            return true;
        }
        return super.onTouchEvent(event);
    }
    //endregion

    //region setOpenPtz 设置是否打开云台

    private boolean openPtz;

    /**
     * The stored flag is also read by initViews for each child it builds; existing children are
     * updated here.
     */
    public void setOpenPtz(boolean openPtz) {
        this.openPtz = openPtz;
        if(views != null){
            for (int i = 0; i < views.length; i++) {
                if(views[i] != null){
                    views[i].setOpenPtz(openPtz);
                }
            }
        }
    }

    //endregion

    //region setVideoNums 切换模式
    public synchronized void setVideoNums(int nums) {
        if (nums == 1) {
            videoMode = modeSingle;
            if (multiVideoListener != null) {
                multiVideoListener.onModeChanged(1);
            }
            requestLayout();
            selectedView.setSingleView(true);
            selectedView.fitVideoToSize(getWidth(), getHeight());
        } else if (nums == 4) {
            selectedView.setSingleView(false);
            videoMode = modeFour;
            if (multiVideoListener != null) {
                multiVideoListener.onModeChanged(0);
            }
            requestLayout();
            selectedView.fitVideoToSize(0, 0);
        }

        if (selectedView == null) {
            setFocusedView(views[0]);
        }
    }

    //endregion

    //region generateLayoutParams
    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // Default children fill the group until onMeasure replaces their params.
        return new MarginLayoutParams(MarginLayoutParams.MATCH_PARENT, MarginLayoutParams.MATCH_PARENT);
    }

    //endregion


    //region  setPlayArgumentsList
    public void setPlayArgumentsList(List<PlayArguments> playArgument) {
        this.playArgumentsList = playArgument;
        if (views != null) {
            for (int i = 0; i < this.playArgumentsList.size(); i++) {
                LogUtils.debug("MultiVideoView", "setPlayArgumentsList i = " + i);
                int index = i % 4;
                LogUtils.debug("MultiVideoView", "setPlayArgumentsList index = " + index);
                if (views.length >= index) {
                    views[index].setTagText(i + "");

                }

            }
        }
    }
    //endregion

    public TouchCallBack getOnTouchCallBack() {
        return onTouchCallBack;
    }

    public void setOnTouchCallBack(TouchCallBack onTouchCallBack) {
        this.onTouchCallBack = onTouchCallBack;
    }

    /**
     * Called from onTouchEvent for every event that reaches this group, before the event is
     * handled.
     */
    public interface TouchCallBack {
        void onTouch();
    }

    @Override
    public void setLayoutParams(LayoutParams params) {
        super.setLayoutParams(params);

    }

    @Override
    public void onScreenStateChanged(int screenState) {
        super.onScreenStateChanged(screenState);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

    }



    /**
     * Only the base View state is restored; videoMode, the focused child and the tag labels keep
     * their current values.
     */
    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(state);
    }

}
