/*
 * Wraps the Adjust attribution SDK behind one lazily created instance. initAdjust builds an
 * AdjustConfig from string resources, optionally adds app-secret signing values, starts the SDK
 * and then registers for push tokens. Event and revenue reporting look up an event token by
 * lowercased event name in a per-game JSON asset, then send an AdjustEvent. Next-day login
 * tracking keeps a first-login time and a sent flag through EAdustUtil, so the event is sent once
 * the stored time passes its check and is skipped after that. onResume and onPause are meant to be
 * called from the host Activity's matching lifecycle methods.
 */
package com.talnora.ads.adjust;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.AdjustEventFailure;
import com.adjust.sdk.AdjustEventSuccess;
import com.adjust.sdk.LogLevel;
import com.adjust.sdk.OnEventTrackingFailedListener;
import com.adjust.sdk.OnEventTrackingSucceededListener;
import com.talnora.ads.adjust.util.EfunAssetsMgr;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.core.tools.EfunResourceUtil;
import com.talnora.core.tools.EfunTestConfig;
import com.talnora.google.tokenmanager.EfunFireTokenCallback;
import com.talnora.google.tokenmanager.EfunFirebaseFlushManager;

import java.util.Locale;
import java.util.Map;

/**
 * efunAdjust接口代理类
 */
public class EfunAdjustProxy {
    private static String TAG = "efun";

    /**
     * Shared by every caller of getInstance once it has been created.
     */
    private static EfunAdjustProxy efunAdjustProxy;
    /**
     * Section key handed to EfunAssetsMgr.parseJsonToMap together with the per-game file name.
     */
    private static String ADS_KEY = "adjust";
    /**
     * The no-token addNextDayLoginEvent looks up this name, lowercased, in the event map.
     */
    private static String EVENT_NAME_NEXT_DAY_LOGIN = "next_day_login";

    private EfunAdjustProxy() {

    }

    /**
     * Creates the instance on the first call and returns that same instance on every later call.
     */
    public static EfunAdjustProxy getInstance() {
        if (efunAdjustProxy == null) {
            efunAdjustProxy = new EfunAdjustProxy();
        }
        return efunAdjustProxy;
    }

    /**
     * 以正式环境初始化Adjust
     */
    public void initAdjust(Context context) {
        initAdjust(context, false);
    }

    /**
     * 初始化Adjust
     *
     * @param isSandbox true表示是测试环境；false表示是正式环境；默认false
     */
    public void initAdjust(Context context, boolean isSandbox) {
        String appToken;

        String environment; //This indicates the Adjust SDK build environment.
        // The flag only chooses the environment constant; the app token and every other setting
        // are read the same way in both cases.
        if (isSandbox) {
            environment = AdjustConfig.ENVIRONMENT_SANDBOX;
        } else {
            environment = AdjustConfig.ENVIRONMENT_PRODUCTION;
        }
        appToken = EfunResourceUtil.findStringByName(context, "efunAdjustAppToken");
        // When the token resource is empty, nothing happens: no config is built, the SDK is not
        // started and no push-token callback is registered.
        if (!TextUtils.isEmpty(appToken)) {
            EfunLogUtil.logD("appToken:" + appToken + "==environment:" + environment);
            AdjustConfig config = new AdjustConfig(context, appToken, environment);
            // Change the log level.
            config.setLogLevel(LogLevel.VERBOSE); //打开详细的日志log
            // The success and failure listeners only log the SDK's response; no result reaches
            // callers of this class.
            config.setOnEventTrackingSucceededListener(new OnEventTrackingSucceededListener() {
                @Override
                public void onFinishedEventTrackingSucceeded(AdjustEventSuccess eventSuccessResponseData) {
                    Log.d("Adjust", eventSuccessResponseData.toString());
                }
            });

            config.setOnEventTrackingFailedListener(new OnEventTrackingFailedListener() {
                @Override
                public void onFinishedEventTrackingFailed(AdjustEventFailure eventFailureResponseData) {
                    Log.d("Adjust", eventFailureResponseData.toString());
                }
            });

            // 设定签名验证防伪
            String secretId = EfunResourceUtil.findStringByName(context, "efunAdjustSignSecretId");
            String info1 = EfunResourceUtil.findStringByName(context, "efunAdjustSignInfo1");
            String info2 = EfunResourceUtil.findStringByName(context, "efunAdjustSignInfo2");
            String info3 = EfunResourceUtil.findStringByName(context, "efunAdjustSignInfo3");
            String info4 = EfunResourceUtil.findStringByName(context, "efunAdjustSignInfo4");

            // Signing is applied only when all five values are non-empty; if any one is missing,
            // an error is logged and the SDK starts without an app secret.
            if (!TextUtils.isEmpty(secretId)
                    && !TextUtils.isEmpty(info1)
                    && !TextUtils.isEmpty(info2)
                    && !TextUtils.isEmpty(info3)
                    && !TextUtils.isEmpty(info4)) {

                // All five strings are parsed as longs before setAppSecret runs, so one bad value
                // such as "12a" throws first, setAppSecret is never called, and initialization
                // still goes on unsigned.
                try {
                    EfunLogUtil.logD("initAdjust 已配置Adjust签名验证防作弊功能参数");
                    config.setAppSecret(Long.parseLong(secretId),
                            Long.parseLong(info1),
                            Long.parseLong(info2),
                            Long.parseLong(info3),
                            Long.parseLong(info4));
                } catch (Exception e) {
                    Log.e(TAG, "initAdjust 所配置的Adjust签名验证防作弊功能参数数据类型错误");
                    e.printStackTrace();
                }

            } else {
                Log.e(TAG, "initAdjust 未配置Adjust签名验证防作弊功能参数");
            }

            // The SDK is started only after the config is complete. Push-token registration comes
            // after that, so tokens go to an SDK that is already running.
            Adjust.onCreate(config);
            initPushToken(context);
        }
    }

