/*
 * Stand-in for the IM SDK, which can't be had here: an observer of the server's events.
 */
package com.netease.nimlib.sdk;

public interface Observer<T> {

    void onEvent(T t);
}
