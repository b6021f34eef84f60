/*
 * Stand-in for the IM SDK, which can't be had here: observers of chat-room messages.
 */
package com.netease.nimlib.sdk.chatroom;

import com.netease.nimlib.sdk.InMemoryServer;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;

import java.util.List;

public class ChatRoomServiceObserver {

    public void observeReceiveMessage(Observer<List<ChatRoomMessage>> observer, boolean register) {
        InMemoryServer.observe(InMemoryServer.ROOM_MSG, observer, register);
    }

    public void observeMsgStatus(Observer<ChatRoomMessage> observer, boolean register) {
        InMemoryServer.observe(InMemoryServer.ROOM_MSG_STATUS, observer, register);
    }
}
