/*
 * Holds the three TextViews tv_name, tv_num and tv_time of the item_blind_box_record_v2 layout
 * under a LinearLayout root. inflate creates the row detached and calls bind, which looks up the
 * ids in that order. It returns the holder only when all three exist; otherwise it throws a
 * NullPointerException naming the first absent id.
 */
package com.cq.game.room.blindbox.v2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.cq.game.room.blindbox.v2.R;

public final class ItemBlindBoxRecordV2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvNum;

  @NonNull
  public final TextView tvTime;

  /**
   * Private, so instances come only from bind and hold no null views.
   */
  private ItemBlindBoxRecordV2Binding(@NonNull LinearLayout rootView, @NonNull TextView tvName, @NonNull TextView tvNum, @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.tvName = tvName;
    this.tvNum = tvNum;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBlindBoxRecordV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBlindBoxRecordV2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params for the row root. Attaching happens only if attachToParent
    // is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.item_blind_box_record_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBlindBoxRecordV2Binding bind(@NonNull View rootView) {
    int id;
    // If tv_num is missing, id stays at tv_num when the break exits, so the message names it and
    // tv_time is never checked.
    missingId: {
      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_num;
      TextView tvNum = ViewBindings.findChildViewById(rootView, id);
      if (tvNum == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      return new ItemBlindBoxRecordV2Binding((LinearLayout) rootView, tvName, tvNum, tvTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
