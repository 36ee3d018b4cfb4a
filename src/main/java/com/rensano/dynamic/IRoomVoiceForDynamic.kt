package com.rensano.dynamic

/**
 * 供动态模块使用的房间语音标记接口
 */
interface IRoomVoiceForDynamic
