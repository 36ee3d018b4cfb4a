/*
 * Shows one banner announcing that a user opened or renewed noble levels 2 to 7, with a marquee
 * nickname, a per-level background and SVGA animations decoded from assets. showNotice,
 * createOpenObservable, createLoopObservable and dismiss each wrap one step in an Observable that
 * emits a single Void and completes when that step is done (for the loop, once it has started), so
 * a caller can chain them in order. setNobleLv has to run first, since the level selects the asset
 * paths, the background and the title. The flags isOpening, isEntering and isExiting mark steps in
 * flight for isBusy, and the close button appears only after the delay passed to scheduleClose.
 */
package com.galnotec.live.market.vip2.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.BidiFormatter;
import android.text.TextDirectionHeuristics;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.util.Consumer;

import com.cq.framework.v3.os.scheduler.XScheduler;
import com.cq.lib.xok.bean.Void;
import com.cq.library.utils.SpanHelper;
import com.cq.res.lib.widget.MarqueeTextView;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.galnotec.StartRoomPresenter;
import com.galnotec.live.app.utils.ViewUtil;
import com.galnotec.live.login.guest.GuestModel;
import com.galnotec.live.market.vip2.bean.NobleOpenNoticeBean;
import com.galnotec.live.room.optimization.config.rich.attr.NickAttr;
import com.galnotec.live.room.optimization.config.rich.attr.NobleAttr;
import com.galnotec.room.zt.FRoomManager;
import com.rensano.android.activity.R;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

@NBSInstrumented public class OpenNobleAnimationView extends FrameLayout {

  public static class Assets {
    /**
     * Maps a level to its asset path; any level outside 2..7 throws IllegalArgumentException,
     * which is why showNotice checks the range before anything loads.
     */
    public static String getInAnimPath(int nobleLv) {
      switch (nobleLv) {
        case 2:
          return "noble/open/in/in_2.svga";
        case 3:
          return "noble/open/in/in_3.svga";
        case 4:
          return "noble/open/in/in_4.svga";
        case 5:
          return "noble/open/in/in_5.svga";
        case 6:
          return "noble/open/in/in_6.svga";
        case 7:
          return "noble/open/in/in_7.svga";
        default:
          throw new IllegalArgumentException("noble level mast <=7 and >=2");
      }
    }

    public static String getLoopPath(int nobleLv) {
      switch (nobleLv) {
        case 2:
          return "noble/open/loop/loop_2.svga";
        case 3:
          return "noble/open/loop/loop_3.svga";
        case 4:
          return "noble/open/loop/loop_4.svga";
        case 5:
          return "noble/open/loop/loop_5.svga";
        case 6:
          return "noble/open/loop/loop_6.svga";
        case 7:
          return "noble/open/loop/loop_7.svga";
        default:
          throw new IllegalArgumentException("noble level mast <=7 and >=2");
      }
    }
  }

  /**
   * Selects which asset family loadSvga decodes: OPEN is played once, LOOP repeats.
   */
  public enum Type {
    OPEN, LOOP;

    public static Type[] all() {
      return new Type[] { OPEN, LOOP };
    }
  }

  public LinearLayout bgLayout;
  public ImageView closeButton;
  public SVGAImageView svgaView;
  public MarqueeTextView marqueeText;
  public TextView nobleText;
  /**
   * isBusy reads isOpening, isShowingOut, isEntering and isExiting; isLooping is tracked
   * separately and does not make the view busy.
   */
  public boolean isShowingOut;
  public boolean isOpening;
  public boolean isEntering;
  public boolean isExiting;
  public boolean isLooping;
  /**
   * Defaults to 0, outside 2..7, so showNotice returns an empty Observable until setNobleLv
   * supplies a valid level.
   */
  public int nobleLv;
  /**
   * CloseShower holds this view only through a WeakReference, so the scheduler's pending reference
   * to the task does not keep the view reachable.
   */
  public Runnable closeTask = new CloseShower(this);


