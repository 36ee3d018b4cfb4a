package com.cq.business.treasure2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.cq.business.treasure2.R;

public final class Tre2DialogAwardViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View btnClose;

  @NonNull
  public final View mIvGoodIcon;

  @NonNull
  public final View mIvGoodIconLeft;

  @NonNull
  public final View mIvGoodIconRight;

  @NonNull
  public final TextView mTvDescription;

  @NonNull
  public final TextView mTvDescriptionLeft;

  @NonNull
  public final TextView mTvDescriptionRight;

  private Tre2DialogAwardViewBinding(@NonNull LinearLayout rootView, @NonNull View btnClose, @NonNull View mIvGoodIcon, @NonNull View mIvGoodIconLeft, @NonNull View mIvGoodIconRight, @NonNull TextView mTvDescription, @NonNull TextView mTvDescriptionLeft, @NonNull TextView mTvDescriptionRight) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.mIvGoodIcon = mIvGoodIcon;
    this.mIvGoodIconLeft = mIvGoodIconLeft;
    this.mIvGoodIconRight = mIvGoodIconRight;
    this.mTvDescription = mTvDescription;
    this.mTvDescriptionLeft = mTvDescriptionLeft;
    this.mTvDescriptionRight = mTvDescriptionRight;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Tre2DialogAwardViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Tre2DialogAwardViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.tre2_dialog_award_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Tre2DialogAwardViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_close;
      View btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.mIvGoodIcon;
      View mIvGoodIcon = ViewBindings.findChildViewById(rootView, id);
      if (mIvGoodIcon == null) {
        break missingId;
      }

      id = R.id.mIvGoodIconLeft;
      View mIvGoodIconLeft = ViewBindings.findChildViewById(rootView, id);
      if (mIvGoodIconLeft == null) {
        break missingId;
      }

      id = R.id.mIvGoodIconRight;
      View mIvGoodIconRight = ViewBindings.findChildViewById(rootView, id);
      if (mIvGoodIconRight == null) {
        break missingId;
      }

      id = R.id.mTvDescription;
      TextView mTvDescription = ViewBindings.findChildViewById(rootView, id);
      if (mTvDescription == null) {
        break missingId;
      }

      id = R.id.mTvDescriptionLeft;
      TextView mTvDescriptionLeft = ViewBindings.findChildViewById(rootView, id);
      if (mTvDescriptionLeft == null) {
        break missingId;
      }

      id = R.id.mTvDescriptionRight;
      TextView mTvDescriptionRight = ViewBindings.findChildViewById(rootView, id);
      if (mTvDescriptionRight == null) {
        break missingId;
      }

      return new Tre2DialogAwardViewBinding((LinearLayout) rootView, btnClose, mIvGoodIcon, mIvGoodIconLeft, mIvGoodIconRight, mTvDescription, mTvDescriptionLeft, mTvDescriptionRight);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
