/*
 * Narrows the player library's listener type so that SeekPlayer.setListener accepts only this
 * type.
 */
package com.rensano.ksylib.audio;

import com.cq.playerlib.IWboAudioPlayer;

public interface SeekAudioListener extends IWboAudioPlayer.IWboPlayerListener {
}
