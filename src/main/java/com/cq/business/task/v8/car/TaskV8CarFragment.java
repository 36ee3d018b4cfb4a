/*
 * Shows the user's own license list in a banner view and a two-column grid of pool items to pick
 * from, and acts as the view for MyCarNumberPresenter. initViews, run from onViewCreated, finds
 * the views, creates the presenter, starts both loads and wires the clicks. Clicks turn into
 * presenter calls to choose, wear or page, and the callbacks in this class refresh the views.
 * selectedLicenseId and the confirm view's selected state carry a pending pick from a grid tap to
 * the confirm click and the replace dialog.
 */
package com.cq.business.task.v8.car;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.applog.tracker.Tracker;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cq.business.task.v8.R;
import com.cq.business.task.v8.car.adapter.CarNumberAdapter;
import com.cq.business.task.v8.car.bean.TaskV8CarPoolBean;
import com.cq.business.task.v8.car.bean.TaskV8carBean;
import com.cq.business.task.v8.car.presenter.MyCarNumberPresenter;
import com.cq.business.task.v8.car.view.CarNumberBannerView;
import com.cq.lib.toast.ToastUtils;
import com.networkbench.agent.impl.fragmentadapt.FragmentTrackHelper;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.galnotec.live.dialog.ConfirmDialog;
import com.galnotec.live.dialog.WBoDialog;

import java.util.List;

/**
 * 车牌
 */

@NBSInstrumented
public class TaskV8CarFragment extends Fragment implements ITaskV8CarView {

    public CarNumberBannerView myCarNumberView;
    public TextView refreshView;
    public CarNumberAdapter carNumberAdapter;
    public RecyclerView carNumberPoolView;
    public TextView confirmView;
    public TextView nullTipView;
    public MyCarNumberPresenter presenter;
    /**
     * Set by a grid tap and read by confirm and the replace dialog. Resetting the selection does
     * not clear it, so the confirm view's selected state is what decides whether it is used.
     */
    public long selectedLicenseId;
    public View bottomLayout;

    public TaskV8CarFragment() {
        super(R.layout.fragment_task_v8_car_number);
    }

