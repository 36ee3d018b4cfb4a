/*
 * One page of LegionUserBaseBean from fetchUserList; isLast is true once pageIndex is at least
 * totalPage, so with totalPage 2, page 2 is last.
 */
package com.galnotec.social.legion.model;

import androidx.annotation.Keep;

import com.cq.lib.xok.bean.BaseListBean;

@Keep
public class LegionUserListBean extends BaseListBean<LegionUserBaseBean> {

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
