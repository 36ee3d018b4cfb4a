/*
 * Fragment hosting the egg-breaking panel. It fills the EggView with chip options from panelBean,
 * passes egg clicks to the listener given to newInstance, and shows a result dialog after the open
 * animation. startEgg plays EggView.openEgg, whose completion calls showResult; that shows
 * NothingDialog for an empty award list and AwardDialog otherwise. Dismissing either dialog resets
 * the egg view. The nothing-dialog click and the award close both trigger another break by posting
 * a click on the egg view's clickView. Tapping the root view or the close button removes the
 * fragment.
 */
package com.rensano.egg2.game;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import builder.gesture.android.com.egg2.view.R;

import com.bytedance.applog.tracker.Tracker;
import com.cq.framework.v3.os.scheduler.XScheduler;
import com.cq.lib.huoshan.HsSDK;
import com.cq.lib.toast.ToastUtils;
import com.networkbench.agent.impl.fragmentadapt.FragmentTrackHelper;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.galnotec.live.app.utils.DataUtil;
import com.rensano.egg2.ann.Egg2HSAnn;
import com.rensano.egg2.bean.EggPanelBean;
import com.rensano.egg2.bean.EggResultBean;
import com.rensano.egg2.dialogs.AwardDialog;
import com.rensano.egg2.dialogs.Egg2DialogProvider;
import com.rensano.egg2.dialogs.NothingDialog;

import java.util.List;

import org.json.JSONObject;

@NBSInstrumented
public class Egg2Fragment extends Fragment {
    public interface OnEggClickListener extends EggView.EggClickListener {
    }

    public EggPanelBean panelBean;
    public OnEggClickListener clickListener;
    public EggView eggView;

    /**
     * The layout passed here is inflated by Fragment's default onCreateView.
     */
    public Egg2Fragment() {
        super(R.layout.eggame2_fragment);
    }

    /**
     * A root-view click removes the fragment; the Tracker and NBS calls around it record the
     * click.
     */
    private void onRootClick(View v) {
        Tracker.onClick(v);
        NBSActionInstrumentation.onClickEventEnter(v);
        removeFragment();
        NBSActionInstrumentation.onClickEventExit();
    }

    // 关闭和外层的点击是一样的
    private void onCloseClick(View view) {
        Tracker.onClick(view);
        NBSActionInstrumentation.onClickEventEnter(view);
        closeSelf();
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * panelBean and clickListener are assigned only here; a fragment built through the no-arg
     * constructor alone has both null.
     */
    public static Egg2Fragment newInstance(EggPanelBean panelBean, OnEggClickListener listener) {
        Egg2Fragment fragment = new Egg2Fragment();
        fragment.panelBean = panelBean;
        fragment.clickListener = listener;
        return fragment;
    }

    public final void onAwardDialogDismissed(DialogInterface dialog) {
        eggView.resetView();
    }

    public void updateChips(List<EggPanelBean.ChipListBean> chipList) {
        // A null or empty list is ignored and the current chips stay.
        if (chipList != null && !chipList.isEmpty()) {
            panelBean.updateChipList(chipList);
            // The view is given panelBean's converted list, not the raw chipList.
            eggView.setChipListChangeData(panelBean.getTransChipList());
        }
    }

    public final void showResult(EggResultBean resultBean, Egg2DialogProvider dialogProvider) {
        FragmentActivity activity = getActivity();
        // The fragment may be detached by the time the animation ends; in that case no dialog is
        // shown.
        if (activity == null) {
            return;
        }

        if (DataUtil.isEmpty(resultBean.getAwardList())) {
            // 没有东西，显示空提示
            NothingDialog d = new NothingDialog(activity, this::onNothingDialogClick);
            d.setOnDismissListener(this::onNothingDialogDismissed);
            d.show();

        } else {
            // 有东西展示奖励
            AwardDialog d = AwardDialog.create(activity, resultBean, dialogProvider, this::onAwardClose);
            d.setOnDismissListener(this::onAwardDialogDismissed);
            d.show();
        }
    }

    public void removeFragment() {
        // The removal is committed allowing state loss and executed at once, so it still runs
        // after state is saved. Any exception, such as the fragment having no parent manager, is
        // swallowed.
        try {
            FragmentManager fm = getParentFragmentManager();
            fm.beginTransaction().remove(this).commitAllowingStateLoss();
            fm.executePendingTransactions();

        } catch (Exception ignored) {
        }
    }

    public void closeSelf() {
        removeFragment();
    }

    public void updateUserGuide(int count) {
        // The chips are redrawn only when panelBean reports that the guide count changed them.
        if (panelBean.updateUserGuide(count)) {
            eggView.showChips(panelBean.getTransChipList());
        }
    }

    public void resetEgg() {
        eggView.resetView();
        // Reports a failed break (false) for analytics; startEgg reports true.
        Egg2HSAnn.reportEggBreakResult(false);
    }

    public void startEgg(Egg2DialogProvider dialogProvider, EggResultBean resultBean) {
        // Hides the loading state, animates the opening for the result count, and shows the result
        // dialog from the animation's completion callback.
        eggView.hideLoading();
        eggView.openEgg(resultBean.getCount(), () -> showResult(resultBean, dialogProvider));
        Egg2HSAnn.reportEggBreakResult(true);
    }

    public void updateFreeChips(int index) {
        if (panelBean.updateFreeChip(index)) {
            eggView.showChips(panelBean.getTransChipList());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The panel's close tip is shown as a toast each time the view is destroyed.
        ToastUtils.showIgnoringTokenError(panelBean.getCloseTips());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The EggView's own close button goes through onCloseClick, which does the same removal as
        // the root click.
        view.setOnClickListener(this::onRootClick);

        eggView = view.findViewById(R.id.mEggView);
        eggView.setCloseClickListener(v -> onCloseClick(v));
        // clickListener is null if the fragment was not built through newInstance.
        eggView.setEggClickListener(clickListener);
        eggView.showPanel(panelBean.getTransChipList());
        eggView.resetView();

        // Records a visit event with no properties each time the view is created.
        HsSDK.trackEvent("Eggvisit", new JSONObject());
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    public final void onNothingDialogClick(View v) {
        Tracker.onClick(v);
        NBSActionInstrumentation.onClickEventEnter(v);
        // Posting to the main scheduler runs the click after the current dialog event has
        // finished, as if the user tapped the egg again.
        XScheduler.getMainScheduler().post(eggView.clickView::performClick);
        NBSActionInstrumentation.onClickEventExit();
    }

    public final void onNothingDialogDismissed(DialogInterface dialog) {
        eggView.resetView();
    }

    public final void onAwardClose() {
        XScheduler.getMainScheduler().post(eggView.clickView::performClick);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Tracker hooks run before each lifecycle call so that page views are recorded; onPause,
        // onResume and setUserVisibleHint follow the same pattern.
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
