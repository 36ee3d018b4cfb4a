/*
 * A bottom bar that starts invisible and becomes visible once bindTips fills in a description,
 * optional time text and an action label. Tapping the label passes the isOpen and nobleLv stored
 * by the last bindTips to the NobleClickListener set through setNobleClick. showTipsState and
 * showNoSaleState switch between that content and a no-sale message whose link starts IMActivity.
 */
package com.galnotec.live.market.vip2.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.cq.im.app.IMActivity;
import com.cq.lib.appcompat.AppExtKt;
import com.cq.library.utils.SpanHelper;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.rensano.android.abroad.AbroadConfig;
import com.rensano.android.activity.R;

@NBSInstrumented
public class NobleBottomTipsView extends FrameLayout
{

    public TextView timeText;
    public TextView descText;
    public TextView stateText;
    public TextView noSaleText, noSaleButton;

    /**
     * Snapshot from the last bindTips call, read by onVipClick; before any bind they are false and
     * 0.
     */
    public boolean isOpen;
    public int nobleLv;

    public interface NobleClickListener
    {
        void onNobleClick(boolean isOpen, int nobleLv);
    }

    /**
     * Null until setNobleClick is called; taps on the label are ignored while it is null.
     */
    public NobleClickListener clickListener;

    public NobleBottomTipsView(@NonNull Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
        initView(context);
    }

    public final void initView(Context context)
    {
        // inflate attaches the layout to this view, so the findViewById lookups below search
        // inside it.
        inflate(context, R.layout.view_noble_bottom_tips, this);
        timeText = (TextView) findViewById(R.id.tv_noble_time);
        descText = (TextView) findViewById(R.id.tv_noble_des);
        stateText = (TextView) findViewById(R.id.tv_vip_state);
        stateText = (TextView) findViewById(R.id.tv_vip_state);
        noSaleButton = (TextView) findViewById(R.id.tv_no_sale_btn);
        noSaleText = (TextView) findViewById(R.id.tv_no_sale);
        stateText.setOnClickListener(this::onVipClick);
        noSaleText.setText(
            SpanHelper
                .obtain()
                .append("如有疑问请联系 ")
                .appendSpan("在线客服>>")
                .foregroundColor(Color.parseColor("#ECBF51"))
                .build());
        noSaleText.setOnClickListener(v -> {
            // getFActivity can yield null for a context that is not backed by a FragmentActivity,
            // and then the tap does nothing.
            FragmentActivity mActivity = AppExtKt.getFActivity(context);
            if (mActivity != null)
            {
                IMActivity.start(mActivity);
            }
        });

        // INVISIBLE keeps the bar's layout space reserved until bindTips switches it to VISIBLE.
        setVisibility(INVISIBLE);
    }

    public final void onVipClick(View view)
    {
        if (clickListener != null)
            clickListener.onNobleClick(isOpen, nobleLv);
    }

    public void bindTips(boolean isOpen, int nobleLv, String des, String time)
    {
        // An empty description leaves the previous text in place instead of clearing it.
        if (!TextUtils.isEmpty(des))
        {
            descText.setText(des);
        }
        // Empty time text is cleared and collapsed with GONE so it takes no space; non-empty text
        // is shown.
        if (!TextUtils.isEmpty(time))
        {
            timeText.setVisibility(View.VISIBLE);
            timeText.setText(time);
        }
        else
        {
            timeText.setText("");
            timeText.setVisibility(View.GONE);
        }
        // Label choice: isOpen true gives 开通贵族; otherwise 续费贵族, unless AbroadConfig is enabled,
        // where it also reads 开通贵族. For example, isOpen=false with abroad off shows 续费贵族.
        if (isOpen)
        {
            stateText.setText("开通贵族");
        }
        else
        {
            if (AbroadConfig.isEnabled())
                stateText.setText("开通贵族");
            else
                stateText.setText("续费贵族");
        }
        // Stored after the texts are set, so the next click reports exactly what was just bound.
        this.isOpen = isOpen;
        this.nobleLv = nobleLv;
        setVisibility(VISIBLE);
    }

    public void showTipsState()
    {
        descText.setVisibility(View.VISIBLE);
        timeText.setVisibility(View.VISIBLE);
        stateText.setVisibility(View.VISIBLE);
        noSaleText.setVisibility(View.INVISIBLE);
        noSaleButton.setVisibility(View.INVISIBLE);
    }

    public int getNobleLv()
    {
        return nobleLv;
    }

    /**
     * The reverse of showTipsState; INVISIBLE rather than GONE keeps both sets of views occupying
     * space, so switching states does not move the layout.
     */
    public void showNoSaleState()
    {
        descText.setVisibility(View.INVISIBLE);
        timeText.setVisibility(View.INVISIBLE);
        stateText.setVisibility(View.INVISIBLE);
        noSaleText.setVisibility(View.VISIBLE);
        noSaleButton.setVisibility(View.VISIBLE);
    }

    public void setNobleClick(NobleClickListener clickListener)
    {
        this.clickListener = clickListener;
    }
}
