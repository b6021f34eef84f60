/*
 * Stand-in for the IM SDK, which can't be had here: sends P2P and team messages through
 * the in-memory server.
 */
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.InMemoryServer;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public class MsgService {

    public void sendMessage(IMMessage message, boolean resend) {
        InMemoryServer.send(message, false);
    }
}
