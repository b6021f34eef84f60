/*
 * Entry point for WeChat login and WeChat Pay, reached through a lazily created singleton. Both
 * public flows first get a shared IWXAPI built from the efunWechatAppid resource. If WeChat is not
 * installed, each flow stops with a localized toast. Login sends a SendAuth request and registers
 * a code callback with EfunWxHelper. When a code arrives, the callback builds the OAuth
 * access_token URL and hands it to GetTokenAsyncTask, which chains to the user-info request.
 * Payment packs the order arguments into an OrderBean, stores the pay callback in ListenerManager
 * and starts CreatingOrderAsyncTask with the same IWXAPI.
 */
package com.talnora.wechat;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.wechat.util.EfunWechatUtil;
import com.talnora.wx.callback.IOnCodeCallBack;
import com.talnora.wx.callback.IOnLoginListener;
import com.talnora.wx.entrance.EfunWxHelper;
import com.talnora.wx.execute.GetTokenAsyncTask;
import com.talnora.wxpay.bean.OrderBean;
import com.talnora.wxpay.callback.ListenerManager;
import com.talnora.wxpay.callback.listener.EfunWxPayCallback;
import com.talnora.wxpay.exceute.CreatingOrderAsyncTask;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信sdk
 */
public class EfunWechatSdk {
    private static String TAG = EfunWechatSdk.class.getSimpleName();

    /**
     * Created on the first getInstance call; the synchronized method keeps two threads from each
     * building an instance.
     */
    private static EfunWechatSdk efunWechatSdk = null;

    /**
     * Appears only in the log text written when WeChat is missing.
     */
    private static String wxPackageName = "com.tencent.mm";



    //微信登陆的标识
    public static String WX_LOGIN = "wechat_login";

    /**
     * Built once by getEfunWxApi and shared by login and pay, so the appid and context of the
     * first call are the ones kept.
     */
    private IWXAPI api;



    public static synchronized EfunWechatSdk getInstance() {
        if (efunWechatSdk == null) {

            efunWechatSdk = new EfunWechatSdk();

        }
        return efunWechatSdk;
    }

    private EfunWechatSdk() {

    }


    /**
     * Reads the appid on every call and throws NullPointerException when it is empty, even if api
     * already exists, so a missing resource stops both flows before any request. registerApp runs
     * only when the instance is first created.
     */
    private IWXAPI getEfunWxApi(Context ctx) {
        String appid = EfunResourceUtil.findStringByName(ctx, "efunWechatAppid");
        if (TextUtils.isEmpty(appid)) {
            Log.e(TAG, "efunWechatAppid not find in resource");
            throw new NullPointerException("efunWechatAppid not find in resource");
        }
        if (api == null) {
            EfunLogUtil.logD("appid:" + appid);
            api = WXAPIFactory.createWXAPI(ctx, appid);
            api.registerApp(appid);
            Log.i(TAG, "register Appid");
        }
        return api;

    }

    /**
     * 微信登陆
     */
    public void efunWxLogin(final Activity ctx, final IOnLoginListener onLoginListener) {

        // The API gets the application context, while ctx itself is kept for the toast and the
        // token task.
        final IWXAPI iwxapi = getEfunWxApi(ctx.getApplicationContext());
        if (!iwxapi.isWXAppInstalled()) {
            Log.e(TAG, wxPackageName + " not installed");
            String toastMsg = EfunWechatUtil.findStringByName(ctx, "efunWechatNotInstall");
            if (!TextUtils.isEmpty(toastMsg)) {
                Toast.makeText(ctx, toastMsg, Toast.LENGTH_SHORT).show();
            }
        } else {

            EfunLogUtil.logI("wxLogin");
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = WX_LOGIN;
            iwxapi.sendReq(req);
            // The callback captures ctx and onLoginListener so the token request started when a
            // code arrives reports to this caller's listener.
            EfunWxHelper.setOnCodeCallBack(new IOnCodeCallBack() {
                //获取code的回调
                @Override
                public void onCode(String code) {
                    // appSecret starts empty, so the secret is read from resources each time a
                    // code arrives.
                    String appSecret = "";
                    String appId = EfunResourceUtil.findStringByName(ctx, "efunWechatAppid");
                    if (TextUtils.isEmpty(appSecret)) {
                        appSecret = EfunResourceUtil.findStringByName(ctx, "efunWechatAppSecret");
                    }
                    // The access_token URL combines appid, secret and the returned code;
                    // GetTokenAsyncTask fetches it and then chains to the user-info request.
                    String url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=" + appId
                            + "&secret=" + appSecret + "&code=" + code + "&grant_type=authorization_code";

                    new GetTokenAsyncTask(ctx, url, onLoginListener).execute();
                }
            });
        }
    }

    public void efunWxchatPay(final Activity ctx, final String pId, final String pName, final float money, final String userId,
                              final String creditId, final String creditName, final String serverCode, final String gameCode,
                              final String efunLevel, final String remark, String language, final String moneyType, final String payFrom
            , String payPreUrl, String paySpaUrl, EfunWxPayCallback efunWxPayCallback) {

        final IWXAPI iwxapi =  getEfunWxApi(ctx.getApplicationContext());
        // When WeChat is missing, no order is created and the pay callback, if one was given, gets
        // onFail with an empty message.
        if (!iwxapi.isWXAppInstalled()) {
            Log.e(TAG, wxPackageName + " not installed");
            String toastMsg = EfunWechatUtil.findStringByName(ctx, "efunWechatNotInstall");
            if (!TextUtils.isEmpty(toastMsg)) {
                Toast.makeText(ctx, toastMsg, Toast.LENGTH_SHORT).show();
            }
            if (efunWxPayCallback!=null){
                efunWxPayCallback.onFail("");
            }
        } else {
            // OrderBean takes the caller's order fields plus the host package name; body and
            // detail reuse pName, attach carries remark and the goods tag carries pId.
            OrderBean orderBean = new OrderBean(pId, pName, money, userId, creditId, creditName, serverCode, gameCode, efunLevel,
                    remark, language, moneyType,payFrom, ctx.getPackageName());
            orderBean.setBody(pName);
            orderBean.setDetail(pName);
            orderBean.setAttach(remark);

            // A fixed loopback address is set as the order's client IP.
            orderBean.setSpbillCreateIp("127.0.0.1");
            orderBean.setGoodsTag(pId);
            // The same callback is stored in ListenerManager and also passed to the task, so
            // either path reaches one listener.
            ListenerManager.getInstance().setEfunWxPayCallback(efunWxPayCallback);


             // The order task gets the shared IWXAPI and both pay URLs; an empty string is its
             // only execute argument.
             new CreatingOrderAsyncTask(ctx,orderBean,payPreUrl,paySpaUrl,iwxapi,efunWxPayCallback).execute("");



        }

    }





}
