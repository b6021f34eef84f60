/*
 * Connects the game's platform interface to PlatformManager's floating platform. showPlatform
 * takes the role from the EfunPlatformEntity and the login data that EfunUiHelper holds for the
 * Activity, reports the role to EfunGooglePay, and passes everything to startPlatform in one
 * parameter map. Each Activity lifecycle hook runs the EfunBaseProduct behaviour first and then
 * the matching PlatformManager call, so the platform follows the host Activity. customerService
 * works on its own path: it copies role fields into an EfunCustomerServiceBean and opens the
 * customer service screen.
 */
package com.talnora.interfaces.feature.platform.impl;

import android.app.Activity;
import android.content.Intent;

import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.tools.EfunLogUtil;
import com.talnora.googlepay.EfunGooglePay;
import com.talnora.interfaces.common.EfunBaseProduct;
import com.talnora.interfaces.feature.platform.IEfunPlatform;
import com.talnora.sdk.entrance.entity.EfunCustomerServiceEntity;
import com.talnora.sdk.entrance.entity.EfunPlatformEntity;
import com.talnora.tc.bean.EfunCustomerServiceBean;
import com.talnora.tc.entrance.EfunUIFunction;
import com.talnora.tc.util.EfunHelper;
import com.talnora.tc.util.res.drawable.EfunUiHelper;
import com.efuntw.platform.entrance.PlatformManager;
import com.efuntw.platform.entrance.impl.OnEfunFloatBtnItemClickLinstener;

import java.util.HashMap;

public class EfunPlatformTW extends EfunBaseProduct implements IEfunPlatform {

    @Override
    public void destroyPlatform(Activity activity) {
        PlatformManager.getInstance().destory(activity);
    }

    /**
     * Both hidePlatform and onStop call pauseAndStop, and onPause routes here, so a pause followed
     * by a stop calls pauseAndStop twice.
     */
    @Override
    public void hidePlatform(Activity activity) {
        PlatformManager.getInstance().pauseAndStop(activity);
    }
    //拉起客服中心
    @Override
    public void customerService(Activity activity, EfunCustomerServiceEntity efunCustomerServiceEntity) {
        EfunCustomerServiceBean efunCustomerServiceBean = new EfunCustomerServiceBean();
        efunCustomerServiceBean.setEfunRoleId(efunCustomerServiceEntity.getRoleId());
        efunCustomerServiceBean.setEfunUserId(efunCustomerServiceEntity.getUserId());
        efunCustomerServiceBean.setEfunServerCode(efunCustomerServiceEntity.getServerCode());
        efunCustomerServiceBean.setEfunRoleName(efunCustomerServiceEntity.getRoleName());
        efunCustomerServiceBean.setEfunViplvl(efunCustomerServiceEntity.getVipLevel());
        EfunUIFunction.startCustomerService(activity,efunCustomerServiceBean);
    }

    @Override
    public void resumePlatform(Activity activity) {
        PlatformManager.getInstance().resume(activity);
    }

    @Override
    public void showPlatform(Activity activity, EfunPlatformEntity efunPlatformEntity) {
        String uid = efunPlatformEntity.getUserId();
        EfunUiHelper.takeUserName(activity);
        String serverCode = efunPlatformEntity.getServerCode();
        String roleId = efunPlatformEntity.getRoleId();
        // Login type, timestamp and sign come from EfunUiHelper for this Activity rather than from
        // the entity, so the entity supplies only user, role and server data here.
        String type = EfunUiHelper.getLoginType(activity);
        String efunLvl = efunPlatformEntity.getRoleLevel();
        String timestamp = EfunUiHelper.getLoginTimeStamp(activity);
        String sign = EfunUiHelper.getLoginSign(activity);// 用户登录验证
        String roleName = efunPlatformEntity.getRoleName();
        String payFrom = "efun";
        String remark = efunPlatformEntity.getRemark();

        EfunLogUtil.logI("setUpGooglePay---->uid:"+uid+" serverCode:"+serverCode+" roleId:"+roleId);
        /**
         * googlepay 上报角色信息
         */
        EfunGooglePay.setUpGooglePay(activity, uid, "", serverCode, roleId,
                roleName, efunLvl);
        // The map keys are the names passed to startPlatform; roleId goes in under both creditId
        // and roleId, payFrom is always "efun", and isNeedSetting turns the isFullScreen boolean
        // into the string "true" or "false".
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("creditId", roleId);
        params.put("efunLevel", efunLvl);//用户等级
        params.put("gameCode", EfunResConfiguration.getGameCode(activity));
        params.put("payFrom", payFrom);
        params.put("remark", remark);
        params.put("roleId", roleId);//角色id
        params.put("serverCode", serverCode);
        params.put("sign", sign);//用户登录验证
        params.put("timestamp", timestamp);//登录时间戳
        params.put("uid", uid);
        params.put("platformType", EfunResConfiguration.getAppPlatform(activity));
        params.put("loginType", type);
        params.put("isNeedSetting", EfunHelper.isFullScreen(activity)+"");//是否需要全面屏设置

        // The floating-button callback only writes two log lines, so a click on that button does
        // nothing else from this class.
        OnEfunFloatBtnItemClickLinstener floatBtnItemClickListener = new OnEfunFloatBtnItemClickLinstener() {
            @Override
            public void onClick(String type) {
                EfunLogUtil.logD("点击悬浮中FB按钮");
                EfunLogUtil.logE("点击悬浮中FB按钮,检查是否应该屏蔽此按钮");
            }
        };
        // The listener travels inside the same map under fbButtonCallBack, which is why the map
        // holds Object values instead of strings.
        params.put("fbButtonCallBack",floatBtnItemClickListener);
        PlatformManager.getInstance().startPlatform(activity,params);

    }

    /**
     * Each lifecycle hook below calls super before the platform call, so the EfunBaseProduct
     * handling always runs first.
     */
    @Override
    public void onStop(Activity activity) {
        super.onStop(activity);
        PlatformManager.getInstance().pauseAndStop(activity);
    }

    @Override
    public void onResume(Activity activity) {
        super.onResume(activity);
        resumePlatform(activity);
    }

    @Override
    public void onPause(Activity activity) {
        super.onPause(activity);
        hidePlatform(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        super.onDestroy(activity);
        destroyPlatform(activity);

    }

    /**
     * Every result is forwarded to PlatformManager after the base class handles it, with no
     * filtering by requestCode.
     */
    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        super.onActivityResult(activity, requestCode, resultCode, data);
        PlatformManager.getInstance().onActivityResult(activity,requestCode,resultCode,data);
    }
}
