/*
 * Stand-in for the IM SDK, which can't be had here: the voice player, standing in for
 * the device's speaker: no sound is played. start() reports prepared on the main looper and
 * the player plays until stop().
 */
package com.netease.nimlib.sdk.media.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AudioPlayer {

    private OnPlayListener listener;
    private boolean playing;

    public AudioPlayer(Context context) {
    }

    public void setOnPlayListener(OnPlayListener listener) {
        this.listener = listener;
    }

    /** No sound is read, so the path is not kept. */
    public void setDataSource(String path) {
    }

    public void start(int audioStreamType) {
        playing = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (playing) {
                listener.onPrepared();
            }
        });
    }

    public void stop() {
        playing = false;
    }

    /** Test side: whether it is playing. */
    public boolean isPlaying() {
        return playing;
    }
}
