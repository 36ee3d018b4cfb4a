/*
 * Holds typed references to the three children of a check-box row: a CheckBox, a title text and a
 * description text. A caller supplies an already inflated root to bind, because no inflate method
 * exists. bind finds each child by id in order and either builds the binding or throws a
 * NullPointerException naming the first id it could not find.
 */
package com.cq.business.treasure2.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cq.business.treasure2.R;

public final class Tre2StallCheckBoxBinding implements ViewBinding {
  /**
   * Root view as passed to bind, kept uncast so it may be any View type.
   */
  @NonNull
  public final View rootView;

  @NonNull
  public final CheckBox mCheckBoxCb;

  @NonNull
  public final TextView mCheckBoxDescTv;

  @NonNull
  public final TextView mCheckBoxTitleTv;

  /**
   * Copies the three views into final fields without checking them; bind supplies only non-null
   * views.
   */
  public Tre2StallCheckBoxBinding(@NonNull View rootView, @NonNull CheckBox mCheckBoxCb,
      @NonNull TextView mCheckBoxDescTv, @NonNull TextView mCheckBoxTitleTv) {
    this.rootView = rootView;
    this.mCheckBoxCb = mCheckBoxCb;
    this.mCheckBoxDescTv = mCheckBoxDescTv;
    this.mCheckBoxTitleTv = mCheckBoxTitleTv;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static Tre2StallCheckBoxBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id stays visible after the labeled block so a break leaves it pointing at the missing child.
    missingId: {
      // The check box is looked up first, so a layout lacking both it and a text reports only
      // mCheckBoxCb.
      id = R.id.mCheckBoxCb;
      CheckBox mCheckBoxCb = ViewBindings.findChildViewById(rootView, id);
      if (mCheckBoxCb == null) {
        break missingId;
      }

      id = R.id.mCheckBoxDescTv;
      TextView mCheckBoxDescTv = ViewBindings.findChildViewById(rootView, id);
      if (mCheckBoxDescTv == null) {
        break missingId;
      }

      id = R.id.mCheckBoxTitleTv;
      TextView mCheckBoxTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (mCheckBoxTitleTv == null) {
        break missingId;
      }

      // Built only after all three lookups succeed.
      return new Tre2StallCheckBoxBinding(rootView, mCheckBoxCb, mCheckBoxDescTv, mCheckBoxTitleTv);
    }
    // Reached only through a break; the numeric id becomes a resource name in the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
