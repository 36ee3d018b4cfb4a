/*
 * Debounces combo gift messages per series uuid before they reach the chat. enqueue keeps one
 * PendingTask per uuid and pushes its run back by the series time plus 500 ms on each new message,
 * so a burst is shown once. PendingTask turns the cumulative count into the increment since the
 * last shown message; on run it records the message and total, schedules their expiry, then builds
 * and dispatches the text.
 */
package com.galnotec.live.room.optimization.gift;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.cq.library.utils.member.ActExtMemberVarHelper;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.galnotec.live.app.utils.ViewUtil;
import com.galnotec.live.room.chat.chatbean.RoomGiftMsg;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * 礼物Series消息队列
 */
public class SeriesQueue {

    /**
     * Shared fallback when no Activity is found for a context.
     */
    public static final SeriesQueue instance = new SeriesQueue();

    public final Handler handler;

    public final HashMap pendingTasks = new HashMap();
    public final HashMap latestMsgs = new HashMap();
    /**
     * Cumulative count per uuid, kept apart because seriesNumber overwrites a shown message's
     * number with its increment.
     */
    private final HashMap<String, Integer> latestTotals = new HashMap<>();
    public final GiftMsgProcessor processor;

    public SeriesQueue() {
        handler = new Handler(Looper.getMainLooper());
        processor = new GiftMsgProcessor();
    }

    /**
     * One queue per Activity, stored on it under the "SeriesQueue" key and created on first use.
     */
    public static SeriesQueue forContext(Context context) {
        Activity act = ViewUtil.getActivity(context);
        if (act == null) {
            return instance;
        }

        SeriesQueue queue = ActExtMemberVarHelper.getMemberVar(act, "SeriesQueue", SeriesQueue.class);
        if (queue == null) {
            queue = new SeriesQueue();
            ActExtMemberVarHelper.setMemberVar(act, "SeriesQueue", queue);
        }
        return queue;
    }

    /**
     * Captures the message stored now; after delay + 5000 ms (8000 for a 3000 ms series) it clears
     * the entry only if no newer message replaced it.
     */
    public final void postSeriesRemoval(String uuid, long delay) {
        final Object stored = latestMsgs.get(uuid);
        handler.postDelayed(() -> {
            if (latestMsgs.get(uuid) == stored) {
                removeLatestMsg(uuid);
            }
        }, delay + 5000);
    }

    public final RoomGiftMsg getLatestMsg(String uuid) {
        return (RoomGiftMsg) latestMsgs.get(uuid);
    }

    public final void removeLatestMsg(String uuid) {
        latestMsgs.remove(uuid);
        latestTotals.remove(uuid);
    }

    public void enqueue(RoomGiftMsg data) {
        String uuid = data.series().uuid();
        PendingTask pendingTask = (PendingTask) pendingTasks.get(uuid);
        if (pendingTask == null) {
            pendingTask = new PendingTask(processor, data, this);
        } else {
            // Reposting restarts the wait: three messages 200 ms apart with time 1000 run the task
            // once, 1500 ms after the last.
            handler.removeCallbacks(pendingTask);
            pendingTask.update(data);
        }
        handler.postDelayed(pendingTask, data.series().time() + 500L);
        pendingTasks.put(uuid, pendingTask);
    }

    public final void putLatestMsg(RoomGiftMsg data) {
        latestMsgs.put(data.series().uuid(), data);
    }

    public final void removePendingTask(String uuid) {
        pendingTasks.remove(uuid);
    }

    @NBSInstrumented
    public static class PendingTask implements Runnable {

        public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();
        private final WeakReference<SeriesQueue> mQueue;
        private final GiftMsgProcessor mProcessor;
        private RoomGiftMsg data;
        private int total;

        public PendingTask(GiftMsgProcessor processor, RoomGiftMsg data, SeriesQueue queue) {
            mProcessor = processor;
            mQueue = new WeakReference<>(queue);
            this.data = seriesNumber(data, queue);
        }

        private RoomGiftMsg seriesNumber(RoomGiftMsg current, SeriesQueue queue) {
            RoomGiftMsg last;
            if (current != null) {
                // total holds the incoming cumulative count even when the returned message carries
                // only a delta.
                total = current.series().number();
            }
            if (queue != null &&
                    current != null &&
                    (last = queryLatestMsg(queue, current.series().uuid())) != null) {

                Integer lastTotal = queue.latestTotals.get(current.series().uuid());
                int lastCount = lastTotal != null ? lastTotal : last.series().number();
                int currentCount = current.series().number();

                // Shown total 10 and incoming 15 give a displayed 5 and total 15; incoming 10 or
                // less returns null, so nothing is shown. Reading last.series().number() instead
                // would give the earlier delta, not the total.
                if (currentCount > lastCount) {
                    current.series().setNumber(currentCount - lastCount);
                    return current;
                }
                return null;
            }
            return current;
        }

        public boolean canUpdate(RoomGiftMsg msg) {
            if (msg == null) {
                return false;
            }
            // With no data yet any non-null message is accepted; otherwise the update is skipped
            // when the held series' passInfo returns true for the new one.
            return data != null ? !data.series().passInfo(msg.series()) : true;
        }

        @Override
        public void run() {
            NBSRunnableInstrumentation.preRunMethod(this);
            // Null data means the count did not grow, so nothing is recorded or dispatched.
            if (data == null) {
                NBSRunnableInstrumentation.sufRunMethod(this);
                return;
            }
            final SeriesQueue queue = mQueue.get();
            if (queue != null) {
                String uuid = data.series().uuid();
                clearPendingTask(queue, uuid);
                storeLatestMsg(queue, data);
                queue.latestTotals.put(uuid, total);
                scheduleSeriesRemoval(queue, uuid, data.series().time());
            }
            mProcessor.buildGiftText(data);
            mProcessor.dispatchGiftMsg(data);
            NBSRunnableInstrumentation.sufRunMethod(this);
        }

        /**
         * A rejected update keeps the previous data, though enqueue still reschedules the task.
         */
        public void update(RoomGiftMsg data) {
            if (!canUpdate(data)) {
                return;
            }
            this.data = seriesNumber(data, mQueue.get());
        }
    }

    /**
     * These static helpers forward to the instance methods PendingTask uses.
     */
    public static void clearPendingTask(SeriesQueue queue, String uuid) {
        queue.removePendingTask(uuid);
    }

    public static void storeLatestMsg(SeriesQueue queue, RoomGiftMsg data) {
        queue.putLatestMsg(data);
    }

    public static void scheduleSeriesRemoval(SeriesQueue queue, String uuid, long timeout) {
        queue.postSeriesRemoval(uuid, timeout);
    }

    public static RoomGiftMsg queryLatestMsg(SeriesQueue queue, String uuid) {
        return queue.getLatestMsg(uuid);
    }
}
