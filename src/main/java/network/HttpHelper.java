/*
 * Sends a JSON POST to the push server and reports the result through an LTFBACallback. One lazily
 * created shared instance owns a Gson. The timeout is static and shared by every request, so
 * setTimeout affects every later call. post blocks the calling thread through connect, write and
 * read, then calls the callback on that same thread, with either success or failure.
 */
package network;

import com.google.gson.Gson;
import com.jaldezo.ltfbapush.main.LTFBACallback;
import com.jaldezo.ltfbapush.util.ULog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 推送服务器的 HTTP 请求：把请求对象转成 JSON 后 POST 出去
 */
public class HttpHelper {

    private static final String TAG = "HttpHelper";

    /**
     * Created on the first getInstance call; because that method is synchronized, two threads
     * cannot create two instances.
     */
    private static HttpHelper instance;

    /**
     * Connect and read timeout in seconds, shared by every request; 30 until setTimeout is called.
     */
    private static int timeoutSeconds = 30;

    private final Gson gson = new Gson();

    public static synchronized HttpHelper getInstance() {
        if (instance == null) {
            instance = new HttpHelper();
        }
        return instance;
    }

    /**
     * seconds is multiplied by 1000 in post: 0 gives HttpURLConnection an infinite timeout, and a
     * negative value makes setConnectTimeout throw, which post reports as a failure with "-1".
     */
    public static void setTimeout(int seconds) {
        timeoutSeconds = seconds;
    }

    /**
     * Posts the bean as a JSON body and waits for the answer on the calling thread, so it must
     * not be called on the main thread. The response text goes to onLTFBACallbackSuccess for an
     * HTTP 2xx answer; anything else goes to onLTFBACallbackFailed with the HTTP status (or "-1"
     * when no answer came) and the error text.
     */
    public void post(String url, Object bean, String tag, LTFBACallback callback) {
        String body = gson.toJson(bean);
        ULog.d(TAG, tag + " post " + url + " : " + body);
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(timeoutSeconds * 1000);
            connection.setReadTimeout(timeoutSeconds * 1000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            // The length comes from the UTF-8 bytes rather than body.length(), because a non-ASCII
            // character takes more than one byte.
            byte[] bytes = body.getBytes("UTF-8");
            // Fixed-length mode sends Content-Length and streams the body without holding all of
            // it in memory; writing a byte count other than this one makes the request fail.
            connection.setFixedLengthStreamingMode(bytes.length);
            OutputStream out = connection.getOutputStream();
            out.write(bytes);
            out.close();

            int code = connection.getResponseCode();
            // For a status of 400 or more, HttpURLConnection throws from getInputStream, so the
            // error stream is read instead; it can be null, and readAll then returns "".
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            String response = readAll(in);
            ULog.d(TAG, tag + " response " + code + " : " + response);
            // Any status outside 200..299 that reaches this point, such as a 3xx that was not
            // followed, is reported as a failure along with its code.
            if (code >= 200 && code < 300) {
                callback.onLTFBACallbackSuccess(response);
            } else {
                callback.onLTFBACallbackFailed(String.valueOf(code), response);
            }
        } catch (Exception e) {
            ULog.d(TAG, tag + " post failed : " + e);
            // getMessage can be null; String.valueOf turns that into the text "null", so the
            // callback never receives a null message.
            callback.onLTFBACallbackFailed("-1", String.valueOf(e.getMessage()));
        } finally {
            // Runs on success and failure alike, so the connection is released even when the write
            // or the read throws.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Reads to the end of the stream in 4096-byte chunks, decodes the result as UTF-8 and closes
     * the stream itself.
     */
    private static String readAll(InputStream in) throws java.io.IOException {
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        int n;
        while ((n = in.read(chunk)) != -1) {
            buffer.write(chunk, 0, n);
        }
        in.close();
        return buffer.toString("UTF-8");
    }
}
