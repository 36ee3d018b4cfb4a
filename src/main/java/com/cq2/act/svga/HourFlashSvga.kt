/*
 * Plays a one-shot SVGA announcement that a streamer and a user reached the top of the hourly
 * ranking. The view adds itself to the given container on construction. play registers a finish
 * callback, decodes the asset, and on success binds a dynamic entity filled with the message's
 * nicknames and avatars. When playback ends or decoding fails, the callback removes the view and
 * may push a room update chosen from the message's animationEndAction.
 */
package com.cq2.act.svga

import android.annotation.SuppressLint
import android.widget.FrameLayout
import com.cq.lib.appcompat.ext.view.removeFromParent
import com.cq.library.json.JsonUtils
import com.cq.library.utils.Helper
import com.cq.library.utils.Text
import com.cq.library.utils.appendText
import com.cq.library.utils.buildSpannable
import com.cq2.act.model.setDynamicImage
import com.cq2.act.model.setDynamicText
import com.cq2.act.model.safe
import com.cq2.room.lib.FRoom
import com.cq2.user.lib.FUser
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGADynamicEntity
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import org.json.JSONObject

@SuppressLint("ViewConstructor")
class HourFlashSvga(container: FrameLayout) : SVGAImageView(container.context) {
    private val parser = SVGAParser(context)

    init {
        // Plays exactly once, so onFinished fires once per successful playback.
        this.loops = 1
        this.clearsAfterDetached = true
        container.addView(this)
    }

    private fun createEntity(msg: JSONObject): SVGADynamicEntity {
        val entity = SVGADynamicEntity()
        // zi1, yonghu1 and zhubo1 name elements inside the SVGA asset that receive the text and
        // the two avatar images.
        entity.setDynamicText(context,"zi1", buildSpannable {
            fillSpannable(msg)
        })
        val userAvatar = msg.optString("userAvatar")
        entity.setDynamicImage(context,"yonghu1",userAvatar)
        val broadAvatar = msg.optString("broadAvatar")
        entity.setDynamicImage(context,"zhubo1",broadAvatar)
        return entity
    }

    /**
     * Builds the congratulation line from fixed text with both nicknames colored #FFDE00.
     */
    private fun Helper.fillSpannable(msg: JSONObject){
        appendText("恭喜主播")
        val broadNick = msg.optString("broadNick")
            .safe
        appendText(Text(broadNick).apply {
            setColor("#FFDE00")
        }.toSpannable())
        appendText("和用户")
        val userNick = msg.optString("userNick")
            .safe
        appendText(Text(userNick).apply {
            setColor("#FFDE00")
        }.toSpannable())
        appendText("荣登上小时榜TOP1")
    }

    fun play(msg: JSONObject) {
        // Set before decoding so onError below can reuse the same cleanup path.
        callback = object : SVGAFinishCall {
            override fun onFinished() {
                removeFromParent()
                //动画完成更新数据
                val action = msg.optJSONObject("animationEndAction") ?: return
                // Picks the update by priority: an entry keyed by the current user id, then one
                // keyed by noble level, then the "0" entry. For example, with only "0" present
                // every viewer applies that entry; if none is non-empty, nothing is updated.
                var jsonStr = action.optString("${FUser.getUserId()}")
                if (jsonStr.isEmpty()) {
                    jsonStr = action.optString("${FUser.getNobleLevel()}")
                    if (jsonStr.isEmpty()) {
                        jsonStr = action.optString("0")
                    }
                }
                if (jsonStr.isEmpty()) {
                    return
                }
                val json = JsonUtils.getJSONObject(jsonStr)
                FRoom.updateFromJson(json!!)
            }
        }

        parser.decodeFromAssets("fiexdV2/hour_flash.svga", object : SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                // If the view left the window while decoding, playback is skipped.
                if (!isAttachedToWindow) {
                    return
                }
                setVideoItem(videoItem, createEntity(msg))
                startAnimation()
            }

            override fun onError() {
                callback?.onFinished()
            }
        })
    }

    /**
     * Empty defaults let implementers override only onFinished.
     */
    internal interface SVGAFinishCall : SVGACallback{
        override fun onPause() {
        }

        override fun onStep(frame: Int, percentage: Double) {
        }

        override fun onRepeat() {
        }

    }
}
