/*
 * Vertical picker view. An adapter supplies the item texts, currentItem is the selected index
 * drawn on the centre row, and a fractional drag offset shifts all rows while a finger moves.
 * onTouchEvent turns drag distance into single steps through setCurrentItem, which wraps or clamps
 * the index and notifies listeners; onDraw then lays the rows out around the centre from
 * currentItem and scrollOffset. Row height is twice the text size, so changing the text size also
 * changes the measured height.
 */
package com.jaldezo.thirdlib.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import wheel.OnWheelChangedListener;
import wheel.WheelArrayAdapter;

/**
 * 滚轮选择器 (时、分等)：显示 visibleItems 行，中间一行为当前项；上下拖动切换，松手对齐到最近一项。
 * cyclic 时首尾相接。
 */
public class WheelView extends View {

    private WheelArrayAdapter<?> adapter;
    private int currentItem;
    private boolean cyclic;
    private int visibleItems = 5;
    private boolean showDividingLine = true;
    /**
     * Called synchronously from setCurrentItem, also during a drag, once for each item stepped.
     */
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();

    private float scrollOffset;// 拖动中未满一项的偏移，向下为正
    /**
     * Y of the previous touch event, so each move adds only the distance since then.
     */
    private float lastY;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        textPaint.setTextSize(18 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(Color.LTGRAY);
        linePaint.setStrokeWidth(density);
    }

    public void setAdapter(WheelArrayAdapter<?> adapter) {
        this.adapter = adapter;
        // A new adapter discards any drag in progress. An index beyond the new list is pulled back
        // to the last item, which notifies listeners; an empty list leaves currentItem untouched.
        scrollOffset = 0;
        int count = itemsCount();
        if (count > 0 && currentItem >= count) {
            setCurrentItem(count - 1);
        }
        requestLayout();
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * 选中 index 项 (cyclic 时超出范围的下标首尾相接，否则限制在范围内)，改变时回调监听
     */
    public void setCurrentItem(int index) {
        int count = itemsCount();
        if (count == 0) {
            return;
        }
        if (cyclic) {
            // The double modulo gives a non-negative index for negative input; with 10 items, -1
            // becomes ((-1 % 10) + 10) % 10 = 9.
            index = ((index % count) + count) % count;
        } else {
            index = Math.max(0, Math.min(count - 1, index));
        }
        // Listeners fire only on an actual change, and they receive both the old and the new
        // index.
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, currentItem);
            }
        }
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void setVisibleItems(int count) {
        this.visibleItems = count;
        requestLayout();
        invalidate();
    }

    /**
     * 文字大小，单位为像素
     */
    public void setTextSize(float size) {
        textPaint.setTextSize(size);
        requestLayout();
        invalidate();
    }

    public void setShowDividingLine(boolean show) {
        this.showDividingLine = show;
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    private int itemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private float itemHeight() {
        return textPaint.getTextSize() * 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for visibleItems rows. For example, 18 dp text at density 2 is 36 px, so a row is
        // 72 px and five rows are 360 px; resolveSize lets the parent limit this.
        int height = (int) (itemHeight() * visibleItems);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = itemsCount();
        if (count == 0) {
            return;
        }
        float itemHeight = itemHeight();
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        // One extra row is drawn beyond each edge so that rows sliding in during a drag appear
        // before they reach the visible area; with 5 visible rows, i runs from -3 to 3.
        int half = visibleItems / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            if (cyclic) {
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            // Row i sits i row heights from the centre, shifted by the drag offset.
            float y = centerY + i * itemHeight + scrollOffset;
            // 离中间越远越淡
            float distance = Math.min(1f, Math.abs(y - centerY) / (itemHeight * half));
            // Alpha falls from 255 at the centre to about 76 at half rows away; with half = 3 and
            // 72 px rows, a row 108 px off centre has distance 0.5 and alpha 165.
            textPaint.setColor(Color.argb((int) (255 * (1 - 0.7f * distance)), 0x33, 0x33, 0x33));
            String text = adapter.getItem(index);
            // Subtracting half of descent + ascent centres the glyphs vertically on y, since
            // ascent is negative.
            canvas.drawText(text == null ? "" : text, centerX,
                    y - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
        }
        if (showDividingLine) {
            // The two lines bound the centre row, half a row above and half a row below the
            // centre.
            canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, linePaint);
            canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, linePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no items the touch is not consumed, so the parent can handle it.
        if (itemsCount() == 0) {
            return false;
        }
        float itemHeight = itemHeight();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                // Keeps parent containers from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                scrollOffset += event.getY() - lastY;
                lastY = event.getY();
                // 每拖过半项切换一次当前项，不循环时到头后不再移动
                while (scrollOffset > itemHeight / 2) {
                    if (!cyclic && currentItem == 0) {
                        // At the first item of a non-cyclic list the offset is capped at half a
                        // row, so the wheel stops instead of stepping past the end.
                        scrollOffset = Math.min(scrollOffset, itemHeight / 2);
                        break;
                    }
                    // Subtracting a whole row keeps the picture continuous; with 72 px rows an
                    // offset of 40 becomes -32 while the previous item moves to the centre.
                    scrollOffset -= itemHeight;
                    setCurrentItem(currentItem - 1);
                }
                while (scrollOffset < -itemHeight / 2) {
                    if (!cyclic && currentItem == itemsCount() - 1) {
                        scrollOffset = Math.max(scrollOffset, -itemHeight / 2);
                        break;
                    }
                    scrollOffset += itemHeight;
                    setCurrentItem(currentItem + 1);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Release drops the leftover fraction and snaps back to the centre row;
                // currentItem is already the nearest item, since every half row dragged stepped
                // it.
                scrollOffset = 0;
                invalidate();
                break;
            default:
                break;
        }
        return true;
    }
}