    /**
     * Adjust 事件上报接口
     *
     * @param eventToken 在Adjust平台申请得到的token
     */
    private void adjustEventTracking(String eventToken) {
        // This check only logs; the event is still built and tracked with the token it was given.
        if (TextUtils.isEmpty(eventToken)) {
            EfunLogUtil.logE("Missing Event Token");
        }
        EfunLogUtil.logD("eventToken:" + eventToken);
        AdjustEvent event = new AdjustEvent(eventToken);
        //eventToken on AdjustDashboard.
        Adjust.trackEvent(event);

    }

    /**
     * Adjust 事件上报接口
     *
     * @param eventName 事件名，用于在json配置文件中查找对应的token
     */
    public void adjustEventTracking(Context ctx, String eventName) {
        Map<String, String> map = parseJsonToMap(ctx);
        // Names are lowercased with a fixed English locale, so "Purchase" and "PURCHASE" both look
        // up "purchase" whatever the device locale is. Keys in the JSON must be lowercase to
        // match.
        String tokenStr = map.get(eventName.toLowerCase(Locale.ENGLISH));
        adjustEventTracking(tokenStr);
    }

    /**
     * Adjust 事件收益上报接口
     *
     * @param eventToken 在Adjust平台申请得到的token
     */
    private void adjustRevenueTracking(String eventToken, String price, String currency) {
        if (TextUtils.isEmpty(eventToken)) {
            EfunLogUtil.logE("Missing Event Token");
        }

        // An empty price sends nothing; the token check above only logs.
        if (TextUtils.isEmpty(price)) {
            EfunLogUtil.logE("price is empty");
        } else {
            EfunLogUtil.logD("eventToken:" + eventToken);
            if (TextUtils.isEmpty(currency)) {
                // Example: price "4.99" with currency "" or null is reported as revenue 4.99 in
                // USD.
                currency = "USD";//收益货币币种，默认为美元USD
            }
            try {
                // A price that is not a number, such as "abc", throws NumberFormatException here;
                // the error is logged and no event is sent.
                double priceDouble = Double.parseDouble(price);
                AdjustEvent event = new AdjustEvent(eventToken);
                event.setRevenue(priceDouble, currency);
                Adjust.trackEvent(event);
            } catch (NumberFormatException e) {
                EfunLogUtil.logD("price字符串传入错误，不是一个浮点数");
            }
        }

    }

    /**
     * Adjust 事件收益上报接口
     *
     * @param eventName 事件名，用于在json配置文件中查找对应的token
     */
    public void adjustRevenueTracking(Context ctx, String eventName, String price, String currency) {
        Map<String, String> map = parseJsonToMap(ctx);
        // Same case-insensitive lookup as adjustEventTracking, then hands off to the revenue path.
        String tokenStr = map.get(eventName.toLowerCase(Locale.ENGLISH));
        adjustRevenueTracking(tokenStr, price, currency);
    }


