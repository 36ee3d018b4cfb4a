/*
 * Holds typed references to the seven child views of the blind_box_dialog_award_v2 layout, under a
 * LinearLayout root. Both inflate methods create the layout detached and then call bind. bind
 * looks up each required child by id in a fixed order and builds the holder only when all seven
 * are present; otherwise it throws with the resource name of the first missing id.
 */
package com.cq.game.room.blindbox.v2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.cq.game.room.blindbox.v2.R;
import com.cq.game.room.blindbox.v2.award.AwardListViewv2;

public final class BlindBoxDialogAwardV2Binding implements ViewBinding {
  /**
   * The root passed to bind, cast to LinearLayout and returned by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgBgAward;

  /**
   * Typed as a plain View, so any view class with this id satisfies the lookup.
   */
  @NonNull
  public final View imgBtnSure;

  @NonNull
  public final ImageView imgJc;

  @NonNull
  public final AwardListViewv2 mAwardLv;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView tvPriceNumber;

  @NonNull
  public final TextView tvXb;

  private BlindBoxDialogAwardV2Binding(@NonNull LinearLayout rootView, @NonNull ImageView imgBgAward, @NonNull View imgBtnSure, @NonNull ImageView imgJc, @NonNull AwardListViewv2 mAwardLv, @NonNull NestedScrollView scrollView, @NonNull TextView tvPriceNumber, @NonNull TextView tvXb) {
    this.rootView = rootView;
    this.imgBgAward = imgBgAward;
    this.imgBtnSure = imgBtnSure;
    this.imgJc = imgJc;
    this.mAwardLv = mAwardLv;
    this.scrollView = scrollView;
    this.tvPriceNumber = tvPriceNumber;
    this.tvXb = tvXb;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BlindBoxDialogAwardV2Binding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to build layout params from, so the root's
    // layout attributes are not applied until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BlindBoxDialogAwardV2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false still uses parent to build the root's layout params. Attaching is done
    // by hand afterward, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.blind_box_dialog_award_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BlindBoxDialogAwardV2Binding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id still holding the id that was not found,
    // so the throw below names it. For example, if img_jc is absent, the first two lookups succeed
    // and the message ends with that id's resource name.
    missingId: {
      id = R.id.img_bg_award;
      ImageView imgBgAward = ViewBindings.findChildViewById(rootView, id);
      if (imgBgAward == null) {
        break missingId;
      }

      id = R.id.img_btn_sure;
      View imgBtnSure = ViewBindings.findChildViewById(rootView, id);
      if (imgBtnSure == null) {
        break missingId;
      }

      id = R.id.img_jc;
      ImageView imgJc = ViewBindings.findChildViewById(rootView, id);
      if (imgJc == null) {
        break missingId;
      }

      id = R.id.mAwardLv;
      AwardListViewv2 mAwardLv = ViewBindings.findChildViewById(rootView, id);
      if (mAwardLv == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.tv_price_number;
      TextView tvPriceNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvPriceNumber == null) {
        break missingId;
      }

      id = R.id.tv_xb;
      TextView tvXb = ViewBindings.findChildViewById(rootView, id);
      if (tvXb == null) {
        break missingId;
      }

      return new BlindBoxDialogAwardV2Binding((LinearLayout) rootView, imgBgAward, imgBtnSure, imgJc, mAwardLv, scrollView, tvPriceNumber, tvXb);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
