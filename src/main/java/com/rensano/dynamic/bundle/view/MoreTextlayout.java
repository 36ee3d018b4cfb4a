/*
 * Builds a vertical two-row block: a SpannableTextView for the body text, with a hidden 全文
 * TextView beneath it. Callers set the body through setContentTxt and the label through
 * setMoreTxt. After every layout pass, a posted check reads the body's line count. At five lines
 * or more it caps the body at five lines with a trailing ellipsis and shows the label; otherwise
 * it hides the label. getContentView exposes the body for further styling.
 */
package com.rensano.dynamic.bundle.view;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.rensano.dynamic.bundle.view.reply.ClickSpanOnTouchListener;

/**
 * 显示多行的更多
 */
public class MoreTextlayout extends LinearLayout {

    private Context mContext;
    private SpannableTextView contentView;
    private TextView moreText;
    /**
     * Gap in px between the body and the label, converted from 5dp once per instance.
     */
    private final int marginTop=DensityUtil.dp2px(5f);

    public MoreTextlayout(Context context) {
        this(context,null);
    }

    public MoreTextlayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MoreTextlayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext=context;
        initView();
    }

    private void initView() {
        setOrientation(LinearLayout.VERTICAL);
        contentView=new SpannableTextView(mContext);
        //设置行间距
        contentView.setLineSpacing(14f,1);
        LayoutParams contentlayoutParams=new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        contentlayoutParams.leftMargin=getLeft();
        contentlayoutParams.rightMargin=getRight();
        contentlayoutParams.topMargin=getTop();
        contentlayoutParams.bottomMargin=getBottom();
        contentView.setLayoutParams(contentlayoutParams);
        contentView.setTextColor(Color.parseColor("#313133"));
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
        setTextBold(contentView);
        addView(contentView);

        LayoutParams layoutParams=new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin=marginTop;
        moreText=new TextView(mContext);
        moreText.setLayoutParams(layoutParams);
        moreText.setTextColor(Color.parseColor("#33CCFF"));
        moreText.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
        setTextBold(moreText);
        moreText.setText("全文");
        // Starts hidden; only the posted check in onLayout makes it visible.
        moreText.setVisibility(GONE);
        addView(moreText);
    }

    private void setTextBold(TextView textView) {
    }

    public TextView getContentView(){
        return contentView;
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Posted so the check runs after this layout pass, when getLineCount reflects the laid-out
        // text. Each visibility change requests another layout and posts the check again, so the
        // early returns for an unchanged state stop the work from repeating.
        post(new Runnable() {
            public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

            @Override
            public void run() {
                // Every exit path calls sufRunMethod to pair with this preRunMethod call.
                NBSRunnableInstrumentation.preRunMethod(this);
                int count=contentView.getLineCount();
                // Example: text that wraps to 7 lines shows the label and is cut to 5 lines ending
                // in an ellipsis; text of 4 lines hides the label.
                if (count>=5){
                    if (moreText.getVisibility()==VISIBLE){
                        NBSRunnableInstrumentation.sufRunMethod(this);
                        return;
                    }
                    moreText.setVisibility(VISIBLE);
                    contentView.setMaxLines(5);
                    contentView.setEllipsize(TextUtils.TruncateAt.END);
                }else {
                    if (moreText.getVisibility()==GONE){
                        NBSRunnableInstrumentation.sufRunMethod(this);
                        return;
                    }
                    moreText.setVisibility(GONE);
                }
                NBSRunnableInstrumentation.sufRunMethod(this);
            }
        });
    }

    public void setContentTxt(String content){
        // Null or empty input clears the body to an empty string.
        content=TextUtils.isEmpty(content)?"":content;
        contentView.setText(content);
    }

    public void setContentTxt(SpannableString content){
        // A null span leaves the current text and listener as they were; otherwise the touch
        // listener is installed along with the text so clickable spans in it respond to touches.
        if (content!=null){
            new LinkTouchMovementMethod();
            contentView.setOnTouchListener(new ClickSpanOnTouchListener());
            contentView.setText(content);

        }
    }

    public void setMoreTxt(String content){
        // Null or empty input falls back to the default label 全文.
        content=TextUtils.isEmpty(content)?"全文":content;
        moreText.setText(content);
    }




}
