/*
 * Sends an EfunShareEntity to WeChat through EfunWxShareApi, picking a webpage, image or text
 * share from the entity's fields. A local listener turns EfunWxShareApi's success and failure
 * calls into calls on the entity's own callback, always passing null as the result.
 */
package com.talnora.interfaces.feature.share.impl;

import android.app.Activity;
import android.text.TextUtils;

import com.talnora.core.tools.EfunLogUtil;
import com.talnora.interfaces.common.EfunBaseProduct;
import com.talnora.interfaces.feature.share.IEfunShare;
import com.talnora.interfaces.feature.share.util.EfunWechatShare;
import com.talnora.mmsdk.share.EfunWxShareApi;
import com.talnora.mmsdk.share.callback.EfunWechatListener;
import com.talnora.sdk.entrance.constant.EfunShareType;
import com.talnora.sdk.entrance.entity.EfunShareEntity;

public class EfunShareWechat extends EfunBaseProduct implements IEfunShare {

    /**
     * Returns false for every share type, so callers that ask through shouldShareWithType never
     * get a yes from this class.
     */
    @Override
    public boolean shouldShareWithType(Activity activity, EfunShareType efunShareType) {
        return false;
    }

    @Override
    public void share(Activity activity, final EfunShareEntity entity) {
        EfunWechatListener listener = new EfunWechatListener() {
            @Override
            public void shareOnFailure() {
                // The entity's callback is optional; when it is null, the share result is dropped
                // without notice.
                if(entity.getEfunShareCallback() != null){
                    entity.getEfunShareCallback().onShareFail(null);
                }
            }

            @Override
            public void shareOnSuccess() {
                if(entity.getEfunShareCallback() != null){
                    entity.getEfunShareCallback().onShareSuccess(null);
                }
            }
        };
        // A webpage share needs both a non-empty link and isLocalPicture true, because the first
        // local bitmap becomes the thumbnail; a link with no local picture falls through to the
        // text branch.
        if (!TextUtils.isEmpty(entity.getShareLinkUrl()) && entity.isLocalPicture()) {
            EfunLogUtil.logI("微信在线链接分享");
            EfunWxShareApi.getInstance().efunWxShareWebpage(activity, entity.getShareLinkUrl(), entity.getShareCaption(), entity.getShareDescription(), entity.getLocalPictureBitmaps()[0], null, EfunWechatShare.getEfunWxShareType(entity.getWechatShareType()), listener);
        } else if (entity.isLocalPicture()) {
            EfunLogUtil.logI("微信图片分享");
            // Only the first bitmap of getLocalPictureBitmaps is shared, so the array must hold at
            // least one entry.
            EfunWxShareApi.getInstance().efunWxShareImage(activity, entity.getLocalPictureBitmaps()[0], null, EfunWechatShare.getEfunWxShareType(entity.getWechatShareType()), listener);
        }else{
            EfunLogUtil.logI("微信文字分享");
            EfunWxShareApi.getInstance().efunWxShareText(activity, entity.getShareContent(),entity.getShareDescription(), EfunWechatShare.getEfunWxShareType(entity.getWechatShareType()), listener);
        }

    }


}
