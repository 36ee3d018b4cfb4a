/*
 * Shows one attached voice clip and plays it when the avatar is tapped. putContent binds the clip
 * and its click handlers, and tapping the avatar toggles playback through the shared AudioHelper
 * singleton. The listener installed on each play drives the UI: on start it runs the wave
 * animation and a one-second elapsed-time ticker, and on completion it resets them. The play
 * button's selected state is the only "playing" flag. The host callback must be set before
 * putContent, and clear or detaching releases the audio helper and the ticker.
 */
package com.rensano.dynamic.bundle.publisher.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.applog.tracker.Tracker;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.rensano.dynamic.R;
import com.rensano.mediainfo.audio.AudioHelper;
import com.rensano.mediainfo.audio.IAudioListener;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.concurrent.TimeUnit;

public class VoiceInputView extends FrameLayout implements IMediaInputView<IInputView.VoiceInfo> {
    /**
     * Must be set before putContent and before any delete tap, since both call it without a null
     * check; onDetachedFromWindow sets it back to null.
     */
    OnVoiceInputCallback mOnVoiceInputCallback;
    private ImageView mDeleteBtn;
    /**
     * Null until putContent and again after clear; playVoice and onVoicePlayStart return early
     * while it is null.
     */
    private IInputView.VoiceInfo mVoiceInfo;
    private TextView mTimeTv;
    private ImageView mAvatarIv;
    private ImageView mPlayBtn;
    private VoiceAnimView mVoiceAnimView;
    /**
     * Non-null only while the elapsed-time ticker runs, so startVoiceTimer can use it to ignore a
     * second start.
     */
    private Disposable mTimerCountdownDisposable;

    public VoiceInputView(@NonNull Context context) {
        this(context, null);
    }

