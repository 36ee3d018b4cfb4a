/*
 * A home-screen ticker that rotates notices and system messages on top of AutoViewSwitcher.
 * setData copies the given lists and removes entries the user already opened, according to records
 * kept in the "notice_system_message" XMMap store. It then merges the rest into one adapter that
 * loops every 3000 ms. A click on an item, or the local broadcast registered while attached,
 * records the read state in the store and in the adapter, then restarts the loop so expired items
 * drop out. The view hides itself when nothing is left to show.
 */
package com.galnotec.noticehelper.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bytedance.applog.tracker.Tracker;
import com.cq.lib.appcompat.ext.view.SafeClickExtKt;
import com.cq.library.json.JsonUtils;
import com.cq.library.mmap.XMMap;
import com.cq2.app.ann.HomeHSAnnV2;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.galnotec.live.app.AppModel;
import com.galnotec.live.app.WboBean;
import com.galnotec.live.app.utils.DataUtil;
import com.galnotec.live.login.guest.GuestModel;
import com.galnotec.live.msg.bean.SystemMessageBean;
import com.galnotec.live.msg.conversation.ConversationActivity;
import com.galnotec.live.user.commonmodel.UserModel;
import com.galnotec.noticehelper.activity.NoticeDetailsActivity;
import com.galnotec.noticehelper.bean.NoticeBean;
import com.galnotec.noticehelper.bean.NoticeCacheBean;
import com.galnotec.noticehelper.bean.SystemMsgCacheBean;
import com.rensano.android.activity.R;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

public class HomeAutoNotice extends AutoViewSwitcher {
    /**
     * Two days in milliseconds (172,800,000). A system message stays showable this long after its
     * msgTime, and stored system-message cutoffs use the same offset.
     */
    private static final long VALID_DURATION = TimeUnit.DAYS.toMillis(2L);
    private LocalBroadcastManager broadcastManager;
    private SystemMsgReceiver receiver;
    private List noticeList;
    private List systemMessages;

    public HomeAutoNotice(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAnimations(context);
    }

