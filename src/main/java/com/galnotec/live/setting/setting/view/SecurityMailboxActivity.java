/*
 * Hosts the security mailbox flow as fragments swapped into one container, starting on the bind
 * form or on the result page depending on the intent's "mailEntry" bean. Fragments call back
 * through MailCallback: saveMail and unbindMail push the code-sending page, and onMailStateChanged
 * records the new state and pushes the result page. Each page is pushed under a name. goBack
 * serves both the toolbar back item and the system back key, and it reads the top name to decide
 * whether to pop one page or close the activity.
 */
package com.galnotec.live.setting.setting.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.galnotec.live.immerse2.Xiu8Activity;
import com.galnotec.live.immerse2.toolbar.Xiu8ToolBar;
import com.galnotec.live.setting.setting.bean.SecurityMailboxStateBean;
import com.rensano.android.activity.R;

@NBSInstrumented
public class SecurityMailboxActivity extends Xiu8Activity implements MailCallback, SecurityMailboxActivityView {

    public boolean binding = false;
    /**
     * The bean read from the intent. onMailStateChanged rewrites its state to 1 or 0. It stays
     * null when the intent carries no "mailEntry".
     */
    public SecurityMailboxStateBean mailState;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The begin hook runs before super.onCreate and the end hook runs after readIntentEntry,
        // so the measured span covers layout inflation and the first fragment transaction.
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security_mailbox);

        initView();
        readIntentEntry();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Only BACK_POS is handled; it behaves like the system back key.
     */
    private void onToolbarItemClick(int pos) {
        switch (pos) {
            case Xiu8ToolBar.BACK_POS:
                goBack();
                break;
        }
    }

    private void initView() {
        Xiu8ToolBar xiu8ToolBar = findViewById(R.id.mXiu8ToolBar);
        xiu8ToolBar.setOnItemClickListener(this::onToolbarItemClick);
    }

    /**
     * Replaces whatever page is in rl_fragment. goBack later compares the name given here, for
     * example "mailResult". commit is asynchronous, so the new page appears only after the current
     * message is handled.
     */
    public void showFragment(Fragment fragment, boolean addToBack, String name) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.rl_fragment, fragment);
        if (addToBack) {
            ft.addToBackStack(name);
        }
        ft.commit();
    }

    public final void resetState() {
    }

    /**
     * With one page or none on the stack, the activity closes. For example, opened on an unbound
     * mailbox, the stack holds only "bindMail" (count 1), so back finishes the activity. With
     * "bindMail" and "sendMail" (count 2), back pops to the bind form. After the result page is
     * pushed (top "mailResult"), back finishes instead of returning to the send page.
     */
    public final void goBack() {
        resetState();
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            //当已绑定邮箱时做特殊处理，邮箱解绑得到回退栈中最后一个页面是最后一个结果页面就直接关闭
            if ("mailResult".equals(getSupportFragmentManager().getBackStackEntryAt(getSupportFragmentManager().getBackStackEntryCount() - 1).getName())) {
                finish();
            } else {
                getSupportFragmentManager().popBackStackImmediate();
            }
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        goBack();
    }


    /**
     * A missing extra leaves the container empty. A bound mailbox opens directly on the result
     * page through onMailStateChanged, which receives the same bean just stored here. Otherwise
     * the bind form is pushed under "bindMail".
     */
    public final void readIntentEntry() {
        Intent mIntent = getIntent();
        SecurityMailboxStateBean entry = mIntent.getParcelableExtra("mailEntry");
        if (entry != null) {
            mailState = entry;
            if (entry.isBindMail()) {
                binding = false;
                onMailStateChanged(entry);
            } else {
                binding = true;
                Fragment fragment = BindMailBoxFragment.newInstance();
                showFragment(fragment, true, "bindMail");
            }
        }
    }

    @Override
    public void unbindMail(SecurityMailboxStateBean mailState) {//解绑邮箱
        binding = false;
        saveMail(mailState);
    }

    @Override
    public void saveMail(SecurityMailboxStateBean mailState) {//去发送验证码
        Fragment fragment = SendMailFragment.newInstance();
        Bundle bundle = new Bundle();
        bundle.putParcelable("mailEntry", mailState);
        fragment.setArguments(bundle);
        showFragment(fragment, true, "sendMail");
    }

    //显示绑定或解绑的结果页面
    @Override
    public void onMailStateChanged(SecurityMailboxStateBean mailState) {
        // Only this.mailState is updated here. The page receives the incoming bean, which may be a
        // fresh one built by SendMailFragment. A null argument skips the update but still pushes
        // the result page, with a null entry.
        if (mailState != null) {
            if (mailState.isBindMail()) {
                this.mailState.setState(1);
            } else {
                this.mailState.setState(0);
            }
        }
        Fragment fragment = MailBindOrUnBIndFragment.newInstance();
        Bundle bundle = new Bundle();
        bundle.putParcelable("mailEntry", mailState);
        fragment.setArguments(bundle);
        showFragment(fragment, true, "mailResult");
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        NBSGestureInstrument.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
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
