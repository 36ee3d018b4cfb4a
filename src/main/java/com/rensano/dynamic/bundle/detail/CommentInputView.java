/*
 * Comment composer for a story detail page: a text box that supports @ mentions, one optional
 * attached image shown as a thumbnail card, and a send button whose click handler the host
 * supplies. While attached, the view listens to global layout passes. It compares the visible
 * window bottom with the host height and shifts itself up by the keyboard height so it stays above
 * the soft keyboard. The host Activity forwards onActivityResult here, and picker or mention
 * results then fill the thumbnail or insert a mention span and reopen the keyboard. Callers read
 * the draft through getEditText, getChoosePhotoPath and getCallUsers, and reset it through
 * notifyInputView.
 */
package com.rensano.dynamic.bundle.detail;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.imageload.v2.ImageLoader;
import com.bytedance.applog.tracker.Tracker;
import com.cq.lib.appcompat.ext.view.SafeClickExtKt;
import com.cq.library.json.JsonUtils;
import com.cq.library.permission.PName;
import com.cq.library.permission.PPermissions;
import com.cq2.user.lib.FUser;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.galnotec.live.app.utils.DataUtil;
import com.galnotec.live.app.utils.ViewUtil;
import com.rensano.component.filter.DangerousCharacterFilter;
import com.rensano.dynamic.R;
import com.rensano.dynamic.Utils;
import com.rensano.dynamic.bundle.publisher.view.aiteView.AiteEditText;
import com.rensano.dynamic.bundle.publisher.view.aiteView.DataSpan;
import com.rensano.dynamic.bundle.view.AtTextWatcher;
import com.rensano.dynamic.module.info.CallUerBean;
import com.rensano.dynamic.module.info.RemindBean;
import com.rensano.picker.PickerSdk;
import com.rensano.picker.sdk.loader.LocalMedia;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * It listens to layout passes for keyboard tracking and handles clicks on its own icons. As an
 * AtListener, it forwards @ triggers to whatever setAtListener installed.
 */
@NBSInstrumented
public class CommentInputView extends FrameLayout implements ViewTreeObserver.OnGlobalLayoutListener, View.OnClickListener, AtTextWatcher.AtListener {
    /**
     * 隐藏输入框
     */
    public static final int HIDE = -1;
    /**
     * 输入框不隐藏
     */
    public static final int NO_CHANGE = 0;
    /**
     * 展示输入框
     */
    public static final int SHOW = 1;
    /**
     * 可以有标识NO_CHANGE的Tag
     */
    public static final Object TAG_NO_CHANGE = new Object();

    private static final int RequestCodePhotoPicker = 1089;
    private AiteEditText mEditTextView;
    private TextView mSendView;
    private ImageView mIvChoosePhoto;
    private ImageView mIvChooseAt;

    private ImageView mIvThumbnail;
    private ImageView mIvClose;
    private FrameLayout mCardView;

    private View rootView;
    /**
     * Holds the visible frame bottom from the last layout pass, or -1 before any pass, so the
     * first pass always evaluates the keyboard state.
     */
    private int mLastVisibleRectBottom = -1;
    /**
     * Local path of the single attached image, or null when there is none; closeThumbnail clears
     * it.
     */
    private String mChoosePhotoPath;

    private ClickListener mClickListener;
    /**
     * Stays null until setAtListener is called, and triggerAt drops triggers while it is null.
     */
    AtTextWatcher.AtListener triggerListener;

    public CommentInputView(@NonNull Context context) {
        this(context, null);
    }

