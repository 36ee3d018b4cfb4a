/*
 * A vertical post composer: a text editor on top and, below it, one frame that stacks the image,
 * voice and video input views. mPublishInfo's type records which kind of media is active.
 * putImage, putVoice and putVideo set that type and fill the matching view, and clearMedia resets
 * the type to text. Every change reports hasContent to the registered listener. getPublishInfo
 * builds the result on each call from the live editor text, the @-mention spans and the media
 * views of the current type. The soft keyboard is requested 150 ms after the view is attached.
 */
package com.rensano.dynamic.bundle.publisher.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cq.library.json.JsonUtils;
import com.rensano.component.filter.DangerousCharacterFilter;
import com.rensano.dynamic.bundle.publisher.PublishInfo;
import com.rensano.dynamic.bundle.publisher.view.aiteView.DataSpan;
import com.rensano.dynamic.module.info.CallUerBean;
import com.rensano.dynamic.module.info.RemindBean;

import java.util.ArrayList;
import java.util.List;

public class InputView extends LinearLayout implements IInputView {

    /**
     * 输入容器:图片
     */
    private ImageInputView mImageInputView;

    /**
     * 输入容器：语音
     */
    private VoiceInputView mVoiceInputView;

    /**
     * 输入容器:视频
     */
    private VideoInputView mVideoInputView;

    /**
     * 输入容器：文本
     */
    private TextInputView mTextInputView;
    private FrameLayout mMediaInputContainer;
    private OnContentChangedListener mOnContentChangedListener;

    /**
     * 已选择数据的集合
     */
    private PublishInfo mPublishInfo = new PublishInfo();

    private static final String TAG = "InputView";

    public InputView(@NonNull Context context) {
        this(context, null);
    }

