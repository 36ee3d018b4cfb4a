/*
 * Holds typed references to the views of the blind_box_dialog_open_v2 layout under a
 * ConstraintLayout root. These include a ViewDialogContainer, a fragment FrameLayout, a
 * RadioGroup, three BlindBoxRadioButtonV2 views, a StateFrameLayout and several blind box views.
 * The inflate methods build the layout detached and hand it to bind, which checks eighteen ids one
 * after another and only then builds the holder through the public constructor. The first id not
 * found stops the walk and is reported in a NullPointerException. The root is stored twice, as
 * rootView and as dialogBgLayout.
 */
package com.cq.game.room.blindbox.v2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.cq.game.room.blindbox.v2.R;
import com.cq.game.room.blindbox.v2.open.view.BlindBoxBackGroundViewV2;
import com.cq.game.room.blindbox.v2.open.view.BlindBoxBottomViewV2;
import com.cq.game.room.blindbox.v2.open.view.BlindBoxGiftContainerV2;
import com.cq.game.room.blindbox.v2.open.view.BlindBoxGiftFlyContainerV2;
import com.cq.game.room.blindbox.v2.open.view.BlindBoxLoopViewV2;
import com.cq.game.room.blindbox.v2.open.view.BlindBoxRadioButtonV2;
import com.cq.game.room.blindbox.v2.open.view.BlindBoxSVGAContainerV2;
import com.cq.game.room.blindbox.v2.open.view.BlindBoxSvgaViewV2;
import com.cq.game.room.blindbox.v2.open.view.BlindBoxTipsViewV2;
import com.cq.libs.view.dialog.ViewDialogContainer;
import com.cq.res.lib.v2.view.StateFrameLayout;

/**
 * Each public field is non-null once bind returns, since bind throws rather than passing on a null
 * view.
 */
