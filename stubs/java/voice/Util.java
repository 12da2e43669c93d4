// Stand-in for voice.Util (the sound-wave Wi-Fi setup library, not served here): the character
// classes the encoders test, and the base 64 alphabet A-Z a-z 0-9 + / (values 0 to 63).
package voice;

public class Util {
    public static boolean isDigit(byte c) {
        return c >= '0' && c <= '9';
    }

    public static boolean isLowerChar(byte c) {
        return c >= 'a' && c <= 'z';
    }

    public static boolean isUpperChar(byte c) {
        return c >= 'A' && c <= 'Z';
    }

    public static boolean is64Char(byte c) {
        return isDigit(c) || isLowerChar(c) || isUpperChar(c) || c == '+' || c == '/';
    }

    /** The value of a base 64 character, or -1 for any other byte. */
    public static int char64ToInt(byte c) {
        if (isUpperChar(c)) {
            return c - 'A';
        }
        if (isLowerChar(c)) {
            return c - 'a' + 26;
        }
        if (isDigit(c)) {
            return c - '0' + 52;
        }
        if (c == '+') {
            return 62;
        }
        if (c == '/') {
            return 63;
        }
        return -1;
    }
}
