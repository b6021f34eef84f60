/*
 * Stand-in for the IM SDK, which can't be had here: what a friend notice tells.
 */
package com.netease.nimlib.sdk.friend.model;

public class AddFriendNotify {

    /** In this order, so that the app's ordinal() + 1 gives Lua 1 to 4. */
    public enum Event {
        DIRECT_ADD,
        ADD_REQUEST,
        AGREE,
        REJECT
    }

    private final Event event;

    public AddFriendNotify(Event event) {
        this.event = event;
    }

    public Event getEvent() {
        return event;
    }
}
