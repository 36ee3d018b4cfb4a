/*
 * Shows the IM panel as a dimmed activity that hosts a session list. It can open straight into a
 * chat with a customer whose id arrives as an intent extra. openCustomerService checks login and
 * rapid taps, resolves a target id from the cached top session or a server fetch, and hands it to
 * startCustomerChat, which launches the activity. The session fragment is committed under the tag
 * "IM-SessionFragment", registered with IMChatManager after creation, and removed in onDestroy by
 * looking that tag up. Touches outside the panel close it, and every finish slides out to the
 * right.
 */
package com.cq.im.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

import com.bytedance.applog.tracker.Tracker;
import com.cq.framework.v3.os.scheduler.XScheduler;
import com.cq.framework.v3.xok.V3Observer;
import com.cq.im.app.ann.ImHSAnn;
import com.cq.im.app.chat.ChatFragment;
import com.cq.im.app.chat.view.IMInputLayout;
import com.cq.im.app.session.SessionFragment;
import com.cq.lib.appcompat.AppExtKt;
import com.cq.lib.appcompat.ext.extra.ViewExtraExtKt;
import com.cq.lib.appcompat.ext.view.SafeClickExtKt;
import com.cq.lib.huoshan.HsSDK;
import com.cq.lib.toast.ToastUtils;
import com.cq.ttim.lib_imserver.IMChatManager;
import com.cq.ttim.lib_imserver.IMServer;
import com.cq.ttim.lib_imserver.bean.IMSessionInfo;
import com.cq.ttim.lib_imserver.cache.IMSessionCache;
import com.cq.ttim.lib_imserver.user.IMData;
import com.cq2.user.lib.FUser;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.rxjava.rxlife.ObservableLife;
import com.rxjava.rxlife.RxLife;
import com.galnotec.live.app.utils.DataUtil;
import com.galnotec.live.immerse2.Xiu8Activity;
import com.galnotec.router.VLRouter;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

@NBSInstrumented
public class IMActivity extends Xiu8Activity {

    /**
     * Refreshes the list before adding it to the chat manager; onDestroy undoes the registration.
     */
    public static void registerSession(SessionFragment sessionFragment) {
        sessionFragment.refresh();
        IMChatManager.addSession(sessionFragment);
    }

    /**
     * Users not logged in see a toast and leave; a second tap within 1000 ms is ignored.
     */
    public static void openCustomerService(FragmentActivity context) {
        if (!IMData.isLogin()) {
            ToastUtils.showIgnoringTokenError("\u60a8\u6ca1\u6709\u6b64\u6743\u9650");
            return;
        }
        if (SafeClickExtKt.isGlobalRapidClick(1000L)) {
            return;
        }

        Fun openChat = (targetId) -> IMActivity.startCustomerChat(context, targetId);
        // First cached top session, or null when the cache holds none.
        IMSessionInfo item = DataUtil.getOrNull(IMSessionCache.getTopSessions(), 0);
        if (item != null) {
            openChat.apply(item.getTargetId());
        } else {
            ((ObservableLife) IMServer.fetchTopTargetId().as(RxLife.asOnMain(context))).subscribe(new V3Observer<Long>() {
                @Override
                public void onSuccess(Long targetId) {
                    openChat.apply(targetId);
                }
            });
        }
    }

    public static void startCustomerChat(FragmentActivity context, long customerId) {
        // An id of zero means no customer service target was found, so a toast is shown instead of
        // launching.
        if (customerId == 0) {
            ToastUtils.showIgnoringTokenError("\u672a\u627e\u5230\u60a8\u7684\u5ba2\u670d~");
        } else {
            Intent starter = new Intent(context, IMActivity.class);
            // onCreate reads this key back with a default of 0 and opens a chat only for positive
            // values.
            starter.putExtra("customerId", customerId);
            context.startActivity(starter);
            context.overridePendingTransition(R.anim.imactivity_in_from_right, R.anim.imactivity_no_anim);
        }
    }

