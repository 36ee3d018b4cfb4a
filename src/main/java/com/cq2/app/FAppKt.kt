/*
 * Looks up the IFAppProvider registered at ARouter path /App/FAppProvider, performing a fresh
 * lookup on every call.
 */
@file:JvmName("FAppKt")

package com.cq2.app

import com.alibaba.android.arouter.launcher.ARouter

fun getProvider(): IFAppProvider = createProvider()

fun createProvider(): IFAppProvider = ARouter.getInstance()
    .build("/App/FAppProvider")
    .navigation() as IFAppProvider
