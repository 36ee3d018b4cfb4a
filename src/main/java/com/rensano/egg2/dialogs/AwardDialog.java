/*
 * Shows a draw's prizes in a grid with their total value and closes through a sequence that can
 * fly prize icons out. create() sets the result, which binds the views at once, then the provider
 * and listener, read only on close. Both buttons share the dismissing flag so closing runs once;
 * the again button then calls the listener, but with newbie status 2 either button instead hands
 * the prizes to the provider's show. Icons tagged to fly go to the provider's flyable, whose
 * completion dismisses the dialog and may open the bag.
 */
package com.rensano.egg2.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import builder.gesture.android.com.egg2.view.R;

import com.android.imageload.v2.ImageLoader;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cq.lib.appcompat.AppExtKt;
import com.cq.lib.appcompat.ext.view.SafeClickExtKt;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.galnotec.live.app.utils.DataUtil;
import com.galnotec.live.app.utils.ViewUtil;
import com.galnotec.router.VLRouter;
import com.rensano.egg2.bean.AwardBean;
import com.rensano.egg2.bean.EggResultBean;
import com.rensano.egg2.game.Egg2Fragment;
import com.rensano.egg2.game.model.DrawableRes;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

/**
 * 奖励弹窗
 */
public class AwardDialog extends BlueDesignDialog implements DialogInterface.OnDismissListener {


  public ImageView btnGet;
  public RecyclerView rvList;
  public TextView tvAmount;
  public TextView tvUnit;
  public TextView tvTip;

  public LinearLayout amountContainer;

  public ImageView btnAgain;
  public Listener listener;
  public EggResultBean result;

  public ImageView ivUnitIcon;
  public TextView tvUnitV2;
  public Egg2DialogProvider provider;

  public Adapter adapter;
  /**
   * Decoded once from the asset and shared by every row showing that gift; cleared and nulled in
   * onDetachedFromWindow so a later bind decodes again.
   */
  public SVGADrawable svgaDrawable;
  public SVGAParser svgaParser;
  /**
   * Set by the first close or again click and never cleared in this class, so later calls return
   * before starting another fly animation or callback.
   */
  public boolean dismissing;

  public AwardDialog(Context context) {
    super(context);
    setTitleImage(DrawableRes.dialogTitleClickBgDrawable());
    setContentView(R.layout.eggame2_dialog_award);
    initViews();
  }

  /**
   * setResult binds views immediately, relying on initViews having run in the constructor;
   * provider and listener are only needed once the dialog closes.
   */
  public static AwardDialog create(Activity activity, EggResultBean eggResultBean, Egg2DialogProvider dialogProvider, Listener listener) {
    AwardDialog dialog = new AwardDialog(activity);
    dialog.setResult(eggResultBean);
    dialog.setProvider(dialogProvider);
    dialog.setListener(listener);
    return dialog;
  }

  /**
   * Returns 0 without a result; status 2 skips the fly animation and routes either button to the
   * provider's newbie display.
   */
  public final int getNewbieStatus() {
    if (Objects.isNull(result)) {
      return 0;
    }
    return result.getNewbies();
  }

  private void initViews() {
    btnGet = findViewById(R.id.btn_get);
    rvList = findViewById(R.id.rv_list);
    tvAmount = findViewById(R.id.tv_amount);
    tvTip = findViewById(R.id.tv_tip);
    amountContainer = findViewById(R.id.amount_container);

    btnAgain = findViewById(R.id.btn_again);

    ivUnitIcon = findViewById(R.id.iv_unit_icon);
    ivUnitIcon.setImageResource(R.drawable.wdqb_tg);

    tvUnitV2 = findViewById(R.id.tv_unit_v2);
    tvUnitV2.setText("糖果:");
    svgaParser = new SVGAParser(getContext());

    adapter = new Adapter();
    setupRecyclerView();
    OnClickListener onClickListener = new OnClickListener();
    SafeClickExtKt.setSafeClickListener(btnGet, onClickListener);
    SafeClickExtKt.setSafeClickListener(btnAgain, onClickListener);
    setOnDismissListener(this);
    hideCloseButton();

    // Default labels; bindData overwrites unit and tip whenever the total is positive, and hides
    // them otherwise.
    tvUnit = findViewById(R.id.tv_unit);
    tvUnit.setText("秀币");

    tvTip.setText("价值");
  }

