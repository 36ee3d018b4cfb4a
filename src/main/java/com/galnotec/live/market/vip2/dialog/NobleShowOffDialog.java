/*
 * Shows a centered carousel of noble-level pages with an open or renew button and a close icon.
 * The constructor inflates the layout, wires the ViewPager to NobleClickPageAdapter and
 * NobleClickPageTransformer, and attaches the click handlers. showNobleData then loads the pages,
 * picks the start page, sets the button's look and stores isNewOpen and level. A click on the
 * button dismisses the dialog and hands those stored values to the NobleCallBack. Both setCallBack
 * and showNobleData must run first for that click to do anything useful.
 */
package com.galnotec.live.market.vip2.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.bytedance.applog.tracker.Tracker;
import com.cq.lib.appcompat.AppExtKt;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.galnotec.live.dialog.WboDialogParent;
import com.galnotec.live.market.vip2.adapter.NobleClickPageAdapter;
import com.galnotec.live.market.vip2.adapter.NobleClickPageTransformer;
import com.galnotec.live.market.vip2.utils.NobleCallBack;
import com.rensano.android.activity.R;

import java.util.List;

@NBSInstrumented
public class NobleShowOffDialog extends WboDialogParent {
    public ViewPager viewPager;
    public NobleClickPageAdapter pageAdapter;
    public TextView openVipButton;
    public int level;
    public boolean isNewOpen;
    public NobleCallBack callBack;

    public NobleShowOffDialog(@NonNull Context context) {
        super(context);
        setContentView(R.layout.dialog_noble_show_off);
        initViews();
        initListeners();
    }

    private void initViews() {
        viewPager = findViewById(R.id.viewpager_show_off);
        openVipButton = findViewById(R.id.tv_open_vip);
        // Passing true makes ViewPager draw the pages in reverse order while the transformer
        // animates them.
        viewPager.setPageTransformer(true,new NobleClickPageTransformer());
        pageAdapter = new NobleClickPageAdapter(getContext());
        viewPager.setAdapter(pageAdapter);
        viewPager.setOffscreenPageLimit(3);//缓存3个页面数据

        //viewpager 显示三个页面的动画设置
        int screenWidth = AppExtKt.getScreenWidth(getContext());
        int width = 277;
        // This is the margin in pixels between pages: half of the screen width left over beside a
        // 277 dp page, using integer division. For example, a 1080 px screen at density 3 gives
        // (1080 - 831) / 2 = 124.
        int pageMarginDp = (screenWidth - AppExtKt.dipToPx(getContext(), width)) / 2;
        viewPager.setPageMargin(pageMarginDp);
    }

    public final void initListeners() {
        openVipButton.setOnClickListener(this::onOpenVipClick);
        findViewById(R.id.img_close).setOnClickListener(this::onCloseClick);
    }

    @Override
    public void configAttrs(WindowManager.LayoutParams params, Window window, boolean hasBackgroundDrawable) {
        super.configAttrs(params, window, true);
        params.gravity = Gravity.CENTER;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
    }

    public final void onOpenVipClick(View view) {
        Tracker.onClick(view);
        NBSActionInstrumentation.onClickEventEnter(view);
        // Without a callback the click is tracked but the dialog stays open; with one, the dialog
        // is dismissed before the callback runs.
        if (callBack != null) {
            dismiss();
            callBack.onResult(isNewOpen, level);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    public final void onCloseClick(View view) {
        Tracker.onClick(view);
        NBSActionInstrumentation.onClickEventEnter(view);
        dismiss();
        NBSActionInstrumentation.onClickEventExit();
    }

    public void setCallBack(NobleCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * startPage is the page shown first. level and the button state are only read on a later
     * click, so call this before showing.
     */
    public void showNobleData(List data, int startPage, boolean isNewOpen, int level, boolean onSale) {
        pageAdapter.setItems(data);
        this.isNewOpen = isNewOpen;
        // Jumps to startPage with no scroll animation.
        viewPager.setCurrentItem(startPage, false);
        pageAdapter.notifyDataSetChanged();
        this.level = level;
        // When not on sale, the button gets the sale-event background and label whatever isNewOpen
        // is. isNewOpen is still stored and passed on a click.
        if (!onSale) {
            openVipButton.setBackgroundResource(R.drawable.bg_noble_no_sale);
            openVipButton.setText("参与活动赠送");
        } else {
            openVipButton.setBackgroundResource(R.drawable.bg_open_vip);
            if (isNewOpen) {
                openVipButton.setText("开通贵族");
            } else {
                openVipButton.setText("续费贵族");
            }
        }
    }
}
