package com.cq.router;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * 页面跳转拦截器，在页面跳转前应该什么拦截处理
 */
public interface IInterceptor {
	/**
	 * 处理路由拦截
	 *
	 * @param context   上下文对象
	 * @param className 跳转的目标类名/页面通道
	 * @param bundle    跳转传递的参数
	 * @param intent    跳转使用的Intent
	 * @return 返回true表示路由拦截处理，地址将不会进行实际跳转
	 */
	boolean process(Context context, String className, Bundle bundle, Intent intent);
}
