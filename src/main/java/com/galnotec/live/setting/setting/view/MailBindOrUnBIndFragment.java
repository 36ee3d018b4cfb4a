/*
 * Shows the bound or unbound state of the mailbox entry passed in the arguments under the key
 * mailEntry. onViewCreated reads that entry. A bound entry shows the bound layout with its address
 * and keeps the unbind button, while an unbound entry shows only the unbound layout. Tapping
 * unbind passes the same entry to the host through MailCallback.unbindMail.
 */
package com.galnotec.live.setting.setting.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bytedance.applog.tracker.Tracker;
import com.networkbench.agent.impl.fragmentadapt.FragmentTrackHelper;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.galnotec.live.setting.setting.bean.SecurityMailboxStateBean;
import com.rensano.android.activity.R;

@NBSInstrumented
public class MailBindOrUnBIndFragment extends Fragment implements View.OnClickListener {

    public Button unbindButton;
    public RelativeLayout boundLayout;
    public TextView boundMailText;
    public RelativeLayout unboundLayout;

    /**
     * Read from the arguments in onViewCreated. It stays null if no arguments or no entry were
     * supplied, which leaves the layout's default visibility.
     */
    public SecurityMailboxStateBean mailEntry;

    public MailCallback callback;

    private void initViews(View view) {
        unbindButton = (Button) view.findViewById(R.id.btn_unbind);
        unbindButton.setOnClickListener(this);
        boundLayout = (RelativeLayout) view.findViewById(R.id.rl_bdcg);
        boundMailText = (TextView) view.findViewById(R.id.text_show_bdmail);
        unboundLayout = (RelativeLayout) view.findViewById(R.id.rl_jbcg);
    }

    public static MailBindOrUnBIndFragment newInstance() {
        return new MailBindOrUnBIndFragment();
    }

    /**
     * Uses the Activity overload, so the host is captured only when the attaching activity
     * implements MailCallback.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof MailCallback) {
            callback = (MailCallback) activity;
        }
    }

    @Override
    public void onClick(View v) {
        Tracker.onClick(v);
        NBSActionInstrumentation.onClickEventEnter(v);
        if (v.getId() == R.id.btn_unbind) {
            // Passes the entry this fragment was given, so the host knows which address to unbind.
            callback.unbindMail(mailEntry);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // The caller must put the entry into the arguments before the view is created, because
            // the arguments are read only here.
            mailEntry = arguments.getParcelable("mailEntry");
        }
        if (mailEntry != null) {
            if (mailEntry.isBindMail()) {
                String email = mailEntry.getEmail();
                boundLayout.setVisibility(View.VISIBLE);
                unboundLayout.setVisibility(View.GONE);
                boundMailText.setText(String.format("您已绑定邮箱：%s", email));
            } else {
                boundLayout.setVisibility(View.GONE);
                unbindButton.setVisibility(View.GONE);
                unboundLayout.setVisibility(View.VISIBLE);
            }
        }
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }
    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(this,container);
        View view = inflater.inflate(R.layout.fragment_bind_unbind, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(this);
        return view;
    }

    @Override public void onHiddenChanged(boolean hidden) {
        Tracker.onHiddenChanged(this, hidden);
        super.onHiddenChanged(hidden);
    }

    @Override public void onPause() {
        Tracker.onPause(this);
        super.onPause();
    }

    @Override public void onResume() {
        Tracker.onResume(this);
        super.onResume();
    }

    @Override public void onStart() {
        NBSFragmentSession.fragmentStartBegin(this);
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(this);
    }

    @Override public void setUserVisibleHint(boolean isVisibleToUser) {
        Tracker.setUserVisibleHint(this, isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
    }
}
