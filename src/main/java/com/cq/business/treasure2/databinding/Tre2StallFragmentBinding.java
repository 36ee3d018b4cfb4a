/*
 * Holds typed references to the views of a ConstraintLayout-rooted screen: a line image, a bottom
 * tips text, a background image, four StallCheckBox rows, a publish text and a SelectPropLayout.
 * bind is the only entry point and expects an already inflated root. It looks up the nine children
 * by id in a fixed order and constructs the binding only when every one is found. The first
 * missing id ends the search and is named in a NullPointerException.
 */
package com.cq.business.treasure2.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cq.business.treasure2.R;
import com.cq.business.treasure2.spot.SelectPropLayout;
import com.cq.business.treasure2.spot.StallCheckBox;

public final class Tre2StallFragmentBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Field named ivLine, but the layout id it comes from is iv_line; search the layout for that id,
   * not for the field name.
   */
  @NonNull
  public final ImageView ivLine;

  @NonNull
  public final TextView mBottomTipsTv;

  @NonNull
  public final ImageView mCheckAreaBg;

  /**
   * Four fields share the StallCheckBox type and differ only by id, so swapping ids in the layout
   * would silently swap which row each field refers to.
   */
  @NonNull
  public final StallCheckBox mLvCheckBox;

  @NonNull
  public final StallCheckBox mNobleCheckBox;

  @NonNull
  public final TextView mPublishTv;

  /**
   * Custom view from the spot package; it is found by id like the plain views and assigned
   * directly to its declared type.
   */
  @NonNull
  public final SelectPropLayout mSelectPropLayout;

  @NonNull
  public final StallCheckBox mSure2CheckBox;

  @NonNull
  public final StallCheckBox mTopCheckBox;

  /**
   * Takes all ten views as given with no validation; bind supplies each only after finding it.
   */
  public Tre2StallFragmentBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivLine,
      @NonNull TextView mBottomTipsTv, @NonNull ImageView mCheckAreaBg,
      @NonNull StallCheckBox mLvCheckBox, @NonNull StallCheckBox mNobleCheckBox,
      @NonNull TextView mPublishTv, @NonNull SelectPropLayout mSelectPropLayout,
      @NonNull StallCheckBox mSure2CheckBox, @NonNull StallCheckBox mTopCheckBox) {
    this.rootView = rootView;
    this.ivLine = ivLine;
    this.mBottomTipsTv = mBottomTipsTv;
    this.mCheckAreaBg = mCheckAreaBg;
    this.mLvCheckBox = mLvCheckBox;
    this.mNobleCheckBox = mNobleCheckBox;
    this.mPublishTv = mPublishTv;
    this.mSelectPropLayout = mSelectPropLayout;
    this.mSure2CheckBox = mSure2CheckBox;
    this.mTopCheckBox = mTopCheckBox;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Tre2StallFragmentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is declared outside the label so that after a break it still holds the id of the view
    // that was not found.
    missingId: {
      // Order matters for error reporting: if both mPublishTv and mTopCheckBox are absent, the
      // sixth lookup breaks first and only mPublishTv is named.
      id = R.id.iv_line;
      ImageView ivLine = ViewBindings.findChildViewById(rootView, id);
      if (ivLine == null) {
        break missingId;
      }

      id = R.id.mBottomTipsTv;
      TextView mBottomTipsTv = ViewBindings.findChildViewById(rootView, id);
      if (mBottomTipsTv == null) {
        break missingId;
      }

      id = R.id.mCheckAreaBg;
      ImageView mCheckAreaBg = ViewBindings.findChildViewById(rootView, id);
      if (mCheckAreaBg == null) {
        break missingId;
      }

      id = R.id.mLvCheckBox;
      StallCheckBox mLvCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (mLvCheckBox == null) {
        break missingId;
      }

      id = R.id.mNobleCheckBox;
      StallCheckBox mNobleCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (mNobleCheckBox == null) {
        break missingId;
      }

      id = R.id.mPublishTv;
      TextView mPublishTv = ViewBindings.findChildViewById(rootView, id);
      if (mPublishTv == null) {
        break missingId;
      }

      id = R.id.mSelectPropLayout;
      SelectPropLayout mSelectPropLayout = ViewBindings.findChildViewById(rootView, id);
      if (mSelectPropLayout == null) {
        break missingId;
      }

      id = R.id.mSure2CheckBox;
      StallCheckBox mSure2CheckBox = ViewBindings.findChildViewById(rootView, id);
      if (mSure2CheckBox == null) {
        break missingId;
      }

      id = R.id.mTopCheckBox;
      StallCheckBox mTopCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (mTopCheckBox == null) {
        break missingId;
      }

      // Reached only when all nine children were found; only here is the root cast to
      // ConstraintLayout, so a root of another type fails at this point.
      return new Tre2StallFragmentBinding((ConstraintLayout) rootView, ivLine, mBottomTipsTv,
          mCheckAreaBg, mLvCheckBox, mNobleCheckBox, mPublishTv, mSelectPropLayout, mSure2CheckBox,
          mTopCheckBox);
    }
    // Runs only after a break, converting the failing id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
