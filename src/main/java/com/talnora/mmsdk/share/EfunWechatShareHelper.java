/*
 * Holds static entry points for WeChat webpage sharing. shareWebpage talks to the WeChat API
 * directly, with a raw scene value and no result listener. The 2Session and 2Timeline methods
 * instead hand off to EfunWxShareApi, passing a fixed thumbnail drawable name and a friend or
 * timeline share type. The static api field here is created once, from the first call's context
 * and appid, and is separate from the field held by EfunWxShareApi.
 */
package com.talnora.mmsdk.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import com.talnora.core.tools.ApkUtil;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.mmsdk.share.callback.EfunWechatListener;
import com.talnora.mmsdk.share.constant.EfunWxConstant;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class EfunWechatShareHelper {
    private static String WXpackageName = "com.tencent.mm";
    /**
     * Created and registered on the first shareWebpage call; later calls reuse it even if the
     * appid resource changes.
     */
    private static IWXAPI api;
    private static String TAG = "efun WechatShare";


    /**
     * @param context
     * @param webpageUrl
     * @param title
     * @param description
     * @param icon        参数填0时将使用资源efn_wechat_social_icon，找不到则不设置缩略图
     * @param scene
     */
    public static void shareWebpage(Context context, String webpageUrl, String title, String description, int icon, int scene) {
        // Installation is checked by package name before anything else, so no request is built
        // when WeChat is missing, and the caller learns of it only through the log.
        if (!ApkUtil.isInstallApp(context, WXpackageName)) {
            Log.e(TAG, WXpackageName + " not installed");
            return;
        }

        String appid = EfunResourceUtil.findStringByName(context,"efunWechatAppid");
        // An empty appid is only logged; execution goes on and the api is created with that value.
        if (TextUtils.isEmpty(appid)) {
            Log.e(TAG, "efunWechatAppid not find in resource");
        }
        if (api == null) {
            api = WXAPIFactory.createWXAPI(context, appid);
            api.registerApp(appid);
            Log.i(TAG, "register Appid");
        }

        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = webpageUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;

        // Example: with icon 0 and no drawable named efn_wechat_social_icon, the lookup gives 0
        // again and the message goes out with no thumbnail; any non-zero id is decoded from
        // resources.
        if (icon == 0) {
            Log.i(TAG, "icon id = 0 ,find efn_wechat_social_icon in resource");
            icon = EfunResourceUtil.findDrawableIdByName(context,"efn_wechat_social_icon");
        }

        if (icon ==0) {
            Log.i(TAG, "icon is null");
            msg.thumbData = null;
        } else {
            Log.i(TAG, "icon is not null");
            Bitmap thumb = BitmapFactory.decodeResource(context.getResources(), icon);
            msg.setThumbImage(thumb);
        }


        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction id is "webpage" plus the current milliseconds, so requests sent in
        // different milliseconds get different ids.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        req.scene = scene;
        api.sendReq(req);
    }

    /**
     * @param context
     * @param webpageUrl
     * @param title           title分享的标题
     * @param description     description分享的描述
     * @param efunWechatListener
     */
    public static void shareWebpage2Session(Context context, String webpageUrl, String title, String description, EfunWechatListener efunWechatListener) {
        // Passes a null bitmap, so EfunWxShareApi uses the named drawable as the thumbnail, or the
        // app icon when that drawable is missing.
        EfunWxShareApi.getInstance().efunWxShareWebpage(context,webpageUrl,title,description,null,"efn_wechat_social_icon",EfunWxConstant.EfunWxShareType.WxFriend,efunWechatListener);
    }

    /**
     * @param context
     * @param webpageUrl
     * @param title           title分享的标题
     * @param description     description分享的描述
     * @param efunWechatListener
     */
    public static void shareWebpage2Timeline(Context context, String webpageUrl, String title, String description,EfunWechatListener efunWechatListener) {
        EfunWxShareApi.getInstance().efunWxShareWebpage(context,webpageUrl,title,description,null,"efn_wechat_social_icon",EfunWxConstant.EfunWxShareType.WxFriendCircle,efunWechatListener);
    }
}
