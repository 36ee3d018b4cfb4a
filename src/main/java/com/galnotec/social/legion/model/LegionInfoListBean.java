/*
 * One page of legions from fetchLegionList; isLast is true once pageIndex reaches totalPage, so
 * with totalPage 3, page 3 and every later page count as last.
 */
package com.galnotec.social.legion.model;

import androidx.annotation.Keep;

import com.cq.lib.xok.bean.BaseListBean;

@Keep
public class LegionInfoListBean extends BaseListBean<LegionInfoBean> {

    private int totalPage;

    public int getTotalPage() {
        return totalPage;
    }

    public boolean isLast(int pageIndex) {
        return totalPage <= pageIndex;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }
}
