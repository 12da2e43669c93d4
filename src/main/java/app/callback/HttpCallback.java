/*
 * Receives the outcome of one HttpClient request. Only onSuccess must be implemented; an error
 * goes to onError, which by default passes it to onFailure, which by default ignores it.
 */
package app.callback;

/**
 * 网络请求回调
 * HttpClient calls it on the main thread: onSuccess for every 2xx reply, with the HTTP status and
 * the body (the server's own result code is inside the body); onError for any other status, with
 * the status and the reply text, or for a failed connection, with -1 and the exception message.
 * A caller written against the older name overrides onFailure instead of onError.
 */
public interface HttpCallback {

    void onSuccess(int statusCode, String body);

    default void onError(int code, String message) {
        onFailure(code, message);
    }

    default void onFailure(int code, String message) {
    }
}
