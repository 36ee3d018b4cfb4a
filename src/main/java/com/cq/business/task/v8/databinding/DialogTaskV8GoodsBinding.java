/*
 * Binds the views of the dialog_task_v8_goods layout to typed final fields. inflate builds the
 * layout and hands its root to bind. bind looks up each required child by ID in a fixed order and
 * either returns a binding holding all of them or throws, naming the first ID it did not find. The
 * root must be a ConstraintLayout, because bind casts it.
 */
package com.cq.business.task.v8.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cq.business.task.v8.R;

public final class DialogTaskV8GoodsBinding implements ViewBinding {
    /**
     * Root view of the layout, also returned by getRoot.
     */
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final Barrier bottomBarrier;

    @NonNull
    public final View bottomLine12;

    @NonNull
    public final View bottomLine24;

    @NonNull
    public final ImageView btnLeft;

    @NonNull
    public final ImageView btnRight;

    @NonNull
    public final ImageView ivBg;

    @NonNull
    public final ImageView ivTitle;

    @NonNull
    public final RecyclerView mRv;

    @NonNull
    public final View mRvBg;

    @NonNull
    public final Barrier mRvBottomMarginBarrier;

    @NonNull
    public final View rvBottomMargin12;

    @NonNull
    public final View rvBottomMargin22;

    /**
     * Stores the given views without checking them, so a caller other than bind must supply the
     * matching views itself.
     */
    public DialogTaskV8GoodsBinding(@NonNull ConstraintLayout root,
            @NonNull Barrier bottomBarrier, @NonNull View bottomLine12, @NonNull View bottomLine24,
            @NonNull ImageView btnLeft, @NonNull ImageView btnRight, @NonNull ImageView ivBg,
            @NonNull ImageView ivTitle, @NonNull RecyclerView mRv, @NonNull View mRvBg,
            @NonNull Barrier mRvBottomMarginBarrier, @NonNull View rvBottomMargin12,
            @NonNull View rvBottomMargin22) {
        this.root = root;
        this.bottomBarrier = bottomBarrier;
        this.bottomLine12 = bottomLine12;
        this.bottomLine24 = bottomLine24;
        this.btnLeft = btnLeft;
        this.btnRight = btnRight;
        this.ivBg = ivBg;
        this.ivTitle = ivTitle;
        this.mRv = mRv;
        this.mRvBg = mRvBg;
        this.mRvBottomMarginBarrier = mRvBottomMarginBarrier;
        this.rvBottomMargin12 = rvBottomMargin12;
        this.rvBottomMargin22 = rvBottomMargin22;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static DialogTaskV8GoodsBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent and without attaching, so no parent layout parameters are
        // applied to the root.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogTaskV8GoodsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates against the parent so its layout parameters are used, but never attaches here.
        // Attaching happens next only when requested, and then parent must not be null.
        View root = inflater.inflate(R.layout.dialog_task_v8_goods, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Throws NullPointerException if any of the twelve children is missing. The id variable tracks
     * which lookup is underway so the message can name it.
     */
    @NonNull
    public static DialogTaskV8GoodsBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        // A null lookup breaks out of this block with id still holding the missing ID, which skips
        // the return below.
        missingId: {
            id = R.id.bottom_barrier;
            // findChildViewById searches below rootView for the ID; a null result means the layout
            // lacks that view.
            Barrier bottomBarrier = ViewBindings.findChildViewById(rootView, id);
            if (bottomBarrier == null) {
                break missingId;
            }

            id = R.id.bottom_line_12;
            View bottomLine12 = ViewBindings.findChildViewById(rootView, id);
            if (bottomLine12 == null) {
                break missingId;
            }

            id = R.id.bottom_line_24;
            View bottomLine24 = ViewBindings.findChildViewById(rootView, id);
            if (bottomLine24 == null) {
                break missingId;
            }

            id = R.id.btn_left;
            ImageView btnLeft = ViewBindings.findChildViewById(rootView, id);
            if (btnLeft == null) {
                break missingId;
            }

            id = R.id.btn_right;
            ImageView btnRight = ViewBindings.findChildViewById(rootView, id);
            if (btnRight == null) {
                break missingId;
            }

            id = R.id.iv_bg;
            ImageView ivBg = ViewBindings.findChildViewById(rootView, id);
            if (ivBg == null) {
                break missingId;
            }

            id = R.id.iv_title;
            ImageView ivTitle = ViewBindings.findChildViewById(rootView, id);
            if (ivTitle == null) {
                break missingId;
            }

            id = R.id.mRv;
            RecyclerView mRv = ViewBindings.findChildViewById(rootView, id);
            if (mRv == null) {
                break missingId;
            }

            id = R.id.mRv_bg;
            View mRvBg = ViewBindings.findChildViewById(rootView, id);
            if (mRvBg == null) {
                break missingId;
            }

            id = R.id.mRv_bottom_margin_barrier;
            Barrier mRvBottomMarginBarrier = ViewBindings.findChildViewById(rootView, id);
            if (mRvBottomMarginBarrier == null) {
                break missingId;
            }

            id = R.id.rv_bottom_margin_12;
            View rvBottomMargin12 = ViewBindings.findChildViewById(rootView, id);
            if (rvBottomMargin12 == null) {
                break missingId;
            }

            id = R.id.rv_bottom_margin_22;
            View rvBottomMargin22 = ViewBindings.findChildViewById(rootView, id);
            if (rvBottomMargin22 == null) {
                break missingId;
            }

            // Reached only when every lookup succeeded. The cast throws ClassCastException if the
            // root is not a ConstraintLayout.
            return new DialogTaskV8GoodsBinding((ConstraintLayout) rootView, bottomBarrier,
                    bottomLine12, bottomLine24, btnLeft, btnRight, ivBg, ivTitle, mRv, mRvBg,
                    mRvBottomMarginBarrier, rvBottomMargin12, rvBottomMargin22);
        }
        // Turns the numeric ID into its resource name, in the form package:id/btn_left, for the
        // error message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
