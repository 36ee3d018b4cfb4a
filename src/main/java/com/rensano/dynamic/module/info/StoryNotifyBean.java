package com.rensano.dynamic.module.info;

import androidx.annotation.Keep;

/**
 * Answer of the followed-users story count poll.
 */
@Keep
public class StoryNotifyBean {
    // 关注的人新动态数
    private int count;
    // 下次查询的间隔（秒）
    private int time;

    public int getCount() {
        return count;
    }

    public int getTime() {
        return time;
    }
}
