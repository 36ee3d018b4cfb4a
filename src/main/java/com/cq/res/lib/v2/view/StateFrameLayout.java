/*
 * Shows a loading, empty or error panel over the layout's content. The panel is built once from a
 * vertical LinearLayout holding an image, a text and a progress bar. Each show method reuses that
 * one panel and switches which of its three views are visible. showContent only hides the panel,
 * while show and hide set the visibility of the whole layout.
 */
package com.cq.res.lib.v2.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

/**
 * FrameLayout that lays a loading, empty or error state over its content. The state panel is
 * added on first use, so it is drawn above the children inflated from XML.
 */
public class StateFrameLayout extends FrameLayout {

    private LinearLayout statePanel;
    private ImageView stateImage;
    private TextView stateText;
    private ProgressBar progressBar;

    public StateFrameLayout(Context context) {
        this(context, null);
    }

    public StateFrameLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    public void showLoading() {
        ensurePanel();
        statePanel.setOnClickListener(null);
        // A clickable panel takes the taps, so the content underneath can't be touched while
        // loading. With no listener the tap does nothing.
        statePanel.setClickable(true);
        stateImage.setVisibility(GONE);
        stateText.setVisibility(GONE);
        progressBar.setVisibility(VISIBLE);
        statePanel.setVisibility(VISIBLE);
    }

    /**
     * @param imageRes 0 shows no image
     * @param listener called on a tap on the state; null leaves it without action
     */
    public void showEmpty(@DrawableRes int imageRes, @Nullable CharSequence text, @Nullable View.OnClickListener listener) {
        // Empty and error take the same path and differ only in what the caller passes.
        showMessage(imageRes, text, listener);
    }

    public void showError(@DrawableRes int imageRes, @Nullable CharSequence text, @Nullable View.OnClickListener listener) {
        showMessage(imageRes, text, listener);
    }

    public void showContent() {
        // The panel is null before any state has been shown, and then the content is already
        // uncovered.
        if (statePanel != null) {
            statePanel.setVisibility(GONE);
        }
    }

    private void showMessage(int imageRes, CharSequence text, View.OnClickListener listener) {
        ensurePanel();
        progressBar.setVisibility(GONE);
        // A resource id of 0 means no image, so the image left from an earlier state is hidden.
        if (imageRes != 0) {
            stateImage.setImageResource(imageRes);
            stateImage.setVisibility(VISIBLE);
        } else {
            stateImage.setVisibility(GONE);
        }
        stateText.setText(text);
        stateText.setVisibility(VISIBLE);
        // Replaces any earlier listener. With null, setClickable still keeps taps from reaching
        // the content.
        statePanel.setOnClickListener(listener);
        statePanel.setClickable(true);
        statePanel.setVisibility(VISIBLE);
    }

    private void ensurePanel() {
        // Built once and then reused, so each state must set the visibility of every view it
        // relies on.
        if (statePanel != null) {
            return;
        }
        Context context = getContext();
        statePanel = new LinearLayout(context);
        statePanel.setOrientation(LinearLayout.VERTICAL);
        statePanel.setGravity(Gravity.CENTER);
        stateImage = new ImageView(context);
        stateText = new TextView(context);
        stateText.setGravity(Gravity.CENTER);
        progressBar = new ProgressBar(context);
        statePanel.addView(stateImage, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        statePanel.addView(stateText, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        statePanel.addView(progressBar, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // MATCH_PARENT makes the panel cover the whole layout, and the panel's gravity centers its
        // views within it.
        addView(statePanel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
