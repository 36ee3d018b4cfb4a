/*
 * Runs the recharge screen. onCreate reads the "from" and "defMoney" extras, creates the presenter
 * and ChargeHolder, wires the views and asks the presenter to load data. showChargeData then fills
 * the banner, the price grid and equityList and picks a starting tier. Every selection (grid tap,
 * banner link, typed amount) ends in updatePriceInfo, which sets selectedRmb and redraws the pay
 * amount and the coin line. ChargeHolder turns selectedRmb into a ChargeParam for the pay-type
 * dialog or a ChargeBuilder, and the outcome returns through onChargeSuccess or onChargeFailed.
 * When AbroadConfig is enabled, onCreate hands off and finishes before any layout is set.
 */
package com.galnotec.live.charge;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.imageload.v2.ImageLoader;
import com.bytedance.applog.tracker.Tracker;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cq.business.loginauth.LoginAuth;
import com.cq.business.superpig2025.SuperDialogHelper;
import com.cq.im.app.IMActivity;
import com.cq.lib.appcompat.AppExtKt;
import com.cq.lib.appcompat.ext.keyboard.KeyboardExtKt;
import com.cq.lib.appcompat.ext.view.SafeClickExtKt;
import com.cq.lib.env.constants.ImageUrlConstants;
import com.cq.library.utils.RomUtils;
import com.cq.library.utils.SpanHelper;
import com.cq.library.utils.StringExKt;
import com.cq.res.lib.v2.view.StateLinearLayout;
import com.cq.router.link.Parse;
import com.cq2.user.lib.FUser;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.galnotec.StartRoomPresenter;
import com.galnotec.live.app.utils.ActivityPromoter;
import com.galnotec.live.app.utils.DataUtil;
import com.galnotec.live.charge.ann.ChargeHSAnn;
import com.galnotec.live.charge.base.ChargeBuilder;
import com.galnotec.live.charge.base.ChargeParam;
import com.galnotec.live.charge.base.PChargeActivity;
import com.galnotec.live.charge.base.PChargeResult;
import com.galnotec.live.charge.base.PChargeResultDialog;
import com.galnotec.live.charge.bean.ChargeLimitBean;
import com.galnotec.live.charge.bean.EquityBean;
import com.galnotec.live.charge.newguide.adapter.ChargeListAdapter;
import com.galnotec.live.charge.newguide.bean.ChargeBannerBean;
import com.galnotec.live.charge.newguide.bean.ChargeBean;
import com.galnotec.live.charge.newguide.bean.PriceListBean;
import com.galnotec.live.charge.type.PayTypeListDialog;
import com.galnotec.live.charge.view.ChargeItemDecoration;
import com.galnotec.live.dialog.ConfirmDialog;
import com.galnotec.live.dialog.LoadingDialog;
import com.galnotec.live.dialog.WBoDialog;
import com.galnotec.live.immerse2.Xiu8Activity;
import com.galnotec.live.user.info.userdeal.v3.details.charge.CryptocurrencyDetailsActivity;
import com.galnotec.router.VLRouter;
import com.rensano.android.abroad.AbroadConfig;
import com.rensano.android.activity.R;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 充值新控制器
 */
@NBSInstrumented
public class ChargeV2Activity extends Xiu8Activity implements IChargeV2View, PChargeResult {

    public TextView otherPriceView;
    public TextView payAmountView;
    public TextView customerServiceView;
    public TextView balanceView;
    public TextView priceGetView;
    public TextView detailsButton;

    public StateLinearLayout stateLayout;
    public Banner bannerView;
    public LinearLayout tipsLayout;

    /**
     * Created in onCreate; loadData fills the screen at start and on retry, and reload refreshes
     * it after a charge succeeds or fails with an ordinary code.
     */
    public ChargeV2Presenter presenter;
    public InputLayoutHolder inputHolder;
    /**
     * Must exist before the first price update, because updatePayAmount calls showRechargeButton
     * on it; onCreate builds it before loadData for that reason.
     */
    public ChargeHolder chargeHolder;
    public ChargeListAdapter chargeAdapter;

    /**
     * Assigned in showChargeData; both equity lookups iterate it and expect it to be set by then.
     */
    public List equityList;

