/*
 * Response that adds itemList, one page of items, to NewResponse's status and total_results.
 */
package cn.obraro.mobile.sswt.http.response;

import java.util.List;

public class PageResponse<T> extends NewResponse {
    private static final long serialVersionUID = -2046839017583466213L;
    private List<T> itemList;

    public List<T> getItemList() {
        return itemList;
    }

}
