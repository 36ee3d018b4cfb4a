/*
 * A purchase screen for a paid membership level that runs one order from start to close.
 * createIntent packs rmb, nobleLevel and buyType. onCreate reads them back, starts billing, shows
 * a loading dialog and asks AbroadVIPPresenter to create an order. The presenter answers through
 * the IAbroadVipCharge callbacks. onOrderCreate stores orderId and hands it to the billing model,
 * or closes the screen if no id came back. onChargeResult and onError end the screen, and a
 * successful charge sets result code 9903 for the caller.
 */
package com.galnotec.live.market.vip2;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.cq.framework.v3.os.scheduler.XScheduler;
import com.cq.lib.toast.ToastUtils;
import com.cq.library.json.JsonUtils;
import com.facebook.appevents.AppEventsLogger;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.galnotec.live.dialog.LoadingDialog;
import com.galnotec.live.immerse2.Xiu8Activity;
import com.rensano.android.abroad.billing.GooglePayModel;
import com.rensano.android.activity.R;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.concurrent.TimeUnit;

@NBSInstrumented
public class AbroadVipChargeActivity extends Xiu8Activity implements IAbroadVipCharge {
    /**
     * The three extras are read in onCreate and passed unchanged to presenter.createOrder; each is
     * null if the intent did not carry it.
     */
    public String rmb;
    public String nobleLevel;
    public String buyType;
    public LoadingDialog loadingDialog;
    public AbroadVIPPresenter presenter;

    /**
     * The extra keys here must match the ones onCreate reads.
     */
    public static Intent createIntent(Context context, String rmb, String nobleLevel, String buyType) {
        Intent intent = new Intent(context, AbroadVipChargeActivity.class);
        intent.putExtra("rmb", rmb);
        intent.putExtra("nobleLevel", nobleLevel);
        intent.putExtra("buyType", buyType);

        return intent;
    }

    /**
     * The dialog is created on the first call and reused afterwards, so isLoadingShowing and
     * dismissLoading always act on the same instance.
     */
    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(AbroadVipChargeActivity.this, false, false);
            loadingDialog.setMessage("正在加载中...");
        }
        loadingDialog.show();
    }

    @Override
    public void onChargeResult(boolean success, String reason) {
        if (isLoadingShowing()) {
            XScheduler.getMainScheduler().postDelayed(() -> finishWithResult(reason, success), 2, TimeUnit.SECONDS);
        } else {
            ToastUtils.showIgnoringTokenError(reason);
            if (success) {
                setResult(9903);
            }
            finish();
        }
    }

    @Override
    public void logFacebookPurchase() {
        try {
            //Facebook 统计
            AppEventsLogger logger = AppEventsLogger.newLogger(this);
            // Logs a purchase of amount zero in HKD and flushes right away; an exception is caught
            // and only written to the log, so tracking does not interrupt the charge flow.
            logger.logPurchase(BigDecimal.valueOf(0), Currency.getInstance("HKD"));
            logger.flush();
            Log.d("BoxChargeActivity", " faceBooK埋点  AppEventsLogger 埋点 flush Success ");
        } catch (Exception e) {
            Log.d("BoxChargeActivity", " faceBooK埋点  AppEventsLogger  onPaySuccess Exception ");
        }
    }

    /**
     * Returns false when the dialog was never created, so callers need no null check.
     */
    public boolean isLoadingShowing() {
        Dialog dialog = this.loadingDialog;
        if (dialog == null) {
            return false;
        }
        return dialog.isShowing();
    }

    /**
     * The dialog is dismissed before finish so it is not left attached to a closing activity; on
     * success both the reason and a second fixed toast are shown.
     */
    public final void finishWithResult(String reason, boolean success) {
        dismissLoading();
        ToastUtils.showIgnoringTokenError(reason);
        if (success) {
            ToastUtils.showIgnoringTokenError("充值成功");
            setResult(9903);
        }
        finish();
    }

    @Override
    public void onError(int limitTimes, String reason) {
        if (!TextUtils.isEmpty(reason)) {
            ToastUtils.showIgnoringTokenError(reason);
        }
        dismissLoading();
        finish();
    }

    @Override
    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A returned request 9001 with result code 0 (Activity.RESULT_CANCELED) closes this
        // screen; every result is still passed on to the superclass.
        if (resultCode == 0 && requestCode == 9001) {
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_abroad_vip);
        // The presenter is attached before createOrder runs so its callbacks have a view to reach.
        presenter = new AbroadVIPPresenter();
        presenter.onAttach(this);

        // Billing is started before the order request, so it is running by the time onOrderCreate
        // passes it the order id.
        GooglePayModel.getInstance().startBilling(this);
        rmb = getIntent().getStringExtra("rmb");
        nobleLevel = getIntent().getStringExtra("nobleLevel");
        buyType = getIntent().getStringExtra("buyType");
        // While this dialog stays up, onChargeResult delays its finish; it is dismissed by a
        // result, an error or a failed order.
        showLoading();
        presenter.createOrder(rmb, nobleLevel, buyType);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
        super.onPointerCaptureChanged(hasCapture);
    }

    /**
     * Set only in onOrderCreate and null before it, so onOrderQuery must not be called before an
     * order exists, since it calls equals on this field.
     */
    public String orderId;

    @Override
    public void onOrderQuery(long productId, String orderStatus) {
        // Polling goes on only when the reported value equals the stored order id.
        if (orderId.equals(orderStatus)) {
            presenter.pollOrderStatus(orderStatus);
        }
    }

    @Override
    public void onOrderCreate(String eventData, String originalJson, String events) {
        // eventData is read as JSON; a missing or empty orderId is treated as a failed order.
        orderId = JsonUtils.getString(eventData, "orderId");
        if (!TextUtils.isEmpty(orderId)) {
            // Hands the order id to the billing model under the fixed key "vip001".
            GooglePayModel.getInstance().setAccountInfo("vip001", orderId);
        } else {
            dismissLoading();
            ToastUtils.showIgnoringTokenError("下单失败");
            finish();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Each touch is passed to the instrumentation first; the result is still the superclass's.
        NBSGestureInstrument.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The lifecycle overrides below wrap the superclass call in begin and end instrumentation
     * hooks; onStop reports once, before the superclass call.
     */
    @Override
    public void onRestart() {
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
}