    /**
     * Written only by updatePayAmount, so it always holds the amount last shown to the user, even
     * a typed amount that matches no grid tier; buildChargeParam charges this value.
     */
    public double selectedRmb;
    /**
     * The "from" extra; reported on visit and passed on as the ChargeParam source.
     */
    public String source;
    /**
     * The raw "defMoney" extra, parsed only after price data arrives in showChargeData.
     */
    public String defaultMoney;

    /**
     * Created lazily by showLoading and reused; showChargeData and showError dismiss it through
     * hideLoading.
     */
    public LoadingDialog loadingDialog;

    /**
     * 初始化各种View实例
     */
    private void initViews() {
        detailsButton = findViewById(R.id.btnDetails);
        stateLayout = findViewById(R.id.mStateLayout);
        balanceView = findViewById(R.id.tv_Balance);
        // Shows the locally cached balance until the presenter pushes a fresh value through
        // showMoney.
        balanceView.setText(String.format("余额：%s秀币", Long.valueOf(FUser.INSTANCE.getBalance())));
        priceGetView = findViewById(R.id.tv_price_get);
        // The placeholder stays up until showChargeData shows content or showError shows the retry
        // state.
        stateLayout.showLoading();
        bannerView = findViewById(R.id.banner);
        customerServiceView = findViewById(R.id.tv_customer);
        otherPriceView = findViewById(R.id.tv_other_price);
        payAmountView = findViewById(R.id.tv_pay);
        tipsLayout = findViewById(R.id.tips_gui);
        // Creates chargeAdapter, so it must run before bindListeners attaches the item click
        // listener.
        setupPriceList();
        showAccountName();
    }

    public static void start(Context context, String fromTag) {
        // Passes null, so no "defMoney" extra is added and showChargeData selects the first tier.
        startWithMoney(context, fromTag, null);
    }

    public static void startWithMoney(Context context, String fromTag, String defMoney) {
        Intent intent = new Intent(context, ChargeV2Activity.class);
        // Empty values are left out of the intent, so getStringExtra later returns null for them.
        if (!TextUtils.isEmpty(fromTag)) {
            intent.putExtra("from", fromTag);
        }
        if (!TextUtils.isEmpty(defMoney)) {
            intent.putExtra("defMoney", defMoney);
        }
        ActivityPromoter.start(context, intent);
    }

    /**
     * 绑定各种监听器
     */
    public final void bindListeners() {
        otherPriceView.setOnClickListener(this::onOtherPriceClick);
        customerServiceView.setOnClickListener(this::onCustomerServiceClick);
        // chargeAdapter is already set here because initViews ran setupPriceList first.
        chargeAdapter.setOnItemClickListener(this::onPriceItemClick);
        SafeClickExtKt.setSafeClickListener(detailsButton, this::onDetailsClick);
    }

    /**
     *
     * 返回门槛（rmb）不高于输入金额的特权中最大的一个，如果没有符合条件的则返回null；
     * 按照act_rate、rmb、type三个因素依次确定最大的特权
     *
     */
    public final EquityBean findEquityForAmount(double rmb) {
        // Returns null when the list is empty or every threshold is above rmb. Example: A(rmb 100,
        // rate 0.1), B(rmb 50, rate 0.1), C(rmb 200, rate 0.2) with rmb 150 skips C, and A beats B
        // on the equal rate by its higher threshold.
        EquityBean maxEquity = null;
        for (Object obj : equityList) {
            EquityBean equity = (EquityBean) obj;
            if (rmb < equity.getRmb()) {
                continue;
            } else if (maxEquity != null) {
                if (equity.getActRate() < maxEquity.getActRate()) {
                    continue;
                } else if (equity.getActRate() == maxEquity.getActRate()) {
                    if (equity.getRmb() < maxEquity.getRmb()) {
                        continue;
                    } else if (equity.getRmb() == maxEquity.getRmb()) {
                        // On a full tie the later entry wins, because only a strictly lower type
                        // is skipped.
                        if (equity.getType() < maxEquity.getType()) {
                            continue;
                        }
                    }
                }
            }
            maxEquity = equity;
        }
        return maxEquity;
    }

