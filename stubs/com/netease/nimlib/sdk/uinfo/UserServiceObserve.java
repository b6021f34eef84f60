/*
 * Stand-in for the IM SDK, which can't be had here: observers of user-info changes.
 */
package com.netease.nimlib.sdk.uinfo;

import com.netease.nimlib.sdk.InMemoryServer;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.List;

public class UserServiceObserve {

    public void observeUserInfoUpdate(Observer<List<NimUserInfo>> observer, boolean register) {
        InMemoryServer.observe(InMemoryServer.USER_INFO, observer, register);
    }
}
