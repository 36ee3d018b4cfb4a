/*
 * Centered dialog that lists an achievement's stages in a three-column grid under a title and a
 * description, and is closed by its confirm button. AchieveFragment creates it once and refills
 * the title, text, stage list and id before each show.
 */
package com.galnotec.social.achieve.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.applog.tracker.Tracker;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.galnotec.live.dialog.WboDialogParent;
import com.galnotec.social.achieve.model.bean.AchievementStageBean;
import com.rensano.android.activity.R;

import java.util.List;

@NBSInstrumented
public class AchievementProgressDialog extends WboDialogParent implements View.OnClickListener {

    private TextView mTitle;
    private TextView mText;
    private ProgressAdapter mAdapter;
    private int achieveId;

    public AchievementProgressDialog(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        setContentView(R.layout.achievement_progress_dialog);
        mTitle = (TextView) findViewById(R.id.progress_title);
        mText = (TextView) findViewById(R.id.progress_text);
        RecyclerView mRecycler = (RecyclerView) findViewById(R.id.progress_recycler);
        mRecycler.setLayoutManager(new GridLayoutManager(context, 3));
        mRecycler.setAdapter(mAdapter = new ProgressAdapter());
        findViewById(R.id.progress_confirm).setOnClickListener(this);
    }

    @Override
    public void configAttrs(WindowManager.LayoutParams layoutParams, Window window, boolean dismissable) {
        // Passes true whatever dismissable value the caller gave, so this dialog is always
        // configured as dismissable; it is then centered.
        super.configAttrs(layoutParams, window, true);
        layoutParams.gravity = Gravity.CENTER;
    }

    @Override
    public void onClick(View v) {
        Tracker.onClick(v);
        NBSActionInstrumentation.onClickEventEnter(v);
        if (isShowing())
            dismiss();
        NBSActionInstrumentation.onClickEventExit();
    }

    public void setAchieveId(int achieveId) {
        this.achieveId = achieveId;
    }

    public void setData(List<AchievementStageBean> list) {
        // Replaces all stage rows; ProgressAdapter chooses the reached or unreached styling for
        // each row.
        mAdapter.replaceData(list);
    }

    public void setText(String text) {
        mText.setText(text);
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

}
