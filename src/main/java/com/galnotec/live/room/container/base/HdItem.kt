/*
 * A parsed activity item that supplies both a tab page and an option entry. optionClick picks one
 * route in priority order: a non-empty short URL first, then the m map when its type is 1 (opened
 * as a web page), then the Noble business code. The lazily built fragment maps known business
 * codes to their pages. An unknown code gets a WebFragment for m's url, unless m is empty or of
 * type 1, in which case it gets the shared EmptyFragment. tabClick logs an analytics event for
 * some codes and, when there is no page, falls back to optionClick.
 */
package com.galnotec.live.room.container.base

import android.content.Context
import androidx.annotation.Keep
import androidx.fragment.app.Fragment
import com.cq.business.car2.Car2Fragment
import com.cq.business.guard.GuardV8Fragment
import com.cq.business.task.v8.TaskV8CenterFragment
import com.cq.business.treasure2.Tre2Fragment
import com.cq.business.tul.TulFragment
import com.cq.business.workshop.WorkshopFragment
import com.cq.game.room.blindbox.v2.BlindBoxFragmentV2
import com.cq.game.room.ws.main.WestSwimFragment
import com.cq.lib.huoshan.HsSDK
import com.cq.library.utils.urlEncode
import com.cq.room.abv2.ABV2Fragment
import com.galnotec.live.web.WebFragment
import com.galnotec.router.VLRouter
import org.json.JSONObject

@Keep
class HdItem(
    private val bigImg: String = "",
    val businessCode: String = "", // 业务code
    val businessName: String = "",
    private val img: String = "",
    private val tagImg: String = "",
    private val bannerImg: String = "",
    private val clickInfo: HdClickInfo = HdClickInfo(),
) : IHdTabPageData, IHdOptionItem {

    override val bannerIcon: String
        get() = bannerImg

    val optionIcon: String
        get() = bigImg
    val tabIcon: String
        get() = img
    val tabTitle: String
        get() = businessName

    override val tagIcon: String
        get() = tagImg

    fun optionClick(context: Context): Boolean {
        if (clickInfo.shortUrl.isNotEmpty()) {
            VLRouter.start(clickInfo.shortUrl, context)
            return true
        }
        if (clickInfo.m.isNotEmpty()) {
            // Both "1" and "1.0" are accepted, so a numeric 1 parsed as a double also matches.
            // When m is non-empty but of another type, the method returns false without checking
            // businessCode.
            return if (clickInfo.m["type"].toString() == "1" || clickInfo.m["type"].toString() == "1.0") {
                // The target URL is encoded so that it travels as a single query value.
                VLRouter.start("JHSS://MHT/Web?url=${clickInfo.m["url"].toString().urlEncode()}", context)
                true
            } else {
                false
            }
        }
        return when (businessCode) {
            "Noble" -> {
                VLRouter.start(
                    "JHSS://MHT/NobleCenter?from=room_container",
                    context
                )
                true
            }
            else -> false
        }
    }

    override fun historyOptionClick(context: Context) {
        VLRouter.start(
            "JHSS://MHT/Web?url=${clickInfo.history["m"].toString().urlEncode()}",
            context
        )
    }

    /**
     * Built on first access and reused afterwards; NONE means the initialiser takes no lock.
     */
    val fragment by lazy(LazyThreadSafetyMode.NONE) {
        when (businessCode) {
            "ContributeCarUp" -> WorkshopFragment() // 工坊
            "ContributeCarV3" -> Car2Fragment()
            "RoomTask" -> TaskV8CenterFragment()
            "Guard" -> GuardV8Fragment()
            "BlindBoxV2" -> BlindBoxFragmentV2()
            "DragonSlash", "DragonSlashV3" -> TulFragment()
            "GiftWall" -> ABV2Fragment() // 礼物墙
            "PersonalStore" -> Tre2Fragment() // 个人百宝阁
            "BrawlingWest" -> WestSwimFragment()
            else -> {
                // An empty m, or an m of type 1 (routed by optionClick instead), leaves no page to
                // embed.
                if (clickInfo.m.isNotEmpty().not() || clickInfo.m["type"].toString().let { it == "1" || it == "1.0" }) {
                    EmptyFragment
                } else {
                    WebFragment.newInstance(clickInfo.m["url"].toString(), false)
                }
            }
        }
    }

    fun tabClick(context: Context): Boolean {
        when (businessCode) {
            "BlindBoxV2" -> HsSDK.trackEvent("Boxvisit", JSONObject())
            "ContributeCarV3" -> HsSDK.trackEvent("NewmountVisit", JSONObject())
            "ContributeCarUp" -> HsSDK.trackEvent("WorkshopVisit", JSONObject())
            "RoomTask" -> HsSDK.trackEvent("MissionVisit", JSONObject())
            "PersonalStore" -> HsSDK.trackEvent("Pavilionvisit", JSONObject())
        }

        // Reading fragment here builds it if needed. A real page returns false; EmptyFragment runs
        // optionClick and returns true, whatever optionClick returned.
        if (fragment != EmptyFragment) {
            return false
        } else {
            optionClick(context)
            return true
        }
    }

    var pointShow = 0

    /**
     * A shared marker fragment meaning "no embedded page".
     */
    object EmptyFragment : Fragment()
}
