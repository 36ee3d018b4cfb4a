/*
 * Runs an account cancellation flow as a series of step screens shown one at a time in a single
 * container. Each step's view is built by StepView and swapped in through a StepFragment. onCreate
 * asks LogoutV2Presenter for the server state to pick the opening step. After that, each step's
 * buttons call back into this activity, which makes the next presenter request and shows the next
 * step on success. The main path is steps 1, 2 and 3, then phone step 4a or verify step 4b, then
 * code step 4c, which applies the logout with the cipher carried forward. Steps 5 and 6 can
 * abandon the request, step 6 can also confirm through a dialog leading to step 7, and step 7 ends
 * in a logout.
 */
package com.galnotec.live.logout.v2;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.bytedance.applog.tracker.Tracker;
import com.cq.business.loginauth.LoginAuth;
import com.cq.lib.toast.ToastUtils;
import com.cq.library.http.okx.api.NoResult;
import com.networkbench.agent.impl.fragmentadapt.FragmentTrackHelper;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.galnotec.live.app.utils.ActivityPromoter;
import com.galnotec.live.dialog.ConfirmDialog;
import com.galnotec.live.dialog.WBoDialog;
import com.galnotec.live.immerse2.Xiu8Activity;
import com.galnotec.live.logout.v2.model.LogoutPhoneBean;
import com.galnotec.live.logout.v2.model.LogoutStateBean;
import com.galnotec.live.view.CountDownView;
import com.rensano.android.activity.R;

@NBSInstrumented
public class LogoutV2Activity extends Xiu8Activity implements ILogoutV2View {
    /**
     * Builds every step view; created in onCreate before the first state callback can need it.
     */
    public StepView stepView;
    /**
     * Built lazily on the first delete confirmation and reused afterwards.
     */
    public ConfirmDialog confirmDialog;
    /**
     * Created with the activity itself as its view, so requests can be made from onCreate onward.
     */
    public final LogoutV2Presenter presenter = new LogoutV2Presenter(this);
    /**
     * Set only by showStep7 and never cleared, so once step 7 appears the back key does nothing
     * for the rest of this activity's life.
     */
    public boolean backBlocked = false;

