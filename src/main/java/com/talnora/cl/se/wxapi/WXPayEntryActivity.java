/*
 * Activity that receives WeChat Pay results. IWXAPI.handleIntent calls back onResp, which reports
 * a pay response to the registered EfunWxPayCallback as success or failure and then finishes the
 * Activity.
 */
package com.talnora.cl.se.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.wxpay.callback.ListenerManager;
import com.talnora.wxpay.callback.listener.EfunWxPayCallback;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI api;
	/**
	 * errCode is compared with this value; any other code goes to onFail.
	 */
	private static final int SUCCESS = 0;

	private static final String TAG = "efun WX";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Log.d(TAG, "onPayFinish, onCreate");

		api = WXAPIFactory.createWXAPI(this,EfunResourceUtil.findStringByName(this, "efunWechatAppid"));

		api.handleIntent(getIntent(), this);
	}
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// setIntent keeps getIntent in line with the newest delivered intent.
		setIntent(intent);

		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq baseReq) {
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.d(TAG, "onPayFinish, errCode = " + resp.errCode);

		// Responses that are not pay responses skip the callback but still finish the Activity.
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			EfunWxPayCallback efunWxPayCallback = ListenerManager.getInstance()
					.getEfunWxPayCallback();

			switch (resp.errCode) {
				case SUCCESS:
					if(efunWxPayCallback != null){
						// Both callbacks receive an empty string; the error code is only logged
						// above.
						efunWxPayCallback.onSuccess("");
					}
					break;

				default:
						if(efunWxPayCallback != null){
							efunWxPayCallback.onFail("");
						}
				break;
			}
		}
		finish();
	}
}
