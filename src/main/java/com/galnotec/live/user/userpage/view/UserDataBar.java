/*
 * Two-tab header for the user page that moves a ViewPager between a data page at index 0 and a
 * dynamic page at index 1, and restyles the tabs as pages change. Views are inflated and bound in
 * the constructor, but the pager arrives later through setPageView. setIsBroad decides whether the
 * tabs show at all or a single data label replaces them. Tab styling and switch notifications
 * happen only in broadcasting mode.
 */
package com.galnotec.live.user.userpage.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.bytedance.applog.tracker.Tracker;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.galnotec.live.user.userpage.hs.UserPageHSAnn;
import com.rensano.android.activity.R;

@NBSInstrumented
public class UserDataBar extends FrameLayout {

    public TextView dynamicTipView;
    public RelativeLayout dynamicContainer;

    public View dataTipLine;
    public TextView dataTipView;

    public View dynamicTipLine;
    public TextView dataText;

    public RelativeLayout dataContainer;

    public ViewPager pageView;
    /**
     * Set only by setCurrentPage, after setCurrentItem returns, so a page-selected callback fired
     * during that call still sees false and does not notify switchListener.
     */
    public boolean pageSwitched = false;
    /**
     * Holds the last setIsBroad value; updateTabStyle does nothing while it is false.
     */
    public boolean broadcasting;

    public UserDataBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
        bindClickListeners();
    }

    /**
     * Needs setPageView to have run first: with a null pager, the move to page 1 is skipped and
     * not retried later.
     */
    public void setIsBroad(boolean isBroad){
        broadcasting = isBroad;
        if(isBroad){
            dataContainer.setVisibility(VISIBLE);
            dynamicContainer.setVisibility(VISIBLE);
            dataText.setVisibility(GONE);
            setCurrentPage(1);
        }else{
            dataContainer.setVisibility(GONE);
            dynamicContainer.setVisibility(GONE);
            dataText.setVisibility(VISIBLE);
        }
    }

    public final void bindClickListeners(){
        dataTipView.setOnClickListener(this::onDataTabClick);
        dynamicTipView.setOnClickListener(this::onDynamicTabClick);
    }

    public final void initViews(){
        // Inflating with this as root attaches the layout to this FrameLayout, so the findViewById
        // calls below, which must follow it, search the inflated tree.
        LayoutInflater.from(getContext()).inflate(R.layout.user_data_bar, this);
        dataContainer = findViewById(R.id.user_page_data_container);
        dataTipView = findViewById(R.id.user_page_tips_data);
        dataTipLine = findViewById(R.id.user_page_tips_line1);

        dynamicContainer = findViewById(R.id.user_page_dynamic_container);
        dynamicTipView = findViewById(R.id.user_page_tips_dynamic);
        dynamicTipLine = findViewById(R.id.user_page_tips_line2);

        dataText = findViewById(R.id.user_page_data);
    }

    public final void onDataTabClick(View view){
        Tracker.onClick(view);
        NBSActionInstrumentation.onClickEventEnter(view);
        UserPageHSAnn.trackHomePageClick("homepage_tab_area","01-资料");
        // The count check keeps setCurrentItem within the adapter's pages; it expects setPageView
        // to have supplied a pager with an adapter.
        if(pageView.getAdapter().getCount() > 0){
            pageView.setCurrentItem(0);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    public final void onDynamicTabClick(View view){
        Tracker.onClick(view);
        NBSActionInstrumentation.onClickEventEnter(view);
        UserPageHSAnn.trackHomePageClick("homepage_tab_area","02-动态");
        if(pageView.getAdapter().getCount() > 1) {
            pageView.setCurrentItem(1);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    // Only the first call switches the page.
    private void setCurrentPage(int page){
        if(pageSwitched){
           return;
        }
        if(pageView != null){
            pageView.setCurrentItem(page);
            pageSwitched = true;
        }
    }

    public void updateTabStyle(int position){
        if(!broadcasting){
            return;
        }
        if(switchListener != null && pageSwitched){
            switchListener.onTabChanged(position);
        }
        // The selected tab gets opaque black, bold text and its underline; the other gets partly
        // transparent black (alpha 0x99), normal weight and no underline. Positions other than 0
        // and 1 change nothing.
        if(position == 0){
            dataTipView.setTextColor(Color.parseColor("#FF000000"));
            dataTipView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            dataTipLine.setVisibility(VISIBLE);

            dynamicTipView.setTextColor(Color.parseColor("#99000000"));
            dynamicTipView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            dynamicTipLine.setVisibility(GONE);
        }else if(position == 1){
            dynamicTipView.setTextColor(Color.parseColor("#FF000000"));
            dynamicTipView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            dataTipLine.setVisibility(GONE);

            dataTipView.setTextColor(Color.parseColor("#99000000"));
            dataTipView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            dynamicTipLine.setVisibility(VISIBLE);
        }
    }

    public void setPageView(ViewPager pageView){
        this.pageView = pageView;
        // Only onPageSelected is handled, so styling follows each selected page, whether it came
        // from a swipe or from setCurrentItem.
        pageView.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                updateTabStyle(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Optional and assigned directly by callers; updateTabStyle notifies it only in broadcasting
     * mode once pageSwitched is set.
     */
    public ISwitchListener switchListener;

    public interface ISwitchListener {
        public void onTabChanged(int position);
    }
}
