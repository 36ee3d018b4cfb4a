package com.cq.res.lib.widget;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;

/**
 * Restarts the animation list on the target, endlessly when the repeat count is -1,
 * otherwise until the repeat count has run down.
 */
@NBSInstrumented
class RepeatRunnable implements Runnable {

  public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();
  private final AnimationList owner;
  private final View target;

  public RepeatRunnable(AnimationList owner, View target) {
    this.owner = owner;
    this.target = target;
  }

  @Override
  public void run() {
    // Instrumentation hooks wrap the body; keep pre and suf calls paired around it.
    NBSRunnableInstrumentation.preRunMethod(this);
    // -1 repeats forever, otherwise count down and repeat while the count stays positive
    if (AnimationList.getRepeatCount(owner) == -1) {
      // Passing this as the end action is what chains each full pass to the next.
      AnimationList.playRepeat(owner, target, this);
    } else {
      // With a count of 3 the list replays twice more, 2 then 1, and stops when the count reaches
      // 0.
      AnimationList.setRepeatCount(owner, AnimationList.getRepeatCount(owner) - 1);
      if (AnimationList.getRepeatCount(owner) > 0) {
        AnimationList.playRepeat(owner, target, this);
      }
    }
    NBSRunnableInstrumentation.sufRunMethod(this);
  }
}
