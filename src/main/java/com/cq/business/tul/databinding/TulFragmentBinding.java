/*
 * Binds a fragment's existing view tree, whose root is a ConstraintLayout, to its eleven required
 * children. These include custom views from this module's view package, a ViewDialogContainer, a
 * FrameLayout container and an SVGAImageView. The class offers only bind, not inflate, so the
 * caller must already have inflated the tree. bind resolves every child by id in a fixed order and
 * stops at the first missing one, throwing a NullPointerException with that id's resource name.
 * Every field is final and non-null after construction, and the root must be a ConstraintLayout
 * for the final cast.
 */
package com.cq.business.tul.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cq.business.tul.R;
import com.cq.business.tul.view.BalanceView;
import com.cq.business.tul.view.BetOptions;
import com.cq.business.tul.view.ChipNumView;
import com.cq.business.tul.view.GuideView;
import com.cq.business.tul.view.SimpleSvgaImageView;
import com.cq.business.tul.view.StageTimeView;
import com.cq.business.tul.view.TulHomeTopView;
import com.cq.libs.view.dialog.ViewDialogContainer;
import com.opensource.svgaplayer.SVGAImageView;

public final class TulFragmentBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Bound from R.id.chipNum. Several other fields drop an m prefix or a suffix from their ids:
   * mBalanceView becomes balanceView, mBtnOptions becomes options, and mStageTimeTv becomes
   * stageTime.
   */
  @NonNull
  public final ChipNumView chipNum;

  @NonNull
  public final ViewDialogContainer dialogContainer;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final BalanceView balanceView;

  @NonNull
  public final BetOptions options;

  @NonNull
  public final SVGAImageView fightSvga;

  @NonNull
  public final GuideView guideView;

  @NonNull
  public final SimpleSvgaImageView resultSvga;

  @NonNull
  public final StageTimeView stageTime;

  @NonNull
  public final TulHomeTopView topView;

  public TulFragmentBinding(@NonNull ConstraintLayout rootView, @NonNull ChipNumView chipNum,
      @NonNull ViewDialogContainer dialogContainer, @NonNull FrameLayout fragmentContainer,
      @NonNull BalanceView balanceView, @NonNull BetOptions options,
      @NonNull SVGAImageView fightSvga, @NonNull GuideView guideView,
      @NonNull SimpleSvgaImageView resultSvga, @NonNull StageTimeView stageTime,
      @NonNull TulHomeTopView topView) {
    this.rootView = rootView;
    this.chipNum = chipNum;
    this.dialogContainer = dialogContainer;
    this.fragmentContainer = fragmentContainer;
    this.balanceView = balanceView;
    this.options = options;
    this.fightSvga = fightSvga;
    this.guideView = guideView;
    this.resultSvga = resultSvga;
    this.stageTime = stageTime;
    this.topView = topView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Checks ten ids in order: chipNum, dialogContainer, fragment_container, mBalanceView,
   * mBtnOptions, mFightSvga, mGuideView, mResultSvga, mStageTimeTv, tulTopView. For example, if
   * only mGuideView is missing, the first six lookups succeed, the last three never run, and the
   * error names mGuideView.
   */
  @NonNull
  public static TulFragmentBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.chipNum;
      ChipNumView chipNum = ViewBindings.findChildViewById(rootView, id);
      if (chipNum == null) {
        break missingId;
      }

      id = R.id.dialogContainer;
      ViewDialogContainer dialogContainer = ViewBindings.findChildViewById(rootView, id);
      if (dialogContainer == null) {
        break missingId;
      }

      id = R.id.fragment_container;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.mBalanceView;
      BalanceView balanceView = ViewBindings.findChildViewById(rootView, id);
      if (balanceView == null) {
        break missingId;
      }

      id = R.id.mBtnOptions;
      // Each lookup infers its result type from the variable it is assigned to. A view with this
      // id but of another class fails here with ClassCastException, not with the missing-id
      // message.
      BetOptions options = ViewBindings.findChildViewById(rootView, id);
      if (options == null) {
        break missingId;
      }

      id = R.id.mFightSvga;
      SVGAImageView fightSvga = ViewBindings.findChildViewById(rootView, id);
      if (fightSvga == null) {
        break missingId;
      }

      id = R.id.mGuideView;
      GuideView guideView = ViewBindings.findChildViewById(rootView, id);
      if (guideView == null) {
        break missingId;
      }

      id = R.id.mResultSvga;
      SimpleSvgaImageView resultSvga = ViewBindings.findChildViewById(rootView, id);
      if (resultSvga == null) {
        break missingId;
      }

      id = R.id.mStageTimeTv;
      StageTimeView stageTime = ViewBindings.findChildViewById(rootView, id);
      if (stageTime == null) {
        break missingId;
      }

      id = R.id.tulTopView;
      TulHomeTopView topView = ViewBindings.findChildViewById(rootView, id);
      if (topView == null) {
        break missingId;
      }

      // The root cast runs only after all ten children were found, so a layout with a
      // non-ConstraintLayout root fails here last.
      return new TulFragmentBinding((ConstraintLayout) rootView, chipNum, dialogContainer,
          fragmentContainer, balanceView, options, fightSvga, guideView, resultSvga, stageTime,
          topView);
    }
    // Reached only by a break, so id is the first of the ten lookups that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
