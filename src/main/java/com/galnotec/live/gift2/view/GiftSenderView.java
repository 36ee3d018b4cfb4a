/*
 * Bottom send bar of the gift panel, with a quantity button, a send button and a use button. The
 * quantity comes either from a popup list built by initNumSelectView or from a free-input dialog
 * that an input entry in that list opens, and both write it as the quantity button's text. Send
 * and use clicks are forwarded to OnSendClickListener, and the send count is read back from that
 * text. During series sending the bar is hidden and SeriesButtonActivity is notified.
 */
package com.galnotec.live.gift2.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cq.lib.appcompat.AppExtKt;
import com.cq2.room.lib.ann.RoomHSAnn;
import com.galnotec.live.gift2.bean.BagBean;
import com.galnotec.live.gift2.bean.GiftItemBean;
import com.galnotec.live.gift2.bean.GiftSelectBean;
import com.galnotec.live.room.chat.chatbean.RoomGiftMsg;
import com.galnotec.live.room.optimization.gift.series.button.SeriesButtonActivity;
import com.rensano.android.activity.R;

import java.util.List;

public class GiftSenderView extends FrameLayout implements View.OnClickListener {

    // 选择赠送数量
    private TextView numSelectBtn;
    // 发送
    private TextView sendBtn;
    private LinearLayout sendParent;
    // 使用
    private TextView useBtn;

    /**
     * Null until initNumSelectView runs, and while it is null the quantity button does nothing.
     */
    private GiftSelectNumView numSelectView;

    private OnSendClickListener sendClickListener;

    private SelectGiftNumInputView numInputView;

    public GiftSenderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }


    /**
     * 初始化赠送数量选择内容
     */
    public void initNumSelectView(List<GiftSelectBean> selectList) {
        // Each call replaces the popup with a new one built from the given list.
        numSelectView = new GiftSelectNumView(getContext(), selectList);
        numSelectView.setAnimationStyle(0);
        numSelectView.setSelectGiftNumListener(this::onNumberPicked);
    }

    private void initViews() {
        inflate(getContext(), R.layout.giftview_sender_view, this);
        numSelectBtn = findViewById(R.id.mNumSelectBtn);
        numSelectBtn.setOnClickListener(this);
        sendBtn = findViewById(R.id.mSendBtn);
        useBtn = findViewById(R.id.mUseBtn);
        useBtn.setOnClickListener(this);
        sendBtn.setOnClickListener(this);
        sendParent = findViewById(R.id.mSendParent);
    }

    private void onNumberPicked(GiftSelectBean data) {
        // An input entry sets no number itself; the dialog's result reaches the button through
        // onInputNumber.
        if (data.isInput()) {
            showNumInput();
        } else {
            numSelectBtn.setText(String.valueOf(data.getGiftNumber()));
        }
    }

    private void onInputNumber(String num) {
        // The dialog's text is written unchanged, and the send click later parses it as an
        // integer.
        numSelectBtn.setText(num);
        numInputView.dismiss();
    }

    public void resetNum() {
        numSelectBtn.setText("1");
    }

    private void reportSendClick() {
        try {
            // Relies on the parent being a GiftView, and any exception here, including a failed
            // cast, is caught and ignored so the click still goes ahead.
            GiftItemBean checkGift = ((GiftView) this.getParent()).getChecked();
            if (checkGift == null) {
                return;
            }

            // Bag items that are not inventory report under the bag label, and every other checked
            // item reports under the showcase label.
            if (checkGift.isInBag() && !((BagBean) checkGift).isInventory()){
                RoomHSAnn.reportGiftClick("道具背包数量点击");
            } else {
                RoomHSAnn.reportGiftClick("礼物橱窗数量点击");
            }
        } catch (Exception e) {
        }
    }

    /**
     * 显示数量输入框
     */
    private void showNumInput() {
        // Created on first use and reused for every later input request.
        if (numInputView == null) {
            numInputView = new SelectGiftNumInputView(getContext());
            numInputView.setOnViewActionListener(this::onInputNumber);
        }
        numInputView.show();
    }

    public void showSendButton(String text) {
        // The send group and the use button are exclusive, so showing one hides the other.
        sendParent.setVisibility(VISIBLE);
        useBtn.setVisibility(GONE);
        sendBtn.setText(text);
    }

    public void showUseButton(String text) {
        sendParent.setVisibility(GONE);
        useBtn.setVisibility(VISIBLE);
        useBtn.setText(text);
    }

    public void startSeriesSend(RoomGiftMsg roomGiftMsg) {
        // Hidden while SeriesButtonActivity handles repeated sending, and stopSeriesSend shows it
        // again and broadcasts the finish.
        this.setVisibility(View.GONE);
        SeriesButtonActivity.sendGiftUpdate(getContext(), roomGiftMsg);
        android.util.Log.i("GIFT-TEST", "开始连送");
    }

    public void stopSeriesSend() {
        this.setVisibility(View.VISIBLE);
        android.util.Log.i("GIFT-TEST", "停止连送");
        SeriesButtonActivity.sendFinishBroadcast(getContext());
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.mNumSelectBtn) {
            if (numSelectView != null) {
                // Opened at the bottom of the root view, raised 44 dp, and the click is then
                // reported.
                numSelectView.showAtLocation(getRootView(), Gravity.BOTTOM, 0, AppExtKt.dipToPx(getContext(), 44f));
                reportSendClick();
            }

        } else if (v.getId() ==R.id.mSendBtn) {
            if (sendClickListener != null) {
                // The count is parsed from the quantity button's text, which resetNum,
                // setSelectNum and both pickers set; the combo flag is always false from this
                // button.
                sendClickListener.onSendClick(Integer.parseInt(numSelectBtn.getText().toString()), false);
            }
        } else if (v.getId() == R.id.mUseBtn){
            if (sendClickListener != null) {
                sendClickListener.onSendOrUse();
            }
        }
    }

    public void setOnSendClickListener(OnSendClickListener sendClickListener) {
        this.sendClickListener = sendClickListener;
    }

    public void setSelectNum(int num) {
        numSelectBtn.setText(String.valueOf(num));
    }

    public void setSendAreaEnabled(boolean enable) {
        // All three buttons are enabled or disabled together.
        numSelectBtn.setEnabled(enable);
        sendBtn.setEnabled(enable);
        useBtn.setEnabled(enable);
    }

    public interface OnSendClickListener {
        /**
         * The second parameter is a combo-count flag, and onSendOrUse carries the use-button
         * click.
         */
        void onSendClick(int number, boolean addComboCount);

        void onSendOrUse();
    }
}
