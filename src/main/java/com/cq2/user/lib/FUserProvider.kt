/*
 * Looks up the app module's user provider by its route.
 */
package com.cq2.user.lib

import com.alibaba.android.arouter.launcher.ARouter

fun getProvider(): IFUserProvider {
    // Each call resolves a new lookup; FUser calls this once and keeps the result.
    return createProvider()
}

// Resolves the provider implementation through ARouter
fun createProvider(): IFUserProvider {
    return ARouter.getInstance().build("/App/FUserProvider").navigation() as IFUserProvider
}
