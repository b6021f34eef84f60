/*
 * Stand-in for the IM SDK, which can't be had here: the online status (only the value the app
 * names).
 */
package com.netease.nimlib.sdk;

public enum StatusCode {
    LOGINED
}
