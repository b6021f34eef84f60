/*
 * Stand-in for the IM SDK, which can't be had here: a chat room. The app sends its
 * fields to Lua by reflection, so they are its JSON keys.
 */
package com.netease.nimlib.sdk.chatroom.model;

public class ChatRoomInfo {

    private final String roomId;
    private final String name;

    public ChatRoomInfo(String roomId, String name) {
        this.roomId = roomId;
        this.name = name;
    }

    public String getRoomId() {
        return roomId;
    }
}
