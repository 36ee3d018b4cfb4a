package com.cq.business.workshop

import androidx.annotation.Keep

/**
 * 我的坐骑
 */
@Keep
class MyCarListInfo(
    val list: List<CarV3Info> = emptyList(),
    val nowCar: CarV3Info = CarV3Info()
)
