/*
 * Builds a dimmed tip dialog with a message, a confirm image button, a cancel button and a close
 * button inside a ViewDialogContainer. The constructor inflates the layout, looks up the four
 * views and wires only the close button. Callers then chain setMessageAndConfirm,
 * setSureImageAndCancelVisibility and hideCloseButton, each returning the same dialog, to set the
 * text, the confirm action and which buttons show.
 */
package com.cq.game.natives.gdt2.tips;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.bytedance.applog.tracker.Tracker;
import com.cq.game.lib.app.XImageLoader;
import com.cq.libs.view.dialog.ViewDialog;
import com.cq.libs.view.dialog.ViewDialogContainer;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.rensano.android.activity.R;

@NBSInstrumented
@SuppressLint("ViewConstructor")
public class GdfdTipsDialog extends ViewDialog {
    public final TextView contentText;
    public final ImageView sureButton;
    public final ImageView closeButton;
    public final ImageView cancelButton;

    public GdfdTipsDialog(ViewDialogContainer container) {
        super(container);
        setCanceledOnTouchOutside(true);
        setDimAmount(0.7f);

        // The layout must be set before the lookups below, since findViewById only searches the
        // views it inflates.
        setContentView(R.layout.gdfd_dialog_tips);

        contentText = (TextView) findViewById(R.id.tv_center_content);
        sureButton = (ImageView) findViewById(R.id.btn_sure);
        closeButton = (ImageView) findViewById(R.id.img_close);
        cancelButton = (ImageView) findViewById(R.id.btn_cancel);
        // Only the close button gets a listener here; the confirm listener comes from
        // setMessageAndConfirm.
        closeButton.setOnClickListener(this::onCloseClicked);
        loadButtonImages();
    }

    private void onCloseClicked(View v) {
        Tracker.onClick(v);
        // The click is reported to the tracker and the instrumentation before the dialog is
        // dismissed, and the exit call below pairs with this enter call.
        NBSActionInstrumentation.onClickEventEnter(v);
        dismiss();
        NBSActionInstrumentation.onClickEventExit();
    }

    public GdfdTipsDialog hideCloseButton() {
        closeButton.setVisibility(View.GONE);
        return this;
    }

    public final void loadButtonImages() {
        XImageLoader.loadImage(closeButton, "images/dialog/gdfd_icon_close.png");

        sureButton.setImageResource(R.drawable.gdfd_btn_sure);
    }

    public GdfdTipsDialog setMessageAndConfirm(String message, View.OnClickListener listener) {
        contentText.setText(message);
        sureButton.setOnClickListener(listener);
        return this;
    }

    // Passing true hides the cancel button.
    public GdfdTipsDialog setSureImageAndCancelVisibility(@DrawableRes int sureDrawableId, boolean cancelButtonVisibility) {
        // Replaces the default confirm image that loadButtonImages set in the constructor.
        sureButton.setImageResource(sureDrawableId);
        cancelButton.setVisibility(cancelButtonVisibility ? View.GONE : View.VISIBLE);
        return this;
    }
}
