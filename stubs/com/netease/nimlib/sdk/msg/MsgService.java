/*
 * Stand-in for the IM SDK, which can't be had here: sends P2P and team messages through
 * the in-memory server, and keeps the parser for custom messages' attachments.
 */
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.InMemoryServer;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public class MsgService {

    private static MsgAttachmentParser sCustomAttachmentParser;

    public void sendMessage(IMMessage message, boolean resend) {
        InMemoryServer.send(message, false);
    }

    public void registerCustomAttachmentParser(MsgAttachmentParser parser) {
        sCustomAttachmentParser = parser;
    }

    /** The registered parser, or null. */
    public static MsgAttachmentParser customAttachmentParser() {
        return sCustomAttachmentParser;
    }
}
