/*
 * Fragment shown when the loaded relevance data marks the account as ordinary; it shows a remark,
 * a list of accounts and a login button. The host activity builds its views through initViews
 * right after constructing it and before attaching it, so onCreateView only returns that prebuilt
 * root. bindData stores the bean and fills the remark and the list. The login button later reads
 * that stored bean to choose between one-key authentication and the phone-auth screen. The
 * remaining lifecycle overrides only forward events to the analytics and performance trackers.
 */
package com.galnotec.maccount.relation.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.applog.tracker.Tracker;
import com.cq.business.loginauth.onekey.AliAuthHelper;
import com.cq.business.loginbasic.relation.beans.AccountUserRelevanceBean;
import com.cq.lib.appcompat.ext.view.SafeClickExtKt;
import com.networkbench.agent.impl.fragmentadapt.FragmentTrackHelper;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.galnotec.maccount.auth.phone.PhoneAuthActivity;
import com.galnotec.maccount.auth.phone.login.OneKeyAuthAuthCallback;
import com.galnotec.maccount.relation.RelationUtils;
import com.galnotec.maccount.relation.adapter.OrdinaryAccountAdapter;
import com.rensano.android.activity.R;

@NBSInstrumented
public class OrdinaryAccountFrament extends Fragment {

    /**
     * Inflated with no parent in initViews and null until then, so findView and onCreateView
     * depend on initViews having run.
     */
    public View rootView;
    public OrdinaryAccountAdapter adapter;
    public TextView remarkView;
    /**
     * The last bean passed to bindData; while it is null, login clicks do nothing.
     */
    public AccountUserRelevanceBean accountBean;
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
       NBSFragmentSession.fragmentOnCreateViewBegin(this, container);
       // the view is inflated beforehand in initViews
       View view = rootView;
       NBSFragmentSession.fragmentOnCreateViewEnd(this);
       return view;
    }

    public View findView(int id) {
        return rootView.findViewById(id);
    }

    /**
     * Must run before bindData, because bindData writes to remarkView and adapter, which are only
     * assigned here.
     */
    public void initViews(RelationManageActivity activity) {
        rootView = LayoutInflater.from(activity).inflate(R.layout.fragment_ordinary_accout, null);
        TextView loginView = (TextView) findView(R.id.tv_login_phone);
        loginView.setBackground(RelationUtils.createGradientBg());
        RecyclerView recycleView = (RecyclerView) findView(R.id.recycleview);
        remarkView = (TextView) findView(R.id.tv_reamrk);
        SafeClickExtKt.setSafeClickListener(loginView, v->{
            onLoginClick(activity, v);
        });
        adapter = new OrdinaryAccountAdapter();
        recycleView.setLayoutManager(new LinearLayoutManager(getContext()));
        recycleView.addItemDecoration(new AccountItemDecoration());
        recycleView.setAdapter(adapter);
    }

    public final void onLoginClick(RelationManageActivity activity, View view) {
        Tracker.onClick(view);
        NBSActionInstrumentation.onClickEventEnter(view);
        // With no data bound yet, the method returns early but still calls the instrumentation
        // exit, so enter and exit stay paired.
        if (accountBean == null) {
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        // Without a bound mobile number the method falls back to one-key authentication. Otherwise
        // it opens phone auth prefilled with the bean's area code and number.
        if (TextUtils.isEmpty(accountBean.getMobile())) {
            AliAuthHelper.authenticate(activity, new OneKeyAuthAuthCallback(activity));
        } else {
            PhoneAuthActivity.startAuthPhone(activity,
                    String.valueOf(accountBean.getAreaCode()),
                    accountBean.getMobile());
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    public void bindData(AccountUserRelevanceBean bean) {
        this.accountBean = bean;
        String remark = accountBean.getRemark();
        // A null or empty remark leaves the layout's existing text in place instead of clearing
        // it.
        if (!TextUtils.isEmpty(remark)) {
            remarkView.setText(remark);
        }
        // setNewData replaces the adapter's whole list with the bean's list.
        adapter.setNewData(accountBean.getList());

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
