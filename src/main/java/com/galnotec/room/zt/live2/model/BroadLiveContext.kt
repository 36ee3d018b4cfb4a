/*
 * Holds one room activity's push-stream state and turns it into an Agora LiveTranscoding layout.
 * getOrCreate keeps a single instance in the activity's extras. setChannel records the current
 * channel and its push URL, while addUser and removeUser maintain the set of extra users in a solo
 * broadcast and return a freshly built layout for the caller to apply. In a PK channel the layout
 * is a fixed side-by-side pair, and the user set is left untouched.
 */
package com.galnotec.room.zt.live2.model

import com.cq.lib.appcompat.ext.extra.getExtra
import com.cq.lib.appcompat.ext.extra.putExtra
import com.cq2.user.lib.FUser
import com.galnotec.room.zt.live.RoomLiveActivity
import io.agora.rtc2.live.LiveTranscoding

class BroadLiveContext private constructor() {
    /**
     * An insertion-ordered map, but setChannel clears it first, so it holds at most one entry and
     * the first-entry getters read that one.
     */
    private val channelUrls = mutableMapOf<String, String>()
    /**
     * Not cleared by clearChannels or setChannel, so users added before a PK remain after it.
     */
    private val userIds = mutableSetOf<Int>()

    fun clearChannels() {
        channelUrls.clear()
    }

    fun getFirstChannelId(): String {
        // Returns an empty string when no channel is set, which isPkChannel treats as solo.
        return channelUrls.entries.firstOrNull()?.key ?: ""
    }

    fun getFirstPushUrl(): String {
        return channelUrls.entries.firstOrNull()?.value ?: ""
    }

    fun getPushUrl(channelId: String): String {
        return channelUrls[channelId] ?: ""
    }

    fun buildTranscoding(
        muteTaOnPk: Boolean = false
    ): LiveTranscoding {
        val channelId = getFirstChannelId()
        return if (AgoraUtils.isPkChannel(channelId)) { //PK模式
            val myId = FUser.getUserId().toInt()
            // The opponent id comes from the channel id; an unparsable part yields 0.
            val otherId = AgoraUtils.getOpponentId(channelId, myId)
            // A 640x480 canvas split in halves: self sits at x 0 and the opponent at x 320, each
            // 320 wide and 480 high.
            val transcoding = createTranscoding(640, 480)
            transcoding.addUser(createUser(width = transcoding.width / 2, height = transcoding.height))
            transcoding.addUser(createUser(uid = otherId, x = transcoding.width / 2, width = transcoding.width / 2, height = transcoding.height, mute = muteTaOnPk))
            transcoding
        } else {
            val transcoding = createTranscoding(540, 960)
            // Self fills the 540x960 canvas with uid 0, and each extra user is added with zero
            // position and size.
            transcoding.addUser(createUser(width = transcoding.width, height = transcoding.height))
            userIds.forEach {
                transcoding.addUser(createUser(uid = it))
            }
            transcoding
        }
    }

    private fun createTranscoding(width: Int, height: Int): LiveTranscoding {
        val transcoding = LiveTranscoding()
        //布局
        transcoding.width = width
        transcoding.height = height
        transcoding.videoBitrate = 1500
        transcoding.videoFramerate = 20
        transcoding.videoCodecProfile = LiveTranscoding.VideoCodecProfileType.BASELINE
        transcoding.audioSampleRate = LiveTranscoding.AudioSampleRateType.TYPE_48000
        transcoding.audioCodecProfile = LiveTranscoding.AudioCodecProfileType.LC_AAC
        transcoding.audioBitrate = 80
        transcoding.audioChannels = 2
        return transcoding
    }

    private fun createUser(
        uid: Int = 0,
        x: Int = 0,
        y: Int = 0,
        width: Int = 0,
        height: Int = 0,
        mute: Boolean = false
    ): LiveTranscoding.TranscodingUser {
        val user = LiveTranscoding.TranscodingUser()
        user.uid = uid
        user.x = x
        user.y = y
        user.width = width
        user.height = height
        // mute picks audioChannel 6 instead of 0, and only the PK opponent entry ever passes mute.
        user.audioChannel =
            if (mute) 6 else 0
        return user
    }

    fun setChannel(channelId: String, pushUrl: String) {
        channelUrls.clear()
        channelUrls[channelId] = pushUrl
    }

    fun removeUser(uid: Int): LiveTranscoding? {
        if (AgoraUtils.isPkChannel(getFirstChannelId())) {
            //PK下不处理
            return null
        }
        // Removing an absent uid still rebuilds and returns a layout.
        userIds.remove(uid)
        return buildTranscoding()
    }

    fun addUser(uid: Int): LiveTranscoding? {
        if (AgoraUtils.isPkChannel(getFirstChannelId())) {
            //PK下不处理
            return null
        }
        // A duplicate uid is kept once by the set, yet a layout is still returned.
        userIds.add(uid)
        return buildTranscoding()
    }

    companion object {
        fun getOrCreate(room: RoomLiveActivity): BroadLiveContext {
            // The first call stores a new instance under this key, and later calls return the same
            // one, cast back from the untyped extra.
            return (room.getExtra("room.BroadLiveContext20251112")
                ?: BroadLiveContext().also {
                    room.putExtra("room.BroadLiveContext20251112", it)
                }) as BroadLiveContext
        }
    }
}
