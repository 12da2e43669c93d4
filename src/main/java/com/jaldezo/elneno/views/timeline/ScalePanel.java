/*
 * Holds a shown day, the center second within it and the recorded ranges as seconds of that day,
 * and maps them to pixels through visibleSeconds, the span one view width covers. Setters change
 * the day and ranges under the ranges lock and redraw with postInvalidate, which may be called off
 * the UI thread. A drag moves currentSecond and reports through TimeSeekBarListener, and a pinch
 * changes visibleSeconds.
 */
package com.jaldezo.elneno.views.timeline;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import cloud.TimeRange;
import devicecallback.PlaybackDataItem;

/**
 * 回放时间轴：中间竖线是当前时间，左右拖动选择时间，双指缩放刻度。
 * 有录像的时间段 (SD 卡录像 PlaybackDataItem 或云录像 TimeRange) 画成色块，只显示一天 (0 ~ 24 点)。
 */
public class ScalePanel extends View {

    /**
     * 拖动时间轴的回调
     */
    public interface TimeSeekBarListener {
        /**
         * 开始拖动，date 为拖动前的时间
         */
        void onScrollStart(Date date);

        /**
         * 拖动结束，date 为选中的时间
         */
        void onScrollEnd(Date date);

        /**
         * 拖动中时间改变，time 为 "HH:mm:ss"
         */
        void onTimeTextChanged(String time);
    }

    private static final int DAY_SECONDS = 24 * 3600;
    // 控件宽度对应的秒数，双指缩放在 10 分钟到 24 小时之间
    private static final int MIN_VISIBLE_SECONDS = 600;
    private static final int MAX_VISIBLE_SECONDS = DAY_SECONDS;

    /**
     * Pixels per second is width / visibleSeconds, so the default shows two hours across the view.
     */
    private float visibleSeconds = 2 * 3600;
    /**
     * setDay changes this object in place; currentDate clones it before adding seconds.
     */
    private final Calendar day = Calendar.getInstance();// 显示的日期，0 点
    /**
     * A float, so small drags build up fractions of a second.
     */
    private float currentSecond;// 中线所在时刻，当天的秒数
    /**
     * An end can be 0 or DAY_SECONDS when a device record crosses into another day, as secondOfDay
     * maps it.
     */
    private final List<int[]> ranges = new ArrayList<>();// 有录像的时间段 {开始秒, 结束秒}

    private TimeSeekBarListener listener;
    private final ScaleGestureDetector scaleDetector;
    private final int touchSlop;
    private float downX;
    private float lastX;
    /**
     * Set once a drag passes touchSlop; while it is true, setCurrentTime has no effect.
     */
    private boolean scrolling;

