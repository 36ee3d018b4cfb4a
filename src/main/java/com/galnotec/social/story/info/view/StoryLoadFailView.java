/*
 * Shows a load-failure message with a reload button, and passes a reload click to a listener set
 * through setReloadListener. The constructor inflates the layout and registers this view as the
 * button's click handler; callers may swap the message text and its color.
 */
package com.galnotec.social.story.info.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.rensano.android.activity.R;

@NBSInstrumented
public class StoryLoadFailView extends RelativeLayout implements View.OnClickListener {
    public TextView failText;
    public TextView reloadButton;
    public ReloadListener reloadListener;
    public StoryLoadFailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public final void initView(Context context) {
        View.inflate(context, R.layout.view_story_reload, this);
        failText = findViewById(R.id.text_Loadfail);
        reloadButton = findViewById(R.id.btnReload);
        reloadButton.setOnClickListener(this);
    }

    /**
     * Reports the click to both trackers, then calls the listener only for the reload button and
     * only if one is set.
     */
    @Override
    public void onClick(View v) {
        Tracker.onClick(v);
        NBSActionInstrumentation.onClickEventEnter(v);
        switch (v.getId()) {
            case R.id.btnReload:
                if (reloadListener != null)
                    reloadListener.onReload();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Null or empty text leaves the current message in place; the view is invalidated either way.
     */
    public void setReLoadContent(String fialText){
        if(!TextUtils.isEmpty(fialText)){
        failText.setText(fialText);
        }
        invalidate();
    }


    /**
     * Takes strings Color.parseColor understands, such as "#FF0000" for red; a non-empty value it
     * cannot parse makes it throw, while null or empty is ignored.
     */
    public void setReloadContentTextColor(String color){
        if(!TextUtils.isEmpty(color)){
            failText.setTextColor(Color.parseColor(color));
        }
    }

    public void setReloadListener(ReloadListener reloadListener){
        this.reloadListener = reloadListener;

    }


    public interface ReloadListener{
        void onReload();
    }


}
