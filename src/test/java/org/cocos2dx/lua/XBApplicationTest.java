/*
 * Checks that XBApplication's start points the IM SDK's storage at a nim folder in the cache
 * directory. It also checks that a later start logs the account XBCache saved, with the token
 * hidden.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;

import com.netease.nimlib.sdk.NIMClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class XBApplicationTest {

    @Test
    public void startInitialisesTheImSdkWithTheCacheAndLogsTheSavedAccount() {
        XBApplication app = (XBApplication) RuntimeEnvironment.getApplication();
        assertEquals(new File(app.getCacheDir(), "nim").getAbsolutePath(),
                NIMClient.getOptions().sdkStorageRootPath);

        XBCache.saveLoginInfo("start_a", "secret");
        // Clears the first start's log, so the first XBNimSDKManger line read comes from this
        // start; the saved token appears only as ***.
        ShadowLog.clear();
        app.onCreate(); // the next start reads what this one saved
        assertEquals("ACCOUNT:start_a。。tokne:***", ShadowLog.getLogsForTag("XBNimSDKManger").get(0).msg);
    }
}
