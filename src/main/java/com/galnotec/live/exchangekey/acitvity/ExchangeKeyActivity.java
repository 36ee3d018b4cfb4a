/*
 * Hosts the exchange-key screen and swaps fragments in the fr_fragment container as the presenter
 * reports results. onCreate creates the presenter, attaches this activity as its view and requests
 * the details. showDetails then puts in the input fragment, and a code passed to exchange ends in
 * showSuccess or showError. The input fragment is kept in a field so that showInputFragment can
 * bring it back after another fragment replaced it. The remaining lifecycle and input overrides
 * wrap the superclass calls with NBS instrumentation hooks.
 */
package com.galnotec.live.exchangekey.acitvity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.galnotec.live.app.utils.ActivityPromoter;
import com.galnotec.live.exchangekey.ExchangeKeyPresenter;
import com.galnotec.live.exchangekey.entry.ExchangeDetailsBean;
import com.galnotec.live.exchangekey.entry.ExchangeOptBean;
import com.galnotec.live.exchangekey.fragment.ExchangeErrorFragment;
import com.galnotec.live.exchangekey.fragment.ExchangeKeyInPutFragment;
import com.galnotec.live.exchangekey.fragment.ExchangeSuccessFragment;
import com.galnotec.live.immerse2.Xiu8Activity;
import com.galnotec.live.immerse2.toolbar.Xiu8ToolBar;
import com.rensano.android.activity.R;

@NBSInstrumented
public class ExchangeKeyActivity extends Xiu8Activity implements IExchangeKey {

    /**
     * Opens this screen through ActivityPromoter with an explicit intent that carries no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, ExchangeKeyActivity.class);
        ActivityPromoter.start(context, intent);
    }

    /**
     * Created in onCreate, so it is null before that.
     */
    public ExchangeKeyPresenter presenter;
    /**
     * Null until the first details arrive; until then showInputFragment does nothing.
     */
    public ExchangeKeyInPutFragment inputFragment;

    @Override
    public void showDetails(ExchangeDetailsBean data) {
        // Uses a replace transaction like the other screens, and it replaces the stored
        // inputFragment each time details arrive.
        inputFragment = new ExchangeKeyInPutFragment();
        inputFragment.setDetails(data);
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fr_fragment, inputFragment)
                .commit();
    }

    @Override
    public void showError(String msg) {
        // A new error fragment is built for each failure and carries the server message.
        ExchangeErrorFragment errorFragment = new ExchangeErrorFragment();
        errorFragment.setMessage(msg);
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fr_fragment, errorFragment)
                .commit();
    }

    /**
     * Reuses the stored instance instead of making a new one, so the details set on it earlier
     * stay in place.
     */
    public void showInputFragment() {
        if (inputFragment != null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.fr_fragment, inputFragment)
                    .commit();
        }
    }

    @Override
    public void showSuccess(ExchangeOptBean data) {
        // The success fragment receives the whole result bean, including its reward list.
        ExchangeSuccessFragment successFragment = new ExchangeSuccessFragment();
        successFragment.setOptBean(data);
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fr_fragment, successFragment)
                .commit();
    }

    /**
     * Passes the code on to the presenter; the result comes back later through showSuccess or
     * showError.
     */
    public void exchange(String exchangeCode) {
        presenter.exchange(exchangeCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The begin and end instrumentation calls bracket all of the creation work.
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange);
        // The presenter must be attached before loadDetails so that its callbacks find this view.
        presenter = new ExchangeKeyPresenter();
        presenter.onAttach(this);
        presenter.loadDetails();
        Xiu8ToolBar toolBar = findViewById(R.id.mXiu8ToolBar);
        toolBar.setOnItemClickListener(this::onToolbarItemClick);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    public final void onToolbarItemClick(int id) {
        switch (id) {
            // Only BACK_POS is handled; other toolbar ids are ignored.
            case Xiu8ToolBar.BACK_POS:
                this.finish();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Touch and key events are reported to the instrumentation first; normal dispatch still
        // decides the returned value.
        NBSGestureInstrument.dispatchTouchEvent(event);
        return super.dispatchTouchEvent(event);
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
        // Unlike the other callbacks, stop is recorded with a single call made before
        // super.onStop.
        NBSAppInstrumentation.activityStop(this);
        super.onStop();
    }

}
