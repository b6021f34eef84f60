/*
 * Application entry that initializes the NIM messaging SDK when the process starts: the helper's
 * own setup runs first, then NIMClient.init with options from XBCache, then a custom attachment
 * parser is registered.
 */
package org.cocos2dx.lua;

import android.support.multidex.MultiDexApplication;
import android.util.Log;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MsgService;

import org.cocos2dx.nim.CustomAttachmentMy;

/**
 * Application
 */
public class XBApplication extends MultiDexApplication {

    @Override
    public void onCreate() {
        super.onCreate();

        // init NimSDK
        XBNimSDKManager.initNimSDK(this);
        Log.d("XBNimSDKManager", "NIMClient.init");
        NIMClient.init(this, getLoginInfo(), XBCache.getSDKOptions());
        // Registered right after init so that custom attachments received later are parsed by
        // CustomAttachmentMy.
        NIMClient.getService(MsgService.class).registerCustomAttachmentParser(new CustomAttachmentMy());
    }

    // No auto-login: always hands null login info to NIMClient.init
    private LoginInfo getLoginInfo() {
        String account = XBCache.getUserAccount();
        String token = XBCache.getUserToken();
        // Only the account is logged in full, and the token shows as either null or masked.
        Log.d("XBNimSDKManger", "ACCOUNT:" + account + "。。tokne:" + (token == null ? "null" : "***"));
        return null;
    }
}
