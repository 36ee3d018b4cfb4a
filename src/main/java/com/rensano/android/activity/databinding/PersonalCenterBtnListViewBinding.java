/*
 * Binds eight required PersonalCenterItemV2 entries of a button list to a root view. bind resolves
 * them in a fixed order, from accountSwitching through tradeUnionCenter, and stops at the first
 * one it cannot find with a NullPointerException that names its resource. inflate places the
 * layout's views directly into a caller-given parent and binds that parent, so the binding's root
 * is the parent rather than a view taken from the layout.
 */
package com.rensano.android.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galnotec.live.user.center.v2.PersonalCenterItemV2;
import com.rensano.android.activity.R;

public final class PersonalCenterBtnListViewBinding implements ViewBinding {

    /**
     * The root view of this binding.
     */
    @NonNull
    public final View rootView;

    @NonNull
    public final PersonalCenterItemV2 accountSwitching;

    @NonNull
    public final PersonalCenterItemV2 broadCenter;

    @NonNull
    public final PersonalCenterItemV2 broadGuildSettled;

    @NonNull
    public final PersonalCenterItemV2 customerServiceCenter;

    @NonNull
    public final PersonalCenterItemV2 noblePrivilege;

    @NonNull
    public final PersonalCenterItemV2 personalCenterAbout;

    @NonNull
    public final PersonalCenterItemV2 startBroadcasting;

    @NonNull
    public final PersonalCenterItemV2 tradeUnionCenter;

    /**
     * Public and unchecked: callers who build a binding here instead of through bind must supply
     * all eight views themselves.
     */
    public PersonalCenterBtnListViewBinding(@NonNull View rootView,
                                            @NonNull PersonalCenterItemV2 accountSwitching,
                                            @NonNull PersonalCenterItemV2 broadCenter,
                                            @NonNull PersonalCenterItemV2 broadGuildSettled,
                                            @NonNull PersonalCenterItemV2 customerServiceCenter,
                                            @NonNull PersonalCenterItemV2 noblePrivilege,
                                            @NonNull PersonalCenterItemV2 personalCenterAbout,
                                            @NonNull PersonalCenterItemV2 startBroadcasting,
                                            @NonNull PersonalCenterItemV2 tradeUnionCenter) {

        this.rootView = rootView;

        this.accountSwitching = accountSwitching;
        this.broadCenter = broadCenter;
        this.broadGuildSettled = broadGuildSettled;
        this.customerServiceCenter = customerServiceCenter;
        this.noblePrivilege = noblePrivilege;
        this.personalCenterAbout = personalCenterAbout;
        this.startBroadcasting = startBroadcasting;
        this.tradeUnionCenter = tradeUnionCenter;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static PersonalCenterBtnListViewBinding bind(@NonNull View rootView) {

        // Holds the ID most recently looked up; only the error path after the labeled block reads
        // it, to name the view that was not found.
        int id;
        missingId:
        {
            id = R.id.accountSwitching;
            // findChildViewById returns a generic type, so if a view with this ID exists but is
            // not a PersonalCenterItemV2, the assignment throws ClassCastException instead of
            // taking the missing-view path.
            PersonalCenterItemV2 accountSwitching = ViewBindings.findChildViewById(rootView, id);
            if (accountSwitching == null) {
                break missingId;
            }

            id = R.id.broadCenter;
            PersonalCenterItemV2 broadCenter = ViewBindings.findChildViewById(rootView, id);
            if (broadCenter == null) {
                break missingId;
            }

            id = R.id.broadGuildSettled;
            PersonalCenterItemV2 broadGuildSettled = ViewBindings.findChildViewById(rootView, id);
            if (broadGuildSettled == null) {
                break missingId;
            }

            id = R.id.customerServiceCenter;
            PersonalCenterItemV2 customerServiceCenter = ViewBindings.findChildViewById(rootView, id);
            if (customerServiceCenter == null) {
                break missingId;
            }

            id = R.id.noblePrivilege;
            PersonalCenterItemV2 noblePrivilege = ViewBindings.findChildViewById(rootView, id);
            if (noblePrivilege == null) {
                break missingId;
            }

            id = R.id.personalCenterAbout;
            PersonalCenterItemV2 personalCenterAbout = ViewBindings.findChildViewById(rootView, id);
            if (personalCenterAbout == null) {
                break missingId;
            }

            id = R.id.startBroadcasting;
            PersonalCenterItemV2 startBroadcasting = ViewBindings.findChildViewById(rootView, id);
            if (startBroadcasting == null) {
                break missingId;
            }

            id = R.id.tradeUnionCenter;
            PersonalCenterItemV2 tradeUnionCenter = ViewBindings.findChildViewById(rootView, id);
            if (tradeUnionCenter == null) {
                break missingId;
            }

            // Reached only when every lookup has succeeded, so no field is null in a binding
            // produced by bind.
            return new PersonalCenterBtnListViewBinding(rootView, accountSwitching, broadCenter,
                    broadGuildSettled, customerServiceCenter, noblePrivilege, personalCenterAbout,
                    startBroadcasting, tradeUnionCenter);
        }
        // Turns the numeric ID into its package:type/entry resource name for the message, so a
        // missing tradeUnionCenter is reported by name rather than as an integer.
        String name = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }

    @NonNull
    public static PersonalCenterBtnListViewBinding inflate(@NonNull LayoutInflater inflater,
                                                           @NonNull ViewGroup root) {

        // Explicit check because the @NonNull annotation is not enforced at run time; a null
        // parent fails here before anything is inflated.
        if (root == null) {
            throw new NullPointerException("parent");
        }

        // With a non-null root and no attach flag, inflate attaches the new views to root, so bind
        // then searches root's children.
        inflater.inflate(R.layout.personal_center_btn_list_view, root);
        return bind(root);
    }
}
