/*
 * Header bar with a back button, two tabs and a publish button, inflated from its own layout.
 * initViews routes all four clicks to onClick, which dispatches by view id to the registered
 * TopSelectViewClickListnner. Nothing happens for any click while no listener is set. setChekcleft
 * only restyles the tabs; changing pages is left to the listener.
 */
package com.galnotec.social.story.dynamics;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.cq.lib.appcompat.ext.view.SafeClickExtKt;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.galnotec.live.immerse2.toolbar.Xiu8ToolBarContainer;
import com.rensano.android.activity.R;

@NBSInstrumented
public class TopSelectView extends Xiu8ToolBarContainer implements View.OnClickListener{

    public RelativeLayout backLayout,leftLayout,rightLayout;
    public TextView leftText,rightText;
    public View leftIndicator,rightIndicator;
    public TextView publishView;
    /**
     * Null until setSelectClickListenner is called; each branch in onClick checks it before
     * calling.
     */
    public TopSelectViewClickListnner clickListener;

    @Override
    public void onClick(View view) {
        Tracker.onClick(view);
        NBSActionInstrumentation.onClickEventEnter(view);
        if(view.getId() == R.id.rl_back){
            if(clickListener != null){
                clickListener.onBackClick();
            }
        }else if(view.getId() == R.id.rl_left){
            if(clickListener != null){
                clickListener.onLeftTabClick();
            }
        }else if(view.getId() == R.id.rl_right){
            if(clickListener != null){
                clickListener.onRightTabClick();
            }
        }else if(view.getId() == R.id.img_publisher){
            // Publish is also skipped when SafeClickExtKt.isRapidClick reports the tap as rapid.
            if(clickListener != null && !SafeClickExtKt.isRapidClick(view)){
                clickListener.onPublishClick();
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    public interface TopSelectViewClickListnner{
        void onBackClick();
        void onLeftTabClick();
        void onRightTabClick();
        void onPublishClick();
    }

    public void setSelectClickListenner(TopSelectViewClickListnner k){
        this.clickListener = k;
    }


    /**
     * Styles the chosen tab at 18sp and bold with its indicator visible, and the other tab at
     * 17sp, not bold, with its indicator invisible. requestLayout is needed because a text size
     * change alters measurement, and invalidate redraws the fake-bold paint.
     */
    public void setChekcleft(boolean leftChecked){
        if(leftChecked){
            leftText.setTextSize(18);
            rightText.setTextSize(17);
            leftText.getPaint().setFakeBoldText(true);
            leftIndicator.setVisibility(VISIBLE);
            rightText.getPaint().setFakeBoldText(false);
            rightIndicator.setVisibility(INVISIBLE);
            requestLayout();
            invalidate();
        }else{
            leftText.setTextSize(17);
            rightText.setTextSize(18);
            leftText.getPaint().setFakeBoldText(false);
            leftIndicator.setVisibility(INVISIBLE);
            rightText.getPaint().setFakeBoldText(true);
            rightIndicator.setVisibility(VISIBLE);
            requestLayout();
            invalidate();
        }
    }

    /**
     * Two-argument constructor, the form Android uses when inflating the view from an XML layout.
     */
    public TopSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        // Inflating with this as root attaches the layout's children to this bar, so the returned
        // view is the bar itself.
        View view = inflate(context, R.layout.view_select_top, this);
        backLayout = (RelativeLayout) view.findViewById(R.id.rl_back);
        leftLayout = (RelativeLayout) view.findViewById(R.id.rl_left);
        rightLayout = (RelativeLayout) view.findViewById(R.id.rl_right);
        leftText = (TextView) view.findViewById(R.id.text_topselectview_left);
        rightText =(TextView) view.findViewById(R.id.text_topselectview_right);
        leftIndicator = view.findViewById(R.id.view_left_bottom);
        rightIndicator = view.findViewById(R.id.view_right_bottom);
        publishView = (TextView)view.findViewById(R.id.img_publisher);
        backLayout.setOnClickListener(this);
        rightLayout.setOnClickListener(this);
        leftLayout.setOnClickListener(this);
        publishView.setOnClickListener(this);
    }

    /**
     * INVISIBLE hides the button but keeps its layout space.
     */
    public void hidePublish(){
        publishView.setVisibility(INVISIBLE);
    }

}
