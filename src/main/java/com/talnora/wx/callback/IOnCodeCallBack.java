package com.talnora.wx.callback;

/**
 * Takes the code of a WeChat sign-in.
 */
public interface IOnCodeCallBack {

    void onCode(String code);
}
