/*
 * SVGA callback for the one-shot intro: when it finishes, the egg view resumes its idle loop, and
 * other events go to empty helper methods.
 */
package com.rensano.egg2.game;

public final class IdleFinishCallback implements EggView.SVGAFinishCallback {

    public final EggView eggView;

    public IdleFinishCallback(EggView eggView) {
        this.eggView = eggView;
    }

    @Override
    public void onStep(int frame, double percentage) {
        SvgaCallbackHelper.handleStep(this, frame, percentage);
    }

    @Override
    public void onRepeat() {
        SvgaCallbackHelper.handleFinished(this);
    }

    @Override
    public final void onFinished() {
        EggView.resumeIdle(eggView);
    }

    @Override
    public void onPause() {
        SvgaCallbackHelper.handlePause(this);
    }
}
