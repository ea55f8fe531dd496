package cn.obraro.mobile.sswt.utils;

import android.util.Log;

import cn.obraro.mobile.sswt.http.HttpUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

/**
 * 同步 HTTP 请求，须在工作线程调用
 */
public class HttpClientUtils {

    private static final int TIME_OUT = 20 * 1000;

    /**
     * GET，参数拼在 URL 后；见 http.HttpUtils.get
     */
    public static String get(String url, Map<String, String> params) {
        return HttpUtils.get(url, params);
    }

    /**
     * 表单 POST（UTF-8）
     *
     * @return 响应内容；连接失败或 HTTP 状态不是 200 时为 CommonUtil.NETWORK_ERROR
     */
    public static String post(String url, List<? extends NameValuePair> params) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIME_OUT);
            conn.setReadTimeout(TIME_OUT);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            byte[] body = URLEncodedUtils.format(params, "UTF-8").getBytes(StandardCharsets.UTF_8);
            OutputStream out = conn.getOutputStream();
            out.write(body);
            out.close();
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Log.e("log", "HttpClientUtils post HttpStatus:" + conn.getResponseCode());
                return CommonUtil.NETWORK_ERROR;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            in.close();
            return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            Log.e("log", "HttpClientUtils post error");
            e.printStackTrace();
            return CommonUtil.NETWORK_ERROR;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
