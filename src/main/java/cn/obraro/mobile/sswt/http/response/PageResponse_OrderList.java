/*
 * NewResponse subclass that carries one page of items in a field named orderList, which
 * getItemList and setItemList read and write.
 */
package cn.obraro.mobile.sswt.http.response;

import java.util.List;

public class PageResponse_OrderList<T> extends NewResponse {
    private static final long serialVersionUID = -7502154623481785682L;
    private List<T> orderList;

    public List<T> getItemList() {
        return orderList;
    }

    public void setItemList(List<T> itemList) {
        this.orderList = itemList;
    }

}
