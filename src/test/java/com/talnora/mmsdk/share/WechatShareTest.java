/*
 * Calls WeChat sharing on a device without the WeChat app, both from Lua through
 * SdkHelper.wechatShare and directly through EfunWechatShareHelper. Each path fails in its own
 * way: Lua gets FAIL, a listener gets shareOnFailure, the user sees a localised toast, or only a
 * log line is written. It also checks how EfunWechatUtil.findStringByName picks a string by locale
 * and what it returns for an unknown name.
 */
package com.talnora.mmsdk.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.seltarel.cocos.sdk.SdkHelper;
import com.talnora.mmsdk.share.callback.EfunWechatListener;
import com.talnora.wechat.util.EfunWechatUtil;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge.LuaCall;
import org.cocos2dx.lua.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * WeChat shares on a device without WeChat: the WeChat app is a host that isn't here.
 */
@RunWith(RobolectricTestRunner.class)
public class WechatShareTest {

    private AppActivity activity;
    private final List<String> answers = new ArrayList<String>();
    /**
     * Records outcomes in order, so both helper failures can be checked as one list.
     */
    private final EfunWechatListener listener = new EfunWechatListener() {
        @Override
        public void shareOnFailure() {
            answers.add("failure");
        }

        @Override
        public void shareOnSuccess() {
            answers.add("success");
        }
    };

    @Before
    public void startApp() {
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // Drops the startup calls, so the first share's answer is the only call taken.
        Cocos2dxLuaJavaBridge.takeCalls();
    }

    @Test
    public void wechatShareFromLuaFailsAndTellsTheUserWeChatIsMissing() {
        // Share types 1 to 3, each with the fields that type reads: a caption, a picture path, or
        // a link and title.
        String[] shares = {
                "{\"shareType\":1,\"shareTarget\":1,\"shareCaption\":\"hello\"}",
                "{\"shareType\":2,\"shareTarget\":2,\"sharePicture\":\"/nowhere.png\"}",
                "{\"shareType\":3,\"shareTarget\":3,\"shareLinkUrl\":\"http://a\",\"shareTitle\":\"t\"}"};
        for (int i = 0; i < shares.length; i++) {
            // Clears earlier toasts so the text checked is the toast this share showed.
            ShadowToast.reset();
            // Handles 70, 71 and 72; for i = 2 the link share must answer FAIL on 72.
            SdkHelper.wechatShare(shares[i], 70 + i);
            shadowOf(Looper.getMainLooper()).idle();
            List<LuaCall> calls = Cocos2dxLuaJavaBridge.takeCalls();
            assertEquals(1, calls.size());
            assertEquals(70 + i, calls.get(0).handle);
            assertEquals("FAIL", calls.get(0).value);
            assertEquals("WeChat is not installed", ShadowToast.getTextOfLatestToast());
        }
        // An unknown share type 4 still answers FAIL; its toast is not checked.
        SdkHelper.wechatShare("{\"shareType\":4,\"shareTarget\":1}", 73);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[73(FAIL)]", Cocos2dxLuaJavaBridge.takeCalls().toString());
    }

    @Test
    public void webpageSharesOfTheHelperFailWithoutWeChat() {
        // Both helper variants report failure to the listener and show the not-installed toast.
        EfunWechatShareHelper.shareWebpage2Session(activity, "http://a", "t", "d", listener);
        EfunWechatShareHelper.shareWebpage2Timeline(activity, "http://a", "t", "d", listener);
        assertEquals(List.of("failure", "failure"), answers);
        assertEquals("WeChat is not installed", ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        // This overload takes no listener, shows no toast, and logs the missing package under the
        // tag efun WechatShare instead.
        EfunWechatShareHelper.shareWebpage(activity, "http://a", "t", "d", 0, 0);
        assertEquals(0, ShadowToast.shownToastCount());
        boolean logged = false;
        // The tag may hold other lines, so every one is scanned for the message.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("efun WechatShare")) {
            logged |= item.msg.equals("com.tencent.mm not installed");
        }
        assertTrue(logged);
    }

    @Test
    public void stringsPreferTheSdkLanguageAndFallBackToThePlainName() {
        assertEquals("WeChat is not installed", EfunWechatUtil.findStringByName(activity, "efunWechatNotInstall"));
        // The Chinese string is read through the application, whose configuration the qualifier
        // change updates.
        RuntimeEnvironment.setQualifiers("zh-rCN");
        assertEquals("未安装微信", EfunWechatUtil.findStringByName(RuntimeEnvironment.getApplication(), "efunWechatNotInstall"));
        // An unknown name gives an empty string rather than failing.
        assertEquals("", EfunWechatUtil.findStringByName(activity, "noSuchString"));
    }
}
