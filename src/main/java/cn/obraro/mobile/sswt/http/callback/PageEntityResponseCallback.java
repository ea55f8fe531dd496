/*
 * Completion callback that delivers an error, a long time value and a PageResponse of T.
 */
package cn.obraro.mobile.sswt.http.callback;

import cn.obraro.mobile.sswt.http.response.PageResponse;

public interface PageEntityResponseCallback<T> {
    void onCompleted(Throwable error, long time,
                     PageResponse<T> response);

}
