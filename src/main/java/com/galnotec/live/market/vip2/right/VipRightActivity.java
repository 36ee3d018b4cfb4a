/*
 * Shows two noble privilege toggles, mystery and stealth, and keeps them in step with the server
 * through VipRightPresenter. The switches cannot be clicked themselves, so taps land on their
 * rows. There onClick either flips the switch, if the presenter reports the right, or offers a
 * dialog that opens VipActivityV2 at the required level. A user flip reaches onCheckedChanged,
 * which sends it to the presenter. The presenter's loaded states come back through the setters,
 * which turn forwarding off while they apply. The Tracker and NBS calls only record events around
 * the normal handling.
 */
package com.galnotec.live.market.vip2.right;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;

import com.bytedance.applog.tracker.Tracker;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.galnotec.live.app.utils.ActivityPromoter;
import com.galnotec.live.dialog.ConfirmDialog;
import com.galnotec.live.dialog.OnConfirmClickDismissListener;
import com.galnotec.live.immerse2.Xiu8Activity;
import com.galnotec.live.market.vip2.view.VipActivityV2;
import com.galnotec.live.user.center.ann.PersonalHSAnn;
import com.rensano.android.activity.R;

@NBSInstrumented
public class VipRightActivity extends Xiu8Activity implements CompoundButton.OnCheckedChangeListener, IVipRight, View.OnClickListener {
    public Switch stealthSwitch;
    public LinearLayout stealthLayout;
    public Switch mysterySwitch;
    public LinearLayout mysteryLayout;
    public VipRightPresenter presenter;
    /**
     * True means check changes are forwarded to the presenter; the setters clear it only while
     * they apply loaded state.
     */
    public boolean ignoreCheckChange = true;

    public static void start(Context v) {
        Intent intent = new Intent(v, VipRightActivity.class);
        ActivityPromoter.start(v, intent);
    }

    /**
     * The cancel text is empty, and confirming opens VipActivityV2 at the given level as a string,
     * tagged with the source "privacyPrivilege".
     */
    public final void showPrivilegeDialog(CharSequence text, final int level) {
        new ConfirmDialog.Builder(this)
            .title("温馨提示")
            .cancelText("")
            .sureText("开通贵族")
            .message(text)
            .listener(new OnConfirmClickDismissListener() {
                @Override
                public void confirm(Dialog dialog, int which) {
                    super.confirm(dialog, which);
                    VipActivityV2.startWithLevel(dialog.getContext(), String.valueOf(level), "privacyPrivilege");
                }
            })
            .build()
            .show();
    }

    @Override
    public void setMysteryChecked(boolean isChecked) {
        // setChecked calls the change listener at once when the state differs, so the flag is
        // cleared first; otherwise the state just loaded would be sent back to the server as an
        // update.
        ignoreCheckChange = false;
        mysterySwitch.setChecked(isChecked);
        ignoreCheckChange = true;
    }

    @Override
    public void setStealthChecked(boolean isChecked) {
        ignoreCheckChange = false;
        stealthSwitch.setChecked(isChecked);
        ignoreCheckChange = true;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Logged before the guard, so changes made by code are recorded too.
        Tracker.onCheckedChanged(compoundButton, isChecked);

        if (!ignoreCheckChange) return;
        if (compoundButton == mysterySwitch) {
            presenter.updateMysteryRight(isChecked);
        } else if (compoundButton == stealthSwitch){
            presenter.updateStealthRight(isChecked);
        }
    }

    @Override
    public void onClick(View view) {
        Tracker.onClick(view);
        NBSActionInstrumentation.onClickEventEnter(view);

        // The report carries the state before the tap. When the right is held, setChecked goes
        // through onCheckedChanged and on to the presenter. When it is not, the dialog asks for
        // level 7 for mystery or level 4 for stealth.
        if (view == mysteryLayout) {
            PersonalHSAnn.reportClick("my_functionlist_area", "12-神秘富豪" + (mysterySwitch.isChecked() ? "开启状态" : "关闭状态"));
            if (presenter.hasMysteryRight()) {
                mysterySwitch.setChecked(!mysterySwitch.isChecked());
            } else {
                showPrivilegeDialog("尊王专属特权", 7);
            }
        } else if (view == stealthLayout) {
            PersonalHSAnn.reportClick("my_functionlist_area", "11-进房隐身" + (stealthSwitch.isChecked() ? "开启状态" : "关闭状态"));
            if (presenter.hasStealthRight()) {
                stealthSwitch.setChecked(!stealthSwitch.isChecked());
            } else {
                showPrivilegeDialog("侯爵、公爵、帝王、尊王专属特权", 4);
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_right);
        bindViews();
        stealthSwitch.setOnCheckedChangeListener(this);
        mysterySwitch.setOnCheckedChangeListener(this);
        stealthLayout.setOnClickListener(this);
        mysteryLayout.setOnClickListener(this);
        // With the switches not clickable, a tap must go through onClick and its right check
        // instead of flipping the switch directly.
        mysterySwitch.setClickable(false);
        stealthSwitch.setClickable(false);
        // The presenter is created and attached here, before onResume, which calls it.
        presenter = new VipRightPresenter();
        presenter.onAttach(this);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);
        super.onResume();
        // Rights are reloaded on every resume, so the switches show changes made while the screen
        // was away, such as after a purchase.
        presenter.loadNobleRights();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    /**
     * Must run after setContentView, since it looks views up in the inflated layout.
     */
    public final void bindViews() {
        stealthSwitch = (Switch) findViewById(R.id.switch_stealth);
        stealthLayout = (LinearLayout) findViewById(R.id.stealth);
        mysterySwitch = (Switch) findViewById(R.id.switch_mystery);
        mysteryLayout = (LinearLayout) findViewById(R.id.mystery);
    }

    /**
     * These lifecycle and input overrides only wrap the superclass call with instrumentation
     * hooks.
     */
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
