/*
 * Stand-in for the IM SDK, which can't be had here: observers of P2P and team messages.
 */
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.InMemoryServer;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.List;

public class MsgServiceObserve {

    public void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register) {
        InMemoryServer.observe(InMemoryServer.MSG, observer, register);
    }

    public void observeMsgStatus(Observer<IMMessage> observer, boolean register) {
        InMemoryServer.observe(InMemoryServer.MSG_STATUS, observer, register);
    }
}
