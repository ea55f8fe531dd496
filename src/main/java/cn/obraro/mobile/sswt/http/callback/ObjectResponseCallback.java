/*
 * Completion callback that takes an error and an untyped Object response; T does not appear in its
 * signature.
 */
package cn.obraro.mobile.sswt.http.callback;

public interface ObjectResponseCallback<T> {
    void onCompleted(Throwable error, Object response);
}
