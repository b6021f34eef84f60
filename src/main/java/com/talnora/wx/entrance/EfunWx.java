/*
 * Older singleton wrapper around IWXAPI that keeps the api, appId and appSecret in instance
 * fields. init builds the API through getIWxApi, which loads appId and appSecret from resources on
 * first use, and then registers the appid. wxLogin sends an auth request; on the returned code it
 * builds the access_token URL and starts GetTokenAsyncTask. handleIntent passes incoming WeChat
 * intents to the Activity as the event handler. Call init or handleIntent before wxLogin,
 * isWXAppInstalled, obtainToken or unRegisterApp, because these use api directly.
 */
package com.talnora.wx.entrance;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.wechat.util.EfunWechatUtil;
import com.talnora.wx.callback.IOnCodeCallBack;
import com.talnora.wx.callback.IOnLoginListener;
import com.talnora.wx.execute.GetTokenAsyncTask;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信sdk
 */

@Deprecated
@SuppressLint("NewApi")
public class EfunWx {

    //微信登陆的标识
    public static String WX_LOGIN = "wechat_login";

    private static EfunWx efunWx = null;
    private IWXAPI api;

    private String appId;
    private String appSecret;
    private static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;

    public static EfunWx getInstance() {
        if (efunWx == null)
            efunWx = new EfunWx();
        return efunWx;
    }

    /**
     * api must be set before registerApp, which calls api.registerApp.
     */
    public void init(Activity act) {
        api = getIWxApi(act);
        Log.d("efun", "appId:" + appId);
        registerApp(act);
    }

    public void registerApp(Activity act) {
        // Reloads the appid only when getIWxApi left it empty.
        if (TextUtils.isEmpty(appId)) {
            appId = EfunResourceUtil.findStringByName(act, "efunWechatAppid");
        }
        api.registerApp(appId);
    }

    /**
     *
     * 微信登陆
     * @param act 用于toast显示和获取token
     */
    public void wxLogin(final Activity act, final IOnLoginListener onLoginListener) {
        // When WeChat is missing, only the toast is shown and the listener is never called.
        if (!isWXAppInstalled()) {
            String toastMsg = EfunWechatUtil.findStringByName(act, "efunWechatNotInstall");
            if (!TextUtils.isEmpty(toastMsg)) {
                Toast.makeText(act, toastMsg, Toast.LENGTH_SHORT).show();
            }
        } else {

            EfunLogUtil.logI("wxLogin");
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = WX_LOGIN;
            api.sendReq(req);
            EfunWxHelper.setOnCodeCallBack(new IOnCodeCallBack() {
                //获取code的回调
                @Override
                public void onCode(String code) {
                    // The secret is normally loaded by getIWxApi and is read again only if it is
                    // still empty; appId is used from the field as it stands.
                    if (TextUtils.isEmpty(appSecret)) {
                        appSecret = EfunResourceUtil.findStringByName(act, "efunWechatAppSecret");
                    }
                    String url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid="
                            + appId
                            + "&secret="
                            + appSecret
                            + "&code="
                            + code
                            + "&grant_type=authorization_code";

                    new GetTokenAsyncTask(act, url, onLoginListener).execute();

                }

            });

        }


    }

    /**
     * Going through getIWxApi lets this run before init. act must implement IWXAPIEventHandler, or
     * the cast throws ClassCastException.
     */
    public void handleIntent(Intent intent, Activity act) {
        EfunLogUtil.logI("handleIntent");
        api = getIWxApi(act);
        api.handleIntent(intent, (IWXAPIEventHandler) act);
    }

    /**
     * 获取wxapi实例，初始化
     *
     * @param act
     * @return
     */
    public IWXAPI getIWxApi(Activity act) {
        IWXAPI iwxapi;
        // Only the first creation reads the appid and secret. The new instance is returned but not
        // stored, so callers assign it to api themselves, as init and handleIntent do.
        if (api == null) {
            appId = EfunResourceUtil.findStringByName(act, "efunWechatAppid");
            appSecret = EfunResourceUtil.findStringByName(act, "efunWechatAppSecret");
            iwxapi = WXAPIFactory.createWXAPI(act, appId, false);

        } else {
            iwxapi = api;
        }
        return iwxapi;
    }

    public boolean isWXAppInstalled() {
        return api.isWXAppInstalled();
    }

    /**
     * 获得token
     */
    public void obtainToken() {

        // Sends an auth request with the post_timeline scope and state "none", unlike the login
        // scope; no code callback is registered here.
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "post_timeline";
        req.state = "none";
        api.sendReq(req);
    }

    public void unRegisterApp(){
        api.unregisterApp();
    }

}