    private void initAnimations(@NonNull final Context context) {
        this.setInAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_in_bottom));
        this.setOutAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_out_top));
    }

    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
    private final SimpleDateFormat chineseDateFormat = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA);

    /**
     * Removes from list each notice whose id matches a stored cache entry that is still valid.
     * Entries at or past the server time are pruned, and the store is rewritten only when pruning
     * changed the count. Each cache entry removes at most the first matching notice.
     */
    private void filterNotices(final LinkedList<NoticeBean> list) {
        final XMMap xmMap = XMMap.open("notice_system_message");

        String data = xmMap.getString("KEY_NOTICE");
        Gson gson = JsonUtils.getGson();

        List<NoticeCacheBean> caches = gson.fromJson(data, new TypeToken<List<NoticeCacheBean>>() {
        }.getType());
        if (caches == null) {
            caches = new ArrayList<>();
        }
        final int size = caches.size();

        for (Iterator<NoticeCacheBean> i = caches.iterator(); i.hasNext(); ) {
            NoticeCacheBean cacheBean = i.next();
            if (cacheBean.getInvalidTime() <= AppModel.getInstance().getServerTime()) {
                i.remove();
                continue;
            }
            for (Iterator<NoticeBean> j = list.iterator(); j.hasNext(); ) {
                NoticeBean message = j.next();
                if (Objects.equals(message.getNoticeId(), cacheBean.getNoticeId())) {
                    j.remove();
                    break;
                }
            }
        }
        if (caches.size() != size) {
            xmMap.putString("KEY_NOTICE", gson.toJson(caches, new TypeToken<List<NoticeCacheBean>>() {
            }.getType()));
        }
    }

    /**
     * Drops each system message whose msgTime plus VALID_DURATION is at or before the current
     * user's stored cutoff. Only the first cache entry for the current user is used. Example: with
     * a cutoff of 1000 + VALID_DURATION, a message at 1000 is dropped and one at 1001 stays.
     */
    private void filterSystemMessages(LinkedList<SystemMessageBean> list) {
        final XMMap xmMap = XMMap.open("notice_system_message");
        String data = xmMap.getString("KEY_SYSTEM_MESSAGE");
        Gson gson = JsonUtils.getGson();
        final List<SystemMsgCacheBean> caches = gson.fromJson(data, new TypeToken<List<SystemMsgCacheBean>>() {
        }.getType());
        for (SystemMsgCacheBean cacheBean : caches == null ? new ArrayList<SystemMsgCacheBean>() : caches) {
            if (!UserModel.isCurrentUser(cacheBean.getUserId())) {
                continue;
            }
            for (Iterator<SystemMessageBean> i = list.iterator(); i.hasNext(); ) {
                SystemMessageBean bean = i.next();
                if (bean.getMsgTime() + VALID_DURATION <= cacheBean.getInvalidTime()) {
                    i.remove();
                }
            }
            break;
        }
    }

    /**
     * Records that this notice was opened, keeping the record until invalidTime. list.contains
     * relies on NoticeCacheBean.equals to detect a repeat, and nothing is written when it finds
     * one.
     */
    private void cacheNotice(String noticeId, long invalidTime) {
        Gson gson = JsonUtils.getGson();
        final XMMap xmMap = XMMap.open("notice_system_message");

        NoticeCacheBean bean = new NoticeCacheBean(noticeId, invalidTime);

        // 缓存
        List<NoticeCacheBean> list;
        String data = xmMap.getString("KEY_NOTICE");
        if (TextUtils.isEmpty(data)) {
            list = new ArrayList<>(1);
        } else {
            list = gson.fromJson(data, new TypeToken<List<NoticeCacheBean>>() {
            }.getType());
        }

        if (!list.contains(bean)) {
            list.add(bean);
            xmMap.putString("KEY_NOTICE", gson.toJson(list, new TypeToken<List<NoticeCacheBean>>() {
            }.getType()));
        }
    }

    /**
     * Keeps one cutoff per user. An existing entry for userId has its invalid time updated and the
     * list is saved; otherwise a new entry is appended and saved.
     */
    private void cacheSystemMessage(final long userId, long invalidTime) {
        Gson gson = JsonUtils.getGson();
        final XMMap xmMap = XMMap.open("notice_system_message");
        String data = xmMap.getString("KEY_SYSTEM_MESSAGE");

        List<SystemMsgCacheBean> list;
        if (TextUtils.isEmpty(data)) {
            list = new ArrayList<>(1);
        } else {
            list = gson.fromJson(data, new TypeToken<List<SystemMsgCacheBean>>() {
            }.getType());
        }

        for (SystemMsgCacheBean item : list) {
            if (item.getUserId() == userId) {
                item.updateInvalidTime(invalidTime);
                xmMap.putString("KEY_SYSTEM_MESSAGE", gson.toJson(list, new TypeToken<List<SystemMsgCacheBean>>() {
                }.getType()));
                return;
            }
        }

        // 该账号未曾缓存
        SystemMsgCacheBean bean = new SystemMsgCacheBean(userId, invalidTime);
        list.add(bean);
        xmMap.putString("KEY_SYSTEM_MESSAGE", gson.toJson(list, new TypeToken<List<SystemMsgCacheBean>>() {
        }.getType()));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The receiver is registered on each attach and unregistered on detach, so it listens only
        // while the view is on a window.
        broadcastManager = LocalBroadcastManager.getInstance(getContext());
        receiver = new SystemMsgReceiver(this);
        IntentFilter filter = new IntentFilter("mht.action.clear_home_system");
        broadcastManager.registerReceiver(receiver, filter);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (broadcastManager != null) {
            if (receiver != null) {
                broadcastManager.unregisterReceiver(receiver);
            }
        }
    }


    /**
     * Both lists must be non-null, since the LinkedList constructors below throw on null. Passing
     * the same two list objects as the ones last shown returns without filtering again.
     */
    public void setData(List<NoticeBean> noticeList, List<SystemMessageBean> systemMessages) {
        if (this.noticeList == noticeList && this.systemMessages == systemMessages) {
            return;
        }

        // The lists are copied so filtering leaves the caller's lists unchanged.
        LinkedList<NoticeBean> notices = new LinkedList<>(noticeList);
        LinkedList<SystemMessageBean> messages = new LinkedList<>(systemMessages);

        filterNotices(notices);
        filterSystemMessages(messages);

        // Notices come before system messages, so each loop pass shows all notices first.
        List<WboBean> items = new LinkedList<>();
        if (DataUtil.isNotEmpty(notices)) {
            items.addAll(notices);
        }

        if (DataUtil.isNotEmpty(messages)) {
            items.addAll(messages);
        }

        if (noticeAdapter == null) {
            noticeAdapter = new Adapter();
        }

        if (items.isEmpty()) {
            // When everything is filtered out the view hides and the stored references keep their
            // old values, so the same lists passed again are filtered again.
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
            // setItems clears systemMsgClicked. setAdapter installs the view factory on its first
            // call and shows the first item right away.
            noticeAdapter.setItems(items);
            setAdapter(noticeAdapter);
            this.noticeList = noticeList;
            this.systemMessages = systemMessages;
        }
    }

    private Adapter noticeAdapter = new Adapter();

    @NBSInstrumented
    private class Adapter extends AutoViewSwitcher.Adapter<WboBean> {

        /**
         * Ids of notices opened while this adapter exists. setItems does not clear it, so a read
         * notice stays hidden if it is set again.
         */
        private final HashMap<String, Boolean> noticeReadStates = new HashMap(10);
        /**
         * Set by a system-message click or the broadcast. isExpired returns it for every system
         * message, so all of them drop out together. setItems clears it.
         */
        private boolean systemMsgClicked = false;

        Adapter() {
            super(true, 3000L);
        }

        @Override
        public void onNoItems() {
            setVisibility(View.GONE);
        }

        @Override
        public View createView() {
            return View.inflate(getContext(), R.layout.item_loop_notice, null);
        }

        @Override
        public void setItems(List<WboBean> items) {
            super.setItems(items);
            systemMsgClicked = false;
        }

        @Override
        public boolean isExpired(WboBean data) {
            long serverTime = AppModel.getInstance().getServerTime();
            if (data instanceof NoticeBean) {
                NoticeBean bean = (NoticeBean) data;
                @Nullable Boolean read = noticeReadStates.get(bean.getNoticeId());

                if (read == null) {
                    read = false;
                }

                // A notice expires once the server time reaches its invalidTime, e.g. at 5000 for
                // invalidTime 5000, or as soon as it is marked read.
                return (serverTime - bean.getInvalidTime() >= 0L) || read;
            } else if (data instanceof SystemMessageBean) {
                long msgTime = ((SystemMessageBean) data).getMsgTime() + VALID_DURATION;
                return (systemMsgClicked || (serverTime - msgTime >= 0L));
            }
            return false;
        }

        private void onNoticeClick(@NonNull final NoticeBean noticeBean, @NonNull final View view) {
            Tracker.onClick(view);
            NBSActionInstrumentation.onClickEventEnter(view);
            HomeHSAnnV2.INSTANCE.sendIndexClick("置顶消息", 0L);
            // A guest is routed to login and nothing is marked read.
            if (GuestModel.checkGuestLogin(view.getContext())) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            // 标记已读状态
            noticeReadStates.put(noticeBean.getNoticeId(), true);
            // The read state is kept in memory and also stored, so later setData calls filter this
            // notice out as well.
            cacheNotice(noticeBean.getNoticeId(), noticeBean.getInvalidTime());
            // Restarting the loop switches at once. The clicked notice has already been returned
            // by the iterator, so it is dropped when the walk reaches it again.
            startLoop();
            NoticeDetailsActivity.start(view.getContext(), noticeBean.getTitle(), noticeBean.getNoticeId());
            NBSActionInstrumentation.onClickEventExit();
        }

        private void onSystemMsgClick(@NonNull final View view) {
            Tracker.onClick(view);
            NBSActionInstrumentation.onClickEventEnter(view);
            HomeHSAnnV2.INSTANCE.sendIndexClick("置顶消息", 0L);
            if (GuestModel.checkGuestLogin(view.getContext())) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            systemMsgClicked = true;
            long latestTime = 0L;
            // The cutoff comes from the newest of the last stored systemMessages. Example:
            // msgTimes 100 and 250 store 250 + VALID_DURATION, which filterSystemMessages later
            // compares against.
            for (SystemMessageBean item : (List<SystemMessageBean>) systemMessages) {
                latestTime = Math.max(latestTime, item.getMsgTime());
            }
            cacheSystemMessage(UserModel.getInstance().getUserId(), latestTime + VALID_DURATION);
            startLoop();
            ConversationActivity.start(view.getContext(), "MySystemMsg", "系统消息");
            NBSActionInstrumentation.onClickEventExit();
        }

        private void bindNotice(final NoticeBean bean, final View root, final TextView tvTitle) {
            tvTitle.setText(bean.getTitle());
            SafeClickExtKt.setSafeClickListener(root, view -> onNoticeClick(bean, view));
        }

        private void bindSystemMessage(final SystemMessageBean bean, View root, TextView tvTitle) {
            tvTitle.setText(bean.getContent());
            SafeClickExtKt.setSafeClickListener(root, view -> onSystemMsgClick(view));
        }

        @Override
        public void bindView(WboBean wboBean, View root) {
            TextView tvTitle = root.findViewById(R.id.tv_title);
            // Items of any other type leave the view showing what it last held.
            if (wboBean instanceof NoticeBean) {
                bindNotice((NoticeBean) wboBean, root, tvTitle);
            } else if (wboBean instanceof SystemMessageBean) {
                bindSystemMessage((SystemMessageBean) wboBean, root, tvTitle);
            }
        }
    }

    private static class SystemMsgReceiver extends BroadcastReceiver {
        /**
         * A weak reference, so the registered receiver does not keep the view alive.
         */
        final WeakReference<HomeAutoNotice> ref;

        SystemMsgReceiver(HomeAutoNotice switcher) {
            this.ref = new WeakReference<>(switcher);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            HomeAutoNotice switcher = ref.get();
            if (Objects.nonNull(switcher)) {
                switcher.markSystemMessagesRead();
            }
        }
    }

    /**
     * Does the same bookkeeping as a system-message click, without the guest check or opening the
     * conversation. Returns at once when no system messages are stored.
     */
    public void markSystemMessagesRead() {
        if (DataUtil.isEmpty(systemMessages)) {
            return;
        }
        if (noticeAdapter != null) {
            noticeAdapter.systemMsgClicked = true;
        }
        long latestTime = 0L;
        for (SystemMessageBean item : (List<SystemMessageBean>) systemMessages) {
            latestTime = Math.max(latestTime, item.getMsgTime());
        }
        cacheSystemMessage(UserModel.getInstance().getUserId(), latestTime + VALID_DURATION);
        startLoop();
    }
}
