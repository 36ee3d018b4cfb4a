/*
 * Lists level rewards under a header row and lets the user claim those whose compareState is 1,
 * showing a result dialog after each success. An integer "achieve_model" travels from the
 * launching activity: start copies it from the caller's decor-view tag into the intent, and
 * onCreate stores it on this activity's own decor view so that a further start from here passes it
 * on. A successful claim sets RESULT_OK so the result returned to the caller shows a claim
 * happened. Most overrides only wrap the base lifecycle and input calls with timing hooks.
 */
package com.galnotec.social.achieve.view;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cq.framework.v3.xok.V3Observer;
import com.cq.lib.toast.ToastUtils;
import com.cq.library.utils.member.ActivityResult;
import com.cq.library.utils.member.IntentHelper;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.rxjava.rxlife.RxLife;
import com.galnotec.live.immerse2.Xiu8Activity;
import com.galnotec.social.achieve.model.bean.RewardBean;
import com.galnotec.social.achieve.v2.model.AchieveModel;
import com.rensano.android.activity.R;

import org.jetbrains.annotations.NotNull;

@NBSInstrumented
public class RewardActivity extends Xiu8Activity {
    private RewardAdapter mAdapter;
    private int height;
    private GetRewardDialog mDialog;

    public RewardActivity() {
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        // The value is -1 when the launcher had no model tag. It is stored anyway, and because it
        // is still an Integer, start later passes -1 along.
        int achieveModel = getIntent().getIntExtra("achieve_model", -1);
        getWindow().getDecorView().setTag(R.id.achieve_model, achieveModel);

        setContentView(R.layout.achieve_reward_activity);
        WindowManager wm = this.getWindowManager();
        DisplayMetrics metrics = new DisplayMetrics();
        Display display = wm.getDefaultDisplay();
        display.getMetrics(metrics);
        // Screen height in pixels from the default display, handed to RewardAdapter; initView must
        // run after this line so the adapter gets this value rather than 0.
        height = metrics.heightPixels;
        initView();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    public static void start(FragmentActivity context, @NonNull ActivityResult activityResult) {
        Intent intent = new Intent(context, RewardActivity.class);
        // Reads the caller's own tag, which a RewardActivity sets in its onCreate; a missing or
        // non-Integer tag leaves the extra unset, and the new activity falls back to -1.
        Object tag = context.getWindow().getDecorView().getTag(R.id.achieve_model);
        if (tag instanceof Integer) {
            int model = (int) tag;
            intent.putExtra("achieve_model", model);
        }
        // Request code 1012 marks this launch, and the result is delivered to activityResult.
        IntentHelper.startActivityForResult(context, intent, 1012, activityResult);
    }

    private void initView() {
        RecyclerView mRecycler = (RecyclerView) findViewById(R.id.reward_recycler);
        mAdapter = new RewardAdapter(this, height);
        mRecycler.setLayoutManager(new LinearLayoutManager(this));
        // Inflated with the RecyclerView as parent but not attached, so it receives the list's
        // layout params before the adapter adds it as a header.
        View view = LayoutInflater.from(this).inflate(R.layout.achieve_reward_head_view, mRecycler, false);
        mAdapter.addHeaderView(view);
        // Adds 10 raw pixels under every item, header included, because the value is not converted
        // from dp.
        mRecycler.addItemDecoration(new SpaceDecoration(10));
        mRecycler.setAdapter(mAdapter);

        // One result dialog is reused for every claim made in this activity.
        mDialog = new GetRewardDialog(this);
        mAdapter.setOnItemChildClickListener((adapter, childView, position) -> {
            RewardBean rb = mAdapter.getItem(position);
            if (rb == null) {
                return;
            }
            // Only the claim button reacts: state 0 shows a not-reached toast, state 1 starts the
            // claim, and any other state, such as already claimed, does nothing.
            if (childView.getId() == R.id.receive_reward) {
                if (rb.getCompareState() == 0) {
                    ToastUtils.showIgnoringTokenError("还没达到呢");
                } else if (rb.getCompareState() == 1) {
                    receiveReward(rb);
                }
            }
        });
    }

    private void receiveReward(final RewardBean rb) {
        // RxLife.asOnMain delivers the result on the main thread and drops it once this activity
        // is destroyed, so onSuccess can touch views directly.
        AchieveModel.get(this)
                .receiveReward(rb.getRewardId())
                .as(RxLife.asOnMain(this))
                .subscribe(new V3Observer<String>() {
                    @Override
                    public void onSuccess(@NotNull String s) {
                        // Set on every success, so the caller sees RESULT_OK if at least one claim
                        // succeeded during this visit.
                        setResult(RESULT_OK);
                        mDialog.setData(rb);
                        mDialog.setRemark(s);
                        mDialog.show();
                        // Rebinds every row so the list shows whatever state the adapter's data
                        // now holds.
                        mAdapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        NBSGestureInstrument.dispatchTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this);
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this);
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSAppInstrumentation.activityStop(this);
        super.onStop();
    }

    /**
     * Sets only the bottom offset, leaving the top, left and right offsets at zero.
     */
    public static class SpaceDecoration  extends RecyclerView.ItemDecoration{
        private final int spacing;
        public SpaceDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect,
                                   @NotNull View view,
                                   @NotNull RecyclerView parent,
                                   @NotNull RecyclerView.State state) {
            outRect.bottom = spacing;
        }
    };
}
