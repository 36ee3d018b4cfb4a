/*
 * Static hooks for step, repeat and pause events from the SVGA callbacks; every body is empty.
 */
package com.rensano.egg2.game;

public abstract class SvgaCallbackHelper {

    public static void handlePause(EggView.SVGAFinishCallback target) {
    }

    public static void handleFinished(EggView.SVGAFinishCallback target) {
    }

    public static void handleStep(EggView.SVGAFinishCallback target, int i, double v) {
    }

}
