/*
 * Builds WeChat share entities of three kinds: text, a single image, or a web page with a logo.
 * Every builder starts from create, which sets the type SHARE_WECHAT, the target inside WeChat and
 * the callback, and then adds its own fields. getEfunWxShareType maps this class's target enum
 * onto the matching constant of the WeChat share module.
 */
package com.talnora.interfaces.feature.share.util;

import android.graphics.Bitmap;

import com.talnora.mmsdk.share.constant.EfunWxConstant;
import com.talnora.sdk.callback.EfunShareCallback;
import com.talnora.sdk.entrance.constant.EfunShareType;
import com.talnora.sdk.entrance.entity.EfunShareEntity;

/**
 * Builds WeChat shares: text, an image, or a web page with a logo.
 */
public class EfunWechatShare {

    /** Where in WeChat the share goes. */
    public enum WxShareType {
        WxFriend,
        WxFriendCircle,
        WxFavorite
    }

    /**
     * Any value other than WxFriend or WxFriendCircle falls to default, so WxFavorite maps to
     * WxFavorite; a null argument throws NullPointerException at the switch.
     */
    public static EfunWxConstant.EfunWxShareType getEfunWxShareType(WxShareType wxShareType) {
        switch (wxShareType) {
            case WxFriend:
                return EfunWxConstant.EfunWxShareType.WxFriend;
            case WxFriendCircle:
                return EfunWxConstant.EfunWxShareType.WxFriendCircle;
            default:
                return EfunWxConstant.EfunWxShareType.WxFavorite;
        }
    }

    public static EfunShareEntity getWechatTextShareEntity(String text, String description, WxShareType wxShareType,
                                                           EfunShareCallback callback) {
        EfunShareEntity entity = create(wxShareType, callback);
        entity.setShareContent(text);
        entity.setShareDescription(description);
        return entity;
    }

    public static EfunShareEntity getWechatImageShareEntity(Bitmap bitmap, WxShareType wxShareType,
                                                            EfunShareCallback callback) {
        EfunShareEntity entity = create(wxShareType, callback);
        // Wraps the one bitmap in an array, which also marks the entity as a local-picture share.
        entity.setLocalPictureBitmaps(new Bitmap[]{bitmap});
        return entity;
    }

    public static EfunShareEntity getWechatWebpageShareEntity(String shareLinkUrl, String title, String description,
                                                              Bitmap logo, WxShareType wxShareType,
                                                              EfunShareCallback callback) {
        EfunShareEntity entity = create(wxShareType, callback);
        entity.setShareLinkUrl(shareLinkUrl);
        entity.setShareCaption(title);
        entity.setShareDescription(description);
        // The logo travels in the local bitmaps array, so a web page share is flagged as a local
        // picture as well.
        entity.setLocalPictureBitmaps(new Bitmap[]{logo});
        return entity;
    }

    private static EfunShareEntity create(WxShareType wxShareType, EfunShareCallback callback) {
        EfunShareEntity entity = new EfunShareEntity();
        entity.setEfunShareType(EfunShareType.SHARE_WECHAT);
        entity.setWechatShareType(wxShareType);
        entity.setEfunShareCallback(callback);
        return entity;
    }
}
