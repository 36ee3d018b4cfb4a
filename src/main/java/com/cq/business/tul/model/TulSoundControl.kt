/*
 * Plays the game's audio: a background track and an ambient track through AndroidMusic, and seven
 * short effects through one SoundPool. getInstance keeps one instance per Context, stored as a
 * context extra. That instance is released and its extra removed when the owning activity's
 * lifecycle reaches ON_DESTROY, so a later call builds a new one. Music and sound on/off flags
 * persist in the MMKV store "game-Tul". Every play method checks its flag first. Effect stream ids
 * are tracked so stopSounds can halt effects that are still playing.
 */
package com.cq.business.tul.model

import android.content.Context
import android.media.AudioAttributes
import android.media.SoundPool
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.cq.lib.appcompat.fActivity
import com.cq.lib.appcompat.ext.extra.getExtra
import com.cq.lib.appcompat.ext.extra.putExtra
import com.cq.lib.appcompat.ext.extra.removeExtra
import com.tencent.mmkv.MMKV
import kotlin.LazyThreadSafetyMode

/**
 * The constructor is private, so instances come only through getInstance.
 */
class TulSoundControl private constructor(
    context: Context
) : LifecycleEventObserver {

    companion object {

        /**
         * 获取实例
         * */
        fun getInstance(context: Context): TulSoundControl {
            // Returns the instance already stored under this key, or creates one and stores it for
            // later calls with the same context.
            var impl = context.getExtra("##TulSoundControl") as TulSoundControl?
            if (impl == null) {
                impl = TulSoundControl(context)
                context.putExtra("##TulSoundControl", impl)
            }
            return impl
        }

        /**
         * 打开配置
         * */
        private fun openSettings(): MMKV {
            return MMKV.mmkvWithID("game-Tul")
        }

        /**
         * 创建背景音乐
         * */
        private fun createBgMusic(): AndroidMusic {
            return AndroidMusic("tul240626/sound/beijingyinyue.mp3")
        }

        /**
         * 创建场景音效
         * */
        private fun createAmbientMusic(): AndroidMusic {
            return AndroidMusic("tul240626/sound/changjingyinxiao.mp3")
        }

    }

    /**
     * Built on first access. Calling stop through stopAll or setMusicOpen(false) before anything
     * has played still creates the player.
     */
    private val bgMusic by lazy(LazyThreadSafetyMode.NONE) { createBgMusic() }
    private val ambientMusic by lazy(LazyThreadSafetyMode.NONE) { createAmbientMusic() }
    private val settings by lazy(LazyThreadSafetyMode.NONE) { openSettings() }
    private val soundPool: SoundPool
    private val soundIds: List<Int>
    /**
     * Ids returned by SoundPool.play, oldest first, capped at 16 to match setMaxStreams.
     */
    private val streamIds = ArrayDeque<Int>()

    init {
        val attributes = AudioAttributes.Builder()
            .setUsage(AudioAttributes.USAGE_GAME)
            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
            .build()
        soundPool = SoundPool.Builder()
            .setAudioAttributes(attributes)
            .setMaxStreams(16)
            .build()
        @Suppress("SpellCheckingInspection")
        val assets = arrayOf(
            "tul240626/sound/dianji.mp3",
            "tul240626/sound/chongneng.mp3",
            "tul240626/sound/jisha.mp3",
            "tul240626/sound/ying.mp3",
            "tul240626/sound/shu.mp3",
            "tul240626/sound/daojishi1.mp3",
            "tul240626/sound/daojishi2.mp3"
        )
        // Sound ids follow the assets order. The play methods use index 0 for click, 1 for charge,
        // 2 for kill, 3 for win, 4 for lose, and 5 and 6 for the two countdowns.
        soundIds = assets.mapIndexed { _, it ->
            val fd = context.assets.openFd(it)
            val id = soundPool.load(fd, 1)
            fd.close()
            id
        }
        // If the context has no fActivity, no observer is added and onStateChanged never runs for
        // this instance.
        context.fActivity?.lifecycle?.addObserver(this)
    }

    /**
     * 是否开启背景音乐
     * */
    fun isMusicEnabled(): Boolean {
        // Music defaults to off until setMusicOpen(true) is stored.
        return settings.getBoolean("isMusicOpen", false)
    }

    /**
     * 是否开启音效
     * */
    fun isSoundEnabled(): Boolean {
        // Defaults to on. This flag also controls the ambient track, not only the effects.
        return settings.getBoolean("isSoundOpen", true)
    }

    /**
     * 播放音频
     * */
    private fun playSoundId(soundId: Int) {
        // Plays at full volume with priority 1, no loop and normal rate. A stream id of 0 means
        // the play failed, so it is not recorded.
        val streamId = soundPool.play(soundId, 1f, 1f, 1, 0, 1f)
        if (streamId != 0) {
            // The pool holds at most 16 streams, so older ids no longer refer to a playing effect.
            if (streamIds.size >= 16) streamIds.removeFirst()
            streamIds.addLast(streamId)
        }
    }

    /**
     * 技能充能
     * */
    fun playSkillCharge() {
        if (this.isSoundEnabled()) {
            this.playSoundId(this.soundIds[1])
        }
    }

    /**
     * 按钮点击音效
     * */
    fun playClick() {
        if (this.isSoundEnabled()) {
            this.playSoundId(this.soundIds[0])
        }
    }

    /**
     * 开始播放背景
     * */
    fun startBackground() {
        // Each track follows its own flag: the music flag starts the background track and the
        // sound flag starts the ambient one.
        if (this.isMusicEnabled()) {
            this.bgMusic.play()
        }
        if (this.isSoundEnabled()) {
            this.ambientMusic.play()
        }
    }

    /**
     * 监听生命周期
     * */
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // Only ON_DESTROY is handled. The cast to Context holds when the lifecycle owner is an
        // activity.
        if (event == Lifecycle.Event.ON_DESTROY) {
            source.lifecycle.removeObserver(this)
            soundPool.release()
            (source as Context).removeExtra("##TulSoundControl")
        }
    }

    /**
     * 播放失败
     * */
    fun playLose() {
        if (this.isSoundEnabled()) {
            this.playSoundId(this.soundIds[4])
        }
    }

    /**
     * 播放击杀
     * */
    fun playKill() {
        if (this.isSoundEnabled()) {
            this.playSoundId(this.soundIds[2])
        }
    }

    /**
     * 播放胜利
     * */
    fun playWin() {
        if (this.isSoundEnabled()) {
            this.playSoundId(this.soundIds[3])
        }
    }

    /**
     * 播放倒计时1
     * */
    fun playCountdownOne() {
        if (this.isSoundEnabled()) {
            this.playSoundId(this.soundIds[5])
        }
    }

    /**
     * 播放倒计时2
     * */
    fun playCountdownTwo() {
        if (this.isSoundEnabled()) {
            this.playSoundId(this.soundIds[6])
        }
    }

    /**
     * 背景音乐开关
     * */
    fun setMusicOpen(value: Boolean) {
        // The value is stored first and then applied right away, so the change is heard without
        // calling startBackground.
        this.settings.putBoolean("isMusicOpen", value)
        if (value) {
            this.bgMusic.play()
        } else {
            this.bgMusic.stop()
        }
    }

    /**
     * 音效开关
     * */
    fun setSoundOpen(value: Boolean) {
        // Turning sound on restarts only the ambient track. Effects play again from their next
        // play call.
        this.settings.putBoolean("isSoundOpen", value)
        if (value) {
            this.ambientMusic.play()
        } else {
            this.stopSounds()
        }
    }

    /**
     * 停止所有
     * */
    fun stopAll() {
        // The stored flags are left unchanged, so a later startBackground resumes whatever the
        // flags allow.
        this.stopSounds()
        this.bgMusic.stop()
    }

    /**
     * 关闭音效
     * */
    private fun stopSounds() {
        // Stops every tracked effect stream and forgets their ids, then stops the ambient track.
        streamIds.forEach { soundPool.stop(it) }
        streamIds.clear()
        this.ambientMusic.stop()
    }

}
