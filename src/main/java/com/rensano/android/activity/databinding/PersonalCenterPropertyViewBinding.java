/*
 * Binds the views of the personal_center_property_view layout into typed final fields. inflate
 * expands the layout directly into a caller-supplied parent and then calls bind on that parent, so
 * the parent itself becomes the binding's root view. bind resolves sixteen required child ids in a
 * fixed order through ViewBindings.findChildViewById and stops at the first one it cannot find,
 * throwing a NullPointerException that names the missing resource. A built binding only holds
 * references and adds no state or listeners of its own.
 */
package com.rensano.android.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Placeholder;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cq.widgets.GradientColorTextView;
import com.rensano.android.activity.R;

/**
 * The class {@code PersonalCenterPropertyViewBinding} is a ViewBinding implementation that has all view IDs used to find and bind the views to the instance fields for layouts of the type {@code personal_center_property_view}.<br/>
 */
public final class PersonalCenterPropertyViewBinding implements ViewBinding {
/**
 * The root view of the ViewBinding instance.
 * Identical to the one returned by {@code getRoot}.
 */
@NonNull
public final View rootView;
/**
 * Each field below is set once by the constructor and is non-null when the instance comes from
 * bind, which refuses to build it if any lookup fails.
 */
@NonNull
public final ImageView btnInventory;
@NonNull
public final GradientColorTextView btnNobleRenew;
@NonNull
public final GradientColorTextView btnNobleUp;
@NonNull
public final ImageView btnPackage;
@NonNull
public final TextView btnTag;
/**
 * A ConstraintLayout Placeholder, which shows another view chosen by id at runtime rather than
 * drawing content of its own.
 */
@NonNull
public final Placeholder holder;
@NonNull
public final ImageView mBg;
@NonNull
public final ImageView mNoble;
@NonNull
public final ImageView mNobleBg;
/**
 * A ConstraintLayout Group; changing its visibility applies to every view it references in the
 * layout.
 */
@NonNull
public final Group mNobleGroup;
@NonNull
public final ImageView mUnNoble;
@NonNull
public final GradientColorTextView tvCurrentNobleTag;
@NonNull
public final TextView tvGiftInventory;
@NonNull
public final GradientColorTextView tvNobleEndTime;
@NonNull
public final TextView tvXbNumber2;
@NonNull
public final ImageView xiuIcon;

/**
 * No argument is checked here; bind is the path that guarantees each view was found.
 */
public PersonalCenterPropertyViewBinding(@NonNull View rootView, @NonNull ImageView btnInventory,
        @NonNull GradientColorTextView btnNobleRenew, @NonNull GradientColorTextView btnNobleUp,
        @NonNull ImageView btnPackage, @NonNull TextView btnTag, @NonNull Placeholder holder,
        @NonNull ImageView mBg, @NonNull ImageView mNoble, @NonNull ImageView mNobleBg,
        @NonNull Group mNobleGroup, @NonNull ImageView mUnNoble,
        @NonNull GradientColorTextView tvCurrentNobleTag, @NonNull TextView tvGiftInventory,
        @NonNull GradientColorTextView tvNobleEndTime, @NonNull TextView tvXbNumber2,
        @NonNull ImageView xiuIcon) {
    this.rootView = rootView;
    this.btnInventory = btnInventory;
    this.btnNobleRenew = btnNobleRenew;
    this.btnNobleUp = btnNobleUp;
    this.btnPackage = btnPackage;
    this.btnTag = btnTag;
    this.holder = holder;
    this.mBg = mBg;
    this.mNoble = mNoble;
    this.mNobleBg = mNobleBg;
    this.mNobleGroup = mNobleGroup;
    this.mUnNoble = mUnNoble;
    this.tvCurrentNobleTag = tvCurrentNobleTag;
    this.tvGiftInventory = tvGiftInventory;
    this.tvNobleEndTime = tvNobleEndTime;
    this.tvXbNumber2 = tvXbNumber2;
    this.xiuIcon = xiuIcon;
  }

@Override
@NonNull
public View getRoot() {
  // For an instance made by inflate, this is the parent that was passed in, not a separately
  // inflated view.
  return rootView;
}

@NonNull
public static PersonalCenterPropertyViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The parent is required because it becomes the root; a null parent fails fast with the
    // message "parent" before any inflation.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate with a non-null root attaches the inflated content to the parent;
    // its return value is not needed because bind searches the parent.
    inflater.inflate(R.layout.personal_center_property_view, parent);
    return bind(parent);
  }

