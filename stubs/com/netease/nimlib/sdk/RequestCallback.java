/*
 * Stand-in for the IM SDK, which can't be had here: the callback of a request.
 */
package com.netease.nimlib.sdk;

public interface RequestCallback<T> {

    void onSuccess(T param);

    void onFailed(int code);

    void onException(Throwable exception);
}
