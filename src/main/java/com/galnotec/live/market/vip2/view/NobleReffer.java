package com.galnotec.live.market.vip2.view;

/**
 * 贵族接口
 */
public interface NobleReffer
{
}
