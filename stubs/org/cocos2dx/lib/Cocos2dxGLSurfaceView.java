/*
 * Stand-in for the cocos2d-x engine's Cocos2dxGLSurfaceView, which can't be had here: no surface
 * and no renderer. Its "GL thread" is the main looper, so queued events run in order once the
 * looper runs.
 */
package org.cocos2dx.lib;

import android.os.Handler;
import android.os.Looper;

public class Cocos2dxGLSurfaceView {

    private static Cocos2dxGLSurfaceView mCocos2dxGLSurfaceView;

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public Cocos2dxGLSurfaceView() {
        mCocos2dxGLSurfaceView = this;
    }

    public static Cocos2dxGLSurfaceView getInstance() {
        return mCocos2dxGLSurfaceView;
    }

    public void queueEvent(Runnable r) {
        mHandler.post(r);
    }
}
