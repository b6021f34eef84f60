/*
 * Stand-in for the IM SDK, which can't be had here: its entry point. Each service answers
 * through the in-memory server (InMemoryServer).
 */
package com.netease.nimlib.sdk;

import android.content.Context;

import com.netease.nimlib.sdk.auth.LoginInfo;

public class NIMClient {

    private static SDKOptions sOptions;

    /** The app always passes null login info, so no automatic login is stood in for. */
    public static void init(Context context, LoginInfo info, SDKOptions options) {
        sOptions = options;
    }

    /** The options of the last init. */
    public static SDKOptions getOptions() {
        return sOptions;
    }

    public static <T> T getService(Class<T> clazz) {
        try {
            return clazz.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(clazz.getName(), e);
        }
    }
}
