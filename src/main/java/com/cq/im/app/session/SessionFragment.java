/*
 * Lists IM sessions in a RecyclerView whose position 0 is a fixed entry row; every other position
 * maps to the session at position - 1. refresh copies the cached sessions, sorts them by
 * SessionData's own ordering and redraws the whole list; it runs when the view is created. The
 * fragment is registered with IMChatManager from onViewCreated until onDestroyView. The entry
 * row's counter is refreshed on resume and each time that row attaches, and a tap on a session row
 * opens ChatFragment through the parent fragment manager.
 */
package com.cq.im.app.session;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cq.im.app.chat.ChatFragment;
import com.cq.lib.appcompat.AppExtKt;
import com.cq.ttim.lib_imserver.IMChatManager;
import com.cq.ttim.lib_imserver.bean.IMSessionInfo;
import com.cq.ttim.lib_imserver.bean.IMUserInfo;
import com.cq.ttim.lib_imserver.cache.IMSessionCache;
import com.cq.ttim.lib_imserver.cache.IMUserCache;
import com.cq.ttim.lib_imserver.data.SessionData;
import com.cq.ttim.lib_imserver.msg.body.IMsgBody;
import com.cq.ttim.lib_imserver.user.IMUserUtils;
import com.cq2.user.lib.FUser;
import com.galnotec.router.VLRouter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The message centre: the 我的消息 row on top (a tap opens MineMsgActivity), then the user's IM
 * sessions, pinned and newest first, with unread counts; a tap opens the chat above it in the same
 * container.
 */
public class SessionFragment extends Fragment {

    /**
     * Read from the arguments in onCreateView, and used for the entry row's look and the title
     * colour.
     */
    public boolean dark;
    public final List<SessionData> sessions = new ArrayList<>();
    public final Adapter adapter = new Adapter();
    private View mineMsgRow;

    public static SessionFragment newInstance(boolean dark) {
        SessionFragment fragment = new SessionFragment();
        Bundle args = new Bundle();
        args.putBoolean("dark", dark);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Missing arguments mean the light look.
        dark = getArguments() != null && getArguments().getBoolean("dark");
        RecyclerView list = new RecyclerView(inflater.getContext());
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        list.setAdapter(adapter);
        // the panel's window draws under the status band, as the chat's bar does: the rows start below it
        list.setPadding(0, AppExtKt.getStatusBarHeight(inflater.getContext()), 0, 0);
        return list;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        IMsgBody.register();
        // Paired with removeSession in onDestroyView, so the registration lasts only as long as
        // the view.
        IMChatManager.addSession(this);
        refresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        askMineMsg();
    }

    /** Asks the 我的消息 row's tip anew; only an attached row hears the answer. */
    public void askMineMsg() {
        // The row is null until the adapter first creates it, and it may be scrolled off screen;
        // in both cases nothing is asked, and the attach listener asks again when the row appears.
        if (mineMsgRow != null && mineMsgRow.isAttachedToWindow()) {
            FUser.INSTANCE.getCounters().refresh("MHTMsg");
        }
    }

    @Override
    public void onDestroyView() {
        IMChatManager.removeSession(this);
        super.onDestroyView();
    }

    /** Reads the sessions again from the cache. */
    public void refresh() {
        // The new list is built and sorted apart and then swapped in, so the adapter's list
        // changes in one step just before notifyDataSetChanged.
        List<SessionData> fresh = new ArrayList<>();
        for (IMSessionInfo info : IMSessionCache.getSessions()) {
            fresh.add(new SessionData(info));
        }
        Collections.sort(fresh);
        sessions.clear();
        sessions.addAll(fresh);
        adapter.notifyDataSetChanged();
    }

    public void openChat(SessionData data) {
        // Skipped when the fragment is not added, since getParentFragmentManager throws then.
        if (isAdded()) {
            ChatFragment.showChatWithAnim(getParentFragmentManager(), data.getTargetId(), data.getSessionId(), dark);
        }
    }

    public class Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemViewType(int position) {
            // Type 1 is the entry row and type 0 a session row; only position 0 has type 1.
            return position == 0 ? 1 : 0;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == 1) {
                MineMsgEntryView entry = new MineMsgEntryView(parent.getContext(), null);
                entry.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                entry.setDark(dark);
                entry.setOnClickListener(v -> VLRouter.start("JHSS://MHT/MineMsg", v.getContext()));
                entry.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                    @Override
                    public void onViewAttachedToWindow(View v) {
                        askMineMsg();
                    }

                    @Override
                    public void onViewDetachedFromWindow(View v) {
                    }
                });
                // The entry view created most recently is the one askMineMsg checks.
                mineMsgRow = entry;
                return new RecyclerView.ViewHolder(entry) { };
            }
            LinearLayout row = new LinearLayout(parent.getContext());
            row.setOrientation(LinearLayout.VERTICAL);
            // 12 dp converted with the screen density, for example 36 px at density 3.
            int pad = (int) (12 * parent.getResources().getDisplayMetrics().density);
            row.setPadding(pad, pad, pad, pad);
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Child 0 holds the title and child 1 the content; onBindViewHolder reads them back by
            // these indexes.
            row.addView(new TextView(parent.getContext()));
            row.addView(new TextView(parent.getContext()));
            return new RecyclerView.ViewHolder(row) { };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (position == 0) {
                // The entry row has nothing to bind, because its look is set once by setDark when
                // it is created.
                return;
            }
            // Shifted by one for the entry row, so position 1 shows sessions[0].
            SessionData data = sessions.get(position - 1);
            LinearLayout row = (LinearLayout) holder.itemView;
            IMUserInfo user = IMUserCache.getUserInfo(data.getTargetId());
            // Falls back to the target id as text when the user has no nickname; with 3 unread the
            // title becomes "name (3)".
            String title = IMUserUtils.getNickOrDefault(user, String.valueOf(data.getTargetId()));
            if (data.getUnCount() > 0) {
                title += " (" + data.getUnCount() + ")";
            }
            TextView titleView = (TextView) row.getChildAt(0);
            titleView.setText(title);
            titleView.setTextColor(dark ? Color.WHITE : Color.BLACK);
            TextView contentView = (TextView) row.getChildAt(1);
            contentView.setText(data.getSessionContent());
            contentView.setTextColor(Color.GRAY);
            // The listener is set again on each bind, so a recycled row opens the session it now
            // shows.
            row.setOnClickListener(v -> openChat(data));
        }

        @Override
        public int getItemCount() {
            // One more than the session count for the entry row, so an empty session list still
            // shows that row.
            return sessions.size() + 1;
        }
    }
}
