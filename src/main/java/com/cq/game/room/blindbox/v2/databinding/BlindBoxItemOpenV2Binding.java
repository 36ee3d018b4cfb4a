/*
 * Holds typed references to the six children of the blind_box_item_open_v2 layout under a
 * LinearLayout root. These are a CardView, two ImageViews, an SVGAImageView from the SVGA player
 * library, a TextView and a LightingAnimationView. inflate creates the layout detached and passes
 * it to bind. bind looks up each id in order and either returns the holder or throws naming the
 * first id it could not find.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.cq.game.room.blindbox.v2.R;
import com.opensource.svgaplayer.SVGAImageView;
import com.welneza.view.LightingAnimationView;

public final class BlindBoxItemOpenV2Binding implements ViewBinding {
  /**
   * Private, reachable only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView card;

  @NonNull
  public final ImageView imgGift;

  @NonNull
  public final ImageView imgGiftBg;

  @NonNull
  public final SVGAImageView loop;

  @NonNull
  public final TextView tvGiftName;

  @NonNull
  public final LightingAnimationView viewLighting;

  /**
   * Private, so bind is the only way to get an instance and every field is non-null.
   */
  private BlindBoxItemOpenV2Binding(@NonNull LinearLayout rootView, @NonNull CardView card, @NonNull ImageView imgGift, @NonNull ImageView imgGiftBg, @NonNull SVGAImageView loop, @NonNull TextView tvGiftName, @NonNull LightingAnimationView viewLighting) {
    this.rootView = rootView;
    this.card = card;
    this.imgGift = imgGift;
    this.imgGiftBg = imgGiftBg;
    this.loop = loop;
    this.tvGiftName = tvGiftName;
    this.viewLighting = viewLighting;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BlindBoxItemOpenV2Binding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root is inflated without layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BlindBoxItemOpenV2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated detached; attaching happens only through addView below, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.blind_box_item_open_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BlindBoxItemOpenV2Binding bind(@NonNull View rootView) {
    int id;
    // A break leaves the block with id set to the id just searched, and that id is named in the
    // exception. For example, id is R.id.loop when the SVGA view is missing.
    missingId: {
      id = R.id.card;
      CardView card = ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      id = R.id.img_gift;
      ImageView imgGift = ViewBindings.findChildViewById(rootView, id);
      if (imgGift == null) {
        break missingId;
      }

      id = R.id.img_gift_bg;
      ImageView imgGiftBg = ViewBindings.findChildViewById(rootView, id);
      if (imgGiftBg == null) {
        break missingId;
      }

      id = R.id.loop;
      SVGAImageView loop = ViewBindings.findChildViewById(rootView, id);
      if (loop == null) {
        break missingId;
      }

      id = R.id.tv_gift_name;
      TextView tvGiftName = ViewBindings.findChildViewById(rootView, id);
      if (tvGiftName == null) {
        break missingId;
      }

      id = R.id.view_lighting;
      LightingAnimationView viewLighting = ViewBindings.findChildViewById(rootView, id);
      if (viewLighting == null) {
        break missingId;
      }

      // The root is assumed to be a LinearLayout; any other root type fails this cast.
      return new BlindBoxItemOpenV2Binding((LinearLayout) rootView, card, imgGift, imgGiftBg, loop, tvGiftName, viewLighting);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