  public final void setupRecyclerView() {
    GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
    rvList.setLayoutManager(layoutManager);
    rvList.addItemDecoration(new RecyclerView.ItemDecoration() {
      @Override
      public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int itemPosition = parent.getChildAdapterPosition(view);
        // Views being removed report NO_POSITION (-1) and get no offset.
        if (itemPosition < 0) {
          return;
        }
        int space = AppExtKt.dipToPx(getContext(), 10f);
        int hSpace = space / 2;
        // Half of 10dp on each side puts neighbours 10dp apart; every item gets 10dp below, and
        // only positions 0 and 1, the top row of two columns, get 10dp above. E.g. if dipToPx
        // gives 30px, hSpace is 15px.
        outRect.set(hSpace, itemPosition < 2 ? space : 0, hSpace, space);
      }
    });
    rvList.setAdapter(adapter);
  }

  /**
   * Routes the normal dismiss through dismissWithFly; a second call, e.g. a tap during the
   * animation, returns at once.
   */
  @Override
  public void dismiss() {
    try {
      if (this.dismissing) {
        return;
      }
      this.dismissing = true;
      this.dismissWithFly(() -> {
        sendNewbieAward();
      });

    } catch (Exception e) {
      e.printStackTrace();
      // If the fly setup throws, the dialog closes directly and the newbie display is skipped.
      super.dismiss();
    }
  }

  public final void sendNewbieAward() {
    if (Objects.nonNull(result) && result.getNewbies() == 2) {
      // Precondition: provider is set whenever newbie status is 2, as it is used here without a
      // check.
      provider.show(getContext(), result.getAwardList(), result.getObjectId());
    }
  }

  public void setResult(EggResultBean result) {
    this.result = result;
    bindData();
  }

  public void setProvider(Egg2DialogProvider provider) {
    this.provider = provider;
  }

  public final void setListener(Listener listener) {
    this.listener = listener;

  }

  public final void notifyListener() {
    if (Objects.nonNull(listener)) {
      listener.onConfirm();
    }
  }

  public final void bindData() {
    if (Objects.isNull(result)) {
      // A null result or empty prize list leaves the views with their initial labels.
      return;
    }
    List<AwardBean> awardList = result.getAwardList();
    if (DataUtil.isEmpty(awardList)) {
      return;
    }
    //超过两行时固定高度
    if (awardList.size() > 4) {
      // More than four prizes, i.e. more than two rows of two, cap the list at 240dp so it
      // scrolls; e.g. five prizes need three rows.
      ViewUtil.setHeight(rvList, AppExtKt.dipToPx(getContext(), 240f));
    } else {
      ViewUtil.setHeight(rvList, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
    // A single prize gets one full-width column; this replaces the manager set in
    // setupRecyclerView, while the item decoration stays on the view.
    rvList.setLayoutManager(new GridLayoutManager(getContext(), awardList.size() <= 1 ? 1 : 2));
    setTitleImage(DrawableRes.dialogTitleClickBgDrawable());
    setTitleText(result.getImgUrl());
    long allPrice = result.getAllPrice();

    if (allPrice > 0) {
      tvUnitV2.setVisibility(View.GONE);
      ivUnitIcon.setVisibility(View.GONE);
      //元专属
      if (result.getUserGuide() > 0) {
        tvUnit.setText("元专属礼物");
        tvTip.setText("价值人民币");
        // The total is divided by 1000 and shown with up to three decimals, e.g. 2500 shows "2.5"
        // and 1234 shows "1.234".
        DecimalFormat df = new DecimalFormat("0.###");
        tvAmount.setText(df.format(allPrice / 1000.0));
      } else {
        // Grouped by thousands, e.g. 1234567 shows "1,234,567".
        tvAmount.setText(formatPrice(allPrice));
        tvUnit.setText("秀币");
        tvTip.setText("价值");
      }
      amountContainer.setVisibility(View.VISIBLE);
    } else {
      amountContainer.setVisibility(View.GONE);
    }

    // The again button shows only when count is exactly 1.
    ViewUtil.setVisible(result.getCount() == 1, btnAgain);
    // The style must be set before setNewData so rows are bound with it: a positive userGuide
    // drops the prefix from each row's price text.
    adapter.setPriceStyle(result.getUserGuide());
    adapter.setNewData(awardList);
  }

  public class Adapter extends BaseQuickAdapter<AwardBean, BaseViewHolder> {
    public int priceStyle;

    public Adapter() {
      super(R.layout.eggame2_award_item_style_2);
    }

    @Override
    public void convert(BaseViewHolder helper, AwardBean item) {
      bindItem(item, helper.itemView);
    }

    public void setPriceStyle(int priceStyle) {
      this.priceStyle = priceStyle;
    }

    public final void bindItem(AwardBean itemData, View itemView) {
      if (Objects.isNull(itemView)) {
        return;
      }
      // Null entries keep their slot, but the row is hidden.
      final boolean hasData = Objects.nonNull(itemData);
      ViewUtil.setVisible(hasData, itemView);

      if (hasData) {
        SVGAImageView ivIcon = itemView.findViewById(R.id.iv_icon);
        TextView tvText = itemView.findViewById(R.id.tv_text);
        TextView tvValue = itemView.findViewById(R.id.tv_value);
        TextView tvNumber = itemView.findViewById(R.id.tv_number);

        long giftPrice = itemData.getGiftPrice();
        int giftID = itemData.getGiftId();

        tvText.setText(itemData.getName());
        tvNumber.setText(itemData.getNumber());
        // Only icons with a positive gift id are tagged to fly; dismissWithFly reads this tag
        // through shouldFlyAnimation.
        ivIcon.setTag(R.string.tag_need_fly_animation, giftID > 0);
        if (giftPrice > 0) {
          tvValue.setVisibility(View.VISIBLE);
          final String priceFormat;
          if (priceStyle > 0) {
            priceFormat = "%s秀币";
          } else {
            priceFormat = "价值%s秀币";
          }
          tvValue.setText(String.format(Locale.CHINA, priceFormat, formatPrice(itemData.getGiftPrice())));
        } else {
          tvValue.setVisibility(View.GONE);
        }
        // This one gift plays the shared SVGA; every other gift loads its imgPath.
        if (giftID == AwardBean.GIFT_ID_HUANG_GUA_XIAO_XIE) {
          loadGiftIcon(itemData, ivIcon);
        } else {

          // Clears any running SVGA from a recycled holder before a static image is loaded, so no
          // animation carries over to another gift. The shared cached drawable is only stopped,
          // as other rows still show it.
          Drawable drawable = ivIcon.getDrawable();
          ivIcon.stopAnimation(drawable != svgaDrawable);
          if (drawable instanceof SVGADrawable && drawable != svgaDrawable) {
            ((SVGADrawable) drawable).clear();
          }
          // Nulling first keeps the recycled row's previous image from showing while the new one
          // loads.
          ivIcon.setImageDrawable(null);
          ImageLoader.getInstance().load(itemData.getImgPath(), ivIcon);
        }
      }
    }
  }

  public final void loadGiftIcon(final AwardBean justAward, final SVGAImageView ivIcon) {
    // Until the first decode completes, each call starts its own asynchronous decode and each
    // completion replaces the cached drawable; after that the cache is reused. A failed decode
    // falls back to the gift's imgPath.
    if (svgaDrawable == null) {
      svgaParser.decodeFromAssets(AwardBean.GIFT_HUANG_GUA_XIAO_XIE_SVGA, new SVGAParser.ParseCompletion() {
        @Override
        public void onComplete(SVGAVideoEntity videoItem) {
          SVGADrawable drawable = new SVGADrawable(videoItem);
          svgaDrawable = drawable;
          playSvga(drawable, ivIcon);
        }

        @Override
        public void onError() {
          ImageLoader.getInstance().load(justAward.getImgPath(), ivIcon);
        }
      });
    } else {
      playSvga(svgaDrawable, ivIcon);
    }
  }

  public void playSvga(SVGADrawable drawable, SVGAImageView view) {
    view.setLoops(-1);
    // The drawable is shared by the rows, so a row that scrolls away must not release it.
    view.setClearsAfterDetached(false);
    view.setImageDrawable(drawable);
    view.startAnimation();
  }

  /**
   * Shows no decimals; the grouping separator comes from the default locale's symbols, since the
   * no-argument DecimalFormat uses them.
   */
  public static String formatPrice(long price) {
    DecimalFormat df = new DecimalFormat();
    df.applyPattern(",###");
    //转换为 , 分隔的字符串
    return df.format(price);
  }

  public class OnClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
      if (v == btnGet) {
        dismiss();
      } else if (v == btnAgain) {
        //再来一次
        claimAndDismiss();
      }
    }
  }

  public final void claimAndDismiss() {
    try {
      // Shares the dismissing flag with dismiss, so only the first of the two buttons tapped takes
      // effect.
      if (dismissing) {
        return;
      }
      dismissing = true;
      dismissWithFly(new Runnable() {
        @Override
        public void run() {
          //新人倍中奖展示
          if (Objects.nonNull(result) && result.getNewbies() == 2) {
            provider.show(getContext(), result.getAwardList(), result.getObjectId());
          } else {
            notifyListener();
          }
        }
      });
    } catch (Exception e) {
      // On failure the dialog closes without notifying the listener or the provider.
      e.printStackTrace();
      super.dismiss();
    }
  }

  public interface Listener {
    /**
     * 点击再来一次时回调
     */
    void onConfirm();
  }

  @Override
  public void onDismiss(DialogInterface dialog) {


  }

  /**
   * Runs when the fly animation completes: closes, runs the pending action, then, for userGuide
   * above 0, opens the bag at the first prize's gift id and removes the fragment found under that
   * tag. Closes that skip the fly never reach this routing.
   */
  public final void onAwardClosed(Runnable runnable) {
    superDismiss();
    if (Objects.nonNull(runnable)) {
      runnable.run();
    }

    //跳转到新版背包
    if (result.getUserGuide() > 0) {
      List<AwardBean> awardBeanList = result.getAwardList();
      if (!awardBeanList.isEmpty()) {
        AwardBean item = awardBeanList.get(0);
        if (item != null && item.getGiftId() > 0) {
          VLRouter.start("JHSS://MHT/openBag?goodsId=" + item.getGiftId(), getContext());
          Egg2Fragment fragment = provider.findFragment("eggFragment-v1");
          if (fragment != null) {
            fragment.removeFragment();
          }
        }
      }

    }
  }


  @Override
  public void close() {
    super.close();
  }

  @Override
  public void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    if (svgaDrawable != null) {
      svgaDrawable.clear();
    }
    svgaDrawable = null;
  }

  @Override
  public void configAttrs(WindowManager.LayoutParams lp, Window window, boolean requestFocus) {
    super.configAttrs(lp, window, requestFocus);
  }


  @Override
  public void show() {
    super.show();
  }

  private void superDismiss() {
    super.dismiss();
  }

  public void dismissWithFly(Runnable runnable) {
    //是否有飞入特效
    if (getNewbieStatus() != 2 && Objects.nonNull(provider)) {
      // Only rows visible right now are collected, so prizes scrolled out of the 240dp list do not
      // fly.
      GridLayoutManager layoutManager = (GridLayoutManager) rvList.getLayoutManager();
      int firstPosition = layoutManager.findFirstVisibleItemPosition();
      int lastPosition = layoutManager.findLastVisibleItemPosition();
      List<View> targets = new ArrayList<>(3);
      for (int pos = firstPosition; pos <= lastPosition; pos++) {
        // With nothing laid out the positions are NO_POSITION (-1) and findViewByPosition returns
        // null; the exception is caught so one missing row does not stop the loop.
        try {
          View itemView = layoutManager.findViewByPosition(pos);
          View targetView = itemView.findViewById(R.id.iv_icon);
          if (Objects.nonNull(targetView) && shouldFlyAnimation(targetView)) {
            targets.add(targetView);
          }
        } catch (Exception ex) {
          ex.printStackTrace();
        }
      }
      View[] viewArray = targets.toArray(new View[targets.size()]);
      // With no icon to fly, the dialog closes at once and runs the action, without
      // onAwardClosed's bag routing.
      if (DataUtil.isEmptyArray(viewArray)) {
        superDismiss();
        if (Objects.nonNull(runnable)) {
          runnable.run();
        }
      } else {
        provider.getFlyable().fly(() -> {
          onAwardClosed(runnable);
        }, viewArray);
      }
    } else {
      superDismiss();
      if (Objects.nonNull(runnable)) {
        runnable.run();
      }
    }
  }

  /**
   * Views without a Boolean tag fly by default; bindItem sets the tag on the icon of every
   * non-null prize.
   */
  public static boolean shouldFlyAnimation(View targetView) {
    Object result = targetView.getTag(R.string.tag_need_fly_animation);
    if (result instanceof Boolean) {
      return (Boolean) result;
    }
    return true;
  }
}
