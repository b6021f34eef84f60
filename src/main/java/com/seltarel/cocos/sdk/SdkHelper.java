/*
 * Static bridge from the game side to a ChannelUS object: login, logout, payment, sharing, web
 * pages, event tracking and store review requests are forwarded to it, with the int arguments
 * passed through unchanged as callback handles. The two static fields are shared by every
 * forwarding method, so setContext and setChannel must run before those are used, or the first
 * dereference throws NullPointerException. Pay, the share methods, efunOpenWebPage and
 * efunTrackEvent post their work to the activity's UI thread and return at once, catching and
 * printing any exception there. The rest call the channel on the caller's thread and let
 * exceptions propagate.
 */
package com.seltarel.cocos.sdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.seltarel.channel.ChannelUS;

import org.cocos2dx.lib.Cocos2dxActivity;

public class SdkHelper {

    /**
     * Set by setContext; used both to post Runnables to the UI thread and as the Context that
     * supplies system services.
     */
    private static Cocos2dxActivity mActivity = null;
    private static ChannelUS mChannelUS = null;


    public static void setContext(final Context context) {
        // The cast throws ClassCastException unless the context passed in is a Cocos2dxActivity,
        // so a plain Application context cannot be used here.
        mActivity = (Cocos2dxActivity) context;
    }

    public static void setChannel(ChannelUS vChannel)
    {
        // Replaces any channel set before; every later forwarding call goes to the most recently
        // set object.
        mChannelUS = vChannel;
    }


    public static boolean getInitResult(){
        return  mChannelUS.getInitResult();
    }
    /*
     * 登录接口
     * */
    public static void ZCLogin(final int login_res_callback) {

        Log.i("SdkHelper","ZCLogin");
        // Login runs on the caller's thread, unlike pay; the int is handed to the channel
        // unchanged so the channel can report the result through it.
        mChannelUS.doSdkLogin(login_res_callback);
    }

    public static void ZCLogin(final int login_res_callback, final int platformType) {

        Log.i("SdkHelper","platformType" + platformType);
        // platformType is only logged; the channel call made is identical to the one-argument
        // overload.
        mChannelUS.doSdkLogin(login_res_callback);
    }


    public static void showNotice(final int notice_res_callback){
        mChannelUS.showNotice(notice_res_callback);
    }

    public static void setLogout(final int logout_callback) {
        mChannelUS.setLogoutCallbackFunc(logout_callback);
    }

    public static void ZCLogout(final int temp) {
        mChannelUS.doSdkLogout();
    }
    /*
     * 支付充值接口
     * */
    public static void pay(final String data, final int buy_res_callback) {

        // Posting to the UI thread means pay returns before doSdkPay runs, so the caller can learn
        // the outcome only through buy_res_callback, never through a return value or exception.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try
                {
                    Log.i("pay","data:["+data+"]");
                    mChannelUS.doSdkPay(data,buy_res_callback);
                }
                catch (Exception e)
                {
                    // An exception thrown by the channel is printed and dropped here, so it never
                    // reaches the caller of pay.
                    e.printStackTrace();
                }
            }
        });

    }

    /*
     * 角色提交
     * */

    public static void  ZCSdkSubmitExtendData(final String data) {
    }

    public static void callCustomerService(String data) {mChannelUS.callCustomerService(data);}

    public static void callUserCenter(String data) {

    }


    /**
     * 是否登入
     */
    public static boolean isLogin() {
        return mChannelUS.isLogin();
    }

    /*
     * facebook分享本地图片
     * */

    public static void facebookLocalPicShare(final String data, final int res_callback) {
        // Same post-and-catch pattern as pay; data and res_callback are final so the anonymous
        // Runnable can still read them when it runs later.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try
                {
                    Log.i("facebookLocalPicShare", "data:[" + data + "]");
                    mChannelUS.facebookLocalPicShare(data, res_callback);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });
    }

    /*
     * facebook在线图片分享
     * */
    public static void facebookOnlineShare(final String data, final int res_callback) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try
                {
                    Log.i("facebookOnlineShare","data:["+data+"]");
                    mChannelUS.facebookOnlineShare(data, res_callback);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });
    }

    /*
     * 推特（twitter）分享
     * */

    public static void twitterShare(final String data, final int res_callback) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try
                {
                    Log.i("twitterShare","data:["+data+"]");
                    mChannelUS.twitterShare(data, res_callback);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });
    }

    /*
     * 微信分享
     * */
    public static void wechatShare(final String data, final int res_callback) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try
                {
                    Log.i("wechatShare","data:["+data+"]");
                    mChannelUS.wechatShare(data, res_callback);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });
    }

    public static void efunOpenWebPage(final String data, final int res_callback){
        // Opening a web page follows the same UI-thread posting as the share methods, with
        // failures printed rather than thrown.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try
                {
                    Log.i("efunOpenWebPage","data:["+data+"]");
                    mChannelUS.efunOpenWebPage(data, res_callback);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 判断网络是否可用
     * @return boolean
     */
    public static boolean isNetWorkAvailable() {
        boolean flag = false;
        // The result comes from the activity's ConnectivityManager: a null manager, no active
        // network, or a network that is not yet connected all yield false. Example: Wi-Fi still
        // connecting gives an info whose isConnected is false, so false is returned.
        ConnectivityManager connectivity = (ConnectivityManager) mActivity
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            if (info != null && info.isConnected()) {
                flag = true;
            }
        }
        return flag;
    }

    /**
     * 客服中心
     */
    public static void enterCustomerServiceCenter(String data) {

    }

    /*
     *Efun埋点
     */
    public static void efunTrackEvent(final String data){
        // Tracking is posted like pay but carries no callback, so a failure shows only in the
        // printed stack trace.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try
                {
                    mChannelUS.efunTrackEvent(data);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });
    }

    /*
     *Firebase通知开关
     */
    public static void firebaseMessageSwitch(final boolean isOpen){
        // Called on the caller's thread without a try/catch, so any exception from the channel
        // propagates to the caller.
        mChannelUS.firebaseMessageSwitch(isOpen);
    }

    /*
     *统计Tutorial完成事件
     */
    public static void eventTutorialComplete(String data){
        mChannelUS.eventTutorialComplete(data);
    }

    /*
     *统计成就解锁事件
     */
    public static void eventAchievementUnlock(String data){
        mChannelUS.eventAchievementUnlock(data);
    }

    /*
     *商店评价指引
     */
    public static void storeReview(final int storeReview_res_callback){
        // The callback handle goes straight through; unlike the share methods this call does not
        // switch to the UI thread.
        mChannelUS.storeReview(storeReview_res_callback);
    }

    /*
     *Efun角色登录
     */
    public static void efunRoleLogin(String data){
        // Forwarded directly on the calling thread, like the other event methods above it.
        mChannelUS.efunRoleLogin(data);
    }
}
