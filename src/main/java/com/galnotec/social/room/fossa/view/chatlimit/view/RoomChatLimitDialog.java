/*
 * Shows seven radio options for a room's public chat limit, preselects the limit loaded from the
 * server and saves the chosen one on confirm. Each option maps to a fixed number in
 * onChatOptionChanged, and selectChatOption maps numbers back to options, so the two tables must
 * stay in step. Checking a button from code also fires the group listener, so the loaded limit
 * updates selectedLimit too. A successful save re-selects the option, closes the dialog and shows
 * a toast.
 */
package com.galnotec.social.room.fossa.view.chatlimit.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.cq.lib.appcompat.AppExtKt;
import com.cq.lib.toast.ToastUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.galnotec.live.dialog.WboDialogParent;
import com.galnotec.room.zt.FRoomManager;
import com.galnotec.social.room.fossa.view.chatlimit.presenter.ChatLimitV2Presenter;
import com.rensano.android.activity.R;

@NBSInstrumented
public class RoomChatLimitDialog extends WboDialogParent implements IChatLimitView {

    /**
     * Created with the dialog and attached in attachPresenter; its results come back through
     * showPublicChatLimit and onChatLimitSaved.
     */
    public final ChatLimitV2Presenter presenter = new ChatLimitV2Presenter();
    public RadioGroup chatLimitGroup;
    /**
     * Filled in initView in a fixed order, index 0 to 6; selectChatOption depends on these
     * indexes.
     */
    public RadioButton[] optionButtons;
    public View confirmButton;
    public View cancelButton;
    /**
     * Limit sent on confirm; it stays 0 until an option is checked, by the user or by the loaded
     * limit.
     */
    public int selectedLimit;

    /**
     * Order matters: the listeners need the views from initView, and the presenter's load result
     * needs both the buttons and the group listener in place.
     */
    public RoomChatLimitDialog(Context context) {
        super(context);
        initView();
        bindListeners();
        attachPresenter();
    }


    /**
     * Turns the checked button id into its limit, e.g. one_chat gives 2 and ten_chat gives 11. An
     * id not listed leaves the previous value unchanged.
     */
    private void onChatOptionChanged(RadioGroup group, int checkId) {
        Tracker.onCheckedChanged(group, checkId);
        if (checkId == R.id.all_chat) {
            selectedLimit = 0;
        } else if (checkId == R.id.manage_chat) {
            selectedLimit = 200;
        } else if (checkId == R.id.one_chat) {
            selectedLimit = 2;
        } else if (checkId == R.id.two_chat) {
            selectedLimit = 3;
        } else if (checkId == R.id.five_chat) {
            selectedLimit = 6;
        } else if (checkId == R.id.ten_chat) {
            selectedLimit = 11;
        } else if (checkId == R.id.all_limit_chat) {
            selectedLimit = 255;
        }
    }

    /**
     * Inflates the layout without a parent and keeps references to the group, the seven options
     * and the two buttons. It must run before bindListeners, which uses them.
     */
    private void initView() {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.room_chat_limit_dialog, null);
        setContentView(contentView);
        chatLimitGroup = contentView.findViewById(R.id.chat_limit_container);
        TextView titleView = contentView.findViewById(R.id.title);
        optionButtons = new RadioButton[7];
        optionButtons[0] = contentView.findViewById(R.id.all_chat);
        optionButtons[1] = contentView.findViewById(R.id.manage_chat);
        optionButtons[2] = contentView.findViewById(R.id.one_chat);
        optionButtons[3] = contentView.findViewById(R.id.two_chat);
        optionButtons[4] = contentView.findViewById(R.id.five_chat);
        optionButtons[5] = contentView.findViewById(R.id.ten_chat);
        optionButtons[6] = contentView.findViewById(R.id.all_limit_chat);
        confirmButton = contentView.findViewById(R.id.confirm);
        cancelButton = contentView.findViewById(R.id.cancel);
        titleView.setText("发言限制");
    }

    private void attachPresenter() {
        presenter.onAttach(this);
        presenter.refreshCardInfo();
    }

    private void bindListeners() {
        chatLimitGroup.setOnCheckedChangeListener((group, checkId) -> {
            onChatOptionChanged(group,checkId);
        });
        confirmButton.setOnClickListener((v) -> onConfirmClick(v));
        cancelButton.setOnClickListener((v) -> onCancelClick(v));
    }
    /**
     * Reverses the mapping in onChatOptionChanged, e.g. 11 selects index 5 (ten_chat). A value of
     * 0, or any value not listed, leaves optionId at 0 and checks all_chat.
     */
    public final void selectChatOption(int chatLimit){
        int optionId = 0;
        switch (chatLimit) {
            case 255: {
                optionId = 6;
                break;
            }
            case 200: {
                optionId = 1;
                break;
            }
            case 11: {
                optionId = 5;
                break;
            }
            case 6: {
                optionId = 4;
                break;
            }
            case 3: {
                optionId = 3;
                break;
            }
            case 2: {
                optionId = 2;
                break;
            }
        }
        if(optionId < optionButtons.length){
            optionButtons[optionId].setChecked(true);
        }

    }

    public final void onConfirmClick(View v) {
        Tracker.onClick(v);
        NBSActionInstrumentation.onClickEventEnter(v);
        // Reads the top room id at click time and sends the current selectedLimit; the dialog
        // stays open until onChatLimitSaved dismisses it.
        presenter.applyChatLimit(FRoomManager.getTopRoomId(), selectedLimit);
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Fixes the width at 275dp and lets the height wrap its content. It always passes true as
     * landscape to the parent, whatever argument came in.
     */
    @Override
    public void configAttrs(WindowManager.LayoutParams lp, Window window, boolean landscape) {
        lp.width = AppExtKt.dipToPx(getContext(), 275f);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        super.configAttrs(lp, window, true);
    }

    @Override
    public void showPublicChatLimit(int chatLimit) {
        selectChatOption(chatLimit);
    }

    @Override
    public void onChatLimitSaved(int chatLimit) {
        selectChatOption(chatLimit);
        dismiss();
        ToastUtils.showIgnoringTokenError("设置成功");
    }

    /**
     * Closes without sending anything to the presenter.
     */
    public final void onCancelClick(View v){
        Tracker.onClick(v);
        NBSActionInstrumentation.onClickEventEnter(v);
        dismiss();
        NBSActionInstrumentation.onClickEventExit();
    }
}
