/*
 * Compound control for voice recording. It inflates a record button, delete and done buttons, and
 * a status label, and forwards taps to an OnControllerListener. The four show*State methods switch
 * the record button's look and choose whether the result buttons or the status label are visible.
 * Delete and done start invisible and appear only in the result and playing states.
 */
package com.galnotec.social.story.publish.voice;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.branonex.sound.view.RecordView;
import com.rensano.android.activity.R;

/**
 * The class annotation and the calls in onClick link this view to the NBS click instrumentation.
 */
@NBSInstrumented
public class RecordControllerView extends RelativeLayout implements View.OnClickListener, RecordView.OnRecordViewClick {

    public RecordView recordView;
    public RelativeLayout deleteButton;
    public RelativeLayout doneButton;
    public TextView stateText;

    /**
     * May be null; every callback checks it before use.
     */
    public OnControllerListener listener;

    public interface OnControllerListener {
        void onDoneClick();
        void onDeleteClick();
        /**
         * Receives this view so the handler can read getViewState and choose what to do.
         */
        void onRecordToggle(RecordControllerView view);
    }

    public RecordControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    @Override
    public void onRecordViewClicked(RecordView view) {
        if (listener != null) {
            listener.onRecordToggle(this);
        }
    }

    /**
     * Registers this view as the handler for both result buttons, so onClick must tell them apart
     * by id.
     */
    public final void initViews(Context context) {
        LayoutInflater.from(context)
                .inflate(R.layout.story_public_record_view, this, true);

        recordView = findViewById(R.id.media_record_view);
        recordView.setOnRecordViewClick(this);
        deleteButton = findViewById(R.id.media_rl_del);
        deleteButton.setOnClickListener(this);
        doneButton = findViewById(R.id.media_rl_done);
        doneButton.setOnClickListener(this);
        stateText = findViewById(R.id.record_state_name);

        // INVISIBLE rather than GONE keeps the buttons' layout space, so the record button does
        // not move when they appear.
        setResultVisibility(INVISIBLE);
    }

    /**
     * Result and playing states differ only in the record button icon; both show the result
     * buttons and hide the label.
     */
    public void showResultState() {
        recordView.showTriangleState();
        setResultVisibility(VISIBLE);
        stateText.setVisibility(INVISIBLE);
    }

    public void showPlayingState() {
        recordView.showPauseState();
        setResultVisibility(VISIBLE);
        stateText.setVisibility(INVISIBLE);
    }

    /**
     * Shows a "tap to finish" prompt and hides the result buttons.
     */
    public void showCompleteState() {
        recordView.showRadiusState();
        stateText.setVisibility(VISIBLE);
        stateText.setText("点击完成");
        setResultVisibility(INVISIBLE);
    }

    /**
     * The reset state: a "tap to record" prompt, with delete and done hidden.
     */
    public void showRecordState() {
        recordView.showCircularState();
        stateText.setVisibility(VISIBLE);
        stateText.setText("点击录音");
        setResultVisibility(INVISIBLE);
    }

    /**
     * Returns the record view's own state code; the activity maps 0 through 3 to actions.
     */
    public int getViewState() {
        return recordView.getRecordState();
    }

    @Override
    public void onClick(View v) {
        Tracker.onClick(v);
        NBSActionInstrumentation.onClickEventEnter(v);
        int id = v.getId();
        if (id == R.id.media_rl_del) {
            if(listener != null) {
                listener.onDeleteClick();
            }
        } else if (id == R.id.media_rl_done) {
            if(listener != null) {
                listener.onDoneClick();
            }
        }
        // Closes the instrumentation span opened above, after the listener has run.
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * A disabled button takes no clicks, so its listener callback does not fire.
     */
    public void setDelEnabled(boolean enabled) {
        deleteButton.setEnabled(enabled);
    }

    public void setDoneEnabled(boolean enabled) {
        doneButton.setEnabled(enabled);
    }

    public void setOnControllerListener(OnControllerListener listener) {
        this.listener = listener;
    }

    /**
     * Delete and done are always shown or hidden together.
     */
    public void setResultVisibility(int visibility) {
        doneButton.setVisibility(visibility);
        deleteButton.setVisibility(visibility);
    }
}
