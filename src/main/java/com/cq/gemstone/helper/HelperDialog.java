/*
 * Full-width help dialog anchored to the bottom that shows the rules text for the treasure feature
 * and closes with its back button. buildHelpText builds the text statically by putting a styled
 * title from buildTitle before a fixed block of numbered rules. initView places that text in the
 * layout's text view during construction. The window setup matches GemstoneDialog, including
 * passing true for isPhonePortrait to the parent.
 */
package com.cq.gemstone.helper;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.cq.gemstone.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.galnotec.live.dialog.WboDialogParent;

@NBSInstrumented
public class HelperDialog extends WboDialogParent {
    public HelperDialog(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        setContentView(R.layout.gemstone_helper_dialog);
        findViewById(R.id.mBackIv).setOnClickListener(this::onBackClick);
        TextView helper = findViewById(R.id.mHelperText);
        helper.setText(buildHelpText());
    }

    public static CharSequence buildHelpText() {
        // SpannableStringBuilder keeps the title's spans when it is appended. Only the title is
        // coloured and resized, and the rules keep the TextView's default style.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(buildTitle())
                .append("\n")
                .append("1.赠送藏宝图可帮助主播寻找宝藏，黄金钥匙可帮助主播开启宝藏。\n" +
                        "2.黄金钥匙可以通过任务免费获取，藏宝图可通过砸蛋或秀币购买获取。\n" +
                        "3.凡尘宝藏开启需要达到5个藏宝图+5把黄金钥匙；星海宝藏开启需要达到10个藏宝图+10把黄金钥匙；光辉宝藏开启需要达到20个藏宝图+20把黄金钥匙。\n" +
                        "4.赠送藏宝图优先选择包裹中持有的藏宝图。包裹中藏宝图数量不足时，将使用秀币余额进行支付。\n");
        return builder;
    }

    public static SpannableString buildTitle() {
        SpannableString helpTitle = new SpannableString("神秘宝藏玩法说明");
        // 0xffffd452 is a fully opaque ARGB colour. The size span uses 12 with dip set to true, so
        // it scales with screen density instead of being raw pixels. SPAN_EXCLUSIVE_EXCLUSIVE over
        // the whole title means text inserted at either edge does not take the style.
        helpTitle.setSpan(new ForegroundColorSpan(0xffffd452), 0, helpTitle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        helpTitle.setSpan(new AbsoluteSizeSpan(12, true), 0, helpTitle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return helpTitle;
    }

    public final void onBackClick(View v) {
        Tracker.onClick(v);
        NBSActionInstrumentation.onClickEventEnter(v);
        // Only this help dialog is dismissed, and the GemstoneDialog that created it stays open.
        dismiss();
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void configAttrs(WindowManager.LayoutParams attrs, Window window, boolean isPhonePortrait) {
        attrs.width = WindowManager.LayoutParams.MATCH_PARENT;
        attrs.height = WindowManager.LayoutParams.WRAP_CONTENT;
        attrs.dimAmount= 0F;
        attrs.gravity = Gravity.BOTTOM;
        // These are the same settings as GemstoneDialog: full width, wrapped height, no dimming,
        // bottom gravity, and isPhonePortrait forced to true.
        super.configAttrs(attrs, window, true);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
