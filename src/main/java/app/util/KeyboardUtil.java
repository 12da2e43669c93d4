/*
 * Shows or hides the soft keyboard through the input method service. Showing takes no arguments
 * and applies to whichever view holds focus, so the caller must request focus first. Hiding needs
 * the activity, to find its focused view or window.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.jaldezo.elneno.single.GlnkApplication;

/**
 * 软键盘的显示与隐藏
 */
public class KeyboardUtil {

    /**
     * 强制显示软键盘，输入到当前获得焦点的输入框(调用前先 requestFocus)
     */
    public static void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) GlnkApplication.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        // toggleSoftInput flips the current state, so a call made while the keyboard is already up
        // hides it.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    /**
     * 隐藏 activity 当前焦点控件弹出的软键盘
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
