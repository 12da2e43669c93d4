/*
 * Formats numbers as text for display.
 */
package util;

/**
 * 数字格式化
 */
public class FormatUtils {

    /** 0..9 get a leading zero: 5 gives "05", 12 gives "12". */
    public static String padTwoDigits(int value) {
        // Negative values are not padded: -5 gives "-5".
        return value < 10 && value >= 0 ? "0" + value : String.valueOf(value);
    }
}
