/*
 * Stand-in for the IM SDK, which can't be had here: an account's user info.
 */
package com.netease.nimlib.sdk.uinfo.model;

public class NimUserInfo {

    private final String account;
    private final String extension;

    public NimUserInfo(String account, String extension) {
        this.account = account;
        this.extension = extension;
    }

    public String getAccount() {
        return account;
    }

    public String getExtension() {
        return extension;
    }
}
