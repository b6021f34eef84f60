/*
 * Stand-in for the IM SDK, which can't be had here: the kind of conversation.
 */
package com.netease.nimlib.sdk.msg.constant;

public enum SessionTypeEnum {
    P2P,
    Team,
    ChatRoom,
    System
}
