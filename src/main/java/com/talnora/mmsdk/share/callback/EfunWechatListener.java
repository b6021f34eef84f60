package com.talnora.mmsdk.share.callback;

/**
 * Answer of a WeChat share.
 */
public interface EfunWechatListener {

    void shareOnFailure();

    void shareOnSuccess();
}
