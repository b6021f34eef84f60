/*
 * Builds a Twitter share entity from a link, a picture URL and a description, plus the callback
 * that takes the answer.
 */
package com.talnora.interfaces.feature.share.util;

import com.talnora.sdk.callback.EfunShareCallback;
import com.talnora.sdk.entrance.constant.EfunShareType;
import com.talnora.sdk.entrance.entity.EfunShareEntity;

/**
 * Builds Twitter shares.
 */
public class EfunTwitterShare {

    /**
     * sharePicture is stored as the picture URL; no caption is set, and the local-picture flag
     * stays false.
     */
    public static EfunShareEntity getTwitterShareEntity(String shareLinkUrl, String sharePicture,
                                                        String shareDescription, EfunShareCallback callback) {
        EfunShareEntity entity = new EfunShareEntity();
        entity.setEfunShareType(EfunShareType.SHARE_TWITTER);
        entity.setShareLinkUrl(shareLinkUrl);
        entity.setSharePictureUrl(sharePicture);
        entity.setShareDescription(shareDescription);
        entity.setEfunShareCallback(callback);
        return entity;
    }
}
