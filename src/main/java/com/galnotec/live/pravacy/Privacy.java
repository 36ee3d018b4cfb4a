/*
 * Permission prompts for the privacy notice. Each constant pairs a title pattern containing one %s
 * slot for the app name with a fixed description of what the permission is used for.
 */
package com.galnotec.live.pravacy;

public enum Privacy {
    Phone("允许-%s-访问电话权限", "用于判别用户身份，预防恶意程序及安全运行所需"),
    SD("允许-%s-访问内存卡存储权限", "用户读取自定义头像及动态图片，视频内容"),
    Camera("允许-%s-访问摄像头权限", "用户直播开播和连麦"),
    Record("允许-%s-录音权限", "用户直播开播和连麦"),
    Push("允许-%s-通知权限", "用于系统通知");
    public String title;
    public String description;

    Privacy(String title, String description) {
        this.title = title;
        this.description = description;
    }


    /**
     * Returns a new array on each call, in declaration order.
     */
    public static Privacy[] allValues() {
        return new Privacy[]{Phone, SD, Camera, Record, Push};
    }

    public String formatTitle(String applicationName) {
        return String.format(title, applicationName);
    }

}
