package com.cq.game.library.base;

import java.util.Map;

/**
 * 提供ann支持
 */

public interface IAnnProvider {

    /** Reports an event from a game screen (form) with its message. */
    void sendAnn(String form, String msg);

    /** Same, with extra key-values sent along. */
    void sendAnn(String form, String msg, Map<String, String> exInfo);
}
