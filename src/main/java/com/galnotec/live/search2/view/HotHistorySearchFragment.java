/*
 * Shows the pre-search page: a list of recommendations from RecommendModel whose header holds the
 * search history list and the hot-section title. History changes reported by HistoryAdapter adjust
 * the title's top line, and a tapped history entry goes to the hosting SearchActivity2, which runs
 * a search. The hot list is requested once when the view is created. Lifecycle callbacks forward
 * to Tracker and the NBS instrumentation.
 */
package com.galnotec.live.search2.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.applog.tracker.Tracker;
import com.cq.lib.xok.observer.XOKObserver;
import com.cq.res.lib.v2.view.NoScrollLinearLayoutManager;
import com.networkbench.agent.impl.fragmentadapt.FragmentTrackHelper;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.galnotec.live.app.utils.DataUtil;
import com.galnotec.live.app.utils.ViewUtil;
import com.galnotec.live.search2.adapter.HistoryAdapter;
import com.galnotec.live.search2.adapter.HotSearchAdapter;
import com.galnotec.social.home.dl.RecommendBroadBean;
import com.galnotec.social.home.dl.RecommendModel;
import com.galnotec.social.home.dl.TitleView;
import com.rensano.android.activity.R;

import java.util.List;

@NBSInstrumented
public class HotHistorySearchFragment extends Fragment
        implements HistoryAdapter.DataChangeListener, HistoryAdapter.SearchListener {

    public HotSearchAdapter hotAdapter;
    public HistoryAdapter historyAdapter;

    /**
     * Inflated on its own and attached as the hot adapter's header, so the history list scrolls
     * together with the hot list.
     */
    public View headerView;
    public RecyclerView hotList;
    public RecyclerView historyList;
    public TitleView titleView;

    public static HotHistorySearchFragment newInstance() {
        return new HotHistorySearchFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The begin and end calls bracket the inflation for the instrumentation session.
        NBSFragmentSession.fragmentOnCreateViewBegin(this, container);

        View view;
        view = inflater.inflate(R.layout.fragment_hot_history_search, container, false);

        NBSFragmentSession.fragmentOnCreateViewEnd(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        hotList = view.findViewById(R.id.hot_search);
        headerView = View.inflate(getContext(), R.layout.search_select_title_2, null);
        historyList = headerView.findViewById(R.id.search_history_list);
        titleView = headerView.findViewById(R.id.hot_search_title);

        hotAdapter = new HotSearchAdapter();
        hotList.setLayoutManager(new LinearLayoutManager(getContext()));
        hotList.setAdapter(hotAdapter);

        // The header holds historyList and titleView, so both live inside the hot list rather than
        // in the fragment layout.
        hotAdapter.addHeaderView(headerView);

        historyAdapter = new HistoryAdapter(getContext())
                .setDataChangeListener(this)
                .setSearchListener(this);
        historyList.setLayoutManager(new NoScrollLinearLayoutManager(getContext()));
        historyList.setAdapter(historyAdapter);

        titleView.setTitle("热搜主播");
        titleView.setBottomLine(TitleView.LineType.NONE);
        // Called once by hand so the title's top line matches whatever history the adapter starts
        // with, before any change event arrives.
        onDataChanged();
        loadHotSearch();
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    /**
     * Asks RecommendModel for 8 entries; only onSuccess is overridden, and it binds the list.
     */
    public final void loadHotSearch() {
        RecommendModel.requestRecommend(8).subscribe(new XOKObserver<List<RecommendBroadBean>>() {
            @Override
            public void onSuccess(List<RecommendBroadBean> recommendBroadBeans) {
                bindHotList(recommendBroadBeans);
            }
        });
    }

    public final void bindHotList(List<RecommendBroadBean> list) {
        hotAdapter.setNewData(list);
        // The hot title is hidden whenever the recommendation list is empty.
        ViewUtil.setVisible(DataUtil.isNotEmpty(list), titleView);
    }

    /**
     * Reached through the activity's showKeyword after each successful search page and passed on
     * to the history adapter.
     */
    public void setKeyword(String keyword) {
        historyAdapter.addSearchKeyword(keyword);
    }

    @Override
    public void onDataChanged() {
        // historyAdapter stays null until onViewCreated runs, so earlier change events are
        // ignored.
        if(historyAdapter != null) {
            List dataList = historyAdapter.getData();
            if(!DataUtil.isEmpty(dataList)) {
                // A wide top line separates the title from a non-empty history list; with no
                // history the line is removed.
                titleView.setTopLine(TitleView.LineType.WIDE);
            } else {
                titleView.setTopLine(TitleView.LineType.NONE);
            }
        }
    }

    @Override
    public void onSearch(String keyword) {
        FragmentActivity activity = getActivity();
        // A host of any other type ignores the tap.
        if(activity instanceof SearchActivity2) {
            ((SearchActivity2) activity).search(keyword);
        }
    }

    /**
     * Each of these lifecycle overrides reports to Tracker before calling super and adds no
     * behaviour of its own.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        Tracker.onHiddenChanged(this, hidden);
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        Tracker.onPause(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        Tracker.onResume(this);
        super.onResume();
    }

    @Override
    public void onStart() {
        // onStart wraps super between the session's begin and end calls.
        NBSFragmentSession.fragmentStartBegin(this);
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        Tracker.setUserVisibleHint(this, isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
    }

}
