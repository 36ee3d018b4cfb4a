/*
 * Centered dialog, 275dp wide, that announces a claimed reward with its icon, a count line and a
 * remark. Callers set the reward with setData and the message with setRemark, then show it, and
 * the confirm button closes it.
 */
package com.galnotec.social.achieve.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.android.imageload.v2.ImageLoader;
import com.bytedance.applog.tracker.Tracker;
import com.cq.lib.appcompat.AppExtKt;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.galnotec.live.dialog.WboDialogParent;
import com.galnotec.social.achieve.model.bean.RewardBean;
import com.rensano.android.activity.R;
import com.rensano.ximageview.XImageView;

@NBSInstrumented
public class GetRewardDialog extends WboDialogParent implements View.OnClickListener {

    private XImageView mIcon;
    private TextView mNum;
    private TextView mText;

    public GetRewardDialog(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        setContentView(R.layout.achieve_get_reward_dialog);
        mIcon = (XImageView) findViewById(R.id.get_reward_icon);
        mNum = (TextView) findViewById(R.id.get_reward_num);
        mText = (TextView) findViewById(R.id.get_reward_text);
        findViewById(R.id.get_reward_confirm).setOnClickListener(this);
    }

    @Override
    public void configAttrs(WindowManager.LayoutParams layoutParams, Window window, boolean dismissable) {
        super.configAttrs(layoutParams, window, true);
        layoutParams.gravity = Gravity.CENTER;
        // The width is converted from dp so the dialog keeps the same physical size across screen
        // densities, while the height wraps its content.
        window.setLayout(AppExtKt.dipToPx(getContext(), 275.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onClick(View v) {
        Tracker.onClick(v);
        NBSActionInstrumentation.onClickEventEnter(v);
        if (isShowing())
            dismiss();
        NBSActionInstrumentation.onClickEventExit();
    }

    public void setData(RewardBean bean) {
        ImageLoader.getInstance().load(bean.getRewardImg(), mIcon);
        // For rewardNumber 3 this shows "3个"; %s accepts any type, so the value is printed as it
        // is.
        mNum.setText(String.format("%s个", bean.getRewardNumber()));
    }

    public void setRemark(String content) {
        // Turns each two-character sequence of a backslash followed by n into a real line break,
        // so a remark written as a\nb shows on two lines.
        mText.setText(content.replace("\\n", "\n"));
    }
}
