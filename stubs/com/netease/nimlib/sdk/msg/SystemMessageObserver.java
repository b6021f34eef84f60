/*
 * Stand-in for the IM SDK, which can't be had here: observers of system messages.
 */
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.InMemoryServer;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.SystemMessage;

public class SystemMessageObserver {

    public void observeReceiveSystemMsg(Observer<SystemMessage> observer, boolean register) {
        InMemoryServer.observe(InMemoryServer.SYS_MSG, observer, register);
    }

    public void observeUnreadCountChange(Observer<Integer> observer, boolean register) {
        InMemoryServer.observe(InMemoryServer.SYS_UNREAD, observer, register);
    }
}
