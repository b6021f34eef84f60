/*
 * Stand-in for the IM SDK, which can't be had here: the system messages kept on the
 * in-memory server, newest first.
 */
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.InMemoryServer;
import com.netease.nimlib.sdk.msg.model.SystemMessage;

import java.util.List;

public class SystemMessageService {

    public int querySystemMessageUnreadCountBlock() {
        return InMemoryServer.systemMessageUnreadCount();
    }

    public List<SystemMessage> querySystemMessagesBlock(int offset, int limit) {
        return InMemoryServer.systemMessages(offset, limit);
    }

    public void deleteSystemMessage(long messageId) {
        InMemoryServer.deleteSystemMessage(messageId);
    }
}
