/*
 * Declares only a callback reporting prepare, completion and error, each passing the player.
 */
package com.cq.playerlib;

/**
 * 播放器接口
 */
public interface IVodPlayer {

    interface Callback {

        void onPrepared(IVodPlayer player);

        void onCompletion(IVodPlayer player);

        void onError(IVodPlayer player);


    }

}
