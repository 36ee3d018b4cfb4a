/*
 * A bottom-anchored dialog that asks the user to follow someone. bind fills the name, hint and
 * avatar from an IAttentionBean. The confirm button logs the click and, only when
 * GuestModel.checkGuestLogin returns false, calls the listener's onSure and dismisses. When
 * checkGuestLogin returns true, the dialog stays open and the listener is not called.
 */
package com.galnotec.social.room.fossa.view.attention;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.imageload.v2.ImageLoader;
import com.bytedance.applog.tracker.Tracker;
import com.cq2.room.lib.ann.RoomHSAnn;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.galnotec.live.dialog.WboDialogParent;
import com.galnotec.live.login.guest.GuestModel;
import com.rensano.android.activity.R;

@NBSInstrumented
public class AttentionDialog extends WboDialogParent implements IAttentionView {
    public ImageView avatarView;
    public TextView nameView;
    public TextView hintView;
    public Button sureButton;
    public final IAttentionView.Listener listener;

    public AttentionDialog(Context context, IAttentionView.Listener listener) {
        super(context);
        this.listener = listener;
        // Views are looked up in the constructor, so bind can be called any time after
        // construction.
        initViews();
    }

    private void initViews() {
        setContentView(R.layout.dialog_attention_tips);
        nameView = (TextView) findViewById(R.id.dialog_attention_tips_aname);
        avatarView = (ImageView) findViewById(R.id.dialog_attention_tips_avatar);
        sureButton = (Button) findViewById(R.id.surebtn);
        hintView = (TextView) findViewById(R.id.attention_hint);

        sureButton.setOnClickListener(this::onSureClick);
    }

    public final void onSureClick(View view) {
        // The enter and exit instrumentation calls bracket the handler body. An early return added
        // between them would skip the exit call.
        Tracker.onClick(view);
        NBSActionInstrumentation.onClickEventEnter(view);
        // The string is an event label and is passed as is.
        RoomHSAnn.reportRoomClick("直播间弹出关注确定点击");

        if (!GuestModel.checkGuestLogin(getContext())) {
            listener.onSure();
            dismiss();
        }

        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void configAttrs(WindowManager.LayoutParams wl, Window window, boolean isFullScreen) {
        // true is passed for isFullScreen whatever the caller's value. The backdrop is then dimmed
        // to 30%, and the window is anchored at the bottom with full width and content height.
        super.configAttrs(wl, window, true);
        window.setDimAmount(0.3f);
        wl.gravity = Gravity.BOTTOM;
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    public void bind(IAttentionBean bean) {
        nameView.setText(bean.getName());
        hintView.setText(bean.getHint());
        // The avatar URL is loaded into the avatar view through the shared ImageLoader.
        ImageLoader.getInstance().load(bean.getAvatarUrl(), avatarView);
    }
}
