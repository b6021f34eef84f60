/*
 * Contract for a share channel: a caller can ask whether it handles a given share type, and can
 * hand it an entity to share from an activity.
 */
package com.talnora.interfaces.feature.share;

import android.app.Activity;

import com.talnora.sdk.entrance.constant.EfunShareType;
import com.talnora.sdk.entrance.entity.EfunShareEntity;

/**
 * A way to share.
 */
public interface IEfunShare {

    boolean shouldShareWithType(Activity activity, EfunShareType efunShareType);

    void share(Activity activity, EfunShareEntity entity);
}
