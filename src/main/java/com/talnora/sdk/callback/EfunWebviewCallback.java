package com.talnora.sdk.callback;

/**
 * Called when a web page opened by the SDK closes.
 */
public interface EfunWebviewCallback {

    void onFinish();
}
