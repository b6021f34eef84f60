/*
 * Stand-in for the IM SDK, which can't be had here: signing in to the in-memory server.
 */
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.InMemoryServer;

public class AuthService {

    /** Succeeds for a non-empty account and token, else fails with 414. */
    public AbortableFuture<LoginInfo> login(LoginInfo info) {
        return InMemoryServer.login(info);
    }
}