    public static void start(Context context) {
        Intent starter = new Intent(context, IMActivity.class);
        context.startActivity(starter);
        // The context may not be an Activity; the transition is applied only when one is resolved.
        Activity activity = AppExtKt.getActivity(context);
        if (activity != null) {
            activity.overridePendingTransition(R.anim.imactivity_in_from_right, R.anim.imactivity_no_anim);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        // Stores finish under this key so other code holding the activity can close it.
        ViewExtraExtKt.putExtra(this, "IM-ChatCloseRunnable", (Runnable) this::finish);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Together with FLAG_DIM_BEHIND below, this dims the content behind this window to half.
        lp.dimAmount = 0.5f;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        setContentView(R.layout.im_activity);
        SessionFragment sessionFragment = SessionFragment.newInstance(false);
        // The tag is how onDestroy finds this fragment again to unregister it.
        getSupportFragmentManager().beginTransaction().replace(R.id.im_container, sessionFragment, "IM-SessionFragment").commitAllowingStateLoss();

        long customerId = getIntent().getLongExtra("customerId", 0);
        if (customerId > 0) {
            String sessionId = IMSessionCache.getSessionIdByTargetId(customerId);
            ChatFragment.showChatWithoutAnim(getSupportFragmentManager(), customerId, sessionId, false);
        }

        FUser user = FUser.INSTANCE;
        // Users for whom isEnabledForUser is true get no tvBtnText and no recharge click handler.
        findViewById(R.id.tvBtnText).setVisibility(user.isEnabledForUser() ? View.GONE : View.VISIBLE);
        if (!user.isEnabledForUser()) {
            findViewById(R.id.mChargeBtn).setOnClickListener(this::onRechargeClick);
        }
        // Registration is posted to the main scheduler instead of being run inline; onDestroy
        // removes it.
        XScheduler.getMainScheduler().post(() -> registerSession(sessionFragment));
        NBSAppInstrumentation.activityCreateEndIns();
    }

    public final void onRechargeClick(View v) {
        Tracker.onClick(v);
        NBSActionInstrumentation.onClickEventEnter(v);
        VLRouter.start("JHSS://MHT/Recharge?from=im", this);
        ImHSAnn.trackDetailClick("06-\u5145\u503c");
        // The activity closes one second after the recharge route starts.
        XScheduler.getMainScheduler().postDelayed(IMActivity.this::finish, 1L, TimeUnit.SECONDS);
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onDestroy() {
        // Null when the fragment is absent, in which case nothing is unregistered.
        SessionFragment sessionFragment = (SessionFragment) getSupportFragmentManager().findFragmentByTag("IM-SessionFragment");
        if (sessionFragment != null) {
            IMChatManager.removeSession(sessionFragment);
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);
        super.onResume();
        HsSDK.INSTANCE.trackEvent("ImVisit", new JSONObject());
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        NBSGestureInstrument.dispatchTouchEvent(ev);
        IMInputLayout inputLayout = IMInputLayout.get(this);
        if (inputLayout != null) {
            // Status 1 consumes the event. Status 2 sends it to normal dispatch and skips the
            // close check below. Any other value falls through to that check.
            int status = inputLayout.handleTouchEvent(ev);
            if (status == 1) return true;
            else if (status == 2) return super.dispatchTouchEvent(ev);
        }
        // A touch left of the 220dp panel closes the activity
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Example: with a decor width of 1080 px and 220 dp at density 3 giving 660 px, a
            // press at raw x 400 is below 420 and finishes, while a press at 500 dispatches
            // normally.
            if (ev.getRawX() < getWindow().getDecorView().getWidth() - AppExtKt.dipToPx(this, 220.0F)) {
                finish();
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void finish() {
        super.finish();
        // Every finish, including the one from touches outside the panel, plays the slide-out
        // animation.
        overridePendingTransition();
    }

    @Override
    public void overridePendingTransition() {
        // No enter animation for the next screen while this one slides out to the right.
        overridePendingTransition(0, R.anim.imactivity_out_to_right);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this);
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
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

    /**
     * Receives a resolved target id, letting openCustomerService share one launch path between its
     * cached and fetched branches.
     */
    public interface Fun {
        void apply(long targetId);
    }
}
