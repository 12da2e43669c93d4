/*
 * Builder that collects status bar settings and writes them to an activity's window in a single
 * apply call. The setters only record values and leave the window alone. apply then sets the
 * colour if one was given, writes the light-status-bar flag, and sets the fit flag on the first
 * child of the content view.
 */
package statusbar;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

/**
 * 状态栏设置：颜色、深色图标、内容是否避开状态栏。
 * 用法：StatusBarHelper.beginWith(activity).setStatusBarColor("#ffffff").setDarkStatusIcon(true).apply();
 */
public class StatusBarHelper {

    private final Activity activity;
    /**
     * Boxed so that null can mean no colour was chosen; apply then leaves the window's colour as
     * it was.
     */
    private Integer statusBarColor;
    private boolean darkStatusIcon;
    private boolean fitSystemWindows;

    private StatusBarHelper(Activity activity) {
        this.activity = activity;
    }

    public static StatusBarHelper beginWith(Activity activity) {
        return new StatusBarHelper(activity);
    }

    /**
     * Colour as text, e.g. "#ffffff", parsed by Color.parseColor.
     */
    public StatusBarHelper setStatusBarColor(String color) {
        // Color.parseColor throws IllegalArgumentException for text it cannot read, such as
        // "ffffff" without the '#'.
        this.statusBarColor = Color.parseColor(color);
        return this;
    }

    public StatusBarHelper setStatusBarColorRes(int colorRes) {
        // The colour is resolved at once from the resource id; an id that does not exist makes
        // ContextCompat.getColor throw.
        this.statusBarColor = ContextCompat.getColor(activity, colorRes);
        return this;
    }

    /**
     * true: dark icons and text on the status bar, for a light background.
     */
    public StatusBarHelper setDarkStatusIcon(boolean dark) {
        this.darkStatusIcon = dark;
        return this;
    }

    /**
     * true: the content view keeps clear of the status bar.
     */
    public StatusBarHelper setFitSystemWindows(boolean fit) {
        this.fitSystemWindows = fit;
        return this;
    }

    /**
     * Applies the settings to the activity's window; call it after setContentView so the content
     * view exists.
     */
    public void apply() {
        Window window = activity.getWindow();
        if (statusBarColor != null) {
            // With the translucent flag set, the bar would show a translucent scrim rather than
            // the chosen colour; FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS lets the window paint the bar
            // itself.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(statusBarColor);
        }
        View decorView = window.getDecorView();
        // Starts from the current flags so that other system UI bits are kept; only the
        // light-status-bar bit is changed.
        int flags = decorView.getSystemUiVisibility();
        // Below API 23 the flag does not exist, so darkStatusIcon has no effect there and the
        // flags are written back unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (darkStatusIcon) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
        }
        decorView.setSystemUiVisibility(flags);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Only the first child of android.R.id.content gets the flag. Before setContentView there
        // is no child and this step is skipped; requestApplyInsets makes the new flag take effect
        // on the next inset pass.
        if (content != null && content.getChildCount() > 0) {
            View root = content.getChildAt(0);
            root.setFitsSystemWindows(fitSystemWindows);
            root.requestApplyInsets();
        }
    }
}