    @Override
    public void onRestart() {
        // The begin and end calls bracket super so the instrumentation measures the callback; the
        // other lifecycle overrides follow the same pattern.
        NBSAppInstrumentation.activityRestartBeginIns(this);
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this);
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSAppInstrumentation.activityStop(this);
        super.onStop();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.logout_v2_activity);
        // Must exist before loadLogoutState, whose callback immediately asks stepView for a view.
        stepView = new StepView(this);
        // The server state decides the first step shown. If the fetch fails, the error message is
        // shown and the activity closes.
        loadLogoutState();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void loadLogoutState() {
        presenter.fetchLogoutStatus(state -> onStateLoaded((LogoutStateBean) state),
                (code, msg) -> onStateLoadFailed(code, msg));
    }

    private void onStateLoadFailed(int code, String msg) {
        ToastUtils.showIgnoringTokenError(msg);
        finish();
    }

    public final void onStateLoaded(LogoutStateBean state) {
        // Maps server state to a step. For example, a state of 2 opens step 6, while any value
        // outside 1 to 3, such as 0, starts the flow at step 1.
        switch (state.getStates()) {
            case 1:
                showStep5(state);
                break;
            case 2:
                showStep6(state);
                break;
            case 3:
                showStep7();
                break;
            default:
                showStep1();
                break;
        }
    }

    public static void ignoreError(int code, String msg) {

    }

    @Override
    public void onBackPressed() {
        if (backBlocked) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Touch and key events are reported to the instrumentation first; the normal dispatch
        // result is returned unchanged.
        NBSGestureInstrument.dispatchTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
    }

    public final void showStep1() {
        // Every showStep method follows this pattern: it builds a fresh view with callbacks for
        // its buttons, wraps it in a new StepFragment and replaces the container's current
        // fragment. commitAllowingStateLoss lets a network callback that arrives after the
        // activity saved its state still switch steps without an IllegalStateException, though
        // that change may then not be restored.
        View view = this.stepView.createStep1View(() -> showStep2());
        view.addOnAttachStateChangeListener(new AttachedWatch("1"));
        StepFragment fragment = StepFragment.newInstance(view);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.mStepViewContainer, fragment)
                .commitAllowingStateLoss();
    }

    public final void showStep2() {
        View view = this.stepView.createStep2View(() -> showStep3());
        view.addOnAttachStateChangeListener(new AttachedWatch("2"));
        StepFragment fragment = StepFragment.newInstance(view);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.mStepViewContainer, fragment)
                .commitAllowingStateLoss();
    }

    public final void showStep3() {
        // The first callback fetches the phone information for the next step; the second closes
        // the activity.
        View view = this.stepView.createStep3View(() -> loadPhoneStep(), () -> closeOnStep3());
        view.addOnAttachStateChangeListener(new AttachedWatch("3"));
        StepFragment fragment = StepFragment.newInstance(view);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.mStepViewContainer, fragment)
                .commitAllowingStateLoss();
    }

    public final void closeOnStep3() {
        finish();
    }

    public final void loadPhoneStep() {
        // Success shows phone step 4a. Failures go to onFetchError, which may route to step 4b
        // instead.
        presenter.fetchPhoneBean((bean) -> {
            showPhoneStep((LogoutPhoneBean) bean);
        }, (code, msg) -> onFetchError(code, msg));
    }

    /**
     * Error codes other than 553015 show the error message as a toast.
     */
    public final void onFetchError(int code, String msg) {
        // 553015 switches to the alternative verification step
        if (code == 553015) {
            showVerifyStep();
        } else {
            ToastUtils.showIgnoringTokenError(msg);
        }
    }

    public final void showPhoneStep(LogoutPhoneBean phoneBean) {
        // The view receives three callbacks: submit with the entered text, cancel, and a hook
        // handed the step's CountDownView so the activity can drive the SMS countdown.
        View view = this.stepView.createStep4aView(phoneBean, phone -> onPhoneSubmitted(phone),
                () -> onStep1Cancel(), countDown -> setupCountDown(countDown));
        view.addOnAttachStateChangeListener(new AttachedWatch("4a"));
        StepFragment fragment = StepFragment.newInstance(view);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.mStepViewContainer, fragment)
                .commitAllowingStateLoss();
    }

    public final void onStep1Cancel() {
        finish();
    }

    public final void setupCountDown(CountDownView countDown) {
        // The button is disabled before the request. It is re-enabled only by the countdown ending
        // or by a failed request.
        countDown.setCountDownListener(() -> resetCountDown(countDown));
        countDown.setEnabled(false);
        presenter.requestSmsCode((time) -> {
            // The success value is cast to Integer and used as the countdown length.
            countDown.startCountDown((Integer) time);
        }, (code, msg) -> enableCountDownOnError(countDown, code, msg));
    }

    public static void resetCountDown(CountDownView countDown) {
        // Fixed retry label shown when the countdown finishes, with the button usable again.
        countDown.setText("重新获取");
        countDown.setEnabled(true);
    }

    public static void enableCountDownOnError(CountDownView countDown, int code, String msg) {
        // Re-enables the button so the user can retry. Code and message are not shown.
        countDown.setEnabled(true);
    }

    public final void onPhoneSubmitted(String phone) {
        // The text must be non-null. It is trimmed before the empty check, so input of only spaces
        // counts as empty and triggers the toast without a request.
        phone = phone.trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showIgnoringTokenError("请输入验证码~");
            return;
        }
        // The success value is cast to String and becomes the cipher carried into code step 4c. No
        // error callback is passed here.
        presenter.submitPhoneCode(phone, (res) -> {
            showCodeStep((String) res);
        });
    }

    public final void showVerifyStep() {
        View view = this.stepView.createStep4bView((code, cipher) -> onCaptchaSubmitted(code, cipher),
                () -> closeOnVerifyStep());
        view.addOnAttachStateChangeListener(new AttachedWatch("4b"));
        StepFragment fragment = StepFragment.newInstance(view);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.mStepViewContainer, fragment)
                .commitAllowingStateLoss();
    }

    public final void closeOnVerifyStep() {
        finish();
    }

    public final void onCaptchaSubmitted(String code, String cipher) {
        // Same rule as onPhoneSubmitted. Only the trimmed code is sent, the cipher passes through
        // unchanged, and the result becomes the new cipher for step 4c.
        String trimmed = code.trim();
        if (TextUtils.isEmpty(trimmed)) {
            ToastUtils.showIgnoringTokenError("请输入验证码~");
            return;
        }
        presenter.verifyCaptchaLogout(trimmed, cipher, (res) -> {
            showCodeStep((String) res);
        });
    }

    public final void showCodeStep(String cipher) {
        // The cipher is captured by the confirm callback, so the value from the previous step is
        // what applyLogout receives. The callback takes nothing from the view.
        View view = this.stepView.createStep4cView(() -> onVerifyCodeEntered(cipher), () -> onVerifyCancel());
        view.addOnAttachStateChangeListener(new AttachedWatch("4c"));
        StepFragment fragment = StepFragment.newInstance(view);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.mStepViewContainer, fragment)
                .commitAllowingStateLoss();
    }

    public final void onVerifyCodeEntered(String cipher) {
        submitVerifyCode(cipher);
    }

    public final void submitVerifyCode(String cipher) {
        presenter.applyLogout(cipher, (res) -> {
            logoutAndNotify((NoResult)res);
        });
    }

    public static void logoutAndNotify(NoResult res) {
        // Runs after applyLogout succeeds and logs the session out asynchronously with a fixed
        // reason text. It does not finish the activity itself.
        LoginAuth.logoutAsync("退出登录", null);
    }

    public final void onVerifyCancel() {
        finish();
    }

    public final void showStep5(LogoutStateBean state) {
        // Step 5 offers one action, abandoning the request through confirmStep5.
        View view = this.stepView.createStep5View(state, () -> confirmStep5());
        view.addOnAttachStateChangeListener(new AttachedWatch("5"));
        StepFragment fragment = StepFragment.newInstance(view);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.mStepViewContainer, fragment)
                .commitAllowingStateLoss();
    }

    /**
     * Steps 5 and 6 both call abandonLogout and close the activity only on success. With no
     * error callback, a failure leaves the step on screen.
     */
    public final void confirmStep5() {
        presenter.abandonLogout((res) -> {
            onStep5Done((NoResult)res);
        });
    }

    public final void onStep5Done(NoResult res) {
        finish();
    }

    public final void showStep6(LogoutStateBean state) {
        // The first callback opens the delete confirmation dialog; the second abandons the request
        // like step 5.
        View view = this.stepView.createStep6View(state, () -> showDeleteConfirm(),
                () -> confirmStep6());
        view.addOnAttachStateChangeListener(new AttachedWatch("6"));
        StepFragment fragment = StepFragment.newInstance(view);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.mStepViewContainer, fragment)
                .commitAllowingStateLoss();
    }

    public final void showDeleteConfirm() {
        // Building the dialog only once means later taps re-show the same instance with the same
        // listener.
        if (confirmDialog == null) {
            confirmDialog = new ConfirmDialog.Builder(this)
                    .title("示例温馨提示")
                    .message("确认注销后，您的账号信息和财产将永久被删除，请慎重考虑后再进行操作！")
                    .listener(new WBoDialog.OnConfirmClickListener() {
                        @Override
                        public void cancel(Dialog dialog, int type) {
                            // Cancel only dismisses; the user stays on step 6.
                            dialog.dismiss();
                        }

                        @Override
                        public void confirm(Dialog dialog, int type) {
                            dialog.dismiss();
                            // Reaches the outer activity's presenter from inside the anonymous
                            // listener. On success, onConfirmed moves to step 7.
                            LogoutV2Activity.getPresenter(LogoutV2Activity.this)
                                    .confirmLogout(result -> onConfirmed((NoResult) result));
                        }

                        public final void onConfirmed(NoResult ignored) {
                            LogoutV2Activity.callShowStep7(LogoutV2Activity.this);
                        }
                    })
                    .build();
            // Not cancelable, so the back key cannot close it; one of its two buttons must be
            // used.
            confirmDialog.setCancelable(false);
        }
        confirmDialog.show();
    }

    public static void callShowStep7(LogoutV2Activity activity) {
        activity.showStep7();
    }

    public final void confirmStep6() {
        presenter.abandonLogout((res) -> {
            onStep6Done((NoResult)res);
        });
    }

    public final void onStep6Done(NoResult res) {
        finish();
    }

    public static LogoutV2Presenter getPresenter(LogoutV2Activity activity) {
        return activity.presenter;
    }

    public final void showStep7() {
        // Blocking back is done before the step view is shown. The toolbar's left icon is also set
        // to 0 at this step.
        backBlocked = true;
        getX8ToolBar().setLeftIcon(0);
        // The step's single action calls notifyLoginExpired rather than finishing the activity.
        View view = this.stepView.createStep7View(() -> notifyLoginExpired());
        view.addOnAttachStateChangeListener(new AttachedWatch("7"));
        StepFragment fragment = StepFragment.newInstance(view);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.mStepViewContainer, fragment)
                .commitAllowingStateLoss();
    }

    public final void notifyLoginExpired() {
        // Logs out asynchronously with a fixed reason text, different from the one used after
        // applyLogout.
        LoginAuth.logoutAsync("登录失效", null);
    }

    public static void start(Context context) {
        // Starts the activity without extras, so the opening step depends only on the server state
        // fetched in onCreate.
        ActivityPromoter.startActivity(context, new Intent(context, LogoutV2Activity.class));
    }

    public static class AttachedWatch implements View.OnAttachStateChangeListener {
        /**
         * The step label, such as "4a" or "7", given by the showStep method that attached this
         * listener.
         */
        public final String tag;

        public AttachedWatch(String tag) {
            this.tag = tag;
        }

        @Override
        public void onViewAttachedToWindow(View v) {
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
        }
    }

    @NBSInstrumented
    public static class StepFragment extends Fragment {
        public View view;

        public static StepFragment newInstance(View view) {
            StepFragment fragmentInstance = new StepFragment();
            fragmentInstance.view = view;
            return fragmentInstance;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup group,
                Bundle savedInstanceState) {
            NBSFragmentSession.fragmentOnCreateViewBegin(this, group);
            View res = view;
            NBSFragmentSession.fragmentOnCreateViewEnd(this);
            return res;
        }

        @Override
        public void onHiddenChanged(boolean hidden) {
            // Visibility and lifecycle changes are forwarded to the analytics tracker before
            // default handling.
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
}
