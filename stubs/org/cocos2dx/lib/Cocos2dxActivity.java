/*
 * Stand-in for the cocos2d-x engine's Cocos2dxActivity, which can't be had here: an Activity
 * that creates the render surface stand-in and runs work on its "GL thread". No engine, renderer
 * or Lua runs here.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;

public class Cocos2dxActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new Cocos2dxGLSurfaceView();
    }

    /** Queues the runnable where the engine runs Lua. */
    public void runOnGLThread(final Runnable pRunnable) {
        Cocos2dxGLSurfaceView.getInstance().queueEvent(pRunnable);
    }
}
