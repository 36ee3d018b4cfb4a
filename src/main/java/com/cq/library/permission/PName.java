/*
 * Describes one permission request: the system permission strings to ask for together, a display
 * label, a purpose and an English key, plus rationale and settings-tip texts built once from the
 * purpose and label. Factory methods cover camera, microphone, notifications and storage.
 */
package com.cq.library.permission;

import android.os.Build;

/**
 * 单一权限对应的信息
 */
public class PName {

    public final String[] permissions;

    public final String label;
    public final String purpose;
    public final String rationale;
    public final String settingsTip;
    /**
     * PPermissions.Cache keys its asked-before flag on this, so requests sharing a key share one
     * flag.
     */
    public final String englishName;

    public PName(String permission, String label, String purpose, String englishName) {
        this(new String[]{permission}, label, purpose, englishName);

    }

    public PName(String[] permissions, String label, String purpose, String englishName) {
        this.permissions = permissions;
        this.label = label;
        this.purpose = purpose;
        this.englishName = englishName;
        // Texts are fixed at construction; a null purpose is formatted as the word null.
        rationale = String.format("为了%s，请允许星云向您获取“%s”权限", purpose, label);
        settingsTip = String.format("为了%s，请允许星云向您获取“%s”权限。您可以在在设置-应用管理-星云-权限中开启“%s”权限”", purpose, label, label);
    }

    public boolean isNotification() {
        return "通知".equals(label);
    }

    public static PName camera(String purpose) {
        return new PName("android.permission.CAMERA", "摄像头", purpose, "Camera");
    }

    public static PName recording(String purpose) {
        return new PName("android.permission.RECORD_AUDIO", "麦克风", purpose, "Recording");
    }

    public static PName notification(String purpose) {
        return new PName("android.permission.POST_NOTIFICATIONS", "通知", purpose, "Notification");
    }

    public static PName storage(String purpose) {
        // From Android 13 storage needs both image and video read permissions and uses the key
        // Media, so its asked-before flag is separate from the older Storage one.
        boolean isBeyondTiramisu = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU;
        String[] systemNames = isBeyondTiramisu
                ? new String[]{"android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO"}
                : new String[]{"android.permission.READ_EXTERNAL_STORAGE"};
        return new PName(systemNames, "存储", purpose, isBeyondTiramisu ? "Media" : "Storage");
    }
}
