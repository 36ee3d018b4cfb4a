/*
 * Gives typed access to the views of the car2_buy_dialog layout. bind finds all eleven child views
 * by id, stopping at the first that is absent and throwing a NullPointerException that names its
 * resource; otherwise it wraps them together with the root. inflate creates the layout, optionally
 * adds it to a parent, and always hands the view to bind.
 */
package com.cq.business.car2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cq.business.car2.R;

public final class Car2BuyDialogBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final TextView btnBuy;
    public final ImageView btnClose;
    public final ImageView ivBg;
    public final ImageView ivLevel;
    public final ImageView ivPriceUnit;
    public final ImageView ivSaleUnit;
    public final RecyclerView mRv;
    public final TextView tvBottomTip;
    public final TextView tvCarName;
    public final TextView tvPrice;
    public final TextView tvSalePrice;

    /**
     * Assigns the views as passed; only bind guarantees they are non-null.
     */
    public Car2BuyDialogBinding(ConstraintLayout root, TextView btnBuy, ImageView btnClose, ImageView ivBg,
            ImageView ivLevel, ImageView ivPriceUnit, ImageView ivSaleUnit, RecyclerView mRv, TextView tvBottomTip,
            TextView tvCarName, TextView tvPrice, TextView tvSalePrice) {
        this.root = root;
        this.btnBuy = btnBuy;
        this.btnClose = btnClose;
        this.ivBg = ivBg;
        this.ivLevel = ivLevel;
        this.ivPriceUnit = ivPriceUnit;
        this.ivSaleUnit = ivSaleUnit;
        this.mRv = mRv;
        this.tvBottomTip = tvBottomTip;
        this.tvCarName = tvCarName;
        this.tvPrice = tvPrice;
        this.tvSalePrice = tvSalePrice;
    }

    /**
     * Lookups are nested so each runs only when all earlier ones succeeded; the order decides
     * which missing id gets reported when several are absent. A view of the wrong class under an
     * id throws ClassCastException at its cast.
     */
    public static Car2BuyDialogBinding bind(View view) {
        // id holds the last looked-up view id, reported when a view is missing
        int id = R.id.btnBuy;
        TextView btnBuy = (TextView) ViewBindings.findChildViewById(view, id);
        if (btnBuy != null) {
            id = R.id.btn_close;
            ImageView btnClose = (ImageView) ViewBindings.findChildViewById(view, id);
            if (btnClose != null) {
                id = R.id.iv_bg;
                ImageView ivBg = (ImageView) ViewBindings.findChildViewById(view, id);
                if (ivBg != null) {
                    id = R.id.iv_level;
                    ImageView ivLevel = (ImageView) ViewBindings.findChildViewById(view, id);
                    if (ivLevel != null) {
                        id = R.id.iv_price_unit;
                        ImageView ivPriceUnit = (ImageView) ViewBindings.findChildViewById(view, id);
                        if (ivPriceUnit != null) {
                            id = R.id.iv_sale_unit;
                            ImageView ivSaleUnit = (ImageView) ViewBindings.findChildViewById(view, id);
                            if (ivSaleUnit != null) {
                                id = R.id.mRv;
                                // The RecyclerView is only found here; this binding sets no
                                // adapter or layout manager on it.
                                RecyclerView mRv = (RecyclerView) ViewBindings.findChildViewById(view, id);
                                if (mRv != null) {
                                    id = R.id.tv_bottom_tip;
                                    TextView tvBottomTip = (TextView) ViewBindings.findChildViewById(view, id);
                                    if (tvBottomTip != null) {
                                        id = R.id.tv_car_name;
                                        TextView tvCarName = (TextView) ViewBindings.findChildViewById(view, id);
                                        if (tvCarName != null) {
                                            id = R.id.tv_price;
                                            TextView tvPrice = (TextView) ViewBindings.findChildViewById(view, id);
                                            if (tvPrice != null) {
                                                id = R.id.tv_sale_price;
                                                TextView tvSalePrice =
                                                        (TextView) ViewBindings.findChildViewById(view, id);
                                                if (tvSalePrice != null) {
                                                    // The view passed to bind must itself be a
                                                    // ConstraintLayout, or this cast throws
                                                    // ClassCastException.
                                                    return new Car2BuyDialogBinding((ConstraintLayout) view, btnBuy,
                                                            btnClose, ivBg, ivLevel, ivPriceUnit, ivSaleUnit, mRv,
                                                            tvBottomTip, tvCarName, tvPrice, tvSalePrice);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // id names the first failed lookup; for instance, if only tv_price is absent, the message
        // ends with that id's full resource name of the form package:id/tv_price.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public static Car2BuyDialogBinding inflate(LayoutInflater inflater) {
        // Inflates without a parent, so the root gets no layout params from one.
        return inflate(inflater, null, false);
    }

    public static Car2BuyDialogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent, if given, only supplies layout params; the view is added separately below so
        // the inflated root, not the parent, goes to bind.
        View view = inflater.inflate(R.layout.car2_buy_dialog, parent, false);
        // A true attachToParent with a null parent throws NullPointerException here.
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * Returns the root stored by the constructor.
     */
    public ConstraintLayout getRoot() {
        return root;
    }
}
