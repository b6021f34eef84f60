/*
 * Parses the OAuth access_token response of the login flow. When both access_token and openid are
 * present, it starts GetUserInfoAsyncTask for the userinfo endpoint with the same Activity and
 * listener. Otherwise, or on malformed JSON, the chain stops without calling the listener.
 */
package com.talnora.wx.execute;

import android.app.Activity;
import android.text.TextUtils;

import com.talnora.wx.bean.TokenInfo;
import com.talnora.wx.callback.IOnLoginListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取token
 */

public class GetTokenAsyncTask extends BaseAsyncTask {

    private IOnLoginListener onLoginListener;

    public GetTokenAsyncTask(Activity ctx, String url, IOnLoginListener onLoginListener) {
        super(ctx, url);
        this.onLoginListener = onLoginListener;
    }

    /**
     * Holds all five parsed fields; the follow-up request needs only access_token and openid.
     */
    private TokenInfo tokenInfo = new TokenInfo();

    @Override
    public void postExecute(String result) {
        try {
            JSONObject jsonObj = new JSONObject(result);
            // optString and optInt return an empty string or 0 for missing keys instead of
            // throwing, so only unparsable text reaches the catch.
            tokenInfo.setAccessToken(jsonObj.optString("access_token"));
            tokenInfo.setExpires(jsonObj.optInt("expires_in"));
            tokenInfo.setRefreshToken(jsonObj.optString("refresh_token"));
            tokenInfo.setOpenId(jsonObj.optString("openid"));
            tokenInfo.setScope(jsonObj.optString("scope"));
            if (!TextUtils.isEmpty(tokenInfo.getAccessToken())
                    && !TextUtils.isEmpty(tokenInfo.getOpenId())) {
                String userInfoURL = "https://api.weixin.qq.com/sns/userinfo?access_token="
                        + tokenInfo.getAccessToken() + "&openid=" + tokenInfo.getOpenId();
                new GetUserInfoAsyncTask(ctx, userInfoURL,onLoginListener).execute();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }


    }
}
