/*
 * Plays one stream URL through a lazily created IWboPlayer, reports the video's orientation and
 * can loop pause/resume toggles. play builds the player on first use with an InnerPlayerListener.
 * That listener's size callback sets direction and notifies directionListener. Its prepared
 * callback, when FUser.isEnabledForUser() is true, sets speed to 0.2 and starts the toggle loop.
 * Toggle subscriptions are bound to this Scope, so onScopeStart collects them in disposables.
 * detach keeps the player for another holder, while release clears subscriptions, direction and
 * the player.
 */
package com.galnotec.room.zt.u.player

import android.util.Log
import android.view.TextureView
import com.cq.ijkplayer.live.WboIjkPlayer
import com.cq.playerlib.IWboPlayer
import com.cq2.user.lib.FUser
import com.rxjava.rxlife.Scope
import com.rxjava.rxlife.lifeOnMain
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class PlayerSdk : Scope {

    /**
     * Every subscription bound through lifeOnMain(this) lands here via onScopeStart; release
     * clears them all.
     */
    val disposables = CompositeDisposable()
    var player: IWboPlayer? = null

    var direction: VideoDirection = VideoDirection.UNKNOWN

    /**
     * Muted means the volume is exactly 0f; with no player the getter returns false and the setter
     * does nothing.
     */
    var isMuted: Boolean
        get() {
            return player?.volume == 0f
        }
        set(mute) {
            player?.volume = if (mute) 0f else 1f
        }

    private var directionListener: IVideoDirectionChangedListener? = null

    /**
     * 播放指定地址的视频流
     */
    fun play(url: String) {
        getOrCreatePlayer().prepare(url)
    }

    fun release() {
        // Clearing first stops pending toggle timers before the player they act on is released.
        disposables.clear()
        direction = VideoDirection.UNKNOWN
        player?.release()
        player = null
    }

    fun setDirectionListener(l: IVideoDirectionChangedListener) {
        this.directionListener = l
    }


    fun attachView(textureView: TextureView) {
        player?.attach(textureView)
    }

    override fun onScopeStart(d: Disposable) {
        disposables.add(d)
    }

    override fun onScopeEnd() {
    }

    /**
     * Keeps the player and direction, so the returned instance can later render again through
     * attachView.
     */
    fun detach(): PlayerSdk {
        directionListener = null
        player?.setSurface(null)
        return this
    }

    inner class InnerPlayerListener() : IWboPlayer.WboPlayerListenerAdapter() {
        /**
         * Zero means no size has been seen yet, which the check below treats as a first report.
         */
        var videoWidth = 0
        var videoHeight = 0

        override fun onVideoSizeChanged(player: IWboPlayer, width: Int, height: Int) {
            Log.e("PlayerSdk", "onVideoSizeChanged: w:${width}h:${height}")
            if (width <= 0 || height <= 0) return
            val preWidth = videoWidth
            val preHeight = videoHeight
            videoWidth = width
            videoHeight = height
            val nowVertical = height > width
            val wasVertical = preHeight > preWidth
            // Example: 1280x720 then 720x1280 gives wasVertical false and nowVertical true, so
            // VERTICAL is sent; a later 1920x1080 after 1280x720 sends nothing.
            if (preWidth == 0 || preHeight == 0 || nowVertical != wasVertical) {
                // 首次获得尺寸或方向发生变化
                notifyDirectionChanged(
                    if (nowVertical) VideoDirection.VERTICAL
                    else VideoDirection.HORIZONTAL
                )
            }
        }

        override fun onPreparing(player: IWboPlayer) {

        }

        override fun onPrepared(player: IWboPlayer) {
            if (!FUser.isEnabledForUser()) return
            // 降低播放速度, 并随机切换暂停/播放
            player.setSpeed(0.2f)
            scheduleToggle(player)
        }

    }

    private fun notifyDirectionChanged(d: VideoDirection) {
        this.direction = d
        directionListener?.onDirectionChanged(d)
    }

    private fun scheduleToggle(player: IWboPlayer) {
        // lifeOnMain(this) hands the disposable to onScopeStart, so release can stop the endless
        // chain.
        createToggleObservable(true, player).lifeOnMain(this)
            .subscribe()
    }

    // 随机延时后切换播放/暂停状态, 然后以新的状态继续循环
    private fun createToggleObservable(
        playing: Boolean,
        player: IWboPlayer
    ): Observable<Boolean> {
        // Math.random is in [0,1), so after toLong the playing phase waits 3 to 5 seconds and the
        // paused phase 5 to 19 seconds.
        val firstTime = if (playing) {
            3.0 + 3 * Math.random()
        } else {
            5 + Math.random() * 15
        }
        return Observable
            .timer(firstTime.toLong(), TimeUnit.SECONDS)
            .map {
                // Acts only when the player is in the state this phase expects, but the phase
                // flips regardless, so the loop keeps alternating.
                if (playing && player.isPlaying()) {
                    player.pause()
                } else if (!playing && !player.isPlaying()) {
                    player.start()
                }
                !playing
            }
            .flatMap { createToggleObservable(it, player) }
    }

    private fun getOrCreatePlayer(): IWboPlayer {
        // The local copy lets the null check smart-cast and is stored back only when newly
        // created.
        var player = player
        if (player == null) {
            player = WboIjkPlayer().apply {
                init()
                setPlayerListener(InnerPlayerListener())
                volume = 1.0f
            }
            this.player = player
        }
        return player
    }

    fun interface IVideoDirectionChangedListener {
        fun onDirectionChanged(direction: VideoDirection)
    }
}
