/* Stand-in for the Tingyun APM agent (com.networkbench.agent.impl), which no registry serves: hook on touch
 * dispatch; nothing is recorded. */
package com.networkbench.agent.impl.instrumentation;

import android.view.MotionEvent;

public class NBSGestureInstrument {

    public static void dispatchTouchEvent(MotionEvent event) {
    }
}
