package com.rensano.dynamic.bundle.talk;

/**
 * 广场话题界面的类型
 */
public interface TalkType {
    //推荐
    int TALK_RECOMMEND=2;
    //关注
    int TALK_ATTENTION=3;
    //选择页
    int TALK_SELECT=4;
}