    /**
     * 返回门槛（rmb）最低的特权，如果没有则返回null；
     *
     * @see ChargeV2Activity#findEquityForAmount(double)
     */
    public final EquityBean findNextEquity() {
        // Called only after findEquityForAmount found nothing, so every threshold is above the
        // amount and the lowest one is the nearest goal. Unlike findEquityForAmount, equal
        // thresholds are broken by the lower act rate, then by the higher type, with later entries
        // winning full ties.
        EquityBean nextEquity = null;
        for (Object obj : equityList) {
            EquityBean equity = (EquityBean) obj;
            if (nextEquity == null ||
                    (nextEquity.getRmb() >= equity.getRmb() &&
                            (nextEquity.getRmb() > equity.getRmb() ||
                                    (nextEquity.getActRate() >= equity.getActRate() &&
                                            (nextEquity.getActRate() > equity.getActRate() ||
                                                    equity.getType() >= nextEquity.getType()))))) {
                nextEquity = equity;
            }
        }
        return nextEquity;
    }

    public final double getSelectedRmb() {
        return selectedRmb;
    }

    public final int indexOfPrice(double rmb) {
        // List.indexOf compares with equals, so a match depends on how PriceListBean.equals treats
        // a probe that has only rmb set; -1 means no tier matched.
        List<PriceListBean> beanList = chargeAdapter.getData();
        PriceListBean querryBean = new PriceListBean();
        querryBean.setRmb(rmb);
        return beanList.indexOf(querryBean);
    }

    public PriceListBean getSelectedPrice() {
        List<PriceListBean> beanList = chargeAdapter.getData();
        // Never returns null: when nothing is selected the caller gets a fresh, empty bean.
        PriceListBean selectedBean = new PriceListBean();
        for (PriceListBean bean : beanList) {
            if (bean.isSelected()) {
                selectedBean = bean;
                break;
            }
        }
        return selectedBean;
    }

    @Override
    public void showXiuUser() {
        tipsLayout.setVisibility(View.VISIBLE);
    }

