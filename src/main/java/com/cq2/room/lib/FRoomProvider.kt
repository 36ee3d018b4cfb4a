/*
 * Looks up the room provider through the ARouter path /App/FRoomProvider and casts the result,
 * which throws unless the route yields an IFRoomProvider.
 */
package com.cq2.room.lib

import com.alibaba.android.arouter.launcher.ARouter

/**
 * 提供对外调用的 IFRoomProvider
 */
fun getFRoomProvider(): IFRoomProvider {
    return createProvider()
}

/**
 * 通过 ARouter 路由获取实现
 */
fun createProvider(): IFRoomProvider {
    return ARouter.getInstance().build("/App/FRoomProvider")
        .navigation() as IFRoomProvider
}
