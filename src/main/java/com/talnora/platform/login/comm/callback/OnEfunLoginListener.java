/*
 * Callback that receives the LoginParameters once a sign-in process finishes.
 */
package com.talnora.platform.login.comm.callback;

import com.talnora.platform.login.comm.bean.LoginParameters;

/**
 * Answer of a sign-in.
 */
public interface OnEfunLoginListener {

    void onFinishLoginProcess(LoginParameters params);
}
