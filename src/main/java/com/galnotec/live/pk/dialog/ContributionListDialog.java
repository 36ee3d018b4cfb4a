/*
 * Shows a bottom-anchored dialog with two tabs over a two-page ViewPager2. Each page is a
 * PageFragment that ranks its ContributeBean list by profit, highest first, and keeps the top five
 * rows. setData stores both lists and either shows the dialog, whose onViewCreated builds the
 * pages from those fields, or pushes the lists into pages that already exist. Tab clicks move the
 * pager, and a single page-change observer restyles the tabs from whatever page the pager reports.
 * That observer is registered when the view is built and unregistered on dismiss.
 */
package com.galnotec.live.pk.dialog;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.android.imageload.v2.ImageLoader;
import com.bytedance.applog.tracker.Tracker;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cq.lib.appcompat.AppExtKt;
import com.cq.lib.appcompat.ext.view.SafeClickExtKt;
import com.cq.res.lib.v2.view.StateFrameLayout;
import com.cq.res.lib.widget.DividerItemDecorationWrap;
import com.networkbench.agent.impl.fragmentadapt.FragmentTrackHelper;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.galnotec.live.dialog.FWboDialogParent;
import com.galnotec.live.pk.bean.ContributeBean;
import com.rensano.android.activity.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

@NBSInstrumented
public class ContributionListDialog extends FWboDialogParent {

    /**
     * Computed once, when the class loads, from the application context: 350dp converted to
     * pixels. It is used as the fixed window height.
     */
    public static final int dialogHeight = AppExtKt.dipToPx(AppExtKt.appContext, 350f);
    public ViewPager2 viewPager;
    public TextView leftTab, rightTab;

    public Adapter adapter;

    public ArrayList<ContributeBean> leftData;
    public ArrayList<ContributeBean> rightData;

    @Override
    public void setWindowBackground(WindowManager.LayoutParams params, Window window, boolean canceledOnTouchOutSide) {
        // Always passes true for canceled-on-touch-outside, whatever the caller asked for, then
        // pins the window to full width, dialogHeight tall, at the bottom edge.
        super.setWindowBackground(params, window, true);
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = dialogHeight;
        params.gravity = Gravity.BOTTOM;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The observer is only unregistered, not cleared, so getPageChangeObserver hands the same
        // instance back if the view is built again.
        if (pageChangeObserver != null) {
            viewPager.unregisterOnPageChangeCallback(pageChangeObserver);
        }
    }

