/*
 * Shows a small popup of actions for a chat message sender, placed above the last touch point
 * recorded by the hosting Xiu8Activity. The static show methods build the window and position it.
 * The constructor wires each row to a handler that first dismisses the popup, then records the
 * click and performs its action: inserting an @ mention into the chat input, opening the mud
 * dialog, opening the archives card, or starting a report. The report row and its divider appear
 * only when requested, which showOptionWindowExtended decides from the abroad flag and whether the
 * target is the current user.
 */
package com.galnotec.live.room.optimization;

import android.app.Activity;
import android.content.Context;
import android.graphics.PointF;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.core.view.ViewKt;

import com.bytedance.applog.tracker.Tracker;
import com.cq.lib.appcompat.AppExtKt;
import com.cq2.app.FApp;
import com.cq2.room.lib.ann.RoomHSAnn;
import com.cq2.user.lib.FUser;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.galnotec.live.app.utils.ViewUtil;
import com.galnotec.live.immerse2.Xiu8Activity;
import com.galnotec.live.login.guest.GuestModel;
import com.galnotec.live.room.archives.view.ArchivesDialog;
import com.galnotec.live.room.archives.view.IArchivesView_V1;
import com.galnotec.live.room.mud.view.MudDialog;
import com.galnotec.live.room.reprot.presenter.ReportPresenter;
import com.rensano.android.activity.R;

/**
 * 聊天消息操作弹窗
 * <p>
 * 1.at:@用户昵称空格
 * 2.用户名片
 * 3.搞他
 * 4.举报
 */
@NBSInstrumented
public class ChatOptionWindow extends PopupWindow {

    public ChatOptionWindow(IArchivesView_V1.ArchivesContext context, final String userName, final Long uid, final long roomId, final String roomTag) {
        this(context, userName, uid, roomId, roomTag, false);
    }

