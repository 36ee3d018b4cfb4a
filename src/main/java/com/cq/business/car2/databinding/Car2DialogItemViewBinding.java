package com.cq.business.car2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.cq.business.car2.R;

public final class Car2DialogItemViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView dialogCancel;

  @NonNull
  public final TextView dialogSure;

  @NonNull
  public final TextView dialogTitle;

  @NonNull
  public final ImageView ivImg;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvText;

  private Car2DialogItemViewBinding(@NonNull LinearLayout rootView, @NonNull TextView dialogCancel, @NonNull TextView dialogSure, @NonNull TextView dialogTitle, @NonNull ImageView ivImg, @NonNull RecyclerView rv, @NonNull TextView tvContent, @NonNull TextView tvText) {
    this.rootView = rootView;
    this.dialogCancel = dialogCancel;
    this.dialogSure = dialogSure;
    this.dialogTitle = dialogTitle;
    this.ivImg = ivImg;
    this.rv = rv;
    this.tvContent = tvContent;
    this.tvText = tvText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Car2DialogItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Car2DialogItemViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.car2_dialog_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Car2DialogItemViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.dialog_cancel;
      TextView dialogCancel = ViewBindings.findChildViewById(rootView, id);
      if (dialogCancel == null) {
        break missingId;
      }

      id = R.id.dialog_sure;
      TextView dialogSure = ViewBindings.findChildViewById(rootView, id);
      if (dialogSure == null) {
        break missingId;
      }

      id = R.id.dialog_title;
      TextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle == null) {
        break missingId;
      }

      id = R.id.iv_img;
      ImageView ivImg = ViewBindings.findChildViewById(rootView, id);
      if (ivImg == null) {
        break missingId;
      }

      id = R.id.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_text;
      TextView tvText = ViewBindings.findChildViewById(rootView, id);
      if (tvText == null) {
        break missingId;
      }

      return new Car2DialogItemViewBinding((LinearLayout) rootView, dialogCancel, dialogSure, dialogTitle, ivImg, rv, tvContent, tvText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
