/*
 * Shows the PK result card for the MVP case: two anchor headers, a tip line and two buttons, both
 * of which just dismiss it. The caller builds it, sets a listener with withDismissListener, fills
 * it with setResultBean, then shows it. dismiss forwards to that listener unless hide started the
 * dismiss, so a host can close the dialog without running its own dismiss handling.
 */
package com.galnotec.live.pk.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.cq.lib.appcompat.AppExtKt;
import com.galnotec.live.dialog.WboDialogParent;
import com.galnotec.live.pk.bean.PkResultBean;
import com.galnotec.live.pk.view.PKHeaderLayout;
import com.rensano.android.activity.R;

public class PkMVPDialog extends WboDialogParent {
    public PKHeaderLayout headLeft, headRight;
    public TextView tipText;
    public OnDismissListener dismissListener;
    /**
     * Set only by hide for the span of one dismiss call; dismiss clears it again, so a later close
     * reports normally.
     */
    public boolean suppressDismiss = false;

    public PkMVPDialog(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        setContentView(R.layout.dialog_mvp);
        findViewById(R.id.btn_score).setOnClickListener(this::onScoreClicked);
        findViewById(R.id.btn_close).setOnClickListener(this::onCloseClicked);
        headLeft = findViewById(R.id.head_left);
        headRight = findViewById(R.id.head_right);
        tipText = findViewById(R.id.tv_tip);
    }

    /**
     * Each null check re-runs initView, which sets the content view and looks up all three views
     * again. The red and blue infos must be non-null, as their broad ids are read for the state.
     */
    private void bindResult(PkResultBean bean) {
        if (headLeft == null) {
            initView();
        }
        headLeft.bindAnchor(bean.getRedInfo(),
                bean.getAwardName(), bean.getState(bean.getRedInfo().getBroadId()));
        if (headRight == null) {
            initView();
        }
        headRight.bindAnchor(bean.getBlueInfo(),
                bean.getAwardName(), bean.getState(bean.getBlueInfo().getBroadId()));
        if (tipText == null) {
            initView();
        }
        // Math.abs drops the count's sign and the format supplies the minus, so -5 and 5 both
        // render as -5 followed by the award name.
        tipText.setText(String.format("惩罚阶段结束前 败方主播获得您的“心满意足”仅-%s%s",
                "" + Math.abs(bean.getMvpAwardCount()), bean.getAwardName()));
    }

    public PkMVPDialog setResultBean(PkResultBean resultBean) {
        bindResult(resultBean);
        return this;
    }

    public PkMVPDialog withDismissListener(OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
        return this;
    }

    @Override
    public void configAttrs(WindowManager.LayoutParams params, Window window, boolean visible) {
        setCanceledOnTouchOutside(false);
        int screenWidth = AppExtKt.getScreenWidth(getContext());
        // Width is 250/375 of the screen width in integer math; e.g. 1080 px gives 270000 / 375 =
        // 720 px.
        params.width = 250 * screenWidth / 375;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        super.configAttrs(params, window, true);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (dismissListener != null && !suppressDismiss) {
            dismissListener.onDismiss(this);
        }
        // Reset after the check, so the flag affects only the dismiss that hide triggered.
        suppressDismiss = false;
    }

    @Override
    public void hide() {
        suppressDismiss = true;
        dismiss();
    }

    public final void onCloseClicked(View v) {
        dismiss();
    }

    private void onScoreClicked(View v) {
        dismiss();
    }
}
