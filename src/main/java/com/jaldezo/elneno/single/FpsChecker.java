/*
 * Watches main-thread frame timing. Each vsync callback compares its timestamp with the previous
 * one and warns when more than five target frames fit into the gap. It then re-posts itself, so
 * checking continues every frame.
 */
package com.jaldezo.elneno.single;

import app.util.LogUtils;

import android.view.Choreographer;

/**
 * 通过执行每帧执行回调, 检查FPS
 */
public class FpsChecker implements Choreographer.FrameCallback {

    private static final double FRAME_RATE = 30.0;//目标帧率

    private long lastFrameTimeNanos;//上次的回调时间
    private long frameIntervalNanos;//每帧需要的时间

    FpsChecker(long nanos) {
        this.lastFrameTimeNanos = nanos;
        // 1e9 / 30.0 gives 33,333,333 ns per frame once truncated to long.
        this.frameIntervalNanos = (long) (1000000000 / FRAME_RATE);//每帧时间
    }

    @Override
    public void doFrame(long frameTimeNanos) {
        if (lastFrameTimeNanos == 0) {
            lastFrameTimeNanos = frameTimeNanos;
        }
        final long jitterNanos = frameTimeNanos - lastFrameTimeNanos;
        if (jitterNanos >= frameIntervalNanos) {
            // Integer division floors the count: a 200 ms gap gives 6 and warns, while a 180 ms
            // gap gives 5 and does not.
            final long skippedFrames = jitterNanos / frameIntervalNanos;
            if (skippedFrames > 5) {
                LogUtils.warn("FPS_CHECKER", "Skipped " + skippedFrames + " frames! Current static FRAME_RATE is " + FRAME_RATE);
            }
        }
        lastFrameTimeNanos = frameTimeNanos;
        //执行下一帧的回调
        Choreographer.getInstance().postFrameCallback(this);
    }
}
