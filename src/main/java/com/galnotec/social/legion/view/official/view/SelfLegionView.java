/*
 * A legion card that either shows a legion's details or an empty placeholder. It inflates a layout
 * holding a LegionView, a caption, a moon label and an empty view. setData fills the card from a
 * LegionInfoBean, and most setters just forward to the inner LegionView. Callers attach click
 * listeners separately for the caption, the moon label, the cover photo and the whole card.
 */
package com.galnotec.social.legion.view.official.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.imageload.v2.ImageLoader;
import com.galnotec.social.legion.model.LegionInfoBean;
import com.rensano.android.activity.R;
import com.rensano.ximageview.XImageView;

public class SelfLegionView extends RelativeLayout {
    /**
     * Shows the legion's cover, level, name, counts, id, owner and declaration; the setters below
     * write into it.
     */
    public LegionView legionView;
    public TextView captionView;
    /**
     * Only given a click listener here; its text comes from the layout.
     */
    public TextView moonView;
    public TextView emptyView;

    public SelfLegionView(Context context) {
        // Delegates so that inflation happens in one constructor path.
        this(context, null);
    }

    public SelfLegionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Inflating with attachToRoot true makes the layout's children children of this
     * RelativeLayout, which is why findViewById on this works right after. The empty view starts
     * hidden and is shown only when setData receives null.
     */
    public final void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_legion_self_view_v2, this, true);
        legionView = findViewById(R.id.mLegionView);
        captionView = findViewById(R.id.mLegionCaption);
        moonView = findViewById(R.id.mLegionMoon);
        emptyView = findViewById(R.id.mLegionEmptyView);
        emptyView.setVisibility(GONE);
    }

    public void setLegionCount(int count, int limit) {
        legionView.setLegionCount(count, limit);
    }

    public XImageView getLegionPhoto() {
        return legionView.getLegionPhoto();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public void setData(LegionInfoBean bean) {
        // A null bean hides the legion card and shows the placeholder, so the two views are never
        // visible together.
        if (bean == null) {
            legionView.setVisibility(GONE);
            emptyView.setVisibility(VISIBLE);
            return;
        }
        legionView.setVisibility(VISIBLE);
        emptyView.setVisibility(GONE);

        String cover = bean.getCover();
        // The cover image loads into the XImageView owned by legionView, the same view that
        // setLegionCoverClickListener targets.
        ImageLoader.getInstance().load(cover, getLegionPhoto());

        int level = bean.getLegionLevel();
        setLegionLevel(level);

        String name = bean.getName();
        setLegionName(name);

        int number = bean.getNumber();
        int limit = bean.getLimitNum();
        setLegionCount(number, limit);
        long legionId = bean.getLegionId();
        setLegionId(legionId);
        String nickName = bean.getNickName();
        setLegionOwnerName(nickName);

        String auto = bean.getAutograph();
        setLegionDeclaration(auto);
        // Called after every text field has been set.
        legionView.setSingleLine(true);
    }

    public void setLegionCaptionClickListener(OnClickListener clickListener) {
        captionView.setOnClickListener(clickListener);
    }


    public void setLegionCoverClickListener(OnClickListener clickListener) {
        // Targets only the photo, whereas setLegionInfoClickListener covers the whole legion card,
        // so a tap on the cover reaches this listener.
        legionView.getLegionPhoto().setOnClickListener(clickListener);
    }

    public void setLegionDeclaration(String auto) {
        legionView.setLegionDeclaration(auto);
    }

    public void setLegionId(long id) {
        legionView.setLegionId(id);
    }

    public void setLegionInfoClickListener(OnClickListener clickListener) {
        legionView.setOnClickListener(clickListener);
    }

    public void setLegionLevel(int no) {
        legionView.setLegionLevel(no);
    }

    public void setLegionMoonClickListener(OnClickListener clickListener) {
        moonView.setOnClickListener(clickListener);
    }


    public void setLegionName(String name) {
        legionView.setLegionName(name);
    }

    public void setLegionOwnerName(String name) {
        legionView.setLegionOwnerName(name);
    }


}
