/*
 * Holds typed references to the eight BlindBoxGiftViewV2 children, ids item_1 to item_8, of the
 * blind_box_gift_container_v2 layout under a ConstraintLayout root. Only the three-argument
 * inflate exists, so callers always give a parent or null and choose whether to attach. It
 * inflates detached and calls bind, which looks the items up in ascending order and throws naming
 * the first absent one.
 */
package com.cq.game.room.blindbox.v2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cq.game.room.blindbox.v2.R;
import com.cq.game.room.blindbox.v2.open.view.BlindBoxGiftViewV2;

public final class BlindBoxGiftContainerV2Binding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * giftItem1 to giftItem8 map one to one to item_1 to item_8, in the same order as the
     * constructor arguments.
     */
    @NonNull
    public final BlindBoxGiftViewV2 giftItem1;

    @NonNull
    public final BlindBoxGiftViewV2 giftItem2;

    @NonNull
    public final BlindBoxGiftViewV2 giftItem3;

    @NonNull
    public final BlindBoxGiftViewV2 giftItem4;

    @NonNull
    public final BlindBoxGiftViewV2 giftItem5;

    @NonNull
    public final BlindBoxGiftViewV2 giftItem6;

    @NonNull
    public final BlindBoxGiftViewV2 giftItem7;

    @NonNull
    public final BlindBoxGiftViewV2 giftItem8;

    /**
     * Public constructor that stores the views as given; bind is the path that guarantees none of
     * them is null.
     */
    public BlindBoxGiftContainerV2Binding(@NonNull ConstraintLayout rootView,
            @NonNull BlindBoxGiftViewV2 giftItem1, @NonNull BlindBoxGiftViewV2 giftItem2,
            @NonNull BlindBoxGiftViewV2 giftItem3, @NonNull BlindBoxGiftViewV2 giftItem4,
            @NonNull BlindBoxGiftViewV2 giftItem5, @NonNull BlindBoxGiftViewV2 giftItem6,
            @NonNull BlindBoxGiftViewV2 giftItem7, @NonNull BlindBoxGiftViewV2 giftItem8) {
        this.rootView = rootView;
        this.giftItem1 = giftItem1;
        this.giftItem2 = giftItem2;
        this.giftItem3 = giftItem3;
        this.giftItem4 = giftItem4;
        this.giftItem5 = giftItem5;
        this.giftItem6 = giftItem6;
        this.giftItem7 = giftItem7;
        this.giftItem8 = giftItem8;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BlindBoxGiftContainerV2Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater builds layout params from parent but does not attach. Passing
        // attachToParent true with a null parent fails at addView.
        View root = inflater.inflate(R.layout.blind_box_gift_container_v2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BlindBoxGiftContainerV2Binding bind(@NonNull View rootView) {
        int id;
        // Leaving this block early keeps the id of the first missing view.
        missingId: {
            // Lookups stop at the first gap. If item_5 is absent, items 1 to 4 were found, the
            // exception names item_5, and items 6 to 8 are never checked.
            id = R.id.item_1;
            // A view with this id that is not a BlindBoxGiftViewV2 fails the cast on assignment
            // with a ClassCastException instead of reaching the null check.
            BlindBoxGiftViewV2 giftItem1 = ViewBindings.findChildViewById(rootView, id);
            if (giftItem1 == null) {
                break missingId;
            }

            id = R.id.item_2;
            BlindBoxGiftViewV2 giftItem2 = ViewBindings.findChildViewById(rootView, id);
            if (giftItem2 == null) {
                break missingId;
            }

            id = R.id.item_3;
            BlindBoxGiftViewV2 giftItem3 = ViewBindings.findChildViewById(rootView, id);
            if (giftItem3 == null) {
                break missingId;
            }

            id = R.id.item_4;
            BlindBoxGiftViewV2 giftItem4 = ViewBindings.findChildViewById(rootView, id);
            if (giftItem4 == null) {
                break missingId;
            }

            id = R.id.item_5;
            BlindBoxGiftViewV2 giftItem5 = ViewBindings.findChildViewById(rootView, id);
            if (giftItem5 == null) {
                break missingId;
            }

            id = R.id.item_6;
            BlindBoxGiftViewV2 giftItem6 = ViewBindings.findChildViewById(rootView, id);
            if (giftItem6 == null) {
                break missingId;
            }

            id = R.id.item_7;
            BlindBoxGiftViewV2 giftItem7 = ViewBindings.findChildViewById(rootView, id);
            if (giftItem7 == null) {
                break missingId;
            }

            id = R.id.item_8;
            BlindBoxGiftViewV2 giftItem8 = ViewBindings.findChildViewById(rootView, id);
            if (giftItem8 == null) {
                break missingId;
            }

            // The root is cast to ConstraintLayout only here, after all eight items are found.
            return new BlindBoxGiftContainerV2Binding((ConstraintLayout) rootView, giftItem1,
                    giftItem2, giftItem3, giftItem4, giftItem5, giftItem6, giftItem7, giftItem8);
        }
        // Reached only by a break; getResourceName turns the saved int id into its
        // package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
