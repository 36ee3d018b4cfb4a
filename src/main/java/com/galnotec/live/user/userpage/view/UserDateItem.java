/*
 * Shows a title, a content line and a one-row list of user data items. The constructor inflates
 * the layout into this frame and wires a horizontal RecyclerView to a UserDataAdapter. The list
 * lays items out in a row, but the user cannot swipe or nested-scroll it. When the adapter shows
 * its empty view, that view is a centred TextView built once. The setters ignore null or empty
 * input, so the layout keeps whatever it showed before.
 */
package com.galnotec.live.user.userpage.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galnotec.live.user.userpage.adapter.UserDataAdapter;
import com.galnotec.live.user.userpage.bean.IUserDataBean;
import com.rensano.android.activity.R;

import java.util.List;

/**
 * Titled item with content text and a non-scrolling horizontal list of user data.
 */
public class UserDateItem extends FrameLayout {

    public TextView titleView;
    public TextView contentView;
    public RecyclerView recyclerView;
    public UserDataAdapter adapter;
    public TextView emptyView;

    /**
     * Runs initView at once, so every view field is non-null once construction returns.
     */
    public UserDateItem(@NonNull Context context, @Nullable AttributeSet att) {
        super(context, att);
        initView();
    }

    public final void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.user_data_item_view, this);
        titleView = findViewById(R.id.user_data_title);
        contentView = findViewById(R.id.user_data_content);
        recyclerView = findViewById(R.id.user_data_rlv);
        // Keeps the list out of its parent's nested scrolling.
        recyclerView.setNestedScrollingEnabled(false);
        adapter = new UserDataAdapter();
        // Returning false from canScrollHorizontally lets items be placed side by side while
        // blocking horizontal scroll.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        });
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        // Calling getEmptyView here creates the shared TextView, so later setEmptyContent calls
        // change the same instance the adapter holds.
        adapter.setEmptyView(getEmptyView());
    }

    /**
     * Builds the TextView lazily on the first call and returns that same instance on every later
     * call.
     */
    public TextView getEmptyView() {
        if (emptyView == null) {
            emptyView = new TextView(getContext());
            emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            emptyView.setTextColor(Color.parseColor("#B4B0AA"));
            emptyView.setTextSize(14f);
            emptyView.setGravity(Gravity.CENTER);
        }
        return emptyView;
    }

    public void setContent(String content){
        // A null or empty string is ignored, keeping the text already shown rather than clearing
        // it.
        if(!TextUtils.isEmpty(content)) contentView.setText(content);
    }

    public void setDataList(List<? extends IUserDataBean> beans) {
        // A null list leaves the old items in place, while an empty list still replaces them.
        if (beans == null) return;
        adapter.replaceData(beans);
    }

    public void setEmptyContent(String emptyContent) {
        getEmptyView().setText(emptyContent);
    }

    public void setTitle(String title) {
        if (!TextUtils.isEmpty(title)) titleView.setText(title);
    }
}
