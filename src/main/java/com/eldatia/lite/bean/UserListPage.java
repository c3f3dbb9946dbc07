/*
 * One page of UserBrief entries plus a total count.
 */
package com.eldatia.lite.bean;

import java.util.List;

public final class UserListPage {
    /**
     * No setter here; the list starts null within this class.
     */
    private List<UserBrief> list;
    private int total;
    public final List<UserBrief> getList() {
        return this.list;
    }
    public final int getTotal() {
        return this.total;
    }
    public final void setTotal(int total) {
        this.total = total;
    }
}
