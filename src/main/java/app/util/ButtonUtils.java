/*
 * Keeps one static last-click time and button id, shared by every caller in the process.
 */
package app.util;

/**
 * 防止按钮被连续点击：同一个按钮在间隔时间内只接受一次点击。
 */
public class ButtonUtils {
    private static long lastClickTime = 0;
    private static int lastButtonId = -1;

    /**
     * @param buttonId 按钮的 view id
     * @param diff     间隔时间（毫秒）
     * @return true 表示距上次被接受的点击不足 diff，这次点击应忽略
     */
    public static boolean isFastDoubleClick(int buttonId, long diff) {
        long time = System.currentTimeMillis();
        // Only a repeat of the same id counts; a click on another button is always accepted and
        // becomes the new reference. Rejected clicks do not move the time, so with diff 500,
        // clicks at 0, 300 and 600 ms accept 0 and 600.
        if (lastButtonId == buttonId && lastClickTime > 0 && time - lastClickTime < diff) {
            return true;
        }
        lastClickTime = time;
        lastButtonId = buttonId;
        return false;
    }
}
