/*
 * Gives typed access to sixteen views under a ConstraintLayout root, built only from an existing
 * view: the class has bind but no inflate method. bind looks up fifteen child ids in a fixed order
 * and either returns a binding holding all of them or throws a NullPointerException naming the
 * first id it could not find.
 */
package com.cq.business.car2.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.cq.business.car2.R;
import com.cq.libs.view.dialog.ViewDialogContainer;

public final class Car2FragmentBinding implements ViewBinding {
    /**
     * The view passed to bind, cast to ConstraintLayout.
     */
    public final ConstraintLayout root;
    public final View amountBg;
    public final ImageView btnHelp;
    public final RadioButton btnKX;
    public final RadioButton btnQY;
    public final ViewDialogContainer dialogContainer;
    public final FrameLayout fragmentContainer;
    public final ImageView ivIcon;
    /**
     * A ConstraintLayout Group helper, cast from whatever view holds the kxBg id.
     */
    public final Group kxBg;
    public final ImageView kxBottomBg;
    public final ImageView kxTopBg;
    public final ImageView qyBg;
    public final RadioGroup rg;
    public final TextView tvAmount;
    public final TextView tvAmountTip;
    /**
     * The ViewPager2 found under the vp2 id; bind sets no adapter on it.
     */
    public final ViewPager2 vp2;

    /**
     * Public and unchecked: callers other than bind may pass nulls, which bind itself never does.
     */
    public Car2FragmentBinding(ConstraintLayout root, View amountBg, ImageView btnHelp, RadioButton btnKX,
            RadioButton btnQY, ViewDialogContainer dialogContainer, FrameLayout fragmentContainer, ImageView ivIcon,
            Group kxBg, ImageView kxBottomBg, ImageView kxTopBg, ImageView qyBg, RadioGroup rg, TextView tvAmount,
            TextView tvAmountTip, ViewPager2 vp2) {
        this.root = root;
        this.amountBg = amountBg;
        this.btnHelp = btnHelp;
        this.btnKX = btnKX;
        this.btnQY = btnQY;
        this.dialogContainer = dialogContainer;
        this.fragmentContainer = fragmentContainer;
        this.ivIcon = ivIcon;
        this.kxBg = kxBg;
        this.kxBottomBg = kxBottomBg;
        this.kxTopBg = kxTopBg;
        this.qyBg = qyBg;
        this.rg = rg;
        this.tvAmount = tvAmount;
        this.tvAmountTip = tvAmountTip;
        this.vp2 = vp2;
    }

    /**
     * The caller supplies a view that already contains the layout. Each nested lookup runs only
     * after every earlier one found its view, so the first absent id stops the chain and is the
     * one reported. Wrong view classes under a found id surface as ClassCastException from the
     * casts.
     */
    public static Car2FragmentBinding bind(View view) {
        // id holds the last looked-up view id, reported when a view is missing
        int id = R.id.amount_bg;
        // No cast, so this id may name a view of any class.
        View amountBg = ViewBindings.findChildViewById(view, id);
        if (amountBg != null) {
            id = R.id.btn_help;
            ImageView btnHelp = (ImageView) ViewBindings.findChildViewById(view, id);
            if (btnHelp != null) {
                id = R.id.btnKX;
                RadioButton btnKX = (RadioButton) ViewBindings.findChildViewById(view, id);
                if (btnKX != null) {
                    id = R.id.btnQY;
                    RadioButton btnQY = (RadioButton) ViewBindings.findChildViewById(view, id);
                    if (btnQY != null) {
                        id = R.id.dialog_container;
                        ViewDialogContainer dialogContainer =
                                (ViewDialogContainer) ViewBindings.findChildViewById(view, id);
                        if (dialogContainer != null) {
                            id = R.id.fragment_container;
                            FrameLayout fragmentContainer = (FrameLayout) ViewBindings.findChildViewById(view, id);
                            if (fragmentContainer != null) {
                                id = R.id.iv_icon;
                                ImageView ivIcon = (ImageView) ViewBindings.findChildViewById(view, id);
                                if (ivIcon != null) {
                                    id = R.id.kxBg;
                                    // The Group is matched by id like a view; a plain View with
                                    // this id would fail the cast.
                                    Group kxBg = (Group) ViewBindings.findChildViewById(view, id);
                                    if (kxBg != null) {
                                        id = R.id.kxBottomBg;
                                        ImageView kxBottomBg = (ImageView) ViewBindings.findChildViewById(view, id);
                                        if (kxBottomBg != null) {
                                            id = R.id.kxTopBg;
                                            ImageView kxTopBg = (ImageView) ViewBindings.findChildViewById(view, id);
                                            if (kxTopBg != null) {
                                                id = R.id.qyBg;
                                                ImageView qyBg = (ImageView) ViewBindings.findChildViewById(view, id);
                                                if (qyBg != null) {
                                                    id = R.id.rg;
                                                    RadioGroup rg =
                                                            (RadioGroup) ViewBindings.findChildViewById(view, id);
                                                    if (rg != null) {
                                                        id = R.id.tv_amount;
                                                        TextView tvAmount =
                                                                (TextView) ViewBindings.findChildViewById(view, id);
                                                        if (tvAmount != null) {
                                                            id = R.id.tv_amount_tip;
                                                            TextView tvAmountTip = (TextView) ViewBindings
                                                                    .findChildViewById(view, id);
                                                            if (tvAmountTip != null) {
                                                                id = R.id.vp2;
                                                                ViewPager2 vp2 = (ViewPager2) ViewBindings
                                                                        .findChildViewById(view, id);
                                                                if (vp2 != null) {
                                                                    // All fifteen lookups succeeded; the root cast
                                                                    // throws ClassCastException if the given view is not
                                                                    // a ConstraintLayout.
                                                                    return new Car2FragmentBinding(
                                                                            (ConstraintLayout) view, amountBg, btnHelp,
                                                                            btnKX, btnQY, dialogContainer,
                                                                            fragmentContainer, ivIcon, kxBg,
                                                                            kxBottomBg, kxTopBg, qyBg, rg, tvAmount,
                                                                            tvAmountTip, vp2);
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
                    }
                }
            }
        }
        // Reached after any null lookup, with id holding the failing lookup's id. If, say,
        // amount_bg and rg are both absent, only amount_bg is named, because its lookup runs
        // first.
        String resourceName = view.getResources().getResourceName(id);
        // The message is the fixed prefix followed by the resource name, such as
        // package:id/amount_bg.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Implements the ViewBinding method by returning the root cast in bind.
     */
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