  public OpenNobleAnimationView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public OpenNobleAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initViews();
    // Starts GONE, and dismiss treats GONE as nothing to hide.
    hideView();
  }

  public void setEvent(long roomId) {
    // The same handler serves the animation and the banner. It enters the room when canEnterRoom
    // allows; otherwise checkGuestLogin returning true stops a guest, and everyone else opens
    // VipActivityV2 with the source "openingAnimation".
    ViewUtil.setClickListener((view) -> {
      if (canEnterRoom(roomId)) {
        StartRoomPresenter.startRoom(view.getContext(), roomId);
      } else {
        if (GuestModel.checkGuestLogin(getContext())) {
          return;
        }
        VipActivityV2.start(view.getContext(), "openingAnimation");
      }
    }, svgaView, bgLayout);
  }

  public void setNobleLv(int noble_lv) {
    this.nobleLv = noble_lv;
    bgLayout.setBackgroundResource(getBackgroundRes(this.nobleLv));
  }

  public final boolean canEnterRoom(long roomId) {
      // Entering needs a nonzero roomId that differs from the top room while the top room is not
      // live; a notice with roomId 0 never enters.
      return roomId != 0 && FRoomManager.getTopRoomId() != roomId && !FRoomManager.isTopLive();
  }

  public boolean isBusy() {
    return isOpening || isShowingOut || isEntering || isExiting;
  }

  public void startLoop() {
    playLoop(null);
  }

  public Observable showNotice(NobleOpenNoticeBean bean, boolean isSwipe) {
    // Levels outside 2..7 would make Assets throw, so the notice becomes an empty Observable that
    // completes without emitting, and chained flatMap steps (open, loop) never run.
    if (nobleLv < 2 || nobleLv > 7) {
      return Observable.empty();
    }
    return Observable.create((ObservableEmitter<Void> em) -> {
      // Set inside create, so it becomes true only on subscription and is cleared when the
      // entrance finishes.
      isEntering = true;
      bindNotice(bean);
      // The close delay is counted from binding, so it overlaps the entrance slide.
      scheduleClose(bean.showCloseDelayTime());
      // Without swipe the view appears in place and emits at once. With swipe it starts one width
      // to the left and fully transparent, then slides in over 750 ms before emitting.
      if (!isSwipe) {
        setTranslationX(0);
        setAlpha(1F);
        setVisibility(VISIBLE);
        isEntering = false;
        em.onNext(Void.EMPTY);
        em.onComplete();
      } else {
        setTranslationX(-getWidth());
        setAlpha(0F);
        animateSlide(true, () -> {
          isEntering = false;
          em.onNext(Void.EMPTY);
          em.onComplete();
        });
      }
    });
  }

  /**
   * Emits once the single open animation finishes; nothing is emitted if the view is detached when
   * loading ends, and a failed load emits at once.
   */
  public Observable createOpenObservable() {
    return Observable.create((ObservableEmitter<Void> em) -> playOpen(null, () -> {
      em.onNext(Void.EMPTY);
      em.onComplete();
    }));
  }

  /**
   * Emits when the loop starts (playLoop's begin) or right away if decoding fails; it does not
   * wait for the loop to end.
   */
  public Observable createLoopObservable() {
    return Observable.create((ObservableEmitter<Object> em) -> playLoop(() -> {
      em.onNext(Void.EMPTY);
      em.onComplete();
    }));
  }

  public final void animateSlide(boolean isEnter, Runnable animEndAction) {
    // Entering fades to alpha 1 and moves to translation 0; exiting fades to 0 while moving left
    // by its own width. Both are linear over 750 ms, and the end action runs when the animation
    // finishes.
    animate().alpha(isEnter ? 1F : 0F)
        .translationX(isEnter ? 0 : -getWidth())
        .setDuration(750)
        .setInterpolator(new LinearInterpolator())
        .withEndAction(animEndAction)
        .start();
  }

  public Observable dismiss(boolean isFast) {
    return Observable.create((ObservableEmitter<Object> em) -> {
      // With nothing visible there is nothing to slide out, so it emits and completes immediately.
      if (getVisibility() == GONE) {
        em.onNext(Void.EMPTY);
        em.onComplete();
        return;
      }
      isExiting = true;
      // isFast picks slideOut (to the right) over animateSlide(false) (to the left); both take 750
      // ms. Both paths start from the resting position, hide through resetView, and clear
      // isExiting before emitting.
      if (isFast) {
        svgaView.stopAnimation();
        setTranslationX(0);
        setAlpha(1F);
        slideOut(() -> {
          resetView(this);
          isExiting = false;
          em.onNext(Void.EMPTY);
          em.onComplete();
        });
      } else {
        svgaView.stopAnimation();
        setTranslationX(0);
        setAlpha(1F);
        animateSlide(false, () -> {
          resetView(this);
          isExiting = false;
          em.onNext(Void.EMPTY);
          em.onComplete();
        });
      }
    });
  }

  public final void playOpen(Runnable begin, Runnable end) {
    isOpening = true;
    loadSvga(nobleLv, Type.OPEN, (svga) -> {
      // A null entity means decoding failed; isOpening is cleared and end still runs, so a chain
      // waiting on the open step moves on.
      if (svga == null) {
        this.isOpening = false;
        if (end != null) {
          end.run();
        }
        return;
      }
      // The running animation is stopped and the old SVGADrawable is cleared before the new
      // drawable replaces it.
      svgaView.stopAnimation(true);
      Drawable drawable = svgaView.getDrawable();
      if (drawable instanceof SVGADrawable) {
        ((SVGADrawable) drawable).clear();
      }
      if (!svgaView.isAttachedToWindow()) {
        return;
      }
      svgaView.setImageDrawable(new SVGADrawable(svga));
      // A single play lets SVGAEndListener.onFinished fire, which clears isOpening and runs end.
      svgaView.setLoops(1);
      svgaView.setCallback(new SVGAEndListener(() -> {
        this.isOpening = false;
        if (end != null) {
          end.run();
        }
      }));
      svgaView.startAnimation();
      if (begin != null) {
        begin.run();
      }
    });
  }

  public final void playLoop(Runnable begin) {
    isLooping = true;
    setVisibility(VISIBLE);
    loadSvga(nobleLv, Type.LOOP, svga -> {
      // On failure begin still runs, so createLoopObservable emits even though no loop is playing.
      if (svga == null) {
        isLooping = false;
        if (begin != null) {
          begin.run();
        }
        return;
      }
      svgaView.stopAnimation(true);
      Drawable drawable = svgaView.getDrawable();
      if (drawable instanceof SVGADrawable) {
        ((SVGADrawable) drawable).clear();
      }
      if (!svgaView.isAttachedToWindow()) {
        return;
      }
      svgaView.setImageDrawable(new SVGADrawable(svga));
      // A loop count of -1 keeps the animation repeating; the listener clears isLooping only if
      // onFinished is reported.
      svgaView.setLoops(-1);
      svgaView.setCallback(new SVGAEndListener(() -> isLooping = false));
      svgaView.startAnimation();
      if (begin != null) {
        begin.run();
      }
    });
  }

  public final void loadSvga(int nobleLv, Type type, Consumer<SVGAVideoEntity> onLoaded) {
    String path;
    // A null type matches neither branch and returns without ever calling onLoaded.
    if (type == Type.OPEN) {
      path = Assets.getInAnimPath(nobleLv);
    } else if (type == Type.LOOP) {
      path = Assets.getLoopPath(nobleLv);
    } else {
      return;
    }
    SVGAParser parser = new SVGAParser(getContext());
    // On success the decoded entity is passed on; on error null is passed, which playOpen and
    // playLoop treat as failure.
    parser.decodeFromAssets(path, new SVGAParser.ParseCompletion() {
      @Override public void onComplete(SVGAVideoEntity videoItem) {
        if (onLoaded != null) {
          onLoaded.accept(videoItem);
        }
      }

      @Override public void onError() {
        if (onLoaded != null) {
          onLoaded.accept(null);
        }
      }
    }, null);
  }

  public final void hideView() {
    setVisibility(GONE);
  }

  // 先隐藏关闭按钮，延迟后再显示
  public final void scheduleClose(int delaySeconds) {
    closeButton.setVisibility(INVISIBLE);
    closeButton.setOnClickListener(null);
    // Cancelling the pending task first restarts the delay instead of stacking reveals; with a
    // delay of 3, the button appears 3 seconds after the last call.
    XScheduler.getMainScheduler().cancel(closeTask);
    XScheduler.getMainScheduler()
        .schedule(closeTask,
            delaySeconds,
            TimeUnit.SECONDS);
  }

  public final void bindNotice(NobleOpenNoticeBean bean) {
    CharSequence nickname = buildNickSpan(bean);
    String nobleAction = getActionText(bean);
    // The title uses this view's nobleLv from setNobleLv, not the bean's level. For example,
    // opening at level 5 shows 开通了 followed by NobleAttr's title for 5.
    nobleText.setText(String.format("%s%s", nobleAction, NobleAttr.getNobleTitle(nobleLv)));
    marqueeText.setText(nickname);
    marqueeText.startMarquee();
  }

  public final String getActionText(NobleOpenNoticeBean bean) {
    return bean.isOpenNoble() ? "开通了" : "续费了";
  }

  public final void slideOut(Runnable end) {
    animate().alpha(0F)
        .translationX(getWidth())
        .setDuration(750)
        .setInterpolator(new LinearInterpolator())
        .withEndAction(end)
        .start();
  }

  public final CharSequence buildNickSpan(NobleOpenNoticeBean bean) {
      // roomId 0 shows only the nickname, colored by the user's level. Otherwise the text reads
      // nickname, 在, the host's nickname colored by the host's level, then 直播间. Each name is
      // wrapped as LTR by BidiFormatter so right-to-left characters inside a name do not reorder
      // the text around it.
      return bean.roomId() == 0L ?
              SpanHelper.obtain()
                      .append(BidiFormatter.getInstance().unicodeWrap(bean.nickname(), TextDirectionHeuristics.LTR))
                      .foregroundColor(NickAttr.getNameColor(bean.nobleLv()))
                      .build() :
              SpanHelper.obtain()
                      .append(BidiFormatter.getInstance().unicodeWrap(bean.nickname(), TextDirectionHeuristics.LTR))
                      .foregroundColor(NickAttr.getNameColor(bean.nobleLv()))
                      .append("在")
                      .append(BidiFormatter.getInstance().unicodeWrap(bean.broadNickname(), TextDirectionHeuristics.LTR))
                      .foregroundColor(NickAttr.getNameColor(bean.broadNobleLevel()))
                      .append("直播间")
                      .toSpannable();
  }

  public final void initViews() {
    inflate(getContext(), R.layout.view_noble_svga, this);
    svgaView = (SVGAImageView) findViewById(R.id.img_svga);
    closeButton = (ImageView) findViewById(R.id.img_close);
    marqueeText = (MarqueeTextView) findViewById(R.id.target_marquee);
    nobleText = (TextView) findViewById(R.id.tv_noble);
    bgLayout = (LinearLayout) findViewById(R.id.target_bg);
  }

  public final int getBackgroundRes(int nobleLv) {
    switch (nobleLv) {
      case 2:
        return R.drawable.bg_open_noble_2;
      case 3:
        return R.drawable.bg_open_noble_3;
      case 4:
        return R.drawable.bg_open_noble_4;
      case 5:
        return R.drawable.bg_open_noble_5;
      case 6:
        return R.drawable.bg_open_noble_6;
      case 7:
        return R.drawable.bg_open_noble_7;
      // Unlike Assets, an out-of-range level falls back to the level-2 background instead of
      // throwing.
      default:
        return R.drawable.bg_open_noble_2;
    }
  }

  /**
   * Only onFinished has behavior; pause, step and repeat events are ignored.
   */
  public static class SVGAEndListener implements SVGACallback {
    public final Runnable endAction;

    public SVGAEndListener(Runnable endAction) {this.endAction = endAction;}

    @Override public void onPause() {

    }

    @Override public void onStep(int i, double v) {

    }

    @Override public void onRepeat() {

    }

    @Override public void onFinished() {
      if (endAction != null) {
        endAction.run();
      }
    }
  }


  public static void resetView(OpenNobleAnimationView view) {
    view.hideAndReset();
  }

  public static class CloseShower implements Runnable {
    private WeakReference<OpenNobleAnimationView> mTarget;

    public CloseShower(OpenNobleAnimationView view) {
      this.mTarget = new WeakReference<>(view);
    }

    /**
     * Run by scheduleClose's timer. It reveals the close button and makes a tap call resetView,
     * unless the view has already been collected.
     */
    @Override public void run() {
      OpenNobleAnimationView target = mTarget.get();
      if (target == null) {
        return;
      }
      getCloseButton(target).setVisibility(VISIBLE);
      getCloseButton(target).setOnClickListener(v -> resetView(target));
    }
  }

  public static ImageView getCloseButton(OpenNobleAnimationView view) {
    return view.closeButton;
  }

  /**
   * Stops the SVGA with clearing and hides the view; the step flags are left unchanged.
   */
  public final void hideAndReset() {
    svgaView.stopAnimation(true);
    setVisibility(GONE);
  }
}
