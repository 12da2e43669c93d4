/*
 * Animates a time selection panel in and out through its translationY and tracks whether it is
 * open. It also builds the two-digit labels for the hour and minute wheels. setPanelLayout must be
 * called first, because slideUp and slideDown do nothing without a panel. The opened flag changes
 * when a slide is requested, so a repeated call is ignored until the opposite call.
 */
package app.schedule;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;

/**
 * 时间段选择面板：面板初始位于屏幕下方之外(调用方把上边距设为屏幕高度)，
 * slideUp 向上滑出显示，slideDown 滑回收起；同时提供滚轮用的小时/分钟文字。
 */
public class SlidePanelController {

    private static final long DURATION = 300;

    private View panelLayout;
    /**
     * Flips as soon as a slide is requested, not when its animation ends.
     */
    private boolean opened;

    public SlidePanelController(Context context) {
    }

    public void setPanelLayout(View panelLayout) {
        this.panelLayout = panelLayout;
    }

    public boolean isOpened() {
        return opened;
    }

    /**
     * 向上滑出，使面板底边贴着父布局底边显示；等父布局(可能刚设为可见)布局完成后再滑
     */
    public void slideUp() {
        if (panelLayout == null || opened) {
            return;
        }
        opened = true;
        panelLayout.post(new Runnable() {
            @Override
            public void run() {
                // slideDown may run between post and run; in that case the upward slide is
                // dropped.
                if (!opened) {
                    return;
                }
                View parent = (View) panelLayout.getParent();
                // Used when the parent has no height yet: the panel moves up by its own height.
                float target = -panelLayout.getHeight();
                if (parent != null && parent.getHeight() > 0) {
                    // This translation puts the panel's bottom on the parent's bottom; with parent
                    // 1920, top 1920 and panel 600 it gives -600.
                    target = parent.getHeight() - panelLayout.getTop() - panelLayout.getHeight();
                }
                ObjectAnimator.ofFloat(panelLayout, "translationY", panelLayout.getTranslationY(), target).setDuration(DURATION).start();
            }
        });
    }

    /**
     * 滑回屏幕下方收起
     */
    public void slideDown() {
        if (panelLayout == null || !opened) {
            return;
        }
        opened = false;
        // Translation 0 is the laid-out position below the screen. The animation starts from the
        // current translation, so an interrupted slide up reverses smoothly.
        ObjectAnimator.ofFloat(panelLayout, "translationY", panelLayout.getTranslationY(), 0).setDuration(DURATION).start();
    }

    /**
     * "00" 到 "23"，下标即小时
     */
    public String[] buildHours() {
        return buildLabels(24);
    }

    /**
     * "00" 到 "59"，下标即分钟
     */
    public String[] buildMinutes() {
        return buildLabels(60);
    }

    private static String[] buildLabels(int count) {
        String[] labels = new String[count];
        for (int i = 0; i < count; i++) {
            // Single digits get a leading zero, so 5 becomes "05".
            labels[i] = i < 10 ? "0" + i : String.valueOf(i);
        }
        return labels;
    }
}
