/*
 * Holds typed references to the views of the blind_box_more_service_v2 layout under a
 * ConstraintLayout root. These are two Placeholders, three ImageView buttons, an ExplainViewV2, a
 * RecordViewV2 and a TextView. bind looks up eight ids in order and takes contentLayout from the
 * root itself. It builds the holder through the public constructor only when every lookup
 * succeeds; otherwise the first missing id is named in a thrown NullPointerException. The inflate
 * methods create the layout detached before binding.
 */
package com.cq.game.room.blindbox.v2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Placeholder;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cq.game.room.blindbox.v2.R;
import com.cq.game.room.blindbox.v2.mroe.ExplainViewV2;
import com.cq.game.room.blindbox.v2.mroe.RecordViewV2;

public final class BlindBoxMoreServiceV2Binding implements ViewBinding {
    /**
     * Public root field; the same object is returned by getRoot and stored as contentLayout.
     */
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * ConstraintLayout Placeholder views, which display whatever view is set as their content,
     * found by the bottom_space and top_space ids.
     */
    @NonNull
    public final Placeholder bottomSpace;

    @NonNull
    public final ImageView closeButton;

    @NonNull
    public final ExplainViewV2 explainView;

    @NonNull
    public final ImageView recordButton;

    @NonNull
    public final RecordViewV2 recordView;

    @NonNull
    public final ImageView explainButton;

    @NonNull
    public final TextView tipsText;

    /**
     * Not looked up by id: bind assigns the root itself, so this field equals rootView.
     */
    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final Placeholder topSpace;

    /**
     * Public constructor. Its parameter order follows the id order used in bind, not the field
     * order; for example, explainButton comes before recordButton and contentLayout before
     * explainView.
     */
    public BlindBoxMoreServiceV2Binding(@NonNull ConstraintLayout rootView,
            @NonNull Placeholder bottomSpace, @NonNull ImageView closeButton,
            @NonNull ImageView explainButton, @NonNull ImageView recordButton,
            @NonNull ConstraintLayout contentLayout, @NonNull ExplainViewV2 explainView,
            @NonNull RecordViewV2 recordView, @NonNull Placeholder topSpace,
            @NonNull TextView tipsText) {
        this.rootView = rootView;
        this.bottomSpace = bottomSpace;
        this.closeButton = closeButton;
        this.explainButton = explainButton;
        this.recordButton = recordButton;
        this.contentLayout = contentLayout;
        this.explainView = explainView;
        this.recordView = recordView;
        this.topSpace = topSpace;
        this.tipsText = tipsText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BlindBoxMoreServiceV2Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BlindBoxMoreServiceV2Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached, with parent used only for layout params. attachToParent true needs a
        // non-null parent for addView.
        View root = inflater.inflate(R.layout.blind_box_more_service_v2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BlindBoxMoreServiceV2Binding bind(@NonNull View rootView) {
        int id;
        // Leaving this block early keeps the id of the first missing view.
        missingId: {
            // Lookups run in id order, starting with bottom_space. If btn_explain is missing, the
            // message names it even when later ids are missing too.
            id = R.id.bottom_space;
            Placeholder bottomSpace = ViewBindings.findChildViewById(rootView, id);
            if (bottomSpace == null) {
                break missingId;
            }

            id = R.id.btn_close;
            ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }

            id = R.id.btn_explain;
            ImageView explainButton = ViewBindings.findChildViewById(rootView, id);
            if (explainButton == null) {
                break missingId;
            }

            id = R.id.btn_record;
            ImageView recordButton = ViewBindings.findChildViewById(rootView, id);
            if (recordButton == null) {
                break missingId;
            }

            // Taken from the root without a lookup, so it cannot trigger the break and leaves id
            // at btn_record. A root that is not a ConstraintLayout throws ClassCastException here.
            ConstraintLayout contentLayout = (ConstraintLayout) rootView;

            id = R.id.explainView;
            ExplainViewV2 explainView = ViewBindings.findChildViewById(rootView, id);
            if (explainView == null) {
                break missingId;
            }

            id = R.id.recordView;
            RecordViewV2 recordView = ViewBindings.findChildViewById(rootView, id);
            if (recordView == null) {
                break missingId;
            }

            id = R.id.top_space;
            Placeholder topSpace = ViewBindings.findChildViewById(rootView, id);
            if (topSpace == null) {
                break missingId;
            }

            // The same tv_tips id is bound as a BlindBoxTipsViewV2 in BlindBoxDialogOpenV2Binding.
            // Here it must be a TextView, and each bind searches only under its own root.
            id = R.id.tv_tips;
            TextView tipsText = ViewBindings.findChildViewById(rootView, id);
            if (tipsText == null) {
                break missingId;
            }

            return new BlindBoxMoreServiceV2Binding((ConstraintLayout) rootView, bottomSpace,
                    closeButton, explainButton, recordButton, contentLayout, explainView, recordView,
                    topSpace, tipsText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
