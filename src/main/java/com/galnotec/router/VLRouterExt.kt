package com.galnotec.router

/**
 * 扩展
 */

/** 判断是否是推荐直播间连接*/
fun String.isRecommendRoomLink() = isMhtLink("RecommendRoom");

/** 判断是否是指定名称的MHT路由链接(可带参数)*/
fun String.isMhtLink(name: String) = (this + "?").startsWith("JHSS://MHT/$name?");
