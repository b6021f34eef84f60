/*
 * Stand-in for the IM SDK, which can't be had here: how a friend is added.
 */
package com.netease.nimlib.sdk.friend.constant;

public enum VerifyType {
    DIRECT_ADD,
    VERIFY_REQUEST
}
