/*
 * Pairs a follow list with a talk list so both can be passed as one value; isEmpty looks only at
 * the follow list.
 */
package com.rensano.dynamic.module.info;

import androidx.annotation.Keep;

import com.rensano.dynamic.module.talk.StroyTalkBean;

@Keep
public class StoryFollowTalkBean {
    /** 关注列表数据*/
    StoryFollowBean storyFollowBean;



    /** 话题列表*/
    StroyTalkBean stroyTalkBean;

    public StoryFollowTalkBean(StoryFollowBean storyFollowBean, StroyTalkBean stroyTalkBean) {
        this.storyFollowBean = storyFollowBean;
        this.stroyTalkBean = stroyTalkBean;
    }

    public StoryFollowBean getStoryFollowBean() {
        return storyFollowBean;
    }

    public StroyTalkBean getStoryTalkBean() {
        return stroyTalkBean;
    }

    /**
     * True when the follow bean is absent or its list has no entries; the talk bean is never
     * checked.
     */
    public boolean isEmpty(){
        return storyFollowBean == null || storyFollowBean.getList().isEmpty();
    }
}
