/*
 * Runs the email verification-code step for both binding and unbinding, choosing between them by
 * isBindMail on the "mailEntry" bean from its arguments. Clicks on the two buttons go to
 * SendMailFragmentPresenter, which is built with this fragment as its view. The
 * SendMailFragmentView methods drive the spinner, the hint text, the resend countdown and whether
 * the next button is clickable. A successful bind or unbind is reported to the host through
 * MailCallback with a new state bean. initViews runs before the arguments are read, because the
 * unbind path starts a request right away.
 */
package com.galnotec.live.setting.setting.view;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bytedance.applog.tracker.Tracker;
import com.networkbench.agent.impl.fragmentadapt.FragmentTrackHelper;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.galnotec.live.setting.setting.bean.SecurityMailboxStateBean;
import com.galnotec.live.setting.setting.presenter.SendMailFragmentPresenter;
import com.galnotec.live.utils.SpannableStringUtils;
import com.rensano.android.activity.R;

@NBSInstrumented
public class SendMailFragment extends Fragment implements View.OnClickListener, SendMailFragmentView {

    /**
     * Set in onAttach, and only when the host implements MailCallback. onMailBound and
     * onMailUnbound call it.
     */
    public MailCallback callback;
    public SendMailFragmentPresenter presenter;
    public String email;//邮箱地址
    public Button sendButton, codeButton;//下一步,发送验证码
    public EditText mailInput;//输入验证码
    public TextView inputError, hintText;//输入错误,验证码显示
    public CountDownTimer countDownTimer;
    /**
     * Seconds still to show on the resend button. startCountdown sets it, and each tick decrements
     * it.
     */
    public int countDownSeconds = 60;
    public SecurityMailboxStateBean mailState;
    public ProgressBar progressBar;

    public SendMailFragment() {
    }

    public static SendMailFragment newInstance() {
        return new SendMailFragment();
    }

    private void initViews(View view) {
        sendButton = view.findViewById(R.id.btn_send_next);
        progressBar = view.findViewById(R.id.send_load_view);
        hintText = view.findViewById(R.id.text_show);
        mailInput = view.findViewById(R.id.ed_input_mail);
        inputError = view.findViewById(R.id.text_input_error);
        sendButton.setOnClickListener(this);
        codeButton = view.findViewById(R.id.btn_send_verification_code);
        codeButton.setOnClickListener(this);
        // Any edit hides the empty-input error that onClick shows, and clearing the field hides it
        // as well.
        mailInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (inputError.getVisibility() == View.VISIBLE) {
                    inputError.setVisibility(View.GONE);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())) {
                    if (inputError.getVisibility() == View.VISIBLE) {
                        inputError.setVisibility(View.GONE);
                    }
                }
            }
        });
        // Created after the views, so it already exists when onViewCreated may call
        // sendUnbindMailCode.
        presenter = new SendMailFragmentPresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(this, container);
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_send_mail, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mailState = bundle.getParcelable("mailEntry");
        }
        if (mailState != null) {
            email = mailState.getEmail();
            // A bound mailbox means unbinding, so the unbind code is requested at once with the
            // spinner shown. For binding, only a static hint is shown, and the user sends the code
            // with the button.
            if (mailState.isBindMail()) {
                progressBar.setVisibility(View.VISIBLE);
                presenter.sendUnbindMailCode();
            } else {
                hintText.setText("输入邮箱验证码");
                hintText.setVisibility(View.VISIBLE);
            }
        }
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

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
        // Blank or whitespace-only input only shows the error. Otherwise an unbound state verifies
        // the code for a new binding, and a bound state confirms the unbind code. The send-code
        // button picks the matching request in the same way.
        if (v.getId() == R.id.btn_send_next) {
            String text = mailInput.getText().toString().trim();
            if (!TextUtils.isEmpty(text)) {
                if (!mailState.isBindMail()) {//绑定状态未绑定
                    presenter.verifyMailCode(text);
                    // Blocks double submits; onMailBound, onMailUnbound or resetSendState makes
                    // it clickable again.
                    sendButton.setClickable(false);
                } else {
                    presenter.confirmMailCode(text);
                    sendButton.setClickable(false);
                }

            } else {
                inputError.setVisibility(View.VISIBLE);
            }

        } else if (v.getId() == R.id.btn_send_verification_code) {
            progressBar.setVisibility(View.VISIBLE);
            if (!mailState.isBindMail()) {
                presenter.sendMailCode(email);
            } else {
                presenter.sendUnbindMailCode();
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onMailBound(String email) {
        sendButton.setClickable(true);
        // A new bean with state 1 and the confirmed address goes to the host, which records the
        // state and opens the result page.
        SecurityMailboxStateBean mailboxStateBean = new SecurityMailboxStateBean();
        mailboxStateBean.setState(1);
        mailboxStateBean.setEmail(email);
        callback.onMailStateChanged(mailboxStateBean);
    }

    @Override
    public void onMailUnbound(String message) {
        sendButton.setClickable(true);
        // Works like onMailBound, but with state 0 and no address.
        SecurityMailboxStateBean mailboxStateBean = new SecurityMailboxStateBean();
        mailboxStateBean.setState(0);
        callback.onMailStateChanged(mailboxStateBean);
    }

    public final void showSentHint(String email) {
        // An empty address leaves the current hint unchanged. Otherwise the address is shown in
        // color between the two fixed text parts.
        if (!TextUtils.isEmpty(email)) {
            hintText.setVisibility(View.VISIBLE);
            SpannableStringBuilder span = new SpannableStringBuilder();
            span.append("小云朵向你的邮箱 ");
            SpannableStringUtils.appendColored(Color.parseColor("#FFFF3C6B"), span, email);
            span.append(" 发送了验证码");
            hintText.setText(span);
        }
    }

    @Override
    public void resetSendState() {
        inputError.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        sendButton.setClickable(true);
    }

    @Override
    public void startCountdown(int time) {//发送验证码倒计时
        progressBar.setVisibility(View.GONE);
        showSentHint(email);
        if (time > 0) {
            countDownSeconds = time;
        } else {
            countDownSeconds = 60;
        }
        codeButton.setClickable(false);
        // Cancelling the old timer stops two timers from writing to the button at once when
        // another send result arrives.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(countDownSeconds * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                String text = countDownSeconds-- + "S";
                codeButton.setText(text);
            }

            @Override
            public void onFinish() {
                codeButton.setText("发送验证码");
                codeButton.setClickable(true);
            }
        }.start();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        Tracker.onHiddenChanged(this, hidden);
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onResume() {
        Tracker.onResume(this);
        super.onResume();
    }

    @Override
    public void onPause() {
        Tracker.onPause(this);
        super.onPause();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        Tracker.setUserVisibleHint(this, isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onStart() {
        NBSFragmentSession.fragmentStartBegin(this);
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(this);
    }

    @Override
    public void onDestroyView() {
        // Stops the timer so its ticks no longer update the button of a view that is being torn
        // down.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if(progressBar!=null) progressBar.setVisibility(View.GONE);
        super.onDestroyView();
    }
}
