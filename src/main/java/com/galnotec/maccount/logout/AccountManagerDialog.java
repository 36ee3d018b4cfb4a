/*
 * Bottom sheet that offers an account entry, a logout entry and a cancel button. The constructor
 * inflates the layout and wires the three clicks. A caller registers an ItemClickListener to act
 * on the account and logout choices, and each handler reports the click to the Tracker and NBS
 * instrumentation before and after its work.
 */
package com.galnotec.maccount.logout;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.galnotec.live.dialog.WboDialogParent;
import com.rensano.android.activity.R;

@NBSInstrumented
public class AccountManagerDialog extends WboDialogParent {
    public AccountManagerDialog(Context context) {
        super(context);
        initView();
    }
    public static AccountManagerDialog newInstance(Context context){
        return new AccountManagerDialog(context);
    }

    /**
     * Callbacks for the two actionable rows; cancel has no callback.
     */
    public interface ItemClickListener{
        void onAccountClick();
        void onLogout();
    }

    public ItemClickListener itemClickListener;

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void configAttrs(WindowManager.LayoutParams attrs, Window window, boolean showCloseView) {
        // Full width, content height and bottom gravity place the dialog as a sheet along the
        // screen's lower edge, and the caller's showCloseView is replaced by true.
        attrs.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attrs.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        attrs.gravity = Gravity.BOTTOM;
        super.configAttrs(attrs, window, true);
    }
    @Override
    public void dismiss() {
        super.dismiss();

    }

    @Override
    public void show() {
        super.show();
    }

    public void initView(){
        setContentView(R.layout.dialog_account_manager);
        TextView accountView = findViewById(R.id.tv_account);
        TextView logoutView = findViewById(R.id.tv_logout);
        TextView cancelView = findViewById(R.id.cancel);
        accountView.setOnClickListener(this::onAccountClick);

        logoutView.setOnClickListener(this::onLogoutClick);
        cancelView.setOnClickListener(this::onCancelClick);
    }

    private void onAccountClick(View v) {
        Tracker.onClick(v);
        NBSActionInstrumentation.onClickEventEnter(v);
        // Without a listener the tap does nothing, not even dismiss, so the dialog stays open.
        if(itemClickListener != null){
            itemClickListener.onAccountClick();
            dismiss();
        }
        // The exit call runs on every path, so each enter is paired with an exit.
        NBSActionInstrumentation.onClickEventExit();
    }

    private void onLogoutClick(View view){
        Tracker.onClick(view);
        NBSActionInstrumentation.onClickEventEnter(view);
        if(itemClickListener != null){
            itemClickListener.onLogout();
            dismiss();
        }
        NBSActionInstrumentation.onClickEventExit();
    }
    public final void onCancelClick(View view){
        Tracker.onClick(view);
        NBSActionInstrumentation.onClickEventEnter(view);
        // Cancel dismisses whether or not a listener is set.
        dismiss();
        NBSActionInstrumentation.onClickEventExit();
    }

}
