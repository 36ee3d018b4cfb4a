/*
 * Forwards debug and error log calls to the libGDX application logger, so it works only once
 * Gdx.app has been initialised.
 */
package com.cq.game.library.base.tools;

import com.badlogic.gdx.Gdx;

public class Ld {

    public static void debug(String tag, String message) {
        Gdx.app.debug(tag, message);
    }

    public static void error(String tag, String message, Throwable exception) {
        Gdx.app.error(tag, message, exception);
    }

}
