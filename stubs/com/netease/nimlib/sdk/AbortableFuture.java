/*
 * Stand-in for the IM SDK, which can't be had here: the answer to one request to the in-memory
 * server. The server has decided it already; it reaches the callback on the main looper.
 */
package com.netease.nimlib.sdk;

public class AbortableFuture<T> {

    private final int code;
    private final T result;

    AbortableFuture(int code, T result) {
        this.code = code;
        this.result = result;
    }

    /** onSuccess with the result for code 200, else onFailed with the code. */
    public void setCallback(final RequestCallback<T> callback) {
        InMemoryServer.post(() -> {
            if (code == InMemoryServer.OK) {
                callback.onSuccess(result);
            } else {
                callback.onFailed(code);
            }
        });
    }
}
