package com.cq.lib.xok.bean;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of a paged list: the items and the total page count the server reports.
 */
@Keep
public class Xiu8PagingBean<T> {

    private List<T> list;

    private int totalPage;

    /** Never null: a missing list reads as empty. */
    public List<T> getList() {
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    /**
     * True when the given page (as sent in pageIndex) is the last one, or the page came back
     * empty.
     */
    public boolean noMorePage(int page) {
        return getList().isEmpty() || page >= totalPage;
    }
}
