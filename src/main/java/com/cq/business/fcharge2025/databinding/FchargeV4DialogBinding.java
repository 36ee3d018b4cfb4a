/*
 * Binds an inflated dialog view with a ConstraintLayout root to three required image views, looked
 * up in the order mBgIv, mChargeIv, mCloseIv. The caller inflates the layout and passes its root.
 * bind either returns a binding with every field set or throws a NullPointerException naming the
 * first id it did not find.
 */
package com.cq.business.fcharge2025.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cq.business.fcharge2025.R;

public final class FchargeV4DialogBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ImageView mBgIv;

    @NonNull
    public final ImageView mChargeIv;

    @NonNull
    public final ImageView mCloseIv;

    public FchargeV4DialogBinding(@NonNull ConstraintLayout rootView,
                                  @NonNull ImageView mBgIv,
                                  @NonNull ImageView mChargeIv,
                                  @NonNull ImageView mCloseIv) {
        this.rootView = rootView;
        this.mBgIv = mBgIv;
        this.mChargeIv = mChargeIv;
        this.mCloseIv = mCloseIv;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FchargeV4DialogBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup breaks out of this block and leaves id at the view that was missing.
        missingId:
        {
            id = R.id.mBgIv;
            ImageView mBgIv = ViewBindings.findChildViewById(rootView, id);
            if (mBgIv == null) {
                break missingId;
            }

            id = R.id.mChargeIv;
            ImageView mChargeIv = ViewBindings.findChildViewById(rootView, id);
            if (mChargeIv == null) {
                break missingId;
            }

            id = R.id.mCloseIv;
            ImageView mCloseIv = ViewBindings.findChildViewById(rootView, id);
            if (mCloseIv == null) {
                break missingId;
            }

            // The root must itself be a ConstraintLayout; the lookups above do not check that.
            return new FchargeV4DialogBinding((ConstraintLayout) rootView, mBgIv, mChargeIv, mCloseIv);
        }
        // For example, if mCloseIv is absent, id holds R.id.mCloseIv and the message ends with its
        // full package:type/entry name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
