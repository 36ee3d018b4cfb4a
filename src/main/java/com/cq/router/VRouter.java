/*
 * Hands out one lazily created LinkRouter shared by all callers, using double-checked locking on
 * the volatile field.
 */
package com.cq.router;

import com.cq.router.link.LinkRouter;

/**
 * 用作页面跳转的路由控制者
 */
public class VRouter{
	//跳转控制器实例
	public static volatile LinkRouter instance = null;
	//获取跳转控制器
	public static LinkRouter getInstance() {
		if(instance == null) {
			synchronized(VRouter.class) {
				if(instance == null) {
					instance = new LinkRouter();
				}
			}
		}
		return instance;
	}
}
