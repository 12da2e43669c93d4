/*
 * Static screen helpers: the default display's size in pixels, and dp and pixel conversion rounded
 * using the display density. Text size scaling is built on that conversion, and a view's left
 * margin is read as its offset.
 */
package app.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

public class DisplayUtils {
    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        // Without a WindowManager the metrics stay unfilled, and 0 is returned.
        if (wm != null) {
            Display defaultDisplay = wm.getDefaultDisplay();
            defaultDisplay.getMetrics(outMetrics);
        }
        return outMetrics.heightPixels;
    }

    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        if (wm != null) {
            Display defaultDisplay = wm.getDefaultDisplay();
            defaultDisplay.getMetrics(outMetrics);
        }
        return outMetrics.widthPixels;
    }

    public static int dpToPx(Context context, float dp) {
        float density;
        try {
            Resources res = context.getResources();
            density = res.getDisplayMetrics().density;
        } catch (Exception exception) {
            // When resources cannot be read, the value is returned unscaled, only truncated to
            // int.
            return (int) dp;
        }
        // Adding 0.5 before the cast rounds to nearest for positive values, e.g. 10 dp at density
        // 2.75 gives 27.5 + 0.5, which becomes 28.
        return (int) (dp * density + 0.5f);
    }

    public static int pxToDp(Context context, float dp) {
        float density;
        try {
            Resources res = context.getResources();
            density = res.getDisplayMetrics().density;
        } catch (Exception exception) {
            return (int) dp;
        }
        // Same rounding in the other direction, e.g. 28 px at density 2.75 gives 10.18 + 0.5, cast
        // to 10.
        return (int) (dp / density + 0.5f);
    }

    /**
     * 自定义属性里的整数字号按屏幕密度放大，结果作为 TextView.setTextSize 的 sp 值
     */
    public static float scaleTextSize(Context context, int size) {
        return dpToPx(context, size);
    }

    /**
     * 控件当前的左边距，即滑块已移动的偏移
     */
    public static int getOffset(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Layouts whose params carry no margins report an offset of 0.
        if (params instanceof ViewGroup.MarginLayoutParams) {
            return ((ViewGroup.MarginLayoutParams) params).leftMargin;
        }
        return 0;
    }
}
