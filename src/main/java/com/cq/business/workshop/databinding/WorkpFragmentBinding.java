/*
 * Binds the workshop fragment layout: a ConstraintLayout root holding a RadioGroup, three
 * RadioButtons, two FrameLayout containers, an ImageView, a TextView and a ViewDialogContainer.
 * bind resolves these nine children under an inflated root in a fixed order and returns an
 * instance only if all are present. The first absent ID ends the search and is reported by name in
 * a NullPointerException. getRoot returns the root passed to bind, cast to ConstraintLayout.
 */
package com.cq.business.workshop.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cq.business.workshop.R;
import com.cq.libs.view.dialog.ViewDialogContainer;

public final class WorkpFragmentBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RadioButton carTabRb;

  @NonNull
  public final RadioButton chatTabRb;

  @NonNull
  public final FrameLayout childContainer;

  @NonNull
  public final ImageView helpIv;

  @NonNull
  public final RadioButton medalTabRb;

  @NonNull
  public final FrameLayout pageContainer;

  @NonNull
  public final RadioGroup tabRg;

  @NonNull
  public final TextView tgBalanceTv;

  /**
   * The field name vdContainer maps to the ID mVDContainer, which is the name shown when this view
   * is missing.
   */
  @NonNull
  public final ViewDialogContainer vdContainer;

  public WorkpFragmentBinding(@NonNull ConstraintLayout rootView, @NonNull RadioButton carTabRb,
      @NonNull RadioButton chatTabRb, @NonNull FrameLayout childContainer,
      @NonNull ImageView helpIv, @NonNull RadioButton medalTabRb,
      @NonNull FrameLayout pageContainer, @NonNull RadioGroup tabRg,
      @NonNull TextView tgBalanceTv, @NonNull ViewDialogContainer vdContainer) {
    this.rootView = rootView;
    this.carTabRb = carTabRb;
    this.chatTabRb = chatTabRb;
    this.childContainer = childContainer;
    this.helpIv = helpIv;
    this.medalTabRb = medalTabRb;
    this.pageContainer = pageContainer;
    this.tabRg = tabRg;
    this.tgBalanceTv = tgBalanceTv;
    this.vdContainer = vdContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WorkpFragmentBinding bind(@NonNull View rootView) {
    // Set before each lookup so that, once control leaves the block early, it identifies the
    // missing view.
    int id;
    // A labeled block used as a forward jump: any null result breaks here, skipping the return and
    // falling through to the throw.
    missingId: {
      // Lookup order decides which ID is reported when several are missing: with both mHelpIv and
      // mTabRg absent, only mHelpIv is named, since it is checked fourth and mTabRg seventh.
      id = R.id.mCarTabRb;
      RadioButton carTabRb = ViewBindings.findChildViewById(rootView, id);
      if (carTabRb == null) {
        break missingId;
      }

      id = R.id.mChatTabRb;
      RadioButton chatTabRb = ViewBindings.findChildViewById(rootView, id);
      if (chatTabRb == null) {
        break missingId;
      }

      id = R.id.mChildContainer;
      FrameLayout childContainer = ViewBindings.findChildViewById(rootView, id);
      if (childContainer == null) {
        break missingId;
      }

      id = R.id.mHelpIv;
      ImageView helpIv = ViewBindings.findChildViewById(rootView, id);
      if (helpIv == null) {
        break missingId;
      }

      id = R.id.mMedalTabRb;
      RadioButton medalTabRb = ViewBindings.findChildViewById(rootView, id);
      if (medalTabRb == null) {
        break missingId;
      }

      id = R.id.mPageContainer;
      FrameLayout pageContainer = ViewBindings.findChildViewById(rootView, id);
      if (pageContainer == null) {
        break missingId;
      }

      id = R.id.mTabRg;
      RadioGroup tabRg = ViewBindings.findChildViewById(rootView, id);
      if (tabRg == null) {
        break missingId;
      }

      id = R.id.mTgBalanceTv;
      TextView tgBalanceTv = ViewBindings.findChildViewById(rootView, id);
      if (tgBalanceTv == null) {
        break missingId;
      }

      id = R.id.mVDContainer;
      ViewDialogContainer vdContainer = ViewBindings.findChildViewById(rootView, id);
      if (vdContainer == null) {
        break missingId;
      }

      // Reached only when all nine lookups returned non-null; the cast fails with
      // ClassCastException if the root is not a ConstraintLayout.
      return new WorkpFragmentBinding((ConstraintLayout) rootView, carTabRb, chatTabRb,
          childContainer, helpIv, medalTabRb, pageContainer, tabRg, tgBalanceTv, vdContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is unchecked, so it propagates to whoever called bind without a throws
    // clause.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
