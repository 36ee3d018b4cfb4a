/*
 * Shows gift and bag pages in a ViewPager switched by a tab strip, lets the user check one item,
 * and passes send or use actions to an OnSendListener. GiftPresenter calls back through the
 * IGiftView methods (showGiftPages, showGiftTags, showBagTags, showGiftSelectList). Each of those
 * callbacks re-applies the pending default selection kept in DefChecked.
 * ChildViewCheckedChangeListener keeps selectedView as the one checked item and updates the sender
 * area, and the send paths read that item and branch on bag goods versus gifts. In guide mode
 * (isFromGuide) a hand tip view is added, and sends of the pending bag item carry a guide flag.
 */
package com.galnotec.live.gift2.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewKt;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager.widget.ViewPager;

import com.bytedance.applog.tracker.Tracker;
import com.cq.lib.appcompat.AppExtKt;
import com.cq.lib.appcompat.ext.view.SafeClickExtKt;
import com.cq2.room.lib.ann.RoomHSAnn;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.galnotec.live.charge.ChargeV2Activity;
import com.galnotec.live.dialog.ConfirmDialog;
import com.galnotec.live.dialog.OnConfirmClickDismissListener;
import com.galnotec.live.gift2.adapter.GiftViewAdapter;
import com.galnotec.live.gift2.bean.BagBean;
import com.galnotec.live.gift2.bean.GiftBean;
import com.galnotec.live.gift2.bean.GiftItemBean;
import com.galnotec.live.gift2.presenter.GiftPresenter;
import com.galnotec.live.guide3.tips.NbGuide3HandTipsView;
import com.galnotec.live.room.optimization.gift.series.button.model.Series;
import com.galnotec.room.zt.FRoomManager;
import com.galnotec.room.zt.base.FRoomActivity;
import com.galnotec.room.zt.u.RoomWatchActivity;
import com.galnotec.router.VLRouter;
import com.rensano.android.activity.R;

import java.util.List;

@NBSInstrumented
public class GiftView extends ConstraintLayout implements IGiftView, GiftSenderView.OnSendClickListener, TabLayout.OnCheckedListener {

    /**
     * Pending default selection. At most one of its two positions is set and the other is -1, so
     * the bag or gift position requested last is the one applied when data arrives.
     */
    public final DefChecked defChecked;
    public final GiftPresenter presenter;

    public TabLayout tabLayout;
    public ViewPager viewPager;
    public TextView chargeText;
    public TextView consoleText;
    public GiftSenderView senderView;

    public GiftViewAdapter adapter;
    public NbGuide3HandTipsView handTipsView;
    public OnSendListener sendListener;

    /**
     * The single checked item across all pages, or null. Only ChildViewCheckedChangeListener
     * assigns it, while the send paths and list refreshes read it.
     */
    public IGiftSmallItemView selectedView;
    public boolean isFromGuide;

