/*
 * A recruit list entry that adds a legion cover, id, text and state to Xiu8User and joins a
 * multi-type adapter through MultiItemEntity. Equality and hashing depend only on legionId, so two
 * entries for the same legion count as duplicates in sets and in list lookups.
 */
package com.galnotec.social.legion.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.galnotec.live.user.base.Xiu8User;

public class RecruitBean extends Xiu8User implements MultiItemEntity {

    private String cover;

    private long legionId;

    private String content;

    private int states;


    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;

        // Uses getClass instead of instanceof, so an instance of a subclass is never equal to a
        // RecruitBean.
        if (o == null || getClass() != o.getClass())
            return false;

        RecruitBean that = (RecruitBean) o;

        return legionId == that.legionId;
    }

    public String getContent() {
        return content;
    }

    public String getCover() {
        return cover;
    }

    public long getLegionId() {
        return legionId;
    }

    public int getStates() {
        return states;
    }

    @Override
    public int hashCode() {
        // Folds the high 32 bits into the low 32, the same scheme as Long.hashCode, so equal
        // legionIds give equal hashes as equals requires.
        return (int) (legionId ^ (legionId >>> 32));
    }

    public boolean isApplyed() {
        return states == 1;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setLegionId(long legionId) {
        this.legionId = legionId;
    }

    public void setStates(int states) {
        this.states = states;
    }

    /**
     * Every instance reports type 1.
     */
    @Override
    public int getItemType() {
        return 1;
    }


}
