/*
 * Turns a slash-separated activity name into a manager, or null when nothing matches. The checks
 * run in order: segment 1 first selects the two live-gated managers, then a "v2" first segment
 * selects FixedV2Manager, and finally segment 2 selects a manager by template name.
 */
package com.galnotec.live.activities

import com.cq.room.abv2.achieve.GiftWallActManager
import com.cq2.act.model.FixedV2Manager
import com.cq2.app.FApp
import com.galnotec.live.activities.annual.AnnualManager
import com.galnotec.live.activities.lucky.treasure.LuckyTreasureManager
import com.galnotec.live.activities.redbagbase.RedBagManager
import com.rensano.guojiel.appactivity.manage.IActManager
import com.rensano.guojiel.appactivity.provider.IActManagerProvider

class ActManagerProvider : IActManagerProvider {
    override fun createManager(actName: String?): IActManager? {
        if (actName == null) {
            return null
        }
        // Missing segments become empty strings through getOrNull().orEmpty(), so short names
        // never throw. For example, "v2/SuperPig2025" matches the pcKey check before the "v2"
        // check can return FixedV2Manager.
        val sp = actName.split("/")
        val pcKey = sp.getOrNull(1).orEmpty()
        if (pcKey == "RechargeBag2025V2") {
            // With live business off, these two activities get no manager.
            return if (FApp.isLiveBusinessOff()) null else FCharge2025V4Manager()
        }
        if (pcKey == "SuperPig2025") {
            return if (FApp.isLiveBusinessOff()) null else SuperPig2025Manager()
        }
        if (sp.getOrNull(0).orEmpty() == "v2") {
            return FixedV2Manager()
        }
        // For example, "a/b/RedBag" gives RedBagManager, while "a/b" gives an empty template name
        // and returns null.
        val tplName = sp.getOrNull(2).orEmpty()
        return when (tplName) {
            "LuckyTreasure" -> LuckyTreasureManager()
            "GiftWall" -> GiftWallActManager()
            "NianDu2023" -> AnnualManager()
            "RedBag" -> RedBagManager()
            else -> null
        }
    }
}
