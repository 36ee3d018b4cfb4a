/*
 * Hosts a chat message list above a join-room banner, inflated from the room_bottom_chat_container
 * layout. Messages arrive through two bus subscriptions made in onAttachedToWindow. Each message
 * is reposted to the main scheduler, appended to the adapter and followed by a scroll to the last
 * row. The list stacks from the end and fades its edge over fadeDistance pixels.
 * canScrollVertically tells a parent whether the content still overflows, and every change of the
 * view's top edge during layout forces another scroll to the bottom.
 */
package com.dorraro.base.bottom.chat.list2.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cq.framework.v3.os.scheduler.XScheduler;
import com.cq.lib.appcompat.AppExtKt;
import com.cq.library.bus.RxBusExKt;
import com.dorraro.base.bottom.chat.list2.adapter.ChatAdapter2;
import com.dorraro.base.bottom.chat.list2.item.UIMsg;
import com.rensano.room.base.R;

import kotlin.Unit;

public class ChatContainer extends FrameLayout
{
    /**
     * Fade width of 10dp. canScrollVertically allows the same slack, so content hidden only under
     * the fade does not count as overflow. As a field initializer it runs after the super
     * constructor and before initView, which passes it to the decoration.
     */
    public final int fadeDistance = AppExtKt.dipToPx(getContext(), 10);

    public RecyclerView recyclerView;
    public ChatAdapter2 adapter;
    public Lv0JoinRoomView joinRoomView;
    /**
     * Top edge seen in the previous onLayout. It starts at 0, so a first layout at top 0 does not
     * scroll.
     */
    public int lastTop;
    /**
     * Shared by the banner and the adapter. It must be set before initView reads it.
     */
    public final int textSize;

    public ChatContainer(Context context, final int textSize)
    {
        this(context, null, textSize);
    }

    public ChatContainer(Context context, AttributeSet attrs, final int textSize)
    {
        super(context, attrs);
        // Assigned before initView, otherwise the banner and adapter would be built with a text
        // size of 0.
        this.textSize = textSize;
        initView();
        // Adds 3dp to whatever bottom padding the attributes gave, leaving a gap below the last
        // row.
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom()
                + AppExtKt.dipToPx(getContext(), 3));
    }

    /**
     * The direction argument is not consulted. Returns false with no layout manager, adapter or
     * items. Returns true while item 0 is not laid out or sits above the top. Otherwise returns
     * false only when the last item is laid out and ends within height plus fadeDistance.
     */
    @Override
    public boolean canScrollVertically(int direction)
    {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null) return false;
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter == null) return false;
        final int count = adapter.getItemCount();
        if (count == 0) return false;
        final View topView = layoutManager.findViewByPosition(0);
        if (topView == null || topView.getTop() < 0)
        {
            // 顶部项不可见或已滚出，仍可滚动
            return true;
        }
        final View bottomView = layoutManager.findViewByPosition(count - 1);
        // With a 600px list and a 30px fade, a last item ending at 620 still counts as fitting.
        if (bottomView != null && bottomView.getBottom() <= recyclerView.getHeight() + fadeDistance)
        {
            // 顶部和底部都已对齐，则无法滚动
            return false;
        }
        return true;
    }

    public void applyItemBg()
    {
        joinRoomView.setDefaultItemBg(R.drawable.r_b_chat_item_bg);
    }

    public final void initView()
    {
        inflate(getContext(), R.layout.room_bottom_chat_container, this);
        recyclerView = findViewById(R.id.mList);
        joinRoomView = findViewById(R.id.lv0_join_room);
        joinRoomView.setTextSize(textSize);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        // Stacking from the end pins a short list to the bottom, so rows grow upward.
        layoutManager.setStackFromEnd(true);
        recyclerView.setLayoutManager(layoutManager);
        // With no item animator, appended rows appear without the default add animation.
        recyclerView.setItemAnimator(null);
        adapter = new ChatAdapter2(textSize);
        recyclerView.setAdapter(adapter);

        recyclerView.addItemDecoration(new FadeOutDecoration(fadeDistance));
    }

    /**
     * Events that are not UIMsg are dropped. A UIMsg goes to postMessage, which defers the insert.
     */
    public final Unit onChatEvent(Object event)
    {
        if (event instanceof UIMsg)
        {
            UIMsg msg = (UIMsg) event;
            postMessage(msg);
        }
        return null;
    }

    /**
     * The adapter may change its length here, so the list is rescrolled to the new last row.
     */
    public final Unit onToggleEvent(Boolean enable)
    {
        adapter.removePureMessages(enable);
        scrollToBottom();
        return null;
    }

    public final Lv0JoinRoomView getLv0JoinRoom()
    {
        return joinRoomView;
    }

    public final void addMessage(UIMsg msg)
    {
        adapter.addMessage(msg);
        // Scrolling after every append keeps the newest message visible.
        scrollToBottom();
    }

    public void registerBus()
    {
        RxBusExKt.subscribeView(this, "0x000009e", this::onChatEvent);
        RxBusExKt.subscribeView(this, "0x000009f", this::onToggleEvent);
    }

    public void unregisterBus()
    {
    }

    public final void postMessage(UIMsg msg)
    {
        // Defers the adapter change and scroll to the main scheduler, whatever thread called this.
        XScheduler.getMainScheduler().post(() -> addMessage(msg));
    }

    public void scrollToBottom()
    {
        // Targets index count - 1, which is -1 for an empty adapter.
        recyclerView.scrollToPosition(adapter.getItemCount() - 1);
    }

    public void applyAltItemBg()
    {
        joinRoomView.setDefaultItemBg(R.drawable.r_b_chat_item_bg_v);
    }

    @Override
    public void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        // Subscribes on attach, after super has done its own attach work.
        registerBus();
    }

    @Override
    public void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        unregisterBus();
    }


    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b)
    {
        super.onLayout(changed, l, t, r, b);
        // Keeps the newest message in view when the container moves. For example, if the top
        // shifts from 400 to 250, the new value is stored and the list rescrolls. Layouts with an
        // unchanged top do nothing.
        if (lastTop != t)
        {
            lastTop = t;
            scrollToBottom();
        }
    }

    public void setAdapterProvider(@NonNull ChatAdapter2.Provider provider)
    {
        adapter.setProvider(provider);
    }
}
