/*
 * Reports user actions to HsSDK as named events, each carrying a JSONObject with a fixed choice
 * label or a result text. Click trackers send one constant property, while result trackers map
 * resultCode 1 to 成功 and every other code to 失败. Visit tracking routes on FRoom.getRoomId(): a
 * nonzero id fills the container key and otherwise the page key is filled. The unused key is sent
 * as an empty string, so both visit variants share one event name and property set.
 */
package com.cq.business.treasure2.ann

import com.cq.lib.huoshan.HsSDK
import com.cq2.room.lib.FRoom
import org.json.JSONObject

object Treasure2HSAnn {

  /**
   * Passes type through unchanged as the Im_Info_type property.
   */
  fun trackImDetailClick(type: String) {
    val json = JSONObject().put("Im_Info_type", type)
    HsSDK.trackEvent("ImDetaiClick", json)
  }

  fun trackConvertClick() {
    val json = JSONObject().put("PavilioneConvert_choose", "珍宝阁-兑换")
    HsSDK.trackEvent("PavilioneConvert_click ", json)
  }

  /**
   * A resultCode of 0 or 2 alike reports 失败.
   */
  fun trackConvertResult(resultCode: Int) {
    val json = JSONObject().put("PavilioneConvert_result", if (resultCode == 1) "成功" else "失败")
    HsSDK.trackEvent("PavilioneConvert_click_result", json)
  }

  fun trackExchangeClick() {
    val json = JSONObject().put("Pavilionexchange_choose", "交换按钮")
    HsSDK.trackEvent("Pavilionexchange_click", json)
  }

  fun trackExchangeResult(resultCode: Int) {
    val json = JSONObject().put("Pavilionexchange_result", if (resultCode == 1) "成功" else "失败")
    HsSDK.trackEvent("Pavilionexchange_click_result", json)
  }

  fun trackFriendExchangeClick() {
    val json = JSONObject().put("PavilionFriendchange_choose", "好友交换按钮")
    HsSDK.trackEvent("PavilionFriendchange_click", json)
  }

  fun trackFriendExchangeResult(resultCode: Int) {
    val json = JSONObject().put("PavilionFriendchange_result", if (resultCode == 1) "成功" else "失败")
    HsSDK.trackEvent("PavilionFriendchange_click_result", json)
  }

  fun trackStallPublishClick() {
    val json = JSONObject().put("PavilionStall_choose", "摆摊-确认发布按钮")
    HsSDK.trackEvent("PavilionStall__click ", json)
  }

  fun trackStallPublishResult(resultCode: Int) {
    val json = JSONObject().put("PavilionStall_result", if (resultCode == 1) "成功" else "失败")
    HsSDK.trackEvent("PavilionStall__click_result", json)
  }

  /**
   * For example, a room id of 0 sends text as Pavilion_index_page.
   */
  fun trackIndexVisit(text: String) {
    if (FRoom.getRoomId() != 0L) trackRoomVisit(text)
    else trackPageVisit(text)
  }

  fun trackRoomVisit(text: String) {
    val json = JSONObject().put("Pavilion_index_container", text)
      .put("Pavilion_index_page", "")
    HsSDK.trackEvent("Pavilionvisit_click", json)
  }

  fun trackPageVisit(text: String) {
    val json = JSONObject().put("Pavilion_index_container", "")
      .put("Pavilion_index_page", text)
    HsSDK.trackEvent("Pavilionvisit_click", json)
  }
}