    public VoiceInputView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.story_publish_voice_input_view, this);
        mVoiceAnimView = findViewById(R.id.mVoiceAnimView);
        mTimeTv = findViewById(R.id.mTimeTv);
        mDeleteBtn = findViewById(R.id.mDeleteBtn);
        mAvatarIv = findViewById(R.id.mAvatarIv);
        mPlayBtn = findViewById(R.id.mPlayBtn);
        // The selected state of the play button doubles as the "is playing" flag that the avatar
        // click reads to choose between play and stop.
        mPlayBtn.setSelected(false);
    }

    private void checkDelete() {
        mOnVoiceInputCallback.onCheckDel();
    }

    private void destroyVoice() {
        AudioHelper.getInstance().onDetach();
    }

    private void onVoicePlayStart() {
        IInputView.VoiceInfo voiceInfo = mVoiceInfo;
        if (voiceInfo == null) {
            return;
        }
        mVoiceAnimView.start();
        // The ticker counts up from zero to the clip's stored duration, independent of the actual
        // playback position.
        startVoiceTimer(voiceInfo.time);
        mPlayBtn.setSelected(true);
    }

    /**
     * Also runs from clear after mVoiceInfo is nulled, in which case the time label keeps its last
     * text.
     */
    private void onVoicePlayStop() {
        mVoiceAnimView.stop();
        stopVoiceTimer();
        mPlayBtn.setSelected(false);
        if (mVoiceInfo != null) {
            mTimeTv.setText(seconds2Str(mVoiceInfo.time));
        }
    }

    private void playVoice() {
        IInputView.VoiceInfo voiceInfo = mVoiceInfo;
        if (voiceInfo == null) {
            return;
        }
        // Each play installs a fresh listener bound to this view, replacing whatever listener
        // AudioHelper held, so start and completion events reach this instance; the null argument
        // goes to a constructor that discards it.
        AudioHelper.getInstance().setOnAudioListener(new OnMediaListenerImpl(null));
        String playFile = "file://" + voiceInfo.path;
        AudioHelper.getInstance().play(playFile);
    }

    /**
     * Formats as MM:SS, with minutes wrapping at 60 so hours are dropped: 3725 seconds gives 62 %
     * 60 = 2 minutes and 5 seconds, shown as 02:05.
     */
    private String seconds2Str(long seconds) {
        long m = seconds / 60 % 60;
        long s = seconds % 60;
        NumberFormat format = new DecimalFormat("00");
        return format.format(m) + ":" + format.format(s);
    }

    private void startVoiceTimer(long totalSeconds) {
        if (mTimerCountdownDisposable != null) {
            return;
        }
        // Emits 0, 1, …, totalSeconds, the first at once and then one per second, so a 3-second
        // clip shows 00:00 through 00:03. Ticks are produced on a new thread but delivered on the
        // main thread, because they update the TextView.
        mTimerCountdownDisposable = Observable.intervalRange(0, totalSeconds + 1, 0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        mTimeTv.setText(seconds2Str(aLong));
                    }
                });
    }

    /**
     * Resets the UI right away rather than waiting for a completion callback from AudioHelper.
     */
    private void stopVoice() {
        AudioHelper.getInstance().stop();
        onVoicePlayStop();
    }

    private void stopVoiceTimer() {
        if (mTimerCountdownDisposable != null) {
            mTimerCountdownDisposable.dispose();
            // Clearing the reference is what lets the next startVoiceTimer call start a new
            // ticker.
            mTimerCountdownDisposable = null;
        }
    }

    @Override public IInputView.VoiceInfo getContent() {
        return mVoiceInfo;
    }

    /**
     * content must be non-null because its time is read below. Every call sets new click
     * listeners, replacing earlier ones, and asks the host to fill the avatar.
     */
    @Override public void putContent(IInputView.VoiceInfo content) {
        mVoiceInfo = content;
        setVisibility(VISIBLE);
        mOnVoiceInputCallback.onAvatar(mAvatarIv);
        mDeleteBtn.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {
                Tracker.onClick(v);
                NBSActionInstrumentation.onClickEventEnter(v);
                checkDelete();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        mTimeTv.setText(seconds2Str(content.time));

        mAvatarIv.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {
                Tracker.onClick(v);
                NBSActionInstrumentation.onClickEventEnter(v);
                // Not selected means idle, so the tap starts playback; otherwise it stops playback
                // and resets the UI at once.
                if (!mPlayBtn.isSelected()) {
                    playVoice();
                } else {
                    stopVoice();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Undoes putContent: it releases the audio helper, resets the animation, timer and button,
     * removes both click listeners and hides the view.
     */
    @Override public void clear() {
        mVoiceInfo = null;
        destroyVoice();
        onVoicePlayStop();
        mDeleteBtn.setOnClickListener(null);
        mAvatarIv.setOnClickListener(null);
        setVisibility(GONE);
    }

    public void clearMedia() {
        // Walks up the view tree to the nearest IInputView ancestor and delegates to it; if there
        // is none, nothing happens.
        for (ViewParent parent = getParent(); parent != null; parent = parent.getParent()) {
            if (parent instanceof IInputView) {
                ((IInputView) parent).clearMedia();
                break;
            }
        }
    }

    public void setOnVoiceInputCallback(OnVoiceInputCallback onVoiceInputCallback) {
        mOnVoiceInputCallback = onVoiceInputCallback;
    }

    public ImageView getAvatar() {
        return mAvatarIv;
    }

    /**
     * Drops the host callback and releases the audio helper and ticker so they do not outlive the
     * view.
     */
    @Override public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        setOnVoiceInputCallback(null);
        destroyVoice();
        stopVoiceTimer();
    }

    /**
     * Hooks supplied by the host: onCheckDel runs when the delete button is tapped, and onAvatar
     * receives the avatar ImageView on every putContent.
     */
    public interface OnVoiceInputCallback {
        void onCheckDel();

        void onAvatar(ImageView view);
    }

    /**
     * Forwards AudioHelper events to this view: onStart starts the animation and ticker, and
     * onCompletion resets them. Errors and pauses leave the UI unchanged.
     */
    public class OnMediaListenerImpl implements IAudioListener {
        public OnMediaListenerImpl(MarkerBaseF marker) {
            this();
        }

        private OnMediaListenerImpl() {
        }

        @Override public boolean onError(int what, int extra) {
            return false;
        }

        @Override public void onStart() {
            onVoicePlayStart();
        }

        @Override public void onCompletion() {
            onVoicePlayStop();
        }

        @Override public void onPause() {

        }
    }
}
