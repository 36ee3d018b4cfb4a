/*
 * Covers this layout's own children with a state panel for loading or error, then puts them back.
 * The panel is built on the first showLoading or showError call and added as the last child. It
 * stays a child from then on and is only set to GONE. Both show methods hide the other children
 * through hideContent, which stores each child's earlier visibility in hiddenChildren. showContent
 * writes those values back and empties the map.
 */
package com.cq.res.lib.v2.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

/**
 * LinearLayout that swaps its content for a loading or error state. A linear layout cannot stack
 * views, so while a state shows the content children are hidden, and showContent() gives them back
 * the visibility they had.
 */
public class StateLinearLayout extends LinearLayout {

    private LinearLayout statePanel;
    private ImageView stateImage;
    private TextView stateText;
    private ProgressBar progressBar;
    /**
     * Maps each hidden child to the visibility it had before hideContent made it GONE; a key here
     * means this layout hid the child, and its saved value must not be overwritten.
     */
    private final java.util.Map<View, Integer> hiddenChildren = new java.util.HashMap<>();

    public StateLinearLayout(Context context) {
        this(context, null);
    }

    public StateLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void showLoading() {
        ensurePanel();
        hideContent();
        statePanel.setOnClickListener(null);
        // A clickable panel consumes touches itself, so with no listener a tap on the loading
        // state does nothing instead of reaching this layout.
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
    public void showError(@DrawableRes int imageRes, @Nullable CharSequence text, @Nullable View.OnClickListener listener) {
        ensurePanel();
        hideContent();
        progressBar.setVisibility(GONE);
        // Zero hides the image, so a picture from an earlier error call does not stay on screen.
        if (imageRes != 0) {
            stateImage.setImageResource(imageRes);
            stateImage.setVisibility(VISIBLE);
        } else {
            stateImage.setVisibility(GONE);
        }
        stateText.setText(text);
        stateText.setVisibility(VISIBLE);
        statePanel.setOnClickListener(listener);
        statePanel.setClickable(true);
        statePanel.setVisibility(VISIBLE);
    }

    public void showContent() {
        if (statePanel != null) {
            statePanel.setVisibility(GONE);
        }
        // Each child gets back the value recorded when it was first hidden, for example INVISIBLE
        // stays INVISIBLE rather than becoming VISIBLE.
        for (java.util.Map.Entry<View, Integer> entry : hiddenChildren.entrySet()) {
            entry.getKey().setVisibility(entry.getValue());
        }
        hiddenChildren.clear();
    }

    private void hideContent() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Skipping recorded children keeps the first saved visibility; after showError, a
            // showLoading call would otherwise store GONE, and showContent would leave the child
            // hidden.
            if (child == statePanel || hiddenChildren.containsKey(child)) {
                continue;
            }
            hiddenChildren.put(child, child.getVisibility());
            child.setVisibility(GONE);
        }
    }

    private void ensurePanel() {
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
        statePanel.addView(stateImage, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        statePanel.addView(stateText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        statePanel.addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // The panel matches the parent in both directions; with every other child GONE it fills
        // the whole layout.
        addView(statePanel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
