/*
 * Plays one gift sound effect at a time, with one player kept per activity. getInstance looks up
 * the instance stored on the activity under a fixed key, and creates and stores one if none
 * exists. stop uses the same key but only releases an existing player and never creates one.
 * playHttp is dropped while a sound is playing or still preparing, and only the completion and
 * error callbacks clear the playing flag.
 */
package com.galnotec.live.activities.voice;

import androidx.fragment.app.FragmentActivity;

import com.cq.ijkplayer.audio.WboIjkAudioPlayer;
import com.cq.library.logger.XLog;
import com.cq.library.utils.member.ActExtMemberVarHelper;
import com.cq.playerlib.IWboAudioPlayer;

/**
 * 礼物音效播放器
 */
public class GiftSoundPlayer implements IWboAudioPlayer.IWboPlayerListener {
    public WboIjkAudioPlayer player = new WboIjkAudioPlayer();

    public boolean playing;

    public static void stop(FragmentActivity activity){
        GiftSoundPlayer instance = ActExtMemberVarHelper.getMemberVar(activity, "ActivitySoundPlayer_default",
                GiftSoundPlayer.class);
        if (instance != null) {
            instance.player.releasePlayer();
        }
    }

    public static GiftSoundPlayer getInstance(FragmentActivity activity) {
        GiftSoundPlayer instance = ActExtMemberVarHelper
                .getMemberVar(activity, "ActivitySoundPlayer_default",
                        GiftSoundPlayer.class);
        if (instance == null) {
            instance = new GiftSoundPlayer();
            ActExtMemberVarHelper
                    .setMemberVar(activity,
                            "ActivitySoundPlayer_default", instance);
        }

        return instance;
    }

    public void playHttp(String url) {
        if(player.isAudioPlaying() || playing)
            return;
        // Set before the source is prepared, so another call made during preparation is ignored
        // even if isAudioPlaying returns false.
        playing = true;
        player.setPlayerListener(this);
        player.prepareSource(url);

        XLog.logTagged("ActivitySoundPlayer", "playHttp() called with: url = [" + url + "]");
    }

    @Override public void onCompletion(IWboAudioPlayer player) {
        playing = false;
        XLog.logTagged("ActivitySoundPlayer", "onCompletion() called with: player = [" + player + "]");
    }

    @Override public void onError(IWboAudioPlayer player) {
        playing = false;
        XLog.logTagged("ActivitySoundPlayer", "onError() called with: player = [" + player + "]");
    }

    /**
     * Pausing leaves playing set, so a paused sound still blocks new ones.
     */
    @Override public void onPause(IWboAudioPlayer player) {
        XLog.logTagged("ActivitySoundPlayer", "onPause() called with: player = [" + player + "]");
    }

    @Override public void onStart(IWboAudioPlayer player) {
        XLog.logTagged("ActivitySoundPlayer", "onStart() called with: player = [" + player + "]");
    }
}