    private final Paint tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rangePaint = new Paint();
    private final Paint centerPaint = new Paint();
    private final float density;
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());

    public ScalePanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        density = dm.density;
        tickPaint.setColor(Color.WHITE);
        tickPaint.setStrokeWidth(density);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(10 * dm.scaledDensity);
        textPaint.setTextAlign(Paint.Align.CENTER);
        rangePaint.setColor(0xFF2E8BFF);
        centerPaint.setColor(Color.RED);
        centerPaint.setStrokeWidth(2 * density);
        // 横屏时播放界面会调低背景的透明度，所以一定要有背景
        if (getBackground() == null) {
            setBackgroundColor(0xFF1A1A1A);
        }
        setDayStart(day);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Dividing by the factor makes spreading fingers (factor above 1) show fewer
                // seconds: 7200 / 2 gives 3600, limited to 600 through 86400.
                visibleSeconds = Math.max(MIN_VISIBLE_SECONDS,
                        Math.min(MAX_VISIBLE_SECONDS, visibleSeconds / detector.getScaleFactor()));
                invalidate();
                return true;
            }
        });
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setTimeSeekBarListener(TimeSeekBarListener listener) {
        this.listener = listener;
    }

    /**
     * 移动中线到 calendar 的时刻 (日期也随之改变)。拖动中不生效，避免和手指冲突。
     */
    public void setCurrentTime(Calendar calendar) {
        if (scrolling) {
            return;
        }
        // Only the date part is kept from setDay; the seconds come from the hour, minute and
        // second fields.
        setDay(calendar.getTime());
        currentSecond = calendar.get(Calendar.HOUR_OF_DAY) * 3600 + calendar.get(Calendar.MINUTE) * 60
                + calendar.get(Calendar.SECOND);
        postInvalidate();
    }

    /**
     * SD 卡录像：以 date 那一天显示 list 中的时间段
     */
    public void setRecords(List<PlaybackDataItem> list, Date date) {
        setDay(date);
        synchronized (ranges) {
            ranges.clear();
            for (PlaybackDataItem item : list) {
                // Both ends are compared with the day set just above, so setDay must run before
                // this loop.
                int begin = secondOfDay(item.getYear(), item.getMonth(), item.getDay(),
                        item.getHour(), item.getMinute(), item.getSecond());
                int end = secondOfDay(item.getEndYear(), item.getEndMonth(), item.getEndDay(),
                        item.getEndHour(), item.getEndMinute(), item.getEndSecond());
                ranges.add(new int[]{begin, end});
            }
        }
        postInvalidate();
    }

    /**
     * 同 setRecords，并把中线移到 date 的时刻
     */
    public void setRecordsAndResetTime(List<PlaybackDataItem> list, Date date) {
        setRecords(list, date);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // During a drag this call returns early, so the day and ranges change but the center line
        // stays under the finger.
        setCurrentTime(calendar);
        postInvalidate();
    }

    /**
     * 云录像：以 date 那一天显示 list 中的时间段
     */
    public void setTimeRanges(List<TimeRange> list, Date date) {
        setDay(date);
        synchronized (ranges) {
            ranges.clear();
            for (TimeRange range : list) {
                // Cloud ranges are taken as seconds of the day already, without the day check used
                // for device records.
                ranges.add(new int[]{range.getBeginSeconds(), range.getEndSeconds()});
            }
        }
        postInvalidate();
    }

    public void clearRecords() {
        synchronized (ranges) {
            ranges.clear();
        }
        postInvalidate();
    }

    private void setDay(Date date) {
        day.setTime(date);
        setDayStart(day);
    }

    private static void setDayStart(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    /**
     * 设备上报的时刻换算为显示日的秒数，前一天算 0 点，后一天算 24 点 (month 从 1 开始)
     */
    private int secondOfDay(int year, int month, int dayOfMonth, int hour, int minute, int second) {
        // Days become comparable integers of the form year, month, day; Calendar months start at
        // 0, hence the +1 to match the 1-based device month.
        int shown = day.get(Calendar.YEAR) * 10000 + (day.get(Calendar.MONTH) + 1) * 100 + day.get(Calendar.DAY_OF_MONTH);
        int item = year * 10000 + month * 100 + dayOfMonth;
        if (item < shown) {
            return 0;
        }
        if (item > shown) {
            return DAY_SECONDS;
        }
        return hour * 3600 + minute * 60 + second;
    }

    private Date currentDate() {
        // The clone keeps the shown day unmoved, and the int cast drops the fraction of
        // currentSecond.
        Calendar calendar = (Calendar) day.clone();
        calendar.add(Calendar.SECOND, (int) currentSecond);
        return calendar.getTime();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                // The anchor moves to a finger other than the one going down or up, so the next
                // single-finger move does not jump.
                lastX = event.getX(event.getActionIndex() == 0 ? 1 : 0);
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves during a pinch skip both the drag and the anchor update; POINTER_UP resets
                // the anchor before single-finger moves resume.
                if (scaleDetector.isInProgress() || event.getPointerCount() > 1) {
                    break;
                }
                if (!scrolling && Math.abs(event.getX() - downX) > touchSlop) {
                    scrolling = true;
                    // Keeps parent views from taking over the horizontal moves once the drag has
                    // begun.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    if (listener != null) {
                        listener.onScrollStart(currentDate());
                    }
                }
                if (scrolling && getWidth() > 0) {
                    float secondsPerPixel = visibleSeconds / getWidth();
                    // Moving right goes back in time: at 7200 visible seconds and width 720, a
                    // 72-pixel drag to the right moves the center 720 seconds earlier.
                    currentSecond -= (event.getX() - lastX) * secondsPerPixel;
                    // Clamped to the shown day, so a drag never crosses into the previous or next
                    // day.
                    currentSecond = Math.max(0, Math.min(DAY_SECONDS - 1, currentSecond));
                    if (listener != null) {
                        listener.onTimeTextChanged(timeFormat.format(currentDate()));
                    }
                    invalidate();
                }
                lastX = event.getX();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A tap that never passed touchSlop reports nothing.
                if (scrolling) {
                    scrolling = false;
                    if (listener != null) {
                        listener.onScrollEnd(currentDate());
                    }
                }
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        if (width == 0 || height == 0) {
            return;
        }
        // The window is centered on currentSecond; for example, center 43200 with 7200 visible
        // seconds shows 39600 to 46800.
        float pixelsPerSecond = width / visibleSeconds;
        float centerX = width / 2f;
        float startSecond = currentSecond - centerX / pixelsPerSecond;
        float endSecond = currentSecond + centerX / pixelsPerSecond;

        // 录像时间段画在下半部分
        synchronized (ranges) {
            for (int[] range : ranges) {
                // Ranges fully outside the window are skipped, and the rest are clipped to the
                // view edges.
                if (range[1] < startSecond || range[0] > endSecond) {
                    continue;
                }
                float left = centerX + (range[0] - currentSecond) * pixelsPerSecond;
                float right = centerX + (range[1] - currentSecond) * pixelsPerSecond;
                canvas.drawRect(Math.max(0, left), height * 0.45f, Math.min(width, right), height, rangePaint);
            }
        }

        // 刻度：可见范围越大间隔越大，每 5 个刻度一个时间文字
        int tick;
        // For example, the default 7200 visible seconds uses 600-second ticks, labelled every 3000
        // seconds (0:00, 0:50, 1:40, and so on).
        if (visibleSeconds <= 3600) {
            tick = 120;
        } else if (visibleSeconds <= 4 * 3600) {
            tick = 600;
        } else if (visibleSeconds <= 12 * 3600) {
            tick = 1800;
        } else {
            tick = 3600;
        }
        // Starts at the last tick at or before the left edge, never below 0, so ticks stay aligned
        // to midnight.
        int first = Math.max(0, (int) (startSecond / tick) * tick);
        // Ends at the right edge or 24:00, whichever comes first, so the 24:00 tick can still be
        // drawn.
        for (int s = first; s <= Math.min(DAY_SECONDS, endSecond); s += tick) {
            float x = centerX + (s - currentSecond) * pixelsPerSecond;
            // Major ticks are every fifth tick counted from midnight, so labels stay on fixed
            // times however far the view scrolls.
            boolean major = (s / tick) % 5 == 0;
            canvas.drawLine(x, 0, x, major ? height * 0.3f : height * 0.15f, tickPaint);
            if (major) {
                String label = String.format(Locale.getDefault(), "%02d:%02d", s / 3600, s / 60 % 60);
                canvas.drawText(label, x, height * 0.3f + textPaint.getTextSize(), textPaint);
            }
        }

        // Drawn last so the center line stays above the ranges and ticks.
        canvas.drawLine(centerX, 0, centerX, height, centerPaint);
    }
}