@NonNull
public static PersonalCenterPropertyViewBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its resource name.
    int id;
    // Every break below jumps past the return to the error path, leaving id set to the lookup that
    // failed.
    missingId: {
      // Each step assigns id before searching, so the error message names the exact view that was
      // missing; views found earlier are dropped when a later one fails.
      id = R.id.btnInventory;
      ImageView btnInventory = ViewBindings.findChildViewById(rootView, id);
      if (btnInventory == null) {
        break missingId;
      }

      id = R.id.btnNobleRenew;
      GradientColorTextView btnNobleRenew = ViewBindings.findChildViewById(rootView, id);
      if (btnNobleRenew == null) {
        break missingId;
      }

      id = R.id.btnNobleUp;
      GradientColorTextView btnNobleUp = ViewBindings.findChildViewById(rootView, id);
      if (btnNobleUp == null) {
        break missingId;
      }

      id = R.id.btnPackage;
      ImageView btnPackage = ViewBindings.findChildViewById(rootView, id);
      if (btnPackage == null) {
        break missingId;
      }

      id = R.id.btn_tag;
      TextView btnTag = ViewBindings.findChildViewById(rootView, id);
      if (btnTag == null) {
        break missingId;
      }

      id = R.id.holder;
      Placeholder holder = ViewBindings.findChildViewById(rootView, id);
      if (holder == null) {
        break missingId;
      }

      id = R.id.mBg;
      ImageView mBg = ViewBindings.findChildViewById(rootView, id);
      if (mBg == null) {
        break missingId;
      }

      id = R.id.mNoble;
      ImageView mNoble = ViewBindings.findChildViewById(rootView, id);
      if (mNoble == null) {
        break missingId;
      }

      id = R.id.mNobleBg;
      ImageView mNobleBg = ViewBindings.findChildViewById(rootView, id);
      if (mNobleBg == null) {
        break missingId;
      }

      id = R.id.mNobleGroup;
      Group mNobleGroup = ViewBindings.findChildViewById(rootView, id);
      if (mNobleGroup == null) {
        break missingId;
      }

      id = R.id.mUnNoble;
      ImageView mUnNoble = ViewBindings.findChildViewById(rootView, id);
      if (mUnNoble == null) {
        break missingId;
      }

      id = R.id.tvCurrentNobleTag;
      GradientColorTextView tvCurrentNobleTag = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentNobleTag == null) {
        break missingId;
      }

      id = R.id.tvGiftInventory;
      TextView tvGiftInventory = ViewBindings.findChildViewById(rootView, id);
      if (tvGiftInventory == null) {
        break missingId;
      }

      id = R.id.tvNobleEndTime;
      GradientColorTextView tvNobleEndTime = ViewBindings.findChildViewById(rootView, id);
      if (tvNobleEndTime == null) {
        break missingId;
      }

      id = R.id.tv_xb_number2;
      TextView tvXbNumber2 = ViewBindings.findChildViewById(rootView, id);
      if (tvXbNumber2 == null) {
        break missingId;
      }

      id = R.id.xiu_icon;
      ImageView xiuIcon = ViewBindings.findChildViewById(rootView, id);
      if (xiuIcon == null) {
        break missingId;
      }

      // The arguments must follow the constructor's parameter order; several share a type such as
      // ImageView, so a swap would still compile but bind the wrong views.
      return new PersonalCenterPropertyViewBinding(rootView, btnInventory, btnNobleRenew,
          btnNobleUp, btnPackage, btnTag, holder, mBg, mNoble, mNobleBg, mNobleGroup, mUnNoble,
          tvCurrentNobleTag, tvGiftInventory, tvNobleEndTime, tvXbNumber2, xiuIcon);
    }
    // Turns the numeric id into its full resource name; for example, a missing mNoble gives a
    // message ending in the package name followed by ":id/mNoble".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
