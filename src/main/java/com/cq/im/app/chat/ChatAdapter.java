/*
 * Binds chat messages to rows of a multi-type list: text and image bubbles on the left or right,
 * plus a fallback row for unknown messages. `convert` fills each row by its view type, then always
 * sets the sender avatar from the user cache and the time stamp. `shouldShowTime` decides the time
 * stamp from the gap to the previous message. `getShortLink` and `collectImageUrls` let the
 * hosting screen answer clicks by position. The `dark` flag picks every color and bubble
 * background, and it is fixed once the adapter is built.
 */
package com.cq.im.app.chat;

import android.graphics.Color;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.android.imageload.v2.ImageLoader;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cq.im.app.R;
import com.cq.im.app.chat.view.ChatImageView;
import com.cq.im.app.utils.IMTimeUtils;
import com.cq.ttim.lib_imserver.bean.IMUserInfo;
import com.cq.ttim.lib_imserver.cache.IMUserCache;
import com.cq.ttim.lib_imserver.data.DialogueData;
import com.cq.ttim.lib_imserver.msg.body.IMsgBody;
import com.cq.ttim.lib_imserver.msg.body.ImgMsgBody;
import com.cq.ttim.lib_imserver.msg.body.TxtMsgBody;
import com.cq.ttim.lib_imserver.user.IMData;
import com.cq.ttim.lib_imserver.user.IMUserUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class ChatAdapter extends BaseMultiItemQuickAdapter<DialogueData, BaseViewHolder> {

    /**
     * Read only by `convert`, where it picks text color, bubble drawable and time color for each
     * row; it cannot change after construction.
     */
    public final boolean dark; // 是否需要深色主题

    public ChatAdapter(boolean dark) {
        super(new ArrayList<>());
        this.dark = dark;
        // The view type is the item type reported by each `DialogueData`: 0 is the unknown row, 1
        // and 3 are left text and image, 2 and 4 are right text and image.
        addItemType(0, R.layout.im_chat_unknown_item);
        addItemType(2, R.layout.im_chat_text_right_item);
        addItemType(4, R.layout.im_chat_img_right_item);
        addItemType(1, R.layout.im_chat_text_left_item);
        addItemType(3, R.layout.im_chat_img_left_item);
    }

    @Override
    public void convert(BaseViewHolder holder, DialogueData dialogue) {

        // Type 0 matches no case, so an unknown row only gets the avatar and time set after the
        // switch.
        switch (holder.getItemViewType()) {
            case 4:
            case 3: {
                final ImgMsgBody msg = (ImgMsgBody) dialogue.getBody();
                final ChatImageView chatIv = holder.getView(R.id.mChatImage);
                // Asks for a resized image rather than the full one; `ChatFragment` passes the
                // same suffix to its preview so both request the same processing.
                chatIv.setImageUrl(msg.rawUrl + "&x-oss-process=image/resize,m_lfit,h_400,w_500");
                holder.addOnClickListener(R.id.mChatImage);
                if (holder.getItemViewType() == 4) {
                    // The remark appears only when it is non-empty, the message was sent by the
                    // current user and it is from today; `setGone` shows the view when true and
                    // hides it otherwise.
                    final boolean shouldShowRemark = !TextUtils.isEmpty(msg.remark)
                            && IMData.isSelf(dialogue.getSenderId())
                            && IMTimeUtils.isSameDay(dialogue.getTime());
                    holder.setGone(R.id.mRemarkTv, shouldShowRemark);
                    holder.setText(R.id.mRemarkTv, msg.remark);
                }
                break;
            }
            case 2: {
                final TxtMsgBody msg = (TxtMsgBody) dialogue.getBody();
                holder.setText(R.id.mTextTv, msg.content);
                holder.setTextColor(R.id.mTextTv, dark ? Color.WHITE : Color.BLACK);
                if (holder.getItemViewType() == 2) {
                    holder.setBackgroundRes(R.id.mTextTv, dark ? R.drawable.chat_item_right_bg : R.drawable.chat_item_right_bg_l);
                    final boolean shouldShowRemark = !TextUtils.isEmpty(msg.remark)
                            && IMData.isSelf(dialogue.getSenderId())
                            && IMTimeUtils.isSameDay(dialogue.getTime());
                    holder.setGone(R.id.mRemarkTv, shouldShowRemark);
                    holder.setText(R.id.mRemarkTv, msg.remark);
                } else {
                    holder.setBackgroundRes(R.id.mTextTv, dark ? R.drawable.chat_item_left_bg : R.drawable.chat_item_left_bg_l);
                }
                holder.addOnLongClickListener(R.id.mTextTv);
                // Only rows with a short link register a click, so a tap on plain text does not
                // reach `onItemChildClick`.
                if (!TextUtils.isEmpty(msg.shortLink)) {
                    holder.addOnClickListener(R.id.mTextTv);
                }
                break;
            }
            case 1: { // 文字
                final TxtMsgBody msg = (TxtMsgBody) dialogue.getBody();
                final TextView mTextTv = (TextView) holder.getView(R.id.mTextTv);
                // 包含链接时额外识别网址
                final String message = msg.content;
                // Web URLs are linkified only when the `containsLink` pattern finds a URL; phone
                // numbers are always linkified.
                if (containsLink(message)) {
                    mTextTv.setAutoLinkMask(Linkify.WEB_URLS | Linkify.PHONE_NUMBERS);
                } else {
                    mTextTv.setAutoLinkMask(Linkify.PHONE_NUMBERS);
                }
                mTextTv.setText(message);
                holder.setTextColor(R.id.mTextTv, dark ? Color.WHITE : Color.BLACK);
                if (holder.getItemViewType() == 2) {
                    holder.setBackgroundRes(R.id.mTextTv, dark ? R.drawable.chat_item_right_bg : R.drawable.chat_item_right_bg_l);
                    final boolean shouldShowRemark = !TextUtils.isEmpty(msg.remark)
                            && IMData.isSelf(dialogue.getSenderId())
                            && IMTimeUtils.isSameDay(dialogue.getTime());
                    holder.setGone(R.id.mRemarkTv, shouldShowRemark);
                    holder.setText(R.id.mRemarkTv, msg.remark);
                } else {
                    holder.setBackgroundRes(R.id.mTextTv, dark ? R.drawable.chat_item_left_bg : R.drawable.chat_item_left_bg_l);
                }
                holder.addOnLongClickListener(R.id.mTextTv);
                if (!TextUtils.isEmpty(msg.shortLink)) {
                    holder.addOnClickListener(R.id.mTextTv);
                }
                break;
            }
        }
        // The avatar is read from the user cache on every bind, so a full refresh after peer info
        // arrives repaints it.
        final IMUserInfo senderInfo = IMUserCache.getUserInfo(dialogue.getSenderId());
        ImageLoader.getInstance().load(IMUserUtils.getAvatarUrl(senderInfo), (ImageView) holder.getView(R.id.mAvatarIv));
        // This passes the adapter position, which counts header views; `shouldShowTime` subtracts
        // them again.
        holder.setGone(R.id.mTimeTv, shouldShowTime(holder.getAdapterPosition()));
        holder.setTextColor(R.id.mTimeTv, dark ? 0xFFD1D1D1 : Color.GRAY);
        holder.setText(R.id.mTimeTv, IMTimeUtils.formatTimeFull(dialogue.getTime()));
    }

    public final boolean containsLink(String input) {
        final Pattern p = Pattern.compile("https?:\\/\\/(?:[a-zA-Z]|[0-9]|[$-_@.&+]|[!*\\\\(\\\\),]|(?:%[0-9a-fA-F][0-9a-fA-F]))+");
        return p.matcher(input).find();
    }

    @Nullable
    public String getShortLink(int position) {
        // A position past the data list throws here, and non-text bodies yield null.
        final IMsgBody body = getData().get(position).getBody();
        if (body instanceof TxtMsgBody) {
            return ((TxtMsgBody) body).shortLink;
        }
        return null;
    }

    /**
     * Shows the time for the first message, and after that only when more than ten minutes
     * separate a message from the one before it; for example, 10:00 then 10:11 shows the time,
     * while 10:00 then 10:10 does not, because the test is strictly greater.
     */
    public boolean shouldShowTime(int position) {
        final DialogueData dialogue = getItem(position - getHeaderLayoutCount());
        final DialogueData prev = getItem(position - getHeaderLayoutCount() - 1);
        // `getItem` returns null for an index out of range, so the first data row, with index -1
        // before it, always gets a time.
        if (prev == null) return true; // 第一条总是显示
        if (dialogue == null) return false;
        final boolean isInterval = Math.abs(dialogue.getTime() - prev.getTime()) > 10 * 60 * 1000L; // 十分钟
        return isInterval;
    }

    /**
     * 遍历全部数据收集图片地址，返回 position 对应的图片在列表中的下标
     */
    public int collectImageUrls(ArrayList<String> data, int position) {
        // For example, with [text, image A, text, image B] and position 3, the list has one URL
        // when i reaches 3, so the result is 1 and the list becomes [A, B]; a position out of
        // range leaves the result at 0.
        int currentPosition = 0;
        final List<DialogueData> list = getData();
        for (int i = 0; i < list.size(); ++i) {
            if (i == position) {
                currentPosition = data.size();
            }
            final DialogueData dialogues = list.get(i);
            final IMsgBody reader = dialogues.getBody();
            if (reader instanceof ImgMsgBody) {
                data.add(((ImgMsgBody) reader).rawUrl);
            }
        }
        return currentPosition;
    }

}
