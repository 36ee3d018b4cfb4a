/*
 * Dialog that cannot be cancelled, listing tasks and letting the user claim finished ones.
 * Attaching asks the presenter for the list, which replaces the adapter data. Tapping the state
 * button of a claimable row asks the presenter to claim it. On success a reward dialog is shown
 * and that row switches to the claimed state in place. The adapter must exist before the list
 * arrives; this holds because the constructor builds it and loading waits for attach.
 */
package com.cq.game.natives.gdt2.task;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.applog.tracker.Tracker;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cq.game.lib.app.XImageLoader;
import com.cq.libs.view.dialog.ViewDialog;
import com.cq.libs.view.dialog.ViewDialogContainer;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.rensano.android.activity.R;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
@SuppressLint("ViewConstructor")
public class GdfdTaskVDialog extends ViewDialog {

    public GdfdTaskAdapter adapter;
    public GdfdTaskPresenter presenter;

    public GdfdTaskVDialog(ViewDialogContainer c) {

        super(c);
        // The presenter is created before initView, but it sends no request until the dialog is
        // attached.
        presenter = new GdfdTaskPresenter(this);
        setCancelable(false);
        initView();
    }

    private void initView() {

        setContentView(R.layout.gdfd_task_dialog);

        XImageLoader.loadView(getContentView(), "images/dialog/gdfd_bg_task.png");
        XImageLoader.loadImage(findViewById(R.id.img_close), "images/dialog/gdfd_icon_close.png");

        RecyclerView rv = findViewById(R.id.rv_task);

        rv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view,
                                       RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds 10 raw pixels below each row, not scaled for screen density.
                outRect.bottom = 10;
            }
        });
        rv.setLayoutManager(new LinearLayoutManager(getContext()));

        adapter = new GdfdTaskAdapter(new ArrayList<>());
        adapter.setOnItemChildClickListener(this::onItemChildClick);
        rv.setAdapter(adapter);
        findViewById(R.id.img_close).setOnClickListener(this::onCloseClick);
    }

    private void onCloseClick(View v) {

        Tracker.onClick(v);
        NBSActionInstrumentation.onClickEventEnter(v);
        dismiss();
        NBSActionInstrumentation.onClickEventExit();
    }

    public void onAwardReceived(int taskId, GdfdTaskAwardBean award) {

        // The reward dialog shares this dialog's container. showAward does nothing for a null
        // bean, but the row is still marked as claimed.
        new GdfdTaskAwardVDialog(getViewDialogContainer()).showAward(award);
        adapter.markReceived(taskId);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        presenter.loadTaskList();
    }

    public final void onItemChildClick(BaseQuickAdapter a, View v, int position) {

        // Only a click on the state button of a claimable row counts; taps elsewhere or on other
        // rows are ignored.
        if (v.getId() == R.id.task_state && adapter.getData().get(position).canGet()) {

            GdfdTaskItemBean task = adapter.getItem(position);

            // The row is checked again through getItem, which gives null for positions outside the
            // data.
            if (task == null || !task.canGet()) {

                return;
            }

            presenter.loadAward(task.getTaskId());
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public void setTaskList(List<GdfdTaskItemBean> data) {

        // Replaces the whole list and refreshes the view.
        adapter.setNewData(data);
    }

    public static class GdfdTaskAdapter extends BaseQuickAdapter<GdfdTaskItemBean, BaseViewHolder> {

        public GdfdTaskAdapter(List<GdfdTaskItemBean> data) {
            super(R.layout.gdfd_item_task_dialog, data);
        }

        @Override
        public void convert(BaseViewHolder helper, GdfdTaskItemBean item) {

            ImageView stateView = helper.getView(R.id.task_state);

            // Registers the state button so its taps reach the dialog's child-click listener.
            helper.addOnClickListener(R.id.task_state);

            XImageLoader.loadImage(stateView, item.getStateImagePath());

            // Claimed rows (state 2) shrink the button to 58 percent; all other rows keep it at
            // full size.
            float s = (item.getStates() == 2) ? 0.58f : 1.0f;

            stateView.setScaleX(s);
            stateView.setScaleY(s);
            helper.setText(R.id.tv_task_content, item.getSpeedContent());
            helper.setText(R.id.tv_task_award, item.getAwardContent());
        }

        public void markReceived(int taskId) {

            // Sets the first row with a matching id to state 2 and redraws only that row; if no id
            // matches, nothing changes. The redraw runs convert again, which loads the received
            // image and applies the 0.58 scale.
            List<GdfdTaskItemBean> tasks = getData();

            for (int i = 0; i < tasks.size(); i++) {

                GdfdTaskItemBean task = tasks.get(i);

                if (task.getTaskId() == taskId) {

                    // 修改为已领取
                    task.setStates(2);
                    notifyItemChanged(i);
                    break;
                }
            }
        }
    }
}
