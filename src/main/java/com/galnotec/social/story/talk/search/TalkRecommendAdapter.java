/*
 * Binds each StoryTalkListBean into an item_talk_story row. The row shows the topic text, the
 * number followed by a fixed suffix, and the tag image, which is loaded through the shared
 * ImageLoader with zero-sized options. Tapping the row opens the detail page for that topic.
 */
package com.galnotec.social.story.talk.search;

import android.widget.ImageView;

import com.android.imageload.v2.ImageConfig;
import com.android.imageload.v2.ImageLoader;
import com.android.imageload.v2.ImageOptions;
import com.bytedance.applog.tracker.Tracker;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cq.lib.appcompat.ext.view.SafeClickExtKt;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.galnotec.social.story.talk.details.StoryTalkDetailsActivity;
import com.rensano.android.activity.R;
import com.rensano.dynamic.module.talk.StoryTalkListBean;

/**
 * Recommended topics: name, story count and tag; a tap opens the topic detail page.
 */
@NBSInstrumented
public class TalkRecommendAdapter extends BaseQuickAdapter<StoryTalkListBean, BaseViewHolder> {

    public TalkRecommendAdapter() {
        super(R.layout.item_talk_story);
    }

    @Override
    public void convert(BaseViewHolder helper, StoryTalkListBean item) {
        helper.setText(R.id.tv_talk_name, item.getTalkContent());
        helper.setText(R.id.tv_dynamic_num, item.getNumber() + "条动态");
        ImageView view = helper.getView(R.id.iv_tag);
        ImageLoader.getInstance().load(ImageConfig.create(view, item.getTagImg(), ImageOptions.create(0, 0)));
        // The listener is set again on each bind, so a tap uses the item bound now rather than an
        // earlier item of the recycled row. The topic id is passed as its string form, so 305
        // becomes "305". The enter and exit instrumentation calls bracket the navigation.
        SafeClickExtKt.setSafeClickListener(helper.itemView, v -> {
            Tracker.onClick(v);
            NBSActionInstrumentation.onClickEventEnter(v);
            StoryTalkDetailsActivity.start(v.getContext(), String.valueOf(item.getTalkId()));
            NBSActionInstrumentation.onClickEventExit();
        });
    }
}
