/*
 * Sends the app's HTTP requests over three client libraries. Static Apache HttpClient GETs share
 * one session cookie across calls. Asynchronous xUtils POSTs have their JSON replies decoded with
 * Gson and routed to typed callbacks. Blocking Ion requests return the body as a string. One
 * instance, made by getInstance, holds the Gson parser, the context, the debug flag and the
 * timeout used by the instance methods. Each async post adds form parameters and the VAPP/VOS
 * headers, sends through requestData, and turns a non-success status or a parse error into a
 * BaseException passed to the callback with a null result.
 */
package cn.obraro.mobile.sswt.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Log;

import cn.obraro.mobile.sswt.http.callback.ListResponseCallback;
import cn.obraro.mobile.sswt.http.callback.ObjectResponseCallback;
import cn.obraro.mobile.sswt.http.callback.PageEntityResponseCallback;
import cn.obraro.mobile.sswt.http.callback.PageEntityResponseCallback_OrderList;
import cn.obraro.mobile.sswt.http.exception.BaseException;
import cn.obraro.mobile.sswt.http.response.ListResponse;
import cn.obraro.mobile.sswt.http.response.PageResponse;
import cn.obraro.mobile.sswt.http.response.PageResponse_OrderList;
import cn.obraro.mobile.sswt.utils.MD5Utils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.koushikdutta.async.http.ConnectionClosedException;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.Response;
import com.koushikdutta.ion.builder.Builders;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.lang.reflect.Type;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeoutException;

import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.apache.http.Header;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Deprecated, but callers still reach it through getInstance, and the static get methods need no
 * instance.
 */
@Deprecated
public class HttpUtils {

    /**
     * Log tag that Ion uses when debug is on in syncRequest.
     */
    private static final String TAG = "HttpUtils";

    /**
     * Singleton cache set only by getInstance, so the Context from the first call is the one kept
     * for the life of the process.
     */
    static HttpUtils mInstance;

    /**
     * User-facing messages paired with the STATUS_CODE_* values below; buildException uses several
     * of them and syncRequest uses the 404 one.
     */
    private static final String ERR_MSG_URL_ERROR = "访问地址错误";
    public static final String ERR_MSG_404_ERROR = "访问地址不存在(404)";
    public static final String ERR_MSG_SERVER_ERROR = "服务器异常";
    private static final String ERR_MSG_CONNECTION_CANCELED = "请求已取消";
    public static final String ERR_MSG_CONNECTION_ERROR = "远程连接出错";
    public static final String ERR_MSG_TIMEOUT = "服务器连接超时";
    public static final String ERR_MSG_JSON_FORMAT = "返回报文格式错误";
    public static final String ERR_MSG_NET_ERROR = "网络异常,请检查网络连接!";

    /**
     * Client-side failure codes, all in the 20000s. For errors other than 404, syncRequest puts
     * the raw HTTP status into BaseException, so callers may see either kind of code.
     */
    public static final int STATUS_CODE_URL_ERROR = 20002;
    public static final int STATUS_CODE_404_ERROR = 20404;
    public static final int STATUS_CODE_SERVER_ERROR = 20003;
    public static final int STATUS_CODE_CONNECTION_CANCELED = 20001;
    public static final int STATUS_CODE_CONNECTION_ERROR = 20005;
    public static final int STATUS_CODE_TIMEOUT = 20006;
    public static final int STATUS_CODE_JSON_FORMAT_ERROR = 20007;
    public static final int STATUS_CODE_BASE = 20000;
    public static final int STATUS_CODE_NET_ERROR = 20008;


    /**
     * One Gson shared by every async post callback to decode response bodies into the caller's
     * class or Type.
     */
    private Gson mGson;
    private Context mContext;
    /**
     * When true, syncRequest turns on Ion logging under TAG before each request.
     */
    private boolean debug = false;
    /**
     * Timeout in milliseconds, read only by syncRequest. The Apache client in get uses its own
     * fixed 20-second limits instead.
     */
    private int timeOut = 60 * 1000;
    private int mResponseCode;

    private static final String API_KEY = "";
    private static final String API_SECRET = "";
    private static final String CHARSET_UTF8 = "UTF-8";


