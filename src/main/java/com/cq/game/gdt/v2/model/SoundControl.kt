/*
 * Plays the game's background music and effect sounds, loading each asset on first use and keeping
 * it in a map keyed by asset path for reuse. Every play method returns silently when the music
 * setting in GameConfig is off or muted is set. stopAll halts playback but keeps the loaded
 * assets. release sets muted, disposes the music, stops the sounds and clears both maps, so later
 * play calls do nothing until muted is cleared.
 */
package com.cq.game.gdt.v2.model

import com.cq.game.library.base.media.XMusic
import com.cq.game.library.base.media.XSound

class SoundControl {
    private val musicMap = mutableMapOf<String, XMusic>()
    private val soundMap = mutableMapOf<String, XSound>()
    /**
     * Set to true by release, and while true every play method does nothing, whatever GameConfig
     * says.
     */
    var muted = false

    fun release() {
        muted = true
        for (key in musicMap.keys) {
            (musicMap[key])?.dispose()
        }
        musicMap.clear()
        for (key in soundMap.keys) {
            (soundMap[key])?.stop()
        }
        soundMap.clear()
    }

    private fun getBgMusic(): XMusic {
        return musicMap.getOrPut("sound/bg.mp3") {
            XMusic.load("sound/bg.mp3", true)
        }
    }

    fun playBet() {
        if (!GameConfig.isMusicOpened || muted) {
            return;
        }
        getSound("sound/bet.mp3").play()
    }

    fun playBgMusic() {
        if (!GameConfig.isMusicOpened || muted) {
            return;
        }
        getBgMusic().play()
    }

    fun playBossIn() {
        if (!GameConfig.isMusicOpened || muted) {
            return;
        }
        getSound("sound/boss_in.mp3").play(0.6f)
    }

    fun playClick() {
        if (!GameConfig.isMusicOpened || muted) {
            return;
        }
        getSound("sound/click.mp3").play()
    }

    fun playCountdown(it: Long) {
        // Only the last five ticks make a sound: at 1 the second clip plays and at 2 to 5 the
        // first, each at volume 0.3. A tick of 0, 6 or any negative value is silent.
        if (it !in 1..5) {
            return;
        }
        if (!GameConfig.isMusicOpened || muted) {
            return;
        }
        if (it == 1L) {
            getSound("sound/countdown_2.mp3").play(0.3f)
        } else {
            getSound("sound/countdown_1.mp3").play(0.3f)
        }
    }

    fun playDoorOpen() {
        if (!GameConfig.isMusicOpened || muted) {
            return;
        }

        getSound("sound/door_open.mp3").play(0.5f)
    }

    fun playFightWin() {
        if (!GameConfig.isMusicOpened || muted) {
            return;
        }

        getSound("sound/fight_win.mp3").play(0.5f)
    }

    fun playTurntable() {
        if (!GameConfig.isMusicOpened || muted) {
            return;
        }

        getSound("sound/turntable.mp3").play(0.2f)
    }

    fun playTurntableSelect() {
        if (!GameConfig.isMusicOpened || muted) {
            return;
        }

        getSound("sound/turntable_select.mp3").play(0.5f)
    }

    fun playTurntableStop() {
        if (!GameConfig.isMusicOpened || muted) {
            return;
        }

        getSound("sound/turntable_stop.mp3").play(0.3f)
    }

    fun playWin() {
        if (!GameConfig.isMusicOpened || muted) {
            return;
        }

        getSound("sound/win.mp3").play()
    }

    private fun getSound(path: String): XSound {
        // Cached per path, so repeated calls for the same effect reuse one loaded XSound.
        return soundMap.getOrPut(path) {
            XSound.load(path, false)
        }
    }

    fun stopAll() {
        for (key in musicMap.keys) {
            (musicMap[key])?.stop()
        }
        for (key in soundMap.keys) {
            (soundMap[key])?.stop()
        }
    }
}
