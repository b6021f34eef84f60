/*
 * Mutable holder for one share request, filled through setters by the Facebook, Twitter and WeChat
 * builders and then read through its getters. setLocalPictureBitmaps is the only setter that
 * changes two fields: it stores the bitmaps and raises the local-picture flag, which nothing
 * lowers again. toString gives a one-line summary for logging that prints the bitmap count rather
 * than the bitmaps.
 */
package com.talnora.sdk.entrance.entity;

import android.graphics.Bitmap;

import com.talnora.interfaces.feature.share.util.EfunWechatShare;
import com.talnora.sdk.callback.EfunShareCallback;
import com.talnora.sdk.entrance.constant.EfunShareType;

/**
 * What is shared, where to, and the callback that takes the answer. The share factories of
 * com.talnora.interfaces.feature.share.util fill it.
 */
public class EfunShareEntity {

    private EfunShareType efunShareType;
    private String shareContent;
    private String shareCaption;
    private String shareDescription;
    private String shareLinkUrl;
    private String sharePictureUrl;
    /**
     * Starts false and becomes true only inside setLocalPictureBitmaps, even when the array passed
     * is null.
     */
    private boolean localPicture;
    private Bitmap[] localPictureBitmaps;
    /**
     * Only the WeChat builder sets this; for Facebook and Twitter shares it stays null.
     */
    private EfunWechatShare.WxShareType wechatShareType;
    /**
     * The answer callback; the entity only stores it and never invokes it.
     */
    private EfunShareCallback efunShareCallback;

    public EfunShareType getEfunShareType() {
        return efunShareType;
    }

    public void setEfunShareType(EfunShareType efunShareType) {
        this.efunShareType = efunShareType;
    }

    public String getShareContent() {
        return shareContent;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public String getShareCaption() {
        return shareCaption;
    }

    public void setShareCaption(String shareCaption) {
        this.shareCaption = shareCaption;
    }

    public String getShareDescription() {
        return shareDescription;
    }

    public void setShareDescription(String shareDescription) {
        this.shareDescription = shareDescription;
    }

    public String getShareLinkUrl() {
        return shareLinkUrl;
    }

    public void setShareLinkUrl(String shareLinkUrl) {
        this.shareLinkUrl = shareLinkUrl;
    }

    /**
     * The picture URL has a setter but no getter, so outside this class it shows only in toString.
     */
    public void setSharePictureUrl(String sharePictureUrl) {
        this.sharePictureUrl = sharePictureUrl;
    }

    public boolean isLocalPicture() {
        return localPicture;
    }

    public Bitmap[] getLocalPictureBitmaps() {
        return localPictureBitmaps;
    }

    /** Holds the bitmaps as the local picture to share. */
    public void setLocalPictureBitmaps(Bitmap[] localPictureBitmaps) {
        this.localPictureBitmaps = localPictureBitmaps;
        this.localPicture = true;
    }

    public EfunWechatShare.WxShareType getWechatShareType() {
        return wechatShareType;
    }

    public void setWechatShareType(EfunWechatShare.WxShareType wechatShareType) {
        this.wechatShareType = wechatShareType;
    }

    public EfunShareCallback getEfunShareCallback() {
        return efunShareCallback;
    }

    public void setEfunShareCallback(EfunShareCallback efunShareCallback) {
        this.efunShareCallback = efunShareCallback;
    }

    @Override
    public String toString() {
        // Reports the bitmap array by its length, 0 when null, so an image share with two bitmaps
        // logs localPictureBitmaps:2.
        return "efunShareType:" + efunShareType
                + "," + "shareContent:" + shareContent
                + "," + "shareCaption:" + shareCaption
                + "," + "shareDescription:" + shareDescription
                + "," + "shareLinkUrl:" + shareLinkUrl
                + "," + "sharePictureUrl:" + sharePictureUrl
                + "," + "localPicture:" + localPicture
                + "," + "localPictureBitmaps:" + (localPictureBitmaps == null ? 0 : localPictureBitmaps.length)
                + "," + "wechatShareType:" + wechatShareType;
    }
}
