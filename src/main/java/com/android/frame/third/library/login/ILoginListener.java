package com.android.frame.third.library.login;

/**
 * Login authorization callbacks. cancel, error and complete are final, so onEnd always
 * follows the outcome callback.
 */
public abstract class ILoginListener {

    /**
     * 开始授权
     */
    public abstract void onStart();

    /**
     * 取消授权
     */
    public abstract void onCancel();

    /**
     * 授权成功
     */
    public abstract void onComplete(LoginAuthBean auth);

    /**
     * 授权失败
     */
    public abstract void onError(int errorCode, String error);

    /**
     * 授权结束
     */
    public abstract void onEnd();

    public final void cancel() {
        onCancel();
        onEnd();
    }

    public final void complete(LoginAuthBean auth) {
        onComplete(auth);
        onEnd();
    }

    public final void error(int errorCode, String error) {
        onError(errorCode, error);
        onEnd();
    }
}
