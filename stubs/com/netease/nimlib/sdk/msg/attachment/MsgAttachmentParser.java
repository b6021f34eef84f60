/*
 * Stand-in for the IM SDK, which can't be had here: turns an attachment's JSON back into
 * an attachment.
 */
package com.netease.nimlib.sdk.msg.attachment;

public interface MsgAttachmentParser {

    MsgAttachment parse(String attach);
}
