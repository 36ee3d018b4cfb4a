package com.cq.business.treasure2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.cq.business.treasure2.R;

public final class Tre2DialogSubscribeViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView mIvGoodIconLeft;

  @NonNull
  public final TextView mTvDescriptionLeft;

  @NonNull
  public final ImageView mIvGoodIconRight;

  @NonNull
  public final TextView mTvDescriptionRight;

  private Tre2DialogSubscribeViewBinding(@NonNull LinearLayout rootView, @NonNull ImageView mIvGoodIconLeft, @NonNull TextView mTvDescriptionLeft, @NonNull ImageView mIvGoodIconRight, @NonNull TextView mTvDescriptionRight) {
    this.rootView = rootView;
    this.mIvGoodIconLeft = mIvGoodIconLeft;
    this.mTvDescriptionLeft = mTvDescriptionLeft;
    this.mIvGoodIconRight = mIvGoodIconRight;
    this.mTvDescriptionRight = mTvDescriptionRight;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Tre2DialogSubscribeViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Tre2DialogSubscribeViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.tre2_dialog_subscribe_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Tre2DialogSubscribeViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.mIvGoodIconLeft;
      ImageView mIvGoodIconLeft = ViewBindings.findChildViewById(rootView, id);
      if (mIvGoodIconLeft == null) {
        break missingId;
      }

      id = R.id.mTvDescriptionLeft;
      TextView mTvDescriptionLeft = ViewBindings.findChildViewById(rootView, id);
      if (mTvDescriptionLeft == null) {
        break missingId;
      }

      id = R.id.mIvGoodIconRight;
      ImageView mIvGoodIconRight = ViewBindings.findChildViewById(rootView, id);
      if (mIvGoodIconRight == null) {
        break missingId;
      }

      id = R.id.mTvDescriptionRight;
      TextView mTvDescriptionRight = ViewBindings.findChildViewById(rootView, id);
      if (mTvDescriptionRight == null) {
        break missingId;
      }

      return new Tre2DialogSubscribeViewBinding((LinearLayout) rootView, mIvGoodIconLeft, mTvDescriptionLeft, mIvGoodIconRight, mTvDescriptionRight);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
