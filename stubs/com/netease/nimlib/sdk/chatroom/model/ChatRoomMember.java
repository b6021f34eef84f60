/*
 * Stand-in for the IM SDK, which can't be had here: the signed-in account as a member
 * of a chat room. The app sends its fields to Lua by reflection, so they are its JSON keys.
 */
package com.netease.nimlib.sdk.chatroom.model;

public class ChatRoomMember {

    private String roomId;
    private final String account;
    private final long enterTime;

    public ChatRoomMember(String account, long enterTime) {
        this.account = account;
        this.enterTime = enterTime;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }
}
