package com.talnora.wx.entrance;

import com.talnora.wx.callback.IOnCodeCallBack;

/**
 * Holds the callback of the WeChat sign-in that was sent, until WeChat's answer comes back.
 */
public class EfunWxHelper {

    private static IOnCodeCallBack onCodeCallBack;

    public static IOnCodeCallBack getOnCodeCallBack() {
        return onCodeCallBack;
    }

    public static void setOnCodeCallBack(IOnCodeCallBack callBack) {
        onCodeCallBack = callBack;
    }
}
