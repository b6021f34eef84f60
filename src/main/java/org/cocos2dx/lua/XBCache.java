package org.cocos2dx.lua;

import android.content.Context;
import android.content.SharedPreferences;

import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The IM bridge's cache: the login (kept in SharedPreferences, so that a later start reads it),
 * the SDK options, and the user infos that the IM SDK reports, by account.
 */
public class XBCache {

    private static final String PREFS = "XBCache";
    private static final String KEY_ACCOUNT = "account";
    private static final String KEY_TOKEN = "token";

    private static Context context;
    private static final Map<String, NimUserInfo> userInfos = new ConcurrentHashMap<>();

    public static void setContext(Context _context) {
        context = _context.getApplicationContext();
    }

    /** The SDK keeps its files, voice recordings among them, in the app's cache dir. */
    public static SDKOptions getSDKOptions() {
        SDKOptions options = new SDKOptions();
        options.sdkStorageRootPath = new File(context.getCacheDir(), "nim").getAbsolutePath();
        return options;
    }

    public static void saveLoginInfo(String account, String token) {
        prefs().edit().putString(KEY_ACCOUNT, account).putString(KEY_TOKEN, token).apply();
    }

    public static String getUserAccount() {
        return prefs().getString(KEY_ACCOUNT, null);
    }

    public static String getUserToken() {
        return prefs().getString(KEY_TOKEN, null);
    }

    public static NimUserInfo getUserInfo(String account) {
        return userInfos.get(account);
    }

    /** add true puts every user; false only updates the users already cached. */
    public static void addOrUpdateUsers(List<NimUserInfo> users, boolean add) {
        for (NimUserInfo user : users) {
            if (add || userInfos.containsKey(user.getAccount())) {
                userInfos.put(user.getAccount(), user);
            }
        }
    }

    private static SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
