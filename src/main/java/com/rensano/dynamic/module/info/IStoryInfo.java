package com.rensano.dynamic.module.info;

import java.util.List;

/**
 * 故事基础信息
 */
public interface IStoryInfo {

    /**
     * 获取故事对应用户的id
     */
    long getUserId();

    /**
     * 获取故事的id
     */
    String getStoryId();

    /**
     * 获取故事 用户的昵称
     */
    String getNickName();

    /**
     * 获取故事的时间
     */
    long getTime();

    /**
     * 获取故事 用户头像
     */
    String getAvatar();

    /**
     * 获取用户性别
     */
    Sex getSex();

    /**
     * 获取故事的文字内容
     */
    String getContent();

    /**
     * 故事的类型
     */
    StoryType getStoryType();

    /**
     * 获取图片链接
     */
    List<String> getUrls();

    /**
     * 获取这个故事的点赞数量
     */
    int getLaudNumber();

    /**
     * 获取这个故事的分享数量
     */
    int getShareNumber();

    /**
     * 获取这个故事的回答数量
     */
    int getAnsNumber();

    /**
     * 获取这个故事的阅读数量
     */
    int getReadNumber();
}
