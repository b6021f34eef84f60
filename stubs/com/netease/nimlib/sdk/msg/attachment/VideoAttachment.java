/*
 * Stand-in for the IM SDK, which can't be had here: a video message's file. The in-memory
 * server carries no video, so none is ever made; the app only casts to it.
 */
package com.netease.nimlib.sdk.msg.attachment;

public abstract class VideoAttachment implements MsgAttachment {

    public abstract String getPath();
}
