package app.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public class DisplayUtils {
    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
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
            return (int) dp;
        }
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
        return (int) (dp / density + 0.5f);
    }
}
