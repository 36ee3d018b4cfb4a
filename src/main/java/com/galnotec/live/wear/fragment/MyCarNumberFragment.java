/*
 * Shows the user's owned licenses in a banner and a two-column grid of pickable pool licenses. All
 * loading and changes go through MyCarNumberPresenter, which answers through the IMyCarNumberView
 * callbacks. A pool pick stores selectedLicenseId and arms the confirm button. Confirm either
 * opens the VIP screen (noble level below 2) or requests a wear with type "0", and a replace
 * prompt retries with "1". Banner taps toggle wearing. nobleLevel and hasLicense, filled by
 * showMyCarNumbers, drive the button text and confirm behavior.
 */
package com.galnotec.live.wear.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.applog.tracker.Tracker;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cq.lib.toast.ToastUtils;
import com.networkbench.agent.impl.fragmentadapt.FragmentTrackHelper;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.galnotec.live.dialog.ConfirmDialog;
import com.galnotec.live.dialog.OnConfirmClickDismissListener;
import com.galnotec.live.dialog.WBoDialog;
import com.galnotec.live.market.vip2.view.VipActivityV2;
import com.galnotec.live.wear.adapter.CarNumberAdapter;
import com.galnotec.live.wear.bean.CarNumberPoolBean;
import com.galnotec.live.wear.bean.MyCarNumberBean;
import com.galnotec.live.wear.presenter.MyCarNumberPresenter;
import com.galnotec.live.wear.view.CarNumberBannerView;
import com.galnotec.live.wear.view.IMyCarNumberView;
import com.rensano.android.activity.R;

import java.util.List;

@NBSInstrumented
public class MyCarNumberFragment extends Fragment implements IMyCarNumberView {

    public CarNumberAdapter adapter;
    public CarNumberBannerView bannerView; //我的车牌已获得bannerView
    public RecyclerView carNumberPoolView; //车牌池
    public TextView confirmView; /*确认按钮*/
    public TextView promptView;
    public TextView helpView; //车牌规则按钮
    public TextView refreshView;
    public TextView emptyView;
    /**
     * Noble level 2 is the threshold for picking a license. It stays 0 until showMyCarNumbers
     * runs, so confirm takes the VIP path before data arrives.
     */
    public int nobleLevel;
    public MyCarNumberPresenter presenter;

    public int hasLicense;
    /**
     * Read by both the first wear request and the replace retry in showWearError.
     */
    public long selectedLicenseId; /*被选中的车牌*/

    /**
     * Matched in onActivityResult to reload data after the VIP screen returns.
     */
    private static final int VIP_REQUEST_CODE = 2011;

    public MyCarNumberFragment() {
        super(R.layout.fragment_wearcenter_carnumber);
    }

