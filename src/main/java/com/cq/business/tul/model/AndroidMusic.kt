/*
 * Plays one asset track on a loop with MediaPlayer. The constructor opens the asset, prepares it
 * synchronously and enables looping. play starts playback unless it is already playing, preparing
 * again after a stop. stop rewinds and stops, then marks the player as unprepared.
 */
package com.cq.business.tul.model

import android.media.MediaPlayer
import com.cq.lib.appcompat.appContext
import java.io.IOException

internal class AndroidMusic(asset: String) {

    private val player: MediaPlayer = MediaPlayer()

    /**
     * Starts as true because init has already prepared the player.
     */
    private var prepared = true

    init {
        val fileDescriptor = appContext.resources.assets.openFd(asset)
        player.setDataSource(fileDescriptor.fileDescriptor, fileDescriptor.startOffset, fileDescriptor.length)
        fileDescriptor.close()
        player.prepare()
        player.isLooping = true
    }

    fun play() {
        try {
            if (player.isPlaying) {
                return
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return
        }

        try {
            // A stopped MediaPlayer must be prepared again before start.
            if (!prepared) {
                player.prepare()
                prepared = true
            }
            player.start()
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    fun stop() {
        // seekTo is skipped once the player is stopped, for example on a second stop call.
        if (prepared) {
            player.seekTo(0)
        }
        player.stop()
        prepared = false
    }
}
