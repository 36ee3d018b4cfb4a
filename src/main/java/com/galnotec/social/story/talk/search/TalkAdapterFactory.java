/*
 * Maps a talk type to a list adapter with a titled header view inflated from talk_header. Type 3
 * gives the followed-talk adapter, type 4 gives the select adapter, and 2 or any other value gives
 * the recommend adapter.
 */
package com.galnotec.social.story.talk.search;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.rensano.android.activity.R;
import com.rensano.dynamic.bundle.talk.adapter.TalkSelectAdapter;

class TalkAdapterFactory {
    /**
     * Each call builds a new adapter and a new header view, so two fragments never share an
     * adapter.
     */
    public static BaseQuickAdapter createAdapter(int talkType,Context context) {
        BaseQuickAdapter adapter;
        if(talkType == 3){
            adapter = new TalkAttentionAdapter(context);
            adapter.addHeaderView(createHeaderView("关注的话题",context));
            return adapter;
        }else if(talkType == 2){
            adapter = new TalkRecommendAdapter();
            adapter.addHeaderView(createHeaderView("棉花糖话题",context));
            return adapter;
        }else if(talkType == 4){
            adapter = new TalkSelectAdapter();
            adapter.addHeaderView(createHeaderView("推荐话题",context));
            return adapter;
        }else {
            adapter = new TalkRecommendAdapter();
            adapter.addHeaderView(createHeaderView("棉花糖话题",context));
            return adapter;
        }
    }

    public static View createHeaderView(String title, Context context) {
        // The header is inflated with a null parent, so layout attributes on the root of
        // talk_header are not applied at inflation time.
        View view = View.inflate(context, R.layout.talk_header, null);
        TextView tv_title = view.findViewById(R.id.tv_title);
        tv_title.setText(title);
        return view;
    }
}
