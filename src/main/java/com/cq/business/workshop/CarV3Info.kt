/*
 * Holds one owned mount's data; every field has a default, and the icon address is derived from
 * carId.
 */
package com.cq.business.workshop

import androidx.annotation.Keep
import com.cq.lib.env.constants.UrlDomainConstants

/**
 * 我的坐骑信息
 */
@Keep
class CarV3Info(
    val carId: Long = 0L,  //	坐骑ID
    val carName: String = "",  //坐骑名称
    val leftDays: Int = 0,  //剩余天数
    val endTime: Long = 0L,  //到期时间戳
    val myStates: Int = 0,  //0：正常，1：即将过期
    val carLevel: Int = 0,  //坐骑等级
    val starLevel: Int = 0,  //	星级
    val isShow: Int = 0,  //	是否显示 0：不显示，1：显示
    val upType: Int = 0,  //升级类型 0：直冲，1:赠送
    val upCount: Int = 0
) {
    /**
     * Rebuilt on each read: carId 12 yields the static domain plus
     * /img/system/car/img/b/icon-12.png.
     */
    val carLevelIcon: String
        get() = UrlDomainConstants.STATIC_RESOURCE_DOMAIN + "/img/system/car/img/b/icon-" + carId + ".png"


}