    public int getSelectedIndex() {
        // Stays -1 when no tier is flagged, for example after a typed amount that matches no tier.
        int selected = -1;
        List<PriceListBean> list = chargeAdapter.getData();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isSelected()) {
                selected = i;
                break;
            }
        }
        return selected;
    }

    public final void hideKeyboard() {
        if (inputHolder != null) {
            // Only needed once the input overlay has been created; before that there is no field
            // to hide.
            KeyboardExtKt.hideKeyboard(inputHolder.inputEdit);
        }
    }

    public final void onOtherPriceClick(View view) {
        // Tracker and the NBS enter/exit calls bracket each click handler; the exit call must be
        // reached on every return path.
        Tracker.onClick(view);
        NBSActionInstrumentation.onClickEventEnter(view);
        showInputDialog();
        // 埋点 //////
        ChargeHSAnn.reportBuyCenterClick("充值其他金额");
        NBSActionInstrumentation.onClickEventExit();
    }

    public final void onCustomerServiceClick(View view) {
        Tracker.onClick(view);
        NBSActionInstrumentation.onClickEventEnter(view);
        //客服
        ChargeHSAnn.reportBuyCenterClick("充值页面客服");
        IMActivity.openCustomerService(this);
        NBSActionInstrumentation.onClickEventExit();
    }

    public final void onPriceItemClick(BaseQuickAdapter adapter, View view, int position) {
        // 埋点 //////
        ChargeHSAnn.reportBuyCenterClick("充值挡位" + (position + 1));

        // Tapping the tile that is already selected changes nothing.
        if (position != getSelectedIndex() && position != -1) {
            double rmb = chargeAdapter.getData().get(position).getRmb();
            selectAmount(rmb);
        }
    }

    public final void onDetailsClick(View view) {
        Tracker.onClick(view);
        NBSActionInstrumentation.onClickEventEnter(view);
        CryptocurrencyDetailsActivity.Companion.start(this);
        // 埋点 //////
        ChargeHSAnn.reportBuyCenterClick("虚拟币明细");
        NBSActionInstrumentation.onClickEventExit();
    }

    public final void onRetryClick(View view) {
        Tracker.onClick(view);
        NBSActionInstrumentation.onClickEventEnter(view);
        // Rapid repeat taps are dropped, and instrumentation is closed before the early return.
        if (SafeClickExtKt.isRapidClick(view)) {
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        // The loading dialog covers the reload; showChargeData or showError dismisses it.
        showLoading();
        presenter.loadData();
        NBSActionInstrumentation.onClickEventExit();
    }

    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    public final void onBannerClick(ChargeBannerBean bean, int position) {
        handleBannerLink(bean);
    }

    public final void handleBannerLink(ChargeBannerBean bean) {
        // Links that Parse rejects are ignored.
        Parse parse = Parse.of(bean.getLinkUrl());
        if (!parse.isValid()) {
            return;
        }
        // The "Recharge" path selects an amount on this page. A missing or unparsable "money"
        // leaves 0, which selectAmount ignores; any other path is routed through VLRouter.
        if ("Recharge".equals(parse.getPath())) {
            double money = 0;
            try {
                money = Double.parseDouble(parse.toBundle().getString("money"));
            } catch (Exception ignored) {
            }
            selectAmount(money);
        } else {
            VLRouter.start(bean.getLinkUrl(), this);
        }
    }

    public final boolean selectPriceByAmount(double amount) {
        boolean found = false;
        for (int i = 0; i < chargeAdapter.getData().size(); i++) {
            PriceListBean item = chargeAdapter.getData().get(i);
            // Uses exact double equality, so 30.0 matches a 30 tier but 29.999 does not. Only the
            // match is flagged here; in showChargeData a true result is followed by selectAmount,
            // which clears all flags and flags the match again.
            if (item.getRmb() == amount) {
                item.setSelected(true);
                found = true;
                updatePriceInfo(item);
                break;
            } else {
                chargeAdapter.notifyDataSetChanged();
            }
        }
        return found;
    }

    public ChargeParam buildChargeParam() {
        PriceListBean bean = getSelectedPrice();
        ChargeParam param = new ChargeParam();
        param.setFrom(source)
                .setMoney(getSelectedRmb())
                .setOrderType("19");
        return param;
    }

    public final void selectFirstPrice() {
        // 这里总是默认选中第一挡
        List<PriceListBean> list = chargeAdapter.getData();
        for (int i = 0; i < list.size(); i ++) {
            list.get(i).setSelected(false);
        }
        // The price list must not be empty here, because get(0) is used; every other flag is
        // cleared first so exactly one tile is highlighted.
        PriceListBean bean = list.get(0);
        bean.setSelected(true);
        chargeAdapter.notifyItemRangeChanged(0, list.size());
        updatePriceInfo(bean);
    }

    public void showLoading() {
        // The dialog is built once with a fixed message and reused on later calls.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
            loadingDialog.setMessage("正在支付中...");
        }
        loadingDialog.show();
    }

    @Override
    public void onChargeFailed(int code, String msg) {
        // The pay dialog is closed before anything else is shown.
        chargeHolder.dismissDialog();
        // This one code sends the user to phone binding; any other failure reloads the page data.
        if (code == 552331) {
            LoginAuth.bindPhone(this, "12", null);
        } else {
            presenter.reload();
        }
    }

    /**
     * Static bridges let the nested holder classes reach the activity's selection and charge
     * methods.
     */
    public static void onInputCleared(ChargeV2Activity activity) {
        activity.selectFirstPrice();
    }

    public static void onInputAmount(ChargeV2Activity activity, double amount) {
        activity.selectAmount(amount);
    }

    public static void startCharge(ChargeV2Activity activity, ChargeBuilder builder) {
        activity.launchCharge(builder);
    }

    public final void selectAmount(double amount) {
        // Zero and negative amounts are ignored, so an empty or invalid input leaves the current
        // selection.
        if (amount <= 0) {
            return;
        }

        List<PriceListBean> priceList = chargeAdapter.getData();
        for (PriceListBean bean : priceList) {
            bean.setSelected(false);
        }
        int index = indexOfPrice(amount);
        PriceListBean bean;
        // A grid match is highlighted. Otherwise a temporary bean with type 0 carries the amount,
        // e.g. a typed 66 with no 66 tile highlights nothing but still shows and charges 66.
        if (index != -1) {
            bean = priceList.get(index);
            bean.setSelected(true);
        } else {
            bean = new PriceListBean();
            bean.setType(0);
            bean.setRmb(amount);
        }
        updatePriceInfo(bean);
        // A full refresh is needed because every item's selected flag may have changed.
        chargeAdapter.notifyDataSetChanged();
    }

    public final void setupBanner(List bannerBeanList) {
        // The banner is hidden when there are no items, but an adapter is still attached.
        bannerView.setVisibility(DataUtil.isEmpty(bannerBeanList) ? View.GONE : View.VISIBLE);
        BannerAdapter bannerAdapter = new BannerImageAdapter<ChargeBannerBean>(bannerBeanList) {
            @Override
            public void onBindView(BannerImageHolder holder, ChargeBannerBean bean, int position, int size) {
                ImageLoader.getInstance().load(ImageUrlConstants.getImageUrl(bean.getImg()), holder.imageView);
            }
        };
        // Banner taps go to onBannerClick and then to handleBannerLink.
        bannerAdapter.setOnBannerListener((OnBannerListener<ChargeBannerBean>) this::onBannerClick);
        // Registers the banner with this activity's lifecycle and adds a circle indicator.
        bannerView.setAdapter(bannerAdapter)
                .addBannerLifecycleObserver(this)
                .setIndicator(new CircleIndicator(this));
    }

    @Override
    public void onChargeSuccess(ArrayList chargeSuccessItem) {
        // The pay dialog is closed before the result is shown.
        chargeHolder.dismissDialog();
        // 显示充值返回的数据
        if (!DataUtil.isEmpty(chargeSuccessItem)) {
            PChargeResultDialog.show(this, chargeSuccessItem);
        } else {
            new ConfirmDialog.Builder(this)
                    .message("充值成功")
                    .sureText("去逛逛")
                    .cancelText("")
                    .listener(new WBoDialog.OnConfirmClickListener() {
                        @Override
                        public void confirm(Dialog dialog, int whichButton) {
                            StartRoomPresenter.startRoom(ChargeV2Activity.this, 39);
                            dialog.dismiss();
                        }
                        @Override
                        public void cancel(Dialog dialog, int whichButton) {
                        }
                    })
                    .build()
                    .show();
        }
        // The tips panel opened by showXiuUser is hidden after any successful charge, and the
        // reload then refreshes the balance and tiers.
        tipsLayout.setVisibility(View.GONE);
        presenter.reload();
    }

    public final void showAccountName() {
        TextView anchorIdView = findViewById(R.id.tv_name);
        String name = FUser.INSTANCE.getNickName();
        int maxLength = 6;
        // Names longer than 6 characters are cut, e.g. an 8-character name shows its first 6
        // characters plus "...".
        String formattedName = name.length() > maxLength ? name.substring(0, maxLength) + "..." : name;
        anchorIdView.setText(String.format("账户： %s", formattedName));
    }

    public final void setupPriceList() {
        RecyclerView mRecyclerView = findViewById(R.id.mRecyclerView);
        // Three tiers per row; the adapter starts empty until showChargeData calls setNewData.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        chargeAdapter = new ChargeListAdapter(new ArrayList<>());
        mRecyclerView.addItemDecoration(new ChargeItemDecoration());
        mRecyclerView.setAdapter(chargeAdapter);
    }

    public final void showInputDialog() {
        // The overlay is inflated once and reused; show resets its text on each open.
        if (inputHolder == null) {
            inputHolder = new InputLayoutHolder(this);
        }
        inputHolder.show();
    }

    public final void updatePayAmount(PriceListBean bean) {
        // The only writer of selectedRmb, so the pay label and the charged amount never disagree.
        selectedRmb = bean.getRmb();
        double amount = selectedRmb;
        SpannableStringBuilder text = SpanHelper.create()
                .text("¥" + ChargeUtils.formatMoney(amount))
                .color(-50069).size(24).build();
        payAmountView.setText(text);

        // Each price change shows the recharge button again and hides the pay-type group.
        chargeHolder.showRechargeButton();
    }

    public final void updatePriceInfo(PriceListBean item) {
        // Pay amount first, then the coin line, both from the same bean.
        updatePayAmount(item);
        updateGetInfo(item);
    }

    public final void updateGetInfo(PriceListBean item) {
        double amount = item.getRmb();
        // Coins are 1000 per yuan, e.g. 30 yuan gives 30000.
        double value = amount * 1000;
        String getMoneyStr = ChargeUtils.formatCoin(value);
        SpannableStringBuilder text;
        //获取符合条件的最大的特权
        EquityBean equity = findEquityForAmount(amount);
        // A qualifying equity adds a bonus of value times its act rate, cut to a long: 30000 at
        // rate 0.1 gives 3000. Otherwise the nearest unmet threshold is shown, and with no
        // equities only the base coins are shown.
        if (equity != null) {
            // 已满足特权条件
            text = SpanHelper.create().text("可获得 ").color(Color.BLACK).size(14).append(String.valueOf(getMoneyStr))
                    .color(-50069).size(14).append("秀币").color(Color.BLACK)
                    .size(14).append("\n").append(equity.getName() + "生效赠送：")
                    .color(Color.BLACK).size(14).append((long) (value * equity.getActRate()) + "秀币").color(-50069).size(14).append(equity.getActRemark())
                    .color(-50069).size(14).build();
        } else {
            // 未达到特权门槛
            equity = findNextEquity();
            if (equity != null) {
                text = SpanHelper.create().text("可获得 ").color(Color.BLACK).size(14).append(String.valueOf(getMoneyStr))
                        .color(-50069).size(14).append("秀币").color(Color.BLACK)
                        .size(14).append("\n").append(equity.getName() + "未生效：充值金额需≥" + equity.getFormatRmb() + "元")
                        .color(Color.BLACK).size(14).build();
            } else {
                // 显示普通转换
                text = SpanHelper.create().text("可获得 ").color(Color.BLACK).size(14).append(String.valueOf(getMoneyStr))
                        .color(-50069).size(14).append("秀币").color(Color.BLACK).size(14).build();
            }
        }
        priceGetView.setText(text);
    }

    @Override
    public void showError(int error, String msg) {
        // Closes the loading dialog before the error placeholder offers retry through
        // onRetryClick.
        hideLoading();
        stateLayout.showError(R.drawable.bg_nonedata, "数据加载失败~\n点击加载重试", this::onRetryClick);
    }

    public final void launchCharge(ChargeBuilder builder) {
        // This activity receives the result callbacks, and the parameters are built from the
        // current selection at the moment of the call.
        builder.withResult(this)
                .withParam(buildChargeParam());
        builder.start();
    }

    @Override
    public void showMoney(long coin) {
        balanceView.setText(String.format("余额：%s秀币", Long.valueOf(coin)));
    }

    @Override
    public boolean listenKeyboard() {
        return true;
    }

    @Override
    public void onKeyboardShow(int keyboardHeight) {
        if (inputHolder == null) {
            return;
        }
        // Lifts the input bar above the keyboard plus the navigation bar height when that bar is
        // shown.
        inputHolder.inputLayout.setTranslationY(-(keyboardHeight + RomUtils.getNavigationBarHeightIfShown(this)));
    }

    @Override
    public void onKeyboardHide() {
        if (inputHolder == null) {
            return;
        }
        inputHolder.inputEdit.clearFocus();
        // Moves the bar down by twice its 50dp height so it sits out of view, and clears focus so
        // the field stops editing.
        inputHolder.inputLayout.setTranslationY(inputHolder.height * 2);
    }

    @Override
    public boolean onTouchDownIfKeyboardShowing(float x, int keyboardTop) {
        // Touches with x below keyboardTop minus the bar height close the keyboard; the event
        // always reaches super.
        if (inputHolder != null && x < keyboardTop - inputHolder.height) {
            hideKeyboard();
        }
        return super.onTouchDownIfKeyboardShowing(x, keyboardTop);
    }

    // 充值界面数据请求成功
    @Override
    public void showChargeData(ChargeBean bean) {
        // 关闭占位图
        stateLayout.showContent();
        // 显示充值按钮区域
        chargeHolder.showButtons();
        //特权列表，用于根据充值金额确定下一挡位的充值可获得的秀币等内容
        equityList = bean.getEquityList();
        // Content and buttons are shown and equityList is set before any selection, because
        // updateGetInfo reads the equities.
        hideLoading();
        setupBanner(bean.getBannerBeans());
        chargeAdapter.setNewData(bean.getPriceListBeans());
        // A positive default that matches a tier is selected through selectAmount; a default with
        // no matching tier, or none at all, falls back to the first tier.
        if (!TextUtils.isEmpty(defaultMoney) && Double.parseDouble(defaultMoney) > 0) {
            if (!selectPriceByAmount(Double.parseDouble(defaultMoney))) {
                selectFirstPrice();
            } else {
                selectAmount(Double.parseDouble(defaultMoney));
            }
        } else {
            selectFirstPrice();
        }
        // Stored on the holder after the tiers are in place.
        chargeHolder.setLimitBean(bean.getLimitBean());
    }

    @Override
    public void onToolBarLeftIconClick() {
        // Returns RESULT_OK to the caller however the page is left through the toolbar.
        setResult(RESULT_OK);
        finish();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);
        // The source is read and reported before the abroad check, so the visit is counted even
        // when this screen hands off.
        source = getIntent().getStringExtra("from");
        ChargeHSAnn.reportBuyVisit(source);

        if (AbroadConfig.isEnabled()) {
            AbroadConfig.openCharge(this);
            // Instrumentation must still be ended on this early return.
            finish();
            NBSAppInstrumentation.activityCreateEndIns();
            return;
        }

        setContentView(R.layout.activity_charge_v2);
        presenter = new ChargeV2Presenter(this);
        chargeHolder = new ChargeHolder(this);
        // Read before loadData so showChargeData can use it when data arrives.
        defaultMoney = getIntent().getStringExtra("defMoney");
        initViews();
        bindListeners();
        presenter.loadData();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the input keyboard, if one was opened, and releases the SuperDialogHelper
        // singleton.
        hideKeyboard();
        SuperDialogHelper.INSTANCE.release();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The remaining overrides only wrap the superclass calls with NBS instrumentation.
        NBSGestureInstrument.dispatchTouchEvent(event);
        return super.dispatchTouchEvent(event);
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

    @NBSInstrumented
    public static class InputLayoutHolder implements TextWatcher {

        public final ChargeV2Activity activity;
        public final View inputLayout;
        public final EditText inputEdit;
        public final int height;

        public InputLayoutHolder(ChargeV2Activity activity) {
            this.activity = activity;
            // 50dp in pixels; the keyboard callbacks use it to offset the bar and to set the touch
            // area that closes the keyboard.
            height = AppExtKt.dipToPx(activity, 50.0F);
            ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
            View.inflate(activity, R.layout.view_charge_input, decorView);
            inputLayout = decorView.findViewById(R.id.mInputLayout);
            inputEdit = decorView.findViewById(R.id.ed_input);
            TextView sureButton = decorView.findViewById(R.id.btn_sure);
            SafeClickExtKt.setSafeClickListener(sureButton, this::onSureClick);
        }

        public void show() {
            // The listener is detached while the text is cleared, so reopening does not fire
            // onInputCleared and reset the tier.
            inputEdit.removeTextChangedListener(this);
            inputEdit.setText("");
            inputEdit.addTextChangedListener(this);
            KeyboardExtKt.showKeyboard(inputEdit);
        }

        public final void onSureClick(View v) {
            Tracker.onClick(v);
            NBSActionInstrumentation.onClickEventEnter(v);
            // Only closes the keyboard; the amount was already applied as it was typed, and
            // onKeyboardHide moves the bar away.
            KeyboardExtKt.hideKeyboard(inputEdit);
            NBSActionInstrumentation.onClickEventExit();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (!TextUtils.isEmpty(s)) {
                // Text that cannot be parsed becomes 0.
                double inputValue = StringExKt.toDoubleOrDefault(s.toString(), 0D);
                if (inputValue <= 0) {
                    // Clearing the text while the listener is still attached fires
                    // afterTextChanged again with empty text, which selects the first tier. Then
                    // the outer call passes 0, which selectAmount ignores. Typing "0" therefore
                    // ends on the first tier.
                    inputEdit.setText("");
                }
                ChargeV2Activity.onInputAmount(activity, inputValue);
            } else {
                ChargeV2Activity.onInputCleared(activity);
            }
        }
    }

    @NBSInstrumented
    public static class ChargeHolder {

        public final TextView rechargeButton;
        public final LinearLayout chargeTypeGroup;
        public final TextView aliPayButton;
        public final TextView wechatPayButton;

        public PayTypeListDialog payTypeDialog;
        public ChargeLimitBean limitBean;

        public ChargeHolder(ChargeV2Activity activity) {
            rechargeButton = activity.findViewById(R.id.mBtnRecharge);
            // Opens the pay-type dialog through showPayDialog, using the activity's current
            // selection.
            rechargeButton.setOnClickListener(v -> onRechargeClick(activity, v));
            chargeTypeGroup = activity.findViewById(R.id.mRGCharge);
            aliPayButton = activity.findViewById(R.id.mAliType);
            SpannableStringBuilder text = SpanHelper.create().image(R.drawable.charge_alipay_icon).text("  支付宝支付").build();
            aliPayButton.setText(text);
            SafeClickExtKt.setSafeClickListener(aliPayButton, v -> onAliPayClick(activity, v));

            wechatPayButton = activity.findViewById(R.id.mWchatType);
            text = SpanHelper.create().image(R.drawable.charge_weixin_icon).text("  微信支付").build();
            wechatPayButton.setText(text);
            SafeClickExtKt.setSafeClickListener(wechatPayButton, v -> onWechatPayClick(activity, v));
        }

        public static void onAliPayClick(ChargeV2Activity activity, View v) {
            Tracker.onClick(v);
            NBSActionInstrumentation.onClickEventEnter(v);
            // Uses the standard builder, while the other pay-type button uses the VIP builder.
            ChargeV2Activity.startCharge(activity, PChargeActivity.createChargeBuilder(activity));
            NBSActionInstrumentation.onClickEventExit();
        }

        public static void onWechatPayClick(ChargeV2Activity activity, View v) {
            Tracker.onClick(v);
            NBSActionInstrumentation.onClickEventEnter(v);
            ChargeV2Activity.startCharge(activity, PChargeActivity.createVipChargeBuilder(activity));
            NBSActionInstrumentation.onClickEventExit();
        }

        public final void onRechargeClick(ChargeV2Activity activity, View v) {
            Tracker.onClick(v);
            NBSActionInstrumentation.onClickEventEnter(v);
            ChargeHSAnn.reportBuyCenterClick("充值按钮");
            showPayDialog(activity);
            NBSActionInstrumentation.onClickEventExit();
        }

        public void showRechargeButton() {
            rechargeButton.setVisibility(View.VISIBLE);
            chargeTypeGroup.setVisibility(View.GONE);
        }

        public void showButtons() {
            // The buttons' parent container stays as laid out until data arrives, and is then made
            // visible.
            View buttonsLayout = (View) rechargeButton.getParent();
            buttonsLayout.setVisibility(View.VISIBLE);
        }

        public void setLimitBean(ChargeLimitBean bean) {
            limitBean = bean;
        }

        public void showPayDialog(ChargeV2Activity activity) {
            // A dialog that is still showing is reused; otherwise a new one is built. The success
            // callback and a fresh ChargeParam are set either way, so the amount matches the
            // current selection.
            if (payTypeDialog == null || !payTypeDialog.isShowing()) {
                payTypeDialog = new PayTypeListDialog(activity, false);
            }
            payTypeDialog.setOnPaySuccess(activity);
            payTypeDialog.setChargeParam(activity.buildChargeParam());
        }

        public void dismissDialog() {
            if (payTypeDialog != null && payTypeDialog.isShowing()) {
                payTypeDialog.dismiss();
            }
            // Cleared even when the dialog was not showing, so the next showPayDialog builds a new
            // one.
            payTypeDialog = null;
        }
    }
}
