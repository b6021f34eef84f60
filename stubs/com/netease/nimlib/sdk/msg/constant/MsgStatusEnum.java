/*
 * Stand-in for the IM SDK, which can't be had here: a message's delivery state; the app
 * sends its ordinal() to Lua as deliveryState.
 */
package com.netease.nimlib.sdk.msg.constant;

public enum MsgStatusEnum {
    sending,
    success
}
