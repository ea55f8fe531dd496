/*
 * Has the same completion shape as the paged callback, but delivers a PageResponse_OrderList whose
 * items sit in an order list.
 */
package cn.obraro.mobile.sswt.http.callback;

import cn.obraro.mobile.sswt.http.response.PageResponse_OrderList;

public interface PageEntityResponseCallback_OrderList<T> {
    void onCompleted(Throwable error, long time,
                     PageResponse_OrderList<T> response);

}
