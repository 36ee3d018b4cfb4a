/*
 * Wraps the tre2_friend_fragment_full layout, exposing only its LinearLayout root and no children.
 * inflate creates the tree and passes it to bind, which checks for null and casts.
 */
package com.cq.business.treasure2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

public final class Tre2FriendFragmentFullBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private Tre2FriendFragmentFullBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Tre2FriendFragmentFullBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Tre2FriendFragmentFullBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // R is written with its full package because this class does not import it.
    View root = inflater.inflate(com.cq.business.treasure2.R.layout.tre2_friend_fragment_full, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Tre2FriendFragmentFullBinding bind(@NonNull View rootView) {
    // The @NonNull annotation is not enforced at runtime, so this explicit check turns a null root
    // into a NullPointerException naming rootView before the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // A root that is not a LinearLayout throws ClassCastException here.
    return new Tre2FriendFragmentFullBinding((LinearLayout) rootView);
  }
}
