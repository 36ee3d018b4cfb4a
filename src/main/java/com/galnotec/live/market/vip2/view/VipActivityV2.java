/*
 * Shows the noble membership page: one tab and VipFragment page per noble tier, with a bottom tips
 * bar offering to open or renew the selected tier. onCreate reads the requested level and
 * entrance, attaches VipPresenterV2, builds the views in the loading state and asks the presenter
 * for data, which arrives in showNobleSaleInfo or showNobleSaleError. showNobleSaleInfo stores
 * nobleData and saleInfo, which the tab listener, the bottom tips and the item clicks all read
 * afterwards. A purchase runs through openNobleDialog, then the OpenNobleDialog callback, then
 * onOpenNobleResult. That leads to a Google purchase when AbroadConfig is enabled and to
 * PayTypeListDialog otherwise, and success finishes the page with result -1.
 */
package com.galnotec.live.market.vip2.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.bytedance.applog.tracker.Tracker;
import com.cq.business.loginauth.LoginAuth;
import com.cq.lib.appcompat.ext.extra.ViewExtraExtKt;
import com.cq.lib.appcompat.ext.view.SafeClickExtKt;
import com.cq.lib.huoshan.HsSDK;
import com.cq.lib.toast.ToastUtils;
import com.cq.res.lib.v2.view.StateFrameLayout;
import com.google.android.material.tabs.TabLayout;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.galnotec.live.app.utils.ActivityPromoter;
import com.galnotec.live.app.utils.DataUtil;
import com.galnotec.live.charge.base.ChargeParam;
import com.galnotec.live.charge.base.PChargeResult;
import com.galnotec.live.charge.type.PayTypeListDialog;
import com.galnotec.live.immerse2.Xiu8Activity;
import com.galnotec.live.immerse2.toolbar.Xiu8ToolBar;
import com.galnotec.live.market.vip2.GoogleBuyPresenter;
import com.galnotec.live.market.vip2.adapter.NobleTabAdapter;
import com.galnotec.live.market.vip2.adapter.TabViewPagerAdapter;
import com.galnotec.live.market.vip2.ann.Vip2HSAnn;
import com.galnotec.live.market.vip2.bean.NobleBean;
import com.galnotec.live.market.vip2.bean.NobleClickBean;
import com.galnotec.live.market.vip2.bean.NobleDataBean;
import com.galnotec.live.market.vip2.bean.NobleSaleInfoBean;
import com.galnotec.live.market.vip2.bean.NobleSaleListBean;
import com.galnotec.live.market.vip2.dialog.NobleDesDialog;
import com.galnotec.live.market.vip2.dialog.NobleShowOffDialog;
import com.galnotec.live.market.vip2.dialog.OpenNobleDialog;
import com.galnotec.live.market.vip2.utils.NobleUtils;
import com.galnotec.live.user.commonmodel.UserModel;
import com.galnotec.live.wear.CarNumberWearActivity;
import com.rensano.android.abroad.AbroadConfig;
import com.rensano.android.activity.R;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import org.json.JSONObject;

/**
 * 类描述：贵族页面
 */
