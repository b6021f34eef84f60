/*
 * Stand-in for the IM SDK, which can't be had here: a message's direction. Out comes first:
 * the app sends ordinal() > 0 to Lua as isReceivedMsg.
 */
package com.netease.nimlib.sdk.msg.constant;

public enum MsgDirectionEnum {
    Out,
    In
}
