/*
 * Collects an email address to bind. The next button checks the trimmed input and passes a new
 * entry with state 0 to the host through MailCallback.saveMail. Empty or invalid input shows the
 * error text instead, and any edit to the input hides it again. The host is picked up in onAttach
 * and the views are bound in onViewCreated, so clicks rely on both having happened.
 */
package com.galnotec.live.setting.setting.view;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bytedance.applog.tracker.Tracker;
import com.cq.lib.appcompat.ext.view.SafeClickExtKt;
import com.networkbench.agent.impl.fragmentadapt.FragmentTrackHelper;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.galnotec.live.app.utils.RegularUtils;
import com.galnotec.live.setting.setting.bean.SecurityMailboxStateBean;
import com.rensano.android.activity.R;

/**
 * Description: 绑定邮箱输入
 */
@NBSInstrumented
public class BindMailBoxFragment extends Fragment implements View.OnClickListener {

    public Button nextButton;
    public EditText mailInput;
    public TextView errorText;

    /**
     * Set only when the host context implements MailCallback; otherwise it stays null.
     */
    public MailCallback callback;

    private void initViews(View view) {
        nextButton = (Button) view.findViewById(R.id.btn_next);
        mailInput = (EditText) view.findViewById(R.id.ed_input_mail);
        errorText = (TextView) view.findViewById(R.id.text_input_error);
        nextButton.setOnClickListener(this);
        mailInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit, including deleting all text, hides a visible error so it does not
                // linger while the user retypes.
                if (errorText.getVisibility() == View.VISIBLE) {
                    errorText.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Hides the error again only for non-empty text; onTextChanged has already hidden
                // it for every change.
                if (!TextUtils.isEmpty(s.toString())) {
                    if (errorText.getVisibility() == View.VISIBLE) {
                        errorText.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    public static BindMailBoxFragment newInstance() {
        return new BindMailBoxFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof MailCallback) {
            callback = (MailCallback) context;
        }
    }

    @Override
    public void onClick(View v) {
        Tracker.onClick(v);
        NBSActionInstrumentation.onClickEventEnter(v);
        if (v.getId() == R.id.btn_next) {
            // A quick repeat tap is filtered out before saving, and the exit hook is called first
            // so enter and exit stay paired.
            if (SafeClickExtKt.isRapidClick(v)) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            String mailString = mailInput.getText().toString().trim();
            if (!TextUtils.isEmpty(mailString)) {
                boolean isMail = RegularUtils.isEmail(mailString);
                if (isMail) {
                    errorText.setVisibility(View.GONE);
                    SecurityMailboxStateBean entry = new SecurityMailboxStateBean();
                    entry.setEmail(mailString);
                    // A new entry always starts with state 0; only the email and the state are set
                    // here.
                    entry.setState(0);
                    callback.saveMail(entry);
                } else {
                    errorText.setVisibility(View.VISIBLE);
                }
            } else {
                errorText.setVisibility(View.VISIBLE);
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }
    /**
     * Inflates without attaching to the container, because the fragment manager adds the returned
     * view itself.
     */
    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(this,container);
        View view = inflater.inflate(R.layout.fragment_bind_mailbox, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(this);
        return view;
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are found and listeners attached only here, so the public view fields are null
        // before onViewCreated.
        initViews(view);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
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
