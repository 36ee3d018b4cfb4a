/*
 * Response of the award claim: a list of awards, each with a remark shown as the row name and an
 * image url, plus content text used as the dialog's hint.
 */
package com.galnotec.social.home.live.recalluser;

import com.galnotec.live.app.WboBean;

import java.util.List;

public class RecallUserAwardBean extends WboBean {
    List<Award> awards;
    String content;

    public List<Award> getAwards() {
        return awards;
    }

    public String getContent() {
        return content;
    }

    public void setAwards(List<Award> awards) {
        this.awards = awards;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public static class Award extends WboBean{
        public String remark;
        public String url;
    }
}
