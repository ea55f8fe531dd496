/*
 * Completion callback that passes an error, a long time value and an EntityResponse wrapping T.
 */
package cn.obraro.mobile.sswt.http.callback;

import cn.obraro.mobile.sswt.http.response.EntityResponse;

public interface EntityResponseCallback<T> {
    public void onCompleted(Throwable error, long time,
                            EntityResponse<T> response);
}
