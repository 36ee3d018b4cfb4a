/*
 * Builds analytics events and sends each one as a JSONObject through HsSDK.trackEvent, with one
 * fixed key set per event. It also works out the site label sent as TwitterSite.
 * storyDetailSiteSave stores a label as an extra on the activity, and storyDetailSite reads it
 * back with "01-动态" as the fallback. storyListSite picks a label from the current activity's class
 * name.
 */
package com.rensano.dynamic.ann

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.cq.lib.appcompat.getActivity
import com.cq.lib.appcompat.ext.extra.getExtra
import com.cq.lib.appcompat.ext.extra.putExtra
import com.cq.lib.huoshan.HsSDK
import org.json.JSONObject

/**
 * Desc: 会向火山平台进行上报的动态的打点
 */
object StoryHSAnn {
    private const val STORY_DETAIL_FROM__HS = "StoryDetailFrom__Hs__xq428"

    @JvmStatic
    fun isStoryDetail(context: Context?): Boolean {
        // Compares the fully qualified class name of the activity behind context; a null context
        // or no activity gives false.
        return context?.getActivity()?.javaClass?.name == "com.galnotec.social.story.info.StoryInfoActivity"
    }

    @JvmStatic
    fun twitterContentClick(
        index: String,
        storyId: String,
        broadId: Long,
        liveState: Int,
        site: String
    ) {
        // liveState 0 is sent as the not-live label and every other value as the live label; index
        // and site pass through unchanged.
        val js = JSONObject()
            .put("Content_index", index)
            .put("TwitterId", storyId)
            .put("live_state", if (liveState == 0) "未开播" else "开播")
            .put("broadId", broadId)
            .put("TwitterSite", site)
        HsSDK.trackEvent("TwitterContentClick", js)
    }

    @JvmStatic
    fun twitterDetailClick(index: String, storyId: String, broadId: Long, liveState: Int, site: String) {
        val js = JSONObject()
            .put("Detail_index", index)
            .put("TwitterId", storyId)
            .put("live_state", if (liveState == 0) "未开播" else "开播")
            .put("broadId", broadId)
            .put("TwitterSite", site)
        HsSDK.trackEvent("TwitterDetailClick", js)
    }

    @JvmStatic
    fun twitterTabClick(tab: String) {
        val js = JSONObject()
            .put("TwitterTab", tab)
        HsSDK.trackEvent("TwitterTabClick", js)
    }

    @JvmStatic
    fun twitterHotTopics(index: String) {
        val js = JSONObject().put("HotTopicsDetail_index", index)
        HsSDK.trackEvent("TwitterHotTopics", js)
    }

    @JvmStatic
    fun twitterHotTopicsClick(index: String) {
        val js = JSONObject().put("HotTopics_index", index)
        HsSDK.trackEvent("TwitterHotTopicsClick", js)
    }

    @JvmStatic
    fun storyDetailSite(context: Context?): String {
        // A missing extra, or one that is not a String, falls back to "01-动态".
        return context?.getActivity()?.getExtra(STORY_DETAIL_FROM__HS) as? String ?: "01-动态"
    }

    @JvmStatic
    fun storyDetailSiteSave(activity: FragmentActivity, siteTxt: String?) {
        // Null or empty text is not saved, so storyDetailSite keeps returning its fallback.
        if (siteTxt.isNullOrEmpty()) return
        activity.putExtra(STORY_DETAIL_FROM__HS, siteTxt)
    }

    @JvmStatic
    fun storyListSite(context: Context?): String {
        // A null context, or one with no activity, returns the default early, before the when is
        // reached.
        return when (context?.getActivity()?.javaClass?.name ?: return "01-动态") {
            "com.galnotec.room.zt.u.RoomWatchActivity", "com.galnotec.room.zt.b.RoomLiveActivity" -> "03-直播间半开"
            "com.galnotec.live.user.userpage.view.UserPageActivity" -> "02-个人主页"
            else -> "01-动态"
        }
    }
}
