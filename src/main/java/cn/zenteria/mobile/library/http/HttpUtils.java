/*
 * Wraps two HTTP stacks behind one singleton: static Apache HttpClient GET helpers and Ion-based
 * instance methods that sign every form parameter list and deliver parsed Gson results. The
 * asynchronous post overloads share one flow. They add device headers, turn the pairs into a
 * signed map through buildParametersForIon and buildSign, and on completion sort the outcome into
 * transport error, HTTP status, empty body, parse failure, server code or success. syncRequest
 * runs the same signed request but blocks for the raw body. The static get keeps a session cookie
 * in a static field shared by all callers, reading it before each request and replacing it from
 * the response.
 */
package cn.zenteria.mobile.library.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Log;

import cn.zenteria.mobile.library.exception.BaseException;
import cn.zenteria.mobile.library.http.callback.EntityResponseCallback;
import cn.zenteria.mobile.library.http.callback.ListResponseCallback;
import cn.zenteria.mobile.library.http.callback.PageEntityResponseCallback;
import cn.zenteria.mobile.library.remote.response.EntityResponse;
import cn.zenteria.mobile.library.remote.response.ListResponse;
import cn.zenteria.mobile.library.remote.response.PageResponse;
import cn.zenteria.mobile.library.tools.MD5Utils;
import cn.zenteria.mobile.library.tools.PhoneUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.async.http.ConnectionClosedException;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.Response;
import com.koushikdutta.ion.builder.Builders;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeoutException;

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
import org.apache.http.util.EntityUtils;

/**
 * 对外输出操作未处理java.lang.OutOfMemoryError
 */
@Deprecated
public class HttpUtils {

	private static final String ERR_MSG_CONNECTION_ERROR = "远程连接出错";

	private static final String CHARSET_UTF8 = "UTF-8";

	private static final String TAG = "HttpUtils";

	/**
	 * Codes placed into BaseException by this class. A 404 is reported as STATUS_CODE_404_ERROR
	 * rather than 404, while 5xx and other non-200 statuses carry the raw HTTP number, so a
	 * callback can see either range.
	 */
	public static final int STATUS_CODE_404_ERROR = 20404;

	public static final int STATUS_CODE_NET_ERROR = 20008;

	private static final String ERR_MSG_404_ERROR = "访问地址不存在(404)";

	public static final int STATUS_CODE_JSON_FORMAT_ERROR = 20007;

	private static final String ERR_MSG_JSON_FORMAT = "返回报文格式错误";

	public static final int STATUS_CODE_URL_ERROR = 20002;

	private static final String ERR_MSG_URL_ERROR = "访问地址错误";

	public static final int STATUS_CODE_BASE = 20000;

	public static final int STATUS_CODE_CONNECTION_CANCELED = 20001;

	private static final String ERR_MSG_CONNECTION_CANCELED = "请求已取消";

	public static final int STATUS_CODE_TIMEOUT = 20006;

	private static final String ERR_MSG_TIMEOUT = "服务器连接超时";

	/**
	 * When true, the static get sends its request through a fixed HTTP proxy set on that request's
	 * parameters; the Ion methods ignore this flag.
	 */
	public static boolean IS_CMWAP = false;

	/**
	 * Shared by all static get calls: each non-empty value is sent as the Cookie header, and each
	 * response carrying Set-Cookie replaces it with the part before the first semicolon.
	 */
	public static String sessionCookie = "";

	public static final int STATUS_CODE_SERVER_ERROR = 20003;

	private static final String ERR_MSG_SERVER_ERROR = "服务器异常";

	private static final String ERR_MSG_NET_ERROR = "网络异常,请检查网络连接!";

	private int mResponseCode;

	private Context mContext;

	/**
	 * Built lazily by getInstance, which keeps the context from the first call; later calls return
	 * this instance whatever context they pass.
	 */
	static HttpUtils mInstance;

	private Gson mGson;

