/*
 * Binds six child views of a layout that holds a CountDownView, several ImageViews and a
 * LinearLayout to public fields. bind looks each one up under rootView in a fixed order and throws
 * on the first one that is absent, so a returned binding has every field set. The root is kept as
 * a plain View rather than a specific layout type, so bind accepts any view that contains the six
 * children.
 */
package com.cq.business.tul.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cq.business.tul.R;
import com.galnotec.live.view.CountDownView;

public final class TulStageTimeViewBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final ImageView awaitStage;

  @NonNull
  public final CountDownView countDownTv;

  @NonNull
  public final ImageView headIv;

  @NonNull
  public final ImageView sVal;

  @NonNull
  public final ImageView timeBgIv;

  @NonNull
  public final LinearLayout timeLy;

  public TulStageTimeViewBinding(@NonNull View rootView, @NonNull ImageView awaitStage,
      @NonNull CountDownView countDownTv, @NonNull ImageView headIv, @NonNull ImageView sVal,
      @NonNull ImageView timeBgIv, @NonNull LinearLayout timeLy) {
    this.rootView = rootView;
    this.awaitStage = awaitStage;
    this.countDownTv = countDownTv;
    this.headIv = headIv;
    this.sVal = sVal;
    this.timeBgIv = timeBgIv;
    this.timeLy = timeLy;
  }

  /**
   * A missing child breaks out of the labeled block with id still set to the failed lookup's ID.
   * For example, if mCountDownTv is absent, the lookups for mHeadIv through mTimeLy never run and
   * the exception names mCountDownTv.
   */
  @NonNull
  public static TulStageTimeViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.mAwaitStage;
      ImageView awaitStage = ViewBindings.findChildViewById(rootView, id);
      if (awaitStage == null) {
        break missingId;
      }

      id = R.id.mCountDownTv;
      CountDownView countDownTv = ViewBindings.findChildViewById(rootView, id);
      if (countDownTv == null) {
        break missingId;
      }

      id = R.id.mHeadIv;
      ImageView headIv = ViewBindings.findChildViewById(rootView, id);
      if (headIv == null) {
        break missingId;
      }

      id = R.id.mSVal;
      ImageView sVal = ViewBindings.findChildViewById(rootView, id);
      if (sVal == null) {
        break missingId;
      }

      id = R.id.mTimeBgIv;
      ImageView timeBgIv = ViewBindings.findChildViewById(rootView, id);
      if (timeBgIv == null) {
        break missingId;
      }

      id = R.id.mTimeLy;
      LinearLayout timeLy = ViewBindings.findChildViewById(rootView, id);
      if (timeLy == null) {
        break missingId;
      }

      // No cast is applied to rootView, so once all six children are found this path cannot fail
      // on the root's type.
      return new TulStageTimeViewBinding(rootView, awaitStage, countDownTv, headIv, sVal, timeBgIv,
          timeLy);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @Override
  public View getRoot() {
    return rootView;
  }
}
