// Stand-in for xUtils 2's com.lidroid.xutils.HttpUtils (not served on Maven Central), written from
// this project's callers. It does real HTTP(S) with java.net.HttpURLConnection on a background
// executor and answers on the main thread: onSuccess with the body for a 2xx status, otherwise
// onFailure with the status code (0 when no response came).
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.apache.http.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class HttpUtils {

    /** Daemon threads, so that pending requests never keep the process alive. */
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "HttpUtils");
            t.setDaemon(true);
            return t;
        }
    });

    /** GET bodies by URL, each kept until its expiry time (ms since the epoch). */
    private static final Map<String, Object[]> GET_CACHE = new HashMap<String, Object[]>();

    private long currentCacheExpiry;
    private int timeout = 15 * 1000;

    /** How long (ms) GET responses of this instance's requests stay cached; 0 caches nothing. */
    public HttpUtils configCurrentHttpCacheExpiry(long currRequestExpiry) {
        this.currentCacheExpiry = currRequestExpiry;
        return this;
    }

    /** Connect and read timeout in ms. */
    public HttpUtils configTimeout(int timeout) {
        this.timeout = timeout;
        return this;
    }

    /**
     * Returns nothing here, where xUtils' send returns an HttpHandler that can cancel the request;
     * onStart is never called, only onSuccess or onFailure.
     */
    public <T> void send(final HttpRequest.HttpMethod method, String url, final RequestParams params,
                         final RequestCallBack<T> callBack) {
        String query = params == null ? "" : params.getQueryText();
        final String fullUrl = query.length() == 0 ? url : url + (url.indexOf('?') < 0 ? "?" : "&") + query;
        final long expiry = currentCacheExpiry;
        final int timeoutMs = timeout;
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                String body = null;
                HttpException error = null;
                try {
                    body = method == HttpRequest.HttpMethod.GET ? cached(fullUrl) : null;
                    if (body == null) {
                        body = request(method, fullUrl, params, timeoutMs);
                        if (method == HttpRequest.HttpMethod.GET && expiry > 0) {
                            synchronized (GET_CACHE) {
                                GET_CACHE.put(fullUrl, new Object[]{body, System.currentTimeMillis() + expiry});
                            }
                        }
                    }
                } catch (HttpException e) {
                    error = e;
                } catch (IOException e) {
                    error = new HttpException(e);
                }
                final String result = body;
                final HttpException failure = error;
                mainHandler.post(new Runnable() {
                    @Override
                    @SuppressWarnings("unchecked")
                    public void run() {
                        if (failure == null) {
                            callBack.onSuccess(new ResponseInfo<T>((T) result));
                        } else {
                            callBack.onFailure(failure, failure.getMessage());
                        }
                    }
                });
            }
        });
    }

    private static String cached(String url) {
        synchronized (GET_CACHE) {
            Object[] entry = GET_CACHE.get(url);
            if (entry == null) {
                return null;
            }
            if ((Long) entry[1] < System.currentTimeMillis()) {
                GET_CACHE.remove(url);
                return null;
            }
            return (String) entry[0];
        }
    }

    private static String request(HttpRequest.HttpMethod method, String url, RequestParams params, int timeout)
            throws IOException, HttpException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(timeout);
            conn.setReadTimeout(timeout);
            conn.setRequestMethod(method.name());
            if (params != null) {
                for (NameValuePair header : params.getHeaders()) {
                    conn.addRequestProperty(header.getName(), header.getValue());
                }
            }
            // Only POST writes the form body here; with PUT the body fields are dropped, while
            // xUtils sends them with any entity-enclosing method such as PUT.
            if (method == HttpRequest.HttpMethod.POST) {
                byte[] form = (params == null ? "" : params.getBodyText()).getBytes("UTF-8");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                conn.setFixedLengthStreamingMode(form.length);
                OutputStream out = conn.getOutputStream();
                out.write(form);
                out.close();
            }
            int code = conn.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new HttpException(code, conn.getResponseMessage());
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                bytes.write(buffer, 0, n);
            }
            in.close();
            return bytes.toString("UTF-8");
        } finally {
            conn.disconnect();
        }
    }
}
