/*
 * Eases a float from its current value toward a target over a fixed duration, advancing each time
 * update() is polled on animation time.
 */
package app.dialog;

import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

/**
 * 通过缓动算法计算平滑变化的值
 */
public class InterpolatedValue {
    private boolean finished = true;
    private int duration;
    private float currentValue;
    private float targetValue;
    private long startTime;
    private Interpolator interpolator;
    private int startValue;
    private int endValue;

    /**
     * 更新差值
     * @return 是否更改了差值
     */
    public boolean update() {
        if (isFinished())
            return false;

        long elapsedTime = AnimationUtils.currentAnimationTimeMillis() - startTime;
        if (elapsedTime < duration) {
            // Fraction of the duration elapsed, e.g. 100 of 400 ms gives 0.25. The interpolator's
            // output moves currentValue by that share of the remaining gap, so each step is
            // relative to the current value.
            float interpolatedValue = interpolator.getInterpolation((float) elapsedTime / duration);
            currentValue += interpolatedValue * (targetValue - currentValue);
        } else {
            currentValue = targetValue;
            finished = true;
        }

        // True when this call changed the value, including the final snap to the target.
        return true;
    }

    private boolean isFinished() {
        return finished;
    }

    /**
     * 获取当前值
     * @return 当前值
     */
    public float getValue() {
        return currentValue;
    }

    public int getStartValue() {
        return startValue;
    }

    public int getEndValue() {
        return endValue;
    }
}
