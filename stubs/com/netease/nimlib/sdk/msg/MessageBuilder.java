/*
 * Stand-in for the IM SDK, which can't be had here: builds P2P and team messages from the
 * signed-in account.
 */
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.InMemoryServer;
import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.File;

public class MessageBuilder {

    public static IMMessage createTextMessage(String sessionId, SessionTypeEnum sessionType, String text) {
        return new IMMessage(sessionId, sessionType, MsgTypeEnum.text, text, null, InMemoryServer.account());
    }

    public static IMMessage createAudioMessage(String sessionId, SessionTypeEnum sessionType, File file, long duration) {
        return new IMMessage(sessionId, sessionType, MsgTypeEnum.audio, null,
                new AudioAttachment(file.getPath(), duration), InMemoryServer.account());
    }
}
