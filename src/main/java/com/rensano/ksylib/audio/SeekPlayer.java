/*
 * Audio player subclass whose setListener takes only a SeekAudioListener and passes it to
 * setPlayerListener.
 */
package com.rensano.ksylib.audio;

import com.cq.ijkplayer.audio.WboIjkAudioPlayer;

public class SeekPlayer extends WboIjkAudioPlayer {

    public void setListener(SeekAudioListener listener) {
        setPlayerListener(listener);
    }
}
