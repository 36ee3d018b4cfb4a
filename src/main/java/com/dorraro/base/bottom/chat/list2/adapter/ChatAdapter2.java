/*
 * Shows chat messages in a RecyclerView, keeping them in an in-memory list that addMessage trims
 * from the front. A replaceable Provider picks each message's view type and creates its holder;
 * the default one returns type 0 for every message and inflates one chat item layout at the
 * adapter's text size. Binding hands each message and the default background to the holder, which
 * copies the message's pendant, background, effect and text data into a ChatItemView.
 */
package com.dorraro.base.bottom.chat.list2.adapter;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorraro.base.bottom.chat.list2.item.UIMsg;
import com.dorraro.base.bottom.chat.list2.view.ChatItemView;
import com.rensano.room.base.R;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class ChatAdapter2 extends RecyclerView.Adapter<ChatAdapter2.ViewHolder> {

    public final List<UIMsg> messages;
    public final int textSize;

    public ChatAdapter2(int textSize) {
        this.textSize = textSize;
        this.messages = new ArrayList<>();
        this.provider = new Provider();
    }

    public static class Provider {
        public int getViewType(UIMsg msg) {
            return 0;
        }

        public ViewHolder createViewHolder(ViewGroup parent, int viewType, int textSize) {
            return new DefViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.room_bottom_chat_item_2, parent, false), textSize);
        }
    }

    /**
     * Public and mutable; a new value applies only to holders bound after the change.
     */
    public int defaultBgRes = R.drawable.r_b_chat_item_bg;
    public Provider provider;

    public void setProvider(Provider provider) {
        this.provider = provider;
    }

    /**
     * Recreates the default provider if setProvider was given null, so holder creation and
     * view-type lookups never see a null provider.
     */
    public final Provider getProvider() {
        if (provider == null) {
            provider = new Provider();
        }
        return provider;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return getProvider().createViewHolder(parent, viewType, textSize);
    }

    @Override
    public int getItemViewType(int position) {
        return getProvider().getViewType(messages.get(position));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        NBSActionInstrumentation.setRowTagForList(holder, position);
        holder.bind(messages.get(position), defaultBgRes);
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    public void addMessage(UIMsg msg) {
        try {
            // The size check runs before adding, so the list settles at 201 items: at 200 nothing
            // is removed and the add makes 201, and at 201 the oldest is removed and the new one
            // appended, staying at 201.
            if (messages.size() > 200) {
                messages.remove(0);
                notifyItemRemoved(0);
            }
            messages.add(msg);
            notifyItemInserted(messages.size() - 1);
        } catch (Exception e) {
            // Any failure during the change falls back to a full refresh, so the view rebinds from
            // the list as it now stands.
            notifyDataSetChanged();
        }
    }

    /**
     * Does nothing when the flag is false; otherwise keeps only messages whose isPure is false, in
     * their order, and redraws everything.
     */
    public void removePureMessages(boolean view) {
        if (!view) {
            return;
        }
        final List<UIMsg> mutable = new ArrayList<>();
        for (UIMsg message : messages) {
            if (!message.isPure()) {
                mutable.add(message);
            }
        }
        messages.clear();
        messages.addAll(mutable);
        notifyDataSetChanged();
    }

    public static abstract class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        public abstract void bind(UIMsg item, int defaultBg);
    }

    public static class DefViewHolder extends ViewHolder {

        public final ChatItemView chatItemView;

        public DefViewHolder(@NonNull View itemView, int textSize) {
            super(itemView);
            // The inflated root must be a ChatItemView; the text size is applied once here in sp,
            // not on each bind.
            chatItemView = (ChatItemView) itemView;
            chatItemView.getChatTv().setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        }

        @Override
        public void bind(UIMsg item, int defaultBg) {
            // Clicks on the text view go to the message itself, which forwards them to its
            // onItemClick.
            item.bindClickListener(chatItemView.getChatTv());
            chatItemView.setPendantInfo(item.getPendantInfo());
            chatItemView.setConfigBg(item.getConfigBg());
            chatItemView.setAnimPendant(item.getAnimPendant());
            chatItemView.setVipEffects(item.getVipEffects());
            // Uses the defaultBg passed in.
            chatItemView.setBgImage(item.getNameText(), item.getIconDrawable(), defaultBg);
            chatItemView.setCustomStart(item.getCustomStart());
            chatItemView.setRepeaterBackground(item.getRepeaterBackground());
            chatItemView.loadFgImage(item.getBubbleText(), item.isHighlighted());
        }
    }
}
