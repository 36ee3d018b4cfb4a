/*
 * Shows a help dialog whose text comes from one of two string resources, chosen by the
 * constructor's type argument, with absolute-size spans over fixed character ranges. The
 * constructor stores type before calling setupContent, which reads it, so that order matters. The
 * layout override then pins the dialog full-width to the bottom of its container.
 */
package com.cq.rank.homerank.dialog;

import android.annotation.SuppressLint;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cq.libs.view.dialog.ViewDialog;
import com.cq.libs.view.dialog.ViewDialogContainer;
import com.cq.rank.R;

@SuppressLint("ViewConstructor")
public class RankHelpViewDialog extends ViewDialog {

    /**
     * Only 0 and 1 pick a text; any other value leaves rank_context with whatever the layout gives
     * it.
     */
    public int type;

    public RankHelpViewDialog(ViewDialogContainer vdc, int type) {
        super(vdc);
        this.type = type;
        setupContent();
    }

    private void setupContent() {
        setContentView(R.layout.dialog_rank_help);
        TextView rankTv = findViewById(R.id.rank_context);

        if (type == 0) {
            String str = getContext().getResources().getString(R.string.rank_rich);
            SpannableString spannableString = new SpannableString(str);
            // Span ranges are fixed offsets into the resource string, so it must be at least 21
            // characters long or setSpan throws; character 3 falls between the spans and keeps the
            // view's own size.
            spannableString.setSpan(new AbsoluteSizeSpan(15, true), 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(14, true), 4, 21,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            rankTv.setText(spannableString);
        }
        else if (type == 1) {
            String str = getContext().getResources().getString(R.string.rank_broad);
            SpannableString spannableString = new SpannableString(str);
            spannableString.setSpan(new AbsoluteSizeSpan(15, true), 0, 22, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            rankTv.setText(spannableString);
        }

    }

    /**
     * Lets the base class fill the params first, then overrides width, height and gravity.
     */
    @Override
    public void applyLayoutParams(FrameLayout.LayoutParams lp) {
        super.applyLayoutParams(lp);
        lp.width = FrameLayout.LayoutParams.MATCH_PARENT;
        lp.height = FrameLayout.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
    }
}
