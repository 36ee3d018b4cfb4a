/*
 * Abstract callback for one share attempt, with onStart, onSuccess, onCancel, onError and onEnd
 * for subclasses. The final success, cancel and error methods each fire their outcome callback and
 * then onEnd, so onEnd follows any outcome reported through them. ShareHelp stores the chosen
 * platform code here before handing off to a platform helper.
 */
package com.android.frame.third.library.share;

public abstract class IShareListener {
    private int platform;

    /**
     * 开始分享回调
     */
    public abstract void onStart();

    /**
     * 取消分享回调
     */
    public abstract void onCancel();

    /**
     * 成功分享回调
     */
    public abstract void onSuccess();

    /**
     * 分享失败回调
     *
     * @param code
     * @param msg
     */
    public abstract void onError(int code, String msg);

    /**
     * 分享结束
     */
    public abstract void onEnd();

    /**
     * 取消
     *
     */
    public final void cancel() {
        onCancel();
        onEnd();
    }

    public int getPlatform() {
        return platform;
    }

    /**
     * 错误
     *
     * @param code
     * @param msg
     */
    public final void error(int code, String msg) {
        onError(code, msg);
        onEnd();
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    /**
     * 成功
     *
     */
    public final void success() {
        onSuccess();
        onEnd();
    }
}
