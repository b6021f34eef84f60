package com.talnora.sdk.entrance.constant;

/**
 * Where a share goes.
 */
public enum EfunShareType {
    SHARE_FACEBOOK,
    SHARE_TWITTER,
    SHARE_WECHAT
}
