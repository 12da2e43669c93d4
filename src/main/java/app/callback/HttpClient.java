/*
 * Runs HTTP requests on a four-thread pool and hands each reply to an HttpCallback on the main
 * thread. Each public post, put or delete method only picks the method, content type and
 * reply-decoding mode. enqueue wraps these in a Call, files it under its tag in the shared calls
 * map and submits it. The Call's run opens the connection, writes the body and reads the status
 * and text, then removes itself from the map through finished and posts the result unless it was
 * cancelled. cancelByTag and cancelAll take calls out of the map and cancel each one, so any reply
 * still in flight is dropped.
 */
package app.callback;

import app.util.LogUtils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * 网络请求
 * Sends the requests RestfulApi builds over HttpURLConnection on a small thread pool. Every request
 * carries a tag so that a caller can cancel it; a cancelled request never calls back. Callbacks are
 * posted to the main thread.
 */
public class HttpClient {

    /**
     * Log tag for the one-line status trace each Call writes after it finishes.
     */
    private static final String TAG = "HttpClient";

    /**
     * Content-Type values sent with a body; the plain JSON value is also sent as Accept on every
     * request.
     */
    private static final String TYPE_JSON = "application/json";
    private static final String TYPE_JSON_UTF8 = "application/json; charset=utf-8";
    private static final String TYPE_TEXT = "text/plain; charset=utf-8";

    /**
     * Milliseconds: 10 s to connect and 20 s between reads, after which the connection throws; the
     * callback then gets code -1.
     */
    private static final int CONNECT_TIMEOUT = 10 * 1000;
    private static final int READ_TIMEOUT = 20 * 1000;

    /**
     * volatile so that the double-checked getInstance hands out a fully built client on every
     * thread.
     */
    private static volatile HttpClient instance;

    /**
     * At most four requests run at once; further ones wait in the executor's queue.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(4);
    /**
     * Posts callbacks to the UI thread, whichever worker thread finished the request.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Tag to in-flight calls, guarded by locking the map itself because enqueue, finished and the
     * cancel methods run on different threads. A null tag is a valid HashMap key and groups
     * untagged calls together.
     */
    private final Map<String, List<Call>> calls = new HashMap<>();
    private final Gson gson = new Gson();

    private HttpClient() {
    }

    /**
     * Double-checked locking: the unlocked first check keeps later calls lock-free, and the second
     * check stops two threads that both saw null from building two clients.
     */
    public static HttpClient getInstance() {
        if (instance == null) {
            synchronized (HttpClient.class) {
                if (instance == null) {
                    instance = new HttpClient();
                }
            }
        }
        return instance;
    }

    /**
     * POST，JSON请求体
     */
    public void post2(String url, String json, String tag, HttpCallback callback) {
        enqueue("POST", url, json, TYPE_JSON, false, tag, callback);
    }

    /**
     * POST，JSON请求体，声明UTF-8编码
     */
    public void postEncoded(String url, String json, String tag, HttpCallback callback) {
        enqueue("POST", url, json, TYPE_JSON_UTF8, false, tag, callback);
    }

    /**
     * POST，请求体原样作为文本发送
     */
    public void postRaw(String url, String body, String tag, HttpCallback callback) {
        enqueue("POST", url, body, TYPE_TEXT, false, tag, callback);
    }

    /**
     * POST，对象经Gson序列化为JSON请求体
     */
    public void postObject(String url, Object bean, String tag, HttpCallback callback) {
        // gson.toJson(null) yields the text null, so a null bean still sends a body.
        enqueue("POST", url, gson.toJson(bean), TYPE_JSON, false, tag, callback);
    }

    /**
     * POST，JSON请求体；回复按服务器声明的编码解码(未声明时为UTF-8)
     */
    public void postWithCustomDecode(String url, String json, String tag, HttpCallback callback) {
        // Only this entry point passes true, so only its reply is decoded with the charset named
        // in the reply's Content-Type.
        enqueue("POST", url, json, TYPE_JSON, true, tag, callback);
    }

    /**
     * PUT，JSON请求体
     */
    public void put2(String url, String json, String tag, HttpCallback callback) {
        enqueue("PUT", url, json, TYPE_JSON, false, tag, callback);
    }

    /**
     * DELETE，带JSON请求体
     */
    public void delete2(String url, String json, String tag, HttpCallback callback) {
        enqueue("DELETE", url, json, TYPE_JSON, false, tag, callback);
    }

    /**
     * 取消该tag下所有未完成的请求，其回调不再执行
     */
    public void cancelByTag(String tag) {
        List<Call> list;
        synchronized (calls) {
            // The list is removed under the lock and cancelled outside it, so the lock is held
            // only briefly; a Call that finishes meanwhile finds no list in finished and returns.
            list = calls.remove(tag);
        }
        if (list != null) {
            for (Call call : list) {
                call.cancel();
            }
        }
    }

    /**
     * 取消所有未完成的请求
     */
    public void cancelAll() {
        // Copies every call out and clears the map under the lock, then cancels them without
        // holding it, as cancelByTag does.
        List<Call> all = new ArrayList<>();
        synchronized (calls) {
            for (List<Call> list : calls.values()) {
                all.addAll(list);
            }
            calls.clear();
        }
        for (Call call : all) {
            call.cancel();
        }
    }

    private void enqueue(String method, String url, String body, String contentType, boolean replyCharset,
                         String tag, HttpCallback callback) {
        Call call = new Call(method, url, body, contentType, replyCharset, tag, callback);
        // The call is filed before it is submitted, so a cancel issued as soon as enqueue returns
        // can find it even before it starts running.
        synchronized (calls) {
            List<Call> list = calls.get(tag);
            if (list == null) {
                list = new ArrayList<>();
                calls.put(tag, list);
            }
            list.add(call);
        }
        // Until this assignment, cancel can only mark and disconnect the call; the canceled flag
        // alone still keeps deliver from calling back.
        call.future = executor.submit(call);
    }

