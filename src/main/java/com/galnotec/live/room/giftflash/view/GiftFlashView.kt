/*
 * On each attach, subscribes to the room's GiftFlash messages and enqueues every parsed bean for
 * playback.
 */
package com.galnotec.live.room.giftflash.view

import android.content.Context
import android.util.AttributeSet
import com.cq2.room.lib.FRoom
import com.galnotec.live.room.chat.chatbean.GiftFlash

class GiftFlashView(context: Context, attrs: AttributeSet?) : FlashV2View(context, attrs) {

  override fun onAttachedToWindow() {
    super.onAttachedToWindow()
    // Runs after super, so the shield is already bound when messages start arriving.
    FRoom.createConverter("GiftFlash").parseBean(GiftFlash::class.java)
      .setSuccessCallback {
        enqueue(it)
      }.subscribeOn(this)
  }
}
