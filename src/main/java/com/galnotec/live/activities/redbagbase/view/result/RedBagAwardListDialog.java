/*
 * Dialog that lists award winners from the given list. Entries for which
 * FUser.INSTANCE.isTargetUser returns true are moved to the front. Whether any such entries exist
 * picks one of two backgrounds and one of two status messages with their colours. A null or empty
 * list gets the second styling and no adapter, so the list shows nothing. The width is fixed at
 * 285 dp and the height follows the content.
 */
package com.galnotec.live.activities.redbagbase.view.result;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.applog.tracker.Tracker;
import com.cq.lib.appcompat.AppExtKt;
import com.cq2.user.lib.FUser;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.galnotec.live.activities.redbagbase.adapter.RedBagAwardListDialogAdapter;
import com.galnotec.live.activities.redhuman.bean.RedBagAwardListBean;
import com.galnotec.live.dialog.WboDialogParent;
import com.rensano.android.activity.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 红包中奖列表弹窗
 */
@NBSInstrumented
public class RedBagAwardListDialog extends WboDialogParent {
    public Context context;
    public final RecyclerView awardRecycler;//中奖列表
    public final LinearLayout background;//背景
    public final TextView statusText;//是否中奖提示
    public final ImageView closeButton;

    public RedBagAwardListDialog(Context context, List<RedBagAwardListBean.ListBean> list) {
        super(context);
        this.context = context;
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_awardlist_redbag, null);
        setContentView(contentView);
        awardRecycler = contentView.findViewById(R.id.recycle_awardlist);
        background = contentView.findViewById(R.id.ll_redbag_bg);
        statusText = contentView.findViewById(R.id.text_showget);
        closeButton = contentView.findViewById(R.id.img_close);
        closeButton.setOnClickListener(this::onCloseClicked);
        // The caller's list is changed in place, so it must be mutable and it stays reordered
        // after this call.
        if(list != null && !list.isEmpty()) {
            // move the current user's entries to the top of the list
            List<RedBagAwardListBean.ListBean> ownerList = new ArrayList<>();
            // Removing through the iterator lets entries leave the list while it is being walked.
            for (Iterator<RedBagAwardListBean.ListBean> it = list.iterator(); it.hasNext();) {
                RedBagAwardListBean.ListBean bean = it.next();
                if (FUser.INSTANCE.isTargetUser(bean.getUserId())) {
                    ownerList.add(bean);
                    it.remove();
                }
            }
            // Any matching entry selects the first background and message; no match selects the
            // second.
            if (ownerList.size() > 0) {
                background.setBackgroundResource(R.drawable.redbag_get);
                statusText.setText("恭喜您，抢到红包啦~");
                statusText.setTextColor(Color.parseColor("#FFFFF000"));
                // Reinserting at index 0 keeps both groups in their original order, so [A, me1, B,
                // me2] becomes [me1, me2, A, B].
                list.addAll(0, ownerList);
            } else {
                background.setBackgroundResource(R.drawable.redbag_noget);
                statusText.setText("好遗憾，未抢到红包~");
                statusText.setTextColor(Color.parseColor("#FFEFEFEF"));
            }
            // The adapter gets the reordered list.
            RedBagAwardListDialogAdapter redBagAwardListDialogAdapter = new RedBagAwardListDialogAdapter(list);
            awardRecycler.setLayoutManager(new LinearLayoutManager(context));
            awardRecycler.setAdapter(redBagAwardListDialogAdapter);
        }else{
            // With a null or empty list, only the styling of the no-match branch is applied.
            background.setBackgroundResource(R.drawable.redbag_noget);
            statusText.setText("好遗憾，未抢到红包~");
            statusText.setTextColor(Color.parseColor("#FFEFEFEF"));
        }
    }

    /**
     * The enter and exit instrumentation calls bracket the dismiss.
     */
    private void onCloseClicked(View v) {
        Tracker.onClick(v);
        NBSActionInstrumentation.onClickEventEnter(v);
        dismiss();
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void configAttrs(WindowManager.LayoutParams attrs, Window window, boolean hasBackgroundDrawable) {
        // Fixes the width at 285 dp and lets the height follow the content.
        super.configAttrs(attrs, window, true);
        window.setLayout(AppExtKt.dipToPx(getContext(), 285), WindowManager.LayoutParams.WRAP_CONTENT);
    }

}