    public InputView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        initView();
    }

    private void initView() {

        // Makes the container itself focusable, so it can take focus instead of the editor.
        setFocusable(true);
        setFocusableInTouchMode(true);

        mTextInputView = new TextInputView(getContext());
        // setFilters replaces the whole filter array, including the 1500-character LengthFilter
        // set in TextInputView's constructor. After this, the length limit rests on that class's
        // afterTextChanged truncation.
        mTextInputView.setFilters(new InputFilter[]{new DangerousCharacterFilter()});
        mTextInputView.setOnContentChangedListener(new OnTextContentChangedListener());
        addView(mTextInputView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mMediaInputContainer = new FrameLayout(getContext());
        addView(mMediaInputContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mImageInputView = new ImageInputView(getContext());
        mMediaInputContainer.addView(mImageInputView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mVoiceInputView = new VoiceInputView(getContext());
        mMediaInputContainer.addView(mVoiceInputView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mVideoInputView = new VideoInputView(getContext());
        mMediaInputContainer.addView(mVideoInputView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // Starts in text mode with every media view emptied. The listener is still null here, so
        // the notification inside clearMedia does nothing.
        clearMedia();
    }


    /**
     * 文本内容变化监听
     */
    public class OnTextContentChangedListener implements TextInputView.OnContentChangedListener {
        private OnTextContentChangedListener() {
        }

        @Override
        public void onContentChanged(CharSequence s) {
            InputView.this.onContentChanged();
        }
    }

    /**
     * Reports the combined state (text or media) rather than the raw text, so a host can enable or
     * disable publishing from one boolean.
     */
    private void onContentChanged() {
        if (mOnContentChangedListener == null) return;
        mOnContentChangedListener.onContentChanged(hasContent());
    }


    /**
     * 获取@ 数据截取
     */
    private PublishInfo setPushcallUsers(PublishInfo publishInfo) {

        // Collects every mention span in the editor into a JSON list of user id, start offset and
        // length. With no spans, call users is set to "", which clears mentions from an earlier
        // call.
        DataSpan[] items = getAiteData();
        String content = "";
        if (items != null && items.length > 0) {
            List<CallUerBean> list = new ArrayList<>();

            for (DataSpan item : items) {
                // DataSpan instances that are not RemindBean are skipped and produce no entry.
                if (item instanceof RemindBean) {
                    RemindBean remindBean = (RemindBean) item;
                    String userid = remindBean.getUserID();
                    int start = mTextInputView.getText().getSpanStart(item);
                    CharSequence username = remindBean.getDisplayText();

                    CallUerBean callUerBean = new CallUerBean();
                    CallUerBean.range range = new CallUerBean.range();
                    range.setFrom(start);
                    // The length comes from the display text, not from the span's end. For a span
                    // starting at offset 3 whose display text has 4 characters, the entry is
                    // from=3, length=4.
                    range.setLength(username.length());
                    callUerBean.setRange(range);

                    callUerBean.setUserId(userid);
                    list.add(callUerBean);
                }
            }
            // "" is passed as the fallback value if serialising the list does not succeed.
            content = JsonUtils.toJsonOrDefault(list, "");

        }
        publishInfo.setCallUsers(content);
        return publishInfo;
    }

    @Override
    public void clearMedia() {
        mImageInputView.clear();
        mVoiceInputView.clear();
        mVideoInputView.clear();
        // URLs are cleared only when some are held; the type reset below is what makes hasMedia
        // false.
        if (mPublishInfo.getMediaSize() > 0) {
            mPublishInfo.getUrls().clear();
        }
        // After this call the type is text, so getPublishInfo clears the URLs instead of reading
        // from the emptied views.
        mPublishInfo.setType(PublishInfo.TypeText);
        onContentChanged();
    }

    public DataSpan[] getAiteData() {
        // Spans are searched over the whole text, from 0 to the current length.
        return mTextInputView.getText().getSpans(0, mTextInputView.length(), DataSpan.class);
    }

    public ImageInputView getImageInputView() {
        return mImageInputView;
    }

    public int getInputLength() {
        return mTextInputView.getText().length();
    }

    @Override
    public PublishInfo getPublishInfo() {
        // Content and mentions are refreshed before the URLs, so the result always matches the
        // editor at the moment of the call.
        mPublishInfo.setContent(mTextInputView.getContent());
        mPublishInfo = setPushcallUsers(mPublishInfo);
        if (mPublishInfo.getType() == PublishInfo.TypeImage) {
            List<ImageInfo> imageInfos = mImageInputView.getContent();
            List<String> paths = new ArrayList<>();
            for (int i = 0; i < imageInfos.size(); i++) {
                ImageInfo imageInfo = imageInfos.get(i);
                // Null image entries are dropped, so the path list can be shorter than the image
                // list.
                if (imageInfo != null) {
                    paths.add(imageInfo.path);
                }
            }
            mPublishInfo.setUrls(paths);
        } else if (mPublishInfo.getType() == PublishInfo.TypeVoice) {
            List<String> path = new ArrayList<>(1);
            path.add(mVoiceInputView.getContent().path);
            mPublishInfo.setUrls(path);
        } else if (mPublishInfo.getType() == PublishInfo.TypeVideo) {
            // The order is fixed: index 0 is the cover image and index 1 is the video file.
            List<String> path = new ArrayList<>(2);
            path.add(mVideoInputView.getContent().coverPath);//set 图片地址
            path.add(mVideoInputView.getContent().path);//set 视频地址
            mPublishInfo.setUrls(path);
        } else {
            mPublishInfo.getUrls().clear();
        }

        return mPublishInfo;
    }


    @Override
    public boolean hasContent() {
        // getContent returns "" for whitespace-only text, so spaces or newlines alone do not count
        // as content.
        return hasMedia() || !TextUtils.isEmpty(mTextInputView.getContent());
    }

    @Override
    public boolean hasMedia() {
        return mPublishInfo.getType() != PublishInfo.TypeText;
    }


    public void hideKeyboard(View v) {
        // A null view is ignored. The keyboard is hidden only when the input method manager
        // reports it is active.
        if (v == null) return;
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && imm.isActive()) {
            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
        }
    }

    @Override
    public void hideKeyboard() {
        hideKeyboard(mTextInputView);
    }


    public void insertSpannableString(CharSequence spannableString) {
        Editable editable = mTextInputView.getText();
        // A selection made backwards has its anchor after the cursor. For example, a range of 5..2
        // is swapped to 2..5 before replacing. When start equals end, the text is inserted at the
        // cursor.
        int start = Selection.getSelectionStart(editable);
        int end = Selection.getSelectionEnd(editable);
        if (end < start) {
            int temp = end;
            end = start;
            start = temp;
        }
        editable.replace(start, end, spannableString);
    }


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The keyboard request is deferred 150 ms after attachment instead of being made during
        // the attach call itself.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                showKeyboard();
            }
        }, 150);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops the host callbacks held by the voice and video views when this view leaves the
        // window.
        setOnVoiceInputCallback(null);
        setOnVideoInputCallback(null);
    }

    @Override
    public void putImage(List<ImageInfo> urls) {
        // The type is set before the view is filled and before the notification, so hasContent
        // already counts the new media.
        mPublishInfo.setType(PublishInfo.TypeImage);
        mImageInputView.putContent(urls);
        onContentChanged();

    }

    @Override
    public void putVideo(VideoInfo videoInfo) {
        mPublishInfo.setType(PublishInfo.TypeVideo);
        mVideoInputView.putContent(videoInfo);
        onContentChanged();
    }

    @Override
    public void putVoice(VoiceInfo voiceInfo) {
        mPublishInfo.setType(PublishInfo.TypeVoice);
        mVoiceInputView.putContent(voiceInfo);
        onContentChanged();
    }

    @Override
    public void setOnContentChangedListener(OnContentChangedListener l) {
        mOnContentChangedListener = l;
    }


    /**
     * 设置语音采集回调
     */
    public void setOnVoiceInputCallback(VoiceInputView.OnVoiceInputCallback onVoiceInputCallback) {
        mVoiceInputView.setOnVoiceInputCallback(onVoiceInputCallback);
    }

    /**
     * 设置视频录制监听
     */
    public void setOnVideoInputCallback(VideoInputView.OnVideoInputCallback onVideoInputCallback) {
        mVideoInputView.setOnVideoInputCallback(onVideoInputCallback);
    }


    /**
     * 显示键盘
     */
    @Override
    public void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Requests the keyboard implicitly for the editor without taking focus; showKeyboardIn
            // requests focus first.
            imm.showSoftInput(mTextInputView, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * 获取焦点，主动弹出
     */

    public void showKeyboardIn() {
        // Focus is made possible and requested first, then showKeyboard is called, so the keyboard
        // opens for the focused editor.
        mTextInputView.setFocusable(true);
        mTextInputView.setFocusableInTouchMode(true);
        mTextInputView.requestFocus();
        showKeyboard();
    }

    @Override
    public String getMediaName() {
        // Always returns null; this view gives no media name.
        return null;
    }
}
