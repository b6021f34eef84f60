/*
 * Stand-in for the IM SDK, which can't be had here: user infos on the in-memory server.
 */
package com.netease.nimlib.sdk.uinfo;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.InMemoryServer;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.List;
import java.util.Map;

public class UserService {

    /** Stores the signed-in account's fields and tells the user-info observers. */
    public AbortableFuture<Void> updateUserInfo(Map<UserInfoFieldEnum, Object> fields) {
        return InMemoryServer.updateUserInfo(fields);
    }

    /** Answers the accounts that the server knows; others are left out. */
    public AbortableFuture<List<NimUserInfo>> fetchUserInfo(List<String> accounts) {
        return InMemoryServer.fetchUserInfo(accounts);
    }
}
