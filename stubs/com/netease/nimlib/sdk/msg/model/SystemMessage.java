/*
 * Stand-in for the IM SDK, which can't be had here: a system message (a friend notice)
 * kept on the in-memory server.
 */
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.constant.SystemMessageType;

/**
 * Each field is set once by the constructor and has no setter; nothing is checked, so nulls pass
 * straight through to the getters.
 */
public class SystemMessage {

    private final long messageId;
    private final SystemMessageType type;
    private final String fromAccount;
    private final String targetId;
    private final String attach;
    private final Object attachObject;
    private final long time;

    public SystemMessage(long messageId, SystemMessageType type, String fromAccount, String targetId,
            String attach, Object attachObject, long time) {
        this.messageId = messageId;
        this.type = type;
        this.fromAccount = fromAccount;
        this.targetId = targetId;
        this.attach = attach;
        this.attachObject = attachObject;
        this.time = time;
    }

    public long getMessageId() {
        return messageId;
    }

    public SystemMessageType getType() {
        return type;
    }

    public String getFromAccount() {
        return fromAccount;
    }

    public String getTargetId() {
        return targetId;
    }

    /** The postscript. */
    public String getAttach() {
        return attach;
    }

    public Object getAttachObject() {
        return attachObject;
    }

    public long getTime() {
        return time;
    }
}
