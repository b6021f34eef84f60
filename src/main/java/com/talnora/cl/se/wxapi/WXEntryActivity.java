/*
 * Activity that the WeChat OpenSDK opens to return the results of login and share requests.
 * onCreate and onNewIntent pass the incoming intent to IWXAPI.handleIntent, which calls back onReq
 * or onResp. onResp turns the error code into a success flag, then gives a login code to
 * EfunWxHelper's callback or a share outcome to the registered share listener, and finishes the
 * Activity.
 */
package com.talnora.cl.se.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.mmsdk.share.callback.EfunShareListenerManager;
import com.talnora.wx.entrance.EfunWxHelper;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * efun 微信回调 Activity
 * 处理微信登录与分享的返回结果，并通知对应回调后finish掉
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    // IWXAPI 是第三方app和微信通信的openapi接口
    private IWXAPI api;
    private static final String TAG = "efun WX";

    private static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        api = WXAPIFactory.createWXAPI(this, EfunResourceUtil.findStringByName(this, "efunWechatAppid"));

        try {
            // The validity flag is only logged, and any exception from handleIntent is printed and
            // swallowed.
            boolean isValid = api.handleIntent(this.getIntent(), this);
            Log.d(TAG, "isValid:" + isValid);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent data) {
        super.onNewIntent(data);

        // setIntent makes later getIntent calls return this new intent instead of the one that
        // launched the Activity.
        setIntent(data);
        api.handleIntent(data, this);
    }

    @Override
    public void onReq(BaseReq req) {
        Log.d(TAG, "BaseReq.getType = " + req.getType());
        // Every branch is empty; incoming requests are only logged.
        switch (req.getType()) {
            case ConstantsAPI.COMMAND_SENDAUTH:
                break;
            case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
                break;
            default:
                break;
        }
    }

    @Override
    public void onResp(BaseResp resp) {
        String result = "";
        boolean respResult = false;

        Log.d(TAG, "baseresp.getType = " + resp.getType());

        // Only ERR_OK sets respResult. Every other code counts as failure, and codes not listed
        // here leave result as "".
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                respResult = true;
                result = "发送成功";
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                result = "发送取消";
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                result = "发送被拒绝";
                break;
            case BaseResp.ErrCode.ERR_UNSUPPORT:
                result = "不支持错误";
                break;
            default:
                break;
        }

        switch (resp.getType()) {
            case ConstantsAPI.COMMAND_SENDAUTH:
                {
                    Log.d(TAG, "微信登录:" + result);
                    if (respResult) {
                        // The type check means resp is a SendAuth.Resp here; its code field is
                        // what gets passed to the login callback.
                        String code = ((SendAuth.Resp) resp).code;
                        Log.d(TAG, "code:" + code);
                        // When no code callback is registered, the code is only logged and then
                        // dropped.
                        if (EfunWxHelper.getOnCodeCallBack() != null) {
                            EfunWxHelper.getOnCodeCallBack().onCode(code);
                        }
                    }
                }
                break;
            case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
                {
                    Log.d(TAG, "微信分享:" + result);
                    if (respResult) {
                        // The share listener hears success only on ERR_OK; cancel, denial,
                        // unsupported and any other code call shareOnFailure. With no listener,
                        // nothing is reported.
                        if (EfunShareListenerManager.getInstance().getEfunWechatShareListener() != null) {
                            EfunShareListenerManager.getInstance().getEfunWechatShareListener().shareOnSuccess();
                        }    
                    } else {
                        if (EfunShareListenerManager.getInstance().getEfunWechatShareListener() != null) {
                            EfunShareListenerManager.getInstance().getEfunWechatShareListener().shareOnFailure();
                        }
                    }
                }
                break;
            default:
                break;
        }
        // The Activity finishes for every response type, including types that are not handled.
        finish();
    }
}
