/*
 * Shows a paged list of talks for a talk type taken from the fragment arguments. When the view is
 * lazily created, it inflates the layout, adds a thin divider and gets an adapter for that type
 * from TalkAdapterFactory. It then attaches a DefaultPresenter and wires it into a
 * SmartRefreshHolder and a QuickLoadmoreHolder as both the refresh listener and the load-more
 * listener. Last, it starts the first refresh. The presenter reads the talk type back through
 * getTalkType on every request.
 */
package com.galnotec.social.story.talk.search;

import android.graphics.Color;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cq.framework.v3.xok.IV3BaseView;
import com.cq.lib.appcompat.AppExtKt;
import com.cq.library.utils.loadmore.QuickLoadmoreHolder;
import com.cq.library.utils.refresh.SmartRefreshHolder;
import com.cq.res.lib.widget.DataExplaintionView;
import com.cq.res.lib.widget.DividerItemDecorationWrap;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.galnotec.social.EmptyLazyFragment;
import com.rensano.android.activity.R;

public class DefaultFragment extends EmptyLazyFragment implements IV3BaseView {

    /**
     * The type is put in the arguments bundle so Android can restore it when it re-creates the
     * fragment. onCreateViewLazy reads it back under the same key, talkType.
     */
    public static DefaultFragment newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt("talkType", type);
        DefaultFragment fragment = new DefaultFragment();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Defaults to 2 when the fragment has no arguments. TalkAdapterFactory also accepts 4 and
     * treats any value other than 3 or 4 like 2.
     */
    public int talkType = 2; // 含义2：推荐，3：关注


    public SmartRefreshLayout refreshLayout;

    public DefaultPresenter presenter;

    public RecyclerView recyclerView;

    public DataExplaintionView emptyStateView;

    public BaseQuickAdapter adapter;


    public SmartRefreshHolder refreshHolder;

    public QuickLoadmoreHolder loadmoreHolder;

    @Override
    public void onCreateViewLazy() {
        super.onCreateViewLazy();
        Bundle arguments = getArguments();
        // Bundle.getInt returns 0 when the key is missing from a non-null bundle.
        // TalkAdapterFactory maps 0 to the recommend adapter.
        if (arguments != null) {
            talkType = arguments.getInt("talkType");
        }
        setContentView(R.layout.fragment_talk_list);
        recyclerView = findViewById(R.id.rv_default_list);
        refreshLayout = findViewById(R.id.sm_refresh);
        emptyStateView = findViewById(R.id.empty_view);
        bindStateViews(emptyStateView, recyclerView);

        // The 0.5 dp divider is converted to pixels with the list's context, so it keeps the same
        // physical thickness on any screen density.
        DividerItemDecorationWrap divider = new DividerItemDecorationWrap.Builder()
                .setDividerSize(AppExtKt.dipToPx(recyclerView.getContext(), 0.5f))
                .setDividerColor(Color.parseColor("#DDDEE3"))
                .build();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.addItemDecoration(divider);
        adapter = TalkAdapterFactory.createAdapter(talkType,getContext());
        recyclerView.setAdapter(adapter);
        // The presenter is attached before it is handed to the holders as a listener, because its
        // request methods read mView.getTalkType().
        presenter = new DefaultPresenter();
        presenter.onAttach(this);


        refreshHolder = new SmartRefreshHolder(refreshLayout, adapter);

        loadmoreHolder = new QuickLoadmoreHolder(adapter, adapter);

        loadmoreHolder.bindRefreshHolder(refreshHolder);

        refreshHolder.setRefreshListener(presenter);

        loadmoreHolder.setListener(presenter);

        // The first load is started only after both the refresh listener and the load-more
        // listener are set on the holders.
        refreshHolder.refresh();
    }

    public int getTalkType() {
        return talkType;
    }

    /**
     * The null check covers calls that arrive before onCreateViewLazy has built the adapter.
     */
    public void notifyDataChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
