/*
 * Contract for a share panel, shown with or without a protocol section, that reports taps on four
 * share targets.
 */
package com.galnotec.live.share.view;

public interface IShareView {
    void show(boolean showProtocol);
    void setOnShareClickListener(OnShareClickListener shareClickListener);

    /**
     * 分享点击事件
     */
    interface OnShareClickListener {
        void onWechatClick();

        void onWxMomentsClick();

        void onQqClick();

        void onQzoneClick();
    }
}
