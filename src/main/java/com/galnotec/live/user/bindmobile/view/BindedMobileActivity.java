/*
 * Shows the phone number already bound to the account and how many of the yearly number changes
 * have been used. Intent extras fill mobileNum, limit and count before the views are built. The
 * commit button then either refuses with a toast, when count has reached limit, or asks for
 * confirmation. Confirming opens MobileModifyActivity with the current number and closes this
 * screen.
 */
package com.galnotec.live.user.bindmobile.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.cq.lib.toast.ToastUtils;
import com.cq.library.utils.SpanHelper;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.galnotec.live.app.utils.ActivityPromoter;
import com.galnotec.live.dialog.ConfirmDialog;
import com.galnotec.live.dialog.OnConfirmClickDismissListener;
import com.galnotec.live.immerse2.Xiu8Activity;
import com.rensano.android.activity.R;

import java.util.Locale;

@NBSInstrumented
public class BindedMobileActivity extends Xiu8Activity implements View.OnClickListener {
    public String mobileNum;
    public TextView commitBtn, tvBottomTips;
    public ConfirmDialog confirmDialog;
    /**
     * The yearly change allowance and the changes already made. Both default to 0 when the extras
     * are missing, which makes the commit check refuse.
     */
    public int limit;
    public int count;

    private void loadArgs() {
        // A missing extra leaves mobileNum null, and the hint then reads null through
        // String.format.
        mobileNum = getIntent().getStringExtra("mobilenum");
        limit = getIntent().getIntExtra("limit", 0);
        count = getIntent().getIntExtra("count", 0);
    }

    /**
     * Started as a plain activity, so no result comes back to the caller.
     */
    public static void start(Activity context, String mobileNum, int limit, int count) {
        Intent intent = new Intent(context, BindedMobileActivity.class);
        intent.putExtra("mobilenum", mobileNum);
        intent.putExtra("limit", limit);
        intent.putExtra("count", count);
        ActivityPromoter.startActivity(context, intent);
    }

    private void initView() {
        TextView textView = findViewById(R.id.mobilehint);
        tvBottomTips = findViewById(R.id.tv_botton_tips);
        commitBtn = findViewById(R.id.commit);
        textView.setText(String.format("您已经绑定手机号码: %s", mobileNum));
        // The tip fills in limit, then count; with limit 3 and count 1 it says 3 changes are
        // allowed per year and 1 has been made.
        tvBottomTips.setText(String.format(Locale.CHINA, "每个账号每年只允许修改%d次手机号，已修改%d次", limit, count));
    }

    private void bindListeners() {
        commitBtn.setOnClickListener(this);
    }

    /**
     * The dialog is built on the first call and kept in confirmDialog, so later calls reuse it.
     * Its message has two parts: a black warning that linked accounts change with the number, and
     * a red note that the login number changes too.
     */
    public final void showConfirmDialog() {
        if (confirmDialog == null) {
            SpannableStringBuilder spannable = SpanHelper.builder()
                    .text("若更换手机号,与该手机号关联的账号也会跟随修改。")
                    .foregroundColor(Color.BLACK)
                    .append("\n注:登录使用的手机号也会修改")
                    .foregroundColor(Color.RED).build();
            confirmDialog = new ConfirmDialog.Builder(this)
                    .message(spannable)
                    .sureText("去更换手机号")
                    .cancelText("再想想")
                    .listener(new OnConfirmClickDismissListener(){
                        @Override
                        public void confirm(Dialog dialog, int which) {
                            super.confirm(dialog, which);
                            // Passes the current number on, then finishes, so leaving the change
                            // screen does not come back here.
                            MobileModifyActivity.start(BindedMobileActivity.this, mobileNum);
                            finish();
                        }
                    }).build();
        }
        confirmDialog.show();
    }

    @Override
    public void onClick(View view) {
        Tracker.onClick(view);
        NBSActionInstrumentation.onClickEventEnter(view);
        if (view.getId() == R.id.commit) {
            // With limit 3, count 3 shows the toast and stops, while count 2 opens the dialog; any
            // count above the limit is refused too.
            if (count >= limit) {
                ToastUtils.showIgnoringTokenError("今年修改手机号次数达到上限，无法修改，如有疑问请联系客服");
            } else {
                showConfirmDialog();
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bindedmobile);
        // Extras are loaded before initView because the texts it sets read mobileNum, limit and
        // count. The other lifecycle overrides only add instrumentation hooks around the framework
        // calls.
        loadArgs();
        initView();
        bindListeners();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        NBSGestureInstrument.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode);
        return super.onKeyDown(keyCode,event);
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
