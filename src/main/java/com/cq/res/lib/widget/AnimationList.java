/*
 * Plays an array of Animation objects on one view, one after another, starting from the shared
 * index field. Each animation gets a listener. When it ends, the listener advances index and
 * starts the next one, so the callbacks walk the array rather than a loop. After the last one,
 * endAction runs. restartAnimation sets index back to 0 first, and the static helpers expose the
 * fields so that a runnable passed as endAction can repeat the list.
 */
package com.cq.res.lib.widget;

import android.view.View;
import android.view.animation.Animation;

public class AnimationList {
  public Animation[] animations;
  public int index;
  public int repeatCount;

  public final void playAnimation(final View target, final Runnable endAction) {
    final Animation[] array = animations;
    if (null == array) {
      return;
    }

    // index must point inside the array. A null array returns above, but an empty array, or an
    // index past the end, throws here.
    Animation animation = array[index];
    animation.setAnimationListener(new AnimationAdapter() {

      @Override
      public void onAnimationEnd(Animation animation) {
        // If the array was set to null while an animation was playing, the chain stops without
        // running endAction.
        if (getAnimations(AnimationList.this) == null) {
          return;
        }

        // The array is read again on each step, so replacing it partway changes where the chain
        // stops. For example, with three animations, the end of the one at index 2 raises index to
        // 3 and runs endAction instead of playing another.
        index++;
        if (index >= getAnimations(AnimationList.this).length) {
          if (endAction != null) {
            endAction.run();
          }
        } else {
          playNext(AnimationList.this, target, endAction);
        }
      }
    });
    target.setAnimation(animation);
    animation.start();
  }

  public final void restartAnimation(View target, Runnable action) {
    if (animations == null) {
      return;
    }

    index = 0;
    playAnimation(target, action);
  }


  public static Animation[] getAnimations(AnimationList list) {
    return list.animations;
  }

  public static int getIndex(AnimationList list) {
    return list.index;
  }

  public static int getRepeatCount(AnimationList list) {
    return list.repeatCount;
  }

  public static void setIndex(AnimationList list, int index) {
    list.index = index;
  }

  public static void setRepeatCount(AnimationList list, int repeatCount) {
    list.repeatCount = repeatCount;
  }

  public static void playNext(AnimationList list, View target, Runnable endAction) {
    list.playAnimation(target, endAction);
  }

  public static void playRepeat(AnimationList list, View target, Runnable endAction) {
    list.restartAnimation(target, endAction);
  }
}
