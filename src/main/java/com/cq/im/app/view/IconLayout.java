/*
 * Shows a row of user badges: five icon slots created once, where slot 0 holds a top badge, slot 1
 * a level icon and slots 2 to 4 up to three medal images. setData picks one of three binders from
 * the user's ident value, and each binder rewrites all five slots, so an earlier binding leaves
 * nothing behind. Slots with nothing to show go GONE and measure to zero, so the visible icons
 * close up.
 */
package com.cq.im.app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.android.imageload.v2.ImageLoader;
import com.cq.im.app.R;
import com.cq.lib.appcompat.AppExtKt;
import com.cq.ttim.lib_imserver.bean.IMUserInfo;
import com.cq.wobo.braodcast.BroadcastLevel;
import com.cq.wobo.level.UserLevel;
import com.cq.wobo.noble.NobleLevel;
import com.cq.wobo.role.RoleIcons;
import com.galnotec.live.app.utils.DataUtil;

import java.util.List;

public class IconLayout extends LinearLayout {

    public IconLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // If obtainStyledAttributes throws, typedArray stays null, so finally skips the recycle.
        TypedArray typedArray = null;

        try {
            typedArray = context.obtainStyledAttributes(attrs, R.styleable.IconLayout);
            // Field initializers run before the constructor body, so medalMaxLength is already 3
            // here and serves as the fallback when the attribute is absent.
            medalMaxLength = typedArray.getInteger(R.styleable.IconLayout_medalMaxLength, medalMaxLength);

        } catch (Exception e) {
            // keep the default length
        } finally {
            if (typedArray != null) {
                typedArray.recycle();
            }
        }

        setClipChildren(false);
        setClipToPadding(false);
        setOrientation(LinearLayout.HORIZONTAL);
        // Must run before any bind call, because every binder indexes children 0 to 4 directly.
        initChildViews();
    }


    public int medalMaxLength = 3;
    /**
     * Creates the five slots every binder expects; each one fills the row's height, wraps its
     * width and keeps 3 dp of space on its right.
     */
    public final void initChildViews() {
        for (int i = 0; i < 5; i++) {
            ImageView iconImageView = new IconImageView(getContext());
            iconImageView.setAdjustViewBounds(true);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            params.rightMargin = AppExtKt.dipToPx(getContext(), 3);
            addView(iconImageView, params);
        }
    }

    @Override
    public IconImageView getChildAt(int index) {
        return (IconImageView) super.getChildAt(index);
    }

    public final void bindMedals(IMUserInfo userInfo) {

        IconImageView officialIcon = getChildAt(0);
        ((LayoutParams) officialIcon.getLayoutParams()).height = AppExtKt.dipToPx(getContext(), 20);
        officialIcon.setResourceIcon(NobleLevel.getNobleLevelResource(userInfo.getNobleLevel()));
        officialIcon.requestLayout();

        IconImageView richLevelIcon = getChildAt(1);
        richLevelIcon.setDrawableIcon(UserLevel.getLevelDrawable(userInfo.getLevel()));

        List<String> medals = userInfo.getMedalsList();

        // Slots 2 to 4 take medals by position up to medalMaxLength and hide the rest; with
        // medalMaxLength 2 and three medals, slots 2 and 3 show the first two and slot 4 is
        // hidden.
        for (int i = 0; i < 3; i++) {
            getChildAt(i + 2).setImageUrl(i < medalMaxLength ? DataUtil.safeGet(medals, i) : null);
        }
    }

    public final void bindBroadcastLevel(IMUserInfo userInfo) {

        IconImageView officialIcon = getChildAt(0);
        ((LayoutParams) officialIcon.getLayoutParams()).height = LayoutParams.MATCH_PARENT;
        officialIcon.setResourceIcon(RoleIcons.getBroadcastIcon());
        officialIcon.requestLayout();

        IconImageView richLevelIcon = getChildAt(1);
        richLevelIcon.setDrawableIcon(BroadcastLevel.getLevelDrawable(userInfo.getBroadLevel()));

        for (int i = 0; i < 3; i++) {
            // Medal slots are hidden here because this view may have been bound to a medal user
            // earlier.
            getChildAt(i + 2).setImageUrl(null);
        }
    }


    public final void bindRoleIcons(IMUserInfo userInfo) {
        IconImageView officialIcon = getChildAt(0);
        ((LayoutParams) officialIcon.getLayoutParams()).height = LayoutParams.MATCH_PARENT;
        officialIcon.setResourceIcon(RoleIcons.getOfficialIcon());
        officialIcon.requestLayout();

        IconImageView richLevelIcon = getChildAt(1);
        // setResourceIcon hides the slot when getCustomerIcon returns 0 for this role.
        richLevelIcon.setResourceIcon(RoleIcons.getCustomerIcon(userInfo.getRole()));

        for (int i = 0; i < 3; i++) {
            getChildAt(i + 2).setImageUrl(null);
        }
    }

    public void setData(IMUserInfo userInfo) {

        if (userInfo != null) {
            // Ident values other than 1, 2 and 3 match no case and leave the slots as they were
            // last bound.
            switch (userInfo.getIdent()) {
                case 1:
                    bindMedals(userInfo);
                    break;
                case 2:
                    bindBroadcastLevel(userInfo);
                    break;
                case 3:
                    bindRoleIcons(userInfo);
                    break;
            }
        } else {
            // A null user clears each image but leaves each slot's visibility and size mode
            // unchanged.
            for (int i = 0; i < 5; i++) {
                getChildAt(i).setImageDrawable(null);
            }
        }
    }


    /**
     * Icon slot with two size modes: resource and drawable icons measure normally against their
     * layout params, while URL images are forced to a fixed square.
     */
    public static class IconImageView extends AppCompatImageView {

        public boolean customSize;  //true 时候忽略内部设置的大小

        public IconImageView(Context context) {
            super(context);
        }

        public void setDrawableIcon(Drawable drawable) {
            customSize = true;
            if (drawable == null) {
                setVisibility(GONE);
                setImageResource(0);
            } else {
                setVisibility(VISIBLE);
                setImageDrawable(drawable);
            }
        }

        public void setResourceIcon(int res) {
            customSize = true;
            if (res == 0) {
                setVisibility(GONE);
                setImageResource(0);
            } else {
                setVisibility(VISIBLE);
                setImageResource(res);
            }
        }

        @Override
        public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // A GONE slot measures to 0 x 0; otherwise customSize chooses between normal measuring
            // and a fixed 15 dp on each side.
            if (getVisibility() == View.GONE) {
                int spec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY);
                setMeasuredDimension(spec, spec);
            } else if (customSize) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            } else {
                int dimensionSpec = MeasureSpec.makeMeasureSpec(AppExtKt.dipToPx(getContext(), 15), MeasureSpec.EXACTLY);
                setMeasuredDimension(dimensionSpec, dimensionSpec);
            }
        }

        public void setImageUrl(String imageUrl) {
            // Switches to the fixed 15 dp size whatever the loaded image's dimensions; a null or
            // empty URL hides the slot.
            customSize = false;

            if (TextUtils.isEmpty(imageUrl)) {
                setVisibility(View.GONE);
                setImageDrawable(null);
            } else {
                setVisibility(View.VISIBLE);
                ImageLoader.getInstance().load(imageUrl, this);
            }
        }
    }
}
