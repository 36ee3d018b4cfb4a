/*
 * Binds the views of the view_guard_v8_avatar layout when that layout is inflated directly into a
 * parent, so the parent itself serves as the root and is stored as a plain View. inflate adds the
 * layout to the given parent and then binds the parent, and bind can also be called on an existing
 * view. bind looks up twenty-four required children in a fixed order and throws a
 * NullPointerException naming the first id it cannot find. An instance therefore exists only when
 * every one of them is present.
 */
package com.cq.business.guard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Placeholder;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cq.business.guard.R;

public final class ViewGuardV8AvatarBinding implements ViewBinding {

    /**
     * Holds whatever view was passed to bind; after inflate this is the parent, not a view from
     * the layout itself.
     */
    @NonNull
    public final View rootView;

    @NonNull
    public final FrameLayout fListAvatar1;

    @NonNull
    public final FrameLayout fListAvatar2;

    @NonNull
    public final FrameLayout fListAvatar3;

    @NonNull
    public final ImageView guardV8AvatarBg;

    /**
     * Placeholder is a ConstraintLayout helper that can display another view by id. The binding
     * only keeps the reference, as it does for topHolder.
     */
    @NonNull
    public final Placeholder guardV8AvatarBgHolder;

    /**
     * ImageFilterView extends ImageView, so ImageView methods also work on every avatar field
     * typed this way.
     */
    @NonNull
    public final ImageFilterView guardV8BroadAvatar;

    @NonNull
    public final ImageFilterView guardV8UserAvatar;

    /**
     * holder1 and holder2 are typed only as View.
     */
    @NonNull
    public final View holder1;

    @NonNull
    public final View holder2;

    /**
     * The field keeps the id's spelling, iv_guard_v8_arow.
     */
    @NonNull
    public final ImageView ivGuardV8Arow;

    @NonNull
    public final ImageFilterView ivListAvatar1;

    @NonNull
    public final ImageFilterView ivListAvatar2;

    @NonNull
    public final ImageFilterView ivListAvatar3;

    /**
     * Filled from the id mBarrier. A Barrier is a ConstraintLayout helper whose position follows
     * the views it references.
     */
    @NonNull
    public final Barrier barrier;

    @NonNull
    public final ImageFilterView top3Avatar1;

    @NonNull
    public final ImageFilterView top3Avatar2;

    @NonNull
    public final ImageFilterView top3Avatar3;

    @NonNull
    public final LinearLayout top3AvatarList;

    @NonNull
    public final Placeholder topHolder;

    /**
     * Typed as ImageView despite its tv prefix.
     */
    @NonNull
    public final ImageView tvGuardV8ContentBg;

    /**
     * tvGuardV8Num, tvGuardV8Size and tvGuardV8Text are the only TextViews in this binding.
     */
    @NonNull
    public final TextView tvGuardV8Num;

    @NonNull
    public final TextView tvGuardV8Size;

    @NonNull
    public final TextView tvGuardV8Text;

    /**
     * Group is a ConstraintLayout helper that applies its visibility and elevation to the views it
     * references, so changing it affects several views at once.
     */
    @NonNull
    public final Group userGroup;

