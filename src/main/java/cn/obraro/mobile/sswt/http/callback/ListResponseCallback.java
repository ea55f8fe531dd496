/*
 * Completion callback that delivers an error, a long time value and a ListResponse of T.
 */
package cn.obraro.mobile.sswt.http.callback;

import cn.obraro.mobile.sswt.http.response.ListResponse;

public interface ListResponseCallback<T> {
    void onCompleted(Throwable error, long time,
                     ListResponse<T> response);
}