    public GiftView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // The presenter is built with this view but not asked for data here; onAttachedToWindow
        // calls refresh.
        this.presenter = new GiftPresenter(this);
        this.defChecked = new DefChecked();
        this.initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.giftview_layout, this);

        viewPager = findViewById(R.id.mVp);
        int pagerCacheSize = 10;
        // Keeps up to ten pages on each side of the current one attached instead of destroying and
        // rebuilding them on swipe.
        viewPager.setOffscreenPageLimit(pagerCacheSize);
        adapter = new GiftViewAdapter(getContext(), new ChildViewCheckedChangeListener());
        viewPager.setAdapter(adapter);

        consoleText = findViewById(R.id.mXBCountTv);
        Drawable drawableBlue = ContextCompat.getDrawable(getContext(), R.drawable.wdqb_xb_150);
        if (null != drawableBlue) {
            int size = AppExtKt.dipToPx(getContext(), 19f);
            // setCompoundDrawablesRelative draws with the bounds already set on the drawable, so
            // the 19dp square must be applied first. If the drawable is null, the text shows
            // without a start icon.
            drawableBlue.setBounds(0, 0, size, size);
        }
        consoleText.setCompoundDrawablesRelative(drawableBlue, null, null, null);

        chargeText = findViewById(R.id.mChargeTv);
        SafeClickExtKt.setSafeClickListener(chargeText, GiftView::onChargeClick);
        tabLayout = findViewById(R.id.mTabLayout);
        // The checked listener is set before the pager is bound.
        tabLayout.setOnCheckedListener(this);
        tabLayout.bindViewPager(viewPager);
        senderView = findViewById(R.id.mGiftSenderView);
        senderView.setOnSendClickListener(this);
    }

    @Override
    public void showGiftSelectList(List list) {
        senderView.initNumSelectView(list);
    }

    /**
     * Does nothing unless isFromGuide is already true, so setIsFromGuide must come first. The tip
     * view is built once and starts invisible, and setHandTipsVisible shows it later. It is added
     * only when it has no parent, so repeated calls never add it twice.
     */
    public void showHandTips() {
        if (!isFromGuide) {
            return;
        }

        if (null == handTipsView) {
            handTipsView = new NbGuide3HandTipsView(getContext());
            handTipsView.setVisibility(INVISIBLE);

            LayoutParams layoutParams = new LayoutParams(
                    AppExtKt.dipToPx(getContext(), 62f),
                    AppExtKt.dipToPx(getContext(), 38f));
            // Pinned to the bottom-right corner, 62x38dp, 40dp in from the right and 1dp below the
            // bottom edge.
            layoutParams.bottomToBottom = LayoutParams.PARENT_ID;
            layoutParams.rightToRight = LayoutParams.PARENT_ID;
            layoutParams.bottomMargin = AppExtKt.dipToPx(getContext(), -1f);
            layoutParams.rightMargin = AppExtKt.dipToPx(getContext(), 40f);
            handTipsView.setLayoutParams(layoutParams);
        }

        if (handTipsView.getParent() == null) {
            addView(handTipsView);
        }
    }

    @Override
    public int getPlace() {
        // Returns 0 without a room activity. Otherwise it returns 100 plus the room type, so a
        // room type of 2 gives 102.
        FRoomActivity activity = FRoomManager.getActivity(getContext());
        if (null == activity) {
            return 0;
        }
        return (100 + activity.getRoomType2());
    }

    @Override
    public void showGiftPages(List gifts, List bags) {
        adapter.setTags(gifts, bags);
        refreshBagRedTip();
        // Each scroll returns at once on -1, so only the one position DefChecked still holds is
        // applied.
        scrollGiftTabTo(defChecked.getGiftPosition());
        scrollBagTabTo(defChecked.getBagPosition());
    }

    @Override
    public void showBagTags(List bags) {
        // If the checked item is bag goods, it is toggled off before the new bag list reaches the
        // adapter.
        if (null != selectedView && selectedView.isChecked()) {
            GiftItemBean check = selectedView.getBean();
            if (check != null && check.isInBag()) {
                selectedView.toggle();
            }
        }

        adapter.setBagTags(bags);
        // Re-applies a pending bag position; this returns at once when it is -1.
        scrollBagTabTo(defChecked.getBagPosition());
    }

    @Override
    public void showGiftTags(List gifts) {
        // Same as showBagTags: a checked bag item is unchecked before the list is replaced.
        if (null != selectedView && selectedView.isChecked()) {
            GiftItemBean check = selectedView.getBean();
            if (check != null && check.isInBag()) {
                selectedView.toggle();
            }
        }

        adapter.setGiftTags(gifts);
        scrollGiftTabTo(defChecked.getGiftPosition());
        // The red dot is recomputed after the gift tabs change.
        refreshBagRedTip();
    }

    public boolean isBagTabSelected() {
        // 背包或库存页面(背包合集).
        return tabLayout.isBagSelected();
    }

    public void setXbCount(long count) {
        consoleText.setText(String.valueOf(count));
    }

    @Override
    public long getRoomId() {
        FRoomActivity activity = FRoomManager.getActivity(getContext());
        if (null == activity) {
            return 0;
        }
        return activity.getRoomId();
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        // Throws if the context does not resolve to a ComponentActivity, so the view must be
        // hosted in an activity context.
        ComponentActivity activity = AppExtKt.getFActivity(getContext());
        if (activity == null) {
            throw new IllegalStateException("GiftView.context is not a FragmentActivity...");
        }

        return activity.getLifecycle();
    }

    public void updatePrivateInfo(GiftBean.PrivateInfo privateInfo) {
        adapter.updateGiftPrivate(privateInfo);
    }

    public void updateHonorInfo(GiftBean.HonorInfo info) {
        adapter.updateGiftHonor(info);
    }

    public void resetBagSelection() {
        // setGiftPosition also resets the pending bag position to -1.
        defChecked.setGiftPosition(0);
    }

    /**
     * Wraps the click in the tracking enter and exit hooks, opens the charge screen with the
     * source tag "gift_charge", and reports the click.
     */
    private static void onChargeClick(View v) {
        Tracker.onClick(v);
        NBSActionInstrumentation.onClickEventEnter(v);
        ChargeV2Activity.start(v.getContext(), "gift_charge");
        RoomHSAnn.reportGiftClick("\u793c\u7269\u6a71\u7a97\u5145\u503c\u70b9\u51fb");
        NBSActionInstrumentation.onClickEventExit();
    }

    public final void scrollGiftTabTo(int giftPosition) {
        // -1 means no pending gift selection. Otherwise the adapter maps the gift position to a
        // tab index, and the tab strip selects that index.
        if (giftPosition == -1) {
            return;
        }
        int index = adapter.indexOfGiftTab(giftPosition);
        tabLayout.onPageSelected(index);
    }

    public final void scrollBagTabTo(int bagPosition) {
        // Same as scrollGiftTabTo, but the adapter maps bag goods to their tab.
        if (bagPosition == -1) {
            return;
        }
        int index = adapter.indexOfTabForBagGoods(bagPosition);
        tabLayout.onPageSelected(index);
    }

    public final void hideBagRedTip() {
        setVisibilityToPackTabRedTip(false);
    }

    public final void refreshBagRedTip() {
        // The dot is always hidden while the bag tab is showing. Otherwise it mirrors the bottom
        // holder's red dot for key 324236.
        if (isBagTabSelected()) {
            hideBagRedTip();
            return;
        }

        RoomWatchActivity activity = FRoomManager.getWatchActivity(getContext());
        if (activity == null) {
            // With no watch activity the dot is left as it is.
            return;
        }

        try {
            setVisibilityToPackTabRedTip(activity.getBottomHolder().hasRedDot(324236));
        } catch (Exception ignored) {
        }
    }

    public void setVisibilityToPackTabRedTip(boolean isVisible) {
        TabLayout.TabView view = tabLayout.getBagTab();
        // getBagTab may return null, and then this is a no-op.
        if (view != null) { // 可能没有背包和库存.
            view.setPointVisibility(isVisible);
        }
    }

    public void onBagItemChanged(BagBean bagBean) {
        // The tag URL is derived from the feature before the adapter sees the bean.
        bagBean.setTagUrl(presenter.getFeatureText(bagBean.getFeature()));

        IGiftSmallItemView check = selectedView;
        boolean zeroNumber = (bagBean.getNumber() == 0 && !bagBean.isOften());
        // When the count reaches 0 and isOften is false, the currently checked item is toggled off
        // before the adapter update.
        if (zeroNumber && check != null && check.isChecked()) {
            check.toggle();
        }

        boolean changed = adapter.updateBagGoods(bagBean);
        if (null != check && check.isChecked()) {
            GiftItemBean bean = check.getBean(); // 背包或礼物.
            // If the checked item is this same bag bean, its send or use button is refreshed from
            // the updated bean.
            if (bagBean.equals(bean)) {
                if (bean.isSend()) {
                    senderView.showSendButton(bean.getSendBtn());
                } else {
                    senderView.showUseButton(bean.getUseBtn());
                }
            }
        }

        if (changed) {
            // The presenter resets bag state only when the adapter reports a change.
            presenter.resetBagState();
        }
    }

    public void removeHandTips() {
        if (handTipsView != null && handTipsView.getParent() != null) {
            removeView(handTipsView);
        }
    }

    public void clearPresenter() {
        presenter.requestGiftTags();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Each attach refreshes the data and recomputes the bag red dot.
        presenter.refresh();

        refreshBagRedTip();
    }

    /**
     * Records the pending position and scrolls now only if data is ready; otherwise showGiftPages
     * or showBagTags apply it later. Example: selectBagItem(7) before data arrives leaves bag=7
     * and gift=-1, so showGiftPages skips the gift scroll and scrolls to the tab holding bag
     * position 7.
     */
    public void selectBagItem(int bagPosition) {
        defChecked.setBagPosition(bagPosition);
        if (presenter.isDataReady()) {
            scrollBagTabTo(bagPosition);
        }
    }

    public void selectGiftItem(int giftPosition) {
        defChecked.setGiftPosition(giftPosition);
        if (presenter.isDataReady()) {
            scrollGiftTabTo(giftPosition);
        }
    }

    public GiftSenderView getGiftSenderView() {
        return senderView;
    }

    public void setIsFromGuide(boolean isFromGuide) {
        this.isFromGuide = isFromGuide;
    }

    public GiftItemBean getChecked() {
        return selectedView != null ?
                selectedView.getBean() : null;
    }

    public void setOnSendListener(OnSendListener listener) {
        sendListener = listener;
    }

    /*=====用户操作[实现自-GiftSenderView.OnSendClickListener]=====*/

    @Override
    public void onSendOrUse() {
        // Acts only while selectedView is checked, then hands navigation to the router using the
        // bean's click message.
        IGiftSmallItemView check = selectedView;
        if (!check.isChecked()) {
            return;
        }

        GiftItemBean bean = check.getBean();
        if (null == bean) {
            return;
        }

        FRoomActivity activity = FRoomManager.getActivity(getContext());
        if (activity != null) {
            // Open room dialogs are dismissed before navigating.
            activity.dismissDialogs();
        }

        // Non-inventory bag goods report one event; gifts and inventory items report the other.
        if ((bean instanceof BagBean) && !((BagBean) bean).isInventory()) {
            RoomHSAnn.reportGiftClick("\u9053\u5177\u80cc\u5305\u4f7f\u7528\u70b9\u51fb");
        } else {
            RoomHSAnn.reportGiftClick("\u793c\u7269\u6a71\u7a97\u8d60\u9001\u70b9\u51fb");
        }

        VLRouter.start(bean.getClickMsg(), getContext());
    }

    /**
     * num is the chosen count and option is passed through unchanged. Returns quietly when nothing
     * is selected or the item has no bean.
     */
    @Override
    public void onSendClick(int num, boolean option) {
        IGiftSmallItemView check = selectedView;
        if (check == null) {
            return;
        }

        GiftItemBean bean = check.getBean();
        if (bean == null) {
            return;
        }

        // isInBag decides the cast: bag goods are BagBean, and everything else is GiftBean.
        if (bean.isInBag()) {
            sendBagGoods(num, (BagBean) bean, option);
        } else {
            sendGiftBean(num, (GiftBean) bean, option);
        }

        if ((bean instanceof BagBean) && !((BagBean) bean).isInventory()) {
            RoomHSAnn.reportGiftClick("\u9053\u5177\u80cc\u5305\u4f7f\u7528\u70b9\u51fb");
        } else {
            RoomHSAnn.reportGiftClick("\u793c\u7269\u6a71\u7a97\u8d60\u9001\u70b9\u51fb");
        }
    }

    /**
     * Checks run in order. Gift boxes go to onSend with no options. Types 1 and 2 wait for a
     * confirm dialog. All other goods are sent directly.
     */
    public final void sendBagGoods(int num, BagBean bean, boolean option) {
        if (bean.isGiftBox()) {
            OnSendListener listener = sendListener;
            if (listener != null) {
                listener.onSend(bean.getGoodsId(), num);
            }
            return;
        }

        // 类型1为推荐卡，类型2为撑场，使用前先确认.
        if (bean.getType() == 1) {
            showRecommendCardConfirm(bean.getGoodsId(), num);
            return;
        }
        if (bean.getType() == 2) {
            showSupportConfirm(bean.getGoodsId(), num);
            return;
        }

        if (sendListener != null) {
            // The guide flag is true only in guide mode when the goods id equals the pending bag
            // position in DefChecked.
            boolean doGuide = isFromGuide && bean.getGoodsId() == defChecked.getBagPosition();
            sendListener.onSendWithOptions(bean.getGoodsId(), num, doGuide, option);
        }
    }

    public final void sendGiftBean(int num, GiftBean bean, boolean option) {
        OnSendListener listener = sendListener;
        if (listener != null) {
            listener.onSendWithFlag(bean.getGoodsId(), num, option);
        }
    }

    /**
     * Sends only when the user confirms, always with option false, then defers to the base confirm
     * handling.
     */
    public final void showSupportConfirm(int goodsId, int num) {
        new ConfirmDialog.Builder(getContext())
                .message("\u662f\u5426\u7ed9\u5f53\u524d\u76f4\u64ad\u95f4\u4e3b\u64ad\u6491\u573a\uff0c\u6491\u573a\u540e10\u5206\u949f\u5185\u7528\u6237\u9001\u793c\u5c06\u989d\u5916\u83b7\u5f9710%\u7684\u8d22\u5bcc\u7ecf\u9a8c")
                .listener(new OnConfirmClickDismissListener() {
                    @Override
                    public void confirm(Dialog dialog, int which) {
                        if (sendListener != null) {
                            boolean doGuide = isFromGuide && goodsId == defChecked.getBagPosition();
                            sendListener.onSendWithOptions(goodsId, num, doGuide, false);
                        }
                        super.confirm(dialog, which);
                    }
                }).build().show();
    }

    /**
     * Same flow as showSupportConfirm, with its own message.
     */
    public final void showRecommendCardConfirm(int goodsId, int num) {
        new ConfirmDialog.Builder(getContext())
                .message("\u662f\u5426\u7ed9\u5f53\u524d\u76f4\u64ad\u95f4\u4e3b\u64ad\u4f7f\u7528\u63a8\u8350\u5361\uff0c\u4f7f\u7528\u540e\u4e3b\u64ad\u5c06\u5728\u9996\u9875TOP1\u5c55\u793a5\u5206\u949f")
                .listener(new OnConfirmClickDismissListener() {
                    @Override
                    public void confirm(Dialog dialog, int which) {
                        if (sendListener != null) {
                            boolean doGuide = isFromGuide && goodsId == defChecked.getBagPosition();
                            sendListener.onSendWithOptions(goodsId, num, doGuide, false);
                        }
                        super.confirm(dialog, which);
                    }
                }).build().show();
    }

    public void sendGift(int goodsId, int giftNumber) {
        // Expects setOnSendListener to have been called, since sendListener is used without a null
        // check.
        boolean isPackGift = isFromGuide && goodsId == defChecked.getBagPosition();
        sendListener.onSendWithOptions(goodsId, giftNumber, isPackGift, false);
    }

    /*=====用户操作[实现自-OnCheckedChangeListener]=====*/

    public class ChildViewCheckedChangeListener implements OnCheckedChangeListener {

        /**
         * Example: with A checked, checking B sets A unchecked and makes selectedView B. Then
         * unchecking B clears selectedView to null.
         */
        @Override
        public void onItemChecked(IGiftSmallItemView giftView) {
            // 点击的是当前选中项时，取消选中则清空；否则取消旧的选中项并记录新的.
            if (selectedView == giftView) {
                if (!giftView.isChecked()) {
                    selectedView = null;
                }
            } else {
                if (selectedView != null) {
                    selectedView.setChecked(false);
                }
                selectedView = giftView;
            }

            // 选中后才会显示[赠送]区域.
            GiftItemBean bean = giftView.getBean();
            // The send area is enabled only for a checked item whose bean either sends or has a
            // non-empty click message.
            boolean shown = giftView.isChecked() && bean != null
                    && (bean.isSend() || !TextUtils.isEmpty(bean.getClickMsg()));
            senderView.setSendAreaEnabled(shown);
            // The series sender is reset on every change in checked state.
            Series.getInstance(FRoomManager.getActivity(getContext()))
                    .resetSender();

            if (null != bean) {
                if (giftView.isChecked()) {
                    if (bean.isSend()) {
                        senderView.showSendButton(bean.getSendBtn());
                    } else {
                        senderView.showUseButton(bean.getUseBtn());
                    }

                    if (bean.isInBag() && !((BagBean) bean).isInventory()) {
                        RoomHSAnn.reportGiftClick("\u9053\u5177\u80cc\u5305\u9053\u5177\u9009\u62e9\u70b9\u51fb");
                    } else {
                        RoomHSAnn.reportGiftClick("\u793c\u7269\u6a71\u7a97\u793c\u7269\u9009\u62e9\u70b9\u51fb");
                    }
                }
                // The hand tip shows only for a checked bag item that matches the guide's pending
                // bag position.
                boolean doGuide = bean.isInBag() && giftView.isChecked()
                        && isFromGuide && bean.getGoodsId() == defChecked.getBagPosition();

                setHandTipsVisible(doGuide);
            }

            // The chosen count resets on every change in checked state.
            senderView.resetNum();
        }
    }

    public final void setHandTipsVisible(boolean isVisible) {
        if (null == handTipsView) {
            return;
        }

        if (isVisible) {
            handTipsView.setVisibility(VISIBLE);
        } else {
            handTipsView.setVisibility(INVISIBLE);
        }
    }

    /*=====用户操作[实现自-TabLayout.OnCheckedListener]=====*/

    @Override
    public void onTabSelected(TabLayout.TabView view) {
        int p = view.getPosition();

        // Switches pages without animation.
        viewPager.setCurrentItem(p, false);

        // 背包或库存页：切换钱包和充值按钮的显示，并隐藏背包的红点.
        boolean visible = tabLayout.isBagPosition(p);
        // The wallet count and charge text show only on bag positions, where the bag red dot is
        // also hidden.
        ViewKt.setVisible(chargeText, visible);
        ViewKt.setVisible(consoleText, visible);
        if (visible) {
            hideBagRedTip();
        }

        String text = view.getLabel();
        // The reported event is chosen by the tab label; labels that match neither fixed label are
        // formatted into a generic category event.
        if ("\u9053\u5177\u80cc\u5305".equals(text)) {
            RoomHSAnn.reportGiftClick("\u9053\u5177\u80cc\u5305\u70b9\u51fb");
        } else if ("\u5e93\u5b58".equals(text)) {
            RoomHSAnn.reportGiftClick("\u793c\u7269\u6a71\u7a97\u5e93\u5b58\u70b9\u51fb");
        } else {
            RoomHSAnn.reportGiftClick(String.format("\u793c\u7269\u6a71\u7a97%s\u5206\u7c7b\u70b9\u51fb", text));
        }
    }

    /**
     * The setters exclude each other: each one sets its own position and resets the other to -1.
     * Example: setBagPosition(3) then setGiftPosition(5) leaves bag=-1 and gift=5.
     */
    public static class DefChecked {

        public int bagPosition = -1;
        public int giftPosition = -1;

        public int getBagPosition() {
            return bagPosition;
        }

        public int getGiftPosition() {
            return giftPosition;
        }

        public void setBagPosition(int position) {
            this.bagPosition = position;
            this.giftPosition = -1;
        }

        public void setGiftPosition(int position) {
            this.giftPosition = position;
            this.bagPosition = -1;
        }
    }
}
