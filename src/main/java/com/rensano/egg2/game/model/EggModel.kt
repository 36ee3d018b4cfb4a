/*
 * Supplies the egg game's tier list, SVGA animations and sound effects. The animation loaders pick
 * an asset path and pass it to loadSVGAEntity. That method serves a cached entity or decodes the
 * asset and caches it. The audio methods build an android.resource URI for a raw sound and hand it
 * to one shared player. Break animation and break sound use the same four hit-count buckets.
 */
package com.rensano.egg2.game.model

import builder.gesture.android.com.egg2.view.R
import com.cq.ijkplayer.audio.WboIjkAudioPlayer
import com.cq.lib.appcompat.appContext
import com.cq.library.http.okx.XOk
import com.cq.library.http.okx.encrypt.XiuMap
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.rensano.egg2.Egg2UrlConstants
import com.rensano.egg2.bean.EggPanelBean
import io.reactivex.Observable

object EggModel {

    @JvmStatic
    val resourceVersion = "v1"

    @JvmStatic
    fun fetchChipList(): Observable<List<EggPanelBean.ChipListBean>> {
        return XOk.get(Egg2UrlConstants.chipListUrl)
            .addXiu(XiuMap.login())
            .asCusListParser(EggPanelBean.ChipListBean::class.java, "chipList")
    }

    private val svgaParser = SVGAParser(com.cq.lib.appcompat.appContext)

    @JvmStatic
    fun loadBreakAnimation(hitEggCount: Int, callback: Callback) {
        // Up to 9 hits picks the 1 file, 10–49 the 10 file, 50–99 the 50 file, and 100 or more the
        // 100 file. For example, 30 selects zadan_10ci.svga. Zero and negative counts fall in the
        // first bucket.
        val path = when (hitEggCount) {
            in Int.MIN_VALUE..9 -> "egg2/$resourceVersion/zadan_1ci.svga"
            in 10..49 -> "egg2/$resourceVersion/zadan_10ci.svga"
            in 50..99 -> "egg2/$resourceVersion/zadan_50ci.svga"
            else -> "egg2/$resourceVersion/zadan_100ci.svga"
        }
        loadSVGAEntity(path, callback)
    }

    @JvmStatic
    fun loadLoadingAnimation(callback: Callback) {
        // Unlike the other animations, this path has no version folder.
        val path = "egg2/zadan_loading.svga"
        loadSVGAEntity(path, callback)
    }

    @JvmStatic
    fun loadIntroAnimation(callback: Callback) {
        val path = "egg2/$resourceVersion/zadan_chuchang.svga"
        loadSVGAEntity(path, callback)
    }

    @JvmStatic
    fun loadWaitAnimation(callback: Callback) {
        val path = "egg2/$resourceVersion/wait.svga"
        loadSVGAEntity(path, callback)
    }

    /**
     * The cache is keyed by asset path. Nothing removes entries, so they last as long as this
     * object.
     */
    private val cache = mutableMapOf<String, SVGAVideoEntity>()
    private val audioPlayer = WboIjkAudioPlayer()

    @JvmStatic
    fun playBreakAudio(hitEggCount: Int) {
        val rawId = when (hitEggCount) {
            in Int.MIN_VALUE..9 -> R.raw.zadan_1ci
            in 10..49 -> R.raw.zadan_10ci
            in 50..99 -> R.raw.zadan_50ci
            else -> R.raw.zadan_100ci
        }
        val resPath = "android.resource://${appContext.packageName}/$rawId"
        audioPlayer.prepareSource(resPath)
    }

    @JvmStatic
    fun playIntroAudio() {
        val rawId = R.raw.zadan_chuchang
        val resPath = "android.resource://${appContext.packageName}/$rawId"
        audioPlayer.prepareSource(resPath)
    }

    interface Callback {
        fun onEntityReady(entity: SVGAVideoEntity)
    }

    private fun loadSVGAEntity(path: String, callback: Callback) {
        // A cache hit calls back synchronously on the caller's thread and skips parsing.
        cache[path]?.let {
            callback.onEntityReady(it)
            return
        }

        svgaParser.decodeFromAssets(path, object : SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                cache[path] = videoItem
                callback.onEntityReady(videoItem)
            }

            // A decode error is ignored: nothing is cached and the callback is not called, so a
            // later request decodes again.
            override fun onError() = Unit
        })
    }

}
