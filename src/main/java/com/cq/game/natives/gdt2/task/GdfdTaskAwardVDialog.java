/*
 * Dialog that cannot be cancelled and announces a claimed task reward. The layout and click
 * handlers are set up in the constructor, so the dialog is ready before showAward fills in the
 * image, reward text and optional description from a bean and then shows itself. The close image
 * only dismisses it. The jump button dismisses it and then routes to the bean's click URL.
 */
package com.cq.game.natives.gdt2.task;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.imageload.v2.ImageLoader;
import com.bytedance.applog.tracker.Tracker;
import com.cq.game.lib.app.XImageLoader;
import com.cq.libs.view.dialog.ViewDialog;
import com.cq.libs.view.dialog.ViewDialogContainer;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.galnotec.router.VLRouter;
import com.rensano.android.activity.R;

@NBSInstrumented
@SuppressLint("ViewConstructor")
public class GdfdTaskAwardVDialog extends ViewDialog implements View.OnClickListener {

    public ImageView awardImage;
    public TextView awardText;
    public ImageView jumpView;
    public TextView descText;
    public GdfdTaskAwardBean taskAward;

    public GdfdTaskAwardVDialog(ViewDialogContainer c) {

        super(c);

        setCancelable(false);

        initView();
    }

    public final void initView() {

        setContentView(R.layout.gdfd_task_award_vdialog);

        awardImage = findViewById(R.id.mAwardIv);
        awardText = findViewById(R.id.mAwardTv);
        jumpView = findViewById(R.id.mJumpTv);
        descText = findViewById(R.id.mDescTv);

        jumpView.setOnClickListener(this);
        findViewById(R.id.img_close).setOnClickListener(this);

        XImageLoader.loadView(getContentView(), "images/dialog/gdfd_bg_task_award.png");
        XImageLoader.loadImage(findViewById(R.id.img_close), "images/dialog/gdfd_icon_close.png");
    }

    public void showAward(GdfdTaskAwardBean award) {

        // A null bean leaves the dialog unshown and the stored bean unchanged.
        if (award == null) {

            return;
        }

        // The description row is hidden when its text is null or empty and is visible otherwise.
        descText.setVisibility(award.getColorPromptContent() == null || award.getColorPromptContent().isEmpty() ? View.GONE : View.VISIBLE);
        descText.setText(award.getColorPromptContent());

        // The bean is kept so a later jump click can read its target URL.
        this.taskAward = award;

        ImageLoader.getInstance().load(award.getImgUrl(), awardImage);
        awardText.setText(award.getAward());

        show();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

    }

    @Override
    public void onClick(View v) {

        Tracker.onClick(v);
        NBSActionInstrumentation.onClickEventEnter(v);
        if (v.getId() == R.id.img_close) {

            dismiss();
        } else if (v.getId() == R.id.mJumpTv && taskAward != null) {

            // Jump acts only after a bean has been shown. It dismisses first, then opens the
            // bean's URL with this dialog's context.
            dismiss();
            VLRouter.start(taskAward.getClickUrl(), getContext());
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
