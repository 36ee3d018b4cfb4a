/*
 * Shows one gift tile and keeps a checked state that drives how it looks. Checking sets a
 * highlight background, enlarges the gift icon and asks the parent GiftPageItemLayout to show the
 * item's remark. Unchecking shrinks the icon and asks the parent to hide its tips. Clicks toggle
 * the state only after bindBean has supplied a bean, and user-driven changes notify the
 * OnCheckedChangedListener while setChecked changes do not. Both animators drive the icon scale
 * through the giftIvScaleXY property setter.
 */
package com.galnotec.live.gift2.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.imageload.v2.ImageConfig;
import com.android.imageload.v2.ImageLoader;
import com.android.imageload.v2.ImageOptions;
import com.galnotec.live.gift2.bean.GiftItemBean;
import com.rensano.android.activity.R;

public class IGiftSmallItemView extends ConstraintLayout implements Checkable {
    public final ImageView bgImage;
    public final ImageView giftIcon;
    public final TextView nameText;
    public final TextView priceText;
    public final ImageView typeIcon;
    public final TextView numText;
    public boolean checked;
    public GiftItemBean bean;
    public ObjectAnimator enlargeAnimator;
    public ObjectAnimator shrinkAnimator;
    public OnCheckedChangedListener checkedChangedListener;

    public IGiftSmallItemView(Context context) {
        this(context, null);
    }

    /**
     * Inflates the item layout into this view and looks up its children, so the layout must
     * contain all six ids.
     */
    public IGiftSmallItemView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        inflate(getContext(), R.layout.giftview_item_view, this);
        bgImage = findViewById(R.id.mGiftBgIv);
        giftIcon = findViewById(R.id.mGiftIv);
        nameText = findViewById(R.id.mGiftTv);
        priceText = findViewById(R.id.mGiftPriceTv);
        typeIcon = findViewById(R.id.mGiftTypeIv);
        numText = findViewById(R.id.mOrigamiNum);
    }

    /**
     * Cancels the enlarge animation first so the two animators never fight over the icon scale.
     * The shrink animator is created once and reused, running from 1.25 back to 1 in 100ms.
     */
    public final void playShrinkAnimation() {
        if (enlargeAnimator != null) {
            enlargeAnimator.cancel();
        }
        if (shrinkAnimator == null) {
            shrinkAnimator = ObjectAnimator.ofFloat(this, "giftIvScaleXY", 1.25f, 1);
            shrinkAnimator.setInterpolator(new DecelerateInterpolator());
            shrinkAnimator.setDuration(100);
        }
        shrinkAnimator.start();
    }

    public final void playEnlargeAnimation() {
        if (shrinkAnimator != null) {
            shrinkAnimator.cancel();
        }
        // Created lazily once and reused; the overshoot interpolator with tension 3 briefly passes
        // 1.25 before settling, over 200ms.
        if (enlargeAnimator == null) {
            enlargeAnimator = ObjectAnimator.ofFloat(this, "giftIvScaleXY", 1, 1.25f);
            enlargeAnimator.setInterpolator(new OvershootInterpolator(3));
            enlargeAnimator.setDuration(200);
        }

        enlargeAnimator.start();
    }

    public void bindBean(GiftItemBean bean) {
        this.bean = bean;

        ImageLoader.getInstance().load(ImageConfig.create(giftIcon, bean.getGiftIcon(), ImageOptions.create(0)));
        nameText.setText(bean.getName());
        ImageLoader.getInstance().load(ImageConfig.create(typeIcon, bean.getTagUrl(), ImageOptions.create(0)));

        // The count is hidden only when it is not positive and the item is not marked often, so a
        // zero count on an often item still shows 0.
        if (bean.getNumber() <= 0 && !bean.isOften()) {
            numText.setVisibility(View.GONE);
        } else {
            numText.setVisibility(VISIBLE);
            numText.setText(String.valueOf(bean.getNumber()));
        }
        priceText.setText(bean.getShowPrice());

        // A view that stays checked while it is rebound shows the new bean's remark.
        if (isChecked()) {
            showRemark();
        }
    }

    public GiftItemBean getBean() {
        return bean;
    }

    /**
     * Requires the parent to be a GiftPageItemLayout, since getParent is cast directly.
     */
    public void notifyParentDeselected() {
        GiftPageItemLayout parent = (GiftPageItemLayout) getParent();
        if (parent != null) {
            parent.hideTips();
        }
    }

    public void applyChecked(boolean checked, boolean fromUser) {
        updateChecked(checked, fromUser, true);
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    /**
     * With checkLast true, a call that repeats the current state returns early; with false the
     * background is reapplied and the animation replays anyway. Only fromUser calls reach the
     * listener, which runs before the animation and tips.
     */
    public void updateChecked(boolean checked, boolean fromUser, boolean checkLast) {
        if (checkLast && this.checked == checked) {
            return;
        }
        this.checked = checked;
        bgImage.setBackgroundResource(checked ? R.drawable.giftview_item_view_bg : 0);

        if (fromUser && checkedChangedListener != null) {
            checkedChangedListener.onCheckedChanged(this, this.checked);
        }

        if (checked) {
            playEnlargeAnimation();
            showRemark();
        } else {
            playShrinkAnimation();
            notifyParentDeselected();
        }
    }

    /**
     * Does nothing without a bean or with an empty remark; otherwise it passes this view, the
     * remark and the bean's tips to the parent.
     */
    public void showRemark() {
        if (bean == null) {
            return;
        }

        CharSequence tips = bean.getFRemark();
        if (TextUtils.isEmpty(tips)) {
            return;
        }

        GiftPageItemLayout parent = (GiftPageItemLayout) getParent();
        if (parent != null) {
            parent.showTips(this, tips, bean.getTips());
        }
    }

    @Override
    public void toggle() {
        applyChecked(!isChecked(), true);
    }

    /**
     * Without a bound bean the click is still dispatched, but the checked state is left alone.
     */
    @Override
    public boolean performClick() {
        if (getBean() != null) {
            toggle();
        }
        return super.performClick();
    }

    public void setOnCheckedChangedListener(OnCheckedChangedListener listener) {
        checkedChangedListener = listener;
    }

    @Override
    public void setChecked(boolean checked) {
        applyChecked(checked, false);
    }

    @Keep
    public void setGiftIvScaleXY(float val) {
        giftIcon.setScaleX(val);
        giftIcon.setScaleY(val);
    }

    public interface OnCheckedChangedListener {
        void onCheckedChanged(IGiftSmallItemView itemView, boolean checked);
    }

    /**
     * Factory hook for producing item views from a context.
     */
    public interface Creator {
        IGiftSmallItemView create(Context context);
    }
}
