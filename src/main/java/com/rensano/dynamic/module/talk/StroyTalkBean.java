package com.rensano.dynamic.module.talk;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of topics from the topic list (hot, followed, search or pick for publish).
 */
@Keep
public class StroyTalkBean {
    // 总页数
    private int totalPage;
    // 话题列表
    private List<StoryTalkListBean> list;

    public int getTotalPage() {
        return totalPage;
    }

    /**
     * Never null: callers test isEmpty() straight away, so a missing list reads as empty.
     */
    public List<StoryTalkListBean> getList() {
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }
}
