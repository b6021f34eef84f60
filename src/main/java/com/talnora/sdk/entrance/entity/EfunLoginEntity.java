package com.talnora.sdk.entrance.entity;

import com.talnora.platform.login.comm.callback.OnEfunLoginListener;

/**
 * A sign-in request and the listener that takes its answer.
 */
public class EfunLoginEntity {

    private final OnEfunLoginListener onEfunLoginListener;
    private String autoLoginType;

    public EfunLoginEntity(OnEfunLoginListener onEfunLoginListener) {
        this.onEfunLoginListener = onEfunLoginListener;
    }

    public OnEfunLoginListener getOnEfunLoginListener() {
        return onEfunLoginListener;
    }

    /** null signs in without an automatic login. */
    public void setAutoLoginType(String autoLoginType) {
        this.autoLoginType = autoLoginType;
    }
}
