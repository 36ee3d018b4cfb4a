/*
 * Plays a one-time guard animation from the asset guard_anim/buy.svga for each "BuyGuardMsg" room
 * message, one after another in arrival order. On attach, a converter parses each message into a
 * GuardAnimInfo and hands it to enqueue. enqueue starts playback only when the queue was empty,
 * and onFinished drops the finished head and schedules the next. The user's and broadcaster's
 * avatars are drawn into keys psd_53 and psd_55, and the view's tag holds the info on screen, so a
 * tap on either key opens ArchivesDialog for that id. Detaching clears the queue and stops further
 * scheduling.
 */
package com.galnotec.live.room.guard.anim;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cq.framework.v3.os.scheduler.XScheduler;
import com.cq2.room.lib.FRoom;
import com.cq2.user.lib.FUser;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGADynamicEntity;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.galnotec.live.room.archives.view.ArchivesDialog;
import com.galnotec.live.room.giftflash.view.SVGADynamicEntityBuilder;
import com.galnotec.room.zt.FRoomManager;
import com.galnotec.room.zt.base.FRoomActivity;
import com.rensano.logger.library.Logger;

import java.util.ArrayList;
import java.util.Arrays;

import kotlin.Unit;

//守护 开通
public class GuardAnimView extends FrameLayout implements SVGACallback {

    /**
     * The head is the animation that is playing or waiting to play, and it is removed only in
     * onFinished. So a size of 1 right after add means nothing was playing.
     */
    public final ArrayList<GuardAnimInfo> queue = new ArrayList<>();
    public SVGAParser parser;
    public SVGAImageView svgaView;

    public GuardAnimView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        parser = new SVGAParser(getContext());
        svgaView = new SVGAImageView(getContext());
        // One loop per message, so onFinished fires once per item and advances the queue.
        svgaView.setLoops(1);
        svgaView.setClearsAfterDetached(true);
        svgaView.setFillMode(SVGAImageView.FillMode.Clear);
        svgaView.setCallback(this);
        svgaView.setOnAnimKeyClickListener(this::onKeyClick);
        addView(svgaView);
        svgaView.setCallback(this);
    }

    @Override
    public void onStep(int i, double v) {

    }

    @Override
    public void onFinished() {
        // Clearing the drawable here means the next playAnim finds no SVGADrawable and decodes the
        // asset again.
        svgaView.setImageDrawable(null);
        // The queue can already be empty here after onDetachedFromWindow has cleared it.
        if (queue.isEmpty()) return;
        queue.remove(0);
        if (queue.isEmpty()) return;
        // For example, with [A, B], A is removed and B is posted to play.
        schedulePlay(queue.get(0));
    }

    @Override
    public void onRepeat() {

    }

    public final void onKeyClick(String key) {
        // Null until the first animation has started.
        GuardAnimInfo tag = (GuardAnimInfo) getTag();
        if (tag == null) return;
        FRoomActivity fr = FRoomManager.getActivity(getContext());
        if (fr == null) return;
        switch (key) {
            case "psd_53":
                // The dialog is skipped when FUser reports the id as the target user.
                if (!FUser.INSTANCE.isTargetUser(tag.getUserId())) {
                    ArchivesDialog.show(fr, "", tag.getUserId(), FRoomManager.getTopRoomId());
                }
                break;
            case "psd_55":
                if (!FUser.INSTANCE.isTargetUser(tag.getBroadId())) {
                    ArchivesDialog.show(fr, "", tag.getBroadId(), FRoomManager.getTopRoomId());
                }
                break;
            default:
                break;
        }
    }

    public final void playAnim(GuardAnimInfo info) {
        Drawable drawable = svgaView.getDrawable();
        if (drawable instanceof SVGADrawable) {
            // reuse the already parsed animation with new avatars
            svgaView.setImageDrawable(new SVGADrawable(((SVGADrawable) drawable).getVideoItem(), buildEntity(info)));
            svgaView.startAnimation();
            setTag(info);
        } else {
            parser.decodeFromAssets("guard_anim/buy.svga", new SVGAParser.ParseCompletion() {
                @Override
                public void onError() {
                    Logger.withTag("GuardAnimView").d("Svga 解析 失败！！！！！！！", new Object[0]);
                }

                @Override
                public void onComplete(SVGAVideoEntity videoItem) {
                    // Decoding is asynchronous, so a view that was detached in the meantime does
                    // not start the animation.
                    if (!svgaView.isAttachedToWindow()) return;
                    svgaView.setImageDrawable(new SVGADrawable(videoItem, buildEntity(info)));
                    svgaView.startAnimation();
                    setTag(info);
                }
            }, null);
        }
    }

    public final void schedulePlay(GuardAnimInfo info) {
        if (!attached) return;
        // Posting runs playAnim on the main scheduler whatever thread called. After detaching,
        // nothing is posted.
        XScheduler.getMainScheduler().post(() -> playAnim(info));
    }

    public final Unit enqueue(GuardAnimInfo info) {
        if (info == null) return null;
        queue.add(info);
        if (queue.size() == 1) {
            schedulePlay(queue.get(0));
        }
        return null;
    }

    public final SVGADynamicEntity buildEntity(GuardAnimInfo info) {
        SVGADynamicEntity entity = SVGADynamicEntityBuilder.create().addImage(getContext(), info.getUserAvater(), "psd_53")
                .addImage(getContext(), info.getBroadAvater(), "psd_55")
                .build();
        // Registers both avatar keys as click areas, which the listener set in initView passes to
        // onKeyClick.
        entity.setClickArea(Arrays.asList("psd_53", "psd_55"));
        return entity;
    }

    public boolean attached;

    @Override
    public void onAttachedToWindow() {
        attached = true;
        super.onAttachedToWindow();
        FRoom.INSTANCE.createConverter("BuyGuardMsg")
                .parseBean(GuardAnimInfo.class)
                .setSuccessCallback(this::enqueue)
                .subscribeOn(this, true);
    }

    @Override
    public void onDetachedFromWindow() {
        attached = false;
        super.onDetachedFromWindow();
        queue.clear();
    }

    @Override
    public void onPause() {

    }
}
