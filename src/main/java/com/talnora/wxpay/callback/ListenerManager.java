package com.talnora.wxpay.callback;

import com.talnora.wxpay.callback.listener.EfunWxPayCallback;

/**
 * Holds the callback of the WeChat payment that was sent, until WeChat's answer comes back.
 */
public class ListenerManager {

    private static ListenerManager instance;

    private EfunWxPayCallback efunWxPayCallback;

    public static synchronized ListenerManager getInstance() {
        if (instance == null) {
            instance = new ListenerManager();
        }
        return instance;
    }

    public EfunWxPayCallback getEfunWxPayCallback() {
        return efunWxPayCallback;
    }

    public void setEfunWxPayCallback(EfunWxPayCallback efunWxPayCallback) {
        this.efunWxPayCallback = efunWxPayCallback;
    }
}
