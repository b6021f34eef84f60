package com.talnora.sdk.callback;

import android.os.Bundle;

/**
 * Answer of a share.
 */
public interface EfunShareCallback {

    void onShareSuccess(Bundle bundle);

    void onShareFail(Bundle bundle);
}
