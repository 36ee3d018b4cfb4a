/*
 * Listens for NobleOpenNotice room messages while attached and plays them on two stacked
 * OpenNobleAnimationView children, with currentView marking the active one. A regular notice
 * dismisses the active view, then runs showNotice, the open animation and the loop on it. A reIn
 * notice dismisses the active view, prepares the idle view, slides it in and makes it the active
 * one. An out notice dismisses the active view and clears currentView, and in-notices that arrive
 * while the active view is busy are dropped.
 */
package com.galnotec.live.market.vip2.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cq.lib.xok.bean.Void;
import com.cq2.room.lib.FRoom;
import com.galnotec.live.market.vip2.bean.NobleOpenNoticeBean;
import com.rensano.android.activity.R;

import io.reactivex.ObservableSource;

import kotlin.Unit;

public class OpenNobleCarrierLayout extends FrameLayout {

  public OpenNobleAnimationView mainView;
  public OpenNobleAnimationView backView;
  public OpenNobleAnimationView currentView;

  public OpenNobleCarrierLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    initViews(context);
  }

  private void setData(NobleOpenNoticeBean bean) {
    if (bean == null) {
      return;
    }
    // Out is checked before the in flag. After the dismiss, resetCurrent nulls currentView, so the
    // next getActiveView picks mainView again.
    if (bean.out()) {
      getActiveView().dismiss(true)
          .doOnComplete(this::resetCurrent)
          .subscribe();
      return;
    }
    if (!bean.in()) {
      return;
    }
    if (getActiveView().isBusy()) {
      return;
    }
    if (bean.reIn()) {
      // 当前视图退出，由另一个视图接着展示
      getActiveView().dismiss(true).subscribe();
      getIdleView().setNobleLv(bean.nobleLv());
      getIdleView().setEvent(bean.roomId());
      // Pushed far off screen while its loop starts; showNotice with swipe then moves it to one
      // width left and slides it in.
      getIdleView().setTranslationX(10000);
      getIdleView().createLoopObservable()
          .flatMap(v -> showIdleNotice(bean, (Void) v))
          .doOnComplete(this::swapViews)
          .subscribe();
      return;
    }
    // replaceLast true gives dismiss(false), a slide to the left; false gives the fast slide to
    // the right. The new notice starts only after dismiss emits.
    getActiveView().dismiss(!bean.replaceLast())
        .flatMap(v -> showNotice(bean, (Void) v))
        .subscribe();
  }

  public final OpenNobleAnimationView getActiveView() {
    // Chosen lazily: with currentView null, getIdleView returns mainView, so mainView is used
    // first and after every resetCurrent.
    if (currentView == null) {
      currentView = getIdleView();
    }
    return currentView;
  }

  public final OpenNobleAnimationView getIdleView() {
    return currentView == mainView ? backView : mainView;
  }

  public final void initViews(Context context) {
    inflate(context, R.layout.view_noble_open_notice, this);
    mainView = (OpenNobleAnimationView) findViewById(R.id.noble_main);
    backView = (OpenNobleAnimationView) findViewById(R.id.noble_back);
  }

  public final Unit onNoticeData(NobleOpenNoticeBean bean) {
    setData(bean);
    // Returning null satisfies the Unit return type expected by the Kotlin success callback.
    return null;
  }

  public final void resetCurrent() {
    currentView = null;
  }

  public final ObservableSource showIdleNotice(NobleOpenNoticeBean bean, Void v) {
    return getIdleView().showNotice(bean, true);
  }

  public final void swapViews() {
    currentView = getIdleView();
  }

  public final ObservableSource createOpenObservable(Void v) {
    return getActiveView().createOpenObservable();
  }

  public final void startLoop(Void success) {
    getActiveView().startLoop();
  }

  @Override public void onAttachedToWindow() {
    super.onAttachedToWindow();
    FRoom.INSTANCE.createConverter("NobleOpenNotice")
        .parseBean(NobleOpenNoticeBean.class)
        .setSuccessCallback(this::onNoticeData)
        .subscribeOn(this, true);
  }

  /**
   * Configures the active view, shows the banner in place, then plays the open animation and
   * starts the loop once the open animation emits.
   */
  public final ObservableSource showNotice(NobleOpenNoticeBean bean, Void v) {
    getActiveView().setNobleLv(bean.nobleLv());
    getActiveView().setEvent(bean.roomId());
    return getActiveView()
        .showNotice(bean, false)
        .flatMap(v1 -> createOpenObservable((Void) v1))
        .doOnNext(v1 -> startLoop((Void) v1));
  }
}
