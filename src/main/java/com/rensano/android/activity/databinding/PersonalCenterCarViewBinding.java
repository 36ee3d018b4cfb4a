/*
 * Binds the eleven required children of a personal center card layout to a root view: text fields,
 * image views, a ProgressBar, a separator View and an XImageView. bind looks each one up by ID in
 * declaration order and throws a NullPointerException naming the first one it cannot find. inflate
 * adds the layout's views into a given parent and binds that parent, so the parent serves as the
 * root.
 */
package com.rensano.android.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rensano.android.activity.R;
import com.rensano.ximageview.XImageView;

public final class PersonalCenterCarViewBinding implements ViewBinding {

    /**
     * The root view of this binding.
     */
    @NonNull
    public final View rootView;

    @NonNull
    public final ImageView btnSet;

    @NonNull
    public final TextView personalCenterAttention;

    @NonNull
    public final TextView personalCenterFans;

    @NonNull
    public final ImageView personalCenterLevel;

    @NonNull
    public final ProgressBar personalCenterLevelPro;

    @NonNull
    public final TextView personalCenterLevelProContent;

    @NonNull
    public final TextView personalCenterNewState;

    /**
     * Typed as a plain View, so any widget with this ID satisfies the lookup.
     */
    @NonNull
    public final View personalCenterNewStateSeparator;

    @NonNull
    public final TextView personalCenterNick;

    @NonNull
    public final TextView personalCenterSignTv;

    @NonNull
    public final XImageView personalCenterUserAvatar;

    /**
     * Public and free of checks; only bind guarantees that every field refers to a view found
     * under the root.
     */
    public PersonalCenterCarViewBinding(@NonNull View rootView, @NonNull ImageView btnSet,
                                        @NonNull TextView personalCenterAttention,
                                        @NonNull TextView personalCenterFans,
                                        @NonNull ImageView personalCenterLevel,
                                        @NonNull ProgressBar personalCenterLevelPro,
                                        @NonNull TextView personalCenterLevelProContent,
                                        @NonNull TextView personalCenterNewState,
                                        @NonNull View personalCenterNewStateSeparator,
                                        @NonNull TextView personalCenterNick,
                                        @NonNull TextView personalCenterSignTv,
                                        @NonNull XImageView personalCenterUserAvatar) {

        this.rootView = rootView;

        this.btnSet = btnSet;
        this.personalCenterAttention = personalCenterAttention;
        this.personalCenterFans = personalCenterFans;
        this.personalCenterLevel = personalCenterLevel;
        this.personalCenterLevelPro = personalCenterLevelPro;
        this.personalCenterLevelProContent = personalCenterLevelProContent;
        this.personalCenterNewState = personalCenterNewState;
        this.personalCenterNewStateSeparator = personalCenterNewStateSeparator;
        this.personalCenterNick = personalCenterNick;
        this.personalCenterSignTv = personalCenterSignTv;
        this.personalCenterUserAvatar = personalCenterUserAvatar;
    }

    @NonNull
    public static PersonalCenterCarViewBinding bind(@NonNull View rootView) {

        // Overwritten before each lookup; after a break it still holds the ID that failed, which
        // the error path turns into a name.
        int id;
        missingId:
        {
            id = R.id.btnSet;
            // The found view is cast to the declared type on assignment, so a view with this ID
            // but of another class throws ClassCastException rather than reaching the missing-view
            // error.
            ImageView btnSet = ViewBindings.findChildViewById(rootView, id);
            if (btnSet == null) {
                break missingId;
            }

            id = R.id.personal_center_attention;
            TextView personalCenterAttention = ViewBindings.findChildViewById(rootView, id);
            if (personalCenterAttention == null) {
                break missingId;
            }

            id = R.id.personal_center_fans;
            TextView personalCenterFans = ViewBindings.findChildViewById(rootView, id);
            if (personalCenterFans == null) {
                break missingId;
            }

            id = R.id.personal_center_level;
            ImageView personalCenterLevel = ViewBindings.findChildViewById(rootView, id);
            if (personalCenterLevel == null) {
                break missingId;
            }

            // Lookup order fixes the reported ID: if personal_center_level_pro and
            // personal_center_nick are both absent, only personal_center_level_pro is named,
            // because it is searched first.
            id = R.id.personal_center_level_pro;
            ProgressBar personalCenterLevelPro = ViewBindings.findChildViewById(rootView, id);
            if (personalCenterLevelPro == null) {
                break missingId;
            }

            id = R.id.personal_center_level_pro_content;
            TextView personalCenterLevelProContent = ViewBindings.findChildViewById(rootView, id);
            if (personalCenterLevelProContent == null) {
                break missingId;
            }

            id = R.id.personal_center_new_state;
            TextView personalCenterNewState = ViewBindings.findChildViewById(rootView, id);
            if (personalCenterNewState == null) {
                break missingId;
            }

            id = R.id.personal_center_new_state_separator;
            View personalCenterNewStateSeparator = ViewBindings.findChildViewById(rootView, id);
            if (personalCenterNewStateSeparator == null) {
                break missingId;
            }

            id = R.id.personal_center_nick;
            TextView personalCenterNick = ViewBindings.findChildViewById(rootView, id);
            if (personalCenterNick == null) {
                break missingId;
            }

            id = R.id.personal_center_sign_tv;
            TextView personalCenterSignTv = ViewBindings.findChildViewById(rootView, id);
            if (personalCenterSignTv == null) {
                break missingId;
            }

            id = R.id.personal_center_user_avatar;
            XImageView personalCenterUserAvatar = ViewBindings.findChildViewById(rootView, id);
            if (personalCenterUserAvatar == null) {
                break missingId;
            }

            // Reached only after all eleven lookups succeed, so a binding from bind never holds a
            // null view.
            return new PersonalCenterCarViewBinding(rootView, btnSet, personalCenterAttention,
                    personalCenterFans, personalCenterLevel, personalCenterLevelPro,
                    personalCenterLevelProContent, personalCenterNewState,
                    personalCenterNewStateSeparator, personalCenterNick, personalCenterSignTv,
                    personalCenterUserAvatar);
        }
        // getResourceName returns the full package:type/entry form, so the message identifies the
        // layout ID that was missing.
        String name = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }

    @NonNull
    public static PersonalCenterCarViewBinding inflate(@NonNull LayoutInflater inflater,
                                                       @NonNull ViewGroup parent) {

        // The @NonNull annotation is not checked at run time, so a null parent is rejected
        // explicitly before inflating.
        if (parent == null) {
            throw new NullPointerException("parent");
        }

        // The two-argument inflate attaches the inflated views to parent and returns parent, so
        // the lookups run over parent's children.
        inflater.inflate(R.layout.personal_center_car_view, parent);
        return PersonalCenterCarViewBinding.bind(parent);
    }

    @NonNull
    public View getRoot() {
        return rootView;
    }
}
