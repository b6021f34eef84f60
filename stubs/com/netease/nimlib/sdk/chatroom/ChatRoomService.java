/*
 * Stand-in for the IM SDK, which can't be had here: chat rooms on the in-memory server.
 */
package com.netease.nimlib.sdk.chatroom;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.InMemoryServer;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;

public class ChatRoomService {

    /** Fails with 404 for a room the server doesn't know, 13003 for a room that bars the account. */
    public AbortableFuture<EnterChatRoomResultData> enterChatRoomEx(EnterChatRoomData data, int retryCount) {
        return InMemoryServer.enterChatRoom(data);
    }

    public void exitChatRoom(String roomId) {
        InMemoryServer.exitChatRoom(roomId);
    }

    public void sendMessage(ChatRoomMessage message, boolean resend) {
        InMemoryServer.send(message, true);
    }
}