    /**
     * Width is fixed at 84dp and height wraps the content; the last argument makes the popup
     * focusable.
     */
    public ChatOptionWindow(IArchivesView_V1.ArchivesContext context, final String userName, final Long uid, final long roomId, final String roomTag, final boolean hasReport) {
        super(View.inflate(context.getContext(), R.layout.window_chat_option, null), AppExtKt.dipToPx(context.getContext(), 84), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        View root = getContentView();
        root.setPadding(AppExtKt.dipToPx(context.getContext(), 4.5f), 0, AppExtKt.dipToPx(context.getContext(), 7), 0);

        // The at and mud handlers both receive roomTag in their name parameter, so the inserted
        // mention and the mud dialog use that string.
        root.findViewById(R.id.click_at).setOnClickListener(view -> onAtClick(context, roomTag, view));
        root.findViewById(R.id.click_mud).setOnClickListener(view -> onMudClick(context, uid, roomTag, view));
        root.findViewById(R.id.click_card).setOnClickListener(view -> onCardClick(context, userName, uid, roomId, view));
        // Report row and separator are hidden together so no divider is left dangling; the
        // listener is attached either way, but a view hidden this way receives no clicks.
        View report = root.findViewById(R.id.click_report);
        ViewKt.setVisible(report, hasReport);
        ViewKt.setVisible(root.findViewById(R.id.click_report_line), hasReport);
        report.setOnClickListener(view -> onReportClick(uid, roomId, view));
    }


    /**
     * Does nothing unless the context resolves to a Xiu8Activity, because only that activity
     * supplies the touch point used for placement.
     */
    public static void showOptionWindow(IArchivesView_V1.ArchivesContext context, final String userName, final Long uid, final long roomId, final String roomTag) {
        Activity activity = ViewUtil.getActivity(context.getContext());
        if (!(activity instanceof Xiu8Activity)) {
            return;
        }
        //noinspection ConstantConditions
        PointF point = ((Xiu8Activity) activity).getUpPoint();
        ChatOptionWindow window = new ChatOptionWindow(context, userName, uid, roomId, roomTag);

        // Shifts the popup 92dp above the touch point; e.g. a tap at y=500px on a 2x screen gives
        // 500-184=316px, while x is taken directly from the touch.
        int y = (int) point.y - AppExtKt.dipToPx(context.getContext(), 92);
        window.showAtLocation(activity.getWindow().getDecorView(), Gravity.START | Gravity.TOP, (int) point.x, y);
    }

    public static void showOptionWindowExtended(IArchivesView_V1.ArchivesContext context, final String userName, final Long uid, final long roomId, final String roomTag) {
        Activity activity = ViewUtil.getActivity(context.getContext());
        if (!(activity instanceof Xiu8Activity)) {
            return;
        }
        //noinspection ConstantConditions
        PointF point = ((Xiu8Activity) activity).getUpPoint();
        // Report is offered only in the abroad channel and the target is not the current user.
        boolean shouldShowReport = FApp.INSTANCE.isAbroad() && !FUser.INSTANCE.isTargetUser(uid);
        // The extra row raises the offset to 112dp so the taller popup still ends above the
        // finger; at 2x density that is 224px instead of 184px.
        float reportMargin = shouldShowReport ? 112 : 92;
        ChatOptionWindow window = new ChatOptionWindow(context, userName, uid, roomId, roomTag, shouldShowReport);
        int y = (int) point.y - AppExtKt.dipToPx(context.getContext(), reportMargin);
        window.showAtLocation(activity.getWindow().getDecorView(), Gravity.START | Gravity.TOP, (int) point.x, y);
    }

    public final void insertAtMention(IArchivesView_V1.ArchivesContext context, String nickname) {
        context.insertChatText("@" + nickname + " ");
    }

    public final void openArchives(IArchivesView_V1.ArchivesContext context, String uname, Long uid, long roomId) {
        ArchivesDialog.show(context, uname, uid, roomId);
    }

    /**
     * Each click handler pairs onClickEventEnter with onClickEventExit on every return path,
     * including early exits.
     */
    public final void onAtClick(IArchivesView_V1.ArchivesContext context, String uname, View view) {
        Tracker.onClick(view);
        NBSActionInstrumentation.onClickEventEnter(view);
        // The popup closes before the guest check, so it is gone even when a guest is sent to
        // login instead.
        dismiss();
        RoomHSAnn.reportRoomClick("直播间@ta点击");
        // A true result means the login flow took over, so no mention is inserted.
        if (GuestModel.triggerGuestLogin(context.getContext(), "直播间公聊互动")) {
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        insertAtMention(context, uname);
        NBSActionInstrumentation.onClickEventExit();
    }

    public final void onMudClick(IArchivesView_V1.ArchivesContext context, Long uid, String uname, View view) {
        Tracker.onClick(view);
        NBSActionInstrumentation.onClickEventEnter(view);
        dismiss();
        RoomHSAnn.reportRoomClick("直播间搞他点击");
        if (GuestModel.triggerGuestLogin(context.getContext(), "直播间公聊互动")) {
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        openMudDialog(context.getContext(), uid, uname);
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Unlike the at and mud handlers, the card opens without a guest login check.
     */
    public final void onCardClick(IArchivesView_V1.ArchivesContext context, String uname, Long uid, long roomId, View view) {
        Tracker.onClick(view);
        NBSActionInstrumentation.onClickEventEnter(view);
        dismiss();
        openArchives(context, uname, uid, roomId);
        RoomHSAnn.reportRoomClick("直播间名片点击");
        NBSActionInstrumentation.onClickEventExit();
    }

    public final void onReportClick(Long uid, long roomId, View view) {
        Tracker.onClick(view);
        NBSActionInstrumentation.onClickEventEnter(view);
        dismiss();
        // Uses the clicked view's context because this handler gets no ArchivesContext.
        ReportPresenter.start(view.getContext(), uid, roomId);
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Returns silently when uid is the current user, so the mud dialog is not opened on oneself.
     */
    public final void openMudDialog(Context context, Long uid, String uname) {
        if (FUser.INSTANCE.isTargetUser(uid)) {
            return;
        }
        MudDialog.showDialog(context, uname, uid);
    }
}
