/*
 * Vertical list of talk tags. Each call to setListData with a non-empty list binds a new adapter
 * over that list. Row taps are passed to the registered HeadListItemClick as the bean and its
 * position. The nested Adapter renders each row's name, a count followed by 条动态, and an optional
 * tag image.
 */
package com.rensano.dynamic.bundle.talk.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.imageload.v2.ImageLoader;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rensano.dynamic.R;
import com.rensano.dynamic.module.talk.StoryTalkListBean;

import java.util.List;

/**
 * 广场标签集合
 */
public class TalkHeadListView extends LinearLayout {
    private RecyclerView headListView;
    /**
     * Optional; taps are dropped while it is null. It is read when a tap happens, so it can be set
     * before or after setListData.
     */
    private HeadListItemClick headListItemClick;

    public TalkHeadListView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.story_talk_head_list, this);
        headListView = findViewById(R.id.story_head_talk_listview);
    }

    public void setHeadListItemClick(HeadListItemClick headListItemClick) {
        this.headListItemClick = headListItemClick;
    }

    public void setListData(List<StoryTalkListBean> list) {
        // A null or empty list is ignored, so any rows bound earlier stay on screen.
        if (list != null && !list.isEmpty()) {
            // Every non-empty call creates a new vertical layout manager and a new adapter,
            // replacing the previous ones.
            headListView.setLayoutManager(new LinearLayoutManager(getContext()));
            Adapter adapter = new Adapter(R.layout.public_story_talk_item, list);
            adapter.setOnItemClickListener((adapter1, view, position) -> {
                // The bean is read by position from the list captured here, so later changes to
                // that same list object change which bean a tap reports.
                StoryTalkListBean bean = list.get(position);
                if (headListItemClick != null) {
                    headListItemClick.itemClick(bean, position);
                }
            });
            headListView.setAdapter(adapter);
        }
    }

    public TalkHeadListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TalkHeadListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public interface HeadListItemClick {
        void itemClick(StoryTalkListBean bean,int pos);
    }


    public static class Adapter extends BaseQuickAdapter<StoryTalkListBean, BaseViewHolder> {
        public Adapter(int layoutResId, @Nullable List<StoryTalkListBean> data) {
            super(layoutResId, data);
        }

        /**
         * Runs for each bound row, including recycled ones, so each field is set on every pass.
         */
        @Override
        public void convert(BaseViewHolder helper, StoryTalkListBean item) {
            // With empty content the name view is cleared, so a recycled row does not keep
            // the previous text.
            if (!TextUtils.isEmpty(item.getTalkContent())) {
                helper.setText(R.id.tv_talk_name, item.getTalkContent());
            } else {
                helper.setText(R.id.tv_talk_name, "");
            }
            helper.setText(R.id.tv_talk_num, item.getNumber() + "条动态");
            // The tag view is hidden whenever the URL is empty.
            helper.setVisible(R.id.img_talk_label, !TextUtils.isEmpty(item.getTagImg()));
            // Loading is skipped for an empty URL, so the hidden view may still hold an image from
            // an earlier row.
            if (!TextUtils.isEmpty(item.getTagImg())) {
                ImageLoader.getInstance().load(item.getTagImg(), helper.getView(R.id.img_talk_label));
            }
        }
    }

}
