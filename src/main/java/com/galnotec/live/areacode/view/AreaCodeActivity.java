/*
 * Area-code picker screen that is started for a result. onCreate binds the views, then attaches an
 * AreaCodePresenter and asks it to load. The presenter answers through setData, which groups the
 * records by letter, fills the side bar, and builds the list adapter and listeners. Tapping a row
 * stores its code, returns it in the result intent and to the static callback, then closes the
 * screen. A load failure shows a toast and closes the screen two seconds later. The lifecycle
 * overrides wrap their super calls with NBS instrumentation hooks.
 */
package com.galnotec.live.areacode.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cq.lib.toast.ToastUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.galnotec.live.app.utils.ActivityPromoter;
import com.galnotec.live.areacode.AreaCodeEntry;
import com.galnotec.live.areacode.AreaCodeListEntry;
import com.galnotec.live.areacode.AreaCodePresenter;
import com.galnotec.live.areacode.AreaCodeUtils;
import com.galnotec.live.immerse2.Xiu8Activity;
import com.rensano.android.activity.R;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class AreaCodeActivity extends Xiu8Activity implements IAreaCode {

    /**
     * Request code shared with AreaCodeUtils.parseSelectedCode, which ignores results carrying any
     * other code.
     */
    public static int REQUEST_CODE = 1995;
    /**
     * Result-intent key for the picked code, read back by parseSelectedCode.
     */
    public static String EXTRA_AREA_CODE = "areaCode";

    /**
     * Static so a caller can register it before start. finishWithResult invokes it with the picked
     * code and then sets it back to null.
     */
    public static AreaCodeCallback callback;

    public RecyclerView rvPick;
    public SideBar sideBar;
    public TextView tvLetter;

    public AreaCodePresenter presenter;
    /**
     * Null until setData runs. It holds the grouped list, the same list the adapter shows, so
     * adapter positions and findHeadPosition indexes refer to it directly.
     */
    public List<AreaCodeEntry> entries;
    public AreaCodeAdapter adapter;
    public String selectedAreaCode = "";   // 记录当前选择的地域码

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_areacode);

        // Views must be bound before the presenter loads, because setData and onError use sideBar
        // and rvPick.
        initView();

        presenter = new AreaCodePresenter();
        // Attaching before onViewCreate gives the presenter its view before the request it starts
        // can answer.
        presenter.onAttach(this);
        presenter.onViewCreate();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void initView() {
        rvPick = findViewById(R.id.rv_pick);
        sideBar = findViewById(R.id.side);
        tvLetter = findViewById(R.id.tv_letter);
    }

    /**
     * Runs on each setData call and builds a new adapter over the current entries each time.
     */
    private void setupListeners() {

        adapter = new AreaCodeAdapter(R.layout.item_country, entries);

        adapter.setOnItemClickListener((adpter, view, position) -> {
            onItemClicked(adpter, view, position);
        });

        rvPick.setLayoutManager(new LinearLayoutManager(this));
        rvPick.setAdapter(adapter);
        sideBar.setOnLetterChangeListener(new SideBar.OnLetterChangeListener() {
            @Override
            public void onLetterHide() {
                tvLetter.setVisibility(View.GONE);
            }

            @Override
            public void onLetterChange(String text) {
                tvLetter.setVisibility(View.VISIBLE);
                tvLetter.setText(text);

                int index = findHeadPosition(text);

                // -1 means the letter has no head entry, so the list stays where it is.
                if (index != -1) {
                    if (index < entries.size()) {
                        rvPick.scrollToPosition(index);
                        LinearLayoutManager mLayoutManager = (LinearLayoutManager) rvPick.getLayoutManager();
                        // scrollToPositionWithOffset with offset 0 puts the header row at the top.
                        // The cast relies on the LinearLayoutManager set a few lines above.
                        mLayoutManager.scrollToPositionWithOffset(index, 0);
                    }
                }
            }
        });
    }

    /**
     * Returns the index of the first head entry whose locale equals text exactly, case included,
     * or -1 if there is none. Example: entries [A head, A, B head] with text B give 2.
     */
    public final int findHeadPosition(String text) {
        for (int i = 0; i < entries.size(); i++) {
            AreaCodeEntry areaCodeEntry = entries.get(i);
            if (areaCodeEntry.getLocale().equals(text) && areaCodeEntry.isHead()) {
                return i;
            }
        }

        return -1;
    }

    /**
     * item点击事件
     */
    public final void onItemClicked(BaseQuickAdapter adpter, View view, int position) {
        // 记录当前用户选择的地域码
        selectedAreaCode = entries.get(position).getAreaCode();

        finishWithResult();
    }

    /**
     * Activity执行结果,并清除选择回调
     */
    public void finishWithResult() {
        // The result is set before finish so the starting activity receives it in onActivityResult
        // under REQUEST_CODE.
        Intent intentData = new Intent();
        intentData.putExtra(EXTRA_AREA_CODE, selectedAreaCode);
        setResult(RESULT_OK, intentData);

        if (null != callback) {
            callback.onAreaCodeSelected(selectedAreaCode);
        }
        try {
            // Clearing the static reference means a later selection never reaches this listener
            // unless it is registered again.
            callback = null;
        } catch (Exception ignored) {

        }

        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onError(String msg) {
        ToastUtils.showIgnoringTokenError(msg);
        rvPick.postDelayed(new Runnable() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public void run() {
                NBSRunnableInstrumentation.preRunMethod(this);
                AreaCodeActivity.this.finish();
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        }, 2000);
    }

    @Override
    public void setData(List<AreaCodeEntry> entries) {
        AreaCodeListEntry listEntry = AreaCodeUtils.groupByLetter(entries);
        this.entries = listEntry.getListData();
        ArrayList<String> listSibe = listEntry.getListSibe();
        sideBar.setLetters(listSibe);
        setupListeners();
    }

    /**
     * The picked code comes back to the calling activity's onActivityResult under REQUEST_CODE.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, AreaCodeActivity.class);
        ActivityPromoter.startForResult(activity, intent, REQUEST_CODE);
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
     * Receives the same code that finishWithResult puts into the result intent.
     */
    public interface AreaCodeCallback {
        void onAreaCodeSelected(String selectedAreaCode);
    }
}
