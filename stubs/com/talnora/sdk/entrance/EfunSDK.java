/*
 * Stand-in for the platform SDK's entrance: its services (sign-in, billing, web pages, role and
 * event reports, Facebook and Twitter sharing) and their servers can't be had here. It keeps what
 * it is given where a test can read it, and answers as those services would for what a test has
 * set: nobody signs in until a test gives a user, and billing answers unpaid until a test's own
 * call sets it paid. WeChat shares go to the project's own EfunShareWechat.
 */
package com.talnora.sdk.entrance;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.talnora.interfaces.feature.share.impl.EfunShareWechat;
import com.talnora.platform.login.comm.bean.LoginParameters;
import com.talnora.sdk.entrance.constant.EfunShareType;
import com.talnora.sdk.entrance.entity.EfunLoginEntity;
import com.talnora.sdk.entrance.entity.EfunLogoutEntity;
import com.talnora.sdk.entrance.entity.EfunPayEntity;
import com.talnora.sdk.entrance.entity.EfunRoleEntity;
import com.talnora.sdk.entrance.entity.EfunShareEntity;
import com.talnora.sdk.entrance.entity.EfunTrackingEventEntity;
import com.talnora.sdk.entrance.entity.EfunWebPageEntity;

import java.util.ArrayList;
import java.util.List;

public class EfunSDK {

    private static EfunSDK instance;

    private final List<String> calls = new ArrayList<String>();
    private LoginParameters signedInUser;
    private boolean paid;
    private boolean shareSucceeds;
    private EfunPayEntity payEntity;
    private EfunWebPageEntity webPageEntity;
    private EfunRoleEntity roleEntity;
    private final List<EfunTrackingEventEntity> trackingEvents = new ArrayList<EfunTrackingEventEntity>();

    public static synchronized EfunSDK getInstance() {
        if (instance == null) {
            instance = new EfunSDK();
        }
        return instance;
    }

    // ---- what a test sets

    /** The user who signs in at the next efunLogin; null: nobody signs in. */
    public void setSignedInUser(LoginParameters params) {
        signedInUser = params;
    }

    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    /** Whether Facebook and Twitter take the shares. */
    public void setShareSucceeds(boolean shareSucceeds) {
        this.shareSucceeds = shareSucceeds;
    }

    // ---- what a test reads

    /** The entry points called so far (initial, lifecycle, onActivityResult), in order; handed over once. */
    public synchronized List<String> takeCalls() {
        List<String> taken = new ArrayList<String>(calls);
        calls.clear();
        return taken;
    }

    public EfunPayEntity getPayEntity() {
        return payEntity;
    }

    public EfunWebPageEntity getWebPageEntity() {
        return webPageEntity;
    }

    public EfunRoleEntity getRoleEntity() {
        return roleEntity;
    }

    public List<EfunTrackingEventEntity> getTrackingEvents() {
        return trackingEvents;
    }

    // ---- the SDK's entry points

    private synchronized void take(String call) {
        calls.add(call);
    }

    public void initial(Activity activity) {
        take("initial");
    }

    public void onCreate(Activity activity, Bundle savedInstanceState) {
        take("onCreate");
    }

    public void onStart(Activity activity) {
        take("onStart");
    }

    public void onResume(Activity activity) {
        take("onResume");
    }

    public void onPause(Activity activity) {
        take("onPause");
    }

    public void onRestart(Activity activity) {
        take("onRestart");
    }

    public void onStop(Activity activity) {
        take("onStop");
    }

    public void onDestroy(Activity activity) {
        take("onDestroy");
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        take("onActivityResult");
    }

    public void efunLogin(Activity activity, EfunLoginEntity entity) {
        if (signedInUser != null) {
            entity.getOnEfunLoginListener().onFinishLoginProcess(signedInUser);
        }
    }

    public void efunLogout(Activity activity, EfunLogoutEntity entity) {
        entity.getEfunLogoutListener().afterLogout();
    }

    public void efunPay(Activity activity, EfunPayEntity entity) {
        payEntity = entity;
        if (paid) {
            entity.getEfunPayCallBack().onPaySuccess(new Bundle());
        } else {
            entity.getEfunPayCallBack().onPayFailure(new Bundle());
        }
    }

    public void efunShare(Activity activity, EfunShareEntity entity) {
        if (entity.getEfunShareType() == EfunShareType.SHARE_WECHAT) {
            new EfunShareWechat().share(activity, entity);
        } else if (shareSucceeds) {
            entity.getEfunShareCallback().onShareSuccess(new Bundle());
        } else {
            entity.getEfunShareCallback().onShareFail(new Bundle());
        }
    }

    /** Opens the page and, as no user is here to read it, closes it at once. */
    public void efunOpenWebPage(Activity activity, EfunWebPageEntity entity) {
        webPageEntity = entity;
        entity.getEfunWebviewCallback().onFinish();
    }

    public void efunRoleLogin(Activity activity, EfunRoleEntity entity) {
        roleEntity = entity;
    }

    public void efunTrackEvent(Activity activity, EfunTrackingEventEntity entity) {
        trackingEvents.add(entity);
    }
}
