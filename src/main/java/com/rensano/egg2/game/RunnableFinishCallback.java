/*
 * SVGA callback for the break animation: on finish it runs the stored action and then returns the
 * egg view to idle; other events go to empty helper methods.
 */
package com.rensano.egg2.game;

public final class RunnableFinishCallback implements EggView.SVGAFinishCallback {

    public final EggView eggView;
    public final Runnable finishAction;

    public RunnableFinishCallback(EggView eggView, Runnable finishAction) {
        this.eggView = eggView;
        this.finishAction = finishAction;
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
        // The action runs before the idle animation restarts.
        EggView.runAndIdle(eggView, finishAction);
    }

    @Override
    public void onPause() {
        SvgaCallbackHelper.handlePause(this);
    }
}
