/*
 * Holds the two SVGAImageView children, svga_boom and svga_inhalation, of the
 * blind_box_open_transition_v2 layout under a FrameLayout root. The only inflate method inflates
 * detached and calls bind, which checks both ids in order and throws naming the first missing one.
 */
package com.cq.game.room.blindbox.v2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cq.game.room.blindbox.v2.R;
import com.opensource.svgaplayer.SVGAImageView;

public final class BlindBoxOpenTransitionV2Binding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final SVGAImageView svgaBoom;

    @NonNull
    public final SVGAImageView svgaInhalation;

    /**
     * Public constructor that stores the views as given; bind is the route that checks them.
     */
    public BlindBoxOpenTransitionV2Binding(@NonNull FrameLayout rootView,
            @NonNull SVGAImageView svgaBoom, @NonNull SVGAImageView svgaInhalation) {
        this.rootView = rootView;
        this.svgaBoom = svgaBoom;
        this.svgaInhalation = svgaInhalation;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BlindBoxOpenTransitionV2Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching is left to addView below, which needs a non-null parent when attachToParent is
        // true.
        View root = inflater.inflate(R.layout.blind_box_open_transition_v2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BlindBoxOpenTransitionV2Binding bind(@NonNull View rootView) {
        int id;
        // Leaving this block early keeps the id of the first missing view.
        missingId: {
            id = R.id.svga_boom;
            SVGAImageView svgaBoom = ViewBindings.findChildViewById(rootView, id);
            if (svgaBoom == null) {
                break missingId;
            }

            // Reached only if svga_boom was found, so when both are missing the exception names
            // svga_boom.
            id = R.id.svga_inhalation;
            SVGAImageView svgaInhalation = ViewBindings.findChildViewById(rootView, id);
            if (svgaInhalation == null) {
                break missingId;
            }

            // A root other than a FrameLayout fails this cast after both lookups succeed.
            return new BlindBoxOpenTransitionV2Binding((FrameLayout) rootView, svgaBoom,
                    svgaInhalation);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
