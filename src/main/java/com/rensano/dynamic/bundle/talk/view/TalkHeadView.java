/*
 * Talk header made of a TalkHeadTitleView and a TalkHeadListView, inflated from story_talk_head. A
 * tap on a list row reaches the registered TalkHeadViewItemClickListener as the talk content, talk
 * id and position. A tap on the title row calls moreClick. Both handlers check for a listener
 * first, so taps before one is registered do nothing. setListData updates the title and hides or
 * shows the whole header depending on whether the list has entries.
 */
package com.rensano.dynamic.bundle.talk.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.bytedance.applog.tracker.Tracker;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.rensano.dynamic.R;
import com.rensano.dynamic.module.talk.StoryTalkListBean;

import java.util.List;

/**
 * 广场标头部
 */
@NBSInstrumented
public class TalkHeadView extends LinearLayout {

    /**
     * Read at tap time, so it may be registered after initView has set up the click handlers.
     */
    private TalkHeadViewItemClickListener talkHeadViewCallBack;//标签 点击回调
    private TalkHeadListView headListView;
    private TalkHeadTitleView headTitleView;

    public TalkHeadView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.story_talk_head, this);
        headListView = findViewById(R.id.head_list);
        // The bean is unpacked here, so the listener receives only the content string, the int
        // talk id and the row position.
        headListView.setHeadListItemClick((bean, position) -> {
            if (talkHeadViewCallBack != null) {
                talkHeadViewCallBack.talkItemClick(bean.getTalkContent(), bean.getTalkId(), position);
            }
        });
        headTitleView = findViewById(R.id.head_title);
        headTitleView.setOnClickListener(v -> {
            // The title click is reported to two tracking libraries, with the moreClick callback
            // running between the enter and exit calls.
            Tracker.onClick(v);
            NBSActionInstrumentation.onClickEventEnter(v);
            if (talkHeadViewCallBack != null) {
                talkHeadViewCallBack.moreClick();
            }
            NBSActionInstrumentation.onClickEventExit();
        });

    }

    public void setListData(String title,List<StoryTalkListBean> list) {
        // An empty title is skipped, and the title view also ignores empty text, so the previous
        // title stays.
        if (!TextUtils.isEmpty(title)){
            headTitleView.setTalkContent(title);
        }
        // With no tags the whole header, title included, is hidden; a later non-empty list
        // fills the list and shows the header again.
        if (list == null || list.isEmpty()) {
            setVisibility(GONE);
        } else {
            headListView.setListData(list);
            setVisibility(VISIBLE);
        }
    }

    public void setTalkHeadViewItemClickListener(TalkHeadViewItemClickListener talkHeadViewCallBack) {
        this.talkHeadViewCallBack = talkHeadViewCallBack;
    }

    public TalkHeadView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TalkHeadView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    public interface TalkHeadViewItemClickListener {
        //标签点击
        void talkItemClick(String chooseTalkName, int talkId,int pos);

        //更多按钮
        void moreClick();
    }
}
