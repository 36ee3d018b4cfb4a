/*
 * Hosts one of four phone verification flows, chosen by the int extra "bType". The two static
 * starters write that extra plus area code and phone, and initHolder reads it back, inflates the
 * shared form layout into the container and builds the matching PhoneAuthViewHolder subtype. That
 * holder then receives back presses and activity results, and the form is scrolled so it stays
 * above the soft keyboard. A missing or unknown type finishes the screen. The lifecycle and input
 * overrides wrap the superclass calls in NBS instrumentation begin and end calls.
 */
package com.galnotec.maccount.auth.phone;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.cq.lib.appcompat.ext.keyboard.KeyboardExtKt;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.galnotec.live.app.utils.ActivityPromoter;
import com.galnotec.live.immerse2.Xiu8Activity;
import com.galnotec.maccount.auth.phone.auth.AuthPhoneAuthHolder;
import com.galnotec.maccount.auth.phone.login.LoginPhoneAuthHolder;
import com.galnotec.maccount.auth.phone.login.LoginPhoneGuideAuthHolder;
import com.galnotec.maccount.auth.phone.remove.RemovePhoneAuthHolder;
import com.rensano.android.activity.R;

@NBSInstrumented
public class PhoneAuthActivity extends Xiu8Activity {
    public FrameLayout contentContainer;
    /**
     * Null until initHolder picks a type, and it stays null for an unknown type; every callback
     * below checks it before use.
     */
    public PhoneAuthViewHolder viewHolder;

    /**
     * Must run after contentContainer is looked up, since each branch inflates into it. The holder
     * constructor then finds its views in that inflated layout by id.
     */
    private void initHolder() {
        // A missing extra gives B_TYPE_UNCONSUMED (0), which no case matches, so it reaches the
        // default branch.
        int bType = getIntent().getIntExtra("bType", B_TYPE_UNCONSUMED);
        switch (bType) {
            // Only the remove flow also reads a uuid and a target token in addition to the area
            // code and phone.
            case B_TYPE_AUTH_MANAGE_REMOVE: {
                String bUuid = getIntent().getStringExtra("bUuid");
                String bTargetToken = getIntent().getStringExtra("bTargetToken");
                String bAreaCode = getIntent().getStringExtra("bAreaCode");
                String bPhone = getIntent().getStringExtra("bPhone");
                View.inflate(this, R.layout.ma_phone_auth_view, contentContainer);
                viewHolder = new RemovePhoneAuthHolder(this, bUuid, bAreaCode, bPhone, bTargetToken);
                break;
            }
            case B_TYPE_LOGIN_AUTH_GUIDE:{
                String bAreaCode = getIntent().getStringExtra("bAreaCode");
                String bPhone = getIntent().getStringExtra("bPhone");
                View.inflate(this, R.layout.ma_phone_auth_view, contentContainer);
                viewHolder = new LoginPhoneGuideAuthHolder(this, bAreaCode, bPhone);
                break;
            }
            case B_TYPE_AUTH_MANAGE_AUTH: {
                String bAreaCode = getIntent().getStringExtra("bAreaCode");
                String bPhone = getIntent().getStringExtra("bPhone");
                View.inflate(this, R.layout.ma_phone_auth_view, contentContainer);
                viewHolder = new AuthPhoneAuthHolder(this, bAreaCode, bPhone);
                break;
            }
            case B_TYPE_LOGIN_AUTH_LOGIN: {
                View.inflate(this, R.layout.ma_phone_auth_view, contentContainer);
                viewHolder = new LoginPhoneAuthHolder(this);
                break;
            }
            default:
                // No holder is built here, so back, keyboard and result callbacks fall back to
                // default behaviour or do nothing while the activity closes.
                finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Every result is forwarded, not just the area-code picker's; the holder decides through
        // AreaCodeUtils.parseSelectedCode whether it applies.
        if (viewHolder != null) viewHolder.onAreaCodeResult(requestCode, resultCode, intent);
    }

    @Override
    public void onBackPressed() {
        // With a holder present, back goes to close(), which subclasses may override; the base
        // version only finishes.
        if (viewHolder == null) super.onBackPressed();
        else viewHolder.close();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // NBS begin and end calls bracket the whole of onCreate.
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ma_phone_auth_activity);
        contentContainer = findViewById(R.id.mContentContainer);
        // Tapping empty space in the container hides the soft keyboard.
        contentContainer.setOnClickListener((KeyboardExtKt::hideKeyboard));
        // Runs after the content view is set, because the holder looks up its views in it.
        initHolder();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void onKeyboardHide() {
        if (viewHolder == null) return;
        // Undoes any scroll applied in onKeyboardShow.
        contentContainer.scrollTo(0, 0);
    }

    @Override
    public void onKeyboardShow(int keyboardHeight) {
        if (viewHolder == null) return;
        // Scrolls only by how much the keyboard overlaps the form. With a keyboard of 800, a
        // container height of 1600 and a form bottom at 1000, 600 px lie below the form, so the
        // scroll is 200. If that gap is larger than the keyboard the value is negative and is
        // clamped to 0.
        int heightToMove = keyboardHeight - (contentContainer.getHeight() - viewHolder.phoneAuthView.getBottom());
        contentContainer.scrollTo(0, Math.max(0, heightToMove));
    }

    /*
     * AUTH_MANAGE
     */
    private static final int B_TYPE_AUTH_MANAGE_REMOVE = 1;
    private static final int B_TYPE_AUTH_MANAGE_AUTH = 2;

    /**
     * Starts the bind-phone flow with the given area code and phone; request code 903 is the one
     * PhoneAuthResultDispatcher accepts.
     */
    public static void startAuthPhone(Activity activity, String areaCode, String phone) {
        Intent intent = new Intent(activity, PhoneAuthActivity.class);
        intent.putExtra("bType", B_TYPE_AUTH_MANAGE_AUTH);
        intent.putExtra("bAreaCode", areaCode);
        intent.putExtra("bPhone", phone);
        ActivityPromoter.startActivityForResult(activity, intent, 903);
    }

    /**
     * Starts the login flow without any prefilled area code or phone, using the same request code
     * 903.
     */
    public static void startLoginPhoneAuth(Activity activity) {
        Intent intent = new Intent(activity, PhoneAuthActivity.class);
        intent.putExtra("bType", B_TYPE_LOGIN_AUTH_LOGIN);
        ActivityPromoter.startActivityForResult(activity, intent, 903);
    }

    @Override
    public boolean listenKeyboard(){
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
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
        NBSAppInstrumentation.activityStop(this);
        super.onStop();
    }

    private static final int B_TYPE_LOGIN_AUTH_LOGIN = 3;
    private static final int B_TYPE_LOGIN_AUTH_GUIDE = 4;

    /**
     * Default value when no bType extra is present; it matches no case in initHolder.
     */
    private static final int B_TYPE_UNCONSUMED = 0;
}
