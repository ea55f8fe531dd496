/*
 * Single completion callback that receives an error value and a typed response.
 */
package cn.obraro.mobile.sswt.http.callback;

public interface BaseResponseCallback<T> {
    public void onCompleted(Throwable error, T response);
}