    /**
     * Needs the inflated view. The presenter is created before the listeners are attached because
     * each handler calls it.
     */
    private void initViews(View view) {
        carNumberPoolView = view.findViewById(R.id.carNumberPool);
        confirmView = view.findViewById(R.id.confirmV);
        promptView = view.findViewById(R.id.promptV);
        helpView = view.findViewById(R.id.carNumberHelp);
        carNumberPoolView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        adapter = new CarNumberAdapter();
        // Blank 50dp footer that leaves trailing space below the last grid row.
        View footer = new View(getContext());
        footer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(50)));
        adapter.addFooterView(footer);
        carNumberPoolView.setAdapter(adapter);

        bannerView = view.findViewById(R.id.mMyCarNumberV);

        refreshView = view.findViewById(R.id.mRefresh);
        emptyView = view.findViewById(R.id.myCarNumberNull);


        presenter = new MyCarNumberPresenter(this);
        // Loads owned licenses and the first pool batch in parallel; 0 is the starting id for the
        // pool request.
        presenter.loadMyCarNumbers();
        presenter.loadLicensePool(0);
        adapter.setOnItemChildClickListener((adapter, view1, position) -> onItemChildClick(adapter, view1, position));
        bannerView.setOnItemClickListener((view1, isStatus, carNumberId) -> onBannerItemClick(view1, isStatus, carNumberId));
        confirmView.setOnClickListener((view1) -> onConfirmClick(view1));
        helpView.setOnClickListener((view1) -> onHelpClick(view1));
        refreshView.setOnClickListener((view1) -> onRefreshClick(view1));
    }

    //点击选择车牌池中的车牌
    private void onItemChildClick(BaseQuickAdapter adapter1, View view, int position) {
        // Reads from the adapter field, the same instance that is passed in as adapter1.
        CarNumberPoolBean item = adapter.getItem(position);
        selectedLicenseId = item.getLicenseId();
        adapter.selectItem(true, position, item.getLicenseId());
        // The selected state of confirm is the armed marker that onConfirmClick checks.
        confirmView.setSelected(true);
    }

    /**
     * A banner item that is not worn requests type "1" (wear); a worn one requests "2" (take off).
     * The result comes back in showTypeChanged.
     */
    private void onBannerItemClick(View view, boolean isStatus, long carNumberId) {
        if (!isStatus) {
            presenter.changeLicenseType(String.valueOf(carNumberId), "1");
        } else {
            presenter.changeLicenseType(String.valueOf(carNumberId), "2");
        }
    }

    private void onConfirmClick(View view) {
        Tracker.onClick(view);
        NBSActionInstrumentation.onClickEventEnter(view);
        // Acts only when confirm is armed. For levels below 2, showMyCarNumbers arms it so a tap
        // opens the VIP screen requesting level 2.
        if (confirmView.isSelected()) {
            if (nobleLevel < 2) {
                VipActivityV2.startForResult(this, VIP_REQUEST_CODE, "wearCenterCarNumber", String.valueOf(2));
            } else if (nobleLevel >= 2) {
                // Type "0" is a first selection. If the server answers 553051, showWearError asks
                // the user and retries with "1".
                presenter.confirmWear(String.valueOf(selectedLicenseId), "0");
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    private void onHelpClick(View view) {
        Tracker.onClick(view);
        NBSActionInstrumentation.onClickEventEnter(view);
        ConfirmDialog.Builder builder=new ConfirmDialog.Builder(getContext());
        builder.message("开通子爵及以上贵族即可获赠车牌，每次续费子爵及以上贵族可重新选择车牌或继续保有原有车牌。每个用户最多可同时持有一个车牌，车牌有效期与贵族一致。车牌号码每天0点更新。")
                .cancelText(null)
                .sureText("朕知道了").listener(new OnConfirmClickDismissListener()).build().show();
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Passes the last pool item's id to the presenter as the cursor for the next batch; an empty
     * pool loads nothing. Noble users then must re-pick because confirm is disarmed. Below level 2
     * it stays armed for the VIP path.
     */
    private void onRefreshClick(View view) {
        Tracker.onClick(view);
        NBSActionInstrumentation.onClickEventEnter(view);
        if (null != adapter) {
            List<CarNumberPoolBean> data = adapter.getData();
            if (data.size() != 0) {
                CarNumberPoolBean carNumberPoolBean = data.get(data.size() - 1);
                presenter.loadLicensePool(carNumberPoolBean.getLicenseId());
            }
        }
        if (nobleLevel >= 2) {
            if (nobleLevel >= 2) {
                confirmView.setSelected(false);
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void showMyCarNumbers(MyCarNumberBean carNumberBean) {

        this.nobleLevel = carNumberBean.getNobleLevel();
        this.hasLicense = carNumberBean.getHasLicense();
        List<MyCarNumberBean.LicenseListBean> licenseList = carNumberBean.getLicenseList();
        // The empty view is only hidden here, never shown again, so it stays hidden after any
        // later empty reload.
        if (licenseList.size() > 0){
            emptyView.setVisibility(View.GONE);
        }
        bannerView.setData(licenseList);
        // Below level 2, confirm is pre-armed with the join-noble text. At level 2 or above it
        // stays disarmed until a pool pick, and reads confirm when hasLicense is 0, otherwise
        // replace.
        if (nobleLevel < 2) {
            promptView.setVisibility(View.VISIBLE);
            promptView.setText("开通子爵及以上贵族即可获赠车牌");
            confirmView.setSelected(true);
            confirmView.setText("开通贵族");
        } else if (nobleLevel >= 2) {
            confirmView.setSelected(false);
            promptView.setVisibility(View.VISIBLE);
            promptView.setText("开通/续费子爵及以上贵族可选择一次车牌哦~");
            if (hasLicense == 0) {
                confirmView.setText("确认");
            } else {
                confirmView.setText("替换");
            }
        }
        Log.e("MyCarNumberFragment", "getMyCarNumber: " + carNumberBean.getLicenseList().size());

    }

    @Override
    public void showTypeChanged(long licenseId, String type) {
        getActivity();
        // Edits the banner's own list in place and then hands it back to redraw.
        List<MyCarNumberBean.LicenseListBean> data = bannerView.getData();
        // Type "1" marks the matching license worn and clears every other one, so at most one is
        // worn. Type "2" clears only the matching license.
        if (type.equals("1")) {
            ToastUtils.showIgnoringTokenError("佩戴成功");
            for (int i = 0; i < data.size(); i++) {
                MyCarNumberBean.LicenseListBean licenseListBean = data.get(i);
                if (licenseListBean.getLicenseId() == licenseId) {
                    licenseListBean.setStatas(1);
                } else {
                    licenseListBean.setStatas(0);
                }
            }
        } else if (type.equals("2")) {
            ToastUtils.showIgnoringTokenError("取消佩戴成功");
            for (int i = 0; i < data.size(); i++) {
                MyCarNumberBean.LicenseListBean licenseListBean = data.get(i);
                if (licenseListBean.getLicenseId() == licenseId) {
                    licenseListBean.setStatas(0);
                }
            }
        }
        bannerView.setData(data);
    }

    @Override
    public void showWearResult(String type) {
        getActivity();
        // After a successful wear, reloads both owned licenses and the pool from the start. The
        // toast reads replaced for "1" and selected for "0".
        presenter.loadMyCarNumbers();
        if ("1".equals(type)) {
            ToastUtils.showIgnoringTokenError("替换成功");
        }else if ("0".equals(type)){
            ToastUtils.showIgnoringTokenError("选择成功");
        }
        presenter.loadLicensePool(0);
    }

    @Override
    public void showWearError(int resultCode, String msg) {
        // 553051 opens a replace confirmation whose confirm retries with type "1" for the current
        // selectedLicenseId. 553055 reloads the pool from 0 and shows the server message. Other
        // codes are ignored.
        if (resultCode == 553051) {
            ConfirmDialog.Builder builder=new ConfirmDialog.Builder(getContext());
            builder.message("重新选择的车牌，将替换原有车牌，是否继续？").listener(new WBoDialog.OnConfirmClickListener() {

                @Override
                public void cancel(Dialog dialog, int which) {

                    dialog.dismiss();
                }

                @Override
                public void confirm(Dialog dialog, int which) {
                    dialog.dismiss();
                    presenter.confirmWear(String.valueOf(selectedLicenseId), "1");
                }
            }).build().show();
        } else if (resultCode == 553055) {
            presenter.loadLicensePool(0);
            ToastUtils.showIgnoringTokenError(msg);
        }
    }

    @Override
    public void showLicensePool(List licenses) {
        // Swaps the grid's whole data list for the presenter's list.
        adapter.replaceData(licenses);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful VIP result reloads owned licenses, which refreshes nobleLevel and the
        // button state.
        if (requestCode == VIP_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            presenter.loadMyCarNumbers();
        }
    }

    @Override
    public void onPause() {
        Tracker.onPause(this);
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    public void onResume() {
        Tracker.onResume(this);
        super.onResume();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        Tracker.onHiddenChanged(this, hidden);
        super.onHiddenChanged(hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        Tracker.setUserVisibleHint(this, isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
    }
}
