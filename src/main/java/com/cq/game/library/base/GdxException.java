/*
 * Unchecked exception thrown when a required setup step, such as XAssets.init, was skipped.
 */
package com.cq.game.library.base;

public class GdxException extends RuntimeException {

    public GdxException(String message) {
        super(message);
    }
}
