/*
 * Shows the result of a PK between a red and a blue anchor: both header views are bound from a
 * PkResultBean, and one penalty line is picked for the tip text. The close button dismisses the
 * dialog and then calls the optional close listener. The width is a fixed fraction of the screen
 * width, and the rest of the window setup is left to the parent.
 */
package com.galnotec.live.pk.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bytedance.applog.tracker.Tracker;
import com.cq.lib.appcompat.AppExtKt;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.galnotec.live.dialog.WboDialogParent;
import com.galnotec.live.pk.bean.PkResultBean;
import com.galnotec.live.pk.view.PKHeaderLayout;
import com.rensano.android.activity.R;

@NBSInstrumented
public class PkCustomResultDialog extends WboDialogParent {
    public PKHeaderLayout redHeader;
    public PKHeaderLayout blueHeader;
    public TextView tipText;

    public View.OnClickListener closeListener;

    public PkCustomResultDialog(@NonNull Context context) {
        super(context);
        initView();
    }

    private void onCloseClick(View v) {
        Tracker.onClick(v);
        NBSActionInstrumentation.onClickEventEnter(v);
        // The dialog is dismissed before the listener runs, so the listener sees it already
        // closed.
        dismiss();
        if (closeListener != null) {
            closeListener.onClick(v);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    private void initView() {
        setContentView(R.layout.dialog_pk_custom_result);
        findViewById(R.id.btn_close).setOnClickListener(this::onCloseClick);
        redHeader = findViewById(R.id.head_left);
        blueHeader = findViewById(R.id.head_right);
        tipText = findViewById(R.id.tv_tip);
    }

    /**
     * Binds the result and returns this dialog so show() can be chained.
     */
    public PkCustomResultDialog withResult(PkResultBean item) {
        bindResult(item);
        return this;
    }

    public final void bindResult(PkResultBean item) {
        // Each view is checked and initView re-run if it is null, before that view is used.
        if (redHeader == null) {
            initView();
        }
        redHeader.bindAnchor(item.getRedInfo(), item.getAwardName(), item.getState(item.getRedInfo().getBroadId()));
        if (blueHeader == null) {
            initView();
        }
        blueHeader.bindAnchor(item.getBlueInfo(), item.getAwardName(), item.getState(item.getBlueInfo().getBroadId()));
        if (tipText == null) {
            initView();
        }
        // Only the first matching case is used: abnormal end, then draw, then MVP, then the
        // default. The count is passed through Math.abs, so the text shows a magnitude after its
        // own minus or plus sign.
        if (item.getPkAbnormal()) {
            tipText.setText(String.format("提前结束本次pk的主播被系统惩罚-%s%s",
                    "" + Math.abs(item.getLoser().getGoodsCount()),
                    item.getAwardName()));
        } else if (item.isFlat()) {  //平局时双方扣除相同数量
            tipText.setText(String.format("本次平局，双方主播均-%s%s",
                    "" + Math.abs(item.getBlueInfo().getGoodsCount()),
                    item.getAwardName()));
        } else if (item.hasMvp()) {
            tipText.setText(String.format("惩罚阶段结束前 败方主播获得胜方MVP用户的 “心满意足”仅-%s%s",
                    "" + Math.abs(item.getMvpAwardCount()),
                    item.getAwardName()));
        } else {
            // The default case reports the minimum consumption value and the winner's goods count.
            tipText.setText(String.format("胜利主播未达到%s秀币消耗+%s%s",
                    "" + item.getMinConsume(),
                    "" + Math.abs(item.getWinner().getGoodsCount()),
                    item.getAwardName()));
        }
    }

    @Override
    public void configAttrs(WindowManager.LayoutParams params, Window window, boolean hasPadding) {
        //宽度为屏幕宽度的 250/375
        params.width = AppExtKt.getScreenWidth(getContext()) * 250 / 375;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        super.configAttrs(params, window, true);
    }
}
