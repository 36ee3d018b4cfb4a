/*
 * Wraps the equity list with its activity extra; getExtra lazily creates a default ActExtra with
 * multiple 1 and an empty remark, so it never returns null.
 */
package com.galnotec.live.charge.bean;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import java.util.List;

@Keep
public class EquityParentBean {
    private List<EquityBean> list;
    private EquityBean.ActExtra extra;

    @NonNull
    public EquityBean.ActExtra getExtra() {
        if (this.extra == null) {
            this.extra = new EquityBean.ActExtra();
        }
        return this.extra;
    }

    public List<EquityBean> getList() {
        return list;
    }

}