    /**
     * The constructor is public and stores its arguments unchecked; bind is the path that ensures
     * every field is non-null.
     */
    public ViewGuardV8AvatarBinding(@NonNull View rootView,
                                    @NonNull FrameLayout fListAvatar1,
                                    @NonNull FrameLayout fListAvatar2,
                                    @NonNull FrameLayout fListAvatar3,
                                    @NonNull ImageView guardV8AvatarBg,
                                    @NonNull Placeholder guardV8AvatarBgHolder,
                                    @NonNull ImageFilterView guardV8BroadAvatar,
                                    @NonNull ImageFilterView guardV8UserAvatar,
                                    @NonNull View holder1,
                                    @NonNull View holder2,
                                    @NonNull ImageView ivGuardV8Arow,
                                    @NonNull ImageFilterView ivListAvatar1,
                                    @NonNull ImageFilterView ivListAvatar2,
                                    @NonNull ImageFilterView ivListAvatar3,
                                    @NonNull Barrier barrier,
                                    @NonNull ImageFilterView top3Avatar1,
                                    @NonNull ImageFilterView top3Avatar2,
                                    @NonNull ImageFilterView top3Avatar3,
                                    @NonNull LinearLayout top3AvatarList,
                                    @NonNull Placeholder topHolder,
                                    @NonNull ImageView tvGuardV8ContentBg,
                                    @NonNull TextView tvGuardV8Num,
                                    @NonNull TextView tvGuardV8Size,
                                    @NonNull TextView tvGuardV8Text,
                                    @NonNull Group userGroup) {
        this.rootView = rootView;
        this.fListAvatar1 = fListAvatar1;
        this.fListAvatar2 = fListAvatar2;
        this.fListAvatar3 = fListAvatar3;
        this.guardV8AvatarBg = guardV8AvatarBg;
        this.guardV8AvatarBgHolder = guardV8AvatarBgHolder;
        this.guardV8BroadAvatar = guardV8BroadAvatar;
        this.guardV8UserAvatar = guardV8UserAvatar;
        this.holder1 = holder1;
        this.holder2 = holder2;
        this.ivGuardV8Arow = ivGuardV8Arow;
        this.ivListAvatar1 = ivListAvatar1;
        this.ivListAvatar2 = ivListAvatar2;
        this.ivListAvatar3 = ivListAvatar3;
        this.barrier = barrier;
        this.top3Avatar1 = top3Avatar1;
        this.top3Avatar2 = top3Avatar2;
        this.top3Avatar3 = top3Avatar3;
        this.top3AvatarList = top3AvatarList;
        this.topHolder = topHolder;
        this.tvGuardV8ContentBg = tvGuardV8ContentBg;
        this.tvGuardV8Num = tvGuardV8Num;
        this.tvGuardV8Size = tvGuardV8Size;
        this.tvGuardV8Text = tvGuardV8Text;
        this.userGroup = userGroup;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    /**
     * parent is required, not optional, because the layout is added straight into it and the
     * parent is then used as the root.
     */
    @NonNull
    public static ViewGuardV8AvatarBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // A null parent fails here with the message parent, before any inflation.
        if (parent == null) {
            throw new NullPointerException("parent");
        }

        // The two-argument inflate attaches to a non-null root, so the layout's views end up
        // inside parent and the returned view is not needed.
        inflater.inflate(R.layout.view_guard_v8_avatar, parent);
        // Binding the parent means the lookups cover all of its children, including any that were
        // there before this inflate.
        return ViewGuardV8AvatarBinding.bind(parent);
    }