    /**
     * Removes this exact Call by identity, and drops the tag's entry once its list is empty so the
     * map keeps no empty lists. Example: with two calls under one tag, the first to finish leaves
     * a one-element list and the second removes the key.
     */
    private void finished(Call call) {
        synchronized (calls) {
            List<Call> list = calls.get(call.tag);
            if (list != null) {
                Iterator<Call> it = list.iterator();
                while (it.hasNext()) {
                    if (it.next() == call) {
                        it.remove();
                    }
                }
                if (list.isEmpty()) {
                    calls.remove(call.tag);
                }
            }
        }
    }

    /**
     * Reads the whole stream and decodes it in one step, so a multibyte character split across two
     * 4096-byte reads is not broken. A null stream, as getErrorStream gives when there is no error
     * body, yields an empty string. The stream is always closed.
     */
    private static String readAll(InputStream in, Charset charset) throws IOException {
        if (in == null) {
            return "";
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return new String(out.toByteArray(), charset);
        } finally {
            in.close();
        }
    }

    /**
     * Content-Type里的charset，没有或不认识时为UTF-8
     */
    private static Charset replyCharset(String contentType) {
        // Example: "application/json; Charset=\"GBK\"" splits into two parts; the second,
        // lowercased, starts with charset=, and the text after those 8 characters, without quotes,
        // names GBK. An unsupported or malformed name stops the search and falls back to UTF-8
        // without trying later parts.
        if (contentType != null) {
            for (String part : contentType.split(";")) {
                String p = part.trim();
                if (p.toLowerCase().startsWith("charset=")) {
                    try {
                        return Charset.forName(p.substring(8).replace("\"", "").trim());
                    } catch (Exception e) {
                        break;
                    }
                }
            }
        }
        return StandardCharsets.UTF_8;
    }

    /**
     * One request: its fixed settings plus the cancel state that cancel and run share across
     * threads.
     */
    private class Call implements Runnable {
        final String method;
        final String url;
        final String body;
        final String contentType;
        final boolean replyCharset;
        final String tag;
        final HttpCallback callback;
        /**
         * Written by cancel on the cancelling thread and read by deliver on the worker and again
         * on the main thread, hence volatile.
         */
        volatile boolean canceled;
        /**
         * Published as soon as the connection is opened, so cancel can disconnect it and unblock a
         * worker waiting on the network.
         */
        volatile HttpURLConnection connection;
        Future<?> future;

        Call(String method, String url, String body, String contentType, boolean replyCharset, String tag,
             HttpCallback callback) {
            this.method = method;
            this.url = url;
            this.body = body;
            this.contentType = contentType;
            this.replyCharset = replyCharset;
            this.tag = tag;
            this.callback = callback;
        }

        void cancel() {
            // The flag is set first so the result is discarded whatever the worker is doing.
            // disconnect and the interrupt from future.cancel(true) then cut short a blocking
            // connect or read, which reaches run as an exception.
            canceled = true;
            HttpURLConnection conn = connection;
            if (conn != null) {
                conn.disconnect();
            }
            if (future != null) {
                future.cancel(true);
            }
        }

        @Override
        public void run() {
            int code;
            String text;
            boolean ok;
            HttpURLConnection conn = null;
            // Any exception, including a malformed URL or a timeout, becomes code -1 with the
            // exception text, so the callback always gets a result.
            try {
                conn = (HttpURLConnection) new URL(url).openConnection();
                connection = conn;
                conn.setRequestMethod(method);
                conn.setConnectTimeout(CONNECT_TIMEOUT);
                conn.setReadTimeout(READ_TIMEOUT);
                conn.setUseCaches(false);
                conn.setRequestProperty("Accept", TYPE_JSON);
                // A null body sends no payload and no Content-Type. Otherwise the UTF-8 byte count
                // is fixed in advance so the body streams unbuffered with a matching
                // Content-Length. Example: "é" is one char but two bytes, so the length is 2.
                if (body != null) {
                    byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", contentType);
                    conn.setFixedLengthStreamingMode(bytes.length);
                    OutputStream out = conn.getOutputStream();
                    try {
                        out.write(bytes);
                    } finally {
                        out.close();
                    }
                }
                code = conn.getResponseCode();
                // Only 2xx counts as success: 204 goes to onSuccess, while 304 and 404 go to
                // onError.
                ok = code >= 200 && code < 300;
                Charset charset = replyCharset ? replyCharset(conn.getContentType()) : StandardCharsets.UTF_8;
                // Success bodies come from the input stream and error bodies from the error
                // stream, because getInputStream throws for a 4xx or 5xx reply.
                text = readAll(ok ? conn.getInputStream() : conn.getErrorStream(), charset);
                // When the server sends no error body, the status line's reason phrase, such as
                // Not Found for 404, is passed instead.
                if (!ok && TextUtils.isEmpty(text)) {
                    text = conn.getResponseMessage();
                }
            } catch (Exception e) {
                code = -1;
                ok = false;
                text = e.getMessage() != null ? e.getMessage() : e.toString();
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
                finished(this);
            }
            LogUtils.debug(TAG, method + " " + tag + " -> " + code);
            deliver(ok, code, text);
        }

        private void deliver(final boolean ok, final int code, final String text) {
            // Checked twice: here so that nothing is posted, and again on the main thread because
            // cancel may run between the post and its execution.
            if (canceled || callback == null) {
                return;
            }
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (canceled) {
                        return;
                    }
                    if (ok) {
                        callback.onSuccess(code, text);
                    } else {
                        callback.onError(code, text);
                    }
                }
            });
        }
    }
}
