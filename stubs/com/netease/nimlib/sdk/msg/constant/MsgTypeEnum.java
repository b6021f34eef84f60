/*
 * Stand-in for the IM SDK, which can't be had here: a message's type.
 */
package com.netease.nimlib.sdk.msg.constant;

public enum MsgTypeEnum {
    text,
    image,
    audio,
    video,
    notification,
    file,
    custom
}
