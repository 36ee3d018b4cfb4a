/*
 * Finds the two required children of the gift tip layout, an ImageView and a TextView, by ID under
 * a root view and keeps them with that root. bind resolves them in a fixed order and throws on the
 * first one it cannot find. inflate adds the layout's views into a given parent and then binds
 * that parent, so the parent becomes the root.
 */
package com.rensano.android.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rensano.android.activity.R;

public final class LiveGiftTipLayoutBinding implements ViewBinding {

    /**
     * The root view of this binding.
     */
    @NonNull
    public final View rootView;

    @NonNull
    public final ImageView btnTip;

    @NonNull
    public final TextView tvTips;

    public LiveGiftTipLayoutBinding(@NonNull View rootView, @NonNull ImageView btnTip,
                                    @NonNull TextView tvTips) {

        this.rootView = rootView;

        this.btnTip = btnTip;
        this.tvTips = tvTips;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static LiveGiftTipLayoutBinding bind(@NonNull View rootView) {

        // Records the ID being resolved so that, after a break, it names the first missing view:
        // with btn_tip found and tv_tips absent, the message names tv_tips.
        int id;
        missingId:
        {
            id = R.id.btn_tip;
            ImageView btnTip = ViewBindings.findChildViewById(rootView, id);
            if (btnTip == null) {
                break missingId;
            }

            id = R.id.tv_tips;
            TextView tvTips = ViewBindings.findChildViewById(rootView, id);
            if (tvTips == null) {
                break missingId;
            }

            return new LiveGiftTipLayoutBinding(rootView, btnTip, tvTips);
        }
        String name = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }

    @NonNull
    public static LiveGiftTipLayoutBinding inflate(@NonNull LayoutInflater inflater,
                                                  @NonNull ViewGroup root) {

        // The @NonNull annotation is not enforced at run time, so a null parent is rejected here
        // before inflating.
        if (root == null) {
            throw new NullPointerException("parent");
        }

        inflater.inflate(R.layout.live_gift_tip_layout, root);
        return bind(root);
    }
}