    /**
     * Both tabs are rewritten on every call, so the styles never mix. The selected tab gets 18sp,
     * bold, near-black text and the underline drawable below it; the other gets 16sp, regular,
     * grey text and no drawable.
     */
    public final void updateTabStyles(boolean isLeftSelected) {
        if (isLeftSelected) {
            leftTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            leftTab.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            leftTab.setTextColor(Color.parseColor("#010101"));
            leftTab.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, R.drawable.shape_contribution_list_line);
            rightTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            rightTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            rightTab.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
            rightTab.setTextColor(Color.parseColor("#A0A1AA"));
        } else {
            leftTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            leftTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            leftTab.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
            leftTab.setTextColor(Color.parseColor("#A0A1AA"));
            rightTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            rightTab.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            rightTab.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, R.drawable.shape_contribution_list_line);
            rightTab.setTextColor(Color.parseColor("#010101"));
        }
    }

    /**
     * Static entry point used by the inner page observer to reach updateTabStyles on the owning
     * dialog.
     */
    public static void setTabSelected(ContributionListDialog dialog, boolean isLeftSelected) {
        dialog.updateTabStyles(isLeftSelected);
    }

    @Override
    public @Nullable View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(this, container);
        View view = inflater.inflate(R.layout.dialog_contribution_list, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(this);
        return view;
    }

    public final void onBackClick(View view) {
        Tracker.onClick(view);
        NBSActionInstrumentation.onClickEventEnter(view);
        dismiss();
        NBSActionInstrumentation.onClickEventExit();
    }

    public final void onTabClick(View view) {
        Tracker.onClick(view);
        NBSActionInstrumentation.onClickEventEnter(view);
        // Any view other than leftTab selects page 1. The jump has no smooth scroll, and the tab
        // styles change only when the page callback reports the new position.
        if (view == leftTab) {
            viewPager.setCurrentItem(0, false);
        } else {
            viewPager.setCurrentItem(1, false);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Null until the first onViewCreated; after that it always holds the single observer instance.
     */
    public PagerAdapterObserver pageChangeObserver;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        viewPager = view.findViewById(R.id.mContributionListViewPage);
        SafeClickExtKt.setSafeClickListener(view.findViewById(R.id.mContributionListBack), v -> {
            onBackClick(v);
        });

        leftTab = view.findViewById(R.id.mContributionListTabLeft);
        rightTab = view.findViewById(R.id.mContributionListTabRight);
        View.OnClickListener tabListener = v -> {
            onTabClick(v);
        };
        SafeClickExtKt.setSafeClickListener(leftTab, tabListener);
        SafeClickExtKt.setSafeClickListener(rightTab, tabListener);
        updateTabStyles(true);


        // Pages are built from the leftData and rightData fields, so those must be assigned before
        // show() triggers view creation; setData assigns them first.
        List<PageFragment> list = new ArrayList<>();
        list.add(PageFragment.newInstance(leftData, "left"));
        list.add(PageFragment.newInstance(rightData, "right"));

        if (pageChangeObserver != null) {
            // Drops any earlier registration so the observer never fires twice for one page
            // change.
            viewPager.unregisterOnPageChangeCallback(pageChangeObserver);
        }

        adapter = new Adapter(this, list);
        viewPager.setAdapter(adapter);
        // With only two pages, a limit of 2 keeps both page fragments created and laid out, so
        // updatePage can reach the page that is not on screen.
        viewPager.setOffscreenPageLimit(2);

        pageChangeObserver = getPageChangeObserver();
        viewPager.registerOnPageChangeCallback(pageChangeObserver);
    }

    /**
     * Lazily creates one observer and returns that same instance on every later call.
     */
    public final PagerAdapterObserver getPageChangeObserver() {
        if (pageChangeObserver != null) {
            return pageChangeObserver;
        }

        return pageChangeObserver = new PagerAdapterObserver();
    }

    public class PagerAdapterObserver extends ViewPager2.OnPageChangeCallback {
        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);

            // Position 0 styles the left tab as selected; every other position styles the right
            // tab.
            setTabSelected(ContributionListDialog.this, position == 0);
        }
    }

    /**
     * On the first call no adapter exists yet, so the dialog is shown and onViewCreated reads the
     * fields just set. On later calls the new lists go straight into the two existing pages.
     */
    public void setData(FragmentManager fragmentManager, ArrayList<ContributeBean> leftData, ArrayList<ContributeBean> rightData) {
        this.leftData = leftData;
        this.rightData = rightData;

        if (adapter != null) {
            adapter.updatePage(0, leftData);
            adapter.updatePage(1, rightData);
        } else {
            show(fragmentManager, "ContributionListDialog");
        }
    }

    public void updateTabData(boolean isLeft, ArrayList<ContributeBean> list) {
        // Ignored unless the dialog is showing and its pages exist; isLeft true targets page 0,
        // false targets page 1.
        if (isDialogShowing() && adapter != null) {
            adapter.updatePage(isLeft ? 0 : 1, list);
        }
    }

    /**
     * Hands the pager the prebuilt PageFragment instances by position, so updatePage reaches the
     * same fragments the pager displays. Valid positions are the indexes of the list, here 0 and
     * 1.
     */
    public static class Adapter extends FragmentStateAdapter {

        public final List<PageFragment> items;

        public Adapter(@NonNull Fragment fragment, List<PageFragment> list) {
            super(fragment);

            items = list;
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            return items.get(position);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public void updatePage(int position, ArrayList<ContributeBean> data) {
            PageFragment pageFragment = items.get(position);
            pageFragment.setItems(data);
        }
    }

    @NBSInstrumented
    public static class PageFragment extends Fragment {

        /**
         * Delegates to compareByProfit, which gives a descending profit order.
         */
        public final Comparator<ContributeBean> profitComparator = ((o1, o2) -> compareByProfit(o1, o2));

        /**
         * Packs the list under "data" and the side label under "type"; onViewCreated reads both
         * back from the arguments.
         */
        public static PageFragment newInstance(ArrayList<ContributeBean> data, String type) {
            PageFragment fragment = new PageFragment();
            Bundle args = new Bundle();
            args.putParcelableArrayList("data", data);
            args.putString("type", type);
            fragment.setArguments(args);

            return fragment;
        }

        public StateFrameLayout stateLayout;
        public String type;
        public Adapter adapter;

        /**
         * Works in place on the given list, so the caller's list itself ends up sorted and
         * trimmed. Example: profits 5, 9, 1, 7, 3, 8 become 9, 8, 7, 5, 3, and the 1 is dropped.
         */
        public final void sortAndLimit(List<ContributeBean> data) {
            if (data == null || data.isEmpty()) {
                return;
            }
            // Sort by profit in descending order
            Collections.sort(data, profitComparator);

            // Keep only the top 5 in the list
            if (data.size() > 5) {
                // Clearing the subList view removes those elements from the backing list itself.
                data.subList(5, data.size()).clear();
            }
        }

        public void setItems(ArrayList<ContributeBean> items) {
            // Returns without effect if this page's view has not been created yet.
            if (stateLayout == null) {
                return;
            }
            // A null or empty list, or a page built without arguments (no adapter), shows the
            // placeholder instead of rows.
            if (items == null || items.isEmpty() || adapter == null) {
                stateLayout.showEmpty(0, "虚位以待", null);
            } else {
                sortAndLimit(items);
                stateLayout.showContent();
                adapter.replaceData(items);
            }
        }

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            NBSFragmentSession.fragmentOnCreateViewBegin(this, container);
            View view = inflater.inflate(R.layout.item_page_contribution_list_view, container, false);
            NBSFragmentSession.fragmentOnCreateViewEnd(this);
            return view;
        }

        @Override
        public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);

            stateLayout = view.findViewById(R.id.pageContributionListItem);
            RecyclerView contributionList = view.findViewById(R.id.pageContributionList);

            Bundle bundle = getArguments();

            if (bundle != null) {
                List<ContributeBean> data = bundle.getParcelableArrayList("data");
                type = bundle.getString("type");

                // A missing list becomes an empty one, so the row adapter always gets a non-null
                // list.
                if (data == null) {
                    data = new ArrayList<>();
                }

                if (data.isEmpty()) {
                    stateLayout.showEmpty(0, "虚位以待", null);
                } else {
                    // Sorted and trimmed before the adapter is built on this same list, so the
                    // first rows drawn are already ranked.
                    sortAndLimit(data);
                    stateLayout.showContent();
                }

                contributionList.setLayoutManager(new LinearLayoutManager(view.getContext()));
                adapter = new Adapter(data);
                contributionList.setAdapter(adapter);
                contributionList.addItemDecoration(new DividerItemDecorationWrap.Builder()
                        .setDividerSize(AppExtKt.dipToPx(view.getContext(), 0.5f))
                        .setDividerColor(Color.parseColor("#E1E1E1"))
                        .build());
            } else {
                // Without arguments no row adapter is created, so later setItems calls also fall
                // back to the placeholder.
                stateLayout.showEmpty(0, "虚位以待", null);
            }
            FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
        }

        /**
         * Returns -1 when the first profit is larger, which sorts high profits first. Ties return
         * 0, and Collections.sort is stable, so tied beans keep their incoming order.
         */
        public static int compareByProfit(ContributeBean obj1, ContributeBean obj2) {
            if (obj1.getProfit() > obj2.getProfit()) {
                return -1;
            } else if (obj1.getProfit() < obj2.getProfit()) {
                return 1;
            }
            return 0;
        }

        public static class Adapter extends BaseQuickAdapter<ContributeBean, BaseViewHolder> {
            public Adapter(List<ContributeBean> data) {
                super(R.layout.item_contribution_list_item_view, data);
            }

            @Override
            public void convert(@NonNull BaseViewHolder helper, ContributeBean item) {
                // Layout positions 0 to 2 show a medal image and blank rank text; later rows show
                // pos + 1 with the image cleared. For example, position 3 shows "4".
                int pos = helper.getLayoutPosition();
                if (pos == 0) {
                    helper.setText(R.id.contributionNum, "");
                    helper.setImageResource(R.id.contributionNumImg, R.drawable.icon_contribution_list_num_1);
                } else if (pos == 1) {
                    helper.setText(R.id.contributionNum, "");
                    helper.setImageResource(R.id.contributionNumImg, R.drawable.icon_contribution_list_num_2);
                } else if (pos == 2) {
                    helper.setText(R.id.contributionNum, "");
                    helper.setImageResource(R.id.contributionNumImg, R.drawable.icon_contribution_list_num_3);
                } else {
                    helper.setText(R.id.contributionNum, String.valueOf(pos + 1));
                    helper.setImageResource(R.id.contributionNumImg, 0);
                }

                ImageLoader.getInstance().load(item.getAvatar(), (ImageView) helper.getView(R.id.contributionHead));
                helper.setText(R.id.contributionNickName, item.getNickName());
                // The profit value is inserted through %s after the label, using the default
                // locale.
                helper.setText(R.id.contributionValue, String.format(Locale.getDefault(), "贡献值：%s", item.getProfit()));
            }
        }

        @Override
        public void onHiddenChanged(boolean hidden) {
            // The tracker hook runs before super in each of these lifecycle overrides.
            Tracker.onHiddenChanged(this, hidden);
            super.onHiddenChanged(hidden);
        }

        @Override
        public void setUserVisibleHint(boolean isVisibleToUser) {
            Tracker.setUserVisibleHint(this, isVisibleToUser);
            super.setUserVisibleHint(isVisibleToUser);
        }

        @Override
        public void onResume() {
            Tracker.onResume(this);
            super.onResume();
        }

        @Override
        public void onPause() {
            Tracker.onPause(this);
            super.onPause();
        }

        @Override
        public void onStart() {
            // The NBS begin and end calls wrap super so the timing covers only the framework work.
            NBSFragmentSession.fragmentStartBegin(this);
            super.onStart();
            NBSFragmentSession.fragmentStartEnd(this);
        }
    }

    @Override
    public void onResume() {
        // Same begin/end wrapping as in the page fragment, applied to the dialog's own resume and
        // start.
        NBSFragmentSession.fragmentResumeBegin(this);
        super.onResume();
        NBSFragmentSession.fragmentResumeEnd(this);
    }

    @Override
    public void onStart() {
        NBSFragmentSession.fragmentStartBegin(this);
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(this);
    }
}
