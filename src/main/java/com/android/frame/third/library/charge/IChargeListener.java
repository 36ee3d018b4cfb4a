package com.android.frame.third.library.charge;

/**
 * 支付监听
 */
public interface IChargeListener {

    /**
     * 开始支付.
     */
    void onStart();

    /**
     * 支付成功.
     */
    void onSuccess();

    /**
     * 支付取消.
     */
    void onCancel();

    /**
     * 支付失败.
     *
     * @param errCode the err code
     * @param message the message
     */
    void onError(int errCode, String message);

}
