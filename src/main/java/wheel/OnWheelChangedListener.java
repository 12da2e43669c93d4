/*
 * Callback for a change of a wheel's current item, given the wheel along with the old and new
 * values.
 */
package wheel;

import com.jaldezo.thirdlib.wheelview.WheelView;

/**
 * 滚轮 (WheelView) 当前项改变的回调，滚动过程中每经过一项回调一次。
 */
public interface OnWheelChangedListener {

    void onChanged(WheelView wheel, int oldValue, int newValue);
}
