/*
 * Binds the four views of the workp_car_up_prop_list_dialog layout to final fields. inflate builds
 * the layout and passes its root to bind, which finds each view by id in order and constructs the
 * binding. A missing id stops it with a NullPointerException naming that id, and getRoot returns
 * the ConstraintLayout root.
 */
package com.cq.business.workshop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cq.business.workshop.R;

public final class WorkpCarUpPropListDialogBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final TextView cancelTv;

  public final ImageView propIconIv;

  public final TextView propNameTv;

  public final TextView titleTv;

  public WorkpCarUpPropListDialogBinding(ConstraintLayout rootView,
      TextView cancelTv, ImageView propIconIv, TextView propNameTv,
      TextView titleTv) {
    this.rootView = rootView;
    this.cancelTv = cancelTv;
    this.propIconIv = propIconIv;
    this.propNameTv = propNameTv;
    this.titleTv = titleTv;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without attaching so parent only supplies layout parameters, then adds the root
   * itself when attachToParent is true; parent must then be non-null.
   */
  public static WorkpCarUpPropListDialogBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.workp_car_up_prop_list_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups go mCancelTv, mPropIconIv, mPropNameTv, mTitleTv, and id holds whichever is being
   * tried.
   */
  public static WorkpCarUpPropListDialogBinding bind(View rootView) {
    int id;
    // A failed lookup breaks out here, past the return, to the throw.
    missingId: {
      id = R.id.mCancelTv;
      TextView cancelTv = ViewBindings.findChildViewById(rootView, id);
      if (cancelTv == null) {
        break missingId;
      }

      id = R.id.mPropIconIv;
      ImageView propIconIv = ViewBindings.findChildViewById(rootView, id);
      if (propIconIv == null) {
        break missingId;
      }

      id = R.id.mPropNameTv;
      TextView propNameTv = ViewBindings.findChildViewById(rootView, id);
      if (propNameTv == null) {
        break missingId;
      }

      id = R.id.mTitleTv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all four views are found, and the cast
      // throws ClassCastException for any other root type.
      return new WorkpCarUpPropListDialogBinding((ConstraintLayout) rootView, cancelTv, propIconIv,
          propNameTv, titleTv);
    }
    // Example: with mCancelTv found but mPropIconIv absent, the message ends with a name of the
    // form package:id/mPropIconIv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
