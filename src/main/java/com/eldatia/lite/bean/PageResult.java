/*
 * One page of typed items with a total count.
 */
package com.eldatia.lite.bean;

import java.util.List;

public final class PageResult<T> {
    /**
     * No setter is declared here, so this list is only readable through getPageData.
     */
    private List<T> pageData;
    private int total;
    public final List<T> getPageData() {
        return this.pageData;
    }
    public final int getTotal() {
        return this.total;
    }
    public final void setTotal(int total) {
        this.total = total;
    }
}
