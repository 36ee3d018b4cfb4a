package com.rensano.android.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rensano.android.activity.R;

/**
 * The class {@code PersonalCenterViewV2Binding} is a ViewBinding implementation that has all view IDs used to find and bind the views to the instance fields for layouts of the type {@code personal_center_view_v2}.<br/>
 */
public final class PersonalCenterViewV2Binding implements ViewBinding {
/**
 * The root view of the ViewBinding instance.
 * Identical to the one returned by {@code getRoot}.
 */
@NonNull
public final View rootView;
@NonNull
public final LinearLayout contentContainer;
@NonNull
public final TextView personalCenterContent;
@NonNull
public final ImageView personalCenterIcon;
@NonNull
public final View redTip;
@NonNull
public final TextView tvTips;

public PersonalCenterViewV2Binding(@NonNull View rootView,
        @NonNull LinearLayout contentContainer, @NonNull TextView personalCenterContent,
        @NonNull ImageView personalCenterIcon, @NonNull View redTip, @NonNull TextView tvTips) {
    this.rootView = rootView;
    this.contentContainer = contentContainer;
    this.personalCenterContent = personalCenterContent;
    this.personalCenterIcon = personalCenterIcon;
    this.redTip = redTip;
    this.tvTips = tvTips;
  }

@Override
@NonNull
public View getRoot() {
  return rootView;
}

@NonNull
public static PersonalCenterViewV2Binding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The parent is required because the layout is merged into it and parent then serves as the
    // root.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Children go directly into parent, so calling this twice on the same parent adds a second
    // copy and bind finds the first match for each ID.
    inflater.inflate(R.layout.personal_center_view_v2, parent);
    return bind(parent);
  }

/**
 * All five children are required; the first one not found ends the lookup and is named in the
 * exception.
 */
@NonNull
public static PersonalCenterViewV2Binding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // The field is contentContainer but the layout ID is mContentContainer, so searching for the
      // field name will not find the ID.
      id = R.id.mContentContainer;
      LinearLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.personal_center_content;
      TextView personalCenterContent = ViewBindings.findChildViewById(rootView, id);
      if (personalCenterContent == null) {
        break missingId;
      }

      id = R.id.personal_center_icon;
      ImageView personalCenterIcon = ViewBindings.findChildViewById(rootView, id);
      if (personalCenterIcon == null) {
        break missingId;
      }

      id = R.id.red_tip;
      View redTip = ViewBindings.findChildViewById(rootView, id);
      if (redTip == null) {
        break missingId;
      }

      id = R.id.tv_tips;
      TextView tvTips = ViewBindings.findChildViewById(rootView, id);
      if (tvTips == null) {
        break missingId;
      }

      return new PersonalCenterViewV2Binding(rootView, contentContainer, personalCenterContent,
          personalCenterIcon, redTip, tvTips);
    }
    // id still holds the ID of the lookup that failed, since each assignment precedes its check.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
