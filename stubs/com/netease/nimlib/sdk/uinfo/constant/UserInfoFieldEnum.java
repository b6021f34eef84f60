/*
 * Stand-in for the IM SDK, which can't be had here: the user-info fields (only the one the
 * app writes).
 */
package com.netease.nimlib.sdk.uinfo.constant;

public enum UserInfoFieldEnum {
    EXTEND
}
