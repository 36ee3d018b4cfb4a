/*
 * Builds analytics events for the home, zone, rank and story screens and passes each one to
 * HsSDK.trackEvent as an event name plus a JSONObject of fields. Visit events take two steps: a
 * mark call stores the source under the event name, and the matching send call reads it back and
 * reports it. Click events are either sent at once or queued as one RecommendAnn callback that
 * fireRecommendAnn runs later with a broadcast id. Registration day and visit count come from an
 * optional IProvider.
 */
package com.cq2.app.ann

import com.cq.lib.huoshan.HsSDK
import org.json.JSONObject

object HomeHSAnnV2 {

    /**
     * Keyed by visit event name, so a second mark for the same event replaces the earlier source.
     */
    private val pendingVisitSources: MutableMap<String, String> = mutableMapOf()
    /**
     * Holds only the single key "recommendAnn", so only the most recently queued click callback is
     * kept.
     */
    private val pendingCallbacks: MutableMap<String, RecommendAnn> = mutableMapOf()
    private var provider: IProvider? = null

    fun setProvider(provider: IProvider) {
        this.provider = provider
    }


    /**
     * Without a provider, events report reg_day 0 and visit_count 1.
     */
    private val regDay: Int get() = provider?.getRegDay() ?: 0
    private val visitCount: Int get() = provider?.getVisitCount() ?: 1

    fun markIndexVisit(fromType: String) {
        pendingVisitSources["index_visit"] = fromType
    }

    fun sendIndexVisit() {
        // Removing the source means each mark yields at most one index_visit, and an empty source
        // is dropped without sending.
        val fromType = pendingVisitSources.remove("index_visit") ?: return
        if (fromType.isEmpty()) return
        // Runs before visitCount is read below, so a provider that updates its count here reports
        // the new value.
        provider?.prepareVisit()
        HsSDK.trackEvent(
            "index_visit", JSONObject()
                .putOpt("from_type", fromType)
                .putOpt("visit_count", visitCount)
                .putOpt("reg_day", regDay)
        )
    }

    fun sendIndexShow(w1Model: String, w2Name: String) {
        HsSDK.trackEvent(
            "index_show", JSONObject()
                .put("w1_model", w1Model)
                .put("w2_name", w2Name)
        )
    }

    fun sendIndexClick(clickName: String, clickBid: Long = 0) {
        HsSDK.trackEvent(
            "index_click", JSONObject()
                .putOpt("click_name", clickName)
                .putOpt("click_bid", clickBid)
        )
    }

    fun queueIndexClick(clickName: String) {
        // Replaces any callback queued by queueZoneClick, because both use the same key.
        pendingCallbacks["recommendAnn"] = RecommendAnn { bid -> sendIndexClick(clickName, bid) }
    }

    fun markZoneVisit(fromType: String) {
        pendingVisitSources["zone_visit"] = fromType
    }

    fun sendZoneVisit() {
        // Unlike sendIndexVisit, this reads the source without removing it, so every later call
        // resends the same from_type until a new mark replaces it.
        val fromType = pendingVisitSources["zone_visit"] ?: return
        HsSDK.trackEvent(
            "zone_visit", JSONObject()
                .putOpt("from_type", fromType)
                .putOpt("reg_day", regDay)
        )
    }

    fun sendZoneClick(clickName: String, clickBid: Long = 0) {
        HsSDK.trackEvent(
            "zone_click", JSONObject()
                .putOpt("click_name", clickName)
                .putOpt("click_bid", clickBid)
        )
    }

    fun queueZoneClick(clickName: String) {
        pendingCallbacks["recommendAnn"] = RecommendAnn { bid -> sendZoneClick(clickName, bid) }
    }

    fun markRankVisit(fromType: String) {
        pendingVisitSources["rank_visit"] = fromType
    }

    fun sendRankVisit() {
        // Same non-removing read as sendZoneVisit.
        val fromType = pendingVisitSources["rank_visit"] ?: return
        HsSDK.trackEvent(
            "rank_visit", JSONObject()
                .putOpt("from_type", fromType)
                .putOpt("reg_day", regDay)
        )
    }

    fun sendRankClick(clickName: String, clickBid: Long, isLive: Int) {
        HsSDK.trackEvent(
            "rank_click", JSONObject()
                .putOpt("click_name", clickName)
                .putOpt("click_bid", clickBid)
                .putOpt("is_live", isLive)
        )
    }

    fun markStoryVisit(fromType: String) {
        pendingVisitSources["story_visit"] = fromType
    }

    fun sendStoryVisit() {
        val fromType = pendingVisitSources["story_visit"] ?: return
        HsSDK.trackEvent(
            "story_visit", JSONObject()
                .putOpt("from_type", fromType)
                .putOpt("reg_day", regDay)
        )
    }

    fun sendStoryClick(clickName: String, clickBid: Long, isLive: Int) {
        HsSDK.trackEvent(
            "story_click", JSONObject()
                .putOpt("click_name", clickName)
                .putOpt("click_bid", clickBid)
                .putOpt("is_live", isLive)
        )
    }


    fun interface RecommendAnn {
        fun onBroadcastId(broadId: Long)
    }

    fun fireRecommendAnn(broadId: Long) {
        // The callback is removed before the id is checked, so a broadId of 0 discards the queued
        // click without sending it, and with nothing queued the call does nothing.
        val cb = pendingCallbacks.remove("recommendAnn") ?: return
        if (broadId != 0L) cb.onBroadcastId(broadId)
    }

    interface IProvider {
        fun getRegDay(): Int
        fun getVisitCount(): Int
        fun prepareVisit()
    }
}
