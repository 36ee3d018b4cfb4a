/*
 * Shows the result of a successful exchange from optBean, which must be set before the view is
 * created. onViewCreated shows a horizontal list of the bean's items, or hides the list when there
 * are none, and fills the message text from its content. One button opens the bean's link through
 * VLRouter, the other finishes the host activity. The remaining lifecycle overrides wrap their
 * superclass calls in tracking and session hooks.
 */
package com.galnotec.live.exchangekey.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.applog.tracker.Tracker;
import com.networkbench.agent.impl.fragmentadapt.FragmentTrackHelper;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.galnotec.live.app.utils.DataUtil;
import com.galnotec.live.exchangekey.adapter.ExchangeSucessAdapter;
import com.galnotec.live.exchangekey.entry.ExchangeOptBean;
import com.galnotec.router.VLRouter;
import com.rensano.android.activity.R;

/**
 * 兑换成功
 */
@NBSInstrumented
public class ExchangeSuccessFragment extends Fragment {
    /**
     * Read in onViewCreated and in the look handler; it may stay null, and each of those uses
     * checks for that.
     */
    public ExchangeOptBean optBean;

    public void setOptBean(ExchangeOptBean optBean) {
        this.optBean = optBean;
    }

    public ExchangeSuccessFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(this, container);
        View view = inflater.inflate(R.layout.fragment_exchange_success, container, false);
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

        view.findViewById(R.id.btn_look).setOnClickListener(v -> onLookClicked(v));
        view.findViewById(R.id.btn_ok).setOnClickListener(v -> onOkClicked(v));

        RecyclerView lvContent = view.findViewById(R.id.recycle);
        // GONE rather than INVISIBLE, so an empty list takes no space in the layout.
        if (optBean == null || DataUtil.isEmpty(optBean.getList())) {
            lvContent.setVisibility(View.GONE);
        } else {
            lvContent.setVisibility(View.VISIBLE);
            // Items run left to right in one row, not reversed.
            lvContent.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
            lvContent.setAdapter(new ExchangeSucessAdapter(optBean.getList()));
        }

        TextView tvContent = view.findViewById(R.id.tv_message);
        // Without content, the layout's own message text stays.
        if (optBean != null && !TextUtils.isEmpty(optBean.getContent())) {
            tvContent.setText(optBean.getContent());
        }
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    /**
     * A null optBean or an empty link makes the button do nothing beyond recording the click; the
     * early return closes the click event so the enter and exit calls stay balanced.
     */
    private void onLookClicked(View v) {
        Tracker.onClick(v);
        NBSActionInstrumentation.onClickEventEnter(v);
        if (optBean == null) {
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        String link = optBean.getSortLink();
        if (!TextUtils.isEmpty(link)) {
            VLRouter.start(link, getContext());
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Finishing the host activity closes the whole exchange screen, not just this fragment.
     */
    private void onOkClicked(View v) {
        Tracker.onClick(v);
        NBSActionInstrumentation.onClickEventEnter(v);
        finish();
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Skipped when the fragment is detached, since getActivity then returns null.
     */
    private void finish() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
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
