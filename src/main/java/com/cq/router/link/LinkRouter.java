/*
 * Holds one pending page navigation at a time. withUrl parses the address and loads the default
 * animations, and withInterceptor optionally adds a check. start or startForResult then validates
 * the address, builds an explicit Intent for the parsed class name, lets the interceptor veto it
 * and launches it. Every exit path ends in reset, so the next navigation starts clean and an
 * interceptor applies to a single navigation only.
 */
package com.cq.router.link;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.cq.lib.appcompat.AppExtKt;
import com.cq.library.utils.member.ActivityResult;
import com.cq.library.utils.member.IntentHelper;
import com.cq.router.IInterceptor;

/**
 * 用作页面跳转的路由控制者
 */
public class LinkRouter{
	//进入动画
	public static int enterAnim = 0;
	//退出动画
	public static int exitAnim = 0;
	//解析器实例
	public Parse parse;
	//拦截器
	public IInterceptor interceptor;
	//进入动画
	public int pendingEnterAnim;
	//退出动画
	public int pendingExitAnim;
	
	//清除所有跳转数据
	public final void reset() {
		if(parse != null) parse.clear();
		parse = null;
		interceptor = null;
		// Pending animations fall back to the static defaults rather than zero, so per-call values
		// are dropped after each navigation.
		pendingEnterAnim = enterAnim;
		pendingExitAnim = exitAnim;
	}
	
	/**
	 * 设置跳转链接地址
	 *
	 * @param target 目标页面地址
	 * @return 返回跳转器本身
	 */
	public LinkRouter withUrl(String target) {
		pendingEnterAnim = enterAnim;
		pendingExitAnim = exitAnim;
		// Replaces any earlier parse; an interceptor set before this call is kept, because only
		// reset clears it.
		parse = Parse.of(target);
		return this;
	}
	
	/**
	 * 设置页面路由拦截者，用来在页面路由前做出检查
	 *
	 * @param interceptor 页面拦截者
	 * @return 返回页面路由本身
	 */
	public LinkRouter withInterceptor(IInterceptor interceptor) {
		this.interceptor = interceptor;
		return this;
	}
	
	/**
	 * 使用Intent进行页面跳转
	 *
	 * @param context 上下文对象
	 */
	public void start(Context context) {
		// If withUrl was never called, parse is null; the NullPointerException lands in the catch
		// below, which logs it before reset runs.
		try {
			//数据不能为空，且必须是合理的类型才允许跳转
			if(!parse.isValid()) { reset(); return; }
			//生成目标页面地址并封装参数数据
			Intent intent = new Intent();
			String clazz = parse.getPath();
			//路由挂起检测，若路由被拦截则取消当前路由
			intent.setClassName(context, clazz);
			Bundle bundle = parse.toBundle();
			// The interceptor sees the bundle before it is attached, so changes it makes to the
			// bundle or intent still reach the launched page; returning true drops the navigation.
			if(interceptor != null && interceptor.process(context, clazz, bundle, intent)) {
				reset();
				return;
			}
			intent.putExtras(bundle);
			//根据上下文能否取得FragmentActivity进行跳转处理
			FragmentActivity activity = AppExtKt.getFActivity(context);
			// Both ids must be positive; with the default 0 the transition is skipped and the
			// plain context launch is used.
			if(activity != null && pendingEnterAnim > 0 && pendingExitAnim > 0) {
				//活动页面跳转时如果进入和退出动画都是合法的，则启用动画效果进行跳转
				activity.startActivity(intent);
				activity.overridePendingTransition(pendingEnterAnim, pendingExitAnim);
			}else {
				//页面跳转行为不是活动时，直接采用普通方式跳过去了
				context.startActivity(intent);
			}
		}catch(Exception e) {
			Log.e("LinkRouter", "跳转异常 " + Log.getStackTraceString(e));
		}
		//清除保存的跳转参数数据，虽然跳转失败
		reset();
	}
	
	/**
	 * 两个页面之间采用带结果的返回跳转
	 *
	 * @param context  触发跳转的上下文
	 * @param listener 页面结果返回值监听者
	 */
	public void startForResult(Context context, ActivityResult listener) {
		try {
			//数据不能为空，且必须是合理的类型才允许跳转
			if(!parse.isValid()) { reset(); return; }
			//活动页使用页面返回的方式采用Activity跳转，其它的页面不支持返回值操作只能直接跳转即可
			Intent intent = new Intent();
			String clazz = parse.getPath();
			//路由挂起检测，若路由被拦截则取消当前路由
			intent.setClassName(context, clazz);
			Bundle bundle = parse.toBundle();
			if(interceptor != null && interceptor.process(context, clazz, bundle, intent)) {
				reset();
				return;
			}
			intent.putExtras(bundle);
			//根据上下文能否取得FragmentActivity进行跳转处理
			FragmentActivity activity = AppExtKt.getFActivity(context);
			// Without a FragmentActivity the page still opens, but the listener is never passed
			// on, so no result is delivered to it.
			if(activity != null) {
				//启用页面带结果的返回方式进行处理
				IntentHelper.startActivityForResultAuto(activity, intent, listener);
			}else {
				//页面跳转行为不是活动时，直接采用普通方式跳过去了
				context.startActivity(intent);
			}
		}catch(Exception e) {
			Log.e("LinkRouter", "跳转异常 " + Log.getStackTraceString(e));
		}
		//清除保存的跳转参数数据，虽然跳转失败
		reset();
	}
}
