/*
 * A custom SVGA image view that decodes a hand animation from the app assets each time it is
 * attached to a window, then plays it. A detach before decoding finishes makes the callback drop
 * the result, and decode errors are only logged.
 */
package com.galnotec.live.guide3.tips;

import android.content.Context;
import android.util.AttributeSet;

import com.cq.library.logger.XLog;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

public class NbGuide3HandTipsView extends SVGAImageView {

  /**
   * Created once per view and reused for every attach, so each attach starts a fresh decode with
   * the same parser.
   */
  public final SVGAParser parser;

  public NbGuide3HandTipsView(Context context) {
    this(context, null);
  }

  public NbGuide3HandTipsView(Context context, AttributeSet attrs) {
    super(context, attrs);
    parser = new SVGAParser(context);
  }

  @Override
  public void onAttachedToWindow() {
    super.onAttachedToWindow();
    // Decoding runs on every attach rather than once, so a view that is detached and reattached
    // loads and plays the animation again.
    parser.decodeFromAssets("nbguide3/hand.svga", new SVGAParser.ParseCompletion() {
      @Override
      public void onComplete(SVGAVideoEntity videoItem) {
        // The decode can finish after the view has left the window, so the result is dropped then.
        if (!isAttachedToWindow()) {
          return;
        }

        setImageDrawable(new SVGADrawable(videoItem));
        // startAnimation() is called only after the drawable is set, so it always acts on the freshly decoded
        // animation.
        startAnimation();
      }

      @Override
      public void onError() {
        // On error no drawable is set, so the view keeps whatever it showed before.
        XLog.d("", "svga(nbguide3/hand.svga) parser error");
      }
    }, null);
  }
}
