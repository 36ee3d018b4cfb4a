/*
 * Shows a failed exchange result: the layout is inflated, the error text is filled from message if
 * one was set, and the acknowledge button hands control back to the hosting ExchangeKeyActivity so
 * it can show its input screen again. The other lifecycle overrides (hidden, pause, resume, start,
 * visibility hint) only wrap their superclass calls in tracking and session hooks.
 */
package com.galnotec.live.exchangekey.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bytedance.applog.tracker.Tracker;
import com.networkbench.agent.impl.fragmentadapt.FragmentTrackHelper;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.galnotec.live.exchangekey.acitvity.ExchangeKeyActivity;
import com.rensano.android.activity.R;

/**
 * 兑换错误
 */
@NBSInstrumented
public class ExchangeErrorFragment extends Fragment {
    /**
     * Read once, in onViewCreated, so it must be set before the view is created; a later change
     * does not update the shown text. It is not stored in the fragment's arguments, so a copy
     * rebuilt by the system through the empty constructor starts with null.
     */
    public String message;

    public void setMessage(String msg) {
        this.message = msg;
    }

    public ExchangeErrorFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The begin and end session calls bracket the inflation; keep them paired around it.
        NBSFragmentSession.fragmentOnCreateViewBegin(this, container);
        View view = inflater.inflate(R.layout.fragment_exchange_error, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(this);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView tvMsg = view.findViewById(R.id.tv_error_message);
        view.findViewById(R.id.btn_know).setOnClickListener(v -> onKnowClicked(v));
        // A null or empty message leaves the layout's own text in place.
        if (!TextUtils.isEmpty(message)) {
            tvMsg.setText(message);
        }
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    /**
     * If the fragment is detached or hosted by another activity, the click is still recorded but
     * nothing changes on screen.
     */
    private void onKnowClicked(View v) {
        Tracker.onClick(v);
        NBSActionInstrumentation.onClickEventEnter(v);
        ExchangeKeyActivity exchangeKeyActivity = getExchangeKeyActivity();
        if (exchangeKeyActivity != null) {
            exchangeKeyActivity.showInputFragment();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Returns null both when there is no host and when the host is not an ExchangeKeyActivity, so
     * callers must check before use.
     */
    public final ExchangeKeyActivity getExchangeKeyActivity() {
        if (getActivity() != null && getActivity() instanceof ExchangeKeyActivity) {
            return (ExchangeKeyActivity) getActivity();
        }
        return null;
    }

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
    public void setUserVisibleHint(boolean isVisibleToUser) {
        Tracker.setUserVisibleHint(this, isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
    }
}
