/*
 * Marker interface giving a game view the libGDX fragment application callbacks.
 */
package com.cq.game.natives;

import com.badlogic.gdx.backends.android.AndroidFragmentApplication;

public interface IAppGameView extends AndroidFragmentApplication.Callbacks {
}
