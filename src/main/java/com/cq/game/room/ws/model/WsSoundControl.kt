/*
 * Plays five bundled game sound effects through one SoundPool per context, and each play is
 * skipped while WsMMKV.isMusicOpen is false. getInstance caches the control in the context's
 * extras under EXTRA_KEY. The constructor loads the asset files in a fixed order that the play
 * methods index by position, and it registers for the activity's lifecycle. Each play records its
 * stream id for stopAll. On destroy the pool is released and the cached entry is removed, so the
 * next getInstance builds a fresh control.
 */
package com.cq.game.room.ws.model

import android.content.Context
import android.media.AudioAttributes
import android.media.SoundPool
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.cq.lib.appcompat.ext.extra.getExtra
import com.cq.lib.appcompat.ext.extra.removeExtra
import com.cq.lib.appcompat.ext.extra.putExtra
import com.cq.lib.appcompat.fActivity

internal class WsSoundControl private constructor(
    context: Context
) : LifecycleEventObserver {
    private val soundPool: SoundPool

    /**
     * Sound ids follow the asset order: 0 drum, 1 fight, 2 result, 3 send, 4 fresult. Reordering
     * the array means changing every play method's index with it.
     */
    private val soundIds: List<Int>

    /**
     * Holds every stream started since the last stopAll.
     */
    private val streamIds = mutableListOf<Int>()

    init {
        val audioAttributes = AudioAttributes.Builder()
            .setUsage(AudioAttributes.USAGE_GAME)
            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build()

        soundPool = SoundPool.Builder()
            .setAudioAttributes(audioAttributes)
            .setMaxStreams(16).build()

        soundIds = arrayOf(
            "ws/sound/drum.mp3",
            "ws/sound/fight.mp3",
            "ws/sound/result.mp3",
            "ws/sound/send.mp3",
            "ws/sound/fresult.mp3"
        ).map {
            // Each asset is opened as a descriptor, loaded at priority 1 and then closed, and map
            // keeps the returned sound id at the same index.
            val afd = context.assets.openFd(it)
            soundPool.load(afd, 1).also { afd.close() }
        }

        // Registers only when fActivity yields a lifecycle, and release on destroy depends on
        // this.
        context.fActivity?.lifecycle?.addObserver(this)
    }

    private fun playSound(soundId: Int) {
        // Plays at full left and right volume, priority 1, no loop, normal rate.
        streamIds.add(soundPool.play(soundId, 1F, 1F, 1, 0, 1F))
    }

    fun playDrum() {
        if (WsMMKV.isMusicOpen) {
            playSound(soundIds[0])
        }
    }

    fun playFresult() {
        if (WsMMKV.isMusicOpen) {
            playSound(soundIds[4])
        }
    }

    fun playFight() {
        if (WsMMKV.isMusicOpen) {
            playSound(soundIds[1])
        }
    }

    fun playResult() {
        if (WsMMKV.isMusicOpen) {
            playSound(soundIds[2])
        }
    }

    fun playSend() {
        if (WsMMKV.isMusicOpen) {
            playSound(soundIds[3])
        }
    }

    fun stopAll() {
        streamIds.forEach {
            soundPool.stop(it)
        }
        streamIds.clear()
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            source.lifecycle.removeObserver(this)
            // Removing the extra after release keeps getInstance from handing back a released pool
            // for this context.
            soundPool.release()
            (source as Context).removeExtra(EXTRA_KEY)
        }
    }

    companion object {

        private const val EXTRA_KEY = "##WsSoundControl"

        // One instance per context, kept in the context's extras until its lifecycle is destroyed
        fun getInstance(context: Context): WsSoundControl {
            var control = context.getExtra(EXTRA_KEY)
            if (control == null) {
                control = WsSoundControl(context)
                context.putExtra(EXTRA_KEY, control)
            }
            return control as WsSoundControl
        }

    }

}
