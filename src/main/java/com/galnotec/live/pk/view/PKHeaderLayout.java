/*
 * Shows one PK side's anchor: avatar, nickname, a signed count line and a win, loss or draw badge.
 * It inflates its own layout into itself at construction. Callers use bindAnchor with a state code
 * (0 draw, 1 win, 2 loss). Each bind method passes that code on to fillContent, which fills
 * whichever views were found and picks the badge through getStateIcon.
 */
package com.galnotec.live.pk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.imageload.v2.ImageLoader;
import com.galnotec.live.pk.bean.PKAnchorBean;
import com.rensano.android.activity.R;

public class PKHeaderLayout extends FrameLayout {
    public ImageView avatarView, stateView;
    public TextView nameView, fractionView;

    public PKHeaderLayout(@NonNull Context context,
                          @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PKHeaderLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Codes other than 1 and 2 fall back to the draw image, the same as 0.
     */
    public final int getStateIcon(int state) {
        switch (state) {
            case 0:
                return R.drawable.pk_new_flat;
            case 2:
                return R.drawable.pk_new_loss;
            case 1:
                return R.drawable.pk_new_win;
            default:
                return R.drawable.pk_new_flat;
        }
    }

    public final void initViews() {
        View.inflate(getContext(), R.layout.pk_header_layout, this);
        avatarView = findViewById(R.id.iv_head);
        stateView = findViewById(R.id.iv_victory_or_defeat_state);
        nameView = findViewById(R.id.tv_pk_live_name);
        fractionView = findViewById(R.id.tv_pk_live_fraction);
    }

    /**
     * A state outside 0 to 2 matches no case, so nothing is bound and the views keep their earlier
     * content.
     */
    public void bindAnchor(PKAnchorBean anchorBean, String countLabel, int state) {
        switch (state) {
            case 0:
                bindDraw(anchorBean, countLabel);
                break;
            case 1:
                bindWin(anchorBean, countLabel);
                break;
            case 2:
                bindLoss(anchorBean, countLabel);
                break;
        }
    }

    public final void bindDraw(PKAnchorBean anchor, String countLabel) {
        fillContent(anchor, countLabel, 0);
    }

    public final void bindLoss(PKAnchorBean anchor, String countLabel) {
        fillContent(anchor, countLabel, 2);
    }

    public final void bindWin(PKAnchorBean anchor, String countLabel) {
        fillContent(anchor, countLabel, 1);
    }

    /**
     * A null anchor leaves every view untouched; each view is also null-checked in case the layout
     * lacks it.
     */
    public final void fillContent(PKAnchorBean anchor, String countLabel, int state) {
        if (anchor == null) {
            return;
        }
        if (avatarView != null) {
           ImageLoader.getInstance().load(anchor.getBroadAvatar(),avatarView);
        }
        if (nameView != null) {
            nameView.setText(anchor.getBroadNick());
        }
        if (fractionView != null) {
            // Only state 1 gets a plus; draw and loss get a minus, and the count's own sign is
            // dropped. With label L and goodsCount -30, a win reads L+30 and a loss reads L-30.
            fractionView.setText(String.format("%s%s", countLabel,
                    (state == 1 ? "+" : "-") + Math.abs(anchor.getGoodsCount())));
        }
        if (stateView != null) {
            stateView.setImageResource(getStateIcon(state));
        }
    }
}