    private void initViews(View view) {
        carNumberPoolView = view.findViewById(R.id.carNumberPool);
        bottomLayout = view.findViewById(R.id.bottom_layout);
        confirmView = view.findViewById(R.id.confirmV);
        carNumberPoolView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        carNumberAdapter = new CarNumberAdapter();
        View footer = new View(getContext());
        // A blank footer 50dp high adds space below the last grid row.
        footer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(50)));
        carNumberAdapter.addFooterView(footer);
        carNumberPoolView.setAdapter(carNumberAdapter);
        myCarNumberView = view.findViewById(R.id.mMyCarNumberV);
        refreshView = view.findViewById(R.id.mRefresh);
        nullTipView = view.findViewById(R.id.myCarNumberNull);
        // The presenter is created only here, so every handler that uses it depends on
        // onViewCreated having run first.
        presenter = new MyCarNumberPresenter(this);
        presenter.loadUserCarInfo();
        // 0 asks for the pool from its start; onRefreshClick passes a license id instead.
        presenter.loadCarPool(0);

        carNumberAdapter.setOnItemChildClickListener((adapter, v, position) -> this.onItemChildClick(adapter, v, position));
        myCarNumberView.setOnItemClickListener((v, isCurrent, licenseId) -> this.onItemClick(v, isCurrent, licenseId));
        confirmView.setOnClickListener(v -> this.onConfirmClick(v));
        refreshView.setOnClickListener(v -> this.onRefreshClick(v));
    }

    /**
     * Stores the tapped item's id and marks confirm as selected, which enables onConfirmClick; a
     * position with no item is ignored.
     */
    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        TaskV8CarPoolBean item = carNumberAdapter.getItem(position);
        if (item != null) {
            selectedLicenseId = item.getLicenseId();
            carNumberAdapter.selectItem(true, position, item.getLicenseId());
            confirmView.setSelected(true);
        }
    }

    /**
     * The second argument picks the action: "1" when the tapped entry is not current, "2" when it
     * is. onWearResult branches on the same two codes.
     */
    public final void onItemClick(View v, boolean isCurrent, long licenseId) {
        if (!isCurrent) {
            presenter.wearLicense(String.valueOf(licenseId), "1");
        } else {
            presenter.wearLicense(String.valueOf(licenseId), "2");
        }
    }

    /**
     * Acts only after a pool item was picked. The first attempt sends "0"; onCodeResult resends
     * with "1" once the user accepts the replacement.
     */
    private void onConfirmClick(View v) {
        Tracker.onClick(v);
        NBSActionInstrumentation.onClickEventEnter(v);
        if (confirmView.isSelected()) {
            presenter.chooseLicense(String.valueOf(selectedLicenseId), "0");
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    private void onRefreshClick(View v) {
        Tracker.onClick(v);
        NBSActionInstrumentation.onClickEventEnter(v);
        if (carNumberAdapter != null) {
            List<TaskV8CarPoolBean> data = carNumberAdapter.getData();
            if (!data.isEmpty()) {
                // Load the next page of the pool, starting after the last shown plate
                TaskV8CarPoolBean taskV8CarPoolBean = data.get(data.size() - 1);
                presenter.loadCarPool(taskV8CarPoolBean.getLicenseId());
            }
        }
        // Paging drops any pick, so confirm is deselected even when the list was empty and no load
        // ran.
        confirmView.setSelected(false);
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 2011 with RESULT_OK reloads the user's list; any other result is
        // ignored.
        if (requestCode == 2011 && resultCode == Activity.RESULT_OK) {
            presenter.loadUserCarInfo();
        }
    }

    @Override
    public void onSelectResult(String status) {
        presenter.loadUserCarInfo();
        // Both lists reload and the pick is cleared for any status, but the success toast appears
        // only for "0".
        if ("0".equals(status)) {
            ToastUtils.showIgnoringTokenError("选择成功");
        }
        presenter.loadCarPool(0);
        confirmView.setSelected(false);

    }

    @Override
    public void onCodeResult(int errCode, String message) {
        // 553051 opens a confirm dialog whose confirm resends the same selectedLicenseId with "1".
        // 553055 resets the pool, clears the pick and shows the message. Any other code is
        // ignored.
        if (errCode == 553051) {
            new ConfirmDialog.Builder(getContext())
                    .message("重新选择的车牌，将替换原有车牌，是否继续？")
                    .listener(new WBoDialog.OnConfirmClickListener() {
                        @Override
                        public void cancel(Dialog dialog, int tag) {
                            dialog.dismiss();
                        }

                        @Override
                        public void confirm(Dialog dialog, int tag) {
                            dialog.dismiss();
                            presenter.chooseLicense(String.valueOf(selectedLicenseId), "1");
                        }
                    }).build().show();
        } else if (errCode == 553055) {
            presenter.loadCarPool(0);
            confirmView.setSelected(false);
            ToastUtils.showIgnoringTokenError(message);
        }
    }

    @Override
    public void onWearResult(long licenseId, String status) {
        // Updates the shown list in place instead of reloading. For "1" the matching id gets
        // status 1 and every other entry 0, so at most one is worn: with ids 5 and 7 and 7 worn,
        // wearing 5 leaves 5→1 and 7→0. For "2" only the match is set to 0. Other statuses change
        // nothing, but the list is set again.
        List<TaskV8carBean.LicenseListBean> data = myCarNumberView.getData();
        if (status.equals("1")) {
            ToastUtils.showIgnoringTokenError("佩戴成功");
            for (int i = 0; i < data.size(); i++) {
                TaskV8carBean.LicenseListBean licenseListBean = data.get(i);
                if (licenseListBean.getLicenseId() == licenseId) {
                    licenseListBean.setStatas(1);
                } else {
                    licenseListBean.setStatas(0);
                }
            }
        } else if (status.equals("2")) {
            ToastUtils.showIgnoringTokenError("取消佩戴成功");
            for (int i = 0; i < data.size(); i++) {
                TaskV8carBean.LicenseListBean licenseListBean = data.get(i);
                if (licenseListBean.getLicenseId() == licenseId) {
                    licenseListBean.setStatas(0);
                }
            }
        }
        myCarNumberView.setData(data);
    }

    @Override
    public void showLicenseList(TaskV8carBean bean) {
        List<TaskV8carBean.LicenseListBean> licenseList = bean.getLicenseList();
        if (!licenseList.isEmpty()) {
            // The empty tip is hidden while plates are owned and shown again when a later list is
            // empty.
            nullTipView.setVisibility(View.GONE);
        } else {
            nullTipView.setVisibility(View.VISIBLE);
        }
        myCarNumberView.setData(licenseList);
        // The bottom layout is shown only when the list is empty, the same case that shows the
        // empty tip.
        bottomLayout.setVisibility(licenseList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setPoolData(List data) {
        // replaceData swaps in the whole list, so each loaded page replaces the previous one
        // instead of being appended.
        carNumberAdapter.replaceData(data);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Each of these overrides reports to Tracker before calling super.
        Tracker.onHiddenChanged(this, hidden);
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        Tracker.onPause(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        Tracker.onResume(this);
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        Tracker.setUserVisibleHint(this, isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
    }
}
