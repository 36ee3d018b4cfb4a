/*
 * Shows a conversation as a plain list of text lines built in code, without a layout file.
 * onCreate reads the key and name from the intent, builds the list and calls load. load fills it
 * either from a system-message request or from the conversation MsgModel already holds.
 * showMessages turns messages into lines while tracking the newest message time, which onDestroy
 * uses to mark the conversation read.
 */
package com.galnotec.live.msg.conversation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cq.lib.xok.observer.XOKObserver;
import com.galnotec.live.app.utils.ActivityPromoter;
import com.galnotec.live.immerse2.Xiu8Activity;
import com.galnotec.live.msg.bean.ConversationBean;
import com.galnotec.live.msg.bean.MessageBean;
import com.galnotec.live.msg.bean.SystemMessageBean;
import com.galnotec.live.msg.model.MsgCountModel;
import com.galnotec.live.msg.model.MsgModel;
import com.rxjava.rxlife.RxLife;

import java.util.ArrayList;
import java.util.List;

/**
 * One conversation of the message centre, named by its key ("fc"): the system messages for
 * "MySystemMsg", otherwise the conversation's last message as the list knows it. Leaving marks the
 * conversation read.
 */
public class ConversationActivity extends Xiu8Activity {

    /**
     * Keys of the extras that the start methods put into the intent.
     */
    public static final String EXTRA_FC = "fc";
    public static final String EXTRA_NAME = "name";
    public static final String EXTRA_LEGION_ID = "legionId";

    /**
     * Display text for each row, filled in showMessages and read directly by the adapter.
     */
    private final List<CharSequence> lines = new ArrayList<>();
    private final RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView textView = new TextView(parent.getContext());
            // 12 dp of padding converted to pixels with the screen density: at density 3 this is
            // 36 px.
            int pad = (int) (12 * parent.getResources().getDisplayMetrics().density);
            textView.setPadding(pad, pad, pad, pad);
            // An empty anonymous subclass, because RecyclerView.ViewHolder is abstract.
            return new RecyclerView.ViewHolder(textView) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(lines.get(position));
        }

        @Override
        public int getItemCount() {
            return lines.size();
        }
    };

    private String fc;
    /**
     * Newest message time seen so far; it starts at 0 and only grows.
     */
    private long lastMsgTime;

    public static void start(Context context, String fc, String name) {
        Intent intent = new Intent(context, ConversationActivity.class);
        intent.putExtra(EXTRA_FC, fc);
        intent.putExtra(EXTRA_NAME, name);
        ActivityPromoter.startActivity(context, intent);
    }

    /**
     * Same as start, plus the legion id extra.
     */
    public static void startWithLegion(Context context, String fc, String name, long legionId) {
        Intent intent = new Intent(context, ConversationActivity.class);
        intent.putExtra(EXTRA_FC, fc);
        intent.putExtra(EXTRA_NAME, name);
        intent.putExtra(EXTRA_LEGION_ID, legionId);
        ActivityPromoter.startActivity(context, intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // fc is null when no extra was given; the system check below is then false and MsgModel is
        // asked for a null key.
        fc = getIntent().getStringExtra(EXTRA_FC);
        setTitle(getIntent().getStringExtra(EXTRA_NAME));
        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        setContentView(list);
        load();
    }

    private void load() {
        if ("MySystemMsg".equals(fc)) {
            // Requests system messages with argument 0; RxLife delivers the result on the main
            // thread and drops it once the activity's life ends.
            MsgModel.getInstance().fetchSystemMessages(0).as(RxLife.asOnMain(this))
                    .subscribe(new XOKObserver<List<SystemMessageBean>>() {
                        @Override
                        public void onSuccess(List<SystemMessageBean> messages) {
                            showMessages(messages);
                        }
                    });
        } else {
            // For any other key the only source is the conversation's last message already held by
            // MsgModel; no request is made, so at most one line shows.
            ConversationBean bean = MsgModel.getInstance().getConversation(fc);
            List<MessageBean> messages = new ArrayList<>();
            if (bean != null && bean.get_lastMsgInfo() != null) {
                messages.add(bean.get_lastMsgInfo());
            }
            showMessages(messages);
        }
    }

    private void showMessages(List<? extends MessageBean> messages) {
        // Each call replaces the list rather than appending to it.
        lines.clear();
        if (messages != null) {
            for (MessageBean message : messages) {
                lines.add(message.getShowText());
                // Keeps the largest time even when messages come out of order: times 100, 300, 200
                // leave 300.
                lastMsgTime = Math.max(lastMsgTime, message.getMsgTime());
            }
        }
        // The whole data set is refreshed because the list was rebuilt from scratch.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        // If nothing was shown, or every message time was 0, nothing is marked read.
        if (lastMsgTime > 0) {
            MsgCountModel.getInstance().markRead(fc, lastMsgTime);
        }
        super.onDestroy();
    }
}