@NBSInstrumented
public class VipActivityV2 extends Xiu8Activity implements IVipActivityV2,
        VipFragment.ItemClickListener, PChargeResult {
    /**
     * Filled by updateBottomTips; its open/renew click is routed to onBottomTipsNobleClick.
     */
    public NobleBottomTipsView bottomTips;
    public View wearButton;

    public TabLayout tabLayout;
    public StateFrameLayout stateFrame;
    public ViewPager viewPager;

    /**
     * Kept across purchases so a dialog still showing is reused; both charge callbacks dismiss it.
     */
    public PayTypeListDialog payDialog;
    public String from;
    /**
     * Stays null until showNobleSaleInfo accepts valid data, which is why onDescriptionClick,
     * selectTabByLevel and onNobleItemClick check it first.
     */
    public NobleDataBean nobleData;

    /**
     * Set together with nobleData in showNobleSaleInfo; updateBottomTips, onBottomTipsNobleClick
     * and onNobleItemClick do nothing while it is null.
     */
    public NobleSaleInfoBean saleInfo;
    public VipPresenterV2 presenter;
    /**
     * -1 means the caller asked for no level; onCreate parses the "targetLevel" string extra into
     * it, and Integer.parseInt throws on a non-numeric value.
     */
    public int targetLevel = -1;

    private void initViews() {
        tabLayout = findViewById(R.id.tab_layout);

        Xiu8ToolBar mXiu8ToolBar = findViewById(R.id.mXiu8ToolBar);
        mXiu8ToolBar.setOnItemClickListener(this::onToolbarItemClick);

        stateFrame = findViewById(R.id.stateView);
        viewPager = findViewById(R.id.pager_vip);

        // The loading state stays on until showNobleSaleInfo shows the content or
        // showNobleSaleError shows the error.
        stateFrame.showLoading();

        bottomTips = findViewById(R.id.bottom_tips);
        bottomTips.setNobleClick(this::onBottomTipsNobleClick);

        wearButton = findViewById(R.id.btn_wear);
        SafeClickExtKt.setSafeClickListener(wearButton, this::onWearClick);
    }

    /**
     * The level travels as a string and is parsed in onCreate; the caller receives result -1 after
     * a successful purchase.
     */
    public static void startForResult(Fragment source, int requestCode, String entrance, String level) {
        Intent intent = new Intent(source.getContext(), VipActivityV2.class);
        intent.putExtra("targetLevel", level).putExtra("from", entrance);
        ActivityPromoter.startActivityForResult(source, intent, requestCode);
    }

    public static void start(Context context, String entrance) {
        Intent intent = new Intent(context, VipActivityV2.class);
        intent.putExtra("from", entrance);
        ActivityPromoter.startActivity(context, intent);
    }

    public static void startWithLevel(Context context, String level, String entrance) {
        Intent intent = new Intent(context, VipActivityV2.class);
        intent.putExtra("targetLevel", level).putExtra("from", entrance);
        ActivityPromoter.startActivity(context, intent);
    }

    /**
     * Each tab selection decides between open and renew for that tab's tier. The user's level is
     * saleInfo's noble level, or the last level when the noble level is 0 and the last level is
     * above 0. For example, with noble level 0 and last level 3, tier 3 gives renew and tier 5
     * gives open. The tab position is used as an index into getNobleList, which matches because
     * showNobleSaleInfo builds one page per list entry in the same order.
     */
    public final void bindSaleTabListener(NobleDataBean data, NobleSaleInfoBean saleInfo) {
        List<NobleSaleListBean> saleList = saleInfo.getSaleList();
        NobleTabAdapter listener = new NobleTabAdapter() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab == null) {
                    return;
                }
                int currentTab = tabLayout.getSelectedTabPosition();
                if (currentTab != -1) {
                    int nobleLevel = saleInfo.getNobleLevel();
                    if (nobleLevel == 0) {
                        int lastLevel = saleInfo.getLastLevel();
                        if (lastLevel > 0) {
                            nobleLevel = lastLevel;
                        }
                    }
                    int currentLevel = data.getNobleList().get(currentTab).getNobleLv();
                    boolean isOpen = nobleLevel != currentLevel;
                    updateBottomTips(isOpen, currentLevel);
                    Vip2HSAnn.reportNobleClick(currentTab);
                }
            }
        };
        tabLayout.addOnTabSelectedListener(listener);
    }

    /**
     * 返回贵族展示弹窗
     */
    public final NobleShowOffDialog createShowOffDialog() {
        final NobleShowOffDialog showOffDialog = new NobleShowOffDialog(VipActivityV2.this);
        showOffDialog.setCallBack(this::onNobleOpen);
        return showOffDialog;
    }

    /**
     * Builds the charge order for the domestic payment path. Double.parseDouble throws
     * NumberFormatException when the money string is not numeric.
     */
    public final void showPayDialog(final int level, final NobleSaleListBean rebateItem, final boolean isOpen) {
        String money = rebateItem.getBuyMoney(isOpen);
        // The extra JSON carries the level as a string and buyType "1" for open or "2" for renew;
        // level 4 renewed gives {"nobleLevel":"4","buyType":"2"}.
        ChargeParam param = new ChargeParam().setOrderType("20")
                .setMoney(Double.parseDouble(money))
                .setFrom("noble")
                .setExtra(
                        String.format("{\"nobleLevel\":\"%s\",\"buyType\":\"%s\"}",
                                "" + level, (isOpen ? "1" : "2")
                        )
                );
        // A dialog that is already showing is reused, and only its parameters and callback are
        // replaced; setting the parameters shows it.
        if (payDialog == null || !payDialog.isShowing()) {
            payDialog = new PayTypeListDialog(this, true);
        }
        payDialog.setOnPaySuccess(this);
        payDialog.setChargeParam(param);
    }

    /**
     * Opening charges getBuyRmb and renewing charges getRenewRmb. buyType follows the same "1"/"2"
     * rule as showPayDialog, and the result comes back in onGooglePaid.
     */
    public final void startGoogleBuy(final int level, NobleSaleListBean rebateItem, boolean isOpen) {
        final String bindMoney = rebateItem.getBuyRmb();

        String amount = isOpen ? bindMoney : rebateItem.getRenewRmb();
        String buyType = isOpen ? "1" : "2";
        GoogleBuyPresenter.INSTANCE.startBuy(
                VipActivityV2.this,
                amount,
                "" + level,
                buyType,
                this::onGooglePaid
        );
    }


    // ==================== 事件回调 ====================
    public final void onNobleOpen(boolean isOpen, int level) {
        //开通贵族状态，但是选中的 Level 小于 现在的，那么不让他开启
        if (isOpen && saleInfo.getNobleLevel() > level) {
            ToastUtils.showIgnoringTokenError("您是高等级贵族，无法开通更低等级贵族");
            return;
        }

        openNobleDialog(isOpen, level);
    }


    @Override
    public void onDescriptionClick() {
        // 7 is the analytics click id for the description icon.
        Vip2HSAnn.reportNobleClick(7);
        if (nobleData != null) {
            NobleDesDialog desDialog = new NobleDesDialog(VipActivityV2.this);
            desDialog.setData(nobleData.getDescriptionList());
            desDialog.show();
        }
    }

    /**
     * Returns kotlin.Unit because it is passed as a Kotlin function callback; the null return is
     * ignored there. On success the page ends with result -1, and on failure it stays open.
     */
    public final Unit onGooglePaid(Boolean success) {
        if (success) {
            setResult(-1);
            finish();
        }
        return null;
    }

    public final void onToolbarItemClick(int clickId) {
        // BACK_POS is the toolbar item that closes the page.
        if (clickId == Xiu8ToolBar.BACK_POS) {
            finish();
        }
    }


    /**
     * Applies the same lower-level check as onNobleOpen, but ignores the click entirely while
     * saleInfo has not loaded.
     */
    public final void onBottomTipsNobleClick(boolean isOpen, int level) {
        if (saleInfo != null) {
            int saleLevel = saleInfo.getNobleLevel();
            if (isOpen && saleLevel > level) {
                ToastUtils.showIgnoringTokenError("您是高等级贵族，无法开通更低等级贵族");
                return;
            }

            openNobleDialog(isOpen, level);
        }
    }

    /**
     * Opens the car-number wear page; the tracker calls around it only record the click.
     */
    public final void onWearClick(View view) {
        Tracker.onClick(view);
        NBSActionInstrumentation.onClickEventEnter(view);
        CarNumberWearActivity.Companion.start(VipActivityV2.this);
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Any null or unsafe bean switches to the error state instead of partly showing the page.
     */
    @Override
    public void showNobleSaleInfo(NobleDataBean data, NobleSaleInfoBean saleInfo) {
        if (data == null || saleInfo == null || !data.isSafety() || !saleInfo.isSafety()) {
            showNobleSaleError();//有异常信息， 展示出错页面
            return;
        }
        // Both fields must be stored before updateBottomTips and selectTabByLevel run below,
        // because those methods read the fields rather than the parameters.
        this.nobleData = data;
        this.saleInfo = saleInfo;

        //处理贵族销售数据
        bindSaleTabListener(data, saleInfo);

        TabViewPagerAdapter adapter = new TabViewPagerAdapter(getSupportFragmentManager());
        ArrayList<Fragment> fragments = new ArrayList<>();

        // Creates one page per tier in list order, so tab index i always corresponds to
        // getNobleList().get(i).
        for (NobleBean nobleBean : data.getNobleList()) {
            VipFragment fragment = new VipFragment();
            fragment.setBean(nobleBean);
            fragment.setTabName(nobleBean.getTabName());
            fragment.setItemClickListener(this);
            fragments.add(fragment);
        }
        adapter.setFragments(fragments);

        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);

        int nobleLevel = saleInfo.getNobleLevel();
        if (nobleLevel == 0) {//当前未开通贵族时，取上次开通的等级
            int lastLevel = saleInfo.getLastLevel();
            if (lastLevel > 0) {
                nobleLevel = lastLevel;
            }
        }

        // Example: with no target, noble level 0 and last level 0, willSelect is 0, so the page
        // opens and selects the first sale entry's level. A target of 9 with a maximum sale level
        // of 6 also drops to 0.
        int willSelect = targetLevel == -1 ? nobleLevel : targetLevel; //用户有指定，就以该贵族等级为准
        if (willSelect > saleInfo.getMaxNobleLv())
            willSelect = 0; //避免出现 选中贵族等级 超出可售等级


        //是否为开通（否则为续费）
        boolean notOpen;
        // A user at level 3 who asks for level 3 gets renew; asking for level 4 gives open.
        if (willSelect <= 0) {//没有有效等级时，只能设置为开通
            notOpen = true;
        } else {
            notOpen = nobleLevel != willSelect;
        }

        if (willSelect == 0) {
            // With no usable level, the first entry of the sale list decides which tier is shown.
            willSelect = this.saleInfo.getSaleList().get(0).getNobleLevel();
        }

        // Tips are set directly because selecting a tab that is already selected does not reach
        // onTabSelected, so the listener cannot be relied on to set them.
        updateBottomTips(notOpen, willSelect);
        selectTabByLevel(willSelect);
        stateFrame.showContent();
    }

    /**
     * Reloads the data and returns to the loading state; the reply again arrives in
     * showNobleSaleInfo or showNobleSaleError.
     */
    public final void onRetryClick(View view) {
        Tracker.onClick(view);
        NBSActionInstrumentation.onClickEventEnter(view);
        presenter.loadNobleData();
        stateFrame.showLoading();
        NBSActionInstrumentation.onClickEventExit();
    }

    //成功开通贵族回调，失败会 toast
    @Override
    public void onChargeSuccess(ArrayList orders) {
        //本页选择开通的贵族等级
        Integer level = (Integer) ViewExtraExtKt.getExtra(VipActivityV2.this, "_openedVipLv");
        if (level != null) {
            UserModel.getInstance().getLoginUser().setNobleLevel(level);
        }


        payDialog.dismiss();
        setResult(-1);
        finish();
    }

    @Override
    public void onChargeFailed(int errorId, String msg) {
        payDialog.dismiss();
        if (errorId == 552331) {
            LoginAuth.bindPhone(this, "12", null);
            return;
        }
        if (!TextUtils.isEmpty(msg)) ToastUtils.showIgnoringTokenError(msg);
    }


    /**
     * Chooses the payment path by AbroadConfig, then reports click id 9 for open or 8 for renew.
     */
    public final void onOpenNobleResult(int nobleLevel, final NobleSaleListBean rebateItem, final boolean isOpen,
                                        final int finalSaleLV) {

        if (AbroadConfig.isEnabled()) {
            startGoogleBuy(nobleLevel, rebateItem, isOpen);
        } else {
            showPayDialog(nobleLevel, rebateItem, isOpen);
        }

        Vip2HSAnn.reportNobleClick(isOpen ? 9 : 8);
    }

    /**
     * 根据等级刷新选中 tab
     */
    public final void selectTabByLevel(int level) {
        if (nobleData == null) {
            return;
        }
        List<NobleBean> nobleList = nobleData.getNobleList();
        int index = NobleUtils.findNobleIndex(level, nobleList);
        if (index == -1) index = 0;
        TabLayout.Tab tab = tabLayout.getTabAt(index);
        if (tab != null) {
            tab.select();
        }
    }

    /**
     * 刷新底部购买按钮文本
     */
    public final void updateBottomTips(boolean isOpen, int checkLevel) {
        if (saleInfo == null) {
            return;
        }

        if (!saleInfo.hasLv(checkLevel)) {
            bottomTips.showNoSaleState();
            return;
        }

        bottomTips.showTipsState();

        List<NobleSaleListBean> saleList = saleInfo.getSaleList();
        NobleSaleListBean rebateItem = NobleUtils.findNobleLevel(checkLevel, saleList);
        if (rebateItem == null) {
            bottomTips.setVisibility(View.GONE);
            return;
        }
        bottomTips.setVisibility(View.VISIBLE);

        String openTips, renewTips;
        if (isOpen) {
            openTips = rebateItem.getOpenContent();
            renewTips = rebateItem.getRenewContent();
        } else {
            // When renewing, the second line shows the retention end date during the safety period
            // and the expiry date otherwise.
            openTips = rebateItem.getRenewContent();
            renewTips = saleInfo.isSafetyTime() ?
                    "续费保护期：至" + saleInfo.getRetainEnd() :
                    "到期时间" + saleInfo.getEndTime();
        }
        // In the overseas build the bar always uses the open layout and open text; the second line
        // is empty for open and shows the expiry for renew.
        if (AbroadConfig.isEnabled()) { //海外版本的提示文案
            openTips = rebateItem.getOpenContent();
            renewTips = isOpen ? "" : "到期时间 " + saleInfo.getEndTime();
            isOpen = true;
        }
        bottomTips.bindTips(isOpen, checkLevel, openTips, renewTips);
    }

    /**
     * Builds the open/renew confirmation from the tier's sale entry and its NobleBean; nothing is
     * shown when either lookup misses.
     */
    public final void openNobleDialog(boolean isOpen, final int clickLV) {

        // Stored before anything else so onChargeSuccess can read the chosen level after payment.
        ViewExtraExtKt.putExtra(VipActivityV2.this, "_openedVipLv", clickLV); //临时保存 选择开通的贵族等级

        List<NobleSaleListBean> noblePriceList = saleInfo.getSaleList();
        final NobleSaleListBean rebateItem = NobleUtils.findNobleLevel(clickLV, noblePriceList);

        NobleBean nobleBean = NobleUtils.findNobleLevel(clickLV, nobleData.getNobleList());

        if (rebateItem != null && nobleBean != null) {
            OpenNobleDialog.Builder builder = new OpenNobleDialog.Builder(VipActivityV2.this);
            builder.setOpen(isOpen);
            builder.setOpenText((isOpen ? "开通" : "续费") + nobleBean.getTabName());
            builder.setRebate(rebateItem.getRebate(isOpen));
            builder.setTitle(rebateItem.getBuyPrice(isOpen));
            builder.setPrice(rebateItem.getBuyMoney(isOpen));
            builder.setOpenTime(rebateItem.getBuyNobleTime());
            builder.setLevel(clickLV);

            OpenNobleDialog openNobleDialog = builder.build();

            // The result uses clickLV captured here but takes actionIsOpen from the dialog, so the
            // dialog decides between open and renew.
            openNobleDialog.setCallBack((actionIsOpen, resultLevel) -> {//resultLevel 在回调里未使用
                onOpenNobleResult(clickLV, rebateItem, actionIsOpen, resultLevel);
            });
            openNobleDialog.show();
        }

    }

    /**
     * The extras are parsed before loadNobleData so targetLevel is ready when showNobleSaleInfo
     * runs. initViews also runs before the load, so the state frame and tabs exist when the data
     * arrives.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.activityCreateBeginIns(this);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_vip2);

        String level = getIntent().getStringExtra("targetLevel");
        if (!TextUtils.isEmpty(level)) targetLevel = Integer.parseInt(level);
        from = getIntent().getStringExtra("from");
        // An entrance of null or empty falls back to "personCenter".
        if (TextUtils.isEmpty(from)) from = "personCenter";

        presenter = new VipPresenterV2();
        presenter.onAttach(this);
        initViews();//初始化 view
        presenter.loadNobleData();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this);
        super.onResume();
        // Sends a NobleVisit event on every resume, including returns from other pages.
        HsSDK.INSTANCE.trackEvent("NobleVisit", new JSONObject());
        NBSAppInstrumentation.activityResumeEndIns();
    }


    /**
     * Opens the show-off dialog for the selected tab's clickable items; fragmentIndex is the
     * item's position in that page's grid. Open versus renew uses the same last-level fallback as
     * the tab listener, and nextLevelCanSale tells the dialog whether the tier can be bought.
     * Nothing is shown when the tier's click list is empty.
     */
    @Override
    public void onNobleItemClick(int fragmentIndex, int clickId) {
        if (nobleData == null) {
            return; //未取得 等级数据
        }

        int position = tabLayout.getSelectedTabPosition();
        if (position == -1) {
            return; //未取得选中的 tab
        }

        if (saleInfo == null) {
            return;
        }


        NobleShowOffDialog showOffDialog = createShowOffDialog();

        int userNobleLevel = saleInfo.getNobleLevel(); //当前用户的等级
        //当前未开通贵族时，取上次开通的等级
        if (userNobleLevel == 0) {
            int lastLevel = saleInfo.getLastLevel();
            if (lastLevel > 0) {
                userNobleLevel = lastLevel;
            }
        }
        int curViewPagerLevel = nobleData.getNobleList().get(position).getNobleLv();

        boolean nextIsOpen = userNobleLevel != curViewPagerLevel;

        List<NobleClickBean> clickList = nobleData.getNobleList().get(position).getClickList();
        int nobleLv = nobleData.getNobleList().get(position).getNobleLv(); //当前选中等级

        if (DataUtil.isNotEmpty(clickList)) {
            boolean nextLevelCanSale = saleInfo.hasLv(curViewPagerLevel);
            showOffDialog.showNobleData(clickList, fragmentIndex, nextIsOpen, nobleLv, nextLevelCanSale);
            showOffDialog.show();
        }
    }

    @Override
    public void showNobleSaleError() {
        // Tapping the error view retries through onRetryClick.
        stateFrame.showError(R.drawable.bg_nonedata, "加载出错啦~\n点击重试", this::onRetryClick);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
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

}
