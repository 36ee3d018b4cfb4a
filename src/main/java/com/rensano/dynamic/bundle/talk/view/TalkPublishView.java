/*
 * Shows an add button for attaching a talk to a short video post and, once a choice is made, a row
 * with the chosen text and a close control. The host registers a TalkPublishItemClickListener and
 * gets addClick to start choosing, then passes the result to setCheckContent. Tapping close clears
 * the row and reports delClick. The check row starts hidden, and only setCheckContent makes it
 * visible.
 */
package com.rensano.dynamic.bundle.talk.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bytedance.applog.tracker.Tracker;
import com.cq.lib.appcompat.ext.view.SafeClickExtKt;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.rensano.dynamic.R;

/**
 * 说说短视频发表添加和选择解析
 */
@NBSInstrumented
public class TalkPublishView extends LinearLayout {

    private TextView tvTalkAdd;
    private TextView tvTalkChecked,tvClose;
    private TalkPublishItemClickListener mCallBack;
    /**
     * Row holding the chosen text and the close control; it is hidden in initView and shown only
     * when non-empty content arrives.
     */
    private LinearLayout llCheck;

    public TalkPublishView(Context context) {
        super(context);
        initView(context);
    }

    public TalkPublishView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TalkPublishView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.view_story_talk_publish, this);
        setBackgroundColor(0xFFFFFFFF);
        tvTalkChecked = findViewById(R.id.tv_talk_checked);
        llCheck = findViewById(R.id.ll_check);
        tvClose = findViewById(R.id.tv_close);
        llCheck.setVisibility(GONE);
        tvClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                NBSActionInstrumentation.onClickEventEnter(v);
                // The texts are cleared even with no listener, but the row is hidden only when a
                // listener is set, so without one an empty row stays visible.
                tvTalkChecked.setText("");
                tvClose.setText("");
                if (mCallBack != null) {
                    mCallBack.delClick();
                    llCheck.setVisibility(View.GONE);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        tvTalkAdd = findViewById(R.id.tv_talk_add);
        tvTalkAdd.setOnClickListener(v -> {
            Tracker.onClick(v);
            NBSActionInstrumentation.onClickEventEnter(v);
            // Both a registered listener and a tap that is not rapid are needed before addClick
            // fires; a dropped tap is not replayed later.
            if (mCallBack != null) {
                // 防止快速重复点击
                if (!SafeClickExtKt.isRapidClick(v)) {
                    mCallBack.addClick();
                }
            }
            NBSActionInstrumentation.onClickEventExit();
        });
    }

    public void setCheckContent(String content) {
        // Null or empty content is ignored, so any earlier choice and the row's visibility stay as
        // they were.
        if (!TextUtils.isEmpty(content)) {
            llCheck.setVisibility(View.VISIBLE);
            tvTalkChecked.setText(content);
            // The close label is filled here and blanked again on close, so it shows only
            // alongside a chosen text.
            tvClose.setText(" X ");
        }
    }

    public void setTalkPublishItemClickListener(TalkPublishItemClickListener callBack) {
        mCallBack = callBack;
    }

    public interface TalkPublishItemClickListener {
        void addClick();

        void delClick();
    }
}
