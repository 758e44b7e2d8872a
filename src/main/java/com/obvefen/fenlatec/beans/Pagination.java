/*
 * Tracks the current page and a loadMore flag; a new instance starts at page 1 with loadMore
 * false.
 */
package com.obvefen.fenlatec.beans;

/**
 * 分页状态，页码从1开始
 */
public class Pagination {

    private int currentPage = 1;
    private boolean loadMore;

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public boolean isLoadMore() {
        return loadMore;
    }

    public void setLoadMore(boolean loadMore) {
        this.loadMore = loadMore;
    }
}
