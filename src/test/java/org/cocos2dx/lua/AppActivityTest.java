/*
 * Checks that setting up AppActivity initialises the channel for SdkHelper and forwards each
 * lifecycle callback to EfunSDK, in the order Android calls them.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.seltarel.cocos.sdk.SdkHelper;
import com.talnora.sdk.entrance.EfunSDK;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    @Test
    public void startHandsTheChannelToSdkHelperAndForwardsTheLifecycle() {
        // Clears any calls left from earlier activity starts.
        EfunSDK.getInstance().takeCalls();
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();

        assertTrue(SdkHelper.getInitResult());
        controller.pause().stop().restart().resume().pause().stop().destroy();
        // initial comes first, from setup; the restart path replays onRestart, onStart and
        // onResume before the second pause.
        assertEquals(Arrays.asList("initial", "onCreate", "onStart", "onResume", "onPause", "onStop",
                "onRestart", "onStart", "onResume", "onPause", "onStop", "onDestroy"),
                EfunSDK.getInstance().takeCalls());
    }
}
