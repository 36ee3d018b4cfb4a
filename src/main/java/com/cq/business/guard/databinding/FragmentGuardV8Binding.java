/*
 * Binds an inflated view whose root is a ConstraintLayout to twelve required children. These are
 * three views typed only as View, a FrameLayout, an ImageView, a ScrollView, a Barrier and five
 * custom views from the guard view package. The caller inflates the layout, and bind looks up
 * every id in a fixed order. bind either returns an instance with all fields set or throws a
 * NullPointerException naming the first id that was not found. The binding only holds references
 * and adds no behaviour to the views.
 */
package com.cq.business.guard.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cq.business.guard.R;
import com.cq.business.guard.view.GuardV8AvatarView;
import com.cq.business.guard.view.GuardV8CarView;
import com.cq.business.guard.view.GuardV8ListView;
import com.cq.business.guard.view.GuardV8PayView;
import com.cq.business.guard.view.GuardV8PopupView;

public final class FragmentGuardV8Binding implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootView;

    /**
     * Typed only as View, so only base View methods are available without a cast; the same holds
     * for bottomHolder2 and guardV8Bg.
     */
    @NonNull
    public final View bottomHolder1;

    @NonNull
    public final View bottomHolder2;

    @NonNull
    public final FrameLayout fragmentContainer;

    @NonNull
    public final ImageView guardBtnHelp;

    @NonNull
    public final GuardV8AvatarView guardV8Avatar;

    @NonNull
    public final View guardV8Bg;

    @NonNull
    public final GuardV8CarView guardV8Car;

    @NonNull
    public final ScrollView guardV8Content;

    @NonNull
    public final GuardV8ListView guardV8ListView;

    @NonNull
    public final GuardV8PayView guardV8Pay;

    /**
     * Filled from the view with id mBarrier, so the field name differs from the id.
     */
    @NonNull
    public final Barrier barrier;

    @NonNull
    public final GuardV8PopupView popup;

    /**
     * The constructor is public and stores its arguments as given, so an instance built directly
     * skips the checks that bind performs.
     */
    public FragmentGuardV8Binding(@NonNull ConstraintLayout rootView,
                                  @NonNull View bottomHolder1,
                                  @NonNull View bottomHolder2,
                                  @NonNull FrameLayout fragmentContainer,
                                  @NonNull ImageView guardBtnHelp,
                                  @NonNull GuardV8AvatarView guardV8Avatar,
                                  @NonNull View guardV8Bg,
                                  @NonNull GuardV8CarView guardV8Car,
                                  @NonNull ScrollView guardV8Content,
                                  @NonNull GuardV8ListView guardV8ListView,
                                  @NonNull GuardV8PayView guardV8Pay,
                                  @NonNull Barrier barrier,
                                  @NonNull GuardV8PopupView popup) {
        this.rootView = rootView;
        this.bottomHolder1 = bottomHolder1;
        this.bottomHolder2 = bottomHolder2;
        this.fragmentContainer = fragmentContainer;
        this.guardBtnHelp = guardBtnHelp;
        this.guardV8Avatar = guardV8Avatar;
        this.guardV8Bg = guardV8Bg;
        this.guardV8Car = guardV8Car;
        this.guardV8Content = guardV8Content;
        this.guardV8ListView = guardV8ListView;
        this.guardV8Pay = guardV8Pay;
        this.barrier = barrier;
        this.popup = popup;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * The lookups run in field order, from bottom_holder_1 to popup, and stop at the first missing
     * id.
     */
    @NonNull
    public static FragmentGuardV8Binding bind(@NonNull View rootView) {
        int id;
        // A break from any check below skips the return and lands on the exception after the
        // block, with id still holding the id just tried.
        missingId:
        {
            id = R.id.bottom_holder_1;
            View bottomHolder1 = ViewBindings.findChildViewById(rootView, id);
            if (bottomHolder1 == null) {
                break missingId;
            }

            id = R.id.bottom_holder_2;
            View bottomHolder2 = ViewBindings.findChildViewById(rootView, id);
            if (bottomHolder2 == null) {
                break missingId;
            }

            id = R.id.fragment_container;
            // The generic lookup returns whatever type the variable asks for. A view with this id
            // that is not a FrameLayout fails with ClassCastException rather than taking the
            // missing-id path.
            FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
            if (fragmentContainer == null) {
                break missingId;
            }

            id = R.id.guard_btn_help;
            ImageView guardBtnHelp = ViewBindings.findChildViewById(rootView, id);
            if (guardBtnHelp == null) {
                break missingId;
            }

            id = R.id.guard_v8_avatar;
            GuardV8AvatarView guardV8Avatar = ViewBindings.findChildViewById(rootView, id);
            if (guardV8Avatar == null) {
                break missingId;
            }

            id = R.id.guard_v8_bg;
            View guardV8Bg = ViewBindings.findChildViewById(rootView, id);
            if (guardV8Bg == null) {
                break missingId;
            }

            id = R.id.guard_v8_car;
            GuardV8CarView guardV8Car = ViewBindings.findChildViewById(rootView, id);
            if (guardV8Car == null) {
                break missingId;
            }

            id = R.id.guard_v8_content;
            ScrollView guardV8Content = ViewBindings.findChildViewById(rootView, id);
            if (guardV8Content == null) {
                break missingId;
            }

            id = R.id.guard_v8_list_view;
            GuardV8ListView guardV8ListView = ViewBindings.findChildViewById(rootView, id);
            if (guardV8ListView == null) {
                break missingId;
            }

            id = R.id.guard_v8_pay;
            GuardV8PayView guardV8Pay = ViewBindings.findChildViewById(rootView, id);
            if (guardV8Pay == null) {
                break missingId;
            }

            // Looked up by R.id.mBarrier, the same id name that ViewGuardV8AvatarBinding uses for
            // its barrier.
            id = R.id.mBarrier;
            Barrier barrier = ViewBindings.findChildViewById(rootView, id);
            if (barrier == null) {
                break missingId;
            }

            id = R.id.popup;
            GuardV8PopupView popup = ViewBindings.findChildViewById(rootView, id);
            if (popup == null) {
                break missingId;
            }

            // The root cast runs only after all twelve lookups succeed, so a wrong root type shows
            // up as ClassCastException, not as a missing id.
            return new FragmentGuardV8Binding((ConstraintLayout) rootView, bottomHolder1, bottomHolder2, fragmentContainer,
                    guardBtnHelp, guardV8Avatar, guardV8Bg, guardV8Car, guardV8Content, guardV8ListView, guardV8Pay,
                    barrier, popup);
        }
        // For example, with every view present except popup, id is R.id.popup and getResourceName
        // gives its package:type/entry form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
