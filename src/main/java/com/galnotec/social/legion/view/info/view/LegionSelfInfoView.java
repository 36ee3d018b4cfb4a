package com.galnotec.social.legion.view.info.view;

import android.content.Context;
import android.util.AttributeSet;

import com.android.imageload.v2.ImageLoader;
import com.galnotec.social.legion.model.LegionInfoBean;
import com.galnotec.social.legion.view.official.view.LegionView;

/**
 * Fills the shared legion card from one bean; unlike other uses of the card, it turns off
 * single-line mode.
 */
public class LegionSelfInfoView extends LegionView {
    public LegionSelfInfoView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * The bean must not be null, since every field is read without a check.
     */
    public void setData(LegionInfoBean legionInfoBean) {
        ImageLoader.getInstance().load(legionInfoBean.getCover(), getLegionPhoto());
        setLegionLevel(legionInfoBean.getLegionLevel());
        setLegionName(legionInfoBean.getName());
        // Passes the current member count together with the limit so both can be shown as a pair.
        setLegionCount(legionInfoBean.getNumber(),legionInfoBean.getLimitNum());
        setLegionId(legionInfoBean.getLegionId());
        setLegionOwnerName(legionInfoBean.getNickName());
        setLegionDeclaration(legionInfoBean.getAutograph());
        setLegionScore(legionInfoBean.getMonthScore());
        setSingleLine(false);
    }
}
