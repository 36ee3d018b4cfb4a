/*
 * Shows a bottom sheet with a vertical list of title and content rows. The constructor inflates
 * the layout and sets up the RecyclerView. configAttrs sizes the window to full width and a fixed
 * 400 dp height at the bottom. setData attaches a fresh DesAdapter that binds each bean to one
 * row.
 */
package com.galnotec.live.market.vip2.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cq.lib.appcompat.AppExtKt;
import com.galnotec.live.app.utils.DataUtil;
import com.galnotec.live.dialog.WboDialogParent;
import com.galnotec.live.market.vip2.bean.NobleDesDialogBean;
import com.rensano.android.activity.R;

import java.util.List;

public class NobleDesDialog extends WboDialogParent {
    public RecyclerView recyclerDes;

    public NobleDesDialog(@NonNull Context context) {
        super(context);
        setContentView(R.layout.dialog_vip_des);
        initRecycler();
    }

    /**
     * Must run after setContentView, since findViewById looks the list up in that layout;
     * recyclerDes stays null until then.
     */
    public final void initRecycler() {
        recyclerDes = findViewById(R.id.recycle_des);
        recyclerDes.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    @Override
    public void configAttrs(WindowManager.LayoutParams params, Window window, boolean hasBackgroundDrawable) {
        // Passes true whatever the caller sent, so the parent always gives the window its
        // transparent background before the size below.
        super.configAttrs(params, window, true);
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = AppExtKt.dipToPx(getContext(), 400F);
        params.gravity = Gravity.BOTTOM;
    }

    /**
     * When DataUtil.isNotEmpty rejects the list, nothing changes and any earlier adapter stays.
     * Each accepted list replaces the adapter with a new one rather than updating the old one.
     */
    public void setData(List<NobleDesDialogBean> data) {
        if (DataUtil.isNotEmpty(data)) {
            recyclerDes.setAdapter(new DesAdapter(data));
        }
    }

    public static class DesAdapter extends BaseQuickAdapter<NobleDesDialogBean, BaseViewHolder> {
        public DesAdapter(List<NobleDesDialogBean> data) {
            // Each row inflates item_dialog_vip_des, and convert fills its tv_title and
            // tv_content.
            super(R.layout.item_dialog_vip_des, data);
        }

        @Override
        public void convert(@NonNull BaseViewHolder helper, NobleDesDialogBean item) {
            // A blank title or content clears the row's text, so a recycled row shows no
            // earlier value.
            if(!TextUtils.isEmpty(item.getTitle())) {
                helper.setText(R.id.tv_title,item.getTitle());
            } else {
                helper.setText(R.id.tv_title,"");
            }
            if(!TextUtils.isEmpty(item.getContent())) {
                helper.setText(R.id.tv_content,item.getContent());
            } else {
                helper.setText(R.id.tv_content,"");
            }
        }
    }
}
