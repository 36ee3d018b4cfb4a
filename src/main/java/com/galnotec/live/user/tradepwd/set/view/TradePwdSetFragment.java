/*
 * Fragment screen for setting a trade password. It shows the phone number passed to newInstance,
 * collects a verification code and the password typed twice, and forwards both button taps to a
 * TradeSetV2Presenter. The presenter is attached in onViewCreated and calls back through
 * ITradePwdSetView to relabel the commit button, run or reset the code countdown, or finish the
 * host activity with a result. The code button stays disabled after a tap until resetVCodeButton
 * runs, either directly or when a countdown ends. The countdown subscription lives in
 * countdownDisposable and is disposed when a new countdown starts and when the view is destroyed.
 */
package com.galnotec.live.user.tradepwd.set.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bytedance.applog.tracker.Tracker;
import com.networkbench.agent.impl.fragmentadapt.FragmentTrackHelper;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.rxjava.rxlife.ObservableLife;
import com.rxjava.rxlife.RxLife;
import com.galnotec.live.user.tradepwd.set.presenter.TradeSetV2Presenter;
import com.rensano.android.activity.R;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

@NBSInstrumented
public class TradePwdSetFragment extends Fragment implements ITradePwdSetView {

    /**
     * Created with the fragment but attached to this view only in onViewCreated, after the widgets
     * are bound.
     */
    public TradeSetV2Presenter presenter = new TradeSetV2Presenter();

    /**
     * Stores the phone under the "phone" key that onViewCreated reads back through getArguments(),
     * so the fragment is meant to be built here rather than with the bare constructor.
     */
    public static TradePwdSetFragment newInstance(String phone) {
        TradePwdSetFragment fragment = new TradePwdSetFragment();
        Bundle b = new Bundle();
        b.putString("phone", phone);
        fragment.setArguments(b);
        return fragment;
    }

    /**
     * The widget fields stay null until initViews runs from onViewCreated, so any callback that
     * touches them needs that to have happened first.
     */
    public EditText vCodeEdit;

    public EditText pwdEdit;

    public EditText pwdSureEdit;

    public TextView reqVCodeText;

    public TextView commitText;

    private void initViews(View rootView) {
        phoneText = rootView.findViewById(R.id.set_tv_phone);
        vCodeEdit = rootView.findViewById(R.id.set_et_vCode);
        pwdEdit = rootView.findViewById(R.id.set_et_pwd);
        pwdSureEdit = rootView.findViewById(R.id.set_et_pwd_sure);
        reqVCodeText = rootView.findViewById(R.id.set_reqVCode);
        commitText = rootView.findViewById(R.id.set_commit);

        // Each listener goes through a private handler so every click is bracketed by the
        // analytics enter and exit calls.
        reqVCodeText.setOnClickListener(v -> onRequestVCodeClick(v));
        commitText.setOnClickListener(v -> onCommitClick(v));
    }

    private void onRequestVCodeClick(View v) {
        Tracker.onClick(v);
        NBSActionInstrumentation.onClickEventEnter(v);
        presenter.loadCountdown();
        // Disabled right after asking for a code so repeated taps don't request again;
        // resetVCodeButton or the end of a countdown enables it again.
        reqVCodeText.setEnabled(false);
        NBSActionInstrumentation.onClickEventExit();
    }

    private void onCommitClick(View v) {
        Tracker.onClick(v);
        NBSActionInstrumentation.onClickEventEnter(v);
        // Passes the raw text of all three fields, empty strings included; any checking of the
        // code or of matching passwords is left to the presenter.
        presenter.submitPassword(vCodeEdit.getText().toString(),
                pwdEdit.getText().toString(),
                pwdSureEdit.getText().toString());
        NBSActionInstrumentation.onClickEventExit();
    }

    public TextView phoneText;

    @Override
    public void setCommitButtonText(String buttonText) {
        commitText.setText(buttonText);
    }

    @Override
    public void finishWithResult(int result) {
        // Skips when the fragment has no activity or the activity is already finishing, so a late
        // callback cannot set the result twice.
        if (getActivity() != null && !getActivity().isFinishing()) {
            getActivity().setResult(result);
            getActivity().finish();
        }
    }

    @Override
    public void resetVCodeButton() {
        reqVCodeText.setEnabled(true);
        reqVCodeText.setText(R.string.mobile_reget);
    }

    public Disposable countdownDisposable;

    /**
     * Disposes only a live subscription; calling it before any countdown or after one has ended
     * does nothing.
     */
    public final void cancelCountdown() {
        if (countdownDisposable != null && !countdownDisposable.isDisposed()) {
            countdownDisposable.dispose();
        }
    }

    @Override
    public void startCountdown(int countdownSecond) {
        // A running countdown is stopped first, so two intervals never write to the button at
        // once.
        if (countdownDisposable != null && !countdownDisposable.isDisposed()) {
            countdownDisposable.dispose();
        }
        // Zero or negative lengths skip the timer and restore the button immediately.
        if (countdownSecond < 1) {
            resetVCodeButton();
            return;
        }
        // Emits 0, 1, 2 and so on, the first at once and then once a second, capped at
        // countdownSecond values; RxLife ties it to this fragment and delivers on the main thread
        // so onCountdownTick can update views.
        countdownDisposable = Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(countdownSecond)
                .as(RxLife.asOnMain(this))
                .subscribe(second -> this.onCountdownTick(countdownSecond, second));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(this, container);
        View view = inflater.inflate(R.layout.fragment_tradepwd_set, null);
        NBSFragmentSession.fragmentOnCreateViewEnd(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the timer along with the view, because its ticks write to reqVCodeText.
        cancelCountdown();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Views must be bound before the presenter is attached and asked to load, since its
        // callbacks write to them.
        initViews(view);
        final String phone = getArguments().getString("phone");
        phoneText.setText(phone);

        presenter.onAttach(this);
        presenter.loadModifyState();
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    // Shows the remaining seconds, or re-enables the request button once time is up.
    public final void onCountdownTick(int countDownSecond, Long second) {
        // With countDownSecond 60, tick 0 shows "59s" and tick 59 gives 0, which resets the
        // button, so the last value from take() always ends here.
        long leftSecond = countDownSecond - second - 1;
        if (leftSecond < 1) {
            cancelCountdown();
            resetVCodeButton();
            return;
        }
        reqVCodeText.setText(String.format(Locale.CHINA, "%ds", leftSecond));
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
