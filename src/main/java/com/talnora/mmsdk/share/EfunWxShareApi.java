/*
 * Builds WeChat share requests for text, images and webpages and sends them through one lazily
 * registered IWXAPI. Each share method first gets the API from getEfunWxApi and checks that WeChat
 * is installed. It then builds a WXMediaMessage, maps the EfunWxShareType to a scene, registers
 * the listener with EfunShareListenerManager and calls sendReq. Apart from thrown exceptions, each
 * path that stops before sendReq calls shareOnFailure when a listener is given. The singleton and
 * the static api are shared by all callers, so the appid from the first call that creates the api
 * stays in use.
 */
package com.talnora.mmsdk.share;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.core.tools.PermissionUtil;
import com.talnora.mmsdk.share.callback.EfunShareListenerManager;
import com.talnora.mmsdk.share.callback.EfunWechatListener;
import com.talnora.mmsdk.share.constant.EfunWxConstant;
import com.talnora.wechat.util.EfunWechatUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class EfunWxShareApi {

    private static String WXpackageName = "com.tencent.mm";
    /**
     * One IWXAPI for the whole process, created in getEfunWxApi; it is separate from the field of
     * the same name in EfunWechatShareHelper.
     */
    private static IWXAPI api;
    private static String TAG = "efun WechatShare";

    // 微信支持timeline的版本
    private static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;
    /**
     * Target width and height passed to every thumbnail extraction below; the encoded result is
     * still checked against the 32 KB limit.
     */
    private static final int THUMB_SIZE = 100;

    private static EfunWxShareApi efunWxShareApi;

    private EfunWxShareApi() {

    }

    /**
     * Creates the instance on the first call and returns the same one afterwards; the instance
     * itself holds no fields, since all state is static.
     */
    public static EfunWxShareApi getInstance() {
        if (null == efunWxShareApi) {
            efunWxShareApi = new EfunWxShareApi();
        }
        return efunWxShareApi;
    }

    /**
     * Reads the appid from string resources on every call and throws NullPointerException when it
     * is empty, so the share methods pass that exception up instead of calling the listener. The
     * api is created and registered only the first time; later calls return it unchanged even when
     * the context differs.
     */
    private IWXAPI getEfunWxApi(Context context) {
        String appid = EfunResourceUtil.findStringByName(context, "efunWechatAppid");
        if (TextUtils.isEmpty(appid)) {
            Log.e(TAG, "efunWechatAppid not find in resource");
            throw new NullPointerException("efunWechatAppid not find in resource");
        }
        if (api == null) {
            EfunLogUtil.logD("appid:"+appid);
            api = WXAPIFactory.createWXAPI(context, appid);
            api.registerApp(appid);
            Log.i(TAG, "register Appid");
        }
        return api;
    }

    /**
     * 微信文本分享
     * <p>
     * 到朋友圈: scene = SendMessageToWX.Req.WXSceneTimeline; <br/>
     * <p>
     * 到朋友: scene = SendMessageToWX.Req.WXSceneSession;
     *
     * @param context
     * @param text
     */
    public void efunWxShareText(Context context, String text, String description, EfunWxConstant.EfunWxShareType efunWxShareType, EfunWechatListener efunWechatListener) {
        IWXAPI api = getEfunWxApi(context);
        // The registered api is asked whether WeChat is installed; if not, an optional toast from
        // the efunWechatNotInstall string is shown before the share fails.
        if (!api.isWXAppInstalled()) {
            Log.e(TAG, WXpackageName + " not installed");
            String noInstallTip = EfunWechatUtil.findStringByName(context, "efunWechatNotInstall");
            if (!TextUtils.isEmpty(noInstallTip)) {
                Toast.makeText(context, noInstallTip, Toast.LENGTH_SHORT).show();
            }
            if (null != efunWechatListener) {
                efunWechatListener.shareOnFailure();
            }
            return;
        }

        // 初始化一个WXTextObject对象
        WXTextObject textObj = new WXTextObject();
        textObj.text = text;

        // 用WXTextObject对象初始化一个WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;
        msg.description = description;

        // 构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("text"); // transaction字段用于唯一标识一个请求
        req.message = msg;

        // WxFriend sends to a chat session, WxFriendCircle to the timeline when the installed
        // WeChat is new enough, and WxFavorite to favorites; a null share type throws
        // NullPointerException at the switch.
        switch (efunWxShareType) {
            case WxFriend:
                req.scene = SendMessageToWX.Req.WXSceneSession;
                break;
            case WxFriendCircle:
                // getWXAppSupportAPI must be strictly greater than TIMELINE_SUPPORTED_VERSION; a
                // WeChat reporting exactly that value counts as too old, so the optional
                // efunWebchatUpdateTip toast is shown, the listener fails and nothing is sent.
                if (api.getWXAppSupportAPI() > TIMELINE_SUPPORTED_VERSION) {
                    req.scene = SendMessageToWX.Req.WXSceneTimeline;
                } else {
                    String updateTip = EfunResourceUtil.findStringByName(context, "efunWebchatUpdateTip");
                    if (!TextUtils.isEmpty(updateTip)) {
                        Toast.makeText(context, updateTip, Toast.LENGTH_SHORT).show();
                    }
                    if (null != efunWechatListener) {
                        efunWechatListener.shareOnFailure();
                    }
                    return;
                }
                break;
            case WxFavorite:
                req.scene = SendMessageToWX.Req.WXSceneFavorite;
                break;
        }
        // The listener is stored in EfunShareListenerManager only when the request is about to be
        // sent, so the failure paths above do not register it.
        if (null != efunWechatListener) {
            EfunShareListenerManager.getInstance().setEfunWechatShareListener(efunWechatListener);
        }
        api.sendReq(req);
    }

    /**
     * 分享图片。bitmap与本地路径，如果都有，优选bitmap
     *
     * @param context
     * @param bitmap
     * @param sdImagePath
     */
    public void efunWxShareImage(Context context, Bitmap bitmap, String sdImagePath, EfunWxConstant.EfunWxShareType efunWxShareType, EfunWechatListener efunWechatListener) {
        IWXAPI api = getEfunWxApi(context);
        if (!api.isWXAppInstalled()) {
            Log.e(TAG, WXpackageName + " not installed");
            String noInstallTip = EfunWechatUtil.findStringByName(context, "efunWechatNotInstall");
            if (!TextUtils.isEmpty(noInstallTip)) {
                Toast.makeText(context, noInstallTip, Toast.LENGTH_SHORT).show();
            }
            if (null != efunWechatListener) {
                efunWechatListener.shareOnFailure();
            }
            return;
        }

        WXMediaMessage msg = new WXMediaMessage();
        Bitmap thumbBmp;
        final int MEDIAFROM_BMP = 1;
        final int MEDIAFROM_PATH = 2;
        // When bitmap is non-null, sdImagePath is never read, even if both are given.
        int strategy = 0;// 用来决定使用bitmap还是filepath

        if (bitmap != null) {
            Log.i("efun", "bitmap length:" + Util.bmpToByteArray(bitmap, false).length);
            strategy = MEDIAFROM_BMP;
        } else {
            strategy = MEDIAFROM_PATH;
        }

        switch (strategy) {
            case MEDIAFROM_BMP:
                WXImageObject imgObj = new WXImageObject(bitmap);
                msg.mediaObject = imgObj;
                // 设置缩略图
                thumbBmp = ThumbnailUtils.extractThumbnail(bitmap, THUMB_SIZE, THUMB_SIZE);
                // The thumbnail is extracted before recycle because a recycled bitmap can no
                // longer be read; after this line the caller's bitmap cannot be used again.
                bitmap.recycle();
                if (thumbBmp != null) {
                    Log.d("efun", "thumbBmp不为null");
                }
                break;

            case MEDIAFROM_PATH:
                // Reading from a file path needs WRITE_EXTERNAL_STORAGE. Without it, the
                // permission is requested with request code 1938 when the context is an Activity,
                // and the share fails at once. The caller has to share again after the permission
                // is granted.
                if (!PermissionUtil.hasSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    //读写权限
                    if (context instanceof Activity) {
                        PermissionUtil.requestPermission((Activity) context, Manifest.permission.WRITE_EXTERNAL_STORAGE, 1938);
                    }
                    if (null != efunWechatListener) {
                        efunWechatListener.shareOnFailure();
                    }
                    return;
                }
                WXImageObject wxImageObject = new WXImageObject();
                wxImageObject.setImagePath(sdImagePath);
                msg.mediaObject = wxImageObject;

                // 设置缩略图
                thumbBmp = Util.extractThumbNail(sdImagePath, THUMB_SIZE, THUMB_SIZE, true);
                break;
            default:
                thumbBmp = null;
        }
        // A null thumbnail ends the share with a failure call and no request; this is the only
        // stop in this method that reaches the end instead of returning.
        if (thumbBmp == null) {
            Log.d("efun", "thumbBmp为null");
            if (null != efunWechatListener) {
                efunWechatListener.shareOnFailure();
            }
        } else {
            msg.thumbData = Util.bmpToByteArray(thumbBmp, true);
            // Integer division by 1024 truncates: 33,791 bytes gives 32 and the share goes on,
            // while 33,792 bytes gives 33 and the share fails.
            int imageSize = msg.thumbData.length / 1024;
            EfunLogUtil.logD("====imageSize===:" + imageSize);
            Log.d("efun", "====imageSize===:" + imageSize);
            //缩略图超过32KB时分享失败
            if (imageSize > 32) {
                if (null != efunWechatListener) {
                    efunWechatListener.shareOnFailure();
                }
                return;
            }

            // 构造一个Req
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransaction("img");
            req.message = msg;

            // The same scene mapping as the text share, reached only after the thumbnail has
            // passed the size check.
            switch (efunWxShareType) {
                case WxFriend:
                    req.scene = SendMessageToWX.Req.WXSceneSession;
                    break;
                case WxFriendCircle:
                    if (api.getWXAppSupportAPI() > TIMELINE_SUPPORTED_VERSION) {
                        req.scene = SendMessageToWX.Req.WXSceneTimeline;
                    } else {
                        String updateTip = EfunResourceUtil.findStringByName(context, "efunWebchatUpdateTip");
                        if (!TextUtils.isEmpty(updateTip)) {
                            Toast.makeText(context, updateTip, Toast.LENGTH_SHORT).show();
                        }
                        if (null != efunWechatListener) {
                            efunWechatListener.shareOnFailure();
                        }
                        return;
                    }
                    break;
                case WxFavorite:
                    req.scene = SendMessageToWX.Req.WXSceneFavorite;
                    break;
            }
            Log.d("efun", "开始发起微信分享");
            if (null != efunWechatListener) {
                EfunShareListenerManager.getInstance().setEfunWechatShareListener(efunWechatListener);
            }
            api.sendReq(req);
        }
    }

    /**
     * 分享网页。bitmap与本地图标名称，如果都有，优选bitmap
     *
     * @param context
     * @param url
     * @param title
     * @param description
     * @param bitmap
     * @param drawableName
     */
    public void efunWxShareWebpage(Context context, String url, String title, String description, Bitmap bitmap, String drawableName, EfunWxConstant.EfunWxShareType efunWxShareType, EfunWechatListener efunWechatListener) {
        IWXAPI api = getEfunWxApi(context);
        if (!api.isWXAppInstalled()) {
            Log.e(TAG, WXpackageName + " not installed");
            String noInstallTip = EfunWechatUtil.findStringByName(context, "efunWechatNotInstall");
            if (!TextUtils.isEmpty(noInstallTip)) {
                Toast.makeText(context, noInstallTip, Toast.LENGTH_SHORT).show();
            }
            if (null != efunWechatListener) {
                efunWechatListener.shareOnFailure();
            }
            return;
        }
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        // Bitmap source: the 100 by 100 thumbnail is encoded first and then the caller's bitmap is
        // recycled, so it cannot be used after this call.
        if (bitmap != null) {
            msg.thumbData = Util.bmpToByteArray(ThumbnailUtils.extractThumbnail(bitmap, THUMB_SIZE, THUMB_SIZE), true);
            if (bitmap != null) {
                bitmap.recycle();
            }
        } else {
            // Resource source: resId stays 0 when drawableName is empty or names no drawable, and
            // the application icon is used instead; for example, a missing efn_wechat_social_icon
            // falls back to the app icon.
            int resId = 0;
            if (!TextUtils.isEmpty(drawableName)) {
                resId = EfunResourceUtil.findDrawableIdByName(context, drawableName);
            }
            if (0 == resId) {
                resId = context.getApplicationInfo().icon;
            }
            msg.thumbData = Util.bmpToByteArray(Util.extractThumbNail(context, resId, THUMB_SIZE, THUMB_SIZE, true), true);
        }
        // The same truncated 32 check as the image share; an oversized thumbnail fails before a
        // scene is chosen or a listener is registered.
        int imageSize = msg.thumbData.length / 1024;
        EfunLogUtil.logD("====imageSize===:" + imageSize);
        Log.d("efun", "====imageSize===:" + imageSize);
        if (imageSize > 32) {
            if (null != efunWechatListener) {
                efunWechatListener.shareOnFailure();
            }
            return;
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        switch (efunWxShareType) {
            case WxFriend:
                req.scene = SendMessageToWX.Req.WXSceneSession;
                break;
            case WxFriendCircle:
                if (api.getWXAppSupportAPI() > TIMELINE_SUPPORTED_VERSION) {
                    req.scene = SendMessageToWX.Req.WXSceneTimeline;
                } else {
                    String updateTip = EfunResourceUtil.findStringByName(context, "efunWebchatUpdateTip");
                    if (!TextUtils.isEmpty(updateTip)) {
                        Toast.makeText(context, updateTip, Toast.LENGTH_SHORT).show();
                    }
                    if (null != efunWechatListener) {
                        efunWechatListener.shareOnFailure();
                    }
                    return;
                }
                break;
            case WxFavorite:
                req.scene = SendMessageToWX.Req.WXSceneFavorite;
                break;
        }
        if (null != efunWechatListener) {
            EfunShareListenerManager.getInstance().setEfunWechatShareListener(efunWechatListener);
        }
        api.sendReq(req);
    }


    /**
     * Builds the request id as the type prefix followed by System.currentTimeMillis, for example
     * "img" then the millisecond count; a null type gives the bare millisecond string.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

}
