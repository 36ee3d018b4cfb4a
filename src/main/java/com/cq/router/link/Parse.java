/*
 * Splits a page address into scheme, host, path and raw query with java.net.URI. isValid accepts
 * it only when scheme and host match fixed values, ignoring case. The query becomes a Bundle
 * either as plain strings or as values typed by a one-letter suffix. A failed parse leaves every
 * field null, which isValid then rejects.
 */
package com.cq.router.link;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import java.net.URI;
import java.net.URLDecoder;

/**
 * 用作解析页面跳转请求数据并提供数据易获取接口
 */
public class Parse {
	//请求协议
	public String scheme;
	//主机地址
	public String host;
	//请求地址
	public String path;
	//请求参数
	public String query;
	
	//构造时即解析请求地址
	public Parse(String target) {
		parseUri(target);
	}
	
	/**
	 * 获取页面请求链接解析器
	 *
	 * @param target 请求地址
	 * @return 返回解析器本身
	 */
	public static Parse of(String target) {
		return new Parse(target);
	}
	
	//清除请求地址解析器数据
	public void clear() {
		this.scheme = null;
		this.host = null;
		this.query = null;
		this.path = null;
	}
	
	/**
	 * 获取请求路径
	 *
	 * @return 返回请求路径
	 */
	public String getPath() {
		return path;
	}
	
	/**
	 * 获取请求参数数据组合
	 *
	 * @return 返回参数数据列表
	 */
	public Bundle toBundle() {
		if(!TextUtils.isEmpty(path) && path.contains("\\.")) {
			//参数值按末位字符标记的类型解析
			return parseTypedQuery();
		}else {
			//其它情况参数都按字符串解析
			return parseStringQuery();
		}
	}
	
	//解析出所有的参数信息列表
	public final Bundle parseTypedQuery() {
		Bundle bundle = new Bundle();
		if(TextUtils.isEmpty(query)) return bundle;
		//分割解析出所有的参数信息数据
		String[] splits = query.split("&");
		for(String split : splits) {
			String[] params = split.split("=");
			try {
				// Pairs are split before decoding because the query is raw, so an encoded %26 or
				// %3D stays inside a key or value. A pair without = throws on params[1] and is
				// skipped by the catch, and text after a second = is dropped.
				String key = URLDecoder.decode(params[0], "UTF-8");
				String value = URLDecoder.decode(params[1], "UTF-8");
				int length = value.length();
				// The last character is the type tag: count=12i gives int 12 and ok=trueb gives
				// true, while an empty value throws here and is skipped.
				String type = value.substring(length - 1, length);
				String data = value.substring(0, length - 1);
				//末位字符表示数据类型，其余部分为数据值，按类型转换后存储到数据列表中
				switch(type) {
					case "B":
					case "b":
						// Boolean.parseBoolean yields false for anything other than true, ignoring
						// case.
						bundle.putBoolean(key, Boolean.parseBoolean(data));
						break;
					case "I":
					case "i":
						bundle.putInt(key, Integer.parseInt(data));
						break;
					case "L":
					case "l":
						bundle.putLong(key, Long.parseLong(data));
						break;
					case "F":
					case "f":
						bundle.putFloat(key, Float.parseFloat(data));
						break;
					case "D":
					case "d":
						bundle.putDouble(key, Double.parseDouble(data));
						break;
					// Any other tag still loses its last character, so name=abcs stores the string
					// abc.
					default:
						bundle.putString(key, data);
						break;
				}
			}catch(Exception e) {
				Log.e("Parse", "Parse Bundle Exception " + Log.getStackTraceString(e));
			}
		}
		return bundle;
	}
	
	//解析出所有的参数信息列表
	public Bundle parseStringQuery() {
		Bundle bundle = new Bundle();
		if(TextUtils.isEmpty(query)) return bundle;
		//分割解析出所有的参数信息数据
		String[] splits = query.split("&");
		for(String split : splits) {
			String[] params = split.split("=");
			try {
				String key = URLDecoder.decode(params[0], "UTF-8");
				String value = URLDecoder.decode(params[1], "UTF-8");
				//采用字符串的方式存储到Bundle中，而不是其它的类型数据
				bundle.putString(key, value);
			}catch(Exception e) {
				e.printStackTrace();
			}
		}
		return bundle;
	}
	
	/**
	 * 当前请求链接地址是否是一个合法的请求地址
	 *
	 * @return 返回true表示合法，否则不合法
	 */
	public boolean isValid() {
		// Scheme and host must both match before any navigation is attempted.
		if(TextUtils.isEmpty(scheme) || !scheme.equalsIgnoreCase("JHSS")) return false;
		return !TextUtils.isEmpty(host) && host.equalsIgnoreCase("MHT");
	}
	
	/**
	 * 解析url地址，提取中间的参数信息
	 *
	 * @param target 目标页面请求地址
	 */
	public final void parseUri(String target) {
		try {
			URI uri = new URI(target);
			scheme = uri.getScheme();
			host = uri.getHost();
			query = uri.getRawQuery();
			//页面请求地址要去掉最前面的斜杠（"/"）才是真实的页面地址
			String vPath = uri.getPath();
			if(TextUtils.isEmpty(vPath)) {
				path = vPath;
			}else {
				path = vPath.substring(1);
			}
		}catch(Exception e) {
			Log.e("Parse", "Parse Exception " + Log.getStackTraceString(e));
		}
	}
}
