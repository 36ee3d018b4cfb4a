/*
 * Guardian password page used both to turn young mode on and to turn it off, chosen by the isOpen
 * extra. In open mode, the first entry of four or more characters is held in savedPassword and the
 * field is cleared. A second matching entry is then stored under key_psw. In close mode,
 * savedPassword is preloaded from key_psw and a matching entry clears it. A text watcher mirrors
 * the typed length into the star boxes, and success sets RESULT_OK and finishes.
 */
package com.galnotec.live.young;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.cq.im.app.IMActivity;
import com.cq.lib.appcompat.ext.keyboard.KeyboardExtKt;
import com.cq.lib.appcompat.ext.view.SafeClickExtKt;
import com.cq.lib.toast.ToastUtils;
import com.cq.library.logger.XLog;
import com.cq.library.mmap.XMMap;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.galnotec.live.app.utils.ActivityPromoter;
import com.galnotec.live.immerse2.Xiu8Activity;
import com.galnotec.live.immerse2.toolbar.Xiu8ToolBar;
import com.galnotec.live.login.guest.GuestModel;
import com.rensano.android.activity.R;

@NBSInstrumented
public class YoungPasswordActivity extends Xiu8Activity {
    /**
     * True means set a new password; false means check and remove the stored one.
     */
    public boolean isOpen;

    public EditText passwordInput;

    public TextView hintView;

    public LinearLayout passwordBoxes;

    public TextView nextView;

    public TextView forgetView;

    /**
     * In open mode it holds the first entry until it is confirmed. In close mode it holds the
     * stored value; when that is null, no entry can match.
     */
    public String savedPassword;

    public YoungPasswordActivity() {

    }

    public static void start(Activity activity, int requestCode) {
        launch(activity, requestCode, false);
    }

    private void onDotsClick(View view) {
        Tracker.onClick(view);
        NBSActionInstrumentation.onClickEventEnter(view);
        KeyboardExtKt.showKeyboard(passwordInput);
        NBSActionInstrumentation.onClickEventExit();
    }

