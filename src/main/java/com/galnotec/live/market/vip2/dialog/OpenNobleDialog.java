/*
 * Shows a bottom sheet asking the logged-in user to open or renew a noble level. It shows the
 * avatar, nickname, price, rebate, coin balance, open time and the anchor who benefits. Builder
 * collects the values; build creates the dialog, whose constructor inflates the layout and finds
 * every view, then pushes each value through a static helper to an instance setter.
 * updateOpenState and setLevel store isOpen and level, which the open button passes to the
 * NobleCallBack after dismissing. User data comes from UserModel and FUser, and room data from
 * FRoomManager, all read when build runs.
 */
package com.galnotec.live.market.vip2.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.imageload.v2.ImageLoader;
import com.bytedance.applog.tracker.Tracker;
import com.cq.lib.appcompat.AppExtKt;
import com.cq.lib.env.constants.ImageUrlConstants;
import com.cq2.user.lib.FUser;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.galnotec.live.dialog.WboDialogParent;
import com.galnotec.live.market.vip2.utils.NobleCallBack;
import com.galnotec.live.user.commonmodel.UserModel;
import com.galnotec.room.zt.FRoomManager;
import com.rensano.android.activity.R;

@NBSInstrumented
public class OpenNobleDialog extends WboDialogParent {
    public boolean isOpen;
    public ImageView avtarView;
    public TextView nameView;
    public TextView openNobleView;
    public TextView priceView;
    public TextView incomeView;
    public TextView rebateView;
    public TextView openButton;
    public TextView openPriceHeadView;
    public TextView openHeadView;
    public TextView openTimeView;
    public TextView openByMhtView;
    public TextView benefitView;
    /**
     * Set by setLevel and only read by onOpenClick.
     */
    public int level;
    public NobleCallBack callBack;

    public OpenNobleDialog(@NonNull Context context) {
        super(context);
        setContentView(R.layout.dialog_noble_open);
        initViews();
        initListeners();
    }

    private void initViews() {
        avtarView = findViewById(R.id.img_avatar);
        nameView = findViewById(R.id.tv_name);
        openNobleView = findViewById(R.id.tv_open_noble);
        priceView = findViewById(R.id.tv_noble_price);
        incomeView = findViewById(R.id.tv_income);
        rebateView = findViewById(R.id.tv_rebate);
        openButton = findViewById(R.id.tv_open);
        openTimeView= findViewById(R.id.tv_open_time);
        benefitView= findViewById(R.id.tv_benefit);
        openPriceHeadView= findViewById(R.id.tv_open_price_head);
        openHeadView= findViewById(R.id.tv_open_head);
        openByMhtView= findViewById(R.id.tv_open_by_MHT);
    }

    private void initListeners() {
        openButton.setOnClickListener(this::onOpenClick);
    }

