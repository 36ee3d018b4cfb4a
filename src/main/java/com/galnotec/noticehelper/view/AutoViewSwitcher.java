/*
 * A ViewSwitcher that cycles through an adapter's items on the main thread, showing each one for
 * the adapter's interval. setAdapter installs a view factory and starts IntervalTask. On each tick
 * the task asks the adapter for the next item that has not expired, flips to the other child view,
 * binds the item to it and reposts itself. The adapter owns the item list and an iterator over it.
 * It drops expired items as it walks and restarts from the head when looping. Attaching to a
 * window schedules the next tick, and detaching cancels it.
 */
package com.galnotec.noticehelper.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.galnotec.live.app.utils.DataUtil;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

@SuppressWarnings("unchecked")
public class AutoViewSwitcher extends ViewSwitcher {

    private IntervalTask intervalTask = new IntervalTask();
    private Adapter adapter;
    private Handler handler;
    /**
     * The factory is used only once: setAdapter hands it to the ViewSwitcher and then clears it,
     * so any later adapter reuses the child views built by the first adapter's createView.
     */
    private ViewFactory viewFactory = new ViewFactory() {
        @Override
        public View makeView() {
            if (adapter != null) {
                return adapter.createView();
            }
            return null;
        }
    };

    private void initHandler() {
        handler = new Handler(Looper.getMainLooper());
    }

    public void startLoop() {
        // Removing the pending tick before running one now keeps a single chain of posted ticks,
        // and the switch happens at once instead of after the interval.
        handler.removeCallbacks(intervalTask);
        intervalTask.run();
    }

    public Adapter getAdapter() {
        return adapter;
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        if (viewFactory != null) {
            // ViewSwitcher.setFactory builds its child views through makeView, which is why
            // adapter must be assigned before this call.
            setFactory(viewFactory);
            viewFactory = null;
        }
        startLoop();
    }

    public AutoViewSwitcher(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initHandler();
    }

    @Override
    public final void showNext() {
        super.showNext();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (adapter != null) {
            handler.removeCallbacks(intervalTask);
            // Re-attaching resumes after a full interval rather than switching immediately.
            handler.postDelayed(intervalTask, adapter.interval);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(intervalTask);
        super.onDetachedFromWindow();
    }

    public abstract static class Adapter<T> {
        private LinkedList<T> items;
        private Iterator<T> iterator;
        private boolean loop;
        private long interval;

        public Adapter(boolean loop, long interval) {
            this.loop = loop;
            this.interval = interval;
        }

        public abstract boolean isExpired(T data);

        public abstract void onNoItems();

        public abstract View createView();

        public abstract void bindView(T data, View view);

        // Returns the next item that has not expired, dropping expired ones from the list
        private T advance() {
            if (items != null && items.size() > 0) {
                if (iterator == null) {
                    iterator = items.iterator();
                }

                if (iterator.hasNext()) {
                    T next = iterator.next();
                    if (isExpired(next)) {
                        iterator.remove();
                        // Recursion moves on to the following item. If the rest of the list has
                        // expired and loop is set, the restart path below yields either a live
                        // item or null once the list is empty.
                        next = advance();
                    }
                    return next;
                } else if (loop) {
                    iterator = items.iterator();
                    return advance();
                } else {
                    // Without looping, reaching the end returns null once, and the next call
                    // starts again from the head.
                    iterator = null;
                }
            }

            return null;
        }

        public void setItems(List<T> items) {
            // A LinkedList is kept as is rather than copied, so items removed by advance are
            // removed from the caller's list too. Clearing the iterator restarts the walk from the
            // head.
            if (items instanceof LinkedList) {
                this.items = (LinkedList<T>) items;
            } else {
                this.items = new LinkedList<T>(items);
            }
            this.iterator = null;
        }
    }

    @NBSInstrumented
    private class IntervalTask implements Runnable {
        /**
         * Item bound to the view currently shown, compared with equals against the next item.
         */
        Object current;
        public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

        @Override
        public void run() {
            NBSRunnableInstrumentation.preRunMethod(this);

            if (adapter == null) {
                // With no adapter the task keeps polling every 3000 ms.
                handler.postDelayed(this, 3000L);
                NBSRunnableInstrumentation.sufRunMethod(this);
                return;
            }

            Object next = adapter.advance();
            if (next == null) {
                // Nothing is reposted, so cycling stops until startLoop is called or the view is
                // re-attached.
                adapter.onNoItems();
                NBSRunnableInstrumentation.sufRunMethod(this);
                return;
            }

            if (next.equals(current)) {
                // Example: with a one-item list, the first tick shows the item. The next tick
                // wraps around to the same item, which equals current, and because the list holds
                // one item no tick is posted, so the item stays shown.
                if (DataUtil.isNotEmpty(adapter.items) && adapter.items.size() > 1) {
                    handler.postDelayed(this, adapter.interval);
                }
                NBSRunnableInstrumentation.sufRunMethod(this);
                return;
            }
            current = next;
            // The view flips before binding, so the data lands on the child that has just become
            // current.
            showNext();

            adapter.bindView(next, getCurrentView());
            handler.postDelayed(this, adapter.interval);

            NBSRunnableInstrumentation.sufRunMethod(this);
        }
    }
}
