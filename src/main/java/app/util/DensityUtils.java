/*
 * Converts dp to pixels by display density. It also widens a DrawerLayout's left-edge drag zone
 * through reflection on its private mLeftDragger field.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

import androidx.customview.widget.ViewDragHelper;
import androidx.drawerlayout.widget.DrawerLayout;

import java.lang.reflect.Field;

/**
 * dp 与像素换算，以及侧滑菜单的边缘触发宽度。
 */
public class DensityUtils {

    private static final String TAG = "DensityUtils";

    /**
     * dp 转像素，未取整
     */
    public static float dpToPx(Context context, float dp) {
        // At density 3.0, 16 dp becomes 48.0 px; callers round as they need.
        return dp * context.getResources().getDisplayMetrics().density;
    }

    /**
     * 把 DrawerLayout 左侧的边缘触发宽度设为屏幕宽度的 displayWidthPercentage 倍，
     * 使在屏幕左半部分右滑即可拉出菜单。
     */
    public static void setDrawerEdgeSize(Activity activity, DrawerLayout drawerLayout, float displayWidthPercentage) {
        if (activity == null || drawerLayout == null) {
            return;
        }
        try {
            // If this private field is missing, the lookup throws; the catch logs it and leaves
            // the drawer unchanged.
            Field leftDraggerField = DrawerLayout.class.getDeclaredField("mLeftDragger");
            leftDraggerField.setAccessible(true);
            ViewDragHelper leftDragger = (ViewDragHelper) leftDraggerField.get(drawerLayout);
            DisplayMetrics dm = activity.getResources().getDisplayMetrics();
            // Never shrinks the zone: with a 1080 px width and 0.5 the edge becomes 540 px unless
            // it is already wider.
            leftDragger.setEdgeSize(Math.max(leftDragger.getEdgeSize(), (int) (dm.widthPixels * displayWidthPercentage)));
        } catch (Exception e) {
            LogUtils.warn(TAG, "setDrawerEdgeSize failed : " + e.getMessage());
        }
    }
}