	/**
	 * When set, each Ion request first enables logging on Ion's default instance under TAG, and
	 * each 200 response body is written to the debug log.
	 */
	private boolean debug = false;

	/**
	 * Milliseconds passed to Ion's setTimeout by the post overloads and syncRequest; the static
	 * get uses its own 20 second limits instead.
	 */
	private int timeOut = 60000;

	/**
	 * Sent as the apiKey parameter and included in the digest; API_SECRET only enters the digest
	 * and is never sent as a parameter.
	 */
	private static final String API_KEY = "";

	private static final String API_SECRET = "";

	private HttpUtils(Context context) {
		mContext = context;
		mGson = new Gson();
	}

	/**
	 * Synchronized so that concurrent first calls cannot create two instances.
	 */
	public synchronized static HttpUtils getInstance(Context context) {
		if (null == mInstance) {
			mInstance = new HttpUtils(context);
		}
		return mInstance;
	}

	/**
	 * 设置调试模式
	 * 
	 * @param debug
	 */
	public void setDebug(boolean debug) {
		this.debug = debug;
	}

	/**
	 * 设置超时时间
	 * 
	 * @param timeOut
	 */
	public void setTimeOut(int timeOut) {
		this.timeOut = timeOut;
	}

	/**
	 * Builds a fresh client for each static get with 20 second connect and read timeouts, an 8192
	 * byte socket buffer, redirects followed and a fixed browser user agent.
	 */
	private static DefaultHttpClient getDefaultHttpClient(String charset) {

		final HttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, 20 * 1000);
		HttpConnectionParams.setSoTimeout(params, 20 * 1000);
		HttpConnectionParams.setSocketBufferSize(params, 8192);
		HttpClientParams.setRedirecting(params, true);
		final String userAgent = "Mozilla/5.0 (Windows; U; Windows NT 5.1; zh-CN; rv:1.9.2) Gecko/20100115 Firefox/3.6";
		HttpProtocolParams.setUserAgent(params, userAgent);
		return new DefaultHttpClient(params);
	}

	/**
	 * Returns null, not an empty list, for a null or empty map, which get checks before appending
	 * a query string; pair order follows the map's iteration order.
	 */
	public static List<NameValuePair> getParamsList(Map<String, String> params) {
		if (null == params || params.size() == 0) {
			return null;
		}
		List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
		Set<Entry<String, String>> entrySet = params.entrySet();
		for (Entry<String, String> entry : entrySet) {
			paramsList.add(new BasicNameValuePair(entry.getKey(), entry
					.getValue()));
		}
		return paramsList;
	}

	/**
	 * Aborts the request and shuts down the client's connection manager, swallowing any exception
	 * from either step so that the finally block in get cannot throw; the client is unusable
	 * afterwards, which is why get builds a new one per call.
	 */
	private static void abortConnection(final HttpRequestBase hrb,
			final HttpClient httpclient) {
		if (hrb != null) {
			try {
				hrb.abort();
			} catch (Exception e) {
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
	 * Returns null for a null or empty URL, "" when any exception is caught, and otherwise the
	 * response body as text, even for non-200 statuses.
	 */
	public static String get(String urlAll, Map<String, String> params,
			String charset) {
		String result = "";

		if (urlAll == null || "".equals(urlAll)) {
			return null;
		}

		HttpClient httpClient = null;
		HttpGet request = null;

		try {
			// Query pairs are URL-encoded with the given charset, defaulting to UTF-8 when null.
			// For a={1}: "/p" becomes "/p?a=1", "/p?" becomes "/p?a=1", and "/p?x=2" becomes
			// "/p?x=2&a=1".
			List<NameValuePair> qparams = getParamsList(params);
			if (qparams != null && qparams.size() > 0) {
				charset = (charset == null ? "UTF-8" : charset);
				String formatParams = URLEncodedUtils.format(qparams, charset);
				if (urlAll.indexOf("?") < 0) {
					urlAll += ("?" + formatParams);
				} else {
					urlAll += ((urlAll.endsWith("?") ? "" : "&") + formatParams);
				}
			}

			httpClient = HttpUtils.getDefaultHttpClient(charset);
			request = new HttpGet(urlAll);

			// The proxy is set per request, so changing IS_CMWAP affects only later calls.
			if (IS_CMWAP) {
				HttpHost proxy = new HttpHost("10.0.0.172", 8080);
				request.getParams()
						.setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
			}

			// The stored cookie from an earlier response is replayed, which ties successive get
			// calls to the same server session.
			if (HttpUtils.sessionCookie != null
					&& HttpUtils.sessionCookie.length() > 0) {
				request.setHeader("Cookie",
						HttpUtils.sessionCookie);
			}

			HttpResponse response = httpClient.execute(request);
			// A non-200 status is only logged and the request aborted; the code below still tries
			// to read the entity, and any failure there ends in the catch block, giving "".
			if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				Log.e("log", "HttpStatus:"
						+ response.getStatusLine().getStatusCode());
				request.abort();
			}

			// The Java literal "\\r" is a backslash followed by r, so this removes that
			// two-character escape text from the body, not carriage-return characters.
			result = EntityUtils.toString(response.getEntity(),
					"UTF-8").replace("\\r", "");

			// Only the first Set-Cookie header is kept. For "sid=abc; Path=/" the stored value
			// becomes "sid=abc", and a value with no semicolon is stored whole.
			Header[] cookies = response.getHeaders("Set-Cookie");
			if (cookies != null && cookies.length > 0) {
				String str_cookie = cookies[0].getValue();
				if (str_cookie != null) {
					// 截取第一个分号前的部分
					int n = str_cookie.indexOf(';');
					HttpUtils.sessionCookie = n < 0 ? str_cookie
							: str_cookie.substring(0, n);
				}
			}

		} catch (Exception e) {
			Log.e("log", "HttpClientUtils get error");
			e.printStackTrace();
		} finally {
			// Runs on success and failure alike, so every client created here is shut down before
			// get returns.
			abortConnection(request, httpClient);
		}

		return result;
	}

	/**
	 * Always encodes query parameters as UTF-8.
	 */
	public static String get(String url, Map<String, String> params) {
		return get(url, params, "UTF-8");
	}

	/**
	 * 以post方式获取数据，获取对应的实体对象
	 * 
	 * @param context
	 *            上下文
	 * @param urlString
	 *            请求地址
	 * @param params
	 *            请求参数
	 * @param type
	 *            解析的实体类型
	 * @param callback
	 *            回调
	 */
	public <T> void post(final Context context, String urlString,
			List<NameValuePair> params, final Type type,
			final EntityResponseCallback<T> callback) {

		// 设置调试日志
		if (debug) {
			// Logging stays enabled on Ion's default instance after this, even if debug is later
			// cleared.
			Ion.getDefault(context).configure()
					.setLogging(TAG, Log.DEBUG);
		}
		// The same device id is sent as both deviceId and deviceToken, next to a constant
		// deviceType, on every Ion request this class makes.
		String deviceId = PhoneUtils.getDeviceId(context);
		Builders.Any.B b = Ion.with(context).load("POST", urlString)
				.setTimeout(timeOut)
				.setHeader("deviceId", deviceId)
				.setHeader("deviceType", "android")
				.setHeader("deviceToken", deviceId);

		// The body is the signed map from buildParametersForIon, so apiKey, timestamp and sign are
		// added whenever params is non-null; a null list sends an empty body with no signature.
		b.setBodyParameters(buildParametersForIon(params)).asByteArray()
				.withResponse()
				.setCallback(new FutureCallback<Response<byte[]>>() {
					// Every branch below ends in one callback.onCompleted call: (exception, 0,
					// null) on any failure, or (null, time, response) only when the parsed code
					// equals "ok" ignoring case.
					public void onCompleted(Exception err,
							Response<byte[]> response) {

						// 连接错误
						if (null != err) {
							// A transport error skips status handling entirely; buildException
							// maps its type to one of the class codes.
							BaseException exception = buildException(err);
							exception.printStackTrace();
							callback.onCompleted(exception, 0, null);
						} else {
							// Only 200 counts as success: a 201 or 204, for example, falls to the
							// final else and is reported as a connection failure carrying that
							// number.
							int statusCode = response.getHeaders()
									.code();
							if (statusCode == HttpStatus.SC_OK) {
								// Bytes are decoded with the platform default charset, unlike get,
								// which decodes as UTF-8.
								String responseBody = new String(
										response.getResult());
								if (debug) {
									Log.d(TAG, responseBody);
								}
								// A 200 with an empty body is reported as an error whose code is
								// 200.
								if (TextUtils.isEmpty(responseBody)) {
									String errMsg = "服务器连接失败";
									BaseException exception = new BaseException(
											statusCode, errMsg);
									exception.printStackTrace();
									callback.onCompleted(exception, 0, null);
								} else {
									Log.i("responseBody---->", responseBody);
									String message = null;
									try {
										// 得到EntityResponse<T>
										EntityResponse<T> entityResponse = mGson
												.fromJson(responseBody, type);
										// Gson returns null for an empty or whitespace-only
										// document; that case is routed into the same catch as
										// malformed JSON so the caller sees one parse-error
										// message.
										if (null == entityResponse) {
											throw new JsonSyntaxException(responseBody);
										}

										// A null code or any value other than "ok" (compared
										// ignoring case) is a server-side failure. The exception
										// then carries the server's msg without a numeric code,
										// and msg may itself be null.
										String code = entityResponse.getCode();
										message = entityResponse.getMsg();
										if (null == code
												|| !code.equalsIgnoreCase("ok")) {
											// 返回错误
											BaseException exception = new BaseException(
													message);
											exception.printStackTrace();
											callback.onCompleted(exception, 0,
													null);
										} else {
											// 查询成功
											callback.onCompleted(null,
													entityResponse.getTime(),
													entityResponse);
										}
									} catch (JsonSyntaxException e) {
										// Only JsonSyntaxException is handled here; the caller
										// gets a generic message, not the body.
										message = "返回数据异常！";
										BaseException exception = new BaseException(
												message);
										e.printStackTrace();
										callback.onCompleted(exception, 0, null);
									}

								}
							} else if (statusCode == HttpStatus.SC_NOT_FOUND) {
								// A 404 gets the class's own code and fixed message rather than
								// the HTTP number.
								BaseException exception = new BaseException(
										STATUS_CODE_404_ERROR, ERR_MSG_404_ERROR);
								exception.printStackTrace();
								callback.onCompleted(exception, 0, null);
							} else if (statusCode >= 500) {
								// Any status from 500 upward carries that HTTP number both as the
								// code and inside the message, e.g. 503 gives "服务器异常(503)".
								String errMsg = "服务器异常(" + statusCode + ")";
								BaseException exception = new BaseException(
										statusCode, errMsg);
								exception.printStackTrace();
								callback.onCompleted(exception, 0, null);
							} else {
								// Everything else that reaches here, including 3xx, 4xx other than
								// 404 and 2xx other than 200, is reported with its own status
								// number.
								String errMsg = "服务器连接失败(" + statusCode + ")";
								BaseException exception = new BaseException(
										statusCode, errMsg);
								exception.printStackTrace();
								callback.onCompleted(exception, 0, null);
							}
						}
					}
				});
	}

	/**
	 * 以post方式获取数据，获取对应的page对象
	 * 
	 * @param context
	 *            上下文
	 * @param url
	 *            请求地址
	 * @param params
	 *            请求参数
	 * @param type
	 *            转换的类型
	 * @param callback
	 *            page回调
	 */
	public <T> void post(final Context context, String url,
			List<NameValuePair> params, final Type type,
			final PageEntityResponseCallback<T> callback) {
		// 设置调试日志
		if (debug) {
			// Same request set-up and status branching as the entity overload; only the Gson
			// target, which must describe a PageResponse, and the callback type differ.
			Ion.getDefault(context).configure()
					.setLogging(TAG, Log.DEBUG);
		}
		String deviceId = PhoneUtils.getDeviceId(context);
		Builders.Any.B b = Ion.with(context).load("POST", url)
				.setTimeout(timeOut)
				.setHeader("deviceId", deviceId)
				.setHeader("deviceType", "android")
				.setHeader("deviceToken", deviceId);

		b.setBodyParameters(buildParametersForIon(params)).asByteArray()
				.withResponse()
				.setCallback(new FutureCallback<Response<byte[]>>() {
					public void onCompleted(Exception err,
							Response<byte[]> response) {

						if (null != err) {
							// 连接错误
							BaseException exception = buildException(err);
							exception.printStackTrace();
							callback.onCompleted(exception, 0, null);
						} else {
							int statusCode = response.getHeaders()
									.code();
							if (statusCode == HttpStatus.SC_OK) {
								String responseBody = new String(
										response.getResult());
								if (debug) {
									Log.d(TAG, responseBody);
								}

								if (TextUtils.isEmpty(responseBody)) {
									String errMsg = "服务器连接失败";
									BaseException exception = new BaseException(
											statusCode, errMsg);
									exception.printStackTrace();
									callback.onCompleted(exception, 0, null);
								} else {
									try {
										// 得到pageResponse
										PageResponse<T> pageResponse = mGson
												.fromJson(responseBody, type);
										// Null from Gson is treated as malformed JSON, as in the
										// entity overload.
										if (null == pageResponse) {
											throw new JsonSyntaxException(responseBody);
										}

										String code = pageResponse.getCode();
										String message = pageResponse.getMsg();


										// Unlike the entity overload, the body is logged here only
										// after it has parsed.
										Log.i("responseBody---->", responseBody);
										if (null == code
												|| !code.equalsIgnoreCase("ok")) {
											// 返回错误
											BaseException exception = new BaseException(
													message);
											exception.printStackTrace();
											callback.onCompleted(exception, 0, null);
										} else {
											// 查询成功
											callback.onCompleted(null,
													pageResponse.getTime(),
													pageResponse);
										}
									} catch (JsonSyntaxException e) {
										BaseException exception = new BaseException(
												"返回数据异常！");
										e.printStackTrace();
										callback.onCompleted(exception, 0, null);
									}
								}
							} else if (statusCode == HttpStatus.SC_NOT_FOUND) {
								BaseException exception = new BaseException(
										STATUS_CODE_404_ERROR, ERR_MSG_404_ERROR);
								exception.printStackTrace();
								callback.onCompleted(exception, 0, null);
							} else if (statusCode >= 500) {
								String errMsg = "服务器异常(" + statusCode + ")";
								BaseException exception = new BaseException(
										statusCode, errMsg);
								exception.printStackTrace();
								callback.onCompleted(exception, 0, null);
							} else {
								String errMsg = "服务器连接失败(" + statusCode + ")";
								BaseException exception = new BaseException(
										statusCode, errMsg);
								exception.printStackTrace();
								callback.onCompleted(exception, 0, null);
							}
						}
					}
				});
	}

	/**
	 * 以post的提交是获取listData数据
	 * 
	 * @param context
	 *            上下文
	 * @param url
	 *            请求地址
	 * @param params
	 *            请求参数
	 * @param type
	 *            转换实体
	 * @param callback
	 *            回调
	 */
	public <T> void post(final Context context, String url,
			List<NameValuePair> params, final Type type,
			final ListResponseCallback<T> callback) {
		// 设置调试日志
		if (debug) {
			Ion.getDefault(context).configure()
					.setLogging(TAG, Log.DEBUG);
		}
		String deviceId = PhoneUtils.getDeviceId(context);
		Builders.Any.B b = Ion.with(context).load("POST", url)
				.setTimeout(timeOut)
				.setHeader("deviceId", deviceId)
				.setHeader("deviceType", "android")
				.setHeader("deviceToken", deviceId);

		// Third copy of the same request flow, parsing into ListResponse and passing it to a
		// ListResponseCallback.
		b.setBodyParameters(buildParametersForIon(params)).asByteArray()
				.withResponse()
				.setCallback(new FutureCallback<Response<byte[]>>() {
					public void onCompleted(Exception err,
							Response<byte[]> response) {

						if (null != err) {
							// 连接错误
							BaseException exception = buildException(err);
							exception.printStackTrace();
							callback.onCompleted(exception, 0, null);
						} else {
							int statusCode = response.getHeaders()
									.code();
							if (statusCode == HttpStatus.SC_OK) {
								String responseBody = new String(
										response.getResult());
								if (debug) {
									Log.d(TAG, responseBody);
								}
								if (TextUtils.isEmpty(responseBody)) {
									String errMsg = "服务器连接失败";
									BaseException exception = new BaseException(
											statusCode, errMsg);
									exception.printStackTrace();
									callback.onCompleted(exception, 0, null);
								} else {
									try {
										ListResponse<T> listResponse = mGson
												.fromJson(responseBody, type);
										// Null from Gson is treated as malformed JSON, as in the
										// other overloads.
										if (null == listResponse) {
											throw new JsonSyntaxException(responseBody);
										}

										String code = listResponse.getCode();
										String message = listResponse.getMsg();

										if (null == code
												|| !code.equalsIgnoreCase("ok")) {
											// 返回错误
											BaseException exception = new BaseException(
													message);
											exception.printStackTrace();
											callback.onCompleted(exception, 0, null);
										} else {
											// 查询成功
											callback.onCompleted(null,
													listResponse.getTime(),
													listResponse);
										}
									} catch (JsonSyntaxException e) {
										BaseException exception = new BaseException(
												"返回数据异常！");
										e.printStackTrace();
										callback.onCompleted(exception, 0, null);
									}
								}
							} else if (statusCode == HttpStatus.SC_NOT_FOUND) {
								BaseException exception = new BaseException(
										STATUS_CODE_404_ERROR, ERR_MSG_404_ERROR);
								exception.printStackTrace();
								callback.onCompleted(exception, 0, null);
							} else if (statusCode >= 500) {
								String errMsg = "服务器异常(" + statusCode + ")";
								BaseException exception = new BaseException(
										statusCode, errMsg);
								exception.printStackTrace();
								callback.onCompleted(exception, 0, null);
							} else {
								String errMsg = "服务器连接失败(" + statusCode + ")";
								BaseException exception = new BaseException(
										statusCode, errMsg);
								exception.printStackTrace();
								callback.onCompleted(exception, 0, null);
							}
						}
					}
				});
	}

	/**
	 * 同步请求/响应模型
	 * 
	 * @param context
	 *            上下文
	 * @param method
	 *            方式
	 * @param urlString
	 *            请求地址
	 * @param params
	 *            请求参数
	 * @return
	 */
	public String syncRequest(final Context context, String method,
			String urlString, List<NameValuePair> params) {
		// 设置调试日志
		if (debug) {
			Ion.getDefault(context).configure()
					.setLogging(TAG, Log.DEBUG);
		}
		String deviceId = PhoneUtils.getDeviceId(context);
		Builders.Any.B b = Ion.with(context)
				.load(method, urlString).setTimeout(timeOut)
				.setHeader("deviceId", deviceId)
				.setHeader("deviceType", "android")
				.setHeader("deviceToken", deviceId);

		// get() blocks the calling thread until Ion finishes or fails. A GET carries the signed
		// map as query parameters; any other method string, including lowercase "get", sends it as
		// body parameters.
		try {
			// GET 的参数放在地址的查询串里，其它方式放在请求体里
			Response<byte[]> response = ("GET".equals(method) ? b
					.addQueries(buildParametersForIon(params)) : b
					.setBodyParameters(buildParametersForIon(params)))
					.asByteArray().withResponse().get();

			// The status branches mirror the async post, but failures are only printed and the
			// method falls through to return null.
			int statusCode = response.getHeaders().code();
			if (statusCode == HttpStatus.SC_OK) {
				// A 200 returns the raw body, possibly empty, without Gson parsing or any check of
				// the server's code.
				String responseBody = new String(response.getResult());
				return responseBody;
			} else if (statusCode == HttpStatus.SC_NOT_FOUND) {
				BaseException exception = new BaseException(
						STATUS_CODE_404_ERROR, ERR_MSG_404_ERROR);
				exception.printStackTrace();
			} else if (statusCode >= 500) {
				String errMsg = "服务器异常(" + statusCode + ")";
				BaseException exception = new BaseException(statusCode, errMsg);
				exception.printStackTrace();
			} else {
				String errMsg = "服务器连接失败(" + statusCode + ")";
				BaseException exception = new BaseException(statusCode, errMsg);
				exception.printStackTrace();
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
		}

		// Reached for every non-200 status and for an interrupted or failed wait.
		return null;
	}

	/**
	 * 同步请求
	 * 
	 * @param context
	 * @param urlString
	 * @param params
	 * @return
	 */
	public String syncGet(final Context context, String urlString,
			List<NameValuePair> params) {
		// Convenience for syncRequest with "GET", so parameters travel in the query string.
		return syncRequest(context, "GET", urlString, params);
	}

	/**
	 * 同步请求
	 * 
	 * @param context
	 * @param urlString
	 * @param params
	 * @return
	 */
	public String syncPost(final Context context, String urlString,
			List<NameValuePair> params) {
		// Convenience for syncRequest with "POST", so parameters travel in the body.
		return syncRequest(context, "POST", urlString, params);
	}

	/**
	 * 移除上下文当前的所有请求,避免造成内存泄露，以及不在关心数据的响应
	 * 
	 * @param context
	 *            上下文
	 */
	public void cancelRequests(Context context) {
		// Cancels the Ion requests grouped under this context, which is the context each post and
		// syncRequest pass to Ion.with.
		Ion.getDefault(context).cancelAll(context);
	}

	/**
	 * 根据异常构建异常对象
	 * 
	 * @param err
	 * @return
	 */
	private BaseException buildException(Throwable err) {
		BaseException exception = null;
		// Checks run in order, and the first match wins. The "Invalid URI" message test comes
		// before the ConnectionClosedException test, so a closed-connection error with that
		// message maps to STATUS_CODE_URL_ERROR.
		if (err instanceof CancellationException) {
			exception = new BaseException(STATUS_CODE_CONNECTION_CANCELED, "");
		} else if (err instanceof TimeoutException) {
			// For example, an Ion timeout arrives here and yields code 20006 with the timeout
			// message.
			exception = new BaseException(STATUS_CODE_TIMEOUT, ERR_MSG_TIMEOUT);
		} else if (err instanceof JsonSyntaxException) {
			exception = new BaseException(STATUS_CODE_JSON_FORMAT_ERROR,
					ERR_MSG_JSON_FORMAT);
		} else if (err.getMessage() != null
				&& err.getMessage().equals("Invalid URI")) {
			exception = new BaseException(STATUS_CODE_URL_ERROR, ERR_MSG_URL_ERROR);
		} else if (err instanceof ConnectionClosedException) {
			exception = new BaseException(STATUS_CODE_NET_ERROR, ERR_MSG_NET_ERROR);
		} else {
			// Any other error keeps only its message, possibly null, and gets no class code.
			exception = new BaseException(err.getMessage());
		}
		return exception;
	}

	/**
	 * True only when there is an active network and it reports itself available; no active network
	 * gives false.
	 */
	public boolean checkInternetConnection(Context ctx) {
		ConnectivityManager cm = (ConnectivityManager) ctx
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo active = cm.getActiveNetworkInfo();

		if (null != active && active.isAvailable()) {
			return true;
		}
		return false;
	}

	/**
	 * 转换参数成ion接受的格式
	 * 
	 * @param postArg
	 * @return
	 */
	private Map<String, List<String>> buildParametersForIon(
			List<NameValuePair> postArg) {
		// A null list yields an empty map with no apiKey, timestamp or sign entries.
		Map<String, List<String>> newPostParams = new HashMap<String, List<String>>();

		if (postArg != null) {
			// The same timestamp is signed and sent, so both must come from this single reading.
			long timeStamp = System.currentTimeMillis();

			String sign = buildSign(API_KEY, API_SECRET, timeStamp, postArg);

			for (NameValuePair param : postArg) {
				// A null value is sent as "" here, while buildSign reads the pair's own value.
				// Because this is a map, a repeated name keeps only its last value, whereas the
				// signature includes every pair.
				List<String> values = Arrays.asList(param.getValue() == null ? ""
						: param.getValue());
				newPostParams.put(param.getName(), values);
			}

			// These three names overwrite any caller pair of the same name, since they are put
			// after the loop.
			newPostParams.put("apiKey", Arrays.asList(API_KEY));
			newPostParams.put("timestamp", Arrays.asList(""
					+ timeStamp));
			newPostParams.put("sign", Arrays.asList(sign));
		}
		return newPostParams;
	}

	/**
	 * Signs a copy of the caller's pairs, so postArg itself is left unchanged. The copy gets
	 * apiKey, timestamp and serviceType=APP; serviceType is signed but not added to the sent map
	 * by buildParametersForIon.
	 */
	private String buildSign(String apiKey, String apiSecret, long timeStamp,
			List<NameValuePair> postArg) {
		List<NameValuePair> signParams = new ArrayList<NameValuePair>(postArg);
		NameValuePair apiKeyPair = new BasicNameValuePair("apiKey", apiKey);
		signParams.add(apiKeyPair);

		NameValuePair timeStampPair = new BasicNameValuePair("timestamp", ""
				+ timeStamp);
		signParams.add(timeStampPair);

		NameValuePair serviceTypePair = new BasicNameValuePair("serviceType",
				"APP");
		signParams.add(serviceTypePair);

		// Names sort by String.compareTo, which is case-sensitive and compares UTF-16 code units.
		// For name=bob and age=3 the order becomes age, apiKey, name, serviceType, timestamp.
		Collections.sort(signParams, new Comparator<NameValuePair>() {
			public int compare(NameValuePair lhs, NameValuePair rhs) {
				return lhs.getName().compareTo(rhs.getName());
			}
		});
		
		// apiSecret is added after sorting, so it is always the last pair, whatever its name would
		// sort to.
		NameValuePair apiSecretPair = new BasicNameValuePair("apiSecret",
				apiSecret);
		signParams.add(apiSecretPair);

		StringBuilder sb = new StringBuilder();

		// For the example above, with key K, secret S and timestamp 1000, the text becomes
		// "age=3&apiKey=K&name=bob&serviceType=APP&timestamp=1000&apiSecret=S&".
		for (NameValuePair nvp : signParams) {
			sb.append(nvp.getName()).append('=').append(nvp.getValue())
					.append('&');
		}

		// Drops the trailing '&'. The list is never empty here, because three pairs and the secret
		// are always added.
		String signToDigest = sb.substring(0, sb.length() - 1);
		// The joined text is turned into bytes with the platform default charset, and those bytes
		// are passed with 16 to MD5Utils.Md5, whose result is sent as sign.
		return MD5Utils.Md5(signToDigest.getBytes(), 16);
	}
}
