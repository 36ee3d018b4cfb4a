package com.galnotec.live.market.vip2.utils;

/**
 * Callback fired after a noble entry is tapped, carrying whether the user already holds a noble
 * rank and which level.
 */
public interface NobleCallBack
{
    /**
     * 点击后回调
     *
     * @param isNoble 是否开通贵族
     * @param nobleLv 对应的贵族等级
     */
    void onResult(boolean isNoble, int nobleLv);
}
