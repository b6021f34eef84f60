/*
 * Builds Facebook share entities from bitmaps held on the device or from links and picture URLs
 * online; both builders set the type SHARE_FACEBOOK and attach the callback.
 */
package com.talnora.interfaces.feature.share.util;

import android.graphics.Bitmap;

import com.talnora.sdk.callback.EfunShareCallback;
import com.talnora.sdk.entrance.constant.EfunShareType;
import com.talnora.sdk.entrance.entity.EfunShareEntity;

/**
 * Builds Facebook shares.
 */
public class EfunFacebookShare {

    /**
     * Setting the bitmaps also marks the entity as a local-picture share, which the online builder
     * never does.
     */
    public static EfunShareEntity getFBLocalPicShareEntity(Bitmap[] bitmaps, EfunShareCallback callback) {
        EfunShareEntity entity = new EfunShareEntity();
        entity.setEfunShareType(EfunShareType.SHARE_FACEBOOK);
        entity.setLocalPictureBitmaps(bitmaps);
        entity.setEfunShareCallback(callback);
        return entity;
    }

    /**
     * Leaves the entity's local-picture flag false, so this share is described only by links and
     * text.
     */
    public static EfunShareEntity getFBOnlineShareEntity(String shareLinkUrl, String sharePictureUrl,
                                                         String shareCaption, String shareDescription,
                                                         EfunShareCallback callback) {
        EfunShareEntity entity = new EfunShareEntity();
        entity.setEfunShareType(EfunShareType.SHARE_FACEBOOK);
        entity.setShareLinkUrl(shareLinkUrl);
        entity.setSharePictureUrl(sharePictureUrl);
        entity.setShareCaption(shareCaption);
        entity.setShareDescription(shareDescription);
        entity.setEfunShareCallback(callback);
        return entity;
    }
}
