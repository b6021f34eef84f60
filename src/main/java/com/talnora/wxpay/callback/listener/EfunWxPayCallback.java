package com.talnora.wxpay.callback.listener;

/**
 * Answer of a WeChat payment.
 */
public interface EfunWxPayCallback {

    void onSuccess(String result);

    void onFail(String result);
}
