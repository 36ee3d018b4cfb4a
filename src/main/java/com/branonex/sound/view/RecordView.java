/*
 * A record button: a layout with a clickable icon image and a donut progress ring, which tracks
 * which of four icons it shows and passes image clicks to a registered listener. Each show*State
 * method sets the state number and the matching drawable together, and initView starts in the
 * circular state. The progress, color, width and max setters only forward to the DonutProgress
 * ring.
 */
package com.branonex.sound.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bytedance.applog.tracker.Tracker;
import com.github.lzyzsd.circleprogress.DonutProgress;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.branonex.soundwaves.R;

@NBSInstrumented
public class RecordView extends RelativeLayout implements View.OnClickListener {

    public ImageView imageView;
    public DonutProgress donutProgress;

    public OnRecordViewClick onRecordViewClick;

    /**
     * The four values that the show*State methods write to state; getRecordState returns the raw
     * number so callers can compare it with these.
     */
    private final static int RECORD_STATE_CIRCULAR = 0;//初始圆圈
    private final static int RECORD_STATE_RADIUS = 1;
    private final static int RECORD_STATE_TRIANGLE = 2;
    private final static int RECORD_STATE_PAUSE = 3;
    public int state;

    public RecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Inflates with attachToRoot true, so the layout's children become children of this view. The
     * findViewById lookups depend on that inflate having run first.
     */
    public final void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_record_view, this, true);
        imageView = (ImageView) findViewById(R.id.record_image_view);
        imageView.setOnClickListener(this);

        donutProgress = (DonutProgress) findViewById(R.id.record_donut_progress);


        // Starting in the circular state means state is 0 and an icon is shown before any caller
        // picks a state.
        showCircularState();

    }

    public void showPauseState() {
        state = RECORD_STATE_PAUSE;
        imageView.setImageResource(R.drawable.red_record_pause);
    }

    public void showTriangleState() {
        state = RECORD_STATE_TRIANGLE;
        imageView.setImageResource(R.drawable.red_record_triangle);
    }

    public void showRadiusState() {
        state = RECORD_STATE_RADIUS;
        imageView.setImageResource(R.drawable.red_record_radius);
    }

    public void showCircularState() {
        state = RECORD_STATE_CIRCULAR;
        imageView.setImageResource(R.drawable.red_circular);
    }

    public int getRecordState() {
        return state;
    }

    @Override
    public void onClick(View v) {
        // The listener callback runs between the instrumentation enter and exit calls, so those
        // tools see it as part of this click.
        Tracker.onClick(v);
        NBSActionInstrumentation.onClickEventEnter(v);
        // The listener is optional; with none set, a click reaches only the tracking calls.
        if (onRecordViewClick != null) {
            onRecordViewClick.onRecordViewClicked(this);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * 设置当前进度
     *
     * @param progress 进度值
     */
    public void setDonutProgress(float progress) {
        donutProgress.setProgress(progress);

    }

    /**
     * 设置已经完成的颜色
     *
     * @param color 颜色值
     */
    public void setFinishedStrokeColor(int color) {
        donutProgress.setFinishedStrokeColor(color);
    }

    /**
     * 设置最大值
     *
     * @param maxProgress 最大值
     */
    public void setMaxProgress(int maxProgress) {
        donutProgress.setMax(maxProgress);
    }

    public void setOnRecordViewClick(OnRecordViewClick onRecordViewClick) {
        this.onRecordViewClick = onRecordViewClick;
    }

    /**
     * Both the finished and unfinished arcs get the same width, so the ring has one even
     * thickness.
     */
    public void setStrokeWidth(float strokeWidth) {
        donutProgress.setFinishedStrokeWidth(strokeWidth);
        donutProgress.setUnfinishedStrokeWidth(strokeWidth);
    }

    /**
     * 设置未完成的进度颜色
     *
     * @param color 颜色值
     */
    public void setUnFinishedStrokeColor(int color) {
        donutProgress.setUnfinishedStrokeColor(color);
    }

    /**
     * The callback receives the view itself, so a listener can read getRecordState and choose the
     * next show*State to call.
     */
    public interface OnRecordViewClick {
        void onRecordViewClicked(RecordView recordView);
    }

}
