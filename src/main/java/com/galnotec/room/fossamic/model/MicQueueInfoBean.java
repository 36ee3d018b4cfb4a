/*
 * A deserialized page of the mic queue, where hasMore compares the current page with the page
 * count.
 */
package com.galnotec.room.fossamic.model;

import java.util.List;

/**
 * One page of the room's mic queue from room/mic/micList.
 */
public class MicQueueInfoBean {
    private List<MicQueueBean> list;
    private int page;
    private int totalPage;

    public List<MicQueueBean> getList() {
        return list;
    }

    public void setList(List<MicQueueBean> list) {
        this.list = list;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    /**
     * Page 2 of 3 gives true, page 3 of 3 gives false, and a totalPage of 0 gives false.
     */
    public boolean hasMore() {
        return page < totalPage;
    }
}
