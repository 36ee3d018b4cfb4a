package com.cq.game.library.base;

/**
 * 提供ann支持
 */

public interface IAnnProvider {

}
