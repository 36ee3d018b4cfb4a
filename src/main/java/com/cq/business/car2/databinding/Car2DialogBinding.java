/*
 * Binds the dialogTitle, rv, tvContent, dialogCancel and dialogSure views of the car2_dialog
 * layout. bind looks each up by id inside a labelled block; a missing view breaks out to a throw
 * that names the id, while success returns a binding rooted at the cast LinearLayout. inflate
 * builds the layout and goes through bind.
 */
package com.cq.business.car2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.cq.business.car2.R;

public final class Car2DialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView dialogTitle;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView dialogCancel;

  @NonNull
  public final TextView dialogSure;

  private Car2DialogBinding(@NonNull LinearLayout rootView, @NonNull TextView dialogTitle, @NonNull RecyclerView rv, @NonNull TextView tvContent, @NonNull TextView dialogCancel, @NonNull TextView dialogSure) {
    this.rootView = rootView;
    this.dialogTitle = dialogTitle;
    this.rv = rv;
    this.tvContent = tvContent;
    this.dialogCancel = dialogCancel;
    this.dialogSure = dialogSure;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Car2DialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Car2DialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false and adds the view by hand when asked; a true attachToParent
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.car2_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Car2DialogBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after a break it holds the id that was not found.
    int id;
    // Any break leaves this block and skips the return, so control reaches the throw only for a
    // missing view.
    missingId: {
      id = R.id.dialog_title;
      // The generic findChildViewById takes its type from the variable, so a view of the wrong
      // class fails with ClassCastException here rather than with the missing-view error.
      TextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle == null) {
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

      return new Car2DialogBinding((LinearLayout) rootView, dialogTitle, rv, tvContent, dialogCancel, dialogSure);
    }
    // Java keeps labels and local variables in separate namespaces, so this local may share the
    // label's name. It holds the full resource name, such as package:id/rv when rv is the first
    // view absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
