/*
 * Holds one page of blacklist data: paging figures and its entries. It has only getters, so its
 * fields are set from outside by reflection, and @Keep keeps their names.
 */
package com.galnotec.blacklist.bean;

import androidx.annotation.Keep;

import java.util.List;

/**
 * 黑名单bean
 */
@Keep
public class BlackListBean {

    private int totalPage;
    private int count;
    private int pageSize;
    private List<ItemBlackBean> list;

    public int getTotalPage() {
        return totalPage;
    }

    public int getCount() {
        return count;
    }

    public int getPageSize() {
        return pageSize;
    }

    /**
     * Is null when the source data had no list.
     */
    public List<ItemBlackBean> getList() {
        return list;
    }
}
