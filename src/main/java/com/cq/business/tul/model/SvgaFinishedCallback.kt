package com.cq.business.tul.model

import com.opensource.svgaplayer.SVGACallback

internal class SvgaFinishedCallback(val finished: Runnable) : SVGACallback {
    override fun onPause() {
    }

    override fun onStep(frame: Int, percentage: Double) {
    }

    /**
     * Only onFinished() runs the finish action; the other callbacks are left empty.
     */
    override fun onFinished() {
        finished.run()
    }

    override fun onRepeat() {
    }

}
