/*
 * Carries story like-refresh events over one shared bus key, from postRefresh to listeners
 * registered with a lifecycle owner.
 */
package com.rensano.dynamic.module.like

import androidx.annotation.Keep
import androidx.lifecycle.LifecycleOwner
import com.cq.library.bus.post
import com.cq.library.bus.subscribeLifecycle

object LikeBus {
    /**
     * Both methods must use this key, or posted events never reach subscribers.
     */
    private const val refreshKey = "story_like_refresh"

    @Keep
    class LikeRefreshBean(val storyId: String, val isUpdate: Boolean)

    @JvmStatic
    fun postRefresh(storyId: String, isUpdate: Boolean) {
        post(refreshKey, LikeRefreshBean(storyId, isUpdate))
    }

    @JvmStatic
    fun registerRefresh(owner: LifecycleOwner, call: (LikeRefreshBean) -> Unit) {
        owner.subscribeLifecycle<LikeRefreshBean>(refreshKey) {
            call(it)
        }
    }
}
