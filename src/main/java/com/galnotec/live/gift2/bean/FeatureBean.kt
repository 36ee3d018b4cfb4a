/*
 * Maps feature keys to tag URLs and applies them to each item of both tag lists.
 */
package com.galnotec.live.gift2.bean

class FeatureBean : HashMap<String, String>() {

    fun applyTagUrls(gtList: List<GiftTagBean>, btList: List<BagTagBean>) {
        // An empty map leaves existing tagUrls untouched; otherwise unmatched items are reset to
        // empty.
        if (isEmpty()) {
            return
        }
        for (bt in gtList) {
            for (gift in bt.giftList) {
                gift.tagUrl = this[gift.feature] ?: ""
            }
        }
        for (bt in btList) {
            for (gift in bt.giftList) {
                gift.tagUrl = this[gift.feature] ?: ""
            }
        }
    }
}