public final class BlindBoxDialogOpenV2Binding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final BlindBoxBackGroundViewV2 backGroundView;

    @NonNull
    public final BlindBoxBottomViewV2 bottomView;

    @NonNull
    public final BlindBoxSvgaViewV2 blindBoxSvgaView;

    /**
     * Not a looked-up child: bind assigns the root itself here, so this field and rootView are the
     * same ConstraintLayout.
     */
    @NonNull
    public final ConstraintLayout dialogBgLayout;

    @NonNull
    public final View dialogBg;

    /**
     * A ViewDialogContainer inside this layout, the container type that dialogs such as
     * GdfdTipsDialog are constructed with.
     */
    @NonNull
    public final ViewDialogContainer dialogContainer;

    @NonNull
    public final BlindBoxGiftFlyContainerV2 flyContainer;

    @NonNull
    public final FrameLayout fragmentContainer;

    @NonNull
    public final BlindBoxGiftContainerV2 giftContainer;

    @NonNull
    public final ImageView moreHelpImage;

    @NonNull
    public final BlindBoxRadioButtonV2 radioBox1;

    @NonNull
    public final BlindBoxRadioButtonV2 radioBox2;

    @NonNull
    public final BlindBoxRadioButtonV2 radioBox3;

    @NonNull
    public final RadioGroup radioGroup;

    @NonNull
    public final StateFrameLayout stateView;

    @NonNull
    public final BlindBoxSVGAContainerV2 transitionContainer;

    @NonNull
    public final BlindBoxLoopViewV2 loopView;

    @NonNull
    public final TextView moreHelpText;

    @NonNull
    public final BlindBoxTipsViewV2 tipsView;

    /**
     * Public, so callers can assemble a holder from views they already have. The argument order
     * differs from the field order; for example, backGroundView comes tenth, after giftContainer.
     */
    public BlindBoxDialogOpenV2Binding(@NonNull ConstraintLayout rootView,
            @NonNull BlindBoxSvgaViewV2 blindBoxSvgaView, @NonNull BlindBoxBottomViewV2 bottomView,
            @NonNull ConstraintLayout dialogBgLayout,
            @NonNull View dialogBg, @NonNull ViewDialogContainer dialogContainer,
            @NonNull BlindBoxGiftFlyContainerV2 flyContainer, @NonNull FrameLayout fragmentContainer,
            @NonNull BlindBoxGiftContainerV2 giftContainer,
            @NonNull BlindBoxBackGroundViewV2 backGroundView,
            @NonNull ImageView moreHelpImage, @NonNull BlindBoxRadioButtonV2 radioBox1,
            @NonNull BlindBoxRadioButtonV2 radioBox2, @NonNull BlindBoxRadioButtonV2 radioBox3,
            @NonNull RadioGroup radioGroup, @NonNull StateFrameLayout stateView,
            @NonNull BlindBoxSVGAContainerV2 transitionContainer,
            @NonNull BlindBoxLoopViewV2 loopView, @NonNull TextView moreHelpText,
            @NonNull BlindBoxTipsViewV2 tipsView) {
        this.rootView = rootView;
        this.blindBoxSvgaView = blindBoxSvgaView;
        this.bottomView = bottomView;
        this.dialogBgLayout = dialogBgLayout;
        this.dialogBg = dialogBg;
        this.dialogContainer = dialogContainer;
        this.flyContainer = flyContainer;
        this.fragmentContainer = fragmentContainer;
        this.giftContainer = giftContainer;
        this.backGroundView = backGroundView;
        this.moreHelpImage = moreHelpImage;
        this.radioBox1 = radioBox1;
        this.radioBox2 = radioBox2;
        this.radioBox3 = radioBox3;
        this.radioGroup = radioGroup;
        this.stateView = stateView;
        this.transitionContainer = transitionContainer;
        this.loopView = loopView;
        this.moreHelpText = moreHelpText;
        this.tipsView = tipsView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the same object as the public rootView and dialogBgLayout fields.
        return rootView;
    }

    @NonNull
    public static BlindBoxDialogOpenV2Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BlindBoxDialogOpenV2Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with false still uses parent to build the root's layout params; attaching is
        // done by hand below and needs a non-null parent.
        View root = inflater.inflate(R.layout.blind_box_dialog_open_v2, parent, false);
        if (attachToParent) {
            // addView keeps the layout params the inflater built from parent, so the root keeps
            // its declared size.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BlindBoxDialogOpenV2Binding bind(@NonNull View rootView) {
        int id;
        // Leaving this block early keeps the id of the first missing view.
        missingId: {
            id = R.id.blindBoxSvgaView;
            // The lookup result is assigned to the declared type, so a view with this id but of
            // another class fails with a ClassCastException rather than returning null.
            BlindBoxSvgaViewV2 blindBoxSvgaView = ViewBindings.findChildViewById(rootView, id);
            if (blindBoxSvgaView == null) {
                break missingId;
            }

            id = R.id.bottomView;
            BlindBoxBottomViewV2 bottomView = ViewBindings.findChildViewById(rootView, id);
            if (bottomView == null) {
                break missingId;
            }

            // Taken from rootView without a lookup, so it cannot trigger the break and leaves id
            // unchanged. A root that is not a ConstraintLayout throws ClassCastException here,
            // before the remaining lookups.
            ConstraintLayout dialogBgLayout = (ConstraintLayout) rootView;

            id = R.id.dialog_bg;
            View dialogBg = ViewBindings.findChildViewById(rootView, id);
            if (dialogBg == null) {
                break missingId;
            }

            id = R.id.dialog_container;
            ViewDialogContainer dialogContainer = ViewBindings.findChildViewById(rootView, id);
            if (dialogContainer == null) {
                break missingId;
            }

            id = R.id.flyContainer;
            BlindBoxGiftFlyContainerV2 flyContainer = ViewBindings.findChildViewById(rootView, id);
            if (flyContainer == null) {
                break missingId;
            }

            id = R.id.fragment_container;
            FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
            if (fragmentContainer == null) {
                break missingId;
            }

            id = R.id.giftContainer;
            BlindBoxGiftContainerV2 giftContainer = ViewBindings.findChildViewById(rootView, id);
            if (giftContainer == null) {
                break missingId;
            }

            id = R.id.imgBackGround;
            BlindBoxBackGroundViewV2 backGroundView = ViewBindings.findChildViewById(rootView, id);
            if (backGroundView == null) {
                break missingId;
            }

            id = R.id.img_more_help;
            ImageView moreHelpImage = ViewBindings.findChildViewById(rootView, id);
            if (moreHelpImage == null) {
                break missingId;
            }

            // The radio boxes are checked in the order 1, 2, 3. If radio_box_2 is missing, the
            // message names it even if radio_box_3 is gone too.
            id = R.id.radio_box_1;
            BlindBoxRadioButtonV2 radioBox1 = ViewBindings.findChildViewById(rootView, id);
            if (radioBox1 == null) {
                break missingId;
            }

            id = R.id.radio_box_2;
            BlindBoxRadioButtonV2 radioBox2 = ViewBindings.findChildViewById(rootView, id);
            if (radioBox2 == null) {
                break missingId;
            }

            id = R.id.radio_box_3;
            BlindBoxRadioButtonV2 radioBox3 = ViewBindings.findChildViewById(rootView, id);
            if (radioBox3 == null) {
                break missingId;
            }

            id = R.id.radioGroup;
            RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
            if (radioGroup == null) {
                break missingId;
            }

            id = R.id.stateView;
            StateFrameLayout stateView = ViewBindings.findChildViewById(rootView, id);
            if (stateView == null) {
                break missingId;
            }

            id = R.id.transitionContainer;
            BlindBoxSVGAContainerV2 transitionContainer = ViewBindings.findChildViewById(rootView, id);
            if (transitionContainer == null) {
                break missingId;
            }

            // The tv_loop id binds to a BlindBoxLoopViewV2, not a TextView, and is stored as
            // loopView.
            id = R.id.tv_loop;
            BlindBoxLoopViewV2 loopView = ViewBindings.findChildViewById(rootView, id);
            if (loopView == null) {
                break missingId;
            }

            id = R.id.tv_more_help;
            TextView moreHelpText = ViewBindings.findChildViewById(rootView, id);
            if (moreHelpText == null) {
                break missingId;
            }

            // The same tv_tips id is bound as a TextView in BlindBoxMoreServiceV2Binding. Each
            // bind searches only under the root it is given, so the two do not clash.
            id = R.id.tv_tips;
            BlindBoxTipsViewV2 tipsView = ViewBindings.findChildViewById(rootView, id);
            if (tipsView == null) {
                break missingId;
            }

            // Reached only when all eighteen lookups succeed.
            return new BlindBoxDialogOpenV2Binding((ConstraintLayout) rootView, blindBoxSvgaView,
                    bottomView, dialogBgLayout, dialogBg, dialogContainer, flyContainer,
                    fragmentContainer, giftContainer, backGroundView, moreHelpImage, radioBox1,
                    radioBox2, radioBox3, radioGroup, stateView, transitionContainer, loopView,
                    moreHelpText, tipsView);
        }
        // getResourceName gives the full package:type/entry name; for bottomView, for example, the
        // name ends in id/bottomView.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
