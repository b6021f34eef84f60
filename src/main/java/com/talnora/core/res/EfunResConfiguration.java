package com.talnora.core.res;

import android.content.Context;
import android.text.TextUtils;

import java.util.Locale;

/**
 * The SDK's settings that depend on the device.
 */
public class EfunResConfiguration {

    /** The language that the SDK's strings are chosen by, such as en_US, from the context's locale. */
    public static String getSDKLanguage(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        if (TextUtils.isEmpty(locale.getCountry())) {
            return locale.getLanguage();
        }
        return locale.getLanguage() + "_" + locale.getCountry();
    }
}