    /**
     * 次日登录统计
     *
     * @param eventToken 在Adjust平台申请得到的token
     */
    public void addNextDayLoginEvent(Context context, String eventToken) {
        // Unlike the other tracking paths, an empty token returns early here, and no state is
        // stored.
        if (TextUtils.isEmpty(eventToken)) {
            EfunLogUtil.logE("Missing Event Token");
            return;
        }
        // State flow: on the first call the flag is false and the time is 0, so the current time
        // is stored and no event is sent. On later calls EAdustUtil.isTimeSatisfy decides against
        // the stored time. Once the event has been tracked, the flag is true and every later call
        // only logs.
        boolean flag = EAdustUtil.getNextDayLoginState(context);
        if (!flag) {
            //not added
            long time = EAdustUtil.getNextDayLoginTime(context);
            if (time == 0) {
                //have not added,but first login, record time
                EAdustUtil.setNextDayLoginTime(context, System.currentTimeMillis());
                EfunLogUtil.logD("addNextDayLoginEvent:first save time success");
            } else {
                EfunLogUtil.logD("addNextDayLoginEvent:time=" + time);
                //check is time satisfy next day login
                if (EAdustUtil.isTimeSatisfy(context, time)) {
                    //enter next day login
                    adjustEventTracking(eventToken);
                    //update state is added in true
                    EAdustUtil.setNextDayLoginState(context, true);
                    EfunLogUtil.logD("addNextDayLoginEvent:add success");
                } else {
                    EfunLogUtil.logD("addNextDayLoginEvent:time not satisfy");
                }
            }
        } else {
            EfunLogUtil.logD("addNextDayLoginEvent:has been added");
        }
    }

    /**
     * 次日登陆统计
     */
    public void addNextDayLoginEvent(Context context) {
        Map<String, String> map = parseJsonToMap(context);
        // The token comes from the same per-game JSON map used by the event and revenue methods.
        String eventToken = map.get(EVENT_NAME_NEXT_DAY_LOGIN.toLowerCase(Locale.ENGLISH));
        addNextDayLoginEvent(context, eventToken);
    }

    /**
     * 获取是否是测试环境
     *
     * @return
     */
    private boolean isDebug() {
        boolean efunTeston = EfunTestConfig.isEfunTest();
        EfunLogUtil.logD("efunTest:" + efunTeston);
        return efunTeston;
    }

    /**
     * 在Activity中的OnResume方法中正确使用SDK
     */
    public void onResume() {
        // Forwards the Activity resume to the SDK.
        Adjust.onResume();
        EfunLogUtil.logD("Adjust OnResume");
    }

    /**
     * 在Activity中的OnPause方法中正确使用SDK
     */
    public void onPause() {
        // Forwards the Activity pause to the SDK.
        Adjust.onPause();
        EfunLogUtil.logD("Adjust OnPause");
    }


    private Map<String, String> parseJsonToMap(Context context) {
        String gameCode = EfunResourceUtil.findStringByName(context,
                "efunGameCode");
        // Example: an efunGameCode of "abc" gives the asset name "efunad_android_abc.json".
        String adsEventFileName = "efunad_android_" + gameCode + ".json";
        return EfunAssetsMgr.parseJsonToMap(context, ADS_KEY, adsEventFileName);
    }


    private void initPushToken(Context context) {
        try {
            // Registers under the key "AdjustPushToken". Any exception during registration is
            // logged and swallowed, so initAdjust still completes.
            EfunFirebaseFlushManager.getInstance().addFirebaseTokenCallback(context, "AdjustPushToken", new EfunFireTokenCallback() {
                @Override
                public void flushToken(Context context, String s) {
                    // Both callbacks ignore empty tokens and pass a non-empty one to
                    // Adjust.setPushToken.
                    if (!TextUtils.isEmpty(s)) {
                        Adjust.setPushToken(s, context);
                        EfunLogUtil.logD("设备Id为： " + s);
                    }
                }

                @Override
                public void tokenResult(Context context, String s) {
                    if (!TextUtils.isEmpty(s)) {
                        Adjust.setPushToken(s, context);
                        EfunLogUtil.logD("设备Id为： " + s);
                    }
                }
            });
        } catch (Exception e) {
            EfunLogUtil.logD("获取PushToken失败");
        }
    }
}