    /**
     * Works on any view, including a ViewGroup that received this layout by other means; the root
     * is stored without a cast.
     */
    @NonNull
    public static ViewGuardV8AvatarBinding bind(@NonNull View rootView) {
        int id;
        // A break from any check below jumps past the return to the exception, with id holding the
        // view just tried.
        missingId:
        {
            // Lookups follow the field order, from f_list_avatar_1 through user_group, so the
            // reported id is the first missing one in that order.
            id = R.id.f_list_avatar_1;
            FrameLayout fListAvatar1 = ViewBindings.findChildViewById(rootView, id);
            if (fListAvatar1 == null) {
                break missingId;
            }

            id = R.id.f_list_avatar_2;
            FrameLayout fListAvatar2 = ViewBindings.findChildViewById(rootView, id);
            if (fListAvatar2 == null) {
                break missingId;
            }

            id = R.id.f_list_avatar_3;
            FrameLayout fListAvatar3 = ViewBindings.findChildViewById(rootView, id);
            if (fListAvatar3 == null) {
                break missingId;
            }

            id = R.id.guard_v8_avatar_bg;
            ImageView guardV8AvatarBg = ViewBindings.findChildViewById(rootView, id);
            if (guardV8AvatarBg == null) {
                break missingId;
            }

            // The expected type comes from the variable. A view with this id that is not a
            // Placeholder causes ClassCastException instead of the missing-id message.
            id = R.id.guard_v8_avatar_bg_holder;
            Placeholder guardV8AvatarBgHolder = ViewBindings.findChildViewById(rootView, id);
            if (guardV8AvatarBgHolder == null) {
                break missingId;
            }

            id = R.id.guard_v8_broad_avatar;
            ImageFilterView guardV8BroadAvatar = ViewBindings.findChildViewById(rootView, id);
            if (guardV8BroadAvatar == null) {
                break missingId;
            }

            id = R.id.guard_v8_user_avatar;
            ImageFilterView guardV8UserAvatar = ViewBindings.findChildViewById(rootView, id);
            if (guardV8UserAvatar == null) {
                break missingId;
            }

            id = R.id.holder1;
            View holder1 = ViewBindings.findChildViewById(rootView, id);
            if (holder1 == null) {
                break missingId;
            }

            id = R.id.holder2;
            View holder2 = ViewBindings.findChildViewById(rootView, id);
            if (holder2 == null) {
                break missingId;
            }

            id = R.id.iv_guard_v8_arow;
            ImageView ivGuardV8Arow = ViewBindings.findChildViewById(rootView, id);
            if (ivGuardV8Arow == null) {
                break missingId;
            }

            // The three ivListAvatar lookups come after the arrow view and before the barrier; if
            // ivListAvatar2 is missing, ivListAvatar3 is never checked.
            id = R.id.iv_list_avatar_1;
            ImageFilterView ivListAvatar1 = ViewBindings.findChildViewById(rootView, id);
            if (ivListAvatar1 == null) {
                break missingId;
            }

            id = R.id.iv_list_avatar_2;
            ImageFilterView ivListAvatar2 = ViewBindings.findChildViewById(rootView, id);
            if (ivListAvatar2 == null) {
                break missingId;
            }

            id = R.id.iv_list_avatar_3;
            ImageFilterView ivListAvatar3 = ViewBindings.findChildViewById(rootView, id);
            if (ivListAvatar3 == null) {
                break missingId;
            }

            // The id mBarrier is matched only among views below this root.
            id = R.id.mBarrier;
            Barrier barrier = ViewBindings.findChildViewById(rootView, id);
            if (barrier == null) {
                break missingId;
            }

            // top3_avatar_1 to top3_avatar_3 are checked in numeric order, before
            // top3_avatar_list.
            id = R.id.top3_avatar_1;
            ImageFilterView top3Avatar1 = ViewBindings.findChildViewById(rootView, id);
            if (top3Avatar1 == null) {
                break missingId;
            }

            id = R.id.top3_avatar_2;
            ImageFilterView top3Avatar2 = ViewBindings.findChildViewById(rootView, id);
            if (top3Avatar2 == null) {
                break missingId;
            }

            id = R.id.top3_avatar_3;
            ImageFilterView top3Avatar3 = ViewBindings.findChildViewById(rootView, id);
            if (top3Avatar3 == null) {
                break missingId;
            }

            id = R.id.top3_avatar_list;
            LinearLayout top3AvatarList = ViewBindings.findChildViewById(rootView, id);
            if (top3AvatarList == null) {
                break missingId;
            }

            id = R.id.top_holder;
            Placeholder topHolder = ViewBindings.findChildViewById(rootView, id);
            if (topHolder == null) {
                break missingId;
            }

            id = R.id.tv_guard_v8_content_bg;
            ImageView tvGuardV8ContentBg = ViewBindings.findChildViewById(rootView, id);
            if (tvGuardV8ContentBg == null) {
                break missingId;
            }

            id = R.id.tv_guard_v8_num;
            TextView tvGuardV8Num = ViewBindings.findChildViewById(rootView, id);
            if (tvGuardV8Num == null) {
                break missingId;
            }

            id = R.id.tv_guard_v8_size;
            TextView tvGuardV8Size = ViewBindings.findChildViewById(rootView, id);
            if (tvGuardV8Size == null) {
                break missingId;
            }

            id = R.id.tv_guard_v8_text;
            TextView tvGuardV8Text = ViewBindings.findChildViewById(rootView, id);
            if (tvGuardV8Text == null) {
                break missingId;
            }

            // This is the last lookup, so a layout missing only user_group still fails after all
            // twenty-three earlier views were found.
            id = R.id.user_group;
            Group userGroup = ViewBindings.findChildViewById(rootView, id);
            if (userGroup == null) {
                break missingId;
            }

            // No cast is applied to the root; it is stored as the View that was passed in.
            return new ViewGuardV8AvatarBinding(rootView, fListAvatar1, fListAvatar2, fListAvatar3, guardV8AvatarBg,
                    guardV8AvatarBgHolder, guardV8BroadAvatar, guardV8UserAvatar, holder1, holder2, ivGuardV8Arow,
                    ivListAvatar1, ivListAvatar2, ivListAvatar3, barrier, top3Avatar1, top3Avatar2, top3Avatar3,
                    top3AvatarList, topHolder, tvGuardV8ContentBg, tvGuardV8Num, tvGuardV8Size, tvGuardV8Text,
                    userGroup);
        }
        // For example, if only tv_guard_v8_size is missing, id is R.id.tv_guard_v8_size here and
        // the message ends with its package:type/entry name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
