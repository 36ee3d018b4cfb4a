/*
 * Lists the sources a story adapter can be created for, each carrying an int code. The same
 * numbers appear both in the nested Type interface and in the TYPE_ constants. value() returns a
 * constant's code and from() maps a code back.
 */
package com.rensano.dynamic.bundle.feed;

import androidx.annotation.IntRange;

/**
 * 故事适配器 来源类型
 */
public enum StoryCreateType {
    HOT(Type.HOT),//热门
    FOLLOW(Type.FOLLOW),//关注
    USER(Type.USER),//个人、他人主页
    THUMBS_UP(Type.THUMBS_UP),//点赞列表
    ARCHIVES(Type.ARCHIVES),//日程页
    TALK_DETAILS(Type.TALK_DETAILS),//故事详情
    MINE(Type.MINE),//自己
    ;

    private final int type;

    StoryCreateType(int type) {
        this.type = type;
    }

    public int value() {
        return type;
    }

    /**
     * Codes 4 and 5 fall inside the annotated range but match no constant. Like any other
     * unmatched value they return HOT, so from(5) gives HOT.
     */
    public static StoryCreateType from(@IntRange(from = Type.HOT, to = Type.MINE) int type) {
        switch (type) {
            case Type.HOT:
                return HOT;
            case Type.USER:
                return USER;
            case Type.FOLLOW:
                return FOLLOW;
            case Type.THUMBS_UP:
                return THUMBS_UP;
            case Type.ARCHIVES:
                return ARCHIVES;
            case Type.TALK_DETAILS:
                return TALK_DETAILS;
            case Type.MINE:
                return MINE;
            default:
                return HOT;
        }
    }

    public interface Type {
        int HOT = 0;//热门
        int FOLLOW = 1;//关注
        int USER = 2;//他人主页
        int THUMBS_UP = 3;//故事点赞列表
        int ARCHIVES = 6;//日程页

        int TALK_DETAILS = 7; //故事详情
        int MINE = 8; //自己
    }

    /**
     * These duplicate the Type values and are what FeedPointUitls switches on, so both sets must
     * keep the same numbers.
     */
    public static final int TYPE_HOT = 0;//热门
    public static final int TYPE_FOLLOW = 1;//关注

    public static final int TYPE_USER = 2;//他人主页
    public static final int TYPE_THUMBS_UP = 3;//故事点赞列表
    public static final int TYPE_ARCHIVES = 6;//日程页
    public static final int TYPE_TALK_DETAILS = 7; //故事详情
    public static final int TYPE_MINE = 8; //自己
}
