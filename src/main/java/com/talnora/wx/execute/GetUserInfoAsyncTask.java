/*
 * Last step of the login chain: logs the userinfo response and reports its unionid to the login
 * listener. The listener is called only for a non-empty unionid; a missing field or bad JSON ends
 * the flow silently.
 */
package com.talnora.wx.execute;

import android.app.Activity;
import android.text.TextUtils;

import com.talnora.core.tools.EfunLogUtil;
import com.talnora.wx.callback.IOnLoginListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取用户信息
 */
public class GetUserInfoAsyncTask extends BaseAsyncTask {

    private IOnLoginListener onLoginListener;

    public GetUserInfoAsyncTask(Activity ctx, String url, IOnLoginListener onLoginListener) {
        super(ctx, url);
        this.onLoginListener = onLoginListener;
    }

    @Override
    public void postExecute(String result) {
        EfunLogUtil.logD("userInfo:" + result);
        try {
            JSONObject jsonObject = new JSONObject(result);
            String unionid = jsonObject.optString("unionid");
            if (!TextUtils.isEmpty(unionid)) {
                // The listener is not null-checked here, so callers must pass one.
                onLoginListener.onLoginCallback(unionid);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
