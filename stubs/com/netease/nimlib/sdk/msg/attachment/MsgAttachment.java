/*
 * Stand-in for the IM SDK, which can't be had here: a message's attachment.
 */
package com.netease.nimlib.sdk.msg.attachment;

public interface MsgAttachment {

    String toJson(boolean send);
}
