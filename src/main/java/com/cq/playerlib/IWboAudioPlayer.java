/*
 * Declares only a listener for start, completion, pause and error, each receiving the audio
 * player.
 */
package com.cq.playerlib;

/**
 * 直播间后台语音播放器接口
 */
public interface IWboAudioPlayer {

    interface IWboPlayerListener {
        void onStart(IWboAudioPlayer player);

        void onCompletion(IWboAudioPlayer player);

        void onPause(IWboAudioPlayer player);

        void onError(IWboAudioPlayer player);
    }
}