    private void onForgetClick(View view) {
        Tracker.onClick(view);
        NBSActionInstrumentation.onClickEventEnter(view);
        // When checkGuestLogin returns true, the click ends here after the instrumentation span is
        // closed.
        if (GuestModel.checkGuestLogin(this)) {
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        //联系客服
        IMActivity.openCustomerService(this);
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * 更新密码圆点个数
     */
    public static void updateDots(YoungPasswordActivity activity, int dotCount) {
        activity.fillDots(dotCount);
    }

    public static void startForOpen(Activity activity, int requestCode) {
        launch(activity, requestCode, true);
    }

    /**
     * The mode travels as a boolean extra, and the outcome returns to the caller under
     * requestCode.
     */
    public static void launch(Activity activity, int requestCode, boolean isOpen) {
        Intent intent = new Intent(activity, YoungPasswordActivity.class);
        intent.putExtra("isOpen", isOpen);
        ActivityPromoter.startActivityForResult(activity, intent, requestCode);
    }

    /**
     * In open mode this also starts YoungActivity before finishing, so the locked page appears
     * above the caller.
     */
    public final void finishWithResult(boolean hasSavedPassword) {
        setResult(hasSavedPassword ? RESULT_OK : RESULT_CANCELED);
        if (isOpen) {
            ToastUtils.showIgnoringTokenError("青少年模式已经开启");
            YoungActivity.start(this);
        } else {
            ToastUtils.showIgnoringTokenError("青少年模式已经关闭");
        }
        finish();
    }

    public final void onNextClick(View view) {
        Tracker.onClick(view);
        NBSActionInstrumentation.onClickEventEnter(view);
        verifyPassword();
        NBSActionInstrumentation.onClickEventExit();
    }

    public final void showKeyboard() {
        KeyboardExtKt.showKeyboard(passwordInput);
    }

    public final void verifyPassword() {
        //检查输入长度至少为4位
        String password = passwordInput.getText().toString();
        // For example, "123" (length 3) is rejected with a toast and nothing changes, while "1234"
        // passes. Only a minimum length is checked here.
        if ((TextUtils.isEmpty(password)) || (password.length() < 4)) {
            ToastUtils.showIgnoringTokenError("请输入4位数密码");
            return;
        }
        // This is the first pass in open mode. Clearing the field also resets the dots through the
        // watcher, and the next click compares against the held entry.
        if ((isOpen) && (TextUtils.isEmpty(savedPassword))) {
            savedPassword = password;
            passwordInput.setText("");
            hintView.setText("确认监护密码");
            return;
        }
        // For example, opening with 1234 then 1234 stores the password. Opening with 1234 then
        // 1235 shows the mismatch toast and keeps the first entry, so only the confirmation is
        // retried.
        if (password.equals(savedPassword)) {
            if (isOpen) {
                XMMap.createDefault().putString("key_psw", password);
            } else {
                KeyboardExtKt.hideKeyboard(passwordInput);
                // Closing replaces the stored value with null; the keyboard is hidden first
                // because the page is about to finish.
                XMMap.createDefault().putString("key_psw", null);
            }
            finishWithResult(true);
        } else {
            ToastUtils.showIgnoringTokenError("密码不匹配，请重新输入");
        }
    }

    public final void fillDots(int dotCount) {
        // Each child is cast to TextView, and the first dotCount children get a star. For example,
        // dotCount 2 with four boxes gives *, *, empty, empty.
        for (int i = 0; i < passwordBoxes.getChildCount(); ++i) {
            TextView dot = (TextView) passwordBoxes.getChildAt(i);
            dot.setText(((i <= (dotCount - 1)) ? "*" : ""));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_young_password);
        // Defaults to true, so a launch without the extra runs in open mode.
        isOpen = getIntent().getBooleanExtra("isOpen", true);
        Xiu8ToolBar toolBar = findViewById(R.id.mXiu8ToolBar);
        toolBar.setCenterTitle(isOpen ? "开启青少年模式" : "关闭青少年模式");
        // Back finishes without setResult, so the caller receives RESULT_CANCELED.
        toolBar.setOnItemClickListener(new Xiu8ToolBar.OnItemClickListener() {
                    @Override
                    public void onItemClick(int itemPosition) {
                        switch (itemPosition) {
                            case Xiu8ToolBar.BACK_POS: {
                                finish();
                                break;
                            }
                        }
                    }
                });
        if (!isOpen) {
            // Preloading makes the first valid entry a comparison rather than a new password.
            savedPassword = XMMap.createDefault().getString("key_psw", null);
        }
        hintView = findViewById(R.id.mInputHint);
        hintView.setText("设置监护密码");
        passwordInput = findViewById(R.id.mPassWord);
        //文本内容改变监听
        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, including the programmatic clear in verifyPassword.
                int length = s.length();
                XLog.logDebugTagged("Young", "afterTextChanged " + length);
                try {
                    // Exceptions from filling the dots are dropped so typing continues.
                    YoungPasswordActivity.updateDots(YoungPasswordActivity.this, length);
                } catch (Exception t) {

                }
            }
        });
        passwordBoxes = findViewById(R.id.mPassWordView);
        SafeClickExtKt.setSafeClickListener(passwordBoxes, this::onDotsClick);
        forgetView = findViewById(R.id.mForget);
        nextView = findViewById(R.id.mNext);
        SafeClickExtKt.setSafeClickListener(forgetView, this::onForgetClick);
        SafeClickExtKt.setSafeClickListener(nextView, this::onNextClick);
        // The keyboard opens after 1000 ms, once the layout is on screen.
        passwordInput.postDelayed(this::showKeyboard, 1000);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        KeyboardExtKt.hideKeyboard(passwordInput);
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
}
