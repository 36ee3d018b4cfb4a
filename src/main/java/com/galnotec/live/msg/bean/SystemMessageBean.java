/*
 * System notice message that always renders on the left. When a list of text or image items is
 * present, it shows styled text assembled from them. A content click routes to clickUrl and
 * reports clickRemark. annMsguuid and annTypeCode expose its uuid and type code through
 * INewAnnMsg.
 */
package com.galnotec.live.msg.bean;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.cq.im.app.ann.ImHSAnn;
import com.dorraro.base.bottom.chat.list2.item.UIMsg;
import com.galnotec.census.INewAnnMsg;
import com.galnotec.live.app.IWboBean;
import com.galnotec.live.app.utils.DataUtil;
import com.galnotec.live.spanable.XSpannableContent;
import com.galnotec.router.VLRouter;

import java.util.List;

public class SystemMessageBean extends MessageBean implements INewAnnMsg {
    private int clickType;//是否跳转
    private String clickUrl;//跳转url
    private List<Item> list;
    private String typeCode;
    private String msguuid;
    private String clickRemark;

    public String annMsguuid() {
        return msguuid;
    }

    public String annTypeCode() {
        return typeCode;
    }

    public int getClickType() {
        return clickType;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public List<Item> getList() {
        return list;
    }

    public CharSequence getShowText() {
        List<Item> list = getList();
        // A null or empty list falls back to the plain content from the base class.
        if (!DataUtil.isEmpty(list)) {
            return XSpannableContent.create(list);
        }
        return super.getShowText();
    }

    @Override
    public int getItemType() {
        // Fixed to the left, skipping the userId check the base class makes.
        return TextMsgLeft;
    }

    @Override
    public void onAvatarClick(Context context, View v) {
    }

    @Override
    public void onContentClick(Context context, View view) {
        // With no URL there is neither navigation nor tracking; the remark is reported only after
        // routing has started and only when it is non-empty.
        if (!TextUtils.isEmpty(getClickUrl())) {
            VLRouter.start(getClickUrl(),context);
            if (!TextUtils.isEmpty(clickRemark)){
                ImHSAnn.trackDetailClick(clickRemark);
            }
        }
    }

    public void setClickType(int clickType) {
        this.clickType = clickType;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public void setList(List<Item> list) {
        this.list = list;
    }

    public static final class Item extends XSpannableContent.Item implements IWboBean{
        private int type;//类型 2图片
        private String content;//文字内容
        private String color;//字体颜色
        private int size;//字体大小
        private String imgUrl;//图片地址

        /**
         * Type 2 yields an image span sized to the default text size in both dimensions; any other
         * type yields text in the item's colour and size.
         */
        public CharSequence content() {
            if (isImage()) {
                return image(imgUrl, UIMsg.getDefaultTextSize(), UIMsg.getDefaultTextSize());
            } else {
                return text(content, color, size);
            }
        }

        public boolean isImage() {
            return type == 2;
        }
    }
}
