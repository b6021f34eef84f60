/*
 * Builds WXEntryActivity and WXPayEntryActivity under Robolectric and passes each one a single
 * WeChat response with an errCode the test sets. Each test checks that the activity finishes after
 * handling the response. It also checks that the listener registered with the matching share,
 * sign-in or pay manager records the right outcome. Every outcome is appended to answers, so the
 * final list shows both the outcomes and their order.
 */
package com.talnora.cl.se.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.talnora.mmsdk.share.callback.EfunShareListenerManager;
import com.talnora.mmsdk.share.callback.EfunWechatListener;
import com.talnora.wx.callback.IOnCodeCallBack;
import com.talnora.wx.entrance.EfunWxHelper;
import com.talnora.wxpay.callback.ListenerManager;
import com.talnora.wxpay.callback.listener.EfunWxPayCallback;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * WeChat's answers, handed to the callback activities as WeChat's SDK hands them.
 */
@RunWith(RobolectricTestRunner.class)
public class WXCallbackActivitiesTest {

    /**
     * JUnit makes a new test instance per test, so each test starts with an empty list.
     */
    private final List<String> answers = new ArrayList<String>();

    /**
     * Generic, so the caller keeps the concrete response type and can still set fields such as
     * SendAuth's code after errCode.
     */
    private static <T extends BaseResp> T resp(T resp, int errCode) {
        resp.errCode = errCode;
        return resp;
    }

    @Test
    public void shareAnswerReachesTheShareListener() {
        EfunShareListenerManager.getInstance().setEfunWechatShareListener(new EfunWechatListener() {
            @Override
            public void shareOnFailure() {
                answers.add("failure");
            }

            @Override
            public void shareOnSuccess() {
                answers.add("success");
            }
        });
        // Only ERR_OK counts as success; a user cancel and a denied authorisation both reach
        // shareOnFailure.
        int[] codes = {BaseResp.ErrCode.ERR_OK, BaseResp.ErrCode.ERR_USER_CANCEL, BaseResp.ErrCode.ERR_AUTH_DENIED};
        for (int code : codes) {
            // A fresh activity per response, because each one finishes after its first answer.
            WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
            activity.onResp(resp(new SendMessageToWX.Resp(), code));
            assertTrue(activity.isFinishing());
        }
        assertEquals(List.of("success", "failure", "failure"), answers);
    }

    @Test
    public void signInAnswerHandsOnItsCodeOnlyWhenGranted() {
        EfunWxHelper.setOnCodeCallBack(new IOnCodeCallBack() {
            @Override
            public void onCode(String code) {
                answers.add(code);
            }
        });
        for (int code : new int[]{BaseResp.ErrCode.ERR_OK, BaseResp.ErrCode.ERR_AUTH_DENIED}) {
            WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
            SendAuth.Resp resp = resp(new SendAuth.Resp(), code);
            // The code embeds errCode, so the single "code0" entry shows the granted response's
            // code was passed on and the denied one's was dropped.
            resp.code = "code" + code;
            activity.onResp(resp);
            assertTrue(activity.isFinishing());
        }
        assertEquals(List.of("code0"), answers);
    }

    @Test
    public void payAnswerReachesThePayCallback() {
        ListenerManager.getInstance().setEfunWxPayCallback(new EfunWxPayCallback() {
            @Override
            public void onSuccess(String result) {
                answers.add("paid");
            }

            @Override
            public void onFail(String result) {
                answers.add("failed");
            }
        });
        // The literal 0 is the success code for payment; a cancel and a general error both reach
        // onFail.
        for (int code : new int[]{0, BaseResp.ErrCode.ERR_USER_CANCEL, BaseResp.ErrCode.ERR_COMM}) {
            WXPayEntryActivity activity = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
            activity.onResp(resp(new PayResp(), code));
            assertTrue(activity.isFinishing());
        }
        assertEquals(List.of("paid", "failed", "failed"), answers);
    }
}
