/*
 * Wraps the list of noble tiers and a list of help entries into one payload.
 */
package com.galnotec.live.market.vip2.bean;

import androidx.annotation.Keep;

import com.galnotec.live.app.utils.DataUtil;

import java.util.List;

@Keep
public class NobleDataBean {
    private List<NobleDesDialogBean> helpList;
    private List<NobleBean> nobleList;

    public List<NobleBean> getNobleList() {
        return nobleList;
    }

    public void setNobleList(List<NobleBean> nobleList) {
        this.nobleList = nobleList;
    }

    public List<NobleDesDialogBean> getHelpList() {
        return helpList;
    }

    /**
     * 特权说明入口集合
     */
    public List<NobleDesDialogBean> getDescriptionList() {
        // Returns the same helpList reference as getHelpList, since there is no separate field.
        return helpList;
    }

    /**
     * Checks nobleList alone, and helpList may still be null or empty.
     */
    public boolean isSafety(){
        return DataUtil.isNotEmpty(nobleList);
    }
}
