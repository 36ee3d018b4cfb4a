/*
 * Single shared IAnnProvider implementation whose two sendAnn overloads both ignore their
 * arguments, so calls through it do nothing.
 */
package com.cq.game.base;

import androidx.annotation.Keep;

import com.cq.game.library.base.IAnnProvider;

import java.util.Map;

@Keep
public class GameAnnProvider implements IAnnProvider {
    private static final IAnnProvider sInstance = new GameAnnProvider();

    private GameAnnProvider() {
    }

    public static IAnnProvider getInstance() {
        return sInstance;
    }

    @Override
    public void sendAnn(String form, String msg) {
    }

    @Override
    public void sendAnn(String form, String msg, Map<String, String> exInfo) {
    }

}
