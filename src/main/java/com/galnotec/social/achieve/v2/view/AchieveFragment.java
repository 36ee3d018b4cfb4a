/*
 * Shows a two-column grid of achievements inside a pull-to-refresh layout and reports refreshes to
 * the host activity through IAchieveView. The host drives the flow: pulling down calls the host's
 * onRefresh, and the host later pushes rows with setData, stops the spinner with onRefreshFinish
 * and reveals the empty message with showEmptyView. Tapping a row fills one reused progress dialog
 * with that achievement's name, remark, stage list and id. The lifecycle overrides only wrap the
 * base calls with analytics and timing hooks.
 */
package com.galnotec.social.achieve.v2.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.imageload.v2.ImageLoader;
import com.bytedance.applog.tracker.Tracker;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.networkbench.agent.impl.fragmentadapt.FragmentTrackHelper;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.galnotec.social.achieve.model.bean.AchievementsBean;
import com.galnotec.social.achieve.v2.IAchieveView;
import com.galnotec.social.achieve.view.AchievementProgressDialog;
import com.rensano.android.activity.R;

import java.util.List;

@NBSInstrumented
public class AchieveFragment extends Fragment {
    /**
     * Created with the fragment rather than in onViewCreated, so it exists for the fragment's
     * whole life and setData never meets a null adapter.
     */
    private final Adapter mAdapter = new Adapter();
    /**
     * Stays null when the host activity does not implement IAchieveView, so the host must
     * implement it for pull-to-refresh to reach it.
     */
    private IAchieveView mAchieveView;
    private SmartRefreshLayout mRefreshLayout;
    private TextView mEmptyView;
    private AchievementProgressDialog mAchieveDialog;

    public AchieveFragment() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof IAchieveView) {
            mAchieveView = (IAchieveView) activity;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(AchieveFragment.this, container);
        View view = inflater.inflate(R.layout.achieve_fragment, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(AchieveFragment.this);
        return view;
    }

    /**
     * Valid only after onViewCreated has assigned mRefreshLayout; the host calls this when its
     * reload ends so the header stops spinning.
     */
    public void onRefreshFinish() {
        mRefreshLayout.finishRefresh();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.mRefreshLayout);
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(mRefreshLayout.getContext()));
        // The gesture only forwards to the host, and the spinner keeps running until the host
        // calls onRefreshFinish.
        mRefreshLayout.setOnRefreshListener(rl -> mAchieveView.onRefresh());

        RecyclerView mRv = (RecyclerView) view.findViewById(R.id.mRv);
        mRv.setLayoutManager(new GridLayoutManager(getContext(), 2));
        mAdapter.setOnItemClickListener((adapter, itemView, position) -> {
            AchievementsBean item = mAdapter.getItem(position);
            if (item == null) {
                return;
            }
            // The dialog is created on the first tap and reused afterwards; each tap overwrites
            // all four of its fields before showing, so nothing from the previously tapped
            // achievement remains.
            if (mAchieveDialog == null) {
                mAchieveDialog = new AchievementProgressDialog(mRv.getContext());
            }
            mAchieveDialog.setTitle(item.getAchieveName());
            mAchieveDialog.setText(item.getAchieveRemark());
            mAchieveDialog.setData(item.getList());
            mAchieveDialog.setAchieveId(item.getAchieveId());
            mAchieveDialog.show();
        });

        // The empty view is built in code and starts GONE, so an empty list shows nothing until
        // the host calls showEmptyView; the MATCH_PARENT RecyclerView params let the text center
        // in the whole list area.
        mEmptyView = new TextView(mRv.getContext());
        mEmptyView.setTextColor(0xFFA2A2A2);
        mEmptyView.setGravity(Gravity.CENTER);
        mEmptyView.setTextSize(18);
        mEmptyView.setText("你已经获取全部成就");
        mEmptyView.setVisibility(View.GONE);
        mEmptyView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT));
        // Set before the adapter is attached; the adapter swaps this view in when it holds no
        // rows.
        mAdapter.setEmptyView(mEmptyView);
        mRv.setAdapter(mAdapter);
        FragmentTrackHelper.onFragmentViewCreated(this,view,savedInstanceState);
    }

    /**
     * Replaces every row rather than appending, so the caller passes the full list each time.
     */
    public void setData(List<AchievementsBean> data) {
        mAdapter.replaceData(data);
    }

    /**
     * Like onRefreshFinish, this needs onViewCreated to have run, and nothing in this class hides
     * the text again, so it stays visible after later setData calls.
     */
    public void showEmptyView() {
        mEmptyView.setVisibility(View.VISIBLE);
    }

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
        NBSFragmentSession.fragmentStartBegin(AchieveFragment.this);
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(AchieveFragment.this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        Tracker.setUserVisibleHint(this, isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
    }


    public static class Adapter extends BaseQuickAdapter<AchievementsBean, BaseViewHolder> {

        public Adapter() {
            super(R.layout.achieve_rv_item_view);
        }

        @Override
        public void convert(BaseViewHolder helper, AchievementsBean item) {
            // The selected state marks achievements that can be claimed, which lets the item
            // layout's drawables style those cells differently. The time text is shown as given,
            // whether or not it is empty.
            helper.itemView.setSelected(item.canGetAchievement());
            ImageLoader.getInstance().load(item.getAchieveImg(), helper.getView(R.id.mIconIv));
            helper.setText(R.id.mNameTv, item.getAchieveName());
            String achieveTime = item.getAchieveTime();
            helper.setText(R.id.mTimeTv,achieveTime);
        }
    }
}
