/*
 * Stand-in for the IM SDK, which can't be had here: friends and the black list, kept
 * on the in-memory server. Each change fails with a code where there is nothing to act on.
 */
package com.netease.nimlib.sdk.friend;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.InMemoryServer;
import com.netease.nimlib.sdk.friend.model.AddFriendData;

import java.util.List;

public class FriendService {

    public List<String> getFriendAccounts() {
        return InMemoryServer.friends();
    }

    public List<String> getBlackList() {
        return InMemoryServer.blackList();
    }

    /** Adds a friend directly or sends a request, by the data's verify type. */
    public AbortableFuture<Void> addFriend(AddFriendData data) {
        return InMemoryServer.addFriend(data);
    }

    /** Agrees to (making a friend) or declines a pending request from the account. */
    public AbortableFuture<Void> ackAddFriendRequest(String account, boolean agree) {
        return InMemoryServer.ackAddFriendRequest(account, agree);
    }

    public AbortableFuture<Void> deleteFriend(String account) {
        return InMemoryServer.deleteFriend(account);
    }

    public AbortableFuture<Void> addToBlackList(String account) {
        return InMemoryServer.addToBlackList(account);
    }

    public AbortableFuture<Void> removeFromBlackList(String account) {
        return InMemoryServer.removeFromBlackList(account);
    }
}
