/*
 * Looks up a string by name, first trying the SDK language plus "_" as a prefix and falling back
 * to the bare name when that lookup is empty.
 */
package com.talnora.wechat.util;

import android.content.Context;
import android.text.TextUtils;

import com.talnora.core.res.EfunResConfiguration;
import com.talnora.core.tools.EfunResourceUtil;

public class EfunWechatUtil {

    public static String findStringByName(Context ctx, String resName) {
        String string = EfunResourceUtil.findStringByName(ctx, EfunResConfiguration.getSDKLanguage(ctx) + "_" + resName);
        if (!TextUtils.isEmpty(string)) {
            return string;
        }
        string = EfunResourceUtil.findStringByName(ctx, resName);
        return string;

    }

}