    /**
     * 判断Android是否在使用cmwap
     */
    public static boolean IS_CMWAP = false;
    /**
     * Static, so it is shared by every thread and call. get sends it as the Cookie header when
     * non-empty and replaces it with the name=value part of the first Set-Cookie header it
     * receives.
     */
    public static String sessionCookie = "";

    /**
     * Private so instances come only from getInstance; the Gson is built once here.
     */
    private HttpUtils(Context context) {

        mContext = context;
        mGson = new Gson();


    }

    /**
     * Synchronized so concurrent first calls create just one instance. The context argument is
     * ignored once mInstance exists.
     */
    public static synchronized HttpUtils getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new HttpUtils(context);
        }
        return mInstance;
    }

    public void setDebug(boolean isDebug) {
        this.debug = isDebug;
    }

    /**
     * Milliseconds; takes effect on the next syncRequest call and leaves get's fixed timeouts
     * unchanged.
     */
    public void setTimeOut(int timeOut) {
        this.timeOut = timeOut;
    }

    /**
     * Builds a new client per request with 20-second connect and read timeouts, an 8192-byte
     * socket buffer, redirects followed and a fixed desktop browser user agent. The client is per
     * request so abortConnection can shut its connection manager down when the call ends.
     */
    private static DefaultHttpClient getDefaultHttpClient(String charset) {
        final HttpParams httpParams = new BasicHttpParams();

        HttpConnectionParams.setConnectionTimeout(httpParams, 20 * 1000);
        HttpConnectionParams.setSoTimeout(httpParams, 20 * 1000);

        HttpConnectionParams.setSocketBufferSize(httpParams, 8192);

        HttpClientParams.setRedirecting(httpParams, true);
        // Set the user agent.
        String userAgent = "Mozilla/5.0 (Windows; U; Windows NT 5.1; zh-CN; rv:1.9.2) Gecko/20100115 Firefox/3.6";
        HttpProtocolParams.setUserAgent(httpParams, userAgent);

        return new DefaultHttpClient(httpParams);
    }

    /**
     * @param paramsMap 转换Map<string,String>
     * @return 参数列表，map为空时返回null
     */
    public static List<NameValuePair> getParamsList(Map<String, String> paramsMap) {
        // Returns null rather than an empty list for null or empty maps, so every caller must
        // null-check. Pair order follows the map's iteration order, e.g. {"a":"1"} gives [a=1].
        if (paramsMap == null || paramsMap.size() == 0) {
            return null;
        }

        List<NameValuePair> params = new ArrayList<NameValuePair>();

        for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
            params.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
        }

        return params;
    }

    /**
     * Swallows any exception from abort or shutdown so the cleanup in get's finally block never
     * throws. Either argument may be null, as it is when get fails before creating them.
     */
    private static void abortConnection(final HttpRequestBase request, final HttpClient httpclient) {

        if (request != null) {
            try {
                request.abort();
            } catch (Exception ignore) {

            }
        }

        if (httpclient != null) {
            try {
                httpclient.getConnectionManager().shutdown();
            } catch (Exception e) {
            }
        }
    }


    /**
     * GET方式
     *
     * @param url
     * @param params
     * @param charset
     * @return
     */
    public static String get(String url, Map<String, String> params, String charset) {
        // Starts as an empty string, so an exception before the body is read makes get return "".
        // A null or empty url returns null without any request.
        String respContent = "";
        if (url == null || "".equals(url))
            return null;

        DefaultHttpClient httpClient = null;
        HttpGet httpGet = null;

        try {
            // 设置请求的参数
            List<NameValuePair> qparams = getParamsList(params);
            if (qparams != null && qparams.size() > 0) {
                // A null charset would make URLEncodedUtils.format fail, so it defaults to UTF-8
                // here; the same value is passed on to getDefaultHttpClient.
                if (charset == null)
                    charset = "UTF-8";

                String formatParams = URLEncodedUtils.format(qparams, charset);
                if (url.indexOf("?") < 0)
                    url = url + "?" + formatParams;
                else {
                    url = url + (url.endsWith("?") ? "" : "&") + formatParams;
                }
            }

            httpClient = getDefaultHttpClient(charset);
            httpGet = new HttpGet(url);
            // When IS_CMWAP is set, routes this request through the fixed proxy host and port as
            // its default proxy.
            if (IS_CMWAP) {

                HttpHost httphost = new HttpHost("10.0.0.172", 8080);
                httpGet.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, httphost);
            }
            // 添加Cookie信息
            if (sessionCookie != null && sessionCookie.length() > 0) {
                httpGet.setHeader("Cookie", sessionCookie);
            }
            // VAPP and VOS headers go with every request; VOS carries the Android release string.
            // Each async post adds the same pair.
            httpGet.addHeader("VAPP", "2");
            httpGet.addHeader("VOS", Build.VERSION.RELEASE);

            // 执行HTTP GET请求
            HttpResponse httpResp = httpClient.execute(httpGet);
            if (httpResp.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
                Log.e("log", "HttpStatus" + ":" + httpResp.getStatusLine().getStatusCode());
                httpGet.abort();

            }
            // Decodes as UTF-8 whatever charset was passed. The replace removes the two-character
            // text sequence backslash-r, not actual carriage-return characters.
            respContent = EntityUtils.toString(httpResp.getEntity(), HTTP.UTF_8);
            respContent = respContent.replace("\\r", "");

            // 获取Cookie信息，待下次请求使用
            Header[] cookieHeaders = httpResp.getHeaders("Set-Cookie");
            if (cookieHeaders != null && cookieHeaders.length > 0) {
                String cookie = cookieHeaders[0].getValue();
                if (cookie != null) {
                    int semicolon = cookie.indexOf(';');
                    sessionCookie = semicolon >= 0 ? cookie.substring(0, semicolon) : cookie;
                }
            }

        } catch (Exception e) {
            Log.e("log", "HttpClientUtils get error");
            e.printStackTrace();
        } finally {
            // Runs on success and failure alike, aborting the request and shutting down the
            // per-call client.
            abortConnection(httpGet, httpClient);
        }
        return respContent;
    }

    /**
     * Shorthand for get with UTF-8 query encoding.
     */
    public static String get(String url, Map<String, String> params) {
        return get(url, params, "UTF-8");
    }


    /**
     * Wraps only the first manager, casting it to X509TrustManager; an empty array or a different
     * first type throws. Every method delegates unchanged, so trust decisions match the original
     * manager's.
     */
    private TrustManager[] getWrappedTrustManagers(TrustManager[] trustManagers) {
        final X509TrustManager originalTrustManager = (X509TrustManager) trustManagers[0];
        return new TrustManager[]{
                new X509TrustManager() {
                    public X509Certificate[] getAcceptedIssuers() {
                        return originalTrustManager.getAcceptedIssuers();
                    }

                    public void checkClientTrusted(X509Certificate[] certs, String authType) throws CertificateException {
                        originalTrustManager.checkClientTrusted(certs, authType);
                    }

                    public void checkServerTrusted(X509Certificate[] certs, String authType) throws CertificateException {
                        originalTrustManager.checkServerTrusted(certs, authType);
                    }
                }
        };
    }


    /**
     * Decodes the body twice: Gson into clazz for the result, and org.json to read "status" as a
     * string. Success requires that string to equal "1". A numeric 1 also passes, since org.json's
     * getString coerces numbers. A missing "status" or "errMsg" key throws JSONException, which
     * takes the generic bad-data branch.
     */
    public void post(Context context, String uri,
                     List<NameValuePair> postParameters, final Class clazz,
                     final ObjectResponseCallback<Object> baseResponseCallback) {
        RequestParams params = new RequestParams();
        params.addBodyParameter(postParameters);
        params.addHeader("VAPP", "2");
        params.addHeader("VOS", Build.VERSION.RELEASE);

        requestData(HttpRequest.HttpMethod.POST, uri, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {

                // Keeps xUtils' exception code but replaces its message with a fixed
                // connection-failure text.
                String exceptionMsg = "服务器连接失败";
                BaseException exception = new BaseException(e.getExceptionCode(), exceptionMsg);
                exception.printStackTrace();
                baseResponseCallback.onCompleted(exception, null);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                Log.i("responseBody---->", responseInfo.result);
                try {
                    Object entityResponse = mGson.fromJson(responseInfo.result, clazz);
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    if (jsonObject.getString("status").equals("1")) {
                        baseResponseCallback.onCompleted(null, entityResponse);
                    } else {

                        BaseException exception = new BaseException(jsonObject.getString("errMsg"));
                        exception.printStackTrace();
                        baseResponseCallback.onCompleted(exception, null);
                    }
                } catch (JsonSyntaxException | JSONException e) {
                    String exceptionMsg = "返回数据异常！";
                    BaseException exception = new BaseException(exceptionMsg);
                    e.printStackTrace();
                    baseResponseCallback.onCompleted(exception, null);
                }
            }
        });

    }

    /**
     * Creates a new xUtils client for each request with a 10,000 ms cache expiry, then hands the
     * callback straight to send.
     */
    public void requestData(HttpRequest.HttpMethod method, String url, RequestParams params, RequestCallBack callBack) {
        com.lidroid.xutils.HttpUtils httpUtils = new com.lidroid.xutils.HttpUtils();
        httpUtils.configCurrentHttpCacheExpiry(1000 * 10);
        httpUtils.send(method, url, params, callBack);
    }

    /**
     * Variant for order lists: type must describe a PageResponse_OrderList<T>. On success the
     * callback receives the response's getTime value; on any failure it receives 0 and null.
     */
    public <T> void post(Context context, String url,
                         List<NameValuePair> postParameters, final Type type,
                         final PageEntityResponseCallback_OrderList<T> callback) {
        RequestParams params = new RequestParams();
        params.addBodyParameter(postParameters);
        params.addHeader("VAPP", "2");
        params.addHeader("VOS", Build.VERSION.RELEASE);

        requestData(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException e, String s) {
                String exceptionMsg = "服务器连接失败";
                BaseException exception = new BaseException(e.getExceptionCode(), exceptionMsg);
                exception.printStackTrace();
                callback.onCompleted(exception, 0, null);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("responseBody---->", responseInfo.result);
                try {
                    PageResponse_OrderList<T> entityResponse = mGson.fromJson(responseInfo.result, type);
                    // Gson returns null for an empty body. This turns that case into a
                    // JsonSyntaxException so it shares the bad-data branch below instead of
                    // failing with a NullPointerException.
                    if (entityResponse == null) {
                        throw new JsonSyntaxException(responseInfo.result);
                    }
                    String errMsg = entityResponse.getErrMsg();
                    int status = entityResponse.getStatus();
                    // Any positive status is success, e.g. 1 or 2. A status of 0 or less yields a
                    // BaseException that carries the server's errMsg.
                    if (status > 0) {
                        callback.onCompleted(null, entityResponse.getTime(), entityResponse);
                    } else {
                        BaseException exception = new BaseException(errMsg);
                        exception.printStackTrace();
                        callback.onCompleted(exception, 0, null);
                    }
                } catch (JsonSyntaxException e) {
                    String exceptionMsg = "返回数据异常！";
                    BaseException exception = new BaseException(exceptionMsg);
                    e.printStackTrace();
                    callback.onCompleted(exception, 0, null);
                }
            }

        });

    }

    /**
     * Same flow as the order-list variant, but type must describe a PageResponse<T>.
     */
    public <T> void post(Context context, String url,
                         List<NameValuePair> postParameters, final Type type,
                         final PageEntityResponseCallback<T> callback) {
        RequestParams params = new RequestParams();
        params.addBodyParameter(postParameters);
        params.addHeader("VAPP", "2");
        params.addHeader("VOS", Build.VERSION.RELEASE);

        requestData(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                String exceptionMsg = "服务器连接失败";
                BaseException exception = new BaseException(e.getExceptionCode(), exceptionMsg);
                exception.printStackTrace();
                callback.onCompleted(exception, 0, null);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("responseBody---->", responseInfo.result);
                try {
                    PageResponse<T> pageResponse = mGson.fromJson(responseInfo.result, type);
                    if (pageResponse == null) {
                        throw new JsonSyntaxException(responseInfo.result);
                    }
                    int status = pageResponse.getStatus();
                    String errMsg = pageResponse.getErrMsg();
                    //status大于0，表示是接口返回的数据 小于等于0表示异常错误
                    if (status > 0) {
                        callback.onCompleted(null, pageResponse.getTime(), pageResponse);
                    } else {
                        BaseException exception = new BaseException(errMsg);
                        exception.printStackTrace();
                        callback.onCompleted(exception, 0, null);
                    }
                } catch (JsonSyntaxException e) {
                    String exceptionMsg = "返回数据异常！";
                    BaseException exception = new BaseException(exceptionMsg);
                    e.printStackTrace();
                    callback.onCompleted(exception, 0, null);
                }
            }
        });

    }

    /**
     * Same flow for list replies: type must describe a ListResponse<T>. The body is logged a
     * second time once it has decoded.
     */
    public <T> void post(Context context, String url,
                         List<NameValuePair> postParameters, final Type type,
                         final ListResponseCallback<T> callback) {
        RequestParams params = new RequestParams();
        params.addBodyParameter(postParameters);
        params.addHeader("VAPP", "2");
        params.addHeader("VOS", Build.VERSION.RELEASE);

        requestData(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                String exceptionMsg = "服务器连接失败";
                BaseException exception = new BaseException(e.getExceptionCode(), exceptionMsg);
                exception.printStackTrace();
                callback.onCompleted(exception, 0, null);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("responseBody---->", responseInfo.result);

                try {
                    ListResponse<T> listResponse = mGson.fromJson(responseInfo.result, type);
                    if (listResponse == null) {
                        throw new JsonSyntaxException(responseInfo.result);
                    }

                    String errMsg = listResponse.getErrMsg();
                    int status = listResponse.getStatus();
                    Log.i("responseBody---->", responseInfo.result);

                    if (status > 0) {
                        callback.onCompleted(null, listResponse.getTime(), listResponse);
                    } else {
                        BaseException exception = new BaseException(errMsg);
                        exception.printStackTrace();
                        callback.onCompleted(exception, 0, null);
                    }

                } catch (JsonSyntaxException e) {
                    String exceptionMsg = "返回数据异常！";
                    BaseException exception = new BaseException(exceptionMsg);
                    e.printStackTrace();
                    callback.onCompleted(exception, 0, null);
                }
            }
        });

    }

    /**
     * Blocks the calling thread on future.get until Ion finishes or hits timeOut. A 200 reply
     * returns the body; every other status, and any interrupt or execution failure, returns null.
     * The BaseExceptions built for non-200 replies are printed and then dropped.
     */
    public String syncRequest(Context context, String requestMethod, String urlString, List<NameValuePair> parameters) {
        if (debug) {

            // Changes the default Ion instance's configuration, so logging stays on for later
            // requests on that instance too.
            Ion.getDefault(context).configure().setLogging(TAG, Log.DEBUG);
        }
        try {
            Future<Response<byte[]>> future = null;

            Builders.Any.B request = Ion.with(context)
                    .load(requestMethod, urlString)
                    .setTimeout(timeOut);
            // GET sends its parameters in the query string, the other methods in the body.
            future = ("GET".equals(requestMethod) ? request.addQueries(buildParametersForIon(parameters))
                    : request.setBodyParameters(buildParametersForIon(parameters)))
                    .asByteArray().withResponse();

            // Failures such as timeouts or refused connections surface from get as
            // ExecutionException and end in the catch below.
            Response<byte[]> response = future.get();
            int statusCode = response.getHeaders().code();

            if (statusCode == HttpStatus.SC_OK) {
                byte[] bytes = response.getResult();
                // Decodes with the platform default charset, unlike get, which forces UTF-8.
                return new String(bytes);
            } else {
                //其它错误
                if (statusCode == HttpStatus.SC_NOT_FOUND) {
                    BaseException exception = new BaseException(STATUS_CODE_404_ERROR, ERR_MSG_404_ERROR);
                    exception.printStackTrace();
                } else if (statusCode >= 500) {
                    String msg = "服务器异常(" + statusCode + ")";
                    BaseException exception = new BaseException(statusCode, msg);
                    exception.printStackTrace();
                } else {
                    String msg = "服务器连接失败(" + statusCode + ")";
                    BaseException exception = new BaseException(statusCode, msg);
                    exception.printStackTrace();
                }
                return null;
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Parameters go in the query string.
     */
    public String syncGet(Context context, String urlString, List<NameValuePair> parameters) {
        return syncRequest(context, "GET", urlString, parameters);
    }

    /**
     * Parameters go in the form body.
     */
    public String syncPost(Context context, String urlString, List<NameValuePair> parameters) {
        return syncRequest(context, "POST", urlString, parameters);
    }

    public void cancelRequests(Context context) {
        // Cancels the pending Ion requests grouped under this context, which Ion.with(context) in
        // syncRequest uses as the group.
        Ion.getDefault(context).cancelAll(context);
    }

    /**
     * Order matters: the type checks run first, then the exact "Invalid URI" message match, then
     * ConnectionClosedException. Cancellation keeps its code with an empty message. The fallback
     * copies err's message, which may be null.
     */
    private BaseException buildException(Throwable err) {

        BaseException exception = null;
        if (err instanceof CancellationException) {
            exception = new BaseException(STATUS_CODE_CONNECTION_CANCELED, "");
        } else if (err instanceof TimeoutException) {
            exception = new BaseException(STATUS_CODE_TIMEOUT, ERR_MSG_TIMEOUT);
        } else if (err instanceof JsonSyntaxException) {
            exception = new BaseException(STATUS_CODE_JSON_FORMAT_ERROR, ERR_MSG_JSON_FORMAT);
        } else if (err.getMessage() != null && err.getMessage().equals("Invalid URI")) {
            exception = new BaseException(STATUS_CODE_URL_ERROR, ERR_MSG_URL_ERROR);
        } else if (err instanceof ConnectionClosedException) {
            exception = new BaseException(STATUS_CODE_NET_ERROR, ERR_MSG_NET_ERROR);
        } else {
            exception = new BaseException(err.getMessage());
        }
        return exception;
    }

    /**
     * getActiveNetworkInfo returns null when there is no default network, which yields false.
     * Reading it needs the ACCESS_NETWORK_STATE permission.
     */
    public boolean checkInternetConnection(Context context) {
        ConnectivityManager manager = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isAvailable();
    }

    /**
     * Each name maps to a one-element list, and null values become "". With duplicate names the
     * later pair wins: [a=1, a=2] gives {a:[2]}. A null list gives an empty map.
     */
    public static Map<String, List<String>> buildParametersForIon(List<NameValuePair> values) {
        Map<String, List<String>> newParams = new HashMap<String, List<String>>();
        if (values != null) {
            for (NameValuePair nvp : values) {
                String value = nvp.getValue() == null ? "" : nvp.getValue();
                newParams.put(nvp.getName(), Arrays.asList(value));
            }
        }
        return newParams;
    }

    /**
     * Builds the request signature. Names are sorted case-sensitively by String.compareTo with
     * apiKey, timestamp and serviceType included, apiSecret is appended after sorting so it is
     * always last, and pairs are joined with '&'. Example: params b=2, a=1 give
     * "a=1&apiKey=K&b=2&serviceType=APP&timestamp=T&apiSecret=S". A null parameters list throws
     * from the ArrayList constructor.
     */
    private String buildSign(String apiKey, String apiSecret, long timestamp, List<NameValuePair> parameters) {
        // Copies the list so the added pairs and the sort leave the caller's list untouched.
        List<NameValuePair> signParams = new ArrayList<NameValuePair>(parameters);
        signParams.add(new BasicNameValuePair("apiKey", apiKey));
        signParams.add(new BasicNameValuePair("timestamp", "" + timestamp));
        signParams.add(new BasicNameValuePair("serviceType", "APP"));
        // Collections.sort is stable, so pairs with equal names keep their input order. Uppercase
        // names sort before lowercase ones, e.g. "B" comes before "a".
        Collections.sort(signParams, new Comparator<NameValuePair>() {
            public int compare(NameValuePair nvp1, NameValuePair nvp2) {
                return nvp1.getName().compareTo(nvp2.getName());
            }
        });

        signParams.add(new BasicNameValuePair("apiSecret", apiSecret));

        StringBuilder sb = new StringBuilder();
        for (NameValuePair pair : signParams) {
            sb.append(pair.getName()).append('=').append(pair.getValue()).append('&');
        }
        // Drops the trailing '&' left by the loop; signParams always has at least four pairs, so sb
        // is never empty here.
        String signText = sb.substring(0, sb.length() - 1);

        // The digest runs over signText.getBytes(), which uses the platform default charset, and
        // 16 is passed to MD5Utils.Md5 as given.
        return MD5Utils.Md5(signText.getBytes(), 16);
    }

}
