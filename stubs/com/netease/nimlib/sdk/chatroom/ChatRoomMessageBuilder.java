/*
 * Stand-in for the IM SDK, which can't be had here: builds chat-room messages from the signed-in account.
 */
package com.netease.nimlib.sdk.chatroom;

import com.netease.nimlib.sdk.InMemoryServer;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;

import java.io.File;

public class ChatRoomMessageBuilder {

    public static ChatRoomMessage createChatRoomTextMessage(String roomId, String text) {
        return new ChatRoomMessage(roomId, MsgTypeEnum.text, text, null, InMemoryServer.account());
    }

    public static ChatRoomMessage createChatRoomAudioMessage(String roomId, File file, long duration) {
        return new ChatRoomMessage(roomId, MsgTypeEnum.audio, null,
                new AudioAttachment(file.getPath(), duration), InMemoryServer.account());
    }
}
