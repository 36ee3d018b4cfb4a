/*
 * Shows a two-page tabbed panel: a ViewPager holds an appearance page built from the params and a
 * trailer page built from the room id, and a TabLayout is linked to it. Tab labels come from
 * whichever of two title lists is current. A Boolean posted on the bus under
 * HalfAppearanceFragment's class name swaps that list and notifies the adapter, so the tabs are
 * relabelled. Params come from newInstance and are read back from the arguments in onViewCreated
 * when the field is null. The lifecycle overrides forward each callback to the tracking and
 * instrumentation hooks around the super call.
 */
package com.galnotec.live.official.view.half;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bytedance.applog.tracker.Tracker;
import com.cq.lib.appcompat.ext.view.TabLayoutExtKt;
import com.cq.library.bus.RxBusExKt;
import com.google.android.material.tabs.TabLayout;
import com.networkbench.agent.impl.fragmentadapt.FragmentTrackHelper;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.galnotec.live.official.view.half.bean.OfficeParams;
import com.rensano.android.activity.R;

import java.util.Arrays;
import java.util.List;

import kotlin.Unit;

@NBSInstrumented
public class OfficeHalfFragment extends Fragment {

    /**
     * Null on a fragment the system recreates until onViewCreated reads it back from the
     * arguments.
     */
    public OfficeParams params;
    public List titlesLive = Arrays.asList("出场主播", "节目预告");
    public List titlesTrailer = Arrays.asList("本场节目", "节目预告");
    /**
     * onTabSwitch compares this by reference against the two lists. getPageTitle indexes it by
     * page position, so each list needs at least as many entries as there are pages (two).
     */
    public List currentTitles = titlesLive;
    /**
     * Set only in onViewCreated, so refreshAppearance does nothing before the view exists.
     */
    public HalfAppearanceFragment appearanceFragment;

    public static OfficeHalfFragment newInstance(OfficeParams params) {
        OfficeHalfFragment fragment = new OfficeHalfFragment();
        fragment.params = params;
        // Also kept in the arguments, so a fragment the system recreates gets its params back.
        Bundle args = new Bundle();
        args.putSerializable("params", params);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * true selects the trailer titles and false the live titles. Asking for the list already in
     * use returns early without a notify, and a non-Boolean argument is ignored. Example: live
     * titles are current and arg is true, so the list becomes the trailer titles and the adapter
     * is notified. The null return satisfies the Kotlin Unit lambda type.
     */
    public final Unit onTabSwitch(ViewPager vp, Object arg) {
        if (arg instanceof Boolean) {
            if ((boolean) arg) {
                if (currentTitles == titlesTrailer) {
                    return null;
                }
                currentTitles = titlesTrailer;
            } else {
                if (currentTitles == titlesLive) {
                    return null;
                }
                currentTitles = titlesLive;
            }
            // The adapter is always set before the bus subscription that calls this, so getAdapter
            // is non-null here.
            vp.getAdapter().notifyDataSetChanged();
        }

        return null;
    }

    public void refreshAppearance() {
        if (appearanceFragment != null) {
            appearanceFragment.loadHosts();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(this, container);
        View onCreateView = inflater.inflate(R.layout.office_half_fragment, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(this);
        return onCreateView;
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Restores params for a recreated fragment; the appearance and trailer pages below need
        // them.
        if (params == null) {
            params = (OfficeParams) requireArguments().getSerializable("params");
        }

        final TabLayout tabLayout = (TabLayout) view.findViewById(R.id.tab_layout);
        TabLayoutExtKt.addBoldTextListener(tabLayout);

        final ViewPager vp = (ViewPager) view.findViewById(R.id.vp_content);
        // The assignment inside the array stores the appearance page so that refreshAppearance can
        // reach it later.
        final Fragment[] fragments = new Fragment[]{
                appearanceFragment = HalfAppearanceFragment.newInstance(params),
                HalfTrailerFragment.newInstance(params.roomId()),
        };
        // With a limit equal to the page count (2), both pages stay alive while the user swipes.
        vp.setOffscreenPageLimit(fragments.length);
        vp.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public int getCount() {
                return fragments.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // The list is read on each call, so swapping currentTitles and notifying the
                // adapter changes the labels.
                return currentTitles.get(position).toString();
            }

            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }
        });
        tabLayout.setupWithViewPager(vp);
        // The lambda captures vp so that onTabSwitch can notify this pager's adapter.
        RxBusExKt.subscribeLifecycle(this, HalfAppearanceFragment.class.getName(), arg -> OfficeHalfFragment.this.onTabSwitch(vp, arg));

        FragmentTrackHelper.onFragmentViewCreated(this,view ,savedInstanceState);


    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        // Tracking is told about the change before the super call.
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
