/*
 * Fragment for accounts that have linked relations; it shows the current phone number, remark
 * texts, a list of related accounts and an add button. As with the ordinary fragment, the host
 * activity builds its views through initView before attaching it. Tapping an item asks the host
 * activity to switch to that account, a long press asks it to start removing one, and the add
 * button starts the add-relation flow. bindAccountInfo fills the texts and the list. After the
 * next layout pass it caps the list height so part of the container stays free below it.
 */
package com.galnotec.maccount.relation.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.applog.tracker.Tracker;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cq.business.loginauth.LoginAuth;
import com.cq.business.loginbasic.relation.beans.AccountManageListBean;
import com.cq.business.loginbasic.relation.beans.AccountUserRelevanceBean;
import com.cq.lib.appcompat.AppExtKt;
import com.cq.lib.appcompat.ext.view.SafeClickExtKt;
import com.networkbench.agent.impl.fragmentadapt.FragmentTrackHelper;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.galnotec.live.app.utils.ViewUtil;
import com.galnotec.live.user.center.ann.PersonalHSAnn;
import com.galnotec.maccount.relation.RelationUtils;
import com.galnotec.maccount.relation.adapter.RelationManageAdapter;
import com.rensano.android.activity.R;

@NBSInstrumented
public class RelationAccountFragment extends Fragment {
    /**
     * Built by initView with no parent; findView and onCreateView rely on it being set first.
     */
    public View rootView;
    public RecyclerView recyclerView;
    public RelationManageAdapter adapter;

    public TextView phoneText;

    public TextView remarkText;

    public TextView richRemarkText;

    /**
     * Its measured height bounds the list height in bindAccountInfo.
     */
    public RelativeLayout accountContainer;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(this, container);
        // the view is inflated beforehand in initView
        View view = rootView;
        NBSFragmentSession.fragmentOnCreateViewEnd(this);
        return view;
    }

    public View findView(int id) {
        return rootView.findViewById(id);
    }

    /**
     * Must be called before bindAccountInfo, which uses the views and the adapter assigned here.
     */
    public void initView(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.fragment_relation_accout, null);
        recyclerView = (RecyclerView) findView(R.id.recycleview_relation);
        TextView addText = (TextView) findView(R.id.tv_account_add);
        remarkText = (TextView) findView(R.id.tv_remark);
        accountContainer = (RelativeLayout) findView(R.id.rl_account);
        addText.setBackground(RelationUtils.createGradientBg());
        SafeClickExtKt.setSafeClickListener(addText, this::onAddClick);
        phoneText = (TextView) findView(R.id.tv_phone);

        richRemarkText = (TextView) findView(R.id.tv_rich_remark);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new RelationManageAdapter();
        adapter.setOnItemClickListener(this::onItemClick);
        adapter.setOnItemLongClickListener(this::onItemLongClick);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new AccountItemDecoration());
    }

    /**
     * Does nothing while the fragment has no activity, but the instrumentation enter/exit pair is
     * still closed.
     */
    private void onAddClick(View v) {
        Tracker.onClick(v);
        NBSActionInstrumentation.onClickEventEnter(v);
        FragmentActivity activity = getActivity();
        if (activity != null) {
            LoginAuth.startAddRelation(activity);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Returns true, consuming the long press, only when a removal was started. A null item or an
     * item flagged as logged in is never offered for removal.
     */
    private boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        // Reads from the adapter field, not from the parameter of the same name.
        AccountManageListBean accountInfo = this.adapter.getItem(position);
        if (accountInfo == null) {
            return false;
        }
        if (accountInfo.isLogin()) {
            return false;
        }
        getManageActivity().removeAccount(accountInfo.getUserId());
        return true;
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {

        // Taps that isRapidClick reports for the list are dropped before anything is reported or
        // switched.
        if (SafeClickExtKt.isRapidClick(recyclerView)) {
            return;
        }
        PersonalHSAnn.reportSwitchAccountClick();
        AccountManageListBean accountInfo = this.adapter.getItem(position);
        getManageActivity().switchAccount(accountInfo);
    }

    /**
     * Casts the host activity, so this fragment must be attached to a RelationManageActivity when
     * the click handlers call through it.
     */
    public RelationManageActivity getManageActivity() {
        return (RelationManageActivity) getActivity();
    }

    public void bindAccountInfo(AccountUserRelevanceBean info) {
        ViewUtil.setText("当前手机号：" + info.getMobile(), phoneText);
        ViewUtil.setText(info.getRemark(), remarkText);
        ViewUtil.setText(info.getContent(), richRemarkText);
        adapter.replaceData(info.getList());
        // Heights are only known after layout, so the check runs once on the next global layout.
        // The listener removes itself first, so later layouts do not resize the list again.
        accountContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                accountContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int containerHeight = accountContainer.getHeight();
                int recycleHeight = recyclerView.getHeight();
                // Reserves 181dp of the container for the content outside the list, so point is
                // the largest height the list may take.
                int errorHeight = AppExtKt.dipToPx(accountContainer.getContext(), 181.0F) ;
                int point = containerHeight - errorHeight;
                // Example: with a 1200px container and a density of 3, the reserve is 543px and
                // point is 657. A 900px list is shrunk to 657px, while a 500px list is left alone.
                if (recycleHeight > point) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) recyclerView.getLayoutParams();
                    layoutParams.height = point;
                    recyclerView.setLayoutParams(layoutParams);
                }
            }
        });
    }

    /**
     * The lifecycle overrides below only report to Tracker or the performance session around the
     * superclass call.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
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
    public void onStart() {
        NBSFragmentSession.fragmentStartBegin(this);
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        Tracker.setUserVisibleHint(this, isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
    }
}