    @Override
    public void configAttrs(WindowManager.LayoutParams params, Window window, boolean hasBackgroundDrawable) {
        // Passes false, unlike the other noble dialogs, so the parent
        // sets no transparent background over the rounded one below.
        super.configAttrs(params, window, false);
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        // The window is a fixed 270 dp tall at full width, and the white drawable with 15 dp
        // corners replaces its background.
        params.height = AppExtKt.dipToPx(getContext(), 270);
        //单独设置背景
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.parseColor("#ffffff"));
        drawable.setCornerRadius(AppExtKt.dipToPx(getContext(), 15));
        window.setBackgroundDrawable(drawable);
    }

    private void onOpenClick(View view) {
        Tracker.onClick(view);
        NBSActionInstrumentation.onClickEventEnter(view);
        // Dismisses first, so the dialog closes on a click even when no callback is set.
        dismiss();
        if (callBack != null) {
            callBack.onResult(isOpen, level);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * May be called after build, since onOpenClick reads the field at click time.
     */
    public void setCallBack(NobleCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Each setter stores one value and returns the builder for chaining; nothing touches the views
     * until build.
     */
    public static class Builder {
        public boolean isOpen;
        public String openText;
        public String price;
        public String rebate;
        public String openTime;
        public String title;
        public int level;
        public Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setOpen(boolean open) {
            isOpen = open;
            return this;
        }

        public Builder setOpenTime(String openTime){
            this.openTime=openTime;
            return this;

        }
        public Builder setLevel(int level) {
            this.level = level;
            return this;
        }

        public Builder setPrice(String price) {
            this.price = price;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setOpenText(String openText) {
            this.openText = openText;
            return this;
        }

        public Builder setRebate(String rebate) {
            this.rebate = rebate;
            return this;
        }

        /**
         * The dialog is created first so its views exist before any helper writes to them. The
         * price gets a space and the currency unit appended, so setPrice("30") shows "30 元".
         */
        public OpenNobleDialog build() {
            OpenNobleDialog dialog= new OpenNobleDialog(context);
            OpenNobleDialog.refreshBenefit(dialog,isOpen);
            OpenNobleDialog.updateUserInfo(dialog, openText);
            OpenNobleDialog.setOpenState(dialog, isOpen);
            OpenNobleDialog.setRebate( dialog, rebate);
            OpenNobleDialog.setPriceText( dialog, price + " 元");
            OpenNobleDialog.applyLevel( dialog, level);
            OpenNobleDialog.refreshBalance(dialog);
            OpenNobleDialog.setOpenTime(dialog, openTime);
            return dialog;
        }
    }
    /**
     * Each static helper forwards one value to the matching instance method, and build calls them
     * in a fixed order.
     */
    public static void refreshBenefit(OpenNobleDialog dialog, boolean isOpen) {
        dialog.showBenefit(isOpen);
    }

    public static void updateUserInfo(OpenNobleDialog dialog, String openText) {
        dialog.showUserInfo(openText);
    }

    public static void setOpenState(OpenNobleDialog dialog, boolean isOpen) {
        dialog.updateOpenState(isOpen);
    }

    public static void setRebate(OpenNobleDialog dialog, String rebate) {
        dialog.setRebateText(rebate);
    }

    public static void setPriceText(OpenNobleDialog dialog, String priceText) {
        dialog.setPriceValue(priceText);
    }

    public static void applyLevel(OpenNobleDialog dialog, int level) {
        dialog.setLevel(level);
    }

    public static void refreshBalance(OpenNobleDialog dialog) {
        dialog.showBalance();
    }

    public static void setOpenTime(OpenNobleDialog dialog, String openTime) {
        dialog.setOpenTimeText(openTime);
    }

    public final void setLevel(int level) {
        this.level = level;
    }

    /**
     * Reads the balance from FUser on each call and writes it into incomeView after a fixed label
     * prefix.
     */
    public final void showBalance() {
        String combo = FUser.INSTANCE.getBalance() + "";
        if(!TextUtils.isEmpty(combo)){
            String text = "秀币余额: " + combo;
            incomeView.setText(text);
        }
    }

    public final void setPriceValue(String priceText) {
        priceView.setText(priceText);
    }

    /**
     * Reads the avatar and nickname from the logged-in user and loads the avatar at the
     * medium-size URL. Any empty value, including an empty openText, leaves that view as the
     * layout set it.
     */
    public final void showUserInfo(String openText) {
        String avtar= UserModel.getInstance().getLoginUser().getAvatar();
        String name= UserModel.getInstance().getLoginUser().getNickName();
        if (!TextUtils.isEmpty(avtar)) {
            ImageLoader.getInstance().load(ImageUrlConstants.getAvatarMediumUrl(avtar), avtarView);
        }
        if (!TextUtils.isEmpty(name)) {
            nameView.setText(name);
        }
        if (!TextUtils.isEmpty(openText)) {
            openNobleView.setText(openText);
        }
    }

    /**
     * An empty or null openTime leaves the view's current text.
     */
    public final void setOpenTimeText(String openTime){
        if (!TextUtils.isEmpty(openTime)) {
            openTimeView.setText(openTime);
        }
    }

    /**
     * The same rule applies here: an empty or null rebate keeps the existing text.
     */
    public final void setRebateText(String rebate) {
        if (!TextUtils.isEmpty(rebate)) {
            rebateView.setText(rebate);
        }
    }

    /**
     * First resets to a hidden openByMhtView and the no-anchor label. Only when isOpen is true
     * does it change them: a nonzero activity id from FRoomManager shows the top broadcaster's
     * nickname, and 0 reveals openByMhtView. When isOpen is false, the no-anchor label stays.
     */
    public final void showBenefit(boolean isOpen){

        long groupId = FRoomManager.getTopActivityId();
        openByMhtView.setVisibility(View.INVISIBLE);
        benefitView.setText("无受益主播");
        if (isOpen){

            if(groupId != 0){
                String name= FRoomManager.getTopBroadNickName();
                benefitView.setText(name);
            }else {
                openByMhtView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Stores isOpen for onOpenClick. It picks the open labels when true and the renew labels when
     * false, for the button and both headers.
     */
    public final void updateOpenState(boolean isOpen) {
        String openState = "开通贵族";
        if (!isOpen) {
            openState = "续费贵族";
        }
        this.isOpen = isOpen;
        openButton.setText(openState);
        openPriceHeadView.setText(isOpen? "开通金额":"续费金额");
        openHeadView.setText(isOpen? "开通贵族" : "续费贵族");

    }
}
