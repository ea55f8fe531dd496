/*
 * Mutable paging state that callers fill field by field through setters. The class does no
 * arithmetic of its own, so nextPage, lastPage and totalCount hold whatever the caller stored.
 * isFirstPage is the only derived value.
 */
package cn.obraro.mobile.sswt.http.response;

import java.util.List;

/**
 * 分页状态（客户端）：当前页、每页条数、总条数、下一页、是否最后一页及本页数据
 */
public class PageEntity<T> {
    private int pageNo;
    private int pageSize;
    private int totalCount;
    private int nextPage;
    private boolean lastPage;
    private List<T> list;

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getNextPage() {
        return nextPage;
    }

    public void setNextPage(int nextPage) {
        this.nextPage = nextPage;
    }

    public boolean isLastPage() {
        return lastPage;
    }

    public void setLastPage(boolean lastPage) {
        this.lastPage = lastPage;
    }

    /** 页码从 1 开始 */
    public boolean isFirstPage() {
        // A pageNo of 0, the default before setPageNo is called, does not count as the first page.
        return pageNo == 1;
    }

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }

}
