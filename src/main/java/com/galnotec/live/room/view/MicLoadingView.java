/*
 * Plays a gift's SVGA animation once for a PK mic connection. loadGiftSvga looks up the gift
 * config through GiftFlashModel, opens its local file and passes the stream to parser with this
 * view as the completion callback. onComplete wraps the decoded entity in a drawable and starts
 * it, and the finish callback clears that drawable.
 */
package com.galnotec.live.room.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.cq.lib.xok.observer.XOKObserver;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.rxjava.rxlife.RxLife;
import com.galnotec.live.room.giftflash.beans.GiftConfigBean;
import com.galnotec.live.room.giftflash.model.GiftFlashModel;
import com.rensano.logger.library.Logger;

import java.io.FileInputStream;

public class MicLoadingView extends SVGAImageView implements SVGAParser.ParseCompletion {

    public final SVGAParser parser;

    public MicLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);

        parser = new SVGAParser(getContext());
        // One loop with Clear fill mode, so each load plays a single pass and does not hold the
        // last frame.
        setLoops(1);
        setFillMode(FillMode.Clear);
        setCallback(new SVGACallback() {
            @Override
            public void onStep(int i, double v) {

            }

            @Override
            public void onRepeat() {

            }

            @Override
            public void onFinished() {
                // Only an SVGADrawable is cleared; any other drawable set on the view is left as
                // is.
                Drawable drawable = getDrawable();
                if (drawable instanceof SVGADrawable) {
                    ((SVGADrawable) drawable).clear();
                }
            }

            @Override
            public void onPause() {

            }
        });
    }

    public void loadGiftSvga(int giftId) {
        // Negative ids such as -1 are ignored, while 0 and above go on to the lookup.
        if (giftId <= -1) {
            return;
        }
        // RxLife.asOnMain delivers the result on the main thread and ties the subscription to this
        // view's lifecycle.
        GiftFlashModel.loadGiftById(giftId).as(RxLife.asOnMain(this)).subscribe(new XOKObserver<GiftConfigBean>() {
            @Override
            public void onSuccess(GiftConfigBean result) {
                FileInputStream bs;
                // If the file cannot be opened, for example because the path is missing, this
                // returns quietly and onError is never called.
                try {
                    bs = new FileInputStream(result.getSvgaPath());
                } catch (Exception e) {
                    return;
                }
                // The gift id serves as the parser's cache key, and true asks the parser to close
                // the stream after decoding.
                parser.decodeFromInputStream(bs, String.valueOf(giftId), MicLoadingView.this, true, null, null);
            }
        });

    }

    @Override
    public void onError() {
        // Failure is only logged; the view keeps whatever drawable it already had.
        Logger.withTag("MicLoadingView").d("PK连麦svga加载失败...");
    }

    @Override
    public void onComplete(SVGAVideoEntity mVideoItem) {
        this.setImageDrawable(new SVGADrawable(mVideoItem));
        this.startAnimation();
    }
}
