/*
 * Stand-in for the IM SDK, which can't be had here: the options handed to NIMClient.init.
 */
package com.netease.nimlib.sdk;

public class SDKOptions {

    /** Where the SDK keeps its files; the recorder writes its recordings under it. */
    public String sdkStorageRootPath;
}
