/*
 * Stand-in for the IM SDK, which can't be had here: an attachment's transfer state (only the
 * values the app names).
 */
package com.netease.nimlib.sdk.msg.constant;

public enum AttachStatusEnum {
    transferred,
    fail
}
