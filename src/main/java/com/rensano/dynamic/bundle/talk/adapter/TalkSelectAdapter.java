/*
 * Adapter for picking a talk from a list. Each row shows the talk content, its number followed by
 * 条动态, and a tag image. Tapping a row ends the hosting Activity with RESULT_OK and returns the
 * chosen StoryTalkListBean under the RESULT_SELECT extra. The tap goes through a safe-click
 * wrapper and is reported to two tracking libraries around the selection.
 */
package com.rensano.dynamic.bundle.talk.adapter;

import android.app.Activity;
import android.content.Intent;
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
import com.galnotec.live.app.utils.ViewUtil;
import com.rensano.dynamic.R;
import com.rensano.dynamic.bundle.talk.TalkResult;
import com.rensano.dynamic.module.talk.StoryTalkListBean;

@NBSInstrumented
public class TalkSelectAdapter extends BaseQuickAdapter<StoryTalkListBean, BaseViewHolder> {


    public TalkSelectAdapter() {
        // Every row inflates the same layout, item_talk_story.
        super(R.layout.item_talk_story);
    }

    @Override
    public void convert(BaseViewHolder helper, StoryTalkListBean item) {
        helper.setText(R.id.tv_talk_name, item.getTalkContent());
        helper.setText(R.id.tv_dynamic_num,item.getNumber()+"条动态");
        ImageView view = helper.getView(R.id.iv_tag);
        ImageLoader.getInstance().load(ImageConfig.create(view,item.getTagImg(), ImageOptions.create(0,0)));
        SafeClickExtKt.setSafeClickListener(helper.itemView, v->{
            Tracker.onClick(v);
            NBSActionInstrumentation.onClickEventEnter(v);
            // The Activity is resolved from the row's context; when none is found, selectTalk
            // returns without doing anything.
            selectTalk(item,ViewUtil.getActivity(v.getContext()));
            NBSActionInstrumentation.onClickEventExit();
        });
    }

    private void selectTalk(StoryTalkListBean bean,Activity activity){
        if (activity==null) return;
        // The bean itself is stored as an extra, so StoryTalkListBean must be a type that an
        // Intent overload of putExtra accepts.
        Intent intent = new Intent()
                .putExtra(TalkResult.RESULT_SELECT,bean);
        // The result is set before finish so the calling screen receives it when this Activity
        // closes.
        activity.setResult(Activity.RESULT_OK,intent);
        activity.finish();
    }

}