    public CommentInputView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void autoShowKeyboart() {
        // Posts showKeyboard to this view's message queue to run 300 ms later; only the picker and
        // mention result branches use it.
        postDelayed(this::showKeyboard, 300);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.story_comment_input_view, this);
        mSendView = findViewById(R.id.story_info_send_tv);
        mEditTextView = findViewById(R.id.story_info_content_edi);
        // setFilters replaces any filters the layout declared, so DangerousCharacterFilter becomes
        // the only input filter on the box.
        mEditTextView.setFilters(new InputFilter[]{new DangerousCharacterFilter()});
        // For guests the box cannot take focus. A touch down notifies the click listener, starts
        // guest login and consumes the event, so the keyboard does not open from the box.
        if (FUser.INSTANCE.isGuest()) {
            mEditTextView.setFocusable(false);

            mEditTextView.setOnTouchListener((v, event) -> {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (mClickListener != null) {
                        mClickListener.onClickInputEt();
                    }
                    FUser.INSTANCE.triggerGuestLogin(getContext(), "动态评论");
                    return true;
                }
                return false;
            });
        } else {
            // For signed-in users the touch down is reported, but returning false lets the
            // EditText handle focus and the keyboard as usual.
            mEditTextView.setOnTouchListener((v, event) -> {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (mClickListener != null) {
                        mClickListener.onClickInputEt();
                    }
                }
                return false;
            });
        }
        mIvChoosePhoto = findViewById(R.id.story_info_iv_choose_photo);
        mIvChooseAt = findViewById(R.id.story_info_iv_at);

        mIvThumbnail = findViewById(R.id.story_info_iv_thumbnail);
        mIvClose = findViewById(R.id.story_info_iv_close);
        mCardView = findViewById(R.id.story_info_card_view);

        ViewUtil.setOnClickListener(this, mIvChoosePhoto, mIvChooseAt);
        // Registers the layout's own thumbnail views; a host may call bindThumbnail again with
        // views placed elsewhere.
        bindThumbnail(mCardView, mIvThumbnail, mIvClose);
    }

    private void notifyThumbnail() {
        // Shows the card and loads the chosen path into the thumbnail, then opens the keyboard
        // only if it is not already visible.
        ViewUtil.setVisible(true, mCardView);
        ImageLoader.getInstance().load(mChoosePhotoPath, mIvThumbnail);
        if (!Utils.isSoftKeyboardShowing(ViewUtil.getActivity(getContext()))) {
            showKeyboard();
        }
    }

    private void onImageResult(List<LocalMedia> medias) {
        // Only the first item is used, which matches the picker's limit of one. An empty result
        // leaves the current attachment as it is.
        if (DataUtil.isEmpty(medias)) return;
        mChoosePhotoPath = medias.get(0).path;
        notifyThumbnail();
    }

    private void onKeyboardHide() {
        setTranslationY(0);
    }

    private void onKeyboardShow(int keyboardHeight) {
        // Moves the view by translation, so its layout size never changes; onKeyboardHide restores
        // the offset to 0.
        setTranslationY(-keyboardHeight);
    }

    private void showBigThumbnail() {
        if (!TextUtils.isEmpty(mChoosePhotoPath)) {
            List<String> imageUrls = Collections.singletonList(mChoosePhotoPath);
            Utils.startImagePreview(getContext(), imageUrls);
        }
    }

    /**
     * 跳转至图片选择页面
     */
    private void startImageSelectorPage() {
        // Storage permission is requested first, and the picker opens only from the granted
        // callback.
        PPermissions.create(getContext())
                .setNames(PName.storage("上传图片"))
                .setOnGranted(this::startImageSelectorPageImpl)
                .retry();
    }

    private void startImageSelectorPageImpl() {
        PickerSdk.pickerBuilder(getContext())
                .setMaxSelectCount(1)
                .setCameraShow(true)
                .setSelectImage()
                .start();
    }

    /**
     * Registers this view as the click listener of the given thumbnail and close views and hides
     * the card. onClick matches these views by their current ids, after checking the photo and @
     * icon ids.
     */
    public void bindThumbnail(FrameLayout cardView, ImageView imageView, ImageView close) {
        mIvThumbnail = imageView;
        mCardView = cardView;
        mIvClose = close;
        ViewUtil.setOnClickListener(this, mIvThumbnail, mIvClose);
        ViewUtil.setVisible(false, mCardView);
    }

    public void closeThumbnail() {
        mChoosePhotoPath = null;
        if (mIvThumbnail != null) mIvThumbnail.setImageDrawable(null);
        ViewUtil.setVisible(false, mCardView);
    }

    public DataSpan[] getAiteData() {
        // Returns every DataSpan attached anywhere in the current text.
        return mEditTextView.getText().getSpans(0, mEditTextView.length(), DataSpan.class);
    }

    /**
     * Builds one CallUerBean for each RemindBean span. The range starts at the span's offset in
     * the text, and its length is the length of the display text. For example, a mention inserted
     * after "hi " gets from 3. Other span types are skipped. Null comes back when the text has no
     * spans, and an empty list when none of them is a RemindBean.
     */
    public List<CallUerBean> getCallList() {
        DataSpan[] spans = getAiteData();
        if (spans != null && spans.length > 0) {
            List<CallUerBean> callUsers = new ArrayList<>();
            for (DataSpan span : spans) {
                if (!(span instanceof RemindBean)) continue;
                RemindBean remindBean = ((RemindBean) span);
                String userId = remindBean.getUserID();
                int from = mEditTextView.getText().getSpanStart(span);
                CharSequence spanableString = remindBean.getDisplayText();
                CallUerBean callUerBean = new CallUerBean();
                CallUerBean.range mRange = new CallUerBean.range();
                mRange.setFrom(from);
                mRange.setLength(spanableString.length());
                callUerBean.setRange(mRange);
                callUerBean.setUserId(userId);
                callUsers.add(callUerBean);
            }
            return callUsers;
        }
        return null;
    }

    /**
     * 返回Json化的AT人列表
     */
    public String getCallUsers() {
        List<CallUerBean> list = getCallList();
        // When there are no mentions, the result is an empty string rather than an empty JSON
        // array.
        return DataUtil.isNotEmpty(list) ? JsonUtils.toJsonOrDefault(list, "") : "";
    }

    public String getChoosePhotoPath() {
        return mChoosePhotoPath;
    }

    public String getEditText() {
        String edit = mEditTextView.getText().toString();
        // Whitespace-only input becomes an empty string; any other text is returned untrimmed,
        // spaces included.
        return edit.trim().isEmpty() ? "" : edit;
    }

    public CharSequence getEditTextCharSequence() {
        return mEditTextView.getText();
    }

    /**
     * 隐藏键盘
     */
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(mEditTextView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Replaces the current selection with the given text, or inserts it at the cursor when nothing
     * is selected. A backward selection has its end before its start, so the two are swapped to
     * give replace an ascending range.
     */
    public void insertSpannableString(CharSequence displayText) {
        Editable editable = mEditTextView.getText();
        int start = Selection.getSelectionStart(editable);
        int end = Selection.getSelectionEnd(editable);
        if (end < start) {
            int temp = end;
            end = start;
            start = temp;
        }
        editable.replace(start, end, displayText);
    }

    /**
     * 根据隐藏状态值，统一处理输入框
     *
     * @param state           HIDE SHOW NO_CHANGE
     * @param isHideThumbnail 是否隐藏ImagePreview
     * @param isClearText     是否清除输入框内文本
     * @param viewTag         更改CommentView的TAG，TAG_NO_CHANGE为不更改
     * @param hint            输入框hint，null为不更改
     */
    public void notifyInputView(int state, boolean isHideThumbnail, boolean isClearText,
                                Object viewTag, String hint) {
        // Any state other than HIDE or SHOW, NO_CHANGE included, leaves the keyboard as it is.
        switch (state) {
            case HIDE: hideKeyboard(); break;
            case SHOW: showKeyboard(); break;
            default: break;
        }
        if (isHideThumbnail) closeThumbnail();
        if (isClearText) setEditTextContent("");
        // The tag is compared by identity, so only the TAG_NO_CHANGE instance skips the update,
        // and null is applied as a tag like any other value.
        if (viewTag != TAG_NO_CHANGE) setTag(viewTag);
        if (hint != null) setEditHint(hint);
    }

    /**
     * 在外层Activity的 onActivityResult 里处理选择图片和选择@人的结果
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker usually returns a null Intent, which is ignored here. Like 1092,
        // the 5525 branch needs RESULT_OK.
        if (data == null)
            return;
        // Request codes other than these two fall through without effect.
        switch (requestCode) {
            case 5525:
                if (resultCode == Activity.RESULT_OK) {
                    // Schedules the keyboard before handling the image; notifyThumbnail may also
                    // show it at once if it is not visible.
                    autoShowKeyboart();
                    onImageResult(data.getParcelableArrayListExtra("medias"));
                }
                break;
            case 1092:
                if (resultCode == Activity.RESULT_OK) {
                    Serializable serializable = data.getSerializableExtra("checkperson");
                    // A mention is inserted only when the extra is a RemindBean and
                    // Utils.canInsertAite allows it for this view; either way the keyboard is
                    // reopened.
                    if (serializable instanceof RemindBean) {
                        RemindBean remindBean = (RemindBean) serializable;
                        if (Utils.canInsertAite(remindBean, this)) {
                            insertSpannableString(remindBean.getSpanableString());
                        }
                    }
                    autoShowKeyboart();
                }
                break;
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Adding the listener on attach and removing it on detach limits keyboard tracking to the
        // time the view is in a window.
        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onClick(View v) {
        // Reports the click to the instrumentation hooks. onClickEventExit is called on every path
        // out, including the guest early returns and the caught exception.
        Tracker.onClick(v);
        NBSActionInstrumentation.onClickEventEnter(v);
        try {
            int id = v.getId();
            if (id == R.id.story_info_iv_choose_photo) {
                // Rapid repeat clicks are ignored. The click listener hears about the tap even for
                // guests, and the picker does not open when triggerGuestLogin returns true.
                if (!SafeClickExtKt.isRapidClick(v)) {
                    if (mClickListener != null) {
                        mClickListener.onClickImage();
                    }
                    if (FUser.INSTANCE.triggerGuestLogin(getContext(), null)) {
                        NBSActionInstrumentation.onClickEventExit();
                        return;
                    }
                    startImageSelectorPage();
                }
            } else if (id == R.id.story_info_iv_at) {
                if (!SafeClickExtKt.isRapidClick(v)) {
                    if (mClickListener != null) {
                        mClickListener.onClickAt();
                    }
                    if (FUser.INSTANCE.triggerGuestLogin(getContext(), null)) {
                        NBSActionInstrumentation.onClickEventExit();
                        return;
                    }
                    triggerAt(true);
                }
            } else if (id == mIvThumbnail.getId()) {
                if (!SafeClickExtKt.isRapidClick(v)) {
                    showBigThumbnail();
                }
            } else if (id == mIvClose.getId()) {
                if (!SafeClickExtKt.isRapidClick(v)) {
                    closeThumbnail();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        // Work is done only when the visible frame's bottom has changed since the last pass.
        Rect r = new Rect();
        getWindowVisibleDisplayFrame(r);

        int currentVisibleRectBottom = r.bottom;
        if (currentVisibleRectBottom == mLastVisibleRectBottom) return;
        mLastVisibleRectBottom = currentVisibleRectBottom;
        // Without setRootView, the view must be at least two levels deep, because the grandparent
        // is cast to View for its height.
        int screenHeight = rootView == null ? ((View) getParent().getParent()).getMeasuredHeight() : rootView.getMeasuredHeight();
        int heightDifference = screenHeight - currentVisibleRectBottom;
        // The keyboard counts as shown when the visible bottom is above three quarters of the
        // height. For example, a height of 2000 gives a threshold of 1500, so a bottom of 1200
        // lifts the view by 800 and a bottom of 2000 resets it.
        if (currentVisibleRectBottom < (screenHeight / 4 * 3)) {
            onKeyboardShow(heightDifference);
        } else {
            onKeyboardHide();
        }
    }

    public void setAtListener(AtTextWatcher.AtListener atListener) {
        triggerListener = atListener;
    }

    public void setClickListener(ClickListener clickListener) {
        this.mClickListener = clickListener;
    }

    /**
     * Ellipsizes the hint at its end to fit the box. The available width is the box width minus
     * the width of "..." and both horizontal paddings; for example, 600 - 30 - 20 - 20 leaves 530
     * px.
     */
    public void setEditHint(String hint) {
        int layoutWidth = mEditTextView.getWidth();
        if (layoutWidth == 0) {
            // A measure spec of 0 is UNSPECIFIED, so this gives the box's natural width before
            // layout.
            mEditTextView.measure(0, 0);
            layoutWidth = mEditTextView.getMeasuredWidth();
        }

        int width = (int) mEditTextView.getPaint().measureText("...");

        // If measuring still yields 0, truncation waits for a posted pass that reads the laid-out
        // width and reuses the "..." width computed here.
        if (layoutWidth == 0) {
            // Still not measured: retry once the view has been laid out
            post(() -> {
                int finalW = mEditTextView.getWidth();
                CharSequence ellipsizedHint = TextUtils.ellipsize(hint, mEditTextView.getPaint(),
                        finalW - width
                                - mEditTextView.getPaddingLeft() - mEditTextView.getPaddingRight(),
                        TextUtils.TruncateAt.END);
                mEditTextView.setHint(ellipsizedHint);
            });
        } else {
            CharSequence ellipsizedHint = TextUtils.ellipsize(hint, mEditTextView.getPaint(),
                    layoutWidth - width
                            - mEditTextView.getPaddingLeft() - mEditTextView.getPaddingRight(),
                    TextUtils.TruncateAt.END);
            mEditTextView.setHint(ellipsizedHint);
        }
    }

    public void setEditTextContent(String text) {
        this.mEditTextView.setText(text);
    }

    public void setOnSendClickListener(OnClickListener l) {
        this.mSendView.setOnClickListener(l);
    }

    public void setRootView(View rootView) {
        this.rootView = rootView;
    }

    public void setSendViewEnabled(boolean enabled) {
        mSendView.setEnabled(enabled);
    }

    /**
     * 显示键盘
     */
    public void showKeyboard() {
        // Focus is requested first because showSoftInput applies to the view that has focus.
        mEditTextView.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(mEditTextView, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    @Override
    public void triggerAt(boolean isPartners) {
        if (triggerListener != null) {
            triggerListener.triggerAt(isPartners);
        }
    }

    /**
     * The host is notified before each action: onClickInputEt on a touch down in the box, and
     * onClickAt or onClickImage on the icons, even when guest login then blocks the action.
     */
    public interface ClickListener {
        void onClickInputEt();
        void onClickAt();
        void onClickImage();
    }
}
