// Stands in for the OPPO push SDK (obfuscated package e5), which is not served: its callback.
package e5;

public interface OppoPushCallback {
    void onRegister(int code, String registerId);

    void onUnRegister(int code);

    void onGetPushStatus(int code, int status);

    void onGetNotificationStatus(int code, int status);

    void onSetPushTime(int code, String s);

    void onError(int code, String s);
}
