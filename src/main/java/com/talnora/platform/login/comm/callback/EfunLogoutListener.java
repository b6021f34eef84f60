package com.talnora.platform.login.comm.callback;

/**
 * Called once the SDK has signed the user out.
 */
public interface EfunLogoutListener {

    void afterLogout();
}
