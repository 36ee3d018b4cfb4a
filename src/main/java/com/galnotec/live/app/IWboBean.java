package com.galnotec.live.app;

/*数据接口标识*/
public interface IWboBean{
}
